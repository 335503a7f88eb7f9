package com.bradadex.android.free.baseball.engine;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.BaseballView;
import com.bradadex.android.free.baseball.game.GameActivity;
import com.bradadex.android.free.baseball.game.GameRunnable;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballField;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayerDao;
import com.bradadex.android.free.baseball.game.backend.BaseballTeam;
import com.bradadex.android.free.baseball.game.backend.CountryTeam;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.game.event.BallMoveEvent;
import com.bradadex.android.free.baseball.game.event.GameEvent;
import com.bradadex.android.free.baseball.game.event.StrikeEvent;
import com.bradadex.android.free.baseball.game.event.ThrowToBaseEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class which manages virtually all the game. It is call by the GameActivity and use BaseballView to display the result of the game.
 *
 */
public class GameRules {

   private static final String TAG = GameRules.class.getSimpleName();

   // STATE IN WHICH THE MATCH CAN BE

   /**
    * Waiting state, we should not update the screen in that state. It's means the game is stopped by user.
    */
   public static final int BASEBALL_STATE_WAIT = 1000;
   /**
    * When the tutorial is displayed we also don't want to update the game.
    */
   public static final int BASEBALL_STATE_WAIT_TUTO = 1001;

   
   public static final int BASEBALL_STATE_INIT_THROW = 9;
   
   public static final int BASEBALL_STATE_START_THROW_0 = 100;
   public static final int BASEBALL_STATE_START_THROW_1 = 101;
   public static final int BASEBALL_STATE_START_THROW_2 = 102;
   
   public static final int BASEBALL_STATE_RUNNING_THROW = 11;
   
   public static final int BASEBALL_STATE_START_STRIKING = 12;
   
   public static final int BASEBALL_STATE_RUNNING_BASE_RUN = 13;
   public static final int BASEBALL_STATE_END_BASE_RUN = 14;
   public static final int BASEBALL_STATE_SWITCH = 15;

   public static final int BASEBALL_STATE_END_PHASE = 16;
   /**
    * When match is over, this state remains for ever.
    */
   public static final int BASEBALL_STATE_END_MATCH = 17;
   public static final int BASEBALL_STATE_END_THROW_FAILED = 103;
   public static final int BASEBALL_STATE_END_THROW_FAILED_4_TIMES = 104;
   public static final int BASEBALL_STATE_END_THROW_STRIKER_MISSED = 105;
   
   
   /**
    * A homerun have been done, need to give 1 point to current striker and points to next receiver from each base.
    */
   public static final int BASEBALL_STATE_HOMERUN = 110;
   
   /**
    * Current round number (starts at 1)
    */
   public int mCurrentRound;
   private int mNumberOfRound;
   
   /**
    * The number of player out allowed before to end the switch off/def
    */
   public static final int MAX_OUT_COUNT = 3;
   
   public long mMinPressedTime; // ms
   public long mMaxPressedTime; //ms

   /**
    * Read by several threads, so state changes stay visible without locking.
    */
   private volatile int mBaseballState; // volatile as read by several threads
   private BaseballTeam mTeamA;
   private BaseballTeam mTeamB;
   private Ball mBall; // The ball
   
   private Roles roles;
   private int mStrikeMissCount;
   private int mMissThrowCount;
   public int mRmaxStrike;
   public int mRminStrike;
   
   private Context mContext; // The reference of the Simple Activity
   private BaseballView mBaseballView; // The View for the baseball field
   private BaseballField mField;
   private GameRunnable mGameRunnable;

   private IA mIa1;
   private IA mIa2;
   
   private boolean mIsEndPhase;
   private int mOutCount;
   private ArrayList<BaseballPlayer> playersList = new ArrayList<BaseballPlayer>();
   private int mLastHomerunPoints = 0;
   
   private boolean mIsGameInit = false;
   
