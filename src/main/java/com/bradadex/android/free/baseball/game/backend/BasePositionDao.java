/*
 * Reads where the four bases sit, as percentages of the canvas, from one fixed XML resource. Call
 * loadXml once before any getBasePosition call. Until then, every holder reads (0, 0).
 */
package com.bradadex.android.free.baseball.game.backend;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.bradadex.android.free.baseball.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class BasePositionDao {

	private static final String TAG = BasePositionDao.class.getSimpleName();
	private CanvasPercentPositionHolder[] basesPosition;
	private Context mContext;
	
	public BasePositionDao(Context c){
		mContext = c;
		
		// There are exactly four holders, one per base index 0 to 3.
		basesPosition = new CanvasPercentPositionHolder[4];
		for(int i=0;i<4;i++){
			basesPosition[i] = new CanvasPercentPositionHolder();
		}
	}
	
	public void loadXml() throws XmlPullParserException,IOException{
		XmlResourceParser myXml = mContext.getResources().getXml(R.xml.bases_position_wvga800);
		try {
		
			int eventType = myXml.getEventType();
			while(eventType != XmlResourceParser.END_DOCUMENT){
				switch(eventType){
				case XmlResourceParser.START_DOCUMENT:
				break;
				case XmlResourceParser.START_TAG:
					String nodeValue = myXml.getName();
					if(nodeValue.equalsIgnoreCase("base")){
						// Attribute 0 is the base index. If it is missing, -1 is returned and the
						// array access throws, so every base tag needs an index from 0 to 3.
						int index = myXml.getAttributeIntValue(0, -1);
						// Attributes 1 and 2 are x and y percentages, with -1 as the fallback. A
						// base the XML never lists keeps (0, 0).
						basesPosition[index].x = myXml.getAttributeFloatValue(1, -1);
						basesPosition[index].y = myXml.getAttributeFloatValue(2, -1);
					}
				break;
				case XmlResourceParser.END_TAG:
				
				break;
				default:
				}
				eventType = myXml.next();
			}
		} finally {
			// The parser is closed in finally, so it is released even when parsing throws.
			myXml.close();
		}
	}
	
	public CanvasPercentPositionHolder getBasePosition(int index){
		return basesPosition[index];
	}
}
