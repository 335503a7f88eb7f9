/*
 * Models one player as a GameObject: r holds its size and vr its run speed. It also keeps public
 * role, team, state and animation fields that game code reads and changes directly.
 * BaseballPlayerDao builds players from XML. BaseballTeam later adds saved bonuses to vr,
 * throwSpeed and strikeBonus, and selects players by their role strings.
 */
package com.bradadex.android.free.baseball.game.backend;

import com.bradadex.android.free.baseball.engine.SpriteEightDirections;

public class BaseballPlayer extends GameObject {

	/** persos */
	public String value;
	/**
	 * Empty at construction. becomeRunner sets it, and BaseballTeam matches strikers, runners and
	 * winners against it.
	 */
	public String currentRole;
	public String offRole;
	public String defRole;
	public char whichTeam;
	public boolean isOnField;
	public boolean isOut;
	public boolean isOffense;

	/** throwing speed */
	public float throwSpeed;

	/** bonus */
	public float strikeBonus;

	public SpriteEightDirections runnerSprite;
	public SpriteEightDirections receiverSprite;

	/** animation actions */
	public int currentAnimation = ANIMATION_REPOSE;
	public boolean isHoldingBall = false;
	public boolean onBase = false;
	public boolean touchByDef = false;
	public int mAniIndex = 0;
	public long mStartTime = 0;
	/**
	 * Starts at -2. becomeRunner resets it to -1, so the two start states differ.
	 */
	public int onWhichBase = -2;
	public boolean isUnderActionAnimation=false;
	
	/**
	 * These are the values stored in currentAnimation. The numbering is not contiguous, so code
	 * that switches on them must use the constants.
	 */
	public static final int ANIMATION_REPOSE = 0;
	public static final int ANIMATION_READY = 1;
	public static final int ANIMATION_WATCH = 2;
	public static final int ANIMATION_STRIKER_MISS_ACTION = 3;
	public static final int ANIMATION_STRIKER_THROW_BAT_ACTION = 4;
	public static final int ANIMATION_THROWER_RECEIVER_THROW_ACTION = 5;
	public static final int ANIMATION_THROWER_ACTION_2 = 6;
	public static final int ANIMATION_TOUCH_BASE=9;
	public static final int ANIMATION_MOVING = 10;
	public static final int ANIMATION_STRIKER_HIT_ACTION_1 = 11;
	public static final int ANIMATION_STRIKER_HIT_ACTION_2 = 12;
	public static final int ANIMATION_STRIKER_HIT_ACTION_3 = 13;
	public static final int ANIMATION_CATCH_BALL_1 = 81;
	public static final int ANIMATION_CATCH_BALL_2_AIR = 82;
	public static final int ANIMATION_CATCH_BALL_2_GROUND = 83;

	public BaseballPlayer(String playerName, String offRole, String defRole,
			char team, float size, float runSpeed, float throwSpeed,
			float strikeBonus) {
		super();
		this.value = playerName;
		this.offRole = offRole;
		this.defRole = defRole;
		whichTeam = team;
		this.currentRole = "";
		this.throwSpeed = throwSpeed;
		// size goes into the inherited r field and runSpeed into vr, which BaseballTeam uses for
		// its speed sums and bonuses.
		this.r = size;
		this.vr = runSpeed;
		this.strikeBonus = strikeBonus;
	}

	@Override
	public String toString() {
		return "[ v=" + value + ",x=" + x + "y=" + y + ", off=" + offRole
				+ ", def=" + defRole + ", " + whichTeam + " ]";
	}

	/**
	 * This sets the role and clears both base markers together, so onBase and onWhichBase stay
	 * consistent.
	 */
	public void becomeRunner(String runnerRole) {
		currentRole = runnerRole;
		onWhichBase = -1;
		onBase = false;
	}

	public boolean isOnField() {
		return isOnField;
	}
}