   private boolean mBallHasBeenStrike;
   private int mSwitchCount;
   private boolean mPlaySoundBallRollOnFloor = true;
   
   
   
   
         public GameRules(Context context, BaseballView baseballView, GameRunnable runnable) {
            // save references for internal usage
            mContext = context;
            mBaseballView = baseballView;
            mGameRunnable = runnable;
            // The context must be a GameActivity, both here and in the round updates.
            Resources res = mContext.getResources();
            // Create objects
            mBall = new Ball(res.getDimension(R.dimen.ballRay), 50);
            roles = Roles.getInstance();
            roles.init(mContext); // pas super classe, s'habituer a mettre les 2 phases  set de la constante + initxxx toujours ?
            // init teams with default names from dao
            Bundle bExtra = ((GameActivity)context).getIntent().getBundleExtra(CountryTeam.BUNDLE_KEY);
            // The intent must carry the "countryTeam" bundle with both team names, otherwise these
            // reads fail.
            String teamAName = bExtra.getString(CountryTeam.TEAM_A_KEY);
            String teamBName = bExtra.getString(CountryTeam.TEAM_B_KEY);
            BaseballPlayerDao bpd = new BaseballPlayerDao(context);
            try {
               // The same DAO is reused, so each getTeam must be read right after its own loadXml.
               bpd.loadXml(teamAName, 'A');
               mTeamA = bpd.getTeam();
               bpd.loadXml(teamBName, 'B');
               mTeamB = bpd.getTeam();
               // Holds the players of both teams so that resets can reach everyone in one pass.
               playersList.addAll(mTeamA.getPlayersList()); // FIXMEPB: avoir un set centralisé d'une maniere
               playersList.addAll(mTeamB.getPlayersList());
               // affect exibition setting
               boolean isExhibition = bExtra.getBoolean(CountryTeam.EXHIBITION_MODE_KEY, false);
               // Outside exhibition mode the IA flags stay as loaded with the teams.
               if (isExhibition) {
                  String whoIsHumanTxt = (String) bExtra.get(CountryTeam.WHO_IS_HUMAN_KEY);
                  // valueOf throws on a name that is not a WHO_IS_HUMAN constant.
                  CountryTeam.WHO_IS_HUMAN whoIsHuman = CountryTeam.WHO_IS_HUMAN.valueOf(whoIsHumanTxt);
                  if (whoIsHuman.equals(CountryTeam.WHO_IS_HUMAN.NONE)) {
                     mTeamA.setIsIa(true);
                     mTeamB.setIsIa(true);
                  } else if (whoIsHuman.equals(CountryTeam.WHO_IS_HUMAN.A)) {
                     mTeamA.setIsIa(false);
                     mTeamB.setIsIa(true);
                  } else if (whoIsHuman.equals(CountryTeam.WHO_IS_HUMAN.B)) {
                     mTeamA.setIsIa(true);
                     mTeamB.setIsIa(false);
                  } else {
                     // default is both human
                     mTeamA.setIsIa(false);
                     mTeamB.setIsIa(false);
                  }
               }
            } catch (XmlPullParserException e) {
               // FIXMEPB: afficher un message d'erreur de players.xml manquant ou mal foutu
               throw new RuntimeException(e);
            } catch (IOException e) {
               // Loading failures are rethrown unchecked, so the constructor cannot finish without
               // both teams.
               throw new RuntimeException(e);
            }
            mField = new BaseballField(mBaseballView, mContext);
            // These string resources must hold plain integers, otherwise parseInt throws.
            mMaxPressedTime = Integer.parseInt(res.getString(R.string.maxPressedTime));
            mMinPressedTime = Integer.parseInt(res.getString(R.string.minPressedTime));
            mRmaxStrike = (int) res.getDimension(R.dimen.rMaxStrike);
            mRminStrike = (int) res.getDimension(R.dimen.rMinStrike);
            // The match lasts one round when the extra is missing.
            mNumberOfRound = bExtra.getInt(CountryTeam.TOTAL_ROUND_KEY, 1);
         }



   /**
    * Called only when match is starting, end phase just call initRound
    */
   public void initMatch() {
      Log.d(TAG, "Init match start");
      // setting phase
      mCurrentRound = 1;
      ((GameActivity)mContext).setCurrentRound(mCurrentRound);// TODO: passer par l'interface EventCallBack...
      mSwitchCount = 0;
      // init team
      mTeamA.setOffense();
      mTeamB.setDefense();
      initRound();
      // Set only after the first round is fully placed.
      mIsGameInit = true;
      Log.d(TAG, "Init match end");
   }

   private void initRound() {
      Log.d(TAG, "Init game start");
      mIsEndPhase = false;
      // Put everything to 0
      mOutCount = 0;
      // Bases are cleared before players are placed, because defense placement claims bases again.
      resetBasesVar();
      // clear all players
      resetAllPlayersPositionAndVar();
      // init throw
      initThrow();
      Log.d(TAG, "Init game end _ BASEBALL_STATE_START_THROW_0");
   }

