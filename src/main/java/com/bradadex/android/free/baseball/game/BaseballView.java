/*
 * Renders a baseball match onto a SurfaceView and ties the surface lifecycle to a game thread and
 * a one-shot loader thread. The constructor builds a GameRunnable with its thread and a loader
 * that decodes resources, fits team names to the score table and sets mIsReady once checkAll
 * passes. onDraw, under the surface holder's lock, shows a loading screen (starting the loader the
 * first time), a game-over screen, or a full frame of field, bases, players, ball, gauges, score
 * and messages. Tutorial overlays and messages set through showZone and addMessageToDisplay are
 * shared with other threads under messageLock. cleanUp recycles the bitmaps and joins the game
 * thread.
 */
package com.bradadex.android.free.baseball.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.GameRules;
import com.bradadex.android.free.baseball.engine.SpriteEightDirections;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballField;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.BaseballTeam;
import com.bradadex.android.free.baseball.game.backend.CanvasPercentPositionHolder;
import com.bradadex.android.free.baseball.game.backend.CountryTeam;
import com.bradadex.android.free.baseball.game.backend.GameObject;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.game.view.PlayersBitmapStorage;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws the game kept by GameRunnable onto a SurfaceView. Surface callbacks start and pause the
 * game thread. The bitmaps are loaded on a separate thread while the runnable is in STATE_LOADING.
 */
