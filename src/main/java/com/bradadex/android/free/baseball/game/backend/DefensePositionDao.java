/*
 * Loads a team's defense layout from an Android XML resource into a BaseballTeam. The resource id
 * comes from DaoMapping's defense map by team name, with the "default" entry as the fallback.
 * loadXml walks the parser events once: it writes receiver and thrower coordinates into the team's
 * position objects and passes the positions tag's integer to setDefensePositionValue.
 */
package com.bradadex.android.free.baseball.game.backend;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.bradadex.android.free.baseball.preferences.DaoMapping;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DefensePositionDao {

    private final static String TAG = DefensePositionDao.class.getSimpleName();

    private Context mContext;

    public DefensePositionDao(Context context) {
        mContext = context;

    }

    public void loadXml(String teamName, BaseballTeam currentTeam) throws XmlPullParserException, IOException {

        Integer defenseInt = DaoMapping.getInstance().getDefenseXmlMap().get(teamName);
        if (defenseInt == null) {
            defenseInt = DaoMapping.getInstance().getDefenseXmlMap().get(CountryTeam.DEFAULT_VALUE);
        }

        // If both lookups return null, unboxing defenseInt here throws NullPointerException.
        XmlResourceParser myXml = mContext.getResources().getXml(defenseInt);
        try {
            int eventType = myXml.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                String nodeValue = null;
                if (eventType == XmlResourceParser.START_DOCUMENT) {

                } else if (eventType == XmlResourceParser.START_TAG) {

                    nodeValue = myXml.getName();
                    if (nodeValue.equalsIgnoreCase("receiver")) {

                        // Attributes are read by position, not by name, in the order index, x, y.
                        // A missing or unparsable attribute yields -1, so the index must be one
                        // that getReceiverPosition accepts.
                        int index = myXml.getAttributeIntValue(0, -1);
                        currentTeam.getReceiverPosition(index).x = myXml.getAttributeFloatValue(1, -1);
                        currentTeam.getReceiverPosition(index).y = myXml.getAttributeFloatValue(2, -1);

                    } else if (nodeValue.equalsIgnoreCase("thrower")) {

                        currentTeam.getThrowerPosition().x = myXml.getAttributeFloatValue(0, -1);
                        currentTeam.getThrowerPosition().y = myXml.getAttributeFloatValue(1, -1);

                    } else if (nodeValue.equalsIgnoreCase("positions")) {

                        // A missing attribute gives 0.
                        currentTeam.setDefensePositionValue(myXml.getAttributeIntValue(0, 0));

                    }
                }
                eventType = myXml.next();
            }
        } finally {
            // Closes the parser even when an exception escapes the loop.
            myXml.close();
        }

    }

}