   private void resetBasesVar() {
      for (Base b : mField.getBases()) {
         b.isOccupedByReceiver = false;
         b.isOccupedByRunner = false;
         b.receiver = null;
      }
   }

   private void resetAllPlayersPositionAndVar() {
      for (BaseballPlayer bp : playersList) {
         // -50 keeps unused players off the canvas. onWhichBase -2 marks "on no base", the same
         // value runnerWinPoint uses.
         bp.x = -50;
         bp.y = -50;
         bp.isOnField = false;
         bp.isOut = false;
         bp.isHoldingBall = false;
         bp.onWhichBase = -2;
         bp.onBase = false;
      }
   }

   public void setStartingPosition(BaseballTeam team) {
      if (team.isOffense()) {
         setNextStriker();
      } else {
         setDefensePosition(team);
      }
   }

   // TODO: position a enlever -> roles + when defense -> random dans la liste
   private void setDefensePosition(BaseballTeam team) {
      // Thrower
      BaseballPlayer player = team.getThrower(roles.throwerRole);
      player.isOffense = false;
      player.isOut = false;
      player.isOnField = true;
      player.isHoldingBall = true;
      player.currentRole = roles.throwerRole;
      // Positions are stored as percentages of the canvas. On an 800 px wide canvas, x = 25 gives
      // 200.
      player.x = (int) (mBaseballView.getCanvasWidth() * team.getThrowerPosition().x / 100.0F); // PB FIXMEPB: set dimension
      player.y = (int) (mBaseballView.getCanvasHeight() * team.getThrowerPosition().y / 100.0F);
      // Others
      int nextBaseIndex = 0;
      // Receivers are list entries 1 to 8, so each team list needs at least 9 players.
      for (int i = 0; i < 8 ; i++) {
         BaseballPlayer bp = team.getPlayersList().get(i + 1);
         bp.isOut = false;
         bp.onBase = false;
         bp.isOnField = true;
         bp.isOffense = false;
         bp.isHoldingBall = false;
         bp.currentRole = roles.receiverRole;
         bp.x = (int) (mBaseballView.getCanvasWidth() * team.getReceiverPosition(i).x / 100.0F); // PB FIXMEPB: set dimension
         bp.y = (int) (mBaseballView.getCanvasHeight() * team.getReceiverPosition(i).y / 100.0F);

         // A receiver is tied to at most one base, the first one it collides with.
         for (Base b : mField.getBases()) {
            if (Collision.collision(b, bp)) {
               bp.onBase = true;
               bp.onWhichBase = nextBaseIndex;
               mField.getBases()[nextBaseIndex].receiver = bp;
               mField.getBases()[nextBaseIndex].isOccupedByReceiver = true;
               nextBaseIndex++;
               break;
            }
         }
      }
   }

   public void resetBallPosition() {
      //Thrower
      BaseballPlayer p = getDefenseTeam().getThrower(roles.throwerRole);
      // Init the ball on the thrower hand
      mBall.x = p.x;
      mBall.y = p.y;
      mBall.isInHand = true;
      mBall.isOnBase = false;
      mBall.isGoingToBase = false;
      mBall.onBase = -1;
      mBall.isGoingToWhichBase = -1;
      mBall.isHitingWall = false;
   }

   public void setNextStriker() {
      BaseballTeam offTeam = getOffenseTeam();
      BaseballPlayer bp = offTeam.getNextStriker(roles.strikerRole); // FIXMEPB: trouver une autre maniere enlevant ce outrole en dur
      bp.isOnField = true;
      bp.currentRole = roles.strikerRole;
      bp.isOffense = true; // PB FIXME: trouver mieux, c'etait du au debogueur
      bp.x = mBaseballView.getCanvasWidth() / 2;
      // The striker stands at the horizontal centre, 20 px above the bottom of the canvas.
      bp.y = mBaseballView.getCanvasHeight() - 20;
   }

   public BaseballTeam getOffenseTeam() {
      // Offense is decided only by team A's flag, so the two teams must always hold opposite
      // roles.
      return mTeamA.isOffense() ? mTeamA : mTeamB;
   }

