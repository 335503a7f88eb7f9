/*
 * Hosts the match screen: it inflates the layout, takes the game thread from the BaseballView and
 * routes the pause, match-over and four bonus buttons to one click handler. The thread's state
 * decides what the pause button does. The public setters post their view changes to the main
 * looper, so they can be called from a thread other than the UI thread. Stopping the activity
 * flags the runnable as in background; destroying it cleans up the view and then clears that flag.
 * A bonus button adds a fixed amount to a persisted total, marks the stage's bonus as given and
 * closes the screen.
 */
package com.bradadex.android.free.baseball.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdView;
import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.SoundManager;
import com.bradadex.android.free.baseball.game.backend.CountryTeam;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

public class GameActivity extends Activity implements View.OnClickListener {

	/**
	 * TAG
	 */
	private final static String TAG = GameActivity.class.getName();

	/**
	 * View and thread
	 */
	private BaseballView mBaseBallView;
	private GameRunnable mRunnable;

	/**
	 * Pause button
	 */
	private Button mPauseButton;

	/**
	 * match over button
	 */
	private Button mMatchOverButton;

	// Bonus button
	private Button mBonus1Button;
	private Button mBonus2Button;
	private Button mBonus3Button;
	private Button mBonus4Button;
	private TextView mChooseBonusTextView;

	/**
	 * win label
	 */
	private TextView mYouWinTextView;

	/**
	 * loose label
	 */
	private TextView mYouLooseTextView;

	/**
	 * game over label
	 */
	private TextView mGameOverTextView;

	/**
	 * current round
	 */
	private TextView mCurrentRoundTextView;

	/**
	 * AD
	 */
	private AdView adView;

