/*
 * Holds a team's players, score, side flag, AI settings, and the eight receiver and one thrower
 * percentage positions. Its selectors pick players by role strings from Roles and by the isOut and
 * isOnField flags. The loader calls addPlayer for each player, then giveBonus for human teams,
 * then onLoadingFinish. That last call caches integer offense and defense summaries for the
 * getters to return.
 */
package com.bradadex.android.free.baseball.game.backend;

import com.bradadex.android.free.baseball.engine.IA;

import java.util.ArrayList;
import java.util.List;

public class BaseballTeam {

	private String name;
	private ArrayList<BaseballPlayer> playersList;
	private char value;
	private boolean isOffense;
	private int mScore;

	private boolean mIsIa;
	/**
	 * Stays hard unless the team XML sets an AI level.
	 */
	private int mIaLevel = IA.IA_LEVEL_HARD;

	private CanvasPercentPositionHolder[] receiverPosition;
	private CanvasPercentPositionHolder throwerPosition;

	private Roles roles;
	private String mDisplayName;
	
	public BaseballTeam(String name,char actualTeam) {
		playersList = new ArrayList<BaseballPlayer>();
		this.name = name;
		mDisplayName = name;
		value = actualTeam;
		mScore = 0;

		// Eight receiver slots are filled with empty holders. setReceiverPosition later replaces
		// whole holder objects at indices 0 to 7.
		receiverPosition = new CanvasPercentPositionHolder[8];
		for (int i = 0; i < 8; i++) {
			receiverPosition[i] = new CanvasPercentPositionHolder();
		}
		throwerPosition = new CanvasPercentPositionHolder();

		mIsIa = false;
		roles = Roles.getInstance();
	}
	
	/**
	 * The order matters: the strike and speed averages must exist before offenseValue, and the
	 * throw and speed values before defenseValue. defenseValue adds whatever defensePositionValue
	 * holds at this moment.
	 */
	public void onLoadingFinish() {
		calculateOffenseStrikeValue();
		calculateOffenseSpeedValue();
		calculateOffenseValue();
		calculateDefenseThrowValue();
		calculateDefenseSpeedValue();
		calculateDefenseValue();
	}
	
	/**
	 * The list must hold at least four players. With a strike bonus of 7, players 0 to 2 get 3,
	 * player 3 gets 7, and the rest get 2, by integer division. With a throw bonus of 10, player 0
	 * gets 10, players 1 to 4 get 6, and later players get 8.
	 */
	public void giveBonus(int totalOffSpeedBonus,int totalDefSpeedBonus,int totalStrikeBonus,int totalThrowBonus){
		final int max = playersList.size();
		for (int i = 0; i < max; i++) {
			if(i==3){
				playersList.get(i).strikeBonus+=totalStrikeBonus;
			}
			else if(i<3){
				playersList.get(i).strikeBonus+=(totalStrikeBonus/2);
			}
			else if(i>3){
				playersList.get(i).strikeBonus+=(totalStrikeBonus/3);
			}
		}
		
		for (int i = 0; i < max; i++) {
			if(i==0){
				playersList.get(i).throwSpeed+=totalThrowBonus;
			}
			else if(i>4){
				playersList.get(i).throwSpeed+=(totalThrowBonus-2);
			}
			else{
				playersList.get(i).throwSpeed+=(totalThrowBonus-4);
			}
		}
		
		// The first four players get the offense speed bonus, and every player then also gets the
		// defense speed bonus.
		for (int i = 0; i < 4; i++) {
			playersList.get(i).vr+=totalOffSpeedBonus;
		}
		
		for (int i = 0; i < max; i++) {
			playersList.get(i).vr+=totalDefSpeedBonus;
		}
	}
	
	//offense values
	private int offenseValue;
	private int offenseStrikeValue;
	private int offenseSpeedValue;
	
	private void calculateOffenseValue() {
		offenseValue = (offenseStrikeValue+offenseSpeedValue)/2;
	}
	