   public BaseballTeam getDefenseTeam() {
      return mTeamA.isOffense() ? mTeamB : mTeamA;
   }

   public boolean eliminateRunnersNotOnBase() {
      boolean isEliminated = false;
      BaseballTeam teamOff = getOffenseTeam();
      BaseballPlayer striker = teamOff.getCurrentStriker(roles.strikerRole);
      if (striker != null) {
         // The striker matches when the ball is on the base two above its onWhichBase. With
         // onWhichBase still at the reset value -2, that is base index 0.
         if (striker.onWhichBase + 2 == mBall.onBase ) { // FIXME 1st+2nd bug on eliminate
            isEliminated = eliminateRunner(striker);
         }
      }
      ArrayList<BaseballPlayer> l = teamOff.getRunnersList(roles.runnerRole);
      if (l != null) {
         for (BaseballPlayer p : l) {
            // A runner is out when the ball reached the base just ahead of it while the runner is
            // not standing on a base.
            if (p.onWhichBase + 1 == mBall.onBase && ! p.onBase) {
               isEliminated = eliminateRunner(p);
            }
         }
      }
      return isEliminated;
   }

   private boolean eliminateRunner(BaseballPlayer p) {
      p.currentRole = roles.outRole;
      p.isOut = true;
      p.isOnField = false;
      mGameRunnable.removeContinousBaseRunEvent(p);
      p.x = 0;
      p.y = 0;
      mOutCount++;
      // Check if the player's team reach the maximum out authorized
      if (mOutCount == MAX_OUT_COUNT) {
         mIsEndPhase = true;
      }
      Log.d(TAG, "player " + p.value + " OUT");
      return true; // eliminated
   }

   /**
    * Check if all the player are on base
    */
   public boolean isRunPhaseOver() {
      boolean result = false;
      BaseballTeam teamOff = getOffenseTeam();
      // The striker must be on base
      if (teamOff.getCurrentStriker(roles.strikerRole) == null) {
         ArrayList<BaseballPlayer> l = teamOff.getRunnersList(roles.runnerRole);
         if (l.size() > 0) {
            // All players must be on base
            for (BaseballPlayer bp : l) {
               if (!bp.onBase) {
                  // player not yet in his base
                  return result;
               }
            }
            // all is good now if ball is really on base
            result = mBall.isOnBase;
         } else {
            Log.d(TAG, "RUN OVER");
            result = true;
         }
      }
      return result;
   }

   public boolean updateThrowToBaseEvent(ThrowToBaseEvent event) {
      // Called once per step of a throw to a base. It returns false until the ball collides with
      // the target base.
      boolean result = true; // true once the ball reached the base
      mBall.isOnBase = false;
      mBall.isInHand = false;
      mBall.isGoingToBase = true;
      mBall.isGoingToWhichBase = event.baseIndex;

      Base b = mField.getBases()[event.baseIndex];
      if (Collision.collision(mBall, b)) {
         Log.d(TAG, "Ball arrived on base");
         mBall.isGoingToBase = false;
         mBall.isOnBase = true;
         mBall.onBase = event.baseIndex;
         mBall.isGoingToWhichBase = -1;

         mBall.isInHand = true;
         // If no receiver guards the base, the closest defender is assigned to it and takes the
         // ball.
         if (b.receiver == null) {
            // No receiver on that base: the closest one catches the ball
            b.receiver = getClosestReceiver(b.x, b.y);
            b.isOccupedByReceiver = true;
         }
         mGameRunnable.receiverCatchInAirAnim(b.receiver, R.raw.catch_ball_low); // FIXME: voir comment jouer d'autres sons ? le bruit puis le point tout de suite ???
         // the ball is in the hand of the player
         b.receiver.isHoldingBall = true;
         mBall.x = b.receiver.x;
         mBall.y = b.receiver.y;
      } else {
         result = false;
      }
      return result;
   }

   public void setGoodStrike() {
      mBallHasBeenStrike = true;
      setBaseballState(BASEBALL_STATE_START_STRIKING);
   }

   public void setFailedStrike() {
   }

