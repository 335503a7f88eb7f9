package com.bradadex.android.free.baseball.game;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.engine.IA;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.CountryTeam;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.game.event.BaseRunEvent;
import com.bradadex.android.free.baseball.game.event.GaugeEndThrowEvent;
import com.bradadex.android.free.baseball.game.event.GaugeStartStrikeEvent;
import com.bradadex.android.free.baseball.game.event.GaugeStartThrowEvent;
import com.bradadex.android.free.baseball.game.event.GenerateThrowToBaseEvent;
import com.bradadex.android.free.baseball.game.event.ReceiverRunEvent;
import com.bradadex.android.free.baseball.game.event.StrikeEvent;
import com.bradadex.android.free.baseball.game.task.TutorialTask;

import java.util.ArrayList;

public class BaseballTouchListener implements View.OnTouchListener {
	private final static String TAG = BaseballTouchListener.class.getSimpleName();

	private static int HDPI_TOUCH_RAYON = 25;
	private static int XHDPI_TOUCH_RAYON = 25;

	private GameRunnable runnable;
	private int mRayHelper = 0;
	private boolean mIsStrikerPressed = false;

	/**
	 * Context must be the GameActivity, since the cast fails with ClassCastException otherwise.
	 * Its display density only picks which extra touch radius is used.
	 */
	public BaseballTouchListener(GameRunnable runnable, Context context) {
		this.runnable = runnable;

		// pixel density
		DisplayMetrics metrics = new DisplayMetrics();
		((GameActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			Log.d(TAG, "***Set HDPI touch");
			mRayHelper = HDPI_TOUCH_RAYON;
		} else {
			mRayHelper = XHDPI_TOUCH_RAYON;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// STATE_RUNNING is the only state in which touches reach players and bases.
		int runState = runnable.getmState();
		boolean myReturn = false;

		// While a cancelable tutorial step runs, any touch only stops the current tutorial task
		// and returns false. No game event is sent.
		if (runnable.mIsTutorial && runnable.mIsCancelableTask) {

			Log.d(TAG, "touched");

			TutorialTask tutorialTask = runnable.getCurrentTutoTask();
			if (tutorialTask != null) {
				tutorialTask.stop();
				Log.d(TAG, "asked " + tutorialTask + " to stop");
			}

		} else {

			// Player are actif when runnning game
			if (runState == GameRunnable.STATE_RUNNING) {
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();

				// information
				GameRules gameRules = runnable.getGameRules();
				IA ia1 = runnable.getIa1();
				IA ia2 = runnable.getIa2();
				boolean isIa1Enabled = ia1.isEnableIa();
				CountryTeam.WHO_IS_HUMAN humanState = runnable.getHumanState();

				// when IA 2 play against itself (BOTH IA)
				if (humanState.equals(CountryTeam.WHO_IS_HUMAN.NONE)) {
					boolean isIa2Enabled = ia2.isEnableIa();
					if (isIa1Enabled && isIa2Enabled) {
						return myReturn;
					}
				}

				// IA
				boolean isPlayerOffense = true;
				// I don't know why but this inversion is workin !
				if (ia1.isIaOffense()) {
					isPlayerOffense = false;
				} else {
					isPlayerOffense = true;
				}

				// objects
				Ball ball = gameRules.getBall();
				ArrayList<BaseballPlayer> playerList = gameRules.getBaseballPlayersList();

				// state
				int baseBallGameState = gameRules.getBaseballState();

				// The press on the striker started the gauge; its lift swings in the batting state.
				if (mIsStrikerPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
					mIsStrikerPressed = false;
					if (baseBallGameState == GameRules.BASEBALL_STATE_RUNNING_THROW) {
						Log.d(TAG, "strike !");
						long pressedTime = runnable.mStrikerGaugeValue;
						StrikeEvent strikeEvent = new StrikeEvent(pressedTime);
						runnable.sendGameEvent(strikeEvent);
					}
				}

				// Player
				for (BaseballPlayer p : playerList) {
					// Hit test compares squared distances to avoid a square root. For example, p.r
					// 20 plus 25 gives radius 45, so a touch counts when dx² + dy² < 2025.
					float playerX = p.x;
					float playerY = p.y;
					float dx = eventX - playerX;
					float dy = eventY - playerY;
					float radius = p.r + mRayHelper;

					// player action
					if (dx * dx + dy * dy < radius * radius) {
						// Throwing state
						if (baseBallGameState == GameRules.BASEBALL_STATE_START_THROW_1) {
							// Human human player || human IA
							if (p.defRole.equals(Roles.getInstance().throwerRole) && !p.isOffense
									&& ((isIa1Enabled && !isPlayerOffense) || (!isIa1Enabled))) {
								Log.d(TAG, "Start gauge");
								GaugeStartThrowEvent bme = new GaugeStartThrowEvent();
								runnable.sendGameEvent(bme);

								myReturn = false;
								return myReturn;
							}
						} else if (baseBallGameState == GameRules.BASEBALL_STATE_START_THROW_2) {
							// Human human player || human IA
							if (p.defRole.equals(Roles.getInstance().throwerRole) && !p.isOffense
									&& ((isIa1Enabled && !isPlayerOffense) || (!isIa1Enabled))) {

								Log.d(TAG, "Get angle and throw ball !");
								GaugeEndThrowEvent bme = new GaugeEndThrowEvent(runnable.mAngle);
								runnable.sendGameEvent(bme);
								myReturn = false;
								return myReturn;
							}
						} else if (baseBallGameState == GameRules.BASEBALL_STATE_RUNNING_THROW) {
							// Human human player || human IA
							if (p.currentRole.equals(Roles.getInstance().strikerRole) && p.isOffense
									&& ((isIa1Enabled && isPlayerOffense) || (!isIa1Enabled))) {

								// Only the press is hit-tested: the strike is sent above, when
								// this finger lifts, wherever it lifts.
								if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
									Log.d(TAG, "start strike gauge");
									mIsStrikerPressed = true;

									GaugeStartStrikeEvent gsse = new GaugeStartStrikeEvent();
									runnable.sendGameEvent(gsse);
								}
							}
						}

						// skip base check if player handle a ball (to avoid move of off player)
						if ((baseBallGameState == GameRules.BASEBALL_STATE_START_THROW_0)
								|| (baseBallGameState == GameRules.BASEBALL_STATE_START_THROW_1)
								|| (baseBallGameState == GameRules.BASEBALL_STATE_START_THROW_2)
								|| (baseBallGameState == GameRules.BASEBALL_STATE_INIT_THROW)) {
							return myReturn;
						}

					}
				}

				// Bases
				Base[] bases = gameRules.getField().getBases();
				// The array index i is what BaseRunEvent and GenerateThrowToBaseEvent carry, so
				// the order of getBases() is significant.
				for (int i = 0; i < bases.length; i++) {
					float baseX = bases[i].x;
					float baseY = bases[i].y;
					float radius = bases[i].r + mRayHelper;
					float dx = eventX - baseX;
					float dy = eventY - baseY;

					// touch right base
					if (dx * dx + dy * dy < radius * radius) {
						if (baseBallGameState == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN) {

							// run (human or IA)
							if ((isIa1Enabled && isPlayerOffense) || (!isIa1Enabled)) {
								BaseRunEvent bre = new BaseRunEvent(i);
								runnable.sendGameEvent(bre);
							}

							// base throw (human or IA)
							if (((isIa1Enabled && !isPlayerOffense) || (!isIa1Enabled)) // player
									&& gameRules.isBallInReceiverHand() && !ball.isGoingToBase) {

								// if base occuped by receiver
								if (bases[i].isOccupedByReceiver) {
									// WORKFLOW
									// 6 press base
									// 7 define goal base
									// 8 throw ball towards base
									myReturn = false;
									// Returning here stops the area check below, as the
									// receiver-run branch does.
									Log.d(TAG, "Throw the ball to the base");
									GenerateThrowToBaseEvent gttbe = new GenerateThrowToBaseEvent(i);
									runnable.sendGameEvent(gttbe);
									return myReturn;

								} else { // IHM help
									// noreceiver, so receiver run to player
									// touche
									Log.d(TAG, "Base hasn't receiver, closest player run to the base before throwing");
									ReceiverRunEvent rre = new ReceiverRunEvent(baseX, baseY);
									runnable.sendGameEvent(rre);
									myReturn = false;
									return myReturn;
								}

							}

						}
					}
				}

				// Make receiver run to player touche (human or IA)
				// IHM help ) only if player touche is not a base
				if ((eventY < bases[3].y) && (baseBallGameState == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN)
						&& ((isIa1Enabled && !isPlayerOffense) || (!isIa1Enabled))) {
					ReceiverRunEvent rre = new ReceiverRunEvent(eventX, eventY);
					runnable.sendGameEvent(rre);
					myReturn = false;
					return myReturn;
				}

				// True is returned only in STATE_RUNNING when no branch returned earlier. This consumes
				// the event so the rest of the gesture keeps coming to this listener.
				myReturn = true;
			}
		}
		return myReturn;
	}
}