	/**
	 * The sum is an int, so each addition truncates. For example, 50.7 plus 50.7 gives 50 and then
	 * 100, not 101. The result is the truncated mean of the first four players.
	 */
	private void calculateOffenseStrikeValue() {
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			sum += playersList.get(i).strikeBonus;
		}
		offenseStrikeValue = sum/4;
	}
	
	private void calculateOffenseSpeedValue() {
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			sum += playersList.get(i).vr;
		}
		offenseSpeedValue = sum/4;
	}
		
	//defense values
	private int defenseValue;
	private int defenseThrowValue;
	private int defenseSpeedValue;
	private int defensePositionValue;
		
	private void calculateDefenseValue() {
		// This is the integer mean of throw and speed, plus the position value. Throw 60 and speed
		// 51 give 55, plus the position value.
		defenseValue = (defenseThrowValue+defenseSpeedValue)/2+defensePositionValue;
	}
	
	private void calculateDefenseThrowValue() {
		// The team must contain a player whose defRole equals the thrower role, because getThrower
		// returns null otherwise.
		defenseThrowValue = (int) getThrower(roles.throwerRole).throwSpeed;
	}
	
	private void calculateDefenseSpeedValue() {
		int sum = 0;
		int max = playersList.size();
		for (int i = 0; i < max; i++) {
			sum += playersList.get(i).vr;
		}
		// This averages vr over every player and needs a non-empty list, or the division by zero
		// throws.
		defenseSpeedValue = sum/max;
	}
	
	public void addPlayer(BaseballPlayer bp) {
		playersList.add(bp);
	}

	public void setOffense() {
		isOffense = true;
	}

	public void setDefense() {
		isOffense = false;
	}

	public boolean isOffense() {
		return isOffense;
	}

	public char getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
	
	public ArrayList<BaseballPlayer> getPlayersList() {
		return playersList;
	}
	
	/**
	 * This matches on currentRole regardless of side and returns the first player in list order
	 * who is not out, or null.
	 */
	public BaseballPlayer getCurrentStriker(String strikerRole) {
		for (BaseballPlayer bp : playersList) {
			if(bp.currentRole.equals(strikerRole) && !bp.isOut) return bp;
		}
		return null;
	}
	/**
	 * This matches offRole, not currentRole, and returns the first player not yet on the field and
	 * not out. It returns null whenever the team is on offense-false.
	 */
	public BaseballPlayer getNextStriker(String strikerRole) {
		if(isOffense){
			for (BaseballPlayer bp : playersList) {
				if(bp.offRole.equals(strikerRole) && !bp.isOnField && !bp.isOut) return bp;
			}
		}
		return null;
	}
	public BaseballPlayer getThrower(String throwerRole) {
		for (BaseballPlayer bp : playersList) {
			if(bp.defRole.equals(throwerRole)) return bp;
		}
		return null;
	}
	
	/**
	 * On defense, this returns the player nearest to (x, y) among all players, and the earlier
	 * player wins a tie because the comparison is strict. It returns null on offense or with no
	 * players.
	 */
	public BaseballPlayer getReceiverCloseTo(float x,float y,String receiverRole) {
		BaseballPlayer closePlayer = null;
		if(!isOffense){
			for (BaseballPlayer bp : playersList) {
				if(closePlayer==null){
					closePlayer=bp;
				}
				else{
					if(calculateBallDistance(x,y,closePlayer)>calculateBallDistance(x, y, bp)){
						closePlayer=bp;
					}
				}
			}
		}
		return closePlayer;
	}
	
	/**
	 * A new list is returned on each call, and it is empty when the team is not on offense.
	 */
	public ArrayList<BaseballPlayer> getRunnersList(String runnerRole) {
		ArrayList<BaseballPlayer> l = new ArrayList<BaseballPlayer>();
		if(isOffense){
			for (BaseballPlayer p : getPlayersList()) {
				if(p.currentRole.equals(runnerRole)){
					l.add(p);
				}
			}
			return l;
		}
		return l;
	}
	
	/** 
	 * Distance between the point (x,y) and a player
	 */
	private double calculateBallDistance(float x,float y,BaseballPlayer closePlayer){
		// This is the Euclidean distance, computed in float before the square root.
		float xx = x-closePlayer.x;
		float yy = y-closePlayer.y;
		xx*=xx;
		yy*=yy;
		float dd = xx+yy;
		return Math.sqrt(dd);
	}
	
	public ArrayList<BaseballPlayer> getWinnerList(String role) {
		ArrayList<BaseballPlayer> l = new ArrayList<BaseballPlayer>();

		for (BaseballPlayer bp : playersList) {
			if(bp.currentRole.equals(role)){
				l.add(bp);
			}
		}
		return l;
	}
	
	public void onSurfaceChanged(int prevWidth, int prevHeight, int newWidth,	int newHeight) {
		// On offense only the current striker and the runners are rescaled, while on defense every
		// player is.
		if (isOffense) {
			BaseballPlayer bp = getCurrentStriker(roles.strikerRole);
			if (bp != null) {
				bp.onSurfaceChanged(prevWidth, prevHeight, newWidth, newHeight);
			}
			List<BaseballPlayer> l = getRunnersList(roles.runnerRole);
			if (l.size() > 0) {
				for (BaseballPlayer player : l) {
					player.onSurfaceChanged(prevWidth, prevHeight, newWidth,
							newHeight);
				}
			}
		} else {
			for (BaseballPlayer player : playersList) {
				player.onSurfaceChanged(prevWidth, prevHeight, newWidth,
						newHeight);
			}
		}
	}

	public void setReceiverPosition(int i, CanvasPercentPositionHolder p) {
		receiverPosition[i] = p;
	}

	public void setThrowerPosition(CanvasPercentPositionHolder p) {
		throwerPosition = p;
	}

	public CanvasPercentPositionHolder getReceiverPosition(int i) {
		return receiverPosition[i];
	}

	public CanvasPercentPositionHolder getThrowerPosition() {
		return throwerPosition;
	}

	public void giveOnePoint() {
		mScore++;
	}

	public void setIsIa(boolean t) {
		mIsIa = t;
	}

	public void setIaLevel(int ia) {
		mIaLevel = ia;
	}

	public boolean isIa() {
		return mIsIa;
	}

	public int getIaLevel() {
		return mIaLevel;
	}

	public int getScore() {
		return mScore;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String name) {
		mDisplayName=name;
	}

	/**
	 * @param value the defensePositionValue to set
	 */
	public void setDefensePositionValue(int value) {
		this.defensePositionValue = value;
	}

	/**
	 * @return the offenseValue
	 */
	public int getOffenseValue() {
		return offenseValue;
	}

	/**
	 * @return the offenseStrikeValue
	 */
	public int getOffenseStrikeValue() {
		return offenseStrikeValue;
	}

	/**
	 * @return the offenseSpeedValue
	 */
	public int getOffenseSpeedValue() {
		return offenseSpeedValue;
	}

	/**
	 * @return the defenseValue
	 */
	public int getDefenseValue() {
		return defenseValue;
	}

	/**
	 * @return the defenseThrowValue
	 */
	public int getDefenseThrowValue() {
		return defenseThrowValue;
	}

	/**
	 * @return the defenseSpeedValue
	 */
	public int getDefenseSpeedValue() {
		return defenseSpeedValue;
	}

	public int getDefensePositionValue() {
		return defensePositionValue;
	}

}