   public void prepareSwitch() {
      mSwitchCount++;
      Log.e(TAG, "switch count = " + mSwitchCount);
      // End phase
      if (mSwitchCount % 2 == 0) {
         mCurrentRound++;
         if (mCurrentRound > mNumberOfRound) {
            setBaseballState(GameRules.BASEBALL_STATE_END_MATCH);
            // Returning here leaves the state at END_MATCH, so no SWITCH is requested after the
            // last round.
            return;
         }
         ((GameActivity)mContext).setCurrentRound(mCurrentRound);// TODO: passer par l'interface EventCallBack...
      }
      // switch
      setBaseballState(GameRules.BASEBALL_STATE_SWITCH);
   }

   public void switchOffenseDefense() {
      if (mIa1 != null) {
         mIa1.switchIaOffenseDefense();
      }
      if (mIa2 != null) {
         mIa2.switchIaOffenseDefense();
      }
      // The end-phase flag is cleared before initRound places both teams in their new roles.
      mIsEndPhase = false;
      if (mTeamA.isOffense()) {
         mTeamA.setDefense();
         mTeamB.setOffense();
      } else {
         mTeamA.setOffense();
         mTeamB.setDefense();
      }
      initRound();
   }

   public boolean updateGamePhaseThrowing() {
      BaseballTeam teamOff = getOffenseTeam();
      BaseballPlayer p = teamOff.getCurrentStriker(roles.strikerRole);
      boolean doNext = true;// check that the ball didn't pass over  if not do an other loop

      if (!mBallHasBeenStrike) {
         // Index 3 is the base the throw is judged against.
         Base marbre = mField.getBases()[3];
         // The throw fails if the ball hit the wall, or if it has passed the plate's y while lying
         // wholly left or right of the plate (ball and plate edges do not overlap).
         if (mBall.isHitingWall || (mBall.y >= marbre.y && (mBall.x + mBall.r < marbre.x - marbre.r || mBall.x - mBall.r > marbre.x + marbre.r))) {
            //Try again
            throwerFailed();
            doNext = false;
            Log.d(TAG, "Thrower miss");
         } else if (mBall.y > p.y) {
            Log.d(TAG, "Striker miss");
            // The ball is going too far
            mStrikeMissCount++;
            setBaseballState(BASEBALL_STATE_END_THROW_STRIKER_MISSED);
            SoundManager.getInstance().playSound(R.raw.catch_ball_loud);
            // On the third miss the striker is out and both miss counters restart for the next
            // striker. The third out ends the phase.
            if (mStrikeMissCount >= 3) { // FIXMEPB: 3 a parametrer
               Log.d(TAG, "Striker out, count = " + mOutCount);
               p.isOut = true;
               p.isOnField = false;
               p.currentRole = roles.outRole;
               mStrikeMissCount = 0;
               mMissThrowCount = 0;
               mOutCount++;
               doNext = false; // FIXMEPB: pb 1st ne se lance pas+ l'out ne prends qu'un seul coup
               mGameRunnable.displayOutNotification(false);
               if (mOutCount == MAX_OUT_COUNT) { // FIXME: count fait 1 a 2 nimp !!
                  setBaseballState(BASEBALL_STATE_END_PHASE);
               } else {
                  setBaseballState(BASEBALL_STATE_INIT_THROW);
               }
            }
         }
      }
      return doNext;
   }

   public boolean updateRunningPhase() {
      boolean result = false;
      boolean retVal = true;
      // Check if the ball fall on ground or get out the screen
      if ( (mBall.x < 0 || mBall.y <= 0 || mBall.x > mBaseballView.getCanvasWidth()) && (mBall.z > BaseballField.WALL_HEIGHT)) {
         // Home run ! Ball is out the field !!
         updateHomeRun();
         // Height and vertical speed are zeroed so the ball does not keep flying after the home
         // run is scored.
         mBall.z = 0;
         mBall.vaz = 0;
      } else {
         if (mBall.isOnBase) {
            // The ball reached a base and is held by the receiver
            mBall.isGoingToBase = false;
             mBall.isGoingToWhichBase = -1;
             mBall.isInHand = true;
            // Check if there is a player to eliminate
            if (eliminateRunnersNotOnBase()) {
               if (mGameRunnable.mIsTutorial && (getTeamA().isOffense()) && (! mGameRunnable.mHasBeenAlreadyRunnerEliminatedOff)) {
                  showEliminatedTuto( mGameRunnable.mTutoOffIsRunnerEliminated, R.array.tutoOffPartRunnerEliminated);
                  // Returns false while the tutorial is shown, so no further base running events
                  // run until it is closed.
                  return result; // waiting tuto done
               } else if (mGameRunnable.mIsTutorial && (! getTeamA().isOffense()) && (! mGameRunnable.mHasBeenAlreadyRunnerEliminatedDef)) {                  
                  showEliminatedTuto( mGameRunnable.mTutoDefIsRunnerEliminated, R.array.tutoDefPartRunnerEliminated);
                  return result;
               } else {
                  mGameRunnable.displayOutNotification(true); // teamoffense a perdu
               }
            }
            // A ball held on a base stops the base running events, even if the phase goes on.
            retVal = false; // do not continue if ball is on base not to continue baserunning events
         }

         // Check if the game phase is over or continue
         if (mIsEndPhase) {
            setBaseballState(BASEBALL_STATE_END_PHASE);
         } else if (isRunPhaseOver()) {
            setBaseballState(BASEBALL_STATE_INIT_THROW);
            mBall.isGoingToBase = false;
            retVal = false;
         }
         result = retVal;
      }
      return result;
   }

