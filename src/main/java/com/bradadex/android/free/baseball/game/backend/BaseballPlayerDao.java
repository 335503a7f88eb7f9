/*
 * Builds a BaseballTeam from the team's XML resource. The resource id is looked up in DaoMapping
 * by team key. A Team tag creates the team and may mark it as AI with a level. Each Player tag
 * adds a player, with roles resolved from string-array indices. When the parser reaches the end of
 * the document, human teams get the bonuses saved in SharedPreferences. Then the defense is loaded
 * through DefensePositionDao and the team's aggregate values are computed.
 */
package com.bradadex.android.free.baseball.game.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.IA;
import com.bradadex.android.free.baseball.preferences.DaoMapping;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads a team, its players and its defense from XML resources
 */
public class BaseballPlayerDao {

	private static final String TAG = BaseballPlayerDao.class.getSimpleName();
	private Context mContext;
	private BaseballTeam baseballTeam;
	private DefensePositionDao teamDefense;

	public BaseballPlayerDao(Context c) {
		mContext = c;
		teamDefense = new DefensePositionDao(c);
		// The mapping is initialised on every construction, before loadXml reads its team and
		// country-name maps.
		DaoMapping.getInstance().init(mContext);
	}

	public void loadXml(String team,char actualTeam) throws XmlPullParserException,IOException {
		// The team key must be present in the team XML map, since the looked-up value is unboxed
		// as a resource id.
		XmlResourceParser myXml = mContext.getResources().getXml(DaoMapping.getInstance().getTeamXmlMap().get(team));
		try {
			String nodeValue;
			int eventType = myXml.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlResourceParser.START_DOCUMENT:
					break;
				case XmlResourceParser.START_TAG:
					nodeValue = myXml.getName();
					if(nodeValue.equalsIgnoreCase("Team")){
						// Attribute 0 is the team key. It becomes the team name through the
						// translation map, and an unmapped key is kept as it is.
						String teamName = myXml.getAttributeValue(0);
					
						String translatedName = DaoMapping.getInstance().getTranslatedCountryNameMap().get(teamName);
						teamName = (translatedName == null)?teamName:translatedName;

						// Each Team tag creates a new team, so Player tags must come after it. A
						// second Team tag would replace the team and drop the players already
						// added.
						baseballTeam = new BaseballTeam(teamName,actualTeam);
					
						// Attribute 2 is the AI flag, false by default. Attribute 3, the level, is
						// read only when the flag is true.
						boolean isIa = myXml.getAttributeBooleanValue(2, false);
						if(isIa){
							String iaLevel = myXml.getAttributeValue(3);
						
							baseballTeam.setIsIa(isIa);
						
							// An unrecognised level string falls back to easy. Non-AI teams keep the
							// team default, hard.
							int ia = IA.IA_LEVEL_EASY;
							if(iaLevel.equalsIgnoreCase("easy")){
								ia = IA.IA_LEVEL_EASY;
							}
							else if(iaLevel.equalsIgnoreCase("medium")){
								ia = IA.IA_LEVEL_NORMAL;
							}
							else if(iaLevel.equalsIgnoreCase("hard")){
								ia = IA.IA_LEVEL_HARD;
							}
							baseballTeam.setIaLevel(ia);
						}
					}
					if(nodeValue.equalsIgnoreCase("Player")){
						Resources res = mContext.getResources();
						String playerName = myXml.getAttributeValue(0);
						// Attributes 1 and 2 are indices into the offense and defense role arrays.
						// A missing index gives 0, the first role.
						String offRole = res.getStringArray(R.array.offenseRole)[myXml.getAttributeIntValue(1, 0)];
						String defRole = res.getStringArray(R.array.defenceRole)[myXml.getAttributeIntValue(2, 0)];
						// Size comes from a dimension resource, not from the XML, so attribute 3
						// is never read. Run, throw and strike values default to 50.
						float playerSize = res.getDimension(R.dimen.playerSize);
						float runSpeed = myXml.getAttributeFloatValue(4, 50);
						// On layouts where the isXlarge string parses as true, run speed is scaled
						// by 1.4. For example, 50 becomes 70.
						if(Boolean.parseBoolean(mContext.getString(R.string.isXlarge))){
							runSpeed*=1.4f;
						}
						float throwSpeed =myXml.getAttributeFloatValue(5, 50);
						float strikeValue =myXml.getAttributeFloatValue(6, 50);
						BaseballPlayer bp= new BaseballPlayer(playerName, offRole, defRole, actualTeam, playerSize, runSpeed, throwSpeed, strikeValue);
						baseballTeam.addPlayer(bp);
					}
					break;
				case XmlResourceParser.END_TAG:
					break;
				default:
				}
				eventType = myXml.next();
				// Finishing happens inside the loop, right after next() reports the end of the
				// document. It relies on a Team tag having set baseballTeam.
				if(eventType == XmlResourceParser.END_DOCUMENT){
				
					//loading persistant data if human player
					if(!baseballTeam.isIa()){
						// A human team reads four bonus totals, each 0 when never saved. They are
						// added to the players before onLoadingFinish, so the aggregate values
						// include them.
						SharedPreferences settings = mContext.getSharedPreferences(WorldModeActivity.PREFS_PLAYER_NAME, Context.MODE_PRIVATE);
					
						int totalOffSpeedBonus = settings.getInt(CountryTeam.TOTAL_OFF_SPEED_BONUS, 0);
						int totalDefSpeedBonus = settings.getInt(CountryTeam.TOTAL_DEF_SPEED_BONUS, 0);
						int totalStrikeBonus = settings.getInt(CountryTeam.TOTAL_STRIKE_BONUS, 0);
						int totalThrowBonus = settings.getInt(CountryTeam.TOTAL_THROW_BONUS, 0);
					
						baseballTeam.giveBonus(totalOffSpeedBonus,totalDefSpeedBonus,totalStrikeBonus,totalThrowBonus);
					
						// A saved best unlocked defense name takes priority. Without one, the
						// team's own key names the defense resource. AI teams always use their own
						// key.
						String bestUnlockedDefense = settings.getString(CountryTeam.BEST_UNLOCKED_DEFENSE_NAME_KEY, null);
						if(bestUnlockedDefense==null){
							teamDefense.loadXml(team,baseballTeam);
						}
						else{
							teamDefense.loadXml(bestUnlockedDefense,baseballTeam);
						}
					}
					else{
						teamDefense.loadXml(team,baseballTeam);
					}
					// This runs after the defense load, so the aggregates are computed only once
					// loading is complete.
					baseballTeam.onLoadingFinish();
				}
			}
		} finally {
			myXml.close();
		}
	}
	
	/**
	 * Matches the key case-insensitively against a fixed set of country keys and returns the
	 * localised string resource, or null for any other key.
	 */
	private String getTranslatedName(String teamName){
		String toRet=null;
		if(teamName.equalsIgnoreCase("france")){
			toRet = mContext.getString(R.string.countryNameFrance);
		}
		else if(teamName.equalsIgnoreCase("australia")){
			toRet = mContext.getString(R.string.countryNameAustralia);
		}
		else if(teamName.equalsIgnoreCase("canada")){
			toRet = mContext.getString(R.string.countryNameCanada);
		}
		else if(teamName.equalsIgnoreCase("china")){
			toRet = mContext.getString(R.string.countryNameChina);
		}
		else if(teamName.equalsIgnoreCase("venezuela")){
			toRet = mContext.getString(R.string.countryNameVenezuela);
		}
		else if(teamName.equalsIgnoreCase("cuba")){
			toRet = mContext.getString(R.string.countryNameCuba);
		}
		else if(teamName.equalsIgnoreCase("japan")){
			toRet = mContext.getString(R.string.countryNameJapan);
		}
		else if(teamName.equalsIgnoreCase("skorea")){
			toRet = mContext.getString(R.string.countryNameSouthKorea);
		}
		else if(teamName.equalsIgnoreCase("usa")){
			toRet = mContext.getString(R.string.countryNameUSA);
		}
		else if(teamName.equalsIgnoreCase("nederland")){
			toRet = mContext.getString(R.string.countryNameNetherland);
		}
		else if(teamName.equalsIgnoreCase("puerto")){
			toRet = mContext.getString(R.string.countryNamePuerto);
		}
		else if(teamName.equalsIgnoreCase("human")){
			toRet = mContext.getString(R.string.worldYourTeamName);
		}
		return toRet;
		
	}
	
	public BaseballTeam getTeam(){
		// This is null until loadXml has processed a Team tag.
		return baseballTeam;
	}
	
	public DefensePositionDao getTeamDefensePosition(){
		return teamDefense;
	}
}
