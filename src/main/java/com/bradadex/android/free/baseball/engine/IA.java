/*
 * Drives the computer-controlled team as a Runnable that reschedules itself. Each tick it reads
 * the game state from GameRules and, depending on whether the managed team bats or fields, builds
 * GameEvents and hands them to the GameRunnable through sendGameEvent. The difficulty level sets
 * how random the strike timing, throw angle and base-running choices are. Ticks are reposted on a
 * Handler, with a short delay while play is active and a long one while idle. setTeam,
 * setRunning(true) and state STATE_PLAY are all needed before any tick acts; initIA then moves the
 * state to STATE_RUNNING.
 */
package com.bradadex.android.free.baseball.engine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.BaseballTeam;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.game.event.BaseRunEvent;
import com.bradadex.android.free.baseball.game.event.ContinousReceiverRunEvent;
import com.bradadex.android.free.baseball.game.event.GameEvent;
import com.bradadex.android.free.baseball.game.event.GaugeEndThrowEvent;
import com.bradadex.android.free.baseball.game.event.StrikeEvent;
import com.bradadex.android.free.baseball.game.event.ThrowToBaseEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IA implements Runnable {
	private static final String TAG = IA.class.getSimpleName();

	public static final int IA_LEVEL_EASY = 0;
	public static final int IA_LEVEL_NORMAL = 1;
	public static final int IA_LEVEL_HARD = 2;
	
	// Engine states
	public static final int STATE_LOADING = -1;
	public static final int STATE_PLAY = 0;
	public static final int STATE_GAME_OVER = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_RUNNING = 3;

	/**
	 * volatile because pause, unPause and setState may be called from outside the tick that reads
	 * this value.
	 */
	private volatile int mIAState;
	
	private Context 		mContext;
	private GameRules 		mRules;
	private GameRunnable 	mGameLoop;
	private SurfaceHolder 	mSurfaceHolder;
	
	// The IA team
	private BaseballTeam 	mManagedTeam;
	// if is offensive team
	private boolean 		mIsIaOffense;
	// regulate the fact that Ia is been running
	private volatile boolean mRun;
	
	private boolean 		mEnableIa = true;
	private int				mIaLevel = IA_LEVEL_EASY;
	
	/**
	 * Counts runners off their base found by the last updateBaseTag call.
	 */
	int						mTaggedBaseNb; // number of runners off their base
	/**
	 * Score for each base index, rebuilt by updateBaseTag. getBestBase throws to the base with the
	 * highest score.
	 */
	private int[] 			mBasesTags 				= new int[4];
	/**
	 * True for each base that a runner off their base is heading to. These bases are preferred
	 * over the others in getBestBase.
	 */
	private boolean[] 		mBasesPriorityToSend 	= new boolean[4];
	
	/**
	 * Built with no Looper argument, so it posts to the Looper of the thread that constructs this
	 * object, and every tick runs there.
	 */
	private Handler mLoopHandler = new Handler();
	// base thread delay 
	private int mDelay = 1000;
	// delay when IA has nothing to do
	private int mRestDelay = 1000;
	// delay when IA is doing stuff
	private int mActiveDelay = 33;

	private Random rand = new Random();
	
	/**
	 * Flag to not send twice the same throw event.
	 */  
	private boolean mIsThrowLocked = false;

	public IA(Context c, 
			GameRules rules,
			GameRunnable runnable,
			SurfaceHolder surfaceHolder,
			int level) {
		this.mContext = c;
		this.mRules = rules;
		mGameLoop = runnable;
		mSurfaceHolder = surfaceHolder;
		mIaLevel = level;
	}
		
	/**
	 * Reposts itself with whatever mDelay the tick left behind, even when mRun is false or the
	 * state is paused, so the loop keeps polling. Only disabling the IA stops the reposting, and
	 * wakeUpIa starts it again.
	 */
	public void run() {
		if(mEnableIa) {

			if(mRun) {
				if(mIAState == STATE_PLAY){
					initIA();
				}else if(mIAState == STATE_GAME_OVER){
					// Clears mRun so later ticks skip all work, while still being reposted.
					setRunning(false);
				}else if(mIAState == STATE_RUNNING){
					if(mRules.getBaseballState() != GameRules.BASEBALL_STATE_WAIT_TUTO) {
						doStuff();
					}
				}
			}
			mLoopHandler.postDelayed(this, mDelay);
		}
	}

	private void initIA(){
		// Needs setTeam to have been called first: mManagedTeam is read here without a null check.
		mIsIaOffense = mManagedTeam.isOffense();
		for(int i = 0; i < 4;i++){
			mBasesTags[i] = 0;
		}
		setState(STATE_RUNNING);
	}

	private void doStuff() {
		if(mIsIaOffense){
			generateOffenseEvent();
		}else{
			generateDefenseEvent();
		}
	}
	
	private void generateOffenseEvent() {
		// Sets mDelay for the next tick: 300 ms while a pitch is in flight, 33 ms during base
		// running and the rest delay otherwise.
		int gameState = mRules.getBaseballState();
		GameEvent event = null;
		ArrayList<GameEvent> eventList = new ArrayList<GameEvent>();
		if(gameState == GameRules.BASEBALL_STATE_RUNNING_THROW){
			event = generateIaStrike();
			mDelay = 300;
		}else if(gameState == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN){
			eventList = generateRunBaseEvent();
			mDelay = mActiveDelay;
		}else{
			mDelay = this.mRestDelay;
		}
		if(event != null) {
			mGameLoop.sendGameEvent(event);
		} else {
			if(eventList.size() > 0) {
				for(GameEvent ge : eventList) {
					mGameLoop.sendGameEvent(ge);
				}
			}
		}
	}
	
	private ArrayList<GameEvent> generateRunBaseEvent() {
		BaseballTeam team = mRules.getOffenseTeam();
		ArrayList<GameEvent> eventList = new ArrayList<GameEvent>();
		
		// The striker joins the runners with onWhichBase forced to -1, so like every runner it
		// targets bases[onWhichBase + 1], which for the striker is base 0.
		ArrayList<BaseballPlayer> l = team.getRunnersList(Roles.getInstance().runnerRole);
		BaseballPlayer striker = team.getCurrentStriker(Roles.getInstance().strikerRole);
		if(striker != null) {
			l.add(striker);
			striker.onWhichBase = -1;
		}
		if(l.size() > 0) {
			Ball ball = mRules.getBall();
			for(BaseballPlayer bp : l) {
				Base base = mRules.getField().getBases()[bp.onWhichBase + 1];
				// Easy runs whenever the target base is free. Normal also holds a runner on base
				// when the ball is being thrown to their target. Hard holds every runner on base
				// while a fielder has the ball, and holds anyone when the ball is thrown to their
				// target.
				if(mIaLevel == IA_LEVEL_EASY) {
					if(!base.isOccupedByRunner){
						eventList.add(new BaseRunEvent(bp.onWhichBase + 1));
					}
				}
				if(mIaLevel == IA_LEVEL_NORMAL) {
					if(!base.isOccupedByRunner && 
							!(ball.isGoingToBase && (ball.isGoingToWhichBase == bp.onWhichBase + 1)
							&& bp.onBase)){
						eventList.add(new BaseRunEvent(bp.onWhichBase + 1));
					}
				}
				if(mIaLevel == IA_LEVEL_HARD) {
					if((!base.isOccupedByRunner &&
							!(ball.isInHand && bp.onBase)) &&
							!(ball.isGoingToBase && (ball.isGoingToWhichBase == bp.onWhichBase + 1))){
						eventList.add(new BaseRunEvent(bp.onWhichBase + 1));
					}
				}
			}
			return eventList;
		} else {	
			return eventList;
		}
	}
	
	private GameEvent generateIaStrike() {
		GameEvent event = null;
		float iaRayon = 10;
		BaseballPlayer bp = mRules.getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
		Ball ball = mRules.getBall();
		
		float bpx = bp.x;
		float bpy = bp.y;
		
		float ax = ball.x - bpx; 
		float by = ball.y - bpy;
		
		if(mIaLevel == IA_LEVEL_EASY) {
			// Swing radius by level: easy 0 to 54 at random, normal from mRminStrike up to
			// mRmaxStrike, hard starting 5 higher. Random.nextInt throws IllegalArgumentException
			// unless its bound is positive, so mRmaxStrike must exceed mRminStrike, or mRminStrike
			// + 5 for hard.
			iaRayon = rand.nextInt(55);
		} else if(mIaLevel == IA_LEVEL_NORMAL) {
			iaRayon = mRules.mRminStrike + rand.nextInt((int) (mRules.mRmaxStrike - mRules.mRminStrike));
		} else if(mIaLevel == IA_LEVEL_HARD) {
			iaRayon = mRules.mRminStrike + 5 + rand.nextInt((int) ((mRules.mRmaxStrike) - (mRules.mRminStrike + 5)));
		}
		// Strike only when the ball is within the chosen radius of the striker
		if((ax*ax) + (by*by) < (iaRayon*iaRayon)) {
			Log.d(TAG, "ia ray = " + iaRayon);
			long pressTime = 0;
			if(mIaLevel == IA_LEVEL_EASY) {
				pressTime = rand.nextInt((int) (mRules.mMaxPressedTime + 100));
			} else if(mIaLevel == IA_LEVEL_NORMAL) {
				pressTime = mRules.mMinPressedTime +
					rand.nextInt((int) (mRules.mMaxPressedTime - mRules.mMinPressedTime));
			} else if(mIaLevel == IA_LEVEL_HARD) {
				// Hard starts at 60% of the maximum press time and adds a random remainder: for a
				// maximum of 1000 the press is 600 plus 0 to 399.
				pressTime = (mRules.mMaxPressedTime / 2) + (mRules.mMaxPressedTime / 10);
				pressTime += rand.nextInt((int) (mRules.mMaxPressedTime - pressTime));
			}
			event = new StrikeEvent(pressTime);
		}
		return event;
	}
	
	private void generateDefenseEvent() {
		int gameState = mRules.getBaseballState();
		GameEvent event = null;
		// Pitching is split across two ticks: the first puts the thrower in the ready animation
		// and waits 1000 ms, and the next tick releases the throw.
		if(gameState == GameRules.BASEBALL_STATE_START_THROW_1){
			mRules.getDefenseTeam().getThrower(Roles.getInstance().throwerRole).currentAnimation 
				= BaseballPlayer.ANIMATION_READY;
			mDelay = 1000;
			mRules.setBaseballState(GameRules.BASEBALL_STATE_START_THROW_2);
		}else if(gameState == GameRules.BASEBALL_STATE_START_THROW_2){
			// Prevents a second GaugeEndThrowEvent while the state stays at START_THROW_2.
			// unlockThrow must be called elsewhere or the IA never throws again.
			if(!isThrowLocked()) {
				int angle = 90;
				// Angles are in whole degrees centred on 90: easy 70 to 110, normal 80 to 100,
				// hard 85 to 95. In the tutorial, easy keeps exactly 90 while the strike step is
				// done and the runner step is not.
				if(mIaLevel == IA_LEVEL_EASY) {
					if(!mGameLoop.mIsTutorial || 
						!(mGameLoop.mHasTutoRulesAndStrikeEnded && !mGameLoop.mHasTutoRunnerEnded)) {
						angle = 70 + rand.nextInt(41);
					}
				} else if(mIaLevel == IA_LEVEL_NORMAL) {
					angle = 80 + rand.nextInt(21);
				} else if(mIaLevel == IA_LEVEL_HARD) {
					angle = 85 + rand.nextInt(11);
				}
				event = new GaugeEndThrowEvent(angle);
				Log.d(TAG, "IA throw with angle = " + angle);
				mDelay = mActiveDelay;
				lockThrow();
			}
		}else if(gameState == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN) {
			event = generateReceiverEvent();
			mDelay = mActiveDelay;
		}else{
			mDelay = mRestDelay;
		}
		if(event != null) {
			mGameLoop.sendGameEvent(event);
		}
	}

	private GameEvent generateReceiverEvent() {
		GameEvent event = null;
		Ball b = this.mRules.getBall();
		// While the ball is in flight to a base, no event is sent. A loose ball sends the receiver
		// toward it. A fielder holding the ball either throws to the chosen base or runs it there.
		if(b.isGoingToBase){
			event = null;
		}else if(!b.isInHand){
			event = new ContinousReceiverRunEvent(b.x, b.y);
		}else{
			updateBaseTag();
			int baseIndex = getBestBase();
			Base base = mRules.getField().getBases()[baseIndex];
			// A throw needs a receiver already covering the base. The launch comes from the
			// receiver nearest the ball and is computed in MotionEngine before the event is sent.
			// If the ball already touches the base, no event is produced.
			if(base.isOccupedByReceiver && !b.isGoingToBase) {
				// Launch the ball toward the base
				MotionEngine.getInstance().generateThrowToBaseLaunch(base,
						b, mRules.getClosestReceiver(b.x, b.y));
				event = new ThrowToBaseEvent(0, 0, baseIndex);
			}else if(!Collision.collision(b, base)) {
				event = new ContinousReceiverRunEvent(base.x, base.y);
			}
		}
		return event;
	}
	
	private int getBestBase()
	{
		// Picks the highest-scoring priority base, keeping the first one on ties because the
		// comparison is strict. Non-priority bases only serve as a fallback while no priority base
		// has been seen yet, and the fallback defaults to index 0. Example: tags {0,1,2,0} with
		// only index 2 flagged gives 2.
		int tmpMax = -1;
		int secondMax = -1;
		int retIndex = -1;
		int secondChoiceIndex = 0;
		for(int i=0;i < 4;i++)
		{
			if(mBasesPriorityToSend[i]){
				if(mBasesTags[i] > tmpMax){
					tmpMax = mBasesTags[i];
					retIndex = i;
				}
			}else if(tmpMax == -1) {
				if(secondMax < mBasesTags[i]) {
					secondMax = mBasesTags[i];
					secondChoiceIndex = i;
				}
			}
		}
		if(retIndex != -1){
			secondChoiceIndex = retIndex;
		}
		return secondChoiceIndex;
	}
	
	private void updateBaseTag()
	{
		boolean allFalse = true;
		mTaggedBaseNb = 0;
		for(int i=0;i < 4;i++)
		{
			mBasesTags[i] = 0;
			mBasesPriorityToSend[i] = false;
		}

		Ball b = mRules.getBall();
		List<BaseballPlayer> runnersList = mRules.getOffenseTeam().getRunnersList(Roles.getInstance().runnerRole);
		for(BaseballPlayer bp : runnersList)
		{
			// tag each targeted base with its index
			mBasesTags[bp.onWhichBase + 1] = bp.onWhichBase + 1;
			if(!bp.onBase){
				mTaggedBaseNb++;
				mBasesPriorityToSend[bp.onWhichBase + 1] = true;
				Base base = mRules.getField().getBases()[bp.onWhichBase + 1];
				float bpDistance = MotionEngine.getInstance().getDistance(base, bp);
				float ballDistance = MotionEngine.getInstance().getDistance(base, b);
				allFalse = false;
				// Hard adds 5 when the runner is more than half as far from the base as the ball
				// is: 40 away against a ball 60 away gives 40 > 30, so base 2 scores 7.
				if(mIaLevel == IA_LEVEL_HARD && bpDistance > (ballDistance / 2)){
					mBasesTags[bp.onWhichBase + 1] += 5;
				}
			}
		}
		// Manage the case where the striker is going to the base
		if(allFalse) {
			BaseballPlayer bp = mRules.getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
			if(bp != null){
				mBasesPriorityToSend[0] = true;
			}
		}
	}
	
	public void setIaOffense(boolean isOffense){
		mIsIaOffense = isOffense;
	}
	
	public boolean isIaOffense(){
		return mIsIaOffense;
	}
	
	public void switchIaOffenseDefense(){
		mIsIaOffense = !mIsIaOffense;
	}
	
	public void wakeUpIa() {
		// Removing pending callbacks first keeps a single tick chain, so waking does not double
		// the loop rate.
		mLoopHandler.removeCallbacks(this);
		mLoopHandler.post(this);
	}
	
	public void enableIa(){
		this.mEnableIa = true;
	}
	
	public void disableIa(){
		this.mEnableIa = false;
	}
	
	public boolean isEnableIa(){
		return mEnableIa;
	}
	
	
	/*****************************************
	 * 		Thread control functions		 *
	 *****************************************/
	
	
	/**
	 * get current IA state
	 */
	public int getmState() {
		return mIAState;
	}
	
	/**
	 * Set current IA state
	 *
	 * @param mState The state
	 */
	public void setState(int mState) {
		// Only the running tick or these control methods change the state: pause acts only from
		// STATE_RUNNING, and unPause only from STATE_PAUSE.
		if(this.mIAState != mState) {
			this.mIAState = mState;
		}
	}
	/**
	 * Starts or stops the IA loop
	 *
	 * @param b true to run, false to stop
	 */
	public void setRunning(boolean b){
		mRun = b;
		if(!mRun){
		}
	}
	
	/**
	 * Pauses AI.
	 */
	public void pause(){
		if(mIAState == STATE_RUNNING){
			setState(STATE_PAUSE);
		}
	}
	
	/**
	 * Unpauses AI.
	 */
	public void unPause(){
		if(mIAState == STATE_PAUSE){
			setState(STATE_RUNNING); 
		}
	}
	
	public boolean isThrowLocked() {
		return mIsThrowLocked;
	}

	public void unlockThrow() {
		mIsThrowLocked = false;
	}

	public void lockThrow() {
		mIsThrowLocked = true;
	}
	public void setTeam(BaseballTeam bt){
		mManagedTeam = bt;
	}
}