   private void showEliminatedTuto(AtomicBoolean eliminatedFlag, int arrayId) {
      mGameRunnable.mIsCancelableTask = true;
      // Stores the state to resume once the tutorial closes: the end of the phase after the third
      // out, a new throw if everyone is settled, otherwise more base running.
      if (mIsEndPhase) {
         mGameRunnable.mStateBeforeTuto = BASEBALL_STATE_END_PHASE;
      } else if( isRunPhaseOver()) {
         mGameRunnable.mStateBeforeTuto = BASEBALL_STATE_INIT_THROW;
      } else {
         mGameRunnable.mStateBeforeTuto = BASEBALL_STATE_RUNNING_BASE_RUN;
      }
      setBaseballState(BASEBALL_STATE_WAIT_TUTO);
      // launch tutorial
      mGameRunnable.doTutorialTask(10000, null, eliminatedFlag, arrayId); // launch usual tuto
   }

   private void updateHomeRun() {
      setBaseballState(BASEBALL_STATE_HOMERUN);
      mLastHomerunPoints = 0;

      // Check if the striker is on base
      BaseballPlayer striker = getOffenseTeam().getCurrentStriker(roles.strikerRole);
      if (striker != null) {
         mLastHomerunPoints = 1;
         runnerWinPoint(striker);
      }

      // Then make all the runners to win 1 point
      List<BaseballPlayer> runners = getOffenseTeam().getRunnersList(roles.runnerRole);
      // Reported points are the striker (if still present) plus every runner. Each of them also
      // scores through runnerWinPoint.
      mLastHomerunPoints += runners.size();
      for (BaseballPlayer bp:runners) {
         // A runner with onWhichBase -1 has no base to free, and the guard keeps the base array
         // index valid.
         if (bp.onWhichBase != -1) {
            Base base = mField.getBases()[bp.onWhichBase];
            base.receiver = null;
            base.isOccupedByRunner = false;
         }

         runnerWinPoint(bp);
      }
   }
   
   // Setter & Getter
   public int getBaseballState() {
      return mBaseballState;
   }

   public void setBaseballState(int baseballState) {
      mBaseballState = baseballState;
   }
   
   public Ball getBall() {
      return mBall;
   }

   public boolean isBallInReceiverHand() {
      return mBall.isInHand;
   }

   public boolean isSwitchOffenseDefense() {
      return mIsEndPhase;
   }

   public boolean isBallOnBase() {
      return mBall.isOnBase;
   }

   public BaseballField getField() {
      return mField;
   }

   public ArrayList<BaseballPlayer> getBaseballPlayersList() {
      return playersList;
   }

   public BaseballPlayer getClosestReceiver(float x, float y) {
      // Find the closest receiver in order to compute the distance to do to catch the ball
      return ( !mTeamA.isOffense() )? mTeamA.getReceiverCloseTo(x, y, roles.receiverRole):mTeamB.getReceiverCloseTo(x, y, roles.receiverRole);
   }

   public int getCurrentPhase() {
      return mCurrentRound;
   }

   public int getNumberOfPhase() {
      return mNumberOfRound;
   }

   public void updatePoint() {
      getOffenseTeam().giveOnePoint();
      mGameRunnable.displayPointNotification();
   }

