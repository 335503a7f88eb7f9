/*
 * A single shared lookup table that maps short country keys such as "usa" or "skorea" to Android
 * resource IDs and display names. The constructor fills two tables that need no Context: defense
 * layout XML IDs and team roster XML IDs. The localized name tables need a Context, so they stay
 * null until init is called. Callers get the single object through getInstance and read the live
 * maps through the getters.
 */
package com.bradadex.android.free.baseball.preferences;

import android.content.Context;

import com.bradadex.android.free.baseball.R;

import java.util.HashMap;

public class DaoMapping {
    /**
     * Created lazily on the first getInstance call and then reused for the rest of the process.
     */
    private static DaoMapping instance = null;
    private Context mContext = null;
    
    private HashMap<String, Integer> defenseXmlMap = null;
    private HashMap<String, Integer> teamXmlMap = null;
    private HashMap<String,String> translatedCountryNameMap = null;
    private HashMap<String,String> reverseTranslatedCountryNameMap = null;
    
    /**
     * The defense map holds 13 entries: the 12 country keys plus a "default" key. The team map
     * holds only the 12 country keys, so looking up "default" or any unknown key in it returns
     * null.
     */
    private DaoMapping() {
        defenseXmlMap = new HashMap<String, Integer>();
        defenseXmlMap.put("human", R.xml.defense_position_human_wvga800);
        defenseXmlMap.put("france", R.xml.defense_position_france_wvga800);
        defenseXmlMap.put("china", R.xml.defense_position_china_wvga800);
        defenseXmlMap.put("australia", R.xml.defense_position_australia_wvga800);
        defenseXmlMap.put("puerto", R.xml.defense_position_puerto_wvga800);
        defenseXmlMap.put("venezuela", R.xml.defense_position_venezuela_wvga800);
        defenseXmlMap.put("canada", R.xml.defense_position_canada_wvga800);
        defenseXmlMap.put("nederland", R.xml.defense_position_nederland_wvga800);
        defenseXmlMap.put("japan", R.xml.defense_position_japan_wvga800);
        defenseXmlMap.put("skorea", R.xml.defense_position_skorea_wvga800);
        defenseXmlMap.put("usa", R.xml.defense_position_usa_wvga800);
        defenseXmlMap.put("cuba", R.xml.defense_position_cuba_wvga800);
        defenseXmlMap.put("default", R.xml.defense_position_wvga800);
        
        teamXmlMap = new HashMap<String, Integer>();
        teamXmlMap.put("human", R.xml.baseball_player_team_human);
        teamXmlMap.put("usa", R.xml.baseball_player_team_usa);
        teamXmlMap.put("france", R.xml.baseball_player_team_france);
        teamXmlMap.put("china", R.xml.baseball_player_team_china);
        teamXmlMap.put("cuba", R.xml.baseball_player_team_cuba);
        teamXmlMap.put("australia", R.xml.baseball_player_team_australia);
        teamXmlMap.put("venezuela", R.xml.baseball_player_team_venezuela);
        teamXmlMap.put("canada", R.xml.baseball_player_team_canada);
        teamXmlMap.put("puerto", R.xml.baseball_player_team_puerto);
        teamXmlMap.put("japan", R.xml.baseball_player_team_japan);
        teamXmlMap.put("skorea", R.xml.baseball_player_team_skorea);
        teamXmlMap.put("nederland", R.xml.baseball_player_team_nederland);
    }
    
    /**
     * Every call after the first returns the same object, so init only needs to run once for the
     * translated maps to be visible to all callers.
     */
    public static DaoMapping getInstance() {
        if (instance == null) {
            instance = new DaoMapping();
        }
        return instance;
    }

    /**
     * Each call builds both name maps from scratch from the given Context's string resources and
     * replaces any earlier maps. Until the first call, getTranslatedCountryNameMap and
     * getReverseTranslatedCountryNameMap return null.
     */
    public void init(Context c) {
        mContext = c;

        translatedCountryNameMap  = new HashMap<String, String>();
        translatedCountryNameMap.put("human", c.getString(R.string.worldYourTeamName));
        translatedCountryNameMap.put("france", c.getString(R.string.countryNameFrance));
        translatedCountryNameMap.put("china", c.getString(R.string.countryNameChina));
        translatedCountryNameMap.put("australia", c.getString(R.string.countryNameAustralia));
        translatedCountryNameMap.put("puerto", c.getString(R.string.countryNamePuerto));
        translatedCountryNameMap.put("venezuela", c.getString(R.string.countryNameVenezuela));
        translatedCountryNameMap.put("canada", c.getString(R.string.countryNameCanada));
        translatedCountryNameMap.put("nederland", c.getString(R.string.countryNameNetherland));
        translatedCountryNameMap.put("japan", c.getString(R.string.countryNameJapan));
        translatedCountryNameMap.put("skorea", c.getString(R.string.countryNameSouthKorea));
        translatedCountryNameMap.put("usa", c.getString(R.string.countryNameUSA));
        translatedCountryNameMap.put("cuba", c.getString(R.string.countryNameCuba));
        
        // Keyed by display text rather than by key. If two resources resolved to the same text,
        // the second put would overwrite the first and only the later key ("cuba" rather than
        // "usa", say) would be found.
        reverseTranslatedCountryNameMap  = new HashMap<String, String>();
        reverseTranslatedCountryNameMap.put(c.getString(R.string.worldYourTeamName), "human");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameFrance), "france");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameChina), "china");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameAustralia), "australia");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNamePuerto), "puerto");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameVenezuela), "venezuela");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameCanada), "canada");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameNetherland), "nederland");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameJapan), "japan");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameSouthKorea), "skorea");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameUSA), "usa");
        reverseTranslatedCountryNameMap.put(c.getString(R.string.countryNameCuba), "cuba");
    }

    /**
     * Returns the map held by the singleton, not a copy, so a change made by any caller is seen by
     * every other caller.
     */
    public HashMap<String, Integer> getDefenseXmlMap() {
        return defenseXmlMap;
    }
    
    public HashMap<String, Integer> getTeamXmlMap() {
        return teamXmlMap;
    }
    
    public HashMap<String,String> getTranslatedCountryNameMap() {
        return translatedCountryNameMap;
    }
    
    public HashMap<String,String> getReverseTranslatedCountryNameMap() {
        return reverseTranslatedCountryNameMap;
    }
}