public class BaseballView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Owns the game state; its GameRules supplies the teams, field, bases, ball and players read
     * on every frame, and its flags decide which messages and screens are drawn.
     */
    private GameRunnable runnable;

    /**
     * Also used as the lock for canvas size changes and for the whole of onDraw, so a frame never
     * sees a half-updated width and height.
     */
    private SurfaceHolder mSurfaceHolder;

    private Context mContext;

    private BaseballTeam mTeamA;
    private BaseballTeam mTeamB;

    private Bitmap mBallBitmap;
    private SpriteEightDirections mBallSprite;

    /**
     * Shared by the ball sprite, the score table bitmap and the message text; drawMessage resets
     * and shrinks its text size on every call.
     */
    private Paint mMessagesPaint = new Paint();

    private Bitmap mFieldBitmap;
    /**
     * Destination for the field bitmap, which is stretched to fill the surface; rebuilt in load
     * and resized in surfaceChanged.
     */
    private Rect mSurfaceRect;
    private Bitmap mScoreBitmap;
    private Bitmap mBaseBitmap;
    private Bitmap mRunnerBitmap;

    /**
     * Maps the ball, each base and each player to a bitmap; filled in load, and read only by
     * showZone for objects that are not players.
     */
    private HashMap<GameObject, Bitmap> mGameObjectBitmapMap;

    /**
     * Sizes read from dimension resources in load; the gauge sizes set the drawn gauge rectangles.
     */
    private float mScoreTextSize;
    private float mStrikerGaugeWidth;
    private float mStrikerGaugeHeight;
    private float mThrowerGaugeWidth;
    private float mThrowerGaugeHeight;

    private Paint teamAPaint = new Paint();
    private Paint teamBPaint = new Paint();
    /**
     * These two alias teamAPaint or teamBPaint and are chosen just before a gauge is drawn, so
     * alpha changes made through them change the team paint itself.
     */
    private Paint defensePaint;
    private Paint offensePaint;
    private Paint ballPaint = new Paint();
    private Paint clearPaint = new Paint();
    private Paint batCirclePaint = new Paint();
    private Paint basePaint = new Paint();
    private Paint redRunnerPaint = new Paint();
    private Paint blueRunnerPaint = new Paint();

    private Paint mGaugeFailPaint = new Paint();

    private Paint mNotificationBorderPaint = new Paint();
    private Paint mNotificationPaint = new Paint();
    private Paint mNotificationShadowPaint = new Paint();
    private Paint mGreyPaint = new Paint();
    private RectF mNotificationRect = new RectF();

    private RectF mThrowerGauge = new RectF();
    private RectF mStrikerGauge = new RectF();
    private Rect mBounds = new Rect();

    /**
     * Current per-team bitmaps, overwritten by setCurrentBitmap for each player before that player
     * is drawn.
     */
    private Bitmap throwerWatchBitmap;
    private Bitmap throwerReposeBitmap;
    private Bitmap throwerReadyBitmap;
    private Bitmap throwerActionStartBitmap;
    private Bitmap throwerReceiverActionEndBitmap;

    private Bitmap strikerReposeBitmap;
    private Bitmap strikerReadyBitmap;
    private Bitmap strikerSwing1Bitmap;
    private Bitmap strikerSwing2Bitmap;
    private Bitmap strikerSwing3Bitmap;
    private Bitmap strikerNoBatBitmap;

    private Bitmap mReceiverReposeReadyBitmap;
    private Bitmap mReceiverCatch1Bitmap;
    private Bitmap mReceiverCatch2AirBitmap;
    private Bitmap mReceiverCatch2GroundBitmap;
    private Bitmap mReceiverMovingBitmap;

    private RectF xlargeDestRect = new RectF();

    private static final String TAG = BaseballView.class.getSimpleName();

    /**
     * Read from a string resource; when true the base, score and ball bitmaps are doubled and the
     * flag is passed to PlayersBitmapStorage.
     */
    private boolean isXlarge;

    /**
     * Written together with mCanvasWidth under mSurfaceHolder in surfaceChanged; load uses both to
     * place the notification box and gauges.
     */
    private int mCanvasHeight = 1;

    private int mCanvasWidth = 1;

    /**
     * Guards the overlay state below; onDraw, addMessageToDisplay, stopShowingMessage and the
     * showZone methods all synchronize on it.
     */
    private Object messageLock = new Object();
    private boolean mIsMessageToDisplay = false;
    private boolean mIsObjectToShow = false;

    /**
     * Game messages rebuilt from the runnable's flags on every frame and cleared at the end of
     * each frame.
     */
    private ArrayList<String> mMessageList;
    /**
     * Messages from addMessageToDisplay; they stay until stopShowingMessage clears them, and
     * repeated calls add more lines.
     */
    private ArrayList<String> mOtherMessageList;

    /**
     * Zones kept undarkened by the overlay; each showZone call adds one, and only
     * stopShowingMessage empties the list.
     */
    private ArrayList<Rect> mRectToShowList = new ArrayList<Rect>();

    /**
     * When set, onDraw draws the gauge with a fixed sample value as part of the overlay.
     */
    private boolean mIsStrikerGaugeToShow = false;
    private boolean mIsThrowerGaugeToShow = false;


    /**
     * Set by the loader thread once checkAll passes; read through isReady.
     */
    private boolean mIsReady = false;
    /**
     * Set after a paused frame has drawn the grey veil; later frames then skip drawing so the veil
     * is not stacked. Cleared by surfaceCreated on return from background or by
     * setIsPausedOneDraw.
     */
    private boolean mIsPausedOneDraw = false;

    /**
     * Per-team bitmap sets from PlayersBitmapStorage.getKeys, chosen by the team keys in the
     * activity's intent bundle.
     */
    private PlayersBitmapStorage.KeyBitmapEnum teamABitmapStorage;
    private PlayersBitmapStorage.KeyBitmapEnum teamBBitmapStorage;

    public BaseballView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // register our interest in hearing about changes to our surface
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mMessageList = new ArrayList<String>();
        mOtherMessageList = new ArrayList<String>();
        mGameObjectBitmapMap = new HashMap<GameObject, Bitmap>();
        // The game thread is created here but started only from surfaceCreated, when the runnable
        // reports hasBeenDestroyed.
        runnable = new GameRunnable(context, this, mSurfaceHolder);
        gameThread = new Thread(runnable);
        // Kept as references to the same team objects, so display names shortened by checkNameSize
        // appear on the score table.
        mTeamA = runnable.getGameRules().getTeamA();
        mTeamB = runnable.getGameRules().getTeamB();
        clearPaint.setColor(Color.BLACK);

        mContext = context;

        // The loader runs loadAll once; onDraw starts it while the runnable is in STATE_LOADING.
        loadThread = new Thread(new Runnable() {

            public void run() {
                loadAll();
            }

            private void loadAll() {
                load(context.getResources());
                // Team names may use 75% of the score table width, measured after load, so the
                // doubled table on xlarge doubles the limit; for example a 400 px table allows 300
                // px.
                final float nameMaxWidth = mScoreBitmap.getWidth() * 75 / 100;
                checkNameSize(mTeamA, mTeamA.getDisplayName(), nameMaxWidth, teamAPaint);
                checkNameSize(mTeamB, mTeamB.getDisplayName(), nameMaxWidth, teamBPaint);
                // On failure loadAll calls itself, repeating the whole load; the error is logged
                // only after that nested attempt returns.
                if (checkAll()) {
                    mIsReady = true;
                }
                else {
                    mIsReady = false;
                    loadAll();
                    Log.e(TAG, "Not all data was loaded - redo");
                }
            }
        });

        // Boolean.parseBoolean yields true only for the text "true", ignoring case; any other
        // resource value gives false.
        isXlarge = Boolean.parseBoolean(mContext.getString(R.string.isXlarge));

        // Casting the context to GameActivity means this view must be hosted by that activity; the
        // same holds for every cast below.
        DisplayMetrics metrics = new DisplayMetrics();
        ((GameActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        logicalDensity = metrics.density;

        // realHeight is still 0 here, because only surfaceChanged assigns it.
        Log.d(TAG, "should be same size as surfaceH : realSizeH = " + realHeight);
    }

    /**
     * Started at most once, from onDraw, while its state is still NEW.
     */
    private Thread loadThread;

    /**
     * Runs the GameRunnable; started in surfaceCreated and joined in cleanUp.
     */
    private Thread gameThread;

    /**
     * Display density read once in the constructor from the default display's metrics.
     */
    public float logicalDensity;

    /* Callback invoked when the surface dimensions change. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The previous size is captured so it can be passed to the runnable after the new size is
        // in place.
        int oldWidth;
        int oldHeight;
        synchronized (mSurfaceHolder) {
            oldWidth = mCanvasWidth;
            oldHeight = mCanvasHeight;
            mCanvasWidth = width;
            mCanvasHeight = height;
        }
        // Called outside the lock with the old size, while getCanvasWidth and getCanvasHeight
        // already return the new one.
        runnable.onSurfaceChanged(oldWidth, oldHeight);

        // The rectangle is null if load has not yet run; only right and bottom are updated, so
        // left and top stay 0.
        if (mSurfaceRect == null) {
            mSurfaceRect = new Rect();
        }
        mSurfaceRect.right = mCanvasWidth;
        mSurfaceRect.bottom = mCanvasHeight;
        ((GameActivity) mContext).myRefresh();
        DisplayMetrics metrics = new DisplayMetrics();
        ((GameActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Filled with the window's visible display frame.
        Rect rectgle = new Rect();
        Window window = ((GameActivity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

        // Screen height over surface height; for example 800 / 760 gives about 1.053.
        ratio = (double) metrics.heightPixels / mCanvasHeight;
        realHeight = metrics.heightPixels;
        Log.d(TAG, "metrics.heightPixels = " + metrics.heightPixels);

        Log.d(TAG, "Surface changed,  widht = " + mCanvasWidth + ", height = " + mCanvasHeight);
    }

    /**
     * Set in surfaceChanged; 0.0 until the first surface change.
     */
    public double ratio;

    /**
     * Full display height in pixels from the display metrics, set in surfaceChanged.
     */
    public int realHeight;

    public void surfaceCreated(SurfaceHolder holder) {
        // Marks the runnable running before any thread check, so a thread that is still alive
        // keeps its loop going.
        runnable.setRunning(true);
        if (!gameThread.isAlive()) {
            // Coming back from background clears the flag and mIsPausedOneDraw so the next frame
            // is drawn; if the game was paused, the activity shows its pause display.
            if (runnable.isInBackground()) {
                runnable.setInBackground(false);
                mIsPausedOneDraw = false;
                // paused state
                if (runnable.getmState() == GameRunnable.STATE_PAUSE) {
                    ((GameActivity) mContext).setPauseDisplay();
                }
            }
            // The game thread is started and the touch listener installed only when the runnable
            // reports it was destroyed; the flag is then reset so this runs once per such cycle.
            if (runnable.hasBeenDestroyed()) {
                gameThread.start();
                BaseballTouchListener touchListener = new BaseballTouchListener(runnable,
                    mContext);
                setOnTouchListener(touchListener);
                runnable.setHasBeenDestroyed(false);
            }
        }

        Log.d(TAG, "Surface created, width = " + mCanvasWidth + ", height = " + mCanvasHeight);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only pauses the runnable; the thread is stopped and joined in cleanUp.
        runnable.pause();
        Log.d(TAG, "Surface destroyed");
    }

    /**
     * Fetches the game runnable driving this view.
     * 
     * @return the game runnable
     */
    public GameRunnable getThread() {
        return runnable;
    }

    /**
     * Forwards the requested state to the runnable unchanged.
     */
    public void setGameState(int statePause) {
        runnable.setState(statePause);
    }

    /**
     * Gets the current canvas width.
     * 
     * @return the current canvas width
     */
    public int getCanvasWidth() {
        return mCanvasWidth;
    }

    /**
     * Gets the current canvas height.
     * 
     * @return the current canvas height
     */
    public int getCanvasHeight() {
        return mCanvasHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null canvas is passed straight to the superclass and nothing else is drawn.
        if (canvas == null) {
            super.onDraw(canvas);
            return;
        }
        // Holding the surface holder's lock keeps the canvas size and the game state read below
        // stable against surfaceChanged for the whole frame.
        synchronized (mSurfaceHolder) {
            GameRules gameRules = runnable.getGameRules();
            int runnableState = runnable.getmState();
            int baseballState = gameRules.getBaseballState();

            // game over state
            if (runnableState == GameRunnable.STATE_GAME_OVER) {
                // The game-over screen is drawn once; redraw is then turned off so later frames
                // leave it on screen.
                if (!runnable.isGameOverDrawn()) {
                    drawGameOver(canvas);
                    runnable.setIsGameOverDrawn(true);
                    runnable.setRedraw(false);
                }
            }
            // initializing state
            else if (runnableState == GameRunnable.STATE_LOADING) {
                // show loading text
                drawLoading(canvas);
                // Checking for Thread.State.NEW starts the loader on the first loading frame only;
                // starting it again would throw.
                if (loadThread.getState() == Thread.State.NEW) {
                    loadThread.start();
                }
            }
            else if (!runnable.isReDraw() || !gameRules.isGameInit() || mIsPausedOneDraw) {
            }
            else {
                // Clears to black, then stretches the field bitmap over the whole surface.
                canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, clearPaint);
                canvas.drawBitmap(mFieldBitmap, null, mSurfaceRect, ballPaint);

                BaseballField field = gameRules.getField();
                Base[] bases = field.getBases();
                for (Base b : bases) {
                    // Each base bitmap is centred on its base's point.
                    canvas.drawBitmap(mBaseBitmap, b.x - (mBaseBitmap.getWidth() / 2), b.y
                        - (mBaseBitmap.getHeight() / 2), basePaint);
                }

                // Team A's paint is the default until a player's team letter selects another.
                Paint currentTeamPaint = teamAPaint;
                ArrayList<BaseballPlayer> playerList = gameRules.getBaseballPlayersList();
                for (BaseballPlayer p : playerList) {
                    // The offensive striker gets a green outline showing the reach mRmaxStrike
                    // around him.
                    if (p.isOffense && p.currentRole.equals(Roles.getInstance().strikerRole)) {
                        canvas.drawCircle(p.x, p.y, gameRules.mRmaxStrike, batCirclePaint);
                    }
                    // The team letter picks both the paint and the bitmap set; any other letter is
                    // logged and keeps the previous player's paint and bitmaps.
                    if (p.whichTeam == 'B') {
                        currentTeamPaint = teamBPaint;
                        setCurrentBitmap(teamBBitmapStorage);
                    }
                    else if (p.whichTeam == 'A') {
                        currentTeamPaint = teamAPaint;
                        setCurrentBitmap(teamABitmapStorage);
                    }
                    else {
                        Log.e(TAG, "error in team name");
                    }
                    // Players on the field get a translucent disc of their radius; the alpha is
                    // put back to 255 afterwards.
                    if (p.isOnField) {
                        currentTeamPaint.setAlpha(60);
                        canvas.drawCircle(p.x, p.y, p.r, currentTeamPaint);
                        currentTeamPaint.setAlpha(255);
                    }
                    // A receiver standing on a base is drawn at alpha 60; everyone else at full
                    // alpha.
                    if (p.onBase && p.currentRole.equals(Roles.getInstance().receiverRole)) {
                        currentTeamPaint.setAlpha(60);
                    }
                    else {
                        currentTeamPaint.setAlpha(255);
                    }
                    // Each bitmap is centred on x with its bottom edge at y + r. For example a
                    // 40x60 bitmap for a player at (100, 200) with r 10 is drawn from (80, 150),
                    // so its bottom sits at 210.
                    if (!p.isOffense) {
                        // defense
                        if (p.currentRole.equals(Roles.getInstance().throwerRole)) {
                            // While the bases are being run, the thrower is drawn with the
                            // receiver pose logic.
                            if (baseballState == GameRules.BASEBALL_STATE_RUNNING_BASE_RUN) {
                                // launcher has the ball
                                drawReceiver(canvas, p, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_WATCH) {
                                // watch the striker
                                canvas.drawBitmap(throwerWatchBitmap, p.x
                                    - (throwerWatchBitmap.getWidth() / 2), p.y
                                    - throwerWatchBitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_REPOSE) {
                                // default defense repose
                                canvas.drawBitmap(throwerReposeBitmap, p.x
                                    - (throwerReposeBitmap.getWidth() / 2), p.y
                                    - throwerReposeBitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_READY) {
                                // defense preparation pitching
                                canvas.drawBitmap(throwerReadyBitmap, p.x
                                    - (throwerReadyBitmap.getWidth() / 2), p.y
                                    - throwerReadyBitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_THROWER_RECEIVER_THROW_ACTION) {
                                // ball end of regular throw
                                canvas.drawBitmap(throwerReceiverActionEndBitmap, p.x
                                    - (throwerReceiverActionEndBitmap.getWidth() / 2), p.y
                                    - throwerReceiverActionEndBitmap.getHeight() + p.r,
                                    currentTeamPaint);
                            }
                            else {
                                // moving receiver
                                if (p.receiverSprite == null) {
                                    // The sprite is built on first use from the moving bitmap
                                    // current at that moment and cached on the player, so later
                                    // frames reuse it.
                                    p.receiverSprite = new SpriteEightDirections(
                                        mReceiverMovingBitmap, p);
                                }
                                p.receiverSprite.onDraw(canvas, currentTeamPaint, false);
                            }
                        }
                        else if (p.currentRole.equals(Roles.getInstance().receiverRole)) {
                            drawReceiver(canvas, p, currentTeamPaint);
                        }
                    }
                    else if (p.isOffense) {
                        // Striker animations not matched below draw nothing for that frame.
                        if (p.currentRole.equals(Roles.getInstance().strikerRole)) {
                            if (p.currentAnimation == BaseballPlayer.ANIMATION_REPOSE) {
                                // striker repose
                                canvas.drawBitmap(strikerReposeBitmap, p.x
                                    - (strikerReposeBitmap.getWidth() / 2), p.y
                                    - strikerReposeBitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_READY) {
                                // striker preparation for swing
                                canvas.drawBitmap(strikerReadyBitmap, p.x
                                    - (strikerReadyBitmap.getWidth() / 2), p.y
                                    - strikerReadyBitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_STRIKER_HIT_ACTION_1) {
                                // striker swing
                                canvas.drawBitmap(strikerSwing1Bitmap, p.x
                                    - (strikerSwing1Bitmap.getWidth() / 2), p.y
                                    - strikerSwing1Bitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_STRIKER_HIT_ACTION_2) {
                                // striker swing
                                canvas.drawBitmap(strikerSwing2Bitmap, p.x
                                    - (strikerSwing2Bitmap.getWidth() / 2), p.y
                                    - strikerSwing2Bitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_STRIKER_HIT_ACTION_3) {
                                // striker swing
                                canvas.drawBitmap(strikerSwing3Bitmap, p.x
                                    - (strikerSwing3Bitmap.getWidth() / 2), p.y
                                    - strikerSwing3Bitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else if (p.currentAnimation == BaseballPlayer.ANIMATION_STRIKER_THROW_BAT_ACTION) {
                                // striker goes first base
                                canvas.drawBitmap(strikerNoBatBitmap, p.x
                                    - (strikerNoBatBitmap.getWidth() / 2), p.y
                                    - strikerNoBatBitmap.getHeight() + p.r, currentTeamPaint);
                            }
                        }
                        else if (p.currentRole.equals(Roles.getInstance().runnerRole)) {
                            // A runner in ANIMATION_STRIKER_THROW_BAT_ACTION reuses the striker's
                            // no-bat bitmap.
                            if (p.currentAnimation == BaseballPlayer.ANIMATION_STRIKER_THROW_BAT_ACTION) {
                                // A runner in the bat-throw animation reuses the striker's no-bat
                                // bitmap; otherwise a cached eight-direction runner sprite is
                                // drawn.
                                canvas.drawBitmap(strikerNoBatBitmap, p.x
                                    - (strikerNoBatBitmap.getWidth() / 2), p.y
                                    - strikerNoBatBitmap.getHeight() + p.r, currentTeamPaint);
                            }
                            else {
                                if (p.runnerSprite == null) {
                                    p.runnerSprite = new SpriteEightDirections(mRunnerBitmap, p);
                                }
                                p.runnerSprite.onDraw(canvas, currentTeamPaint, true);
                            }
                        }
                    }
                }

                // The ball is drawn after all players so it appears on top of them.
                mBallSprite.onDraw(canvas, mMessagesPaint, false);

                // defense preparation
                if (baseballState == GameRules.BASEBALL_STATE_START_THROW_2) {
                    // The thrower gauge takes the defending team's colour and shows the runnable's
                    // current angle.
                    if (gameRules.getDefenseTeam().getValue() == 'A') {
                        defensePaint = teamAPaint;
                    }
                    else {
                        defensePaint = teamBPaint;
                    }
                    drawThrowerGauge(canvas, runnable.mAngle);
                }

                // striker preparation
                if (baseballState == GameRules.BASEBALL_STATE_RUNNING_THROW
                    && runnable.isStrikerGaugeDisplay()) {
                    // The striker gauge appears only while the throw is running and the runnable
                    // asks for it, in the offensive team's colour.
                    if (gameRules.getOffenseTeam().getValue() == 'A') {
                        offensePaint = teamAPaint;
                    }
                    else {
                        offensePaint = teamBPaint;
                    }
                    drawStrikerGauge(canvas, runnable.mStrikerGaugeValue);
                }

                // The score table sits in the bottom-left corner. Names go at 5% of its width and
                // scores at 80%, with baselines at 44.6% and 90.1% of its height; a 200x100 table
                // on a 480 px canvas puts team A's baseline at 424.6, team B's at 470.1 and the
                // scores at x 160.
                final int tableW = mScoreBitmap.getWidth();
                final int tableH = mScoreBitmap.getHeight();
                canvas.drawBitmap(mScoreBitmap, 0, mCanvasHeight - tableH, mMessagesPaint);
                canvas.drawText(mTeamA.getDisplayName(), (tableW * 5) / 100, mCanvasHeight
                    - tableH
                    + (float) (tableH * 44.6 / 100), teamAPaint);
                canvas.drawText(mTeamB.getDisplayName(), (tableW * 5) / 100, mCanvasHeight
                    - tableH
                    + (float) (tableH * 90.1 / 100), teamBPaint);
                canvas.drawText(mTeamA.getScore() + "", (tableW * 80) / 100, mCanvasHeight
                    - tableH
                    + (float) (tableH * 44.6 / 100), teamAPaint);
                canvas.drawText(mTeamB.getScore() + "", (tableW * 80) / 100, mCanvasHeight
                    - tableH
                    + (float) (tableH * 90.1 / 100), teamBPaint);

                // Every raised flag adds its lines, so several events in one frame share one
                // notification box.
                boolean doDrawMessage = false;
                final Resources res = mContext.getResources();
                if (runnable.isOutDraw()) {
                    doDrawMessage = true;
                    mMessageList.add(res.getString(R.string.message_out));
                }
                if (runnable.isThrowerMissDraw()) {
                    doDrawMessage = true;
                    mMessageList.add(res.getString(R.string.message_pitcher_miss));
                }
                if (runnable.isThrowerMiss4TimesDraw()) {
                    doDrawMessage = true;
                    mMessageList.add(res.getString(R.string.message_pitcher_miss));
                    mMessageList.add(res.getString(R.string.message_win_base));
                }
                if (runnable.isStrikerMissDraw()) {
                    doDrawMessage = true;
                    mMessageList.add(res.getString(R.string.message_batter_miss));
                }
                if (runnable.isSwitchSideDraw()) {
                    doDrawMessage = true;
                    mMessageList.add(res.getString(R.string.message_switch));
                }
                if (runnable.isHomerunDraw()) {
                    doDrawMessage = true;
                    // The count chooses the singular or plural word; 3 points becomes "3 "
                    // followed by the plural string.
                    final int points = gameRules.getLastHomerunPoints();
                    String pointString;
                    mMessageList.add(res.getString(R.string.message_homerun));
                    if (points > 1) {
                        pointString = res.getString(R.string.message_points);
                    }
                    else {
                        pointString = res.getString(R.string.message_point);
                    }
                    mMessageList.add(points + " " + pointString);
                }
                if (runnable.isPointDraw()) {
                    doDrawMessage = true;
                    mMessageList.add(res.getString(R.string.message_one_point));
                }
                if (runnable.isTieAddPhaseDraw()) {
                    doDrawMessage = true;
                    mMessageList.add(res.getString(R.string.message_tie));
                    mMessageList.add(res.getString(R.string.message_add_round));
                }

                // Overlay view: the gauges are drawn with fixed sample values (900 and 60) in team
                // A's colour. Every registered rectangle is then clipped out, so the 50-alpha
                // darkening covers everything except those zones. The REPLACE clip restores the
                // full canvas for the drawing that follows. The overlay and the message are read
                // under messageLock, which the tutorial's timer thread takes to change them.
                synchronized (messageLock) {
                    if (mIsObjectToShow) {

                        if (mIsStrikerGaugeToShow) {
                            offensePaint = teamAPaint;
                            drawStrikerGauge(canvas, 900);
                        }

                        if (mIsThrowerGaugeToShow) {
                            defensePaint = teamAPaint;
                            drawThrowerGauge(canvas, 60);
                        }

                        for (Rect rect : mRectToShowList) {
                            canvas.clipRect(rect, Region.Op.DIFFERENCE);
                        }

                        canvas.drawARGB(50, 0, 0, 0);
                        canvas.clipRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
                            Region.Op.REPLACE);
                    }
                    // A message added through addMessageToDisplay takes priority. While it is
                    // shown, the game messages gathered this frame are not drawn; the next frame
                    // gathers them again from the flags.
                    if (mIsMessageToDisplay) {
                        drawMessage(canvas, mOtherMessageList);
                    }
                    else if (doDrawMessage) {
                        drawMessage(canvas, mMessageList);
                    }
                    // Cleared on every frame, even when an addMessageToDisplay message was shown
                    // instead, so game messages never carry over.
                    mMessageList.clear();
                }

                // paused state
                if (runnableState == GameRunnable.STATE_PAUSE) {
                    // The grey veil is drawn once and the flag set, so following frames skip
                    // drawing until the flag is cleared.
                    mIsPausedOneDraw = true;
                    canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, mGreyPaint);
                }
            }
        }
        // Called for every non-null canvas, after any game drawing.
        super.onDraw(canvas);
    }

    private void drawThrowerGauge(Canvas canvas, int value) {
        GameRules gRules = runnable.getGameRules();
        // The shared team paint is made translucent for the arc and restored to full alpha
        // afterwards.
        defensePaint.setAlpha(120);
        BaseballPlayer thrower = gRules.getDefenseTeam().getThrower(Roles.getInstance().throwerRole);
        // Overwrites the gauge rectangle prepared in load with a box around the thrower: 50 above,
        // 90 below, and radius + 20 on each side. A thrower at (300, 200) with r 15 gives left
        // 265, right 335, top 150, bottom 290.
        mThrowerGauge.top = (int) thrower.y - 50;
        mThrowerGauge.bottom = (int) (thrower.y + 90);
        mThrowerGauge.left = (int) thrower.x - thrower.r - 20;
        mThrowerGauge.right = (int) (thrower.x + thrower.r + 20);
        // A filled wedge starting at 20 degrees and sweeping value - 20 degrees; Android measures
        // the angles clockwise from the positive x axis, so the tutorial value 60 gives a 40
        // degree wedge.
        canvas.drawArc(mThrowerGauge, 20, value - 20, true, defensePaint);
        defensePaint.setAlpha(255);
    }

    private void drawStrikerGauge(Canvas canvas, long value) {
        GameRules gameRules = runnable.getGameRules();
        // The gauge sits just right of the striker reach around base index 3, with its bottom 20
        // px above the canvas bottom.
        Base b = gameRules.getField().getBases()[3];
        final float localY = getCanvasHeight() - 20;

        // The fill top rises in proportion to value / mMaxPressedTime, and localMin marks the
        // minimum press level. With height 200, min 300, max 1000 and localY 460, a value of 500
        // gives a top of 360, a max line at 260 and a min line at 400.
        final float localYTop = localY - mStrikerGaugeHeight * value / gameRules.mMaxPressedTime;
        final float localMax = localY - mStrikerGaugeHeight;
        final float localMin = localY - mStrikerGaugeHeight * gameRules.mMinPressedTime
            / gameRules.mMaxPressedTime;
        final float localXLeft = b.x + gameRules.mRmaxStrike;
        final float localXright = localXLeft + mStrikerGaugeWidth;
        mStrikerGauge.bottom = localY;
        mStrikerGauge.left = localXLeft;
        mStrikerGauge.right = localXright;
        mStrikerGauge.top = localYTop;
        offensePaint.setAlpha(120);

        // Below the maximum, the white fill runs from the top down to the bottom; if the top is
        // also above the min line, the team colour covers the part from the top down to that line.
        // In the example, white covers 360–460 and colour covers 360–400; a value of 200 draws
        // only white.
        if (localYTop > localMax) {
            canvas.drawRect(mStrikerGauge, mGaugeFailPaint);
            if (localYTop < localMin) {
                mStrikerGauge.bottom = localMin;
                canvas.drawRect(mStrikerGauge, offensePaint);
            }
        }
        offensePaint.setAlpha(255);
        // The outline runs from the max line to the rectangle's current bottom, which is localMin
        // when the coloured part was drawn and localY otherwise; this rectangle is also what
        // getStrikerGauge and showStrikerGauge use.
        mStrikerGauge.top = localMax;
        mGaugeFailPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mStrikerGauge, mGaugeFailPaint);
        mGaugeFailPaint.setStyle(Paint.Style.FILL);
    }

    private void setCurrentBitmap(PlayersBitmapStorage.KeyBitmapEnum teamBitmapStorage) {
        // Copies one team's bitmaps into the current fields used by onDraw and drawReceiver, so it
        // must run before each player is drawn.
        throwerReposeBitmap = teamBitmapStorage.throwerReposeBitmap;
        throwerReadyBitmap = teamBitmapStorage.throwerReadyBitmap;
        throwerActionStartBitmap = teamBitmapStorage.throwerActionStartBitmap;
        throwerReceiverActionEndBitmap = teamBitmapStorage.throwerReceiverActionEndBitmap;
        throwerWatchBitmap = teamBitmapStorage.throwerWatchBitmap;
        strikerReposeBitmap = teamBitmapStorage.strikerReposeBitmap;
        strikerReadyBitmap = teamBitmapStorage.strikerReadyBitmap;
        strikerNoBatBitmap = teamBitmapStorage.strikerNoBatBitmap;
        strikerSwing1Bitmap = teamBitmapStorage.strikerSwing1Bitmap;
        strikerSwing2Bitmap = teamBitmapStorage.strikerSwing2Bitmap;
        strikerSwing3Bitmap = teamBitmapStorage.strikerSwing3Bitmap;
        mReceiverReposeReadyBitmap = teamBitmapStorage.receiverReposeReadyBitmap;
        mReceiverCatch1Bitmap = teamBitmapStorage.receiverCatch1Bitmap;
        mReceiverCatch2AirBitmap = teamBitmapStorage.receiverCatch2AirBitmap;
        mReceiverCatch2GroundBitmap = teamBitmapStorage.receiverCatch2GroundBitmap;
        mReceiverMovingBitmap = teamBitmapStorage.receiverMovingBitmap;
        mRunnerBitmap = teamBitmapStorage.runnerBitmap;
    }

    private void drawMessage(Canvas canvas, ArrayList<String> messages) {
        final int nbLine = messages.size();
        // The text size starts at 40 on every call and is only shrunk below; the box is then drawn
        // as a fill, a 1 px border and a faint 10 px outer stroke.
        mMessagesPaint.setTextSize(40);
        canvas.drawRect(mNotificationRect, mNotificationPaint);
        canvas.drawRect(mNotificationRect, mNotificationBorderPaint);
        canvas.drawRect(mNotificationRect, mNotificationShadowPaint);

        // checkPaintSize shrinks the paint in place, so each later line starts from the already
        // reduced size and the final size fits every line.
        float paintSize = 100;
        final float maxWidth = mNotificationRect.width() - 4;
        for (String s : messages) {
            float tmpPaintSize = checkPaintSize(maxWidth, s, mMessagesPaint);
            if (tmpPaintSize < paintSize) {
                paintSize = tmpPaintSize;
                mMessagesPaint.setTextSize(paintSize);
            }
        }
        // Line height is taken from the first message only, so an empty list would throw here.
        mMessagesPaint.getTextBounds(messages.get(0), 0, messages.get(0).length(), mBounds);
        final float textH = mBounds.height();
        // Lines are spaced evenly: (box height - 5 - lines × text height) / (lines + 1),
        // truncated. With an 86 px box, 2 lines and 20 px text this gives 13, so baselines fall 33
        // and 66 px below the top.
        final float ySpan = (int) ((mNotificationRect.height() - 5 - (nbLine * textH)) / (nbLine + 1));
        float yText = mNotificationRect.top;
        for (String s : messages) {
            mMessagesPaint.getTextBounds(s, 0, s.length(), mBounds);
            final float textW = mBounds.width();
            yText += ySpan + textH;
            // Each line is centred between inner margins 2 px inside the box edges.
            final float xText = (mNotificationRect.left + 2)
                + (((mNotificationRect.right - 2) - (mNotificationRect.left + 2) - textW) / 2);

            canvas.drawText(s, xText, yText, mMessagesPaint);
        }
    }

    private float checkPaintSize(float maxWidth, String s, Paint paint) {
        // Lowers the text size by 1 per recursive call until the string fits maxWidth or the
        // size's floor is 10. From 40 a long line stops at 10 at most, and the paint keeps the
        // returned size.
        float retSize = paint.getTextSize();
        if (10 != Math.floor(retSize)) {
            paint.getTextBounds(s, 0, s.length(), mBounds);
            int textW = mBounds.width();
            if (textW > maxWidth) {
                paint.setTextSize(retSize - 1);
                retSize = checkPaintSize(maxWidth, s, paint);
            }
        }
        return retSize;
    }

    /**
     * The catch animations use the catch bitmaps, repose and ready the repose bitmap, and the throw
     * action the end-of-throw bitmap. Any other value uses the cached moving sprite.
     */
    private void drawReceiver(Canvas canvas, BaseballPlayer p, Paint paint) {
        if (p.currentAnimation == BaseballPlayer.ANIMATION_CATCH_BALL_1) {
            canvas.drawBitmap(mReceiverCatch1Bitmap, p.x - (mReceiverCatch1Bitmap.getWidth() / 2),
                p.y - mReceiverCatch1Bitmap.getHeight() + p.r, paint);
        }
        else if (p.currentAnimation == BaseballPlayer.ANIMATION_CATCH_BALL_2_AIR) {
            canvas.drawBitmap(mReceiverCatch2AirBitmap, p.x
                - (mReceiverCatch2AirBitmap.getWidth() / 2), p.y
                - mReceiverCatch2AirBitmap.getHeight() + p.r, paint);
        }
        else if (p.currentAnimation == BaseballPlayer.ANIMATION_CATCH_BALL_2_GROUND) {
            canvas.drawBitmap(mReceiverCatch2GroundBitmap, p.x
                - (mReceiverCatch2GroundBitmap.getWidth() / 2), p.y
                - mReceiverCatch2GroundBitmap.getHeight() + p.r, paint);
        }
        else if (p.currentAnimation == BaseballPlayer.ANIMATION_READY
            || p.currentAnimation == BaseballPlayer.ANIMATION_REPOSE) {
            canvas.drawBitmap(mReceiverReposeReadyBitmap, p.x
                - (mReceiverReposeReadyBitmap.getWidth() / 2), p.y
                - mReceiverReposeReadyBitmap.getHeight() + p.r, paint);
        }
        else if (p.currentAnimation == BaseballPlayer.ANIMATION_THROWER_RECEIVER_THROW_ACTION) {
            canvas.drawBitmap(throwerReceiverActionEndBitmap, p.x
                - (throwerReceiverActionEndBitmap.getWidth() / 2), p.y
                - throwerReceiverActionEndBitmap.getHeight() + p.r, paint);
        }
        else {
            // Uses the same cached receiverSprite field as the thrower branch of onDraw, so a
            // player keeps the first moving bitmap it was given.
            if (p.receiverSprite == null) {
                p.receiverSprite = new SpriteEightDirections(mReceiverMovingBitmap, p);
            }
            p.receiverSprite.onDraw(canvas, paint, false);
        }
    }

    private void checkNameSize(BaseballTeam team, String name, float maxWidth, Paint paint) {
        // Estimates an average character width, keeps the number of characters that fit and
        // recurses until the name fits or stops changing. A 320 px name of 10 characters with a
        // 300 px limit gives 32 px per character, so 9 characters are kept and measured again.
        paint.getTextBounds(name, 0, name.length(), mBounds);
        final float nameW = mBounds.width();
        if (nameW >= maxWidth) {
            final float charW = nameW / name.length();
            final int nbVisibleChar = (int) (maxWidth / charW);
            final String newName = name.substring(0, nbVisibleChar);
            if (!newName.equals(name)) {
                // Writes the shortened name into the team, so the score table and any other user
                // of getDisplayName see it.
                team.setDisplayName(newName);
                checkNameSize(team, team.getDisplayName(), maxWidth, paint);
            }
        }
    }

    private void drawGameOver(Canvas canvas) {
        Log.d(TAG, "drawing game over");
        GameRules gameRules = runnable.getGameRules();
        BaseballTeam teamA = gameRules.getTeamA();
        BaseballTeam teamB = gameRules.getTeamB();

        // History mode and the stage index come from the launching intent's bundle; outside
        // history mode the bonus is treated as already given.
        final Bundle b = ((GameActivity) mContext).getIntent().getBundleExtra(CountryTeam.BUNDLE_KEY);
        boolean isHistoryMode = b.getBoolean(CountryTeam.HISTORY_MODE_KEY);
        int stageIndex = b.getInt(CountryTeam.STAGE_INT_KEY, -1);
        boolean isBonusGiven = true;
        boolean isHumanWinner = false;
        if (isHistoryMode) {
            SharedPreferences settings = mContext.getSharedPreferences(WorldModeActivity.PREFS_PLAYER_NAME, Context.MODE_PRIVATE);
            // The stored bonus flag is keyed by the stage index plus a suffix and defaults to
            // false when absent.
            isBonusGiven = settings
                .getBoolean(stageIndex + CountryTeam.BONUS_GIVEN_SUFFIXE_KEY, false);
        }

        ((GameActivity) mContext).setPauseVisibility(View.INVISIBLE);
        // Hides the pause control and veils the last frame before the winner text is set.
        canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, mGreyPaint);

        if (runnable.isTeamAWinner()) {
            isHumanWinner = setWinnerText(teamA.isIa(), teamB.isIa(), teamA.getName(), true);
        }
        else if (runnable.isTeamBWinner()) {
            isHumanWinner = setWinnerText(teamA.isIa(), teamB.isIa(), teamB.getName(), false);
        }
        else {
            // tie
            ((GameActivity) mContext).setTextWinner(false, true, null, null);
        }

        // The match-over buttons appear only in history mode, for a stage whose bonus was not yet
        // given, when the human side won.
        if (isHistoryMode && !isBonusGiven && isHumanWinner) {
            ((GameActivity) mContext).setMatchOverButtonsVisible(true);
        }
        else {
            ((GameActivity) mContext).setMatchOverButtonsVisible(false);
        }
    }

    private boolean setWinnerText(boolean isTeamAIa, boolean isTeamBIa, String winnerName,
            boolean isTeamAWinner) {
        // In every branch the first argument passed to setTextWinner equals the returned value. A
        // human team A counts as winning when A won, while a human team B, and team B in an all-IA
        // game, counts when B won. With two humans the result follows team A.
        boolean isHumanWinner;
        if (!isTeamAIa && isTeamBIa) {
            // team A Human
            ((GameActivity) mContext).setTextWinner(isTeamAWinner, false, winnerName,
                CountryTeam.WHO_IS_HUMAN.A);
            isHumanWinner = (isTeamAWinner == true);
        }
        else if (isTeamAIa && isTeamBIa) {
            // all ia
            ((GameActivity) mContext).setTextWinner(!isTeamAWinner, false, winnerName,
                CountryTeam.WHO_IS_HUMAN.NONE);
            isHumanWinner = (isTeamAWinner == true ? false : true);
        }
        else if (!isTeamAIa && !isTeamBIa) {
            // all Human vs Human
            ((GameActivity) mContext).setTextWinner(isTeamAWinner, false, winnerName,
                CountryTeam.WHO_IS_HUMAN.BOTH);
            isHumanWinner = isTeamAWinner == true;
        }
        else {
            // team B human
            ((GameActivity) mContext).setTextWinner(!isTeamAWinner, false, winnerName,
                CountryTeam.WHO_IS_HUMAN.B);
            isHumanWinner = (isTeamAWinner == true ? false : true);
        }
        return isHumanWinner;
    }

    private void drawLoading(Canvas canvas) {
        // A fresh red 40 px paint is built on each call and the text is centred horizontally with
        // its baseline at half the canvas height.
        canvas.drawRect(0, 0, mCanvasWidth, mCanvasHeight, clearPaint);
        final String loadText = mContext.getString(R.string.loadText);
        final Rect bounds = new Rect();
        Paint loadPaint = new Paint();
        loadPaint.setColor(Color.RED);
        loadPaint.setTextSize(40);
        loadPaint.setAntiAlias(true);
        loadPaint.getTextBounds(loadText, 0, loadText.length(), bounds);
        final float looseW = bounds.width();
        canvas.drawText(loadText, (mCanvasWidth / 2) - (looseW) / 2, mCanvasHeight / 2, loadPaint);
        Log.d(TAG, "drawing load");
    }

    public void cleanUp() {
        // Each bitmap is recycled only if it was loaded; the team sets release their own bitmaps.
        if (mFieldBitmap != null) {
            mFieldBitmap.recycle();
        }
        if (mScoreBitmap != null) {
            mScoreBitmap.recycle();
        }
        if (mBallBitmap != null) {
            mBallBitmap.recycle();
        }
        if (teamABitmapStorage != null) {
            teamABitmapStorage.cleanUp();
        }
        if (teamBBitmapStorage != null) {
            teamBBitmapStorage.cleanUp();
        }
        if (mBaseBitmap != null) {
            mBaseBitmap.recycle();
        }
        boolean retry = true;
        // The game thread is stopped and joined only when the runnable is not in background; an
        // interrupted join is retried until it completes. Joining a thread that never started
        // returns at once.
        if (!runnable.isInBackground()) {
            runnable.setRunning(false);
            while (retry) {
                try {
                    gameThread.join();
                    retry = false;
                }
                catch (InterruptedException e) {
                }
            }
        }
    }

    private void load(Resources res) {
        GameRules gRules = runnable.getGameRules();

        // Sizes and paints are set before any bitmap is decoded; team colours are red for A and
        // blue for B.
        mScoreTextSize = res.getDimension(R.dimen.scoreSize);
        mStrikerGaugeWidth = res.getDimension(R.dimen.strikerGaugeWidth);
        mStrikerGaugeHeight = res.getDimension(R.dimen.strikerGaugeHeight);
        mThrowerGaugeWidth = res.getDimension(R.dimen.throwerGaugeWidth);
        mThrowerGaugeHeight = res.getDimension(R.dimen.throwerGaugeHeight);
        teamAPaint.setColor(Color.RED);
        teamAPaint.setTextSize(mScoreTextSize);
        teamAPaint.setAntiAlias(true);
        teamBPaint.setColor(Color.BLUE);
        teamBPaint.setTextSize(mScoreTextSize);
        teamBPaint.setAntiAlias(true);
        ballPaint.setColor(res.getColor(R.color.winColor));
        ballPaint.setAntiAlias(true);
        mMessagesPaint.setColor(res.getColor(R.color.messageColor));
        mMessagesPaint.setTextSize(res.getDimension(R.dimen.messageTextSize));
        mMessagesPaint.setAntiAlias(true);
        batCirclePaint.setStyle(Paint.Style.STROKE);
        batCirclePaint.setColor(Color.GREEN);
        mGaugeFailPaint.setColor(Color.WHITE);
        mGaugeFailPaint.setAlpha(120);
        mGaugeFailPaint.setStyle(Paint.Style.FILL);
        basePaint.setAntiAlias(true);
        basePaint.setColor(Color.MAGENTA);
        redRunnerPaint.setColor(Color.rgb(255, 150, 50));
        blueRunnerPaint.setColor(Color.rgb(50, 150, 255));

        // The notification box spans from h/11 to 3·(h/11) vertically and from w/5 to 4·(w/5)
        // horizontally, using integer division at the current canvas size. An 800x480 canvas gives
        // top 43, bottom 129, left 160 and right 640.
        mNotificationRect.top = mCanvasHeight / 11;
        mNotificationRect.bottom = 3 * mNotificationRect.top;
        mNotificationRect.left = mCanvasWidth / 5;
        mNotificationRect.right = 4 * mNotificationRect.left;
        mNotificationBorderPaint.setAntiAlias(true);
        mNotificationBorderPaint.setStyle(Paint.Style.STROKE);
        mNotificationBorderPaint.setColor(Color.argb(79, 51, 54, 51));
        mNotificationBorderPaint.setStrokeWidth(1);
        mNotificationPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mNotificationPaint.setStyle(Paint.Style.FILL);
        mNotificationPaint.setColor(Color.argb(175, 80, 81, 81));
        mNotificationShadowPaint.setAntiAlias(true);
        mNotificationShadowPaint.setStyle(Paint.Style.STROKE);
        mNotificationShadowPaint.setColor(Color.argb(15, 0, 17, 17));
        mNotificationShadowPaint.setStrokeWidth(10);

        mGreyPaint.setStyle(Paint.Style.FILL);
        mGreyPaint.setColor(Color.argb(175, 0, 17, 17));

        // Replaces any rectangle from surfaceChanged with one sized to the current canvas.
        mSurfaceRect = new Rect(0, 0, mCanvasWidth, mCanvasHeight);
        mFieldBitmap = BitmapFactory
            .decodeResource(res, R.drawable.baseballfield_880x528);
        mBaseBitmap = BitmapFactory.decodeResource(res, R.drawable.base);
        mScoreBitmap = BitmapFactory.decodeResource(res, R.drawable.tableau_v2);
        mBallBitmap = BitmapFactory.decodeResource(res, R.drawable.ball_sprite);
        Ball ball = gRules.getBall();
        mBallSprite = new SpriteEightDirections(mBallBitmap, ball);

        // Team keys from the intent select each team's bitmap set.
        Bundle b = ((GameActivity) mContext).getIntent().getBundleExtra(CountryTeam.BUNDLE_KEY);
        String teamA = b.getString(CountryTeam.TEAM_A_KEY);
        String teamB = b.getString(CountryTeam.TEAM_B_KEY);
        teamABitmapStorage = PlayersBitmapStorage.getKeys(mContext, teamA, isXlarge);
        teamBBitmapStorage = PlayersBitmapStorage.getKeys(mContext, teamB, isXlarge);
        // Prepares a full-height striker gauge rectangle with the same placement as
        // drawStrikerGauge, so showStrikerGauge has a zone before any gauge has been drawn.
        Base bottomBase = gRules.getField().getBases()[3];
        float localY = getCanvasHeight() - 20;
        float localYTop = localY - mStrikerGaugeHeight;
        float localXLeft = bottomBase.x + gRules.mRmaxStrike;
        float localXright = localXLeft + mStrikerGaugeWidth;
        mStrikerGauge.bottom = localY;
        mStrikerGauge.left = localXLeft;
        mStrikerGauge.right = localXright;
        mStrikerGauge.top = localYTop;

        CanvasPercentPositionHolder pos = gRules.getDefenseTeam().getThrowerPosition();
        BaseballPlayer thrower = gRules.getDefenseTeam().getThrower(Roles.getInstance().throwerRole);
        // The thrower gauge is centred on the thrower's start position, given as a percent of the
        // canvas: one third of the gauge height above and two thirds below, and half the gauge
        // width plus the radius on each side. Position (50, 40) on 800x480 with height 90, width
        // 40 and r 15 gives top 162, bottom 252, left 365 and right 435.
        mThrowerGauge.top = (int) ((pos.y * mCanvasHeight) / 100.0F) - mThrowerGaugeHeight / 3;
        mThrowerGauge.bottom = (int) ((pos.y * mCanvasHeight) / 100.0F) + 2 * mThrowerGaugeHeight / 3;
        mThrowerGauge.left = (int) ((pos.x * mCanvasWidth) / 100.0F) - thrower.r - mThrowerGaugeWidth / 2;
        mThrowerGauge.right = (int) ((pos.x * mCanvasWidth) / 100.0F) + thrower.r + mThrowerGaugeWidth / 2;

        if (isXlarge) {
            // The field is not scaled here because it is already stretched to the surface; the
            // ball sprite is rebuilt so it uses the doubled ball bitmap.
            mBaseBitmap = scaleOne(mBaseBitmap);
            mScoreBitmap = scaleOne(mScoreBitmap);
            mBallBitmap = scaleOne(mBallBitmap);
            mBallSprite = new SpriteEightDirections(mBallBitmap, ball);
        }
        // Map entries use the final bitmaps, after any xlarge scaling.
        mGameObjectBitmapMap.put(ball, mBallBitmap);

        BaseballTeam baseballTeamA = gRules.getTeamA();
        BaseballTeam baseballTeamB = gRules.getTeamB();

        fillMapWithTeam(baseballTeamA, teamABitmapStorage);
        fillMapWithTeam(baseballTeamB, teamBBitmapStorage);

        for (Base base : gRules.getField().getBases()) {
            mGameObjectBitmapMap.put(base, mBaseBitmap);
        }
    }

    private boolean checkAll() {
        // True only when the base, ball and field bitmaps are non-null and both team bitmap sets
        // report themselves loaded.
        boolean isAllLoaded = true;
        if (mBaseBitmap == null || mBallBitmap == null || mFieldBitmap == null) {
            isAllLoaded = false;
        }
        if (!teamABitmapStorage.isAllLoaded()) {
            isAllLoaded = false;
        }
        if (!teamBBitmapStorage.isAllLoaded()) {
            isAllLoaded = false;
        }
        return isAllLoaded;
    }

    /**
     * Returns a copy of the bitmap scaled to twice its size.
     */
    private Bitmap scaleOne(Bitmap bm) {
        // Filtered scaling; a 30x30 bitmap becomes 60x60.
        return Bitmap.createScaledBitmap(bm, bm.getWidth() * 2, bm.getHeight() * 2, true);
    }

    private void fillMapWithTeam(BaseballTeam baseballTeam,
            PlayersBitmapStorage.KeyBitmapEnum teamBitmapStorage) {
        // Each player gets the bitmap for the role held at load time; a player whose role matches
        // none of the four gets no entry.
        for (BaseballPlayer bp : baseballTeam.getPlayersList()) {
            if (bp.currentRole.equals(Roles.getInstance().receiverRole)) {
                mGameObjectBitmapMap.put(bp, teamBitmapStorage.receiverReposeReadyBitmap);
            }
            else if (bp.currentRole.equals(Roles.getInstance().strikerRole)) {
                mGameObjectBitmapMap.put(bp, teamBitmapStorage.strikerReadyBitmap);
            }
            else if (bp.currentRole.equals(Roles.getInstance().runnerRole)) {
                mGameObjectBitmapMap.put(bp, teamBitmapStorage.strikerNoBatBitmap);
            }
            else if (bp.currentRole.equals(Roles.getInstance().throwerRole)) {
                mGameObjectBitmapMap.put(bp, teamBitmapStorage.throwerReadyBitmap);
            }
        }
    }

    public boolean isReady() {
        // Becomes true only after the loader has loaded everything checkAll requires.
        return mIsReady;
    }

    public void setIsPausedOneDraw(boolean b) {
        // Passing false lets the next frame draw again after a pause.
        mIsPausedOneDraw = b;
    }

    public void addMessageToDisplay(String... string) {
        // Lines are appended and the message flag set; the lines replace the game messages on
        // screen until stopShowingMessage runs.
        synchronized (messageLock) {
            for (String s : string) {
                mOtherMessageList.add(s);
            }
            mIsMessageToDisplay = true;
        }
    }

    public void stopShowingMessage() {
        synchronized (messageLock) {

            // Resets every overlay flag and empties both the zone list and the message list,
            // ending the overlay and the message together.
            mIsMessageToDisplay = false;

            mIsObjectToShow = false;
            mIsStrikerGaugeToShow = false;
            mIsThrowerGaugeToShow = false;
            mRectToShowList.clear();
            mOtherMessageList.clear();
        }
    }

    public void showZone(GameObject objectToShow) {
        synchronized (messageLock) {
            // A null object is ignored. The zone is always sized from the current receiver repose
            // bitmap; the map lookup for other objects only logs a missing entry.
            if (objectToShow != null) {
                Bitmap bitMap;
                if (objectToShow instanceof BaseballPlayer) {
                    bitMap = mReceiverReposeReadyBitmap;
                }
                else {
                    bitMap = mGameObjectBitmapMap.get(objectToShow);
                    if (bitMap == null) {
                        Log.e(TAG, "bitmap obj to show null: " + objectToShow);
                    }
                    bitMap = mReceiverReposeReadyBitmap;
                }
                int width = bitMap.getWidth();
                int height = bitMap.getHeight();

                Rect rectToShow = new Rect();

                // The zone is centred on the object with a 5 px margin; a 40x60 bitmap at (100,
                // 200) gives left 75, right 125, top 165 and bottom 235.
                rectToShow.left = (int) (objectToShow.x - width / 2) - 5;
                rectToShow.right = (int) (objectToShow.x + width / 2) + 5;
                rectToShow.top = (int) (objectToShow.y - height / 2) - 5;
                rectToShow.bottom = (int) (objectToShow.y + height / 2) + 5;
                mRectToShowList.add(rectToShow);
                mIsObjectToShow = true;

            }
        }
    }

    public void showZone(RectF rect) {
        synchronized (messageLock) {
            Rect rectToShow = new Rect();
            // Coordinates are truncated to int before the 5 px margin is added on every side.
            rectToShow.top = (int) rect.top - 5;
            rectToShow.left = (int) rect.left - 5;
            rectToShow.bottom = (int) rect.bottom + 5;
            rectToShow.right = (int) rect.right + 5;
            mRectToShowList.add(rectToShow);
            mIsObjectToShow = true;
        }
    }

    public void showZone(Rect rect) {
        synchronized (messageLock) {
            Rect rectToShow = new Rect();
            // Copies the rectangle with a 5 px margin, so later changes to the caller's rectangle
            // do not move the zone.
            rectToShow.top = rect.top - 5;
            rectToShow.left = rect.left - 5;
            rectToShow.bottom = rect.bottom + 5;
            rectToShow.right = rect.right + 5;
            mRectToShowList.add(rectToShow);
            mIsObjectToShow = true;
        }
    }

    public void showStrikerGauge() {
        // Keeps the current gauge rectangle clear of the overlay, then makes onDraw draw the gauge
        // with the sample value.
        showZone(mStrikerGauge);
        mIsStrikerGaugeToShow = true;
    }

    public void showThrowerGauge() {
        // Same as showStrikerGauge, for the thrower gauge rectangle.
        showZone(mThrowerGauge);
        mIsThrowerGaugeToShow = true;
    }

    public RectF getThrowerGauge() {
        // Returns the live rectangle, which drawThrowerGauge moves around the thrower on each
        // gauge frame.
        return mThrowerGauge;
    }

    public RectF getStrikerGauge() {
        // Returns the live rectangle, whose top and bottom drawStrikerGauge changes on each gauge
        // frame.
        return mStrikerGauge;
    }
}