   public void throwerFailed() {
      mBall.isHitingWall = false;
      mMissThrowCount++;
      // PBFIXME: 4 a revoir
      if (mMissThrowCount == 4) { // FIXME: delete 4 but pb of ia, it reput the striker in the same position ...
         giveBase(getOffenseTeam().getCurrentStriker(roles.strikerRole), 0);
         mMissThrowCount = 0;
         mStrikeMissCount = 0;
         setBaseballState(BASEBALL_STATE_END_THROW_FAILED_4_TIMES);
      } else {
         setBaseballState(BASEBALL_STATE_END_THROW_FAILED);
      }

   }

   /**
    * Forced advance. If the target base already holds a runner, that runner is pushed one base
    * further first, recursively. Reaching index 3 scores a point instead of occupying a base.
    */
   private void giveBase(BaseballPlayer bp, int baseIndex) {
      // Index 3 is the last base. Bases 0..2 are the ones a runner can stand on.
      if (baseIndex == 3) {
         runnerWinPoint(bp);
      } else {
         Base[] base = mField.getBases();
         if (base[baseIndex].isOccupedByRunner) {
            for (BaseballPlayer p : getOffenseTeam().getRunnersList(roles.runnerRole)) {
               if (p.onWhichBase == baseIndex) {
                  giveBase(p, baseIndex + 1);
               }
            }
         }
         base[baseIndex].isOccupedByRunner = true;
         base[baseIndex].receiver = bp;
         bp.onBase = true;
         bp.onWhichBase = baseIndex;
         bp.currentRole = roles.runnerRole;
         bp.va = (float) base[baseIndex].angle;
         bp.x = base[baseIndex].x;
         bp.y = base[baseIndex].y;
      }
   }

   public void setIa1(IA ia) {
      mIa1 = ia;
   }

   public void setIa2(IA ia) {
      mIa2 = ia;
   }



   public boolean isGameInit() {
      return mIsGameInit;
   }

   public GameEvent throwBall(GameEvent event, int angle) {
      MotionEngine.getInstance().generateLaunch(mBall, getDefenseTeam().getThrower(roles.throwerRole), angle);
      // Change state for base running events
      setBaseballState(GameRules.BASEBALL_STATE_RUNNING_THROW);
      mBall.isInHand = false;
      BaseballPlayer thrower = getDefenseTeam().getThrower(roles.throwerRole);
      thrower.isHoldingBall = false;
      // update ball position immediatly
      BallMoveEvent nextBallMoveEvent = updateBallPosition((BallMoveEvent)event);
      // update ball animation
      thrower.currentAnimation = BaseballPlayer.ANIMATION_THROWER_RECEIVER_THROW_ACTION; // FIXMEPB: set constant by rows
      return nextBallMoveEvent;

   }

   public BallMoveEvent updateBallPosition(BallMoveEvent bme) {
      BallMoveEvent nextEvent = null;
      // update ball
      if( ! mBall.isInHand) {
         // Returns null when the ball is in hand, hits the wall or has stopped. Otherwise it
         // returns a new event of the same kind to keep it moving.
         MotionEngine.getInstance().updateMotion(mBall);

         if (mBall.isHitingWall) {
            SoundManager.getInstance().playSound(R.raw.floor_ball_hit_wall);
         } else {
            // A negative z means the ball touched the ground. The grass sound plays once and is
            // armed again only when the ball stops.
            if (mBall.z < 0 && mPlaySoundBallRollOnFloor) {
               SoundManager.getInstance().playSound(R.raw.floor_ball_hit_grass);
               mPlaySoundBallRollOnFloor = false; // to make of different sound
            } else if (mBall.vr <= 0) {
               // ball stands
               mPlaySoundBallRollOnFloor = true; // to reinit the roll ball sound
               return nextEvent;
            }

            if (bme instanceof ThrowToBaseEvent) {
               // Only the target base index carries over for a throw to a base. Angle and speed
               // are passed as 0.
               nextEvent = new ThrowToBaseEvent(0, 0, ((ThrowToBaseEvent)bme).baseIndex);
            } else {
               nextEvent = new BallMoveEvent(bme.angle, bme.speed);
            }
         }

      }
      // no next event when the ball stands or hits the wall
      return nextEvent;
   }

   public BaseballTeam getIaTeam() {
      // If both teams are IA, team A is returned. Null means no IA team.
      return mTeamA.isIa() ? mTeamA : mTeamB.isIa() ? mTeamB : null;
   }