	/**
	 * onCreate of activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// To bind volume button with music volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// display
		setContentView(R.layout.game_activity_layout_ad_bottom);

		// Base ball view
		mBaseBallView = (BaseballView) findViewById(R.id.BaseBallViewId);
		// The runnable is fetched once and kept; later pause, unpause, stop and destroy calls all
		// go to this instance.
		mRunnable = mBaseBallView.getThread();

		// Pause button
		mPauseButton = (Button) findViewById(R.id.pauseButtonId);
		// All six buttons share this activity as listener; onClick tells them apart by comparing
		// the view reference.
		mPauseButton.setOnClickListener(this);

		// Match over button
		mMatchOverButton = (Button) findViewById(R.id.buttonMatchOver);
		mMatchOverButton.setOnClickListener(this);

		// Bonus buttons
		mBonus1Button = (Button) findViewById(R.id.buttonMatchBonus1);
		mBonus1Button.setOnClickListener(this);
		mBonus2Button = (Button) findViewById(R.id.buttonMatchBonus2);
		mBonus2Button.setOnClickListener(this);
		mBonus3Button = (Button) findViewById(R.id.buttonMatchBonus3);
		mBonus3Button.setOnClickListener(this);
		mBonus4Button = (Button) findViewById(R.id.buttonMatchBonus4);
		mBonus4Button.setOnClickListener(this);
		mChooseBonusTextView = (TextView) findViewById(R.id.matchChooseBonusTextViewId);

		// Win text view
		mYouWinTextView = (TextView) findViewById(R.id.matchYouWinTextViewId);

		// Loose text view
		mYouLooseTextView = (TextView) findViewById(R.id.matchYouLooseTextViewId);

		// game over text view
		mGameOverTextView = (TextView) findViewById(R.id.matchGameOverTextViewId);

		// Current round
		mCurrentRoundTextView = (TextView) findViewById(R.id.gameRoundId);

		// AD
		adView = (AdView) findViewById(R.id.adView);
		adView.setBackgroundColor(Color.BLACK);

	}

	@Override
	public void onClick(View v) {
		// pause
		if (v == mPauseButton) {
			// if paused
			if (mRunnable.getmState() == GameRunnable.STATE_PAUSE) {
				// When paused, a click resumes and shows the pause icon; when running, it pauses
				// and shows the play icon. In any other state the click changes nothing.
				mRunnable.unPause();
				mPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause));

			} else if (mBaseBallView.getThread().getmState() == GameRunnable.STATE_RUNNING) {
				mRunnable.pause();
				mPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
			}
		} else if (v == mMatchOverButton) {
			// Ends the screen without writing any preference.
			finish();
		} else if (v == mBonus1Button) {
			// Each bonus button adds its own fixed amount to one total, for example 4 to the
			// offense speed total, and then closes the activity.
			manageBonus(CountryTeam.TOTAL_OFF_SPEED_BONUS, 4);
			finish();
		} else if (v == mBonus2Button) {
			manageBonus(CountryTeam.TOTAL_DEF_SPEED_BONUS, 2);
			finish();
		} else if (v == mBonus3Button) {
			manageBonus(CountryTeam.TOTAL_STRIKE_BONUS, 11);
			finish();
		} else if (v == mBonus4Button) {
			manageBonus(CountryTeam.TOTAL_THROW_BONUS, 10);
			finish();
		}
	}

	/**
	 * Generic bonus management
	 * 
	 * @param keyBonus
	 * @param valueBonus
	 */
	private void manageBonus(String keyBonus, int valueBonus) {
		// Set persistent data
		SharedPreferences settings = getSharedPreferences(WorldModeActivity.PREFS_PLAYER_NAME, MODE_PRIVATE);
		// The stage index comes from the launching intent's bundle and defaults to -1 when the key
		// is absent; it prefixes the flag key, so stage 3 writes the key 3 followed by the suffix.
		int stageIndex = getIntent().getBundleExtra(CountryTeam.BUNDLE_KEY).getInt(CountryTeam.STAGE_INT_KEY,
				-1);
		// Read, add, write: a stored total of 6 plus a bonus of 4 stores 10; a missing key starts
		// from 0.
		int offSpeedBonus = settings.getInt(keyBonus, 0);
		offSpeedBonus = offSpeedBonus + valueBonus;

		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean(stageIndex + CountryTeam.BONUS_GIVEN_SUFFIXE_KEY, true);
		edit.putInt(keyBonus, offSpeedBonus);
		// commit writes both values synchronously, so they are stored before the caller's finish()
		// runs.
		edit.commit();

		// for debug
		Log.d(TAG, "bonus given for stage :" + stageIndex);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Called to refresh layout.
	 */
	public void myRefresh() {
		Log.d(TAG, "called refresh");

		// The pause button is hidden while the relayout is pending and shown again once it is
		// requested.
		mPauseButton.setVisibility(View.GONE);

		// Refresh after a delay
		Handler handler = new Handler(Looper.getMainLooper());
		// Runs on the main thread one second (1000 ms) later, whichever thread called myRefresh.
		handler.postDelayed(new Runnable() {
			public void run() {
				findViewById(R.id.rootActivityId).requestLayout();
				mPauseButton.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the background flag is sent to the runnable when the activity stops.
		Log.d(TAG, "asked to stop activity");

		// asked to mRunnable to stop
		mRunnable.setInBackground(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "asked to destroy activity");

		// clean up view
		mBaseBallView.cleanUp();

		// The view is cleaned up before the background flag is cleared.
		mRunnable.setInBackground(false);
	}

	/**
	 * Set play button display
	 */
	public void setPauseDisplay() {
		// Posted to the main looper so the game thread can switch the icon to play without
		// touching views directly.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				mPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
			}
		});
	}

	/**
	 * Set pause button visibility.
	 * 
	 * @param vis
	 */
	public void setPauseVisibility(final int vis) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				mPauseButton.setVisibility(vis);
			}
		});
	}

	/**
	 * Set game over textview
	 * 
	 * @param isHumanWinner
	 * @param isTie
	 * @param winnerName
	 * @param whoIsHuman
	 */
	public void setTextWinner(final boolean isHumanWinner, final boolean isTie, final String winnerName,
			final CountryTeam.WHO_IS_HUMAN whoIsHuman) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				// The animation is loaded inside the posted runnable, so it is built on the UI
				// thread at display time.
				Animation animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.you_win_loose_anim);

				// if tie
				if (isTie) {
					SoundManager.getInstance().playSound(R.raw.ambient_noise_win_crowd_cheer);

					// Only the tie and named-winner branches replace the label text; the human-win
					// branch keeps the label's layout text.
					mYouWinTextView.setText(getString(R.string.matchTie));
					mYouWinTextView.setVisibility(View.VISIBLE);
					mYouWinTextView.startAnimation(animIn);
				} else {
					// one of the human player
					if (isHumanWinner && (whoIsHuman.equals(CountryTeam.WHO_IS_HUMAN.A)
							|| whoIsHuman.equals(CountryTeam.WHO_IS_HUMAN.B))) {
						SoundManager.getInstance().playSound(R.raw.ambient_noise_win_crowd_cheer);
						mYouWinTextView.setVisibility(View.VISIBLE);
						mYouWinTextView.startAnimation(animIn);
					} else {
						// both human
						if (whoIsHuman.equals(CountryTeam.WHO_IS_HUMAN.BOTH)) {
							SoundManager.getInstance().playSound(R.raw.ambient_noise_win_crowd_cheer);
							// With two humans or none, there is no single "you", so the winner's
							// name is shown.
							mYouWinTextView.setText(winnerName + " " + getString(R.string.matchWins));
							mYouWinTextView.setVisibility(View.VISIBLE);
							mYouWinTextView.startAnimation(animIn);
						} else if (whoIsHuman.equals(CountryTeam.WHO_IS_HUMAN.NONE)) {
							SoundManager.getInstance().playSound(R.raw.ambient_noise_win_crowd_cheer);
							mYouWinTextView.setText(winnerName + " " + getString(R.string.matchWins));
							mYouWinTextView.setVisibility(View.VISIBLE);
							mYouWinTextView.startAnimation(animIn);
						} else {
							SoundManager.getInstance().playSound(R.raw.ambient_noise_loose_crowd_disapointed);
							mYouLooseTextView.setVisibility(View.VISIBLE);
							mYouLooseTextView.startAnimation(animIn);
						}
					}
				}
			}
		});
	}

	public void setMatchOverButtonsVisible(boolean isBonusHistoryMode) {

		// Outside bonus mode only the match-over button is shown; in bonus mode the four bonus
		// buttons and their prompt are shown instead.
		if (!isBonusHistoryMode) {
			// The visibility check runs on the calling thread before posting, so a call while the
			// button is already visible posts nothing.
			if (mMatchOverButton.getVisibility() != View.VISIBLE) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						Animation animIn = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.you_win_loose_anim);

						// visibility
						mMatchOverButton.setVisibility(View.VISIBLE);

						// animation
						mMatchOverButton.startAnimation(animIn);
					}
				});
			}
		} else {
			if (mBonus1Button.getVisibility() != View.VISIBLE) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						Animation animIn = AnimationUtils.loadAnimation(getApplicationContext(),
								R.anim.you_win_loose_anim);

						mBonus1Button.setVisibility(View.VISIBLE);
						mBonus2Button.setVisibility(View.VISIBLE);
						mBonus3Button.setVisibility(View.VISIBLE);
						mBonus4Button.setVisibility(View.VISIBLE);
						mChooseBonusTextView.setVisibility(View.VISIBLE);

						// animation
						mChooseBonusTextView.startAnimation(animIn);

						// One Animation instance is started on all five views.
						mBonus1Button.startAnimation(animIn);
						mBonus2Button.startAnimation(animIn);
						mBonus3Button.startAnimation(animIn);
						mBonus4Button.startAnimation(animIn);
					}
				});
			}
		}

		// Set directly, outside the posted runnable, in both modes.
		mGameOverTextView.setVisibility(View.VISIBLE);

	}

	/**
	 * Set current round
	 * 
	 * @param round
	 */
	public void setCurrentRound(final int round) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				mCurrentRoundTextView.setVisibility(View.VISIBLE);
				// For round 3 the label shows the round text followed by a space and 3.
				mCurrentRoundTextView.setText(getString(R.string.gameRoundTxt) + " " + round);
			}
		});
	}

}
