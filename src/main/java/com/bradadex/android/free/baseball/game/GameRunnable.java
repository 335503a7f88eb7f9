/*
 * Runs one baseball match on an Android surface. A Handler loop reposts run() each frame. run()
 * moves through a small state machine (loading, play, running, pause, game over), drains a
 * concurrent queue of GameEvent objects into GameRules, and redraws BaseballView when the redraw
 * flag is set. A java.util.Timer runs the gauge sweeps, player animations and timed notices, which
 * flip the draw flags the view reads. Tasks kept in activeTaskList are cancelled on pause and
 * rebuilt with their remaining delay on unpause. IA instances run on their own threads, started
 * when play begins; tutorial lessons park the rules in WAIT_TUTO until manageTutorialVar restores
 * the saved state.
 */
package com.bradadex.android.free.baseball.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.Collision;
import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.engine.IA;
import com.bradadex.android.free.baseball.engine.MotionEngine;
import com.bradadex.android.free.baseball.engine.SoundManager;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballField;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.BaseballTeam;
import com.bradadex.android.free.baseball.game.backend.CountryTeam;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.game.event.BallMoveEvent;
import com.bradadex.android.free.baseball.game.event.BaseRunEvent;
import com.bradadex.android.free.baseball.game.event.ContinousBaseRunEvent;
import com.bradadex.android.free.baseball.game.event.ContinousReceiverRunEvent;
import com.bradadex.android.free.baseball.game.event.GameEvent;
import com.bradadex.android.free.baseball.game.event.GaugeEndThrowEvent;
import com.bradadex.android.free.baseball.game.event.GaugeStartStrikeEvent;
import com.bradadex.android.free.baseball.game.event.GaugeStartThrowEvent;
import com.bradadex.android.free.baseball.game.event.GenerateThrowToBaseEvent;
import com.bradadex.android.free.baseball.game.event.ReceiverRunEvent;
import com.bradadex.android.free.baseball.game.event.StrikeEvent;
import com.bradadex.android.free.baseball.game.event.ThrowToBaseEvent;
import com.bradadex.android.free.baseball.game.task.BecomeRunnerAnimationTask;
import com.bradadex.android.free.baseball.game.task.CatchInAirAnimationTask;
import com.bradadex.android.free.baseball.game.task.CatchOnGroundAnimationTask;
import com.bradadex.android.free.baseball.game.task.HomeRunTaskNotification;
import com.bradadex.android.free.baseball.game.task.MyTimerTask;
import com.bradadex.android.free.baseball.game.task.OnePointTaskNotification;
import com.bradadex.android.free.baseball.game.task.StrikerMissTaskNotification;
import com.bradadex.android.free.baseball.game.task.SwitchTaskNotification;
import com.bradadex.android.free.baseball.game.task.ThrowFailedFourTimesTaskNotification;
import com.bradadex.android.free.baseball.game.task.ThrowFailedTaskNotification;
import com.bradadex.android.free.baseball.game.task.ThrowingAnimationTask;
import com.bradadex.android.free.baseball.game.task.TieAddPhaseTaskNotification;
import com.bradadex.android.free.baseball.game.task.TutorialTask;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameRunnable implements Runnable {

    private static final String TAG = GameRunnable.class.getSimpleName();
    /**
     * When either test flag is true, TEST_MODE is true too. The constructor then starts the
     * tutorial with lesson part 1 off, every later part flag and every progress flag already on,
     * and the defensive lessons following TESTING_DEF_TUTO alone. With both flags false the
     * tutorial starts from part 1.
     */
    private static final boolean TESTING_GAME_OVER = false;
    private static final boolean TESTING_DEF_TUTO = false;
    private static final boolean TEST_MODE = TESTING_GAME_OVER | TESTING_DEF_TUTO;
    private int accessCounter = 0;
    
    /**
     * Target frame period in milliseconds. 1000 / 30 is integer division, so it is 33 ms, about 30
     * fps. run() switches it to 500 ms while paused, while a tutorial lesson waits, or when a
     * frame has nothing to redraw.
     */
    private long mDelay = 1000 / 30;
    /**
     * Base value unPause uses to compute mPausedDelay. Any negative result is clamped to 0 before
     * it is used as a start delay for a gauge task.
     */
    private long mMaxThrowDelay = 5000;
    
    /**
     * Start delay for the throw and strike gauge sweeps. It stays 0 until unPause sets it, and is
     * clamped at 0 before scheduling.
     */
    private long mPausedDelay = 0;
    /**
     * Sum of all paused milliseconds in the match. initGame resets it, and unPause adds each pause
     * length.
     */
    private long deltaPausedTime = 0;
    /**
     * Wall-clock time when pause() ran. pause() and unPause() both measure the remaining task
     * delays and the pause length from it.
     */
    private long mLastPauseTime;
    /**
     * Wall-clock start of the current frame. run() subtracts it from the time after drawing to
     * know how much of mDelay is left.
     */
    private long mNowTime = 0;

    // tasks and conditions
    // BEGIN header and members for task and conditions
    private Timer mTimer = null;
    
    /**
     * Repeating 16 ms task that sweeps mAngle for the throw gauge. Non-null exactly while a sweep
     * is scheduled, so a second GaugeStartThrowEvent cannot start a parallel sweep.
     */
    private TimerTask mGenerateThrowTask = null;
    /**
     * Repeating 16 ms task that recomputes mStrikerGaugeValue. Non-null while the sweep runs;
     * StrikeEvent and the START_THROW_0 reset cancel it and set it to null.
     */
    private TimerTask mGenerateStrikeGaugeTask;
    /**
     * Created lazily on the first failed throw and then reused. unPause replaces it with a copy
     * when it was pending during a pause.
     */
    private ThrowFailedTaskNotification throwFailedTask = null;

    /**
     * Notice and animation tasks that derive from MyTimerTask. They carry executionTime and delay,
     * so pause() can compute how long each had left and unPause() can schedule a copy with that
     * remaining time.
     */
    private MyTimerTask mThrowFailedFourTimesTask = null;
    private MyTimerTask mStrikerMissTask = null;
    private TimerTask mDisplayOutTask = null;
    private MyTimerTask mSwitchTask = null;
    private MyTimerTask mHomerunTask = null;
    private MyTimerTask mTieTask = null;
    private MyTimerTask mOnePointTaskNotification = null;
    private MyTimerTask mCatchOnGroundAnimationTask;
    private MyTimerTask mCatchInAirAnimationTask;
    private MyTimerTask mBecomeRunnerAnimationTask;

    private MyTimerTask mThrowingAnimationTask;
    
    // strike
    private TimerTask mStrikeAnimation1 = null;
    /**
     * Second and third steps of the strike animation chain. Each step creates the next one, so
     * these fields are null until the previous step has run.
     */
    private TimerTask mStrikeAnimation2 = null;
    private TimerTask mStrikeAnimation3 = null;
    
    /**
     * Redraw request shared by the loop thread and the timer thread. run() draws only when it is
     * true and clears it after posting the canvas, so a task that changes anything visible must
     * set it.
     */
    private boolean mReDraw = false;
    /**
     * Draw flags the view reads to show the out, miss and failed-throw notices. Timer tasks and
     * the setters turn them off again.
     */
    private boolean mOutDraw = false;
    private Boolean mStrikerMissDraw = false;
    private boolean mThrowerMissDraw = false;
    private boolean mThrowerMiss4TimesDraw = false;
    /**
     * True from GaugeStartStrikeEvent until a strike or a throw reset, so the view draws the
     * striker gauge only during that window.
     */
    private boolean mIsStrikerGaugeDisplay = false;
    /**
     * Current striker gauge value, always between 0 and mGameRules.mMaxPressedTime. The
     * strike-gauge task writes it every 16 ms.
     */
    public long mStrikerGaugeValue;
    /**
     * Time base of the striker gauge, taken from the event timestamp that started the gauge. The
     * gauge value is the elapsed time since then, folded into range.
     */
    public long mGaugePreviousTime;

    /**
     * Checked at the start of each frame. When false, run() finishes the activity instead of
     * posting itself again, so setRunning(false) ends the loop on its next turn.
     */
    private volatile boolean mRun;

    /**
     * Game-level states held in mState. They are separate from the GameRules baseball states that
     * drive play inside STATE_RUNNING.
     */
    public static final int STATE_LOADING = -1;
    public static final int STATE_PLAY = 0;
    public static final int STATE_GAME_OVER = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_RUNNING = 3;

    /**
     * Volatile because timer tasks read it from the Timer thread to decide whether to advance a
     * gauge. setState() also requests a redraw on each change.
     */
    private volatile int mState;

    /**
     * Events from any thread enter through sendGameEvent. Only updateGameState polls them, under
     * the surface-holder lock. Continuous run events are put back each frame while they are
     * active.
     */
    private ConcurrentLinkedQueue<GameEvent> mEventQueue = new ConcurrentLinkedQueue<GameEvent>();

    private Context mContext;
    /**
     * View that draws each frame and supplies the canvas size, readiness and gauge objects used by
     * the tutorial.
     */
    private BaseballView mBaseBallView;
    /**
     * Source of the drawing canvas. It is also the lock that updateGameState and onSurfaceChanged
     * share, so a resize never interleaves with an update.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * mIa1 holds the only IA when a single team is IA-driven, whichever team that is. mIa2 is set
     * only when both teams are IA-driven, and then mIa1 is team A's.
     */
    private IA mIa1;
    private IA mIa2;
    private boolean mIsInBackground = false;
    private boolean mHasBeenDestroyed = true;
    private boolean mIsSwitchSideDraw = false;
    private boolean mIsHomerunDraw = false;
    private boolean mIsTieAddPhaseDraw = false;
    
    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread. run()
     * therefore executes on that thread, and the constructor must run on a thread with a Looper.
     */
    private Handler mLoopHandler = new Handler();

    /**
     * Throw-gauge angle. The sweep task adds one every 16 ms and wraps with modulo 160, and a wrap
     * to 0 restarts at 20. The values cycle 20 through 159, one full sweep of 140 steps taking
     * about 2.24 s. GaugeEndThrowEvent passes the event's own angle to throwBall and resets this
     * to 20.
     */
    public int mAngle = 20;

    /**
     * At most one receiver moves at a time: this event is re-queued every RUNNING_BASE_RUN frame
     * until updateReceiverRunEvent or a new throw to base sets it to null.
     */
    private ContinousReceiverRunEvent continousReceiverEvent = null;
    /**
     * One continuous run per runner, keyed by player, so a second BaseRunEvent cannot start a
     * duplicate run for the same player. Entries leave when the runner reaches its base, through
     * removeContinousBaseRunEvent, or all at once on START_THROW_0.
     */
    private HashMap<BaseballPlayer, ContinousBaseRunEvent> continousBaseRunEventMap = new HashMap<BaseballPlayer, ContinousBaseRunEvent>(4);

    /**
     * Result flags, set once in the END_MATCH branch and read through the is* getters when drawing
     * game over.
     */
    private boolean mIsTeamAWinner = false;
    private boolean mIsTeamBWinner = false;
    private boolean mIsStillTie = false;
    private boolean mIsTie = false;
    /**
     * True once the single extra phase for a tie has been added. A second tie at END_MATCH then
     * ends the match with mIsStillTie instead of adding another phase.
     */
    private boolean mIsPlayingAfterDraw = false;
    private boolean mIsGameOverDrawn = false;
    /**
     * History mode comes from the launch bundle. Only in that mode can stage 0 start the tutorial,
     * and only in that mode does a team A win write progress to SharedPreferences.
     */
    private boolean mIsHistoryMode = false;
    public boolean mIsTutorial = false;
    
    private GameRules mGameRules;
    private Thread mIaThread1;
    private Thread mIaThread2;
    /**
     * Which side a person controls, derived in the constructor from which teams are IA-driven.
     */
    private CountryTeam.WHO_IS_HUMAN mHumanState;
    /**
     * Remaining delay for each task cancelled by pause(). unPause() schedules a copy of each one
     * and then empties the map.
     */
    private HashMap<TimerTask, Long> mTaskToReschedule;
    /**
     * Timed tasks currently scheduled that pause() must freeze. Each entry must be a MyTimerTask,
     * since pause() casts every entry to read executionTime.
     */
    private ArrayList<TimerTask> activeTaskList;
    /**
     * Opponent key from the launch bundle. History-mode scores and unlocks are stored under keys
     * built from it.
     */
    private String mTeamBValue;
    
    // tuto vars
    private GameEvent restoreTutorialBallMoveEvent;
    /**
     * Set by manageTutorialVar after the safe and score lessons. On the next update it makes
     * restoreTutorialBallMoveEvent the ball move to resume, then resets itself.
     */
    private boolean doRestoreBallMvt = false; 
    /**
     * Fixed at construction, unlike mIsTutorial, which manageTutorialVar turns off when the
     * tutorial ends. This lets WAIT_TUTO still be managed afterwards.
     */
    private final boolean IS_TUTO;
    /**
     * Progress flags for the tutorial. Each one turns true once when its lesson has run, so that
     * lesson is not shown again.
     */
    public boolean mHasTutoRulesAndStrikeEnded;
    public boolean mHasTutoRunnerEnded;
    public boolean mHasBeenAlreadyMissFourTimes;
    public boolean mHasBeenAlreadyRunnerEliminatedOff;
    public boolean mHasBeenAlreadySafe;
    public boolean mHasBeenAlreadySwitch;
    public boolean mHasBeenAlreadyScored;
    public boolean mHasTutoThrowerEnded;
    public boolean mHasBeenAlreadyRunnerEliminatedDef;
    /**
     * Turned on when the side-switch lesson ends. It lets START_THROW_0 show the throwing lessons.
     */
    private boolean doDefTuto;
    
    /**
     * Lesson cursors for the offensive tutorial. The true flag marks the lesson to show next; the
     * doTutorial* helpers clear it and hand the next flag to the TutorialTask.
     */
    private AtomicBoolean mIsTutoPart1;
    private AtomicBoolean mIsTutoPart2;
    private AtomicBoolean mIsTutoPart3;
    private AtomicBoolean mIsTutoPart4;
    private AtomicBoolean mIsTutoPart5;
    private AtomicBoolean mIsTutoPart6;
    private AtomicBoolean mIsTutoPart7;
    private AtomicBoolean mIsTutoPart8;
    private AtomicBoolean mIsTutoPart9;
    private AtomicBoolean mIsTutoPart10;
    private AtomicBoolean mIsTutoPart11;
    private AtomicBoolean mIsTutoPart12;
    private AtomicBoolean mIsTutoPart13;
    private AtomicBoolean mIsTutoPart14;
    private AtomicBoolean mIsTutoPart15;
    private AtomicBoolean mIsTutoPart16;
    private AtomicBoolean mIsTutoPart17;
    private AtomicBoolean mIsTutoPart18;
    private AtomicBoolean mIsTutoPart19;
    private AtomicBoolean mIsTutoPart20;
    
    /**
     * Lesson cursors for the defensive throwing and receiving lessons, used the same way as the
     * part flags.
     */
    private AtomicBoolean mIsTutoDefThrowPart1;
    private AtomicBoolean mIsTutoDefThrowPart2;
    private AtomicBoolean mIsTutoDefReceivePart1;
    private AtomicBoolean mIsTutoDefReceivePart2;
    private AtomicBoolean mIsTutoDefReceivePart3;
    private AtomicBoolean mIsTutoDefReceivePart4;
    
    /**
     * manageTutorialVar treats null as no lesson on screen and then restores the state saved in
     * mStateBeforeTuto.
     */
    public TutorialTask mCurrentTutoTask;
    /**
     * Set to true by each helper that schedules a lesson, and set back to false when
     * manageTutorialVar ends a lesson.
     */
    public boolean mIsCancelableTask;
    /**
     * Completion signals set outside this class. manageTutorialVar consumes each one, resetting it
     * to false, and records the matching mHasBeenAlready flag.
     */
    public AtomicBoolean mTutoIsMissFourTimes;
    public AtomicBoolean mTutoOffIsRunnerEliminated;
    public AtomicBoolean mTutoDefIsRunnerEliminated;
    /**
     * Baseball state to return to when a lesson ends. It is always set before the rules are moved
     * to WAIT_TUTO.
     */
    public int mStateBeforeTuto;
    public boolean mHasTutoReceiverEnded;
    /**
     * Once true, manageTutorialVar turns mIsTutorial off for the rest of the match.
     */
    public AtomicBoolean mIsTutoOver;
    
    
    public AtomicBoolean mTutoIsSafe;
    public AtomicBoolean mTutoIsSwitch;
    public AtomicBoolean mTutoIsScore;
    
    public long mGaugeCurrentTime;
    
    
    /**
     * Builds the rules and decides which teams are IA-driven, creating but not starting their
     * threads. It reads the launch bundle for history mode and the tutorial stage, and registers
     * the match sounds. The context must be a GameActivity, since it is cast to one to read the
     * intent.
     */
    public GameRunnable(final Context context, final BaseballView baseball, final SurfaceHolder surfaceHolder) {
        mContext = context;
        mBaseBallView = baseball;
        mSurfaceHolder = surfaceHolder;
        mGameRules = new GameRules(context, baseball, this);

        BaseballTeam teamA = mGameRules.getTeamA();
        BaseballTeam teamB = mGameRules.getTeamB();
        // init ia here
        if (teamA.isIa()) {
            mIa1 = new IA(context, mGameRules, this, surfaceHolder, teamA.getIaLevel());
            mIa1.setTeam(teamA);
            mGameRules.setIa1(mIa1);
            mIaThread1 = new Thread(mIa1);
            mHumanState = CountryTeam.WHO_IS_HUMAN.B;
            if (teamB.isIa()) {
                mIa2 = new IA(context, mGameRules, this, surfaceHolder, teamB.getIaLevel());
                mIa2.setTeam(teamB);
                mGameRules.setIa2(mIa2);
                mIaThread2 = new Thread(mIa2);
                mHumanState = CountryTeam.WHO_IS_HUMAN.NONE;
            }
        } else {
            if (teamB.isIa()) {
                mIa1 = new IA(context, mGameRules, this, surfaceHolder, teamB.getIaLevel());
                mIa1.setTeam(teamB);
                mGameRules.setIa1(mIa1);
                mIaThread1 = new Thread(mIa1);
                mHumanState = CountryTeam.WHO_IS_HUMAN.A;
            } else {
                mHumanState = CountryTeam.WHO_IS_HUMAN.BOTH;
            }
        }

        // The first frame in STATE_LOADING calls checkLoading, which waits for the view to be
        // ready before play starts.
        this.setState(GameRunnable.STATE_LOADING);

        // BEGIN TASK INIT 
        mTaskToReschedule = new HashMap<TimerTask, Long>();
        // Timer tasks all run on the single background thread of this Timer, not on the Handler
        // thread that runs the frame loop.
        activeTaskList = new ArrayList<TimerTask>();
        mTimer = new Timer();
        // END TASK INIT
        
        Bundle bundle = ((GameActivity) mContext).getIntent().getBundleExtra(CountryTeam.BUNDLE_KEY);
        mIsHistoryMode = bundle.getBoolean(CountryTeam.HISTORY_MODE_KEY);
        mTeamBValue = bundle.getString(CountryTeam.TEAM_B_KEY);
        // manage tutorial
        if (mIsHistoryMode) {
            final int index = bundle.getInt(CountryTeam.STAGE_INT_KEY);
            // Stage index 0 of history mode is the tutorial stage; every other stage plays without
            // lessons.
            if (index == 0) {
                mIsTutorial = true;
            }
        }
        
        if (mIsTutorial) {
            // IS_TUTO is final and set on both branches, so the compiler guarantees it is assigned
            // exactly once.
            IS_TUTO = true;
            // With the test flags off, every progress flag starts false, so each lesson is shown
            // in turn.
            mHasTutoRulesAndStrikeEnded = TEST_MODE;
            mHasTutoRunnerEnded = TEST_MODE;
            mHasBeenAlreadyMissFourTimes = TEST_MODE;
            mHasBeenAlreadyRunnerEliminatedOff = TEST_MODE;
            mHasBeenAlreadySafe = TEST_MODE;
            mHasBeenAlreadySwitch = TEST_MODE;
            mHasBeenAlreadyScored = TEST_MODE;
            mHasTutoThrowerEnded = TEST_MODE;
            mHasBeenAlreadyRunnerEliminatedDef = TESTING_DEF_TUTO;
            doDefTuto = TESTING_DEF_TUTO;
            
            // Only part 1 starts true, so showRulesAndStrikeTutorial begins there and walks
            // forward one part per lesson.
            mIsTutoPart1 = new AtomicBoolean(!TEST_MODE);
            mIsTutoPart2 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart3 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart4 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart5 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart6 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart7 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart8 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart9 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart10 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart11 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart12 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart13 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart14 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart15 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart16 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart17 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart18 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart19 = new AtomicBoolean(TEST_MODE);
            mIsTutoPart20 = new AtomicBoolean(TEST_MODE);
            
            mIsTutoDefThrowPart1 = new AtomicBoolean(TESTING_DEF_TUTO);
            mIsTutoDefThrowPart2 = new AtomicBoolean(TESTING_DEF_TUTO);
            mIsTutoDefReceivePart1 = new AtomicBoolean(TESTING_DEF_TUTO);
            mIsTutoDefReceivePart2 = new AtomicBoolean(TESTING_DEF_TUTO);
            mIsTutoDefReceivePart3 = new AtomicBoolean(TESTING_DEF_TUTO);
            mIsTutoDefReceivePart4 = new AtomicBoolean(TESTING_DEF_TUTO);
            
            // Outside the tutorial these flag objects stay null. Every read of them must sit
            // behind an mIsTutorial or IS_TUTO check.
            mTutoIsMissFourTimes = new AtomicBoolean(TESTING_GAME_OVER);
            mTutoOffIsRunnerEliminated = new AtomicBoolean(TESTING_GAME_OVER);
            mIsTutoOver = new AtomicBoolean(TESTING_GAME_OVER);
            
            mTutoIsSafe = new AtomicBoolean(false);
            mTutoIsSwitch = new AtomicBoolean(false);
            mTutoIsScore = new AtomicBoolean(false);
            mTutoDefIsRunnerEliminated = new AtomicBoolean(TESTING_DEF_TUTO);
        } else {
            IS_TUTO = false;
        }

        // The sound manager is a shared singleton, initialised only the first time a match needs
        // it.
        final SoundManager sm = SoundManager.getInstance();
        if (!sm.isInit()) {
            sm.init(mContext);
        }
        sm.addSound(R.raw.metalbathit_loud);
        sm.addSound(R.raw.metal_bat_normal);
        sm.addSound(R.raw.metal_bat_hit_fail);
        sm.addSound(R.raw.catch_ball_loud);
        sm.addSound(R.raw.catch_ball_low);
        sm.addSound(R.raw.catch_ball_medium);
        sm.addSound(R.raw.throw_ball_receiver);
        sm.addSound(R.raw.throw_ball_thrower);
        sm.addSound(R.raw.floor_ball_hit_grass);
        sm.addSound(R.raw.floor_ball_hit_wall);
        sm.addSound(R.raw.ambient_noise_loose_crowd_disapointed);
        sm.addSound(R.raw.ambient_noise_win_crowd_cheer);
    }

    /**
     * One frame of the Handler loop. It advances the game state, draws if a redraw was requested,
     * then posts itself again so the next frame starts about mDelay after this one began. When
     * mRun is false it finishes the activity and stops posting.
     */
    @Override
    public void run() {
        boolean redrawAllowed = true;
        Canvas canvas = null;

        if (mRun) {
            /*
             * #########################################
             * Update part of the loop before drawing.
             */
            mNowTime = System.currentTimeMillis();
            
            /* Update the game state for the different STATE */
            if( mState == STATE_LOADING)
                checkLoading();
            else if (mState == STATE_PLAY) {
                // initGame moves the state to RUNNING, so it runs only once per match.
                initGame();
            } else if (mState == STATE_GAME_OVER) {
                // Game over keeps redrawing until mIsGameOverDrawn is set, then lets the loop idle
                // at 500 ms.
                mReDraw = mIsGameOverDrawn ? false : redrawAllowed;
            }
            else if (mState == STATE_RUNNING) {
                // Lesson bookkeeping runs only in the tutorial and only while a lesson holds the
                // rules in WAIT_TUTO. updateGameState then sees the restored state in the same
                // frame.
                if (IS_TUTO && (getGameRules().getBaseballState() == GameRules.BASEBALL_STATE_WAIT_TUTO)) {
                    manageTutorialVar();
                }
                updateGameState();
            }

            if(mReDraw) {            
                /*
                 * ###################################### Update part of
                 * the loop based on the new state
                 */
            if( (mState == STATE_PAUSE) || (getGameRules().getBaseballState() == GameRules.BASEBALL_STATE_WAIT_TUTO)) {
                // Paused or waiting on a lesson, nothing moves, so 500 ms (2 fps) is enough.
                mDelay = 500; // 2 fps
            } else {
                mDelay = 1000 / 30;
            }

            // The finally block posts the canvas even if drawing throws. That releases the surface
            // lock, which would otherwise block the next lockCanvas.
            try {
                canvas = mSurfaceHolder.lockCanvas(null);
                mBaseBallView.onDraw(canvas);
            } finally {
                if (canvas != null) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }

            // Cleared only after a draw, so a flag set by a timer task during drawing may be lost
            // until something sets it again.
            mReDraw = false;
            } else {
                // Nothing to draw this frame, so the next check comes 500 ms later.
                mDelay = 500;
            }

            // Time left in the frame. With mDelay 33 and a frame that took 10 ms, the next run is
            // posted after 23 ms. A frame over budget is still posted 1 ms later rather than run
            // at once, so other messages on the looper can run.
            long leftTime = mDelay - (System.currentTimeMillis() - mNowTime);
            if (leftTime > 0) {
                mLoopHandler.postDelayed(this, leftTime);
            } else {
                mLoopHandler.postDelayed(this, 1);
            }    
        } else {
            // Reached after setRunning(false); the activity is closed from the loop thread.
            finishActivity();
        }
    }
    
    private void doTestScenario() {
        accessCounter++;
    }

    private void finishActivity() {
        Log.d(TAG, "method finishActivity");
        ((GameActivity) mContext).finish();
    }

    /**
     * Clears leftover events and the pause bookkeeping, lets GameRules set up the match, starts
     * each IA thread, and switches to RUNNING. A Thread may be started only once, which holds
     * because the state leaves PLAY here.
     */
    private void initGame() {
        mEventQueue.clear();
        deltaPausedTime = 0;
        mNowTime = 0;

        mGameRules.initMatch();
        if (mIa1 != null) {
            mIa1.setRunning(true);
            mIaThread1.start();
        }

        if (mIa2 != null) {
            mIa2.setRunning(true);
            mIaThread2.start();
        }
        mReDraw = true;
        setState(GameRunnable.STATE_RUNNING);
    }
    
    /**
     * Applies one frame of game logic. It drains every queued event into GameRules, then takes the
     * single action for the current baseball state. Ball flight keeps going because each ball move
     * returns the next one in nextBallMoveEvent, and the state branch puts it back in the queue
     * for the following frame.
     */
    protected void updateGameState() {
        GameEvent event;
        int state;
        GameEvent nextBallMoveEvent = null;
        
        // After the safe or score lesson, the ball move saved before the lesson becomes the one to
        // resume.
        if (mIsTutorial && doRestoreBallMvt) {
            nextBallMoveEvent = restoreTutorialBallMoveEvent;
            doRestoreBallMvt = false;
        }
        
        synchronized (mSurfaceHolder) {
            // Any queued event may change what is shown, so one redraw is requested before
            // draining.
            if (mEventQueue.size() > 0) {
                mReDraw = true;
            }
            // Events offered during this loop, such as the ThrowToBaseEvent below, are picked up
            // by the same drain. Events re-queued by the state branch after the loop wait for the
            // next frame.
            while ((event = mEventQueue.poll()) != null) {
                // Only one throw-gauge sweep runs at a time. GaugeEndThrowEvent, or START_THROW_0
                // resetting the throw, cancels it and nulls the field so a new one can start.
                if (event instanceof GaugeStartThrowEvent) {
                    // The thrower stands ready even if a sweep is already running.
                    getGameRules().getDefenseTeam().getThrower(Roles.getInstance().throwerRole).currentAnimation = BaseballPlayer.ANIMATION_READY;
                    if (mGenerateThrowTask == null) {
                        mGenerateThrowTask = new TimerTask() {

                            @Override
                            public void run() {
                                if (mState == STATE_RUNNING) {
                                    mAngle++;
                                    mAngle %= 160;
                                    if (mAngle == 0) {
                                        mAngle = 20;
                                    }
                                    mReDraw = true;
                                }
                            }
                        };
                        
                        // mPausedDelay can be negative after an unpause, and Timer.schedule
                        // rejects a negative delay.
                        if (mPausedDelay < 0) {
                            mPausedDelay = 0;
                        }
                        
                        // Fixed-delay repetition every 16 ms, about 60 steps per second, starting
                        // after mPausedDelay.
                        mTimer.schedule(mGenerateThrowTask, mPausedDelay, 16);
                        // START_THROW_2 keeps the state branch redrawing every frame while the
                        // gauge sweeps.
                        getGameRules().setBaseballState(GameRules.BASEBALL_STATE_START_THROW_2);
                    }
                } else if (event instanceof GaugeStartStrikeEvent) {
                    mIsStrikerGaugeDisplay = true;
                    // The striker stands ready as soon as the gauge appears.
                    getGameRules().getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole).currentAnimation = BaseballPlayer.ANIMATION_READY;
                    if (mGenerateStrikeGaugeTask == null) {
                        mGenerateStrikeGaugeTask = new TimerTask() {

                            @Override
                            public void run() {
                                if (mState == STATE_RUNNING) {
                                    mReDraw = true;
                                    
                                    // gauge value bounces between 0 and mMaxPressedTime
                                    long tmpGaugeVal = System.currentTimeMillis() - mGaugePreviousTime;
                                    // The gauge value bounces between 0 and the maximum. With a
                                    // maximum of 1000 and 1300 ms elapsed, rest is 1 (odd), so the
                                    // value is 1000 - 300 = 700 and falling. At 2300 ms rest is 2
                                    // (even), so the value is 300 and rising. Up to exactly 1000
                                    // ms the raw elapsed time is used.
                                    if (tmpGaugeVal > mGameRules.mMaxPressedTime) {
                                        final int rest = (int) (tmpGaugeVal / mGameRules.mMaxPressedTime);
                                        if ((rest % 2) == 1) {
                                          mStrikerGaugeValue = mGameRules.mMaxPressedTime - (tmpGaugeVal % (mGameRules.mMaxPressedTime));
                                        } else {
                                            mStrikerGaugeValue = tmpGaugeVal % mGameRules.mMaxPressedTime;
                                        }
                                    } else {
                                        mStrikerGaugeValue = tmpGaugeVal;
                                    }
                                    
                                    
                                }
                            }
                        };

                        if (mPausedDelay < 0) {
                            mPausedDelay = 0;
                        }
                        // The value starts at 0 before the first task step, so the view never
                        // shows a value left from the last strike.
                        mStrikerGaugeValue = 0;
                        // The time base is the event's own timestamp, so delay in the queue counts
                        // as gauge time.
                        mGaugePreviousTime = event.eventTime;
                        mTimer.schedule(mGenerateStrikeGaugeTask, mPausedDelay, 16);
                    }
                } else if (event instanceof GaugeEndThrowEvent) {
                    // Stops the sweep; setting the field to null lets the next
                    // GaugeStartThrowEvent start a fresh one.
                    if (mGenerateThrowTask != null) {
                        mGenerateThrowTask.cancel();
                        mGenerateThrowTask = null;
                    }
                    getGameRules().getDefenseTeam().getThrower(Roles.getInstance().throwerRole).currentAnimation = BaseballPlayer.ANIMATION_THROWER_RECEIVER_THROW_ACTION;
                    // The throw animation task runs in parallel while throwBall launches the ball.
                    throwerWillWatch();
                    // The first ball move is kept in nextBallMoveEvent and queued by the
                    // RUNNING_THROW branch once updateGamePhaseThrowing returns true.
                    nextBallMoveEvent = getGameRules().throwBall(event, ((GaugeEndThrowEvent) event).angle);
                    mAngle = 20;

                    if (mIa1 != null) {
                        // The IA instance is woken after a throw; only mIa1 is woken here.
                        mIa1.wakeUpIa();
                    }
                } else if(event instanceof GenerateThrowToBaseEvent) {
                    // A throw to a base ends any receiver run in progress.
                    continousReceiverEvent = null;
                    int index = ((GenerateThrowToBaseEvent)event).index;
                    Base targetBase = getGameRules().getField().getBases()[index];
                    Ball ball = getGameRules().getBall();
                    // Nothing happens when the ball already sits on the target base.
                    if (ball.onBase != index) {
                        MotionEngine.getInstance().generateThrowToBaseLaunch(targetBase,ball, getGameRules().getClosestReceiver(ball.x, ball.y));
                        nextBallMoveEvent = new ThrowToBaseEvent(0,0, index);
                        // The throw is remembered so a tutorial lesson can resume it, and queued
                        // so the same drain starts it.
                        restoreTutorialBallMoveEvent = nextBallMoveEvent;
                        mEventQueue.offer(nextBallMoveEvent);
                    }
                    
                }else if (event instanceof ThrowToBaseEvent) {
                    // When updateThrowToBaseEvent returns false, the same event is passed on as a
                    // BallMoveEvent, so it must also be one or the cast throws.
                    if (!getGameRules().updateThrowToBaseEvent((ThrowToBaseEvent)event)) {
                        nextBallMoveEvent = getGameRules().updateBallPosition((BallMoveEvent)event);
                        restoreTutorialBallMoveEvent = nextBallMoveEvent;
                    }
                } else if (event instanceof BallMoveEvent) {
                    state = getGameRules().getBaseballState();
                    // Ball moves are only applied in RUNNING_THROW and RUNNING_BASE_RUN; in any
                    // other state the ball-move chain ends here.
                    if ((state == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN) || (state == GameRules.BASEBALL_STATE_RUNNING_THROW)) {
                        nextBallMoveEvent = getGameRules().updateBallPosition((BallMoveEvent)event);
                        restoreTutorialBallMoveEvent = nextBallMoveEvent;
                    }
                } else if (event instanceof StrikeEvent) {
                    // The striker gauge is stopped on every strike, but the swing is only
                    // evaluated in RUNNING_THROW.
                    mIsStrikerGaugeDisplay = false;
                    if (mGenerateStrikeGaugeTask != null) {
                        mGenerateStrikeGaugeTask.cancel();
                        mGenerateStrikeGaugeTask = null;
                    }
                    state = getGameRules().getBaseballState();
                    if (state == GameRules.BASEBALL_STATE_RUNNING_THROW) {
                        // The swing animation plays on every strike in RUNNING_THROW, hit or miss.
                        strikeAnimation();
                        if (getGameRules().updateStrikeEventCollision((StrikeEvent) event, getGameRules().getBall())) {
                            // A hit starts a fresh ball flight from a new BallMoveEvent, and
                            // GameRules records the good strike.
                            nextBallMoveEvent = new BallMoveEvent(0, 0);
                            getGameRules().setGoodStrike();
                        }
                    }
                } else if (event instanceof BaseRunEvent) {
                    state = getGameRules().getBaseballState();
                    
                    // Base runs only count in RUNNING_BASE_RUN.
                    if (state == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN){
                        // A plain BaseRunEvent turns the striker into a runner and registers
                        // continuous runs. Its continuous form then moves each runner one frame at
                        // a time.
                        if (event instanceof ContinousBaseRunEvent) {
                            updateBaseRunEvent((ContinousBaseRunEvent) event);
                        } else {
                            BaseRunEvent bre = (BaseRunEvent) event;
                            int index = bre.index;
                            BaseballPlayer striker;
                            
                            striker = getGameRules().getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
                            // create a runner from a striker
                            if (striker != null) {
                                striker.becomeRunner(Roles.getInstance().runnerRole);
                                striker.currentAnimation = BaseballPlayer.ANIMATION_STRIKER_THROW_BAT_ACTION;
                                runnerWillMove(striker);
                            }
                            
                            for (BaseballPlayer bpRunner : getGameRules().getOffenseTeam().getRunnersList(Roles.getInstance().runnerRole)) {
                                // A runner joins only when the event's base is its next base: a
                                // runner on base 0 matches index 1, and one with onWhichBase -1
                                // matches index 0. Runners already in the map are skipped, so
                                // repeated taps add no duplicates.
                                if ((bpRunner.onWhichBase + 1 == index) && !continousBaseRunEventMap.containsKey(bpRunner)) {
                                    continousBaseRunEventMap.put(bpRunner, new ContinousBaseRunEvent(index, bpRunner));
                                }
                            }
                        }
                    }
                } else if (event instanceof ReceiverRunEvent) {
                    // A ContinousReceiverRunEvent moves the receiver one step. A plain
                    // ReceiverRunEvent replaces the active continuous one, so only the latest
                    // target point is followed.
                    if (event instanceof ContinousReceiverRunEvent) {
                        updateReceiverRunEvent((ReceiverRunEvent) event);
                    } else {
                        continousReceiverEvent = new ContinousReceiverRunEvent((ReceiverRunEvent) event);
                    }
                }
            }

            // queue drained: advance according to the current baseball state
            if (event == null) {
                state = getGameRules().getBaseballState();
                if (state == GameRules.BASEBALL_STATE_INIT_THROW) {
                    getGameRules().initThrow();
                    mReDraw = true;
                } else if (state == GameRules.BASEBALL_STATE_START_THROW_0) {
                    // Full reset before each throw: all players rest, every continuous run is
                    // dropped, and the ball returns to its start position.
                    setAnimationToAllPlayers(BaseballPlayer.ANIMATION_REPOSE);
                    continousReceiverEvent = null;
                    continousBaseRunEventMap.clear();
                    getGameRules().resetBallPosition();
                    mReDraw = true;
                    // Moving straight to START_THROW_1 makes this reset run once.
                    getGameRules().setBaseballState(GameRules.BASEBALL_STATE_START_THROW_1);
                    // Both gauge sweeps are stopped and cleared, so the next pitch starts from a
                    // fresh gauge.
                    mIsStrikerGaugeDisplay = false;
                    mStrikerGaugeValue = 0;
                    if (mGenerateStrikeGaugeTask != null) {
                        mGenerateStrikeGaugeTask.cancel();
                        mGenerateStrikeGaugeTask = null;
                        }
                    if (mGenerateThrowTask != null) {
                        mGenerateThrowTask.cancel();
                        mGenerateThrowTask = null;
                    }
                    
                    // A tutorial lesson returns before the IA throws are unlocked, so the IA
                    // waits. The lesson saved START_THROW_0, and returning to it repeats this
                    // reset.
                    if (mIsTutorial) {
                        if (!mHasTutoRulesAndStrikeEnded) {
                            showRulesAndStrikeTutorial();
                            return;
                        } else if (doDefTuto && !mHasTutoThrowerEnded) {
                            showThrowTutorial();
                            return;
                        }
                    }
                    // Outside a lesson, nothing shown is cancelable.
                    mIsCancelableTask = false;
                    
                    if (mIa1 != null) {
                        // The reset is complete, so each IA instance may throw again.
                        mIa1.unlockThrow();
                    }
                    if (mIa2 != null) {
                        mIa2.unlockThrow();
                    }
                } else if (state == GameRules.BASEBALL_STATE_START_THROW_1) {
                    // do nothing
                } else if (state == GameRules.BASEBALL_STATE_START_THROW_2) {
                    // While the throw gauge sweeps, each frame redraws it.
                    mReDraw = true;
                } else if (state == GameRules.BASEBALL_STATE_END_THROW_FAILED) {
                    // Notice tasks are created lazily and reused; displayTaskNotification
                    // schedules them and moves the state to WAIT.
                    if (throwFailedTask == null) {
                        throwFailedTask = new ThrowFailedTaskNotification(this, 500);
                    }
                    // The returned flag turns the notice's draw flag on once the task is
                    // scheduled; the task itself turns it off later.
                    mThrowerMissDraw = displayTaskNotification(throwFailedTask, mThrowerMissDraw);
                } else if (state == GameRules.BASEBALL_STATE_END_THROW_FAILED_4_TIMES) {
                    if (mThrowFailedFourTimesTask == null) {
                        mThrowFailedFourTimesTask = new ThrowFailedFourTimesTaskNotification(this, 500);
                    } 
                    mThrowerMiss4TimesDraw = displayTaskNotification(mThrowFailedFourTimesTask, mThrowerMiss4TimesDraw);
                } else if (state == GameRules.BASEBALL_STATE_END_THROW_STRIKER_MISSED) {
                    if (mStrikerMissTask == null) {
                        mStrikerMissTask = new StrikerMissTaskNotification(this, 500);
                    }
                    mStrikerMissDraw = displayTaskNotification(mStrikerMissTask, mStrikerMissDraw);
                } else if (state == GameRules.BASEBALL_STATE_HOMERUN) {
                    if (mHomerunTask == null) {
                        // Home run and side switch notices stay 1000 ms, twice as long as the 500
                        // ms miss notices.
                        mHomerunTask = new HomeRunTaskNotification(this, 1000);
                    }
                    mIsHomerunDraw = displayTaskNotification(mHomerunTask, mIsHomerunDraw);
                } else if (state == GameRules.BASEBALL_STATE_SWITCH) {
                    if (mSwitchTask == null) {
                        mSwitchTask = new SwitchTaskNotification(this, 1000);
                    }
                    mIsSwitchSideDraw = displayTaskNotification(mSwitchTask, mIsSwitchSideDraw);

                } else if (state == GameRules.BASEBALL_STATE_RUNNING_THROW) {
                    // The ball is in flight, so every frame redraws; a striker still at rest is
                    // put in the ready pose.
                    mReDraw = true;
                    BaseballPlayer striker = getGameRules().getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
                    if (striker.currentAnimation == BaseballPlayer.ANIMATION_REPOSE) {
                        striker.currentAnimation = BaseballPlayer.ANIMATION_READY;
                    }
                    
                    // updateGamePhaseThrowing returning true keeps the flight going, and the ball
                    // move produced this frame is queued for the next one.
                    if (getGameRules().updateGamePhaseThrowing()) {
                        if (nextBallMoveEvent!= null) {
                            mEventQueue.offer(nextBallMoveEvent);
                        }
                    }
                } else if (state == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN) {
                    mReDraw = true;
                    // doIt says whether the ball keeps moving this frame. Continuous receiver and
                    // runner events are queued first, so all movements advance together on the
                    // next frame.
                    boolean doIt = getGameRules().updateRunningPhase();
                    // then empty queue is impossible so we fire the next event always
                    if (continousReceiverEvent != null) {
                        // Continuous events are re-queued every frame. Nulling
                        // continousReceiverEvent or removing a map entry is what stops them.
                        mEventQueue.add(continousReceiverEvent);
                    }
                    
                    if (!continousBaseRunEventMap.isEmpty()) {
                        for (ContinousBaseRunEvent cbre : continousBaseRunEventMap.values()) {
                            mEventQueue.add(cbre);
                        }
                    }

                    if (doIt) {
                        if (nextBallMoveEvent != null) {
                            mEventQueue.add(nextBallMoveEvent);
                        }
                    } else {
                        // When the ball stops during base running in the receiving lessons, the
                        // matching lesson is shown in place of the next move.
                        if (mIsTutorial && mHasTutoThrowerEnded && !mHasTutoReceiverEnded) {
                            if (mIsTutoDefReceivePart1.get() || mIsTutoDefReceivePart2.get()) {
                                    showReceiverTutorialPart1And2();
                                    return;
                            } else if (mIsTutoDefReceivePart4.get()) {
                                // Highlights the first runner's next base and the one after it. A
                                // runner on base 0 gives bases 1 and 2, a runner on base 1 gives
                                // bases 2 and 3, and a runner on base 2 gives base 3 alone. With
                                // no runners, bases 0 and 1 are shown.
                                int index = 0;
                                if (getGameRules().getOffenseTeam().getRunnersList(Roles.getInstance().runnerRole).size() > 0) {
                                    index = getGameRules().getOffenseTeam().getRunnersList(Roles.getInstance().runnerRole).get(0).onWhichBase + 1;
                                }
                                final Base bToShow1 = getGameRules().getField().getBases()[index];
                                Base bToShow2 = null;
                                if (index < 2) {
                                    bToShow2 = getGameRules().getField().getBases()[index + 1];
                                }
                                mIsCancelableTask = true;
                                mStateBeforeTuto = GameRules.BASEBALL_STATE_RUNNING_BASE_RUN;
                                getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
                                doTutorialShowTask(10000, mIsTutoDefReceivePart4, null, R.array.tutoDefReceivePart4, bToShow1, bToShow2);
                                return;
                            }
                        }
                    }
                } else if (state == GameRules.BASEBALL_STATE_START_STRIKING) {
                    // START_STRIKING after a hit: in the tutorial, the runner lessons 18 and 19
                    // play first. The ball move is saved so it can be resumed once they end.
                    if (mIsTutorial && mHasTutoRulesAndStrikeEnded) {
                        if (!mHasTutoRunnerEnded) {
                            mReDraw = true;
                            if (nextBallMoveEvent != null) {
                                restoreTutorialBallMoveEvent = nextBallMoveEvent;
                            }
                            mIsCancelableTask = true;
                            mStateBeforeTuto = GameRules.BASEBALL_STATE_START_STRIKING;
                            getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
                            if (mIsTutoPart18.get()) {
                                doTutorialTask(1500, mIsTutoPart18, mIsTutoPart19, R.array.tutoPart18);
                            } else if (mIsTutoPart19.get()){
                                doTutorialShowTask(10000, mIsTutoPart19, mIsTutoPart20, R.array.tutoPart19, getGameRules().getField().getBases()[0]);
                            }
                            return;
                        }
                        // if we are in tutorial zone retore the runner move and force it
                        nextBallMoveEvent = restoreTutorialBallMoveEvent;
                        // Past the runner lessons, the saved move is resumed and nothing on screen
                        // is cancelable.
                        mIsCancelableTask = false;
                    }
                    // nextBallMoveEvent must be non-null here, since ConcurrentLinkedQueue rejects
                    // null elements with a NullPointerException.
                    getGameRules().setBaseballState(GameRules.BASEBALL_STATE_RUNNING_BASE_RUN);
                    mEventQueue.add(nextBallMoveEvent);
                }
                else if (state == GameRules.BASEBALL_STATE_END_PHASE) {
                    // WAIT is set before prepareSwitch, so any state set inside prepareSwitch is
                    // the one that stays.
                    getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT);
                    getGameRules().prepareSwitch();
                } else if (state == GameRules.BASEBALL_STATE_END_MATCH) {
                    // The first tie at END_MATCH adds one phase and shows the extra-phase notice,
                    // then play goes on. A tie at the end of that phase sets mIsStillTie and ends
                    // the match.
                    int scoreA = getGameRules().getTeamA().getScore();
                    int scoreB = getGameRules().getTeamB().getScore();
                    if (scoreA == scoreB) {
                        mIsTie = true;
                        if (!mIsPlayingAfterDraw) {
                            getGameRules().addOneMorePhase();
                            mIsPlayingAfterDraw = true;
                            // Unlike the other notices, this one is created fresh each time, so
                            // displayTaskNotification always schedules it.
                            mTieTask = new TieAddPhaseTaskNotification(this, 2000);
                            mIsTieAddPhaseDraw = displayTaskNotification(mTieTask, mIsTieAddPhaseDraw);
                            ((GameActivity) mContext).setCurrentRound(getGameRules().getCurrentPhase());
                            return;
                        } else {
                            mIsStillTie = true;
                        }
                    } else if (scoreA > scoreB) {
                        mIsTeamAWinner = true;
                        if (mIsHistoryMode) {
                            // In history mode a team A win records progress: the strongest defence
                            // beaten and its name, this opponent as unlocked, the best score
                            // against it when it improves, and the next stage in the list.
                            final SharedPreferences settings = mContext.getSharedPreferences(WorldModeActivity.PREFS_PLAYER_NAME, Context.MODE_PRIVATE);

                            final int lastScore = settings.getInt(mTeamBValue + CountryTeam.SCORE_SUFFIXE_KEY, 0);
                            final int opponentDef = getGameRules().getTeamB().getDefensePositionValue();
                            final int bestUnlockDefense = settings.getInt(CountryTeam.BEST_UNLOCKED_DEFENSE_VALUE_KEY, 0);
                            final SharedPreferences.Editor edit = settings.edit();
                            if (bestUnlockDefense < opponentDef) {
                                edit.putInt(CountryTeam.BEST_UNLOCKED_DEFENSE_VALUE_KEY, opponentDef);
                                edit.putString(CountryTeam.BEST_UNLOCKED_DEFENSE_NAME_KEY, mTeamBValue);
                            }
                            edit.putString(mTeamBValue + CountryTeam.UNLOCKED_DEFENSE_SUFFIXE_KEY, mTeamBValue);
                            if (scoreA > lastScore) {

                                edit.putInt(mTeamBValue + CountryTeam.SCORE_SUFFIXE_KEY, scoreA);
                            }

                            // The stage after this opponent is unlocked. An opponent at position 2
                            // unlocks position 3, and the last stage in the list unlocks nothing.
                            final int unlockIndex = WorldModeActivity.stageList.indexOf(mTeamBValue) + 1;
                            if (unlockIndex < WorldModeActivity.stageList.size()) {
                                edit.putBoolean(WorldModeActivity.stageList.get(unlockIndex) + CountryTeam.UNLOCK_SUFFIXE_KEY, true);
                            }
                            // commit() writes synchronously before the state moves on to game
                            // over.
                            edit.commit();
                        }
                    } else {
                        mIsTeamBWinner = true;
                    }

                    // Game over stops mIa1 and blocks this thread until it ends. The join happens
                    // inside the surface-holder lock, and an interrupted wait is retried until the
                    // join returns.
                    setState(GameRunnable.STATE_GAME_OVER);
                    if (mIa1 != null) {
                        mIa1.setState(GameRunnable.STATE_GAME_OVER);
                        mIa1.setRunning(false);
                        boolean retry = true;
                        while (retry) {
                            try {
                                mIaThread1.join();
                                retry = false;
                            }
                            catch(InterruptedException e) {}
                        }
                    }


                }
            }
        }
    }

    /**
     * Applies one animation index to every player in the rules' list, used when a new throw resets
     * the field.
     */
    private void setAnimationToAllPlayers(int animationIndex) {
        for (final BaseballPlayer bp : mGameRules.getBaseballPlayersList()) {
            bp.currentAnimation = animationIndex;
        }
        
    }

    /**
     * One step of a receiver run. The receiver closest to the target point moves toward it,
     * catches the ball on contact, and tracks which base it occupies. Setting
     * continousReceiverEvent to null ends the run once the receiver arrives or waits on the base
     * the ball is thrown to.
     */
    private void updateReceiverRunEvent(ReceiverRunEvent event) {
        final BaseballPlayer bp = mGameRules.getClosestReceiver(event.x, event.y);
        final Ball ball = mGameRules.getBall();
        
        // A receiver standing on the base the ball is being thrown to stays there and its run
        // ends.
        if (!(ball.isGoingToBase && bp.onBase && bp.onWhichBase == ball.isGoingToWhichBase)) {
            // Within 1 unit of the target on both axes counts as arrived. For example, a gap of
            // 0.8 and 1.0 stops the run.
            if (!((Math.abs(bp.x - event.x) <= 1) && (Math.abs(bp.y - event.y) <= 1)))  {
                MotionEngine.getInstance().movePlayerToPoint(bp, event.x, event.y);
                // A catch animation in progress keeps its pose instead of switching to moving.
                if (!bp.isUnderActionAnimation) {
                    bp.currentAnimation = BaseballPlayer.ANIMATION_MOVING;
                }

                if (Collision.collision(getGameRules().getBall(), bp)) {
                    // A catch needs the ball below height 5, and when the ball is headed to a
                    // base, this receiver must be on that base.
                    if ((ball.z < 5) && (!ball.isGoingToBase || bp.onWhichBase == ball.isGoingToWhichBase)) {
                        // Height above 0 plays the in-air catch; a ball on the ground plays the
                        // ground catch. A ball already held plays neither but is still attached.
                        if (!ball.isInHand && ball.z > 0) {
                            bp.currentAnimation = BaseballPlayer.ANIMATION_CATCH_BALL_1;
                            receiverCatchInAirAnim(bp, R.raw.catch_ball_medium);
                        } else if (!ball.isInHand) {
                            bp.currentAnimation = BaseballPlayer.ANIMATION_CATCH_BALL_1;
                            receiverCatchOnGroundAnim(bp);
                           
                        }
                        // The first catch in the receiving lessons shows lesson part 3 with every
                        // base highlighted.
                        if (mIsTutorial && mIsTutoDefReceivePart3.get()) {
                            mIsCancelableTask = true;
                            mStateBeforeTuto = GameRules.BASEBALL_STATE_RUNNING_BASE_RUN;
                            mGameRules.setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
                            doTutorialShowTask(10000, mIsTutoDefReceivePart3, mIsTutoDefReceivePart4, R.array.tutoDefReceivePart3, getGameRules().getField().getBases());
                        }
                        // The ball follows the receiver: it takes the player's position, its
                        // height and vertical speed are zeroed, and any wall-hit state is dropped.
                        bp.isHoldingBall = true;
                        ball.isInHand = true;
                        ball.x = bp.x;
                        ball.y = bp.y;
                        ball.z = 0;
                        ball.vaz = 0;
                        ball.isHitingWall = false;
                    }
                }
                
                // check if the player is on a base
                if (!bp.onBase) {
                    int baseIndex = 0;
                    for (Base base : getGameRules().getField().getBases()) {
                        if (Collision.collision(base, bp)) {
                            base.isOccupedByReceiver = true;
                            base.receiver = bp;
                            bp.onBase = true;
                            bp.onWhichBase = baseIndex;
                            if (bp.isHoldingBall) {
                                ball.isGoingToBase = false;
                                ball.isGoingToWhichBase = -1;
                                ball.isOnBase = true;
                                ball.onBase = baseIndex;
                            }
                            return;
                        }
                        baseIndex++;
                    }
                } else {
                    
                    // A receiver flagged on a base with index below 0 is reset to off-base.
                    if (bp.onWhichBase < 0) {
                        Log.e(TAG, "this case shouldn't exist");
                        bp.onBase = false;
                    } else {
                        final Base base = getGameRules().getField().getBases()[bp.onWhichBase];
                        // Leaving the base frees it, and a receiver holding the ball takes the
                        // ball off the base with it.
                        if (!Collision.collision(base, bp)) {
                            base.isOccupedByReceiver = false;
                            bp.onBase = false;
                            base.receiver = null;
                            bp.onWhichBase = -1;
                            if (bp.isHoldingBall) {
                                ball.isGoingToBase = false;
                                ball.isGoingToWhichBase = -1;
                                ball.isOnBase = false;
                                ball.onBase = -1;
                            }
                        }
                    }
                }
            } else {
                continousReceiverEvent = null;
            }
            return;
        }
        continousReceiverEvent = null;
    }
    /**
     * One frame of a runner's run toward base event.index. It moves the runner, updates which
     * runner occupies the base it left, and decides whether the target was reached. A reached free
     * base is taken; at home (index 3) the run scores a point.
     */
    private void updateBaseRunEvent(BaseRunEvent event) {
        Base base;
        Base bPrevious;
        boolean brunnerReached = false;
        boolean bOccupied;
        final Base[] bases = getGameRules().getField().getBases();
        final BaseballTeam teamOff = getGameRules().getOffenseTeam();
        final BaseballPlayer bp = ((ContinousBaseRunEvent)event).bp;

        // Acts only while this base is still the runner's next one; a runner that moved on or back
        // ignores the stale event.
        if (bp.onWhichBase + 1 == event.index) {
            base = bases[event.index];
            bPrevious = null;
            
            if (event.index > 0) {
                bPrevious = bases[event.index - 1];
            }

            // Runners on a base hold still while the ball is on a base.
            if (!(getGameRules().isBallOnBase() && bp.onBase)) {
                // A runner already touching a base that another runner holds does not move this
                // frame.
                if (!(Collision.collision(base, bp) && base.isOccupedByRunner)) {
                    MotionEngine.getInstance().movePlayerToBase(bp, base);

                    // Once the runner is off the previous base, the scan looks for another runner
                    // standing there. The first runner touching it is snapped onto it and keeps it
                    // occupied; with none found, the base is freed.
                    if (bPrevious != null) {
                        if (!Collision.collision(bPrevious, bp)) {
                            List<BaseballPlayer> runners = teamOff.getRunnersList(Roles.getInstance().runnerRole);
                            
                            bOccupied = false;
                            for (BaseballPlayer bpR : runners) {
                                if (Collision.collision(bPrevious, bpR)) {
                                    if (bpR != bp) {
                                        bOccupied = true;
                                        bpR.onBase = true;
                                        bpR.x = bPrevious.x;
                                        bpR.y = bPrevious.y;
                                        bpR.onWhichBase = bPrevious.index;
                                    }   break;
                                }
                            }
                            bp.onBase = false;
                        } else {
                            bp.onBase = true;
                            bOccupied = true;
                        }
                        
                        bPrevious.isOccupedByRunner = bOccupied;
                    }

                    // check if the player has reached the base
                    if (Collision.collision(base, bp)) {
                        brunnerReached = true;
                    }
                    if (event.index == 0) {
                        if (bp.x > base.x && bp.y < base.y) {
                            brunnerReached = true;
                        }
                    } else if (event.index == 1) {
                        if (bp.x < base.x && bp.y < base.y) {
                            brunnerReached = true;
                        }
                    } else if (event.index == 2) {
                        if (bp.x < base.x && bp.y > base.y ) {
                            brunnerReached = true;
                        }
                    } 
                    else if (event.index == 3) {
                        if (bp.x > base.x && bp.y > base.y) {
                            brunnerReached = true;
                        }
                    }
                    
                    
                    if (brunnerReached) {
                        // The run ends either way. If another runner holds the base, this runner
                        // stops where it is without taking it.
                        continousBaseRunEventMap.remove(bp);
                        if (base.isOccupedByRunner) {
                            // Stop moving and link to the base
                            Log.d(TAG, "Base occuped stop running and wait");
                        } else {
                            base.isOccupedByRunner = true;
                            bp.onWhichBase = event.index;
                            
                            // Home scores through GameRules and frees the base at once, so the
                            // next runner can reach it.
                            if (event.index == 3) {
                                getGameRules().runnerWinPoint(bp);
                                base.isOccupedByRunner = false;
                            }
                            bp.onBase = true;
                            bp.x = base.x;
                            bp.y = base.y;
                            Log.d(TAG, "player "+ bp.value +" is safe");
                            // The first safe arrival in the tutorial pauses in WAIT_TUTO for the
                            // safe lesson. That lesson has no current flag; mTutoIsSafe is its
                            // completion signal.
                            if (mIsTutorial && !mHasBeenAlreadySafe) {
                                mIsCancelableTask = true;
                                mStateBeforeTuto = GameRules.BASEBALL_STATE_RUNNING_BASE_RUN;
                                getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
                                doTutorialTask(10000, null, mTutoIsSafe, R.array.tutoPartRunnerSafe);
                            } else if (getGameRules().getBaseballState() == GameRules.BASEBALL_STATE_WAIT_TUTO) {
                                
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets other code stop one runner's continuous run; the next frame no longer re-queues it.
     */
    public void removeContinousBaseRunEvent(BaseballPlayer bp) {
        continousBaseRunEventMap.remove(bp);
    }

    /**
     * Freezes timed work when the activity pauses, and acts only in STATE_RUNNING. Each tracked
     * task is cancelled and its remaining delay stored, clamped at 0. A notice due 400 ms after
     * the pause is rescheduled 400 ms after unpause. The gauge sweeps are not in the list, but
     * they check mState and stop advancing.
     */
    public void pause() {
        /* Activity is being paused by the system. */
        if (mState == STATE_RUNNING) {
            setState(STATE_PAUSE);

            // Only mIa1 receives the pause state.
            if (mIa1 != null)
                mIa1.setState(STATE_PAUSE);

            mLastPauseTime = System.currentTimeMillis();
            long delay;
            for (final TimerTask task : activeTaskList) {
                task.cancel();
                
                delay =  ((MyTimerTask)task).executionTime - this.mLastPauseTime;
                if (delay < 0) {
                    delay = 0;
                }
                mTaskToReschedule.put(task, delay);
            }
            
            activeTaskList.clear();
        }
    }

    /**
     * Resumes from STATE_PAUSE. A cancelled TimerTask cannot be scheduled again, so each frozen
     * task is rebuilt with its copy constructor, stored back in its field, and scheduled with the
     * saved remaining delay. Task types not listed here are dropped.
     */
    public void unPause() {
        if (mState == GameRunnable.STATE_PAUSE) {
            setState(GameRunnable.STATE_RUNNING);
            mBaseBallView.setIsPausedOneDraw(false);

            if (mIa1 != null)
                mIa1.setState(STATE_RUNNING);

            final long lastUnpauseTime = System.currentTimeMillis();
            // Adds this pause's length to the match total.
            deltaPausedTime += lastUnpauseTime - mLastPauseTime;

            final long trueElapsedTime = lastUnpauseTime - deltaPausedTime;
            mPausedDelay = mMaxThrowDelay - trueElapsedTime;

            MyTimerTask mtt;
            for (TimerTask task : mTaskToReschedule.keySet()) {
                long delay = mTaskToReschedule.get(task);

                if (task instanceof ThrowFailedTaskNotification) {
                    throwFailedTask = new ThrowFailedTaskNotification((ThrowFailedTaskNotification) task);
                    mtt = throwFailedTask;
                } else if (task instanceof ThrowFailedFourTimesTaskNotification) {
                    mThrowFailedFourTimesTask = new ThrowFailedFourTimesTaskNotification((ThrowFailedFourTimesTaskNotification) task);
                    mtt = mThrowFailedFourTimesTask;
                } else if (task instanceof StrikerMissTaskNotification) {
                    mStrikerMissTask = new StrikerMissTaskNotification((StrikerMissTaskNotification) task);
                    mtt = mStrikerMissTask;
                } else if (task instanceof HomeRunTaskNotification) {
                    mHomerunTask = new HomeRunTaskNotification((HomeRunTaskNotification) task);
                    mtt = mHomerunTask;
                } else if (task instanceof SwitchTaskNotification) {
                    mSwitchTask = new SwitchTaskNotification((SwitchTaskNotification) task);
                    mtt = mSwitchTask;
                } else if (task instanceof ThrowingAnimationTask) {
                    mThrowingAnimationTask= new ThrowingAnimationTask((ThrowingAnimationTask) task);
                    mtt = mThrowingAnimationTask;
                } else if (task instanceof BecomeRunnerAnimationTask) {
                    mBecomeRunnerAnimationTask = new BecomeRunnerAnimationTask((BecomeRunnerAnimationTask) task);
                    mtt = mBecomeRunnerAnimationTask;
                } else if (task instanceof CatchInAirAnimationTask) {
                    mCatchInAirAnimationTask = new CatchInAirAnimationTask((CatchInAirAnimationTask) task);
                    mtt = mCatchInAirAnimationTask;
                } else if (task instanceof CatchOnGroundAnimationTask) {
                    mCatchOnGroundAnimationTask = new CatchOnGroundAnimationTask((CatchOnGroundAnimationTask) task);
                    mtt = mCatchOnGroundAnimationTask;
                } else if (task instanceof TieAddPhaseTaskNotification) {
                    mTieTask = new TieAddPhaseTaskNotification((TieAddPhaseTaskNotification) task);
                    mtt = mTieTask;
                } else if (task instanceof OnePointTaskNotification) {
                    mOnePointTaskNotification = new OnePointTaskNotification((OnePointTaskNotification) task);
                    mtt = mOnePointTaskNotification;
                } else {
                    continue;
                }

                // A fresh executionTime lets a later pause measure the copy's remaining delay
                // correctly.
                mtt.executionTime = System.currentTimeMillis() + delay;
                mTimer.schedule(mtt, delay);
                activeTaskList.add(mtt);
            }
            
            mTaskToReschedule.clear();
        }
    }

    /**
     * Gets the current game mState.
     * 
     * @return the current mState.
     */
    public int getmState() {
        return mState;
    }

    /**
     * Sets the current mState for the game.
     * 
     * @param s
     *            the new mState.
     */
    public void setState(int s) {
        // Setting the same state again does not request a redraw.
        if (mState != s) {
            mState = s;
            mReDraw = true;
        }
    }

    /**
     * Sets if the runnable should be running.
     * 
     * @param running
     *            true if the runnable should be running.
     */
    public void setRunning(boolean running) {
        // Stopping also tells each IA instance to stop; the loop closes the activity on its next
        // frame.
        mRun = running;
        if (!mRun) {
            if (mIa1 != null)
                mIa1.setRunning(running);
            if (mIa2 != null)
                mIa2.setRunning(running);
            
        }
    }

    /**
     * Check if we are drawing.
     */
    public boolean isReDraw() {
        return mReDraw;
    }

    /**
     * Any thread may queue an event; it is applied on the next frame.
     */
    public void sendGameEvent(GameEvent g) {
        mEventQueue.add(g);
    }

    /**
     * Rescales the field, both teams and the ball from the old canvas size to the new one, and
     * resets the motion engine for the new size. It holds the same lock as updateGameState, so no
     * update sees a half-rescaled scene.
     */
    public void onSurfaceChanged(int previousWidth, int previousHeight) {
        synchronized (mSurfaceHolder) {
            final int newWidth = mBaseBallView.getCanvasWidth();
            final int newHeight = mBaseBallView.getCanvasHeight();

            final BaseballField bf = getGameRules().getField();
            if (bf != null) {
                bf.update();
            }
            
            getGameRules().getOffenseTeam().onSurfaceChanged(previousWidth, previousHeight, newWidth, newHeight);
            getGameRules().getDefenseTeam().onSurfaceChanged(previousWidth, previousHeight, newWidth, newHeight);

            getGameRules().getBall().onSurfaceChanged(previousWidth, previousHeight, newWidth, newHeight);

            // Boolean.parseBoolean gives true only for the text "true", ignoring case; any other
            // resource value gives false.
            boolean isxlarge = Boolean.parseBoolean(mContext.getString(R.string.isXlarge));
            MotionEngine.getInstance().init(newWidth, newHeight, isxlarge);
            mReDraw = true;
        }
    }

    /**
     * Starts play only when the view reports ready. Until then each frame requests a redraw,
     * keeping the loop at 30 fps while loading.
     */
    private void checkLoading() {
        if( mBaseBallView.isReady()) {
            setState( STATE_PLAY);
            mReDraw = false;
        } else {
            mReDraw = true;
        }
    }

    public boolean isOutDraw() {
        return mOutDraw;
    }

    public GameRules getGameRules() {
        return mGameRules;
    }

    private boolean mIsDrawPoint;

    public boolean isPointDraw() {
        return mIsDrawPoint;
    }
    
    public void setOutDraw(boolean outDraw) {
        this.mOutDraw = outDraw;
    }

    public IA getIa1() {
        return mIa1;
    }

    public boolean isInBackground() {
        return mIsInBackground;
    }

    public void setInBackground(boolean mIsInBackground) {
        this.mIsInBackground = mIsInBackground;
    }

    public boolean hasBeenDestroyed() {
        return mHasBeenDestroyed;
    }

    public void setHasBeenDestroyed(boolean mHasBeenDestroyed) {
        this.mHasBeenDestroyed = mHasBeenDestroyed;
    }

    /**
     * Shows the out notice for 1000 ms. A call while one is pending keeps the earlier hide time.
     * This task is not in activeTaskList, so pausing does not freeze it.
     */
    public void displayOutNotification(boolean isReceiver) {
        mOutDraw = true;

        if (mDisplayOutTask == null) {
            mDisplayOutTask = new TimerTask() {

                @Override
                public void run() {
                    mOutDraw = false;
                    mDisplayOutTask = null;
                    mReDraw = true;
                }
            };

            mTimer.schedule(mDisplayOutTask, 1000);
        }
    }

    public void displayPointNotification() {
        // No point notice while HOMERUN shows its own notice.
        if (getGameRules().getBaseballState() != GameRules.BASEBALL_STATE_HOMERUN) {
            // A new task is created and scheduled only when none exists or the last one has
            // finished; a point scored while the notice is pending does not extend it.
            if (mOnePointTaskNotification == null || mOnePointTaskNotification.isOver) {
                mOnePointTaskNotification = new OnePointTaskNotification(this, 600);
                // Tracked with its due time so pause() and unPause() can carry the notice across a
                // pause.
                mOnePointTaskNotification.executionTime = System.currentTimeMillis() + mOnePointTaskNotification.delay;
                mTimer.schedule(mOnePointTaskNotification, mOnePointTaskNotification.delay);
                activeTaskList.add(mOnePointTaskNotification);
            }
            mIsDrawPoint = true;
            mReDraw = true;
        }
    }

    public boolean isStrikerMissDraw() {
        return mStrikerMissDraw;
    }

    public boolean isThrowerMissDraw() {
        return mThrowerMissDraw;
    }

    public boolean isThrowerMiss4TimesDraw() {
        return mThrowerMiss4TimesDraw;
    }

    public boolean isSwitchSideDraw() {
        return mIsSwitchSideDraw ;
    }

    public boolean isHomerunDraw() {
        return mIsHomerunDraw;
    }
    
    public boolean isStrikerGaugeDisplay() {
        return mIsStrikerGaugeDisplay ;
    }
    
    public void setRedraw(boolean b) {
        mReDraw = b;
    }

    public void setThrowerMissDraw(boolean b) {
        mThrowerMissDraw = b;
    }
    
    public void removeActiveTask(MyTimerTask mtt) {
        activeTaskList.remove(mtt);
    }

    public void setThrowerMissFourTimesDraw(boolean b) {
        mThrowerMiss4TimesDraw = b;
    }

    public void setStrikerMissDraw(boolean b) {
        mStrikerMissDraw = b;
    }

    public void setIsHomerunDraw(boolean b) {
        mIsHomerunDraw = b;
    }

    public void setIsSwitchSideDraw(boolean b) {
        mIsSwitchSideDraw = b;
    }

    public boolean isTeamAWinner() {
        return mIsTeamAWinner;
    }

    public boolean isTie() {
        return mIsTie;
    }

    public void setIsTieAddPhaseDraw(boolean b) {
        mIsTieAddPhaseDraw = b;
    }

    public boolean isTieAddPhaseDraw() {
        return mIsTieAddPhaseDraw;
    }

    public boolean isStillTie() {
        return mIsStillTie ;
    }

    public void setIsDrawPoint(boolean b) {
        mIsDrawPoint = b;
        
    }
    
    /**
     * Schedules the notice only if this task has not been scheduled yet (executionTime is 0).
     * Setting WAIT keeps the calling state branch from firing again on the next frame.
     * Returns true when it scheduled, otherwise initVal unchanged.
     */
    public boolean displayTaskNotification(MyTimerTask task, boolean initVal) {
        boolean ret = initVal;
        // A finished task cannot be scheduled again, so a copy of it is used. The copy stays
        // local, and the caller's field keeps the finished task.
        if (task.isOver) {
            if (task instanceof StrikerMissTaskNotification) {
                task = new StrikerMissTaskNotification((StrikerMissTaskNotification) task);
            } else if (task instanceof ThrowFailedTaskNotification) {
                task = new ThrowFailedTaskNotification((ThrowFailedTaskNotification) task);
            } else if (task instanceof HomeRunTaskNotification) {
                task = new HomeRunTaskNotification((HomeRunTaskNotification) task);
            } else if (task instanceof ThrowFailedFourTimesTaskNotification) {
                task = new ThrowFailedFourTimesTaskNotification((ThrowFailedFourTimesTaskNotification) task); 
            } else if (task instanceof SwitchTaskNotification) {
                task = new SwitchTaskNotification((SwitchTaskNotification) task); 
            } else if (task instanceof TieAddPhaseTaskNotification) {
                task = new TieAddPhaseTaskNotification((TieAddPhaseTaskNotification) task); 
            }

        }
        
        if (task.executionTime == 0) {
            ret = true;
            mReDraw = true;
            getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT);
            task.executionTime = System.currentTimeMillis() + task.delay;
            mTimer.schedule(task, task.delay);
            activeTaskList.add(task);
        }
        
        
        return ret;
    }
    
    /**
     * At most one throw animation runs: a new 300 ms task starts only when none exists or the last
     * has finished.
     */
    private void throwerWillWatch() {
        if( mThrowingAnimationTask == null || mThrowingAnimationTask.isOver) {
            mThrowingAnimationTask = new ThrowingAnimationTask(this, 300);
            mThrowingAnimationTask.executionTime = System.currentTimeMillis() + mThrowingAnimationTask.delay;
            activeTaskList.add(mThrowingAnimationTask);
            mTimer.schedule(mThrowingAnimationTask, mThrowingAnimationTask.delay);
        }
    }
    
    /**
     * The player is marked as animating at once, so updateReceiverRunEvent will not switch it to
     * the moving pose. The 50 ms task is shared, so a second catch while one is pending adds no
     * task.
     */
    private void receiverCatchOnGroundAnim(BaseballPlayer bp) {
        bp.isUnderActionAnimation = true;
        if (mCatchOnGroundAnimationTask == null || mCatchOnGroundAnimationTask.isOver) {
            mCatchOnGroundAnimationTask = new CatchOnGroundAnimationTask(this, 50, bp);
            mCatchOnGroundAnimationTask.executionTime = System.currentTimeMillis() + mCatchOnGroundAnimationTask.delay;
            activeTaskList.add(mCatchOnGroundAnimationTask);
            mTimer.schedule(mCatchOnGroundAnimationTask, mCatchOnGroundAnimationTask.delay);
        }
    }
    
    /**
     * Same guard as the ground catch, but for a catch in the air, with the catch sound passed to
     * the task.
     */
    public void receiverCatchInAirAnim(BaseballPlayer bp, int soundId) {
        bp.isUnderActionAnimation = true;
        if (mCatchInAirAnimationTask == null || mCatchInAirAnimationTask.isOver) {
            mCatchInAirAnimationTask = new CatchInAirAnimationTask(this, 50, bp, soundId);
            mCatchInAirAnimationTask.executionTime = System.currentTimeMillis() + mCatchInAirAnimationTask.delay;
            activeTaskList.add(mCatchInAirAnimationTask);
            mTimer.schedule(mCatchInAirAnimationTask, mCatchInAirAnimationTask.delay);
        }
    }

    /**
     * Turns the striker into a runner on screen through a 100 ms task, shared in the same way as
     * the catch animations.
     */
    private void runnerWillMove(BaseballPlayer striker) {
        if (mBecomeRunnerAnimationTask == null || mBecomeRunnerAnimationTask.isOver) {
            mBecomeRunnerAnimationTask = new BecomeRunnerAnimationTask(this, 100, striker);
            mBecomeRunnerAnimationTask.executionTime = System.currentTimeMillis() + mBecomeRunnerAnimationTask.delay;
            activeTaskList.add(mBecomeRunnerAnimationTask);
            mTimer.schedule(mBecomeRunnerAnimationTask, mBecomeRunnerAnimationTask.delay);
        }
    }
    
    /**
     * A chain of three 50 ms steps sets the striker hit actions 1, 2 and 3 at about 50, 100 and
     * 150 ms.
     */
    private void strikeAnimation() {
        final BaseballPlayer striker = getGameRules().getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
        // The guard only covers the first 50 ms. Once step one runs the field is null again, so a
        // later strike can start a second chain.
        if (mStrikeAnimation1 == null) {
            mStrikeAnimation1 = new TimerTask() {

                @Override
                public void run() {
                    striker.currentAnimation = BaseballPlayer.ANIMATION_STRIKER_HIT_ACTION_1;
                    mStrikeAnimation2 = new TimerTask() {

                        @Override
                        public void run() {
                            striker.currentAnimation = BaseballPlayer.ANIMATION_STRIKER_HIT_ACTION_2;
                            mStrikeAnimation3 = new TimerTask() {

                                @Override
                                public void run() {
                                    striker.currentAnimation = BaseballPlayer.ANIMATION_STRIKER_HIT_ACTION_3;
                                    mStrikeAnimation3 = null;
                                }
                            };
                            mStrikeAnimation2 = null;
                            mTimer.schedule(mStrikeAnimation3, 50);
                        }
                    };
                    mStrikeAnimation1 = null;
                    mTimer.schedule(mStrikeAnimation2, 50);
                }
            };

            mTimer.schedule(mStrikeAnimation1, 50);
        }
    }

    public boolean isGameOverDrawn() {
        return mIsGameOverDrawn;
    }

    public void setIsGameOverDrawn(boolean b) {
        mIsGameOverDrawn = b; 
    }

    public TutorialTask getCurrentTutoTask() {
        return mCurrentTutoTask;
    }
    
    /**
     * Shows the next offensive lesson: the first true part flag among parts 1 to 17. Each visit to
     * START_THROW_0 shows one lesson, and the TutorialTask enables the next part. Part 17 hands
     * over to part 18, which manageTutorialVar takes as the end of the rules and strike lessons.
     */
    private void showRulesAndStrikeTutorial() {
        final GameRules gRules = getGameRules();
        mStateBeforeTuto = GameRules.BASEBALL_STATE_START_THROW_0;
        getGameRules().setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
            if (mIsTutoPart1.get()) {
            doTutorialTask(10000, mIsTutoPart1, mIsTutoPart2, R.array.tutoPart1);
        } else if (mIsTutoPart2.get()) {
            doTutorialTask(10000, mIsTutoPart2, mIsTutoPart3, R.array.tutoPart2);
        } else if (mIsTutoPart3.get()) {
            doTutorialTask(10000, mIsTutoPart3, mIsTutoPart4, R.array.tutoPart3);
        } else if (mIsTutoPart4.get()) { 
            doTutorialTask(10000, mIsTutoPart4, mIsTutoPart5, R.array.tutoPart4);
        } else if (mIsTutoPart5.get()) { 
            doTutorialTask(10000, mIsTutoPart5, mIsTutoPart6, R.array.tutoPart5);
        } else if (mIsTutoPart6.get()) { 
            doTutorialTask(10000, mIsTutoPart6, mIsTutoPart7, R.array.tutoPart6);
        } else if (mIsTutoPart7.get()) { 
            doTutorialTask(10000, mIsTutoPart7, mIsTutoPart8, R.array.tutoPart7);
        } else if (mIsTutoPart8.get()) { 
            doTutorialTask(10000, mIsTutoPart8, mIsTutoPart9, R.array.tutoPart8);
        } else if (mIsTutoPart9.get()) { 
            doTutorialTask(10000, mIsTutoPart9, mIsTutoPart10, R.array.tutoPart9);
        } else if (mIsTutoPart10.get()) { 
            doTutorialTask(10000, mIsTutoPart10, mIsTutoPart11, R.array.tutoPart10);
        } else if (mIsTutoPart11.get()) {
            doTutorialShowTask(10000, mIsTutoPart11, mIsTutoPart12, R.array.tutoPart11, gRules.getDefenseTeam().getThrower(Roles.getInstance().throwerRole));
        } else if (mIsTutoPart12.get()) {
            doTutorialShowTask(10000, mIsTutoPart12, mIsTutoPart13, R.array.tutoPart12, gRules.getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole));
        } else if (mIsTutoPart13.get()) {
            doTutorialShowGaugeTask(15000, mIsTutoPart13, mIsTutoPart14, R.array.tutoPart13, mBaseBallView.getStrikerGauge());
        }
        
        else if (mIsTutoPart14.get()) {
            doTutorialShowGaugeTask(10000, mIsTutoPart14, mIsTutoPart15, R.array.tutoPart14, mBaseBallView.getStrikerGauge());
        } else if (mIsTutoPart15.get()) {
        	BaseballPlayer striker = gRules.getOffenseTeam().getCurrentStriker(Roles.getInstance().strikerRole);
            RectF rect = new RectF();
            // A square of side twice mRmaxStrike centred on the striker. With mRmaxStrike 40 and
            // the striker at (200, 300), it spans 160 to 240 across and 260 to 340 down.
            rect.left = striker.x - gRules.mRmaxStrike;
            rect.top = striker.y - gRules.mRmaxStrike;
            rect.right = striker.x + gRules.mRmaxStrike;
            rect.bottom = striker.y + gRules.mRmaxStrike;
            doTutorialShowTask(10000, mIsTutoPart15, mIsTutoPart16, R.array.tutoPart15, rect);
        } else if (mIsTutoPart16.get()) {
            doTutorialTask(2000, mIsTutoPart16, mIsTutoPart17, R.array.tutoPart16);
        } else if (mIsTutoPart17.get()) {
            doTutorialTask(1000, mIsTutoPart17, mIsTutoPart18, R.array.tutoPart17);
        }
            
        
    }
    
    /**
     * Throwing lessons for team A's thrower. Both checks are independent, so both lessons are
     * scheduled in one call if both flags are already true.
     */
    private void showThrowTutorial() {
        mIsCancelableTask = true;
        mStateBeforeTuto = GameRules.BASEBALL_STATE_START_THROW_0;
        mGameRules.setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
        
        if (mIsTutoDefThrowPart1.get()) {
            doTutorialShowTask(10000, mIsTutoDefThrowPart1, mIsTutoDefThrowPart2, R.array.tutoDefThrowPart1, mGameRules.getTeamA().getThrower(Roles.getInstance().throwerRole));
        }
        if (mIsTutoDefThrowPart2.get()) {
            doTutorialShowThrowerGaugeTask(10000, mIsTutoDefThrowPart2, mIsTutoDefReceivePart1, R.array.tutoDefThrowPart2, mGameRules.getTeamA().getThrower(Roles.getInstance().throwerRole), mBaseBallView.getThrowerGauge());
        }
    }

    /**
     * Receiving lessons 1 and 2, scheduled by two independent checks in the same way as the
     * throwing lessons.
     */
    private void showReceiverTutorialPart1And2() {
        mIsCancelableTask = true;
        mStateBeforeTuto = GameRules.BASEBALL_STATE_RUNNING_BASE_RUN;
        mGameRules.setBaseballState(GameRules.BASEBALL_STATE_WAIT_TUTO);
        
        if (mIsTutoDefReceivePart1.get()) {
            doTutorialTask(10000,  mIsTutoDefReceivePart1, mIsTutoDefReceivePart2, R.array.tutoDefReceivePart1);
        }
        if (mIsTutoDefReceivePart2.get()) {
            doTutorialShowTask(10000, mIsTutoDefReceivePart2, mIsTutoDefReceivePart3, R.array.tutoDefReceivePart2, mGameRules.getBall());
        }
    }

    /**
     * Schedules a text-only lesson at once on the shared timer and passes it the next flag. The
     * current flag may be null, as for the safe lesson, which has no cursor of its own.
     */
    public void doTutorialTask(int duration, AtomicBoolean currentFlag, AtomicBoolean nextFlag, int arrayId) {
        TutorialTask tutoTask = new TutorialTask(this, duration, mBaseBallView, nextFlag, mTimer);
        tutoTask.setStrings(mContext.getResources().getStringArray(arrayId));
        mTimer.schedule(tutoTask, 0);
        if (currentFlag != null) {
            currentFlag.set(false);
        }
        mIsCancelableTask = true;
    }
    
    /**
     * Like doTutorialTask, but each given object is passed to the lesson to highlight.
     */
    private void doTutorialShowTask(int duration, AtomicBoolean currentFlag, AtomicBoolean nextFlag, int arrayId, Object... objects) {
        TutorialTask tutoTask = new TutorialTask(this, duration, mBaseBallView, nextFlag, mTimer, true);
        tutoTask.setStrings(mContext.getResources().getStringArray(arrayId));
        for (Object obj : objects) {
            tutoTask.addObjToShow(obj);
        }
        mTimer.schedule(tutoTask, 0);
        if (currentFlag != null) {
            currentFlag.set(false);
        }
        mIsCancelableTask = true;
    }
    
    /**
     * Lesson that also shows the striker gauge; currentFlag must not be null here.
     */
    private void doTutorialShowGaugeTask(int duration, AtomicBoolean currentFlag, AtomicBoolean nextFlag, int arrayId, Object... objects) {
        TutorialTask tutoTask = new TutorialTask(this, duration, mBaseBallView, nextFlag, mTimer, true);
        tutoTask.setStrings(mContext.getResources().getStringArray(arrayId));
        for (Object obj : objects) {
            tutoTask.addObjToShow(obj);
        }
        tutoTask.setShowStrikerGauge(true);
        mTimer.schedule(tutoTask, 0);
        currentFlag.set(false);
        mIsCancelableTask = true;
    }
    
    /**
     * Lesson that also shows the thrower gauge; currentFlag must not be null here.
     */
    private void doTutorialShowThrowerGaugeTask(int duration, AtomicBoolean currentFlag, AtomicBoolean nextFlag, int arrayId, Object... objects) {
        TutorialTask tutoTask = new TutorialTask(this, duration, mBaseBallView, nextFlag, mTimer, true);
        tutoTask.setStrings(mContext.getResources().getStringArray(arrayId));
        for (Object obj : objects) {
            tutoTask.addObjToShow(obj);
        }
        tutoTask.setShowThrowerGauge(true);
        mTimer.schedule(tutoTask, 0);
        currentFlag.set(false);
        mIsCancelableTask = true;
    }
    
    /**
     * Runs in WAIT_TUTO. With no tutorial task left, the pre-tutorial state is restored. Each
     * lesson's completion flag is then consumed once and recorded.
     */
    private void manageTutorialVar() {
        // The state is restored whenever no lesson is on screen. The flag checks below run even
        // while a lesson shows, each restoring mStateBeforeTuto when its signal is set.
        if ((mCurrentTutoTask == null)) {
            getGameRules().setBaseballState(mStateBeforeTuto);
            mIsCancelableTask = false;
        } 
            // Part 18 turns true when lesson 17 ends, which marks the rules and strike lessons as
            // done.
            if ((!mHasTutoRulesAndStrikeEnded) && mIsTutoPart18.get()) {
                mHasTutoRulesAndStrikeEnded = true;
            }
            // Part 20 turns true when runner lesson 19 ends.
            if (!mHasTutoRunnerEnded && mIsTutoPart20.get()) {
                mHasTutoRunnerEnded = true;
            }
            
            if (mTutoIsMissFourTimes.get()) {
                mHasBeenAlreadyMissFourTimes = true;
                mIsCancelableTask = false;
                mTutoIsMissFourTimes.set(false);
                getGameRules().setBaseballState(mStateBeforeTuto);
            }
            
            if (mTutoOffIsRunnerEliminated.get()) {
                mHasBeenAlreadyRunnerEliminatedOff = true;
                mIsCancelableTask = false;
                mTutoOffIsRunnerEliminated.set(false);
                getGameRules().setBaseballState(mStateBeforeTuto);
            }
            
            if (mTutoDefIsRunnerEliminated.get()) {
                mHasBeenAlreadyRunnerEliminatedDef = true;
                mIsCancelableTask = false;
                mTutoDefIsRunnerEliminated.set(false);
                mIsTutoOver.set(true);
                getGameRules().setBaseballState(mStateBeforeTuto);
            }
            
            if (mTutoIsSafe.get()) {
                mHasBeenAlreadySafe = true;
                mIsCancelableTask = false;
                mTutoIsSafe.set(false);
                getGameRules().setBaseballState(mStateBeforeTuto);
                // Resumes the ball move saved before the lesson on the next update.
                doRestoreBallMvt = true;
            }
            
            if (mTutoIsSwitch.get()) {
                mHasBeenAlreadySwitch = true;
                mIsCancelableTask = false;
                mTutoIsSwitch.set(false);
                // The switch lesson ending starts the defensive tutorial at throwing part 1.
                mIsTutoDefThrowPart1.set(true);
                doDefTuto = true;
                getGameRules().setBaseballState(mStateBeforeTuto);
            }
            
            if (mTutoIsScore.get()) {
                mHasBeenAlreadyScored = true;
                mIsCancelableTask = false;
                mTutoIsScore.set(false);
                getGameRules().setBaseballState(mStateBeforeTuto);
                doRestoreBallMvt = true;
            }
            
            // Receiving part 1 turns true when the second throwing lesson ends, so the thrower
            // lessons are recorded as done.
            if (!mHasTutoThrowerEnded && mIsTutoDefReceivePart1.get()) {
                mHasTutoThrowerEnded = true;
                mIsCancelableTask = false;
                getGameRules().setBaseballState(mStateBeforeTuto);
            }
            
            // The state is restored on every call while receiving part 4 is true.
            if (mIsTutoDefReceivePart4.get()) {
                mIsCancelableTask = false;
                getGameRules().setBaseballState(mStateBeforeTuto);
            }
            
            // Turns off mIsTutorial. IS_TUTO stays true, so this method keeps running in
            // WAIT_TUTO.
            if (mIsTutoOver.get()) {
                mIsCancelableTask = false;
                getGameRules().setBaseballState(mStateBeforeTuto);
                mIsTutorial = false;
            }
        
    }

    public CountryTeam.WHO_IS_HUMAN getHumanState() {
        return mHumanState;
    }
    
    public IA getIa2() {
        return mIa2;
    }
    
    public boolean isTeamBWinner() {
        return mIsTeamBWinner;
    }
}