   /**
    * Places the players and resets the counters for the next throw.
    */
   public void initThrow() {
      //Reset the striking phase to false
      setStartingPosition(mTeamA);
      setStartingPosition(mTeamB);
      mStrikeMissCount = 0;
      mMissThrowCount = 0;
      mBallHasBeenStrike = false;
      // A new throw always restarts the miss counters and the strike flag.
      setBaseballState(BASEBALL_STATE_START_THROW_0);
   }


   public void runnerWinPoint(BaseballPlayer bp) {
      updatePoint();
      bp.currentRole = roles.winnerRole;
      bp.isOnField = false;
      bp.onWhichBase = -2;
   }

   public int getLastHomerunPoints() {
      return mLastHomerunPoints;
   }

   public void resetLastHomerunPoints() {
      mLastHomerunPoints = 0;
   }

   /** Glad to be called only by GameRunnable except exceptionnal
    * @return TeamA
    */
   public BaseballTeam getTeamA() {
      return mTeamA;
   }

   /** Glad to be called only by GameRunnable except exceptionnal
    * @return TeamB
    */
   public BaseballTeam getTeamB() {
      return mTeamB;
   }

   public boolean updateStrikeEventCollision(StrikeEvent event, Ball ball) {
      BaseballPlayer bp = getOffenseTeam().getCurrentStriker(roles.strikerRole);

      // Ensure that the player have not hit the ball too early

      if (event.pressedTime < mMinPressedTime) {
         Log.d(TAG, "strike too early or too late, t = " + event.pressedTime);
      } else {

         // the ball is hit when it lies in the ring between rMin and rMax around the striker

         float rMax = mRmaxStrike;
         float rMin = mRminStrike;
         float a = bp.x;
         float b = bp.y;
         float ax, by, rBest, rRes;
         ax = ball.x - a;
         by = ball.y - b;

         rBest = (rMax + rMin) / 2.0F;
         float inBatCirle = ax * ax + by * by;
         rRes = (float) Math.sqrt(inBatCirle);
         // Both ring edges count as a hit. A ball closer than rMin is treated as being on the
         // player and is not hit.
         if ( rRes <= rMax && rRes >= rMin) {
            // The ball should be hit
            Log.d(TAG, "It's a strike !!");

            // Maps the hit distance inside the ring to a launch elevation. With rMin 20 and rMax
            // 60, rBest is 40, so rRes 40 gives 45, rRes 60 (outer edge) gives 0 and rRes 20
            // (inner edge) gives 90. The divisor is half the ring width, so rMax must differ from
            // rMin.
            float angleZ = 45 * (1 - (rRes - rBest) / (rMax - rBest) ); // 45 when the ball is in the middle of the ring

            Log.d(TAG, "angle z = " + angleZ);
            // The horizontal angle follows the elevation: 45 gives 270, and the full 0..90 range
            // of angleZ gives 315 down to 225.
            float va = 315 - angleZ;
            Log.d(TAG, "angle va = " + va);
            Log.d(TAG, "speed = " + (float)event.pressedTime);
            MotionEngine.getInstance().updateBallOnStrike(ball, bp, va, angleZ, event.pressedTime); // FIXMEPB: angleZ < 30 lorsque proche du bord !!!

            // Sound choice depends on elevation and press time. Within 5 degrees of 45 with a
            // press over 800 gives the loud hit, within 25 degrees with a press over 600 the
            // normal one, and anything else the failed-hit sound.
            if (angleZ > 40 && angleZ < 50 && event.pressedTime > 800) {
               SoundManager.getInstance().playSound(R.raw.metalbathit_loud);
            } else if (angleZ > 20 && angleZ < 70 && event.pressedTime > 600) {
               SoundManager.getInstance().playSound(R.raw.metal_bat_normal);
            } else {
               SoundManager.getInstance().playSound(R.raw.metal_bat_hit_fail);
            }
            return true;
         } else {
            Log.d(TAG, "outside the circle or on player, equation = " + Math.sqrt(inBatCirle) + ", rMax = " + rMax + ", rMin = " + rMin);
         }
      }
      return false;
   }

   public void addOneMorePhase() {
      // add one more round
      mNumberOfRound++;
      // FIXMEPB: remonter l'info onscreen en faisant un event a travers le layer ???
   }
   
   
}
