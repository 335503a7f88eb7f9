/*
 * A stage-selection screen for the world mode, stepping through 11 opponent stages in fixed order.
 * It shows the player's team statistics next to the current opponent's. Each team's figures are
 * read from the "humain" SharedPreferences file; when a team's first-time flag is unset or true,
 * they are first seeded there from its XML roster through BaseballPlayerDao. Forward navigation is
 * allowed only when the next stage's unlock flag is stored as true. The start button launches
 * GameActivity with a bundle naming both teams, the stage index and its round count.
 */
package com.bradadex.android.free.baseball.worldmode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.SoundManager;
import com.bradadex.android.free.baseball.game.GameActivity;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayerDao;
import com.bradadex.android.free.baseball.game.backend.BaseballTeam;
import com.bradadex.android.free.baseball.game.backend.CountryTeam;
import com.bradadex.android.free.baseball.game.backend.Roles;

import java.util.ArrayList;

public class WorldModeActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WorldModeActivity.class.getSimpleName();
    
    /**
     * The position in this list is the stage number. Entry i pairs with listOfCountryKeyList entry
     * i, stageRound[i], and the i-th entries of the stageTitle and stageDescription string arrays,
     * so all of these must stay in the same order.
     */
    public static ArrayList<String> stageList;
    static {
        stageList = new ArrayList<String>();
        stageList.add("france");// 0
        stageList.add("china");// 1
        stageList.add("australia");// 2
        stageList.add("puerto");// 3
        stageList.add("venezuela");// 4
        stageList.add("canada");// 5
        stageList.add("nederland");// 6
        stageList.add("japan");// 7
        stageList.add("skorea");// 8
        stageList.add("usa");// 9
        stageList.add("cuba");// 10
    }
    /**
     * This works only because the static block filling stageList appears above this line, giving
     * 11. If this field were moved above that block, stageList would still be null and class
     * loading would fail.
     */
    private final static int maxStage = stageList.size(); 
    public static int[] stageRound;
    static {
        // Matches per stage: stages 0 and 1 (france, china) get 1 round, and stages 2 through 10
        // get 3. For example, index 5 ("canada") sends TOTAL_ROUND_KEY = 3.
        stageRound = new int[maxStage];
        stageRound[0] = 1;
        stageRound[1] = 1;
        for (int i=2; i<maxStage; i++) {
            stageRound[i] = 3;
        }
    }
    /**
     * One preference key list per stage, in stageList order. Each list follows the slot layout
     * that loadTeam reads and writes. The player's own list, HUMAN_KEY_LIST, is not in here.
     */
    private static ArrayList<ArrayList<String>> listOfCountryKeyList;
    static {
        listOfCountryKeyList = new ArrayList<ArrayList<String>>();
        listOfCountryKeyList.add(CountryTeam.STAGE1_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE2_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE3_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE4_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE5_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE6_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE7_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE8_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE9_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE10_KEY_LIST);
        listOfCountryKeyList.add(CountryTeam.STAGE11_KEY_LIST);
    }
    
    /**
     * Name of the SharedPreferences file used by every read and write in this class.
     */
    public static final String PREFS_PLAYER_NAME = "humain";

    private Button mBackButton = null;
    private Button mForwardButton = null;
    private Button mStartMatchButton = null;
    
    private TextView mStageTitle = null;
    private TextView mStageDescription = null;

    private TextView mMyTeamName = null;
    private TextView mOpponentTeamName = null;
    
    private TextView mOffenseAValue = null;
    private TextView mOffenseBValue = null;
    
    private TextView mOffenseSpeedAValue = null;
    private TextView mOffenseSpeedBValue = null;
    
    private TextView mOffenseStrikeAValue = null;
    private TextView mOffenseStrikeBValue = null;

    private TextView mDefenseAValue = null;
    private TextView mDefenseBValue = null;
    
    private TextView mDefenseSpeedAValue = null;
    private TextView mDefenseSpeedBValue = null;

    private TextView mDefenseThrowAValue = null;
    private TextView mDefenseThrowBValue = null;

    private TextView mDefensePositionAValue = null;
    private TextView mDefensePositionBValue = null;

    /**
     * Kept within 0 to maxStage - 1 by the bounds checks in the back and forward handlers.
     */
    private int index; // current stage index
    
    private RelativeLayout mBothTableLayout    = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.world_activity_layout);

        // The screen always opens on the first stage, so Back starts out disabled just below.
        index = 0;
        
        mBackButton = (Button) findViewById(R.id.buttonHistoryBack);
        mBackButton.setOnClickListener(this);
        mBackButton.setEnabled(false);

        mForwardButton = (Button) findViewById(R.id.buttonHistoryForward);
        mForwardButton.setOnClickListener(this);

        mStartMatchButton = (Button) findViewById(R.id.buttonHistoryStartMatch);
        mStartMatchButton.setOnClickListener(this);
        
        mStageTitle = (TextView)findViewById(R.id.textStageTitle);
        mStageDescription = (TextView)findViewById(R.id.textStageDescription);
        
        mMyTeamName = (TextView) findViewById(R.id.textMyTeamName);
        mOffenseAValue = (TextView) findViewById(R.id.textMyOffValue);
        mOffenseSpeedAValue = (TextView) findViewById(R.id.textMyOffSpeedValue);
        mOffenseStrikeAValue = (TextView) findViewById(R.id.textMyOffStrikeValue);
        mDefenseAValue = (TextView) findViewById(R.id.textMyDefValue);
        mDefenseSpeedAValue = (TextView) findViewById(R.id.textMyDefSpeedValue);
        mDefenseThrowAValue = (TextView) findViewById(R.id.textMyDefThrowValue);
        mDefensePositionAValue = (TextView) findViewById(R.id.textMyDefPositionValue);
        
        mOpponentTeamName = (TextView) findViewById(R.id.textOppTeamName);
        mOffenseBValue = (TextView) findViewById(R.id.textOppOffValue);
        mOffenseSpeedBValue = (TextView) findViewById(R.id.textOppOffSpeedValue);
        mOffenseStrikeBValue = (TextView) findViewById(R.id.textOppOffStrikeValue);
        mDefenseBValue = (TextView) findViewById(R.id.textOppDefValue);
        mDefenseSpeedBValue = (TextView) findViewById(R.id.textOppDefSpeedValue);
        mDefenseThrowBValue = (TextView) findViewById(R.id.textOppDefThrowValue);
        mDefensePositionBValue = (TextView) findViewById(R.id.textOppDefPositionValue);
        
        mBothTableLayout = (RelativeLayout) findViewById(R.id.historyBothTableLayout);

        // Runs before the first updateView, which loads teams through BaseballPlayerDao.
        Roles.getInstance().init(this);
        
        updateView();
    }

    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            // At stage 0 the tap does nothing, not even play a sound.
            if (index > 0) {
                index--;
                // The views already hold the previous stage's data before any animation starts.
                updateView();
                SoundManager.getInstance().playSound(R.raw.woodbathit_asbutton);
                // The slide-out and slide-in animations are chained: the listener starts the
                // in-animation only when the out-animation ends. Back uses the "right" animation
                // pair and forward uses the "left" pair.
                Animation animationOut =
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.table_right_out_anim);
                final Animation animationIn =
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.table_right_in_anim);
                animationOut.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        mBothTableLayout.startAnimation(animationIn);
                    }
                    public void onAnimationRepeat(Animation animation) {}
                    public void onAnimationStart(Animation animation) {}
                });
                mBothTableLayout.startAnimation(animationOut);
            }
        } else if (v == mForwardButton) {
            // The upper bound is 10. The button is also disabled when the next stage is locked, so
            // this check only guards the last stage.
            if (index < maxStage - 1) {
                index++;
                SoundManager.getInstance().playSound(R.raw.woodbathit_asbutton);
                updateView();
                Animation animationOut =
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.table_left_out_anim);
                final Animation animationIn =
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.table_left_in_anim);
                animationOut.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        mBothTableLayout.startAnimation(animationIn);
                    }
                    public void onAnimationRepeat(Animation animation) {}
                    public void onAnimationStart(Animation animation) {}
                });
                mBothTableLayout.startAnimation(animationOut);
            }
        } else if (v == mStartMatchButton) {
            // Example: at index 3 the bundle carries team A = HUMAN_VALUE, team B = "puerto", the
            // history flag true, stage 3 and 3 rounds.
            SoundManager.getInstance().playSound(R.raw.woodbathit_asbutton);
            Intent intent = new Intent(this, GameActivity.class);
            Bundle b = new Bundle();
            b.putString(CountryTeam.TEAM_A_KEY, CountryTeam.HUMAN_VALUE);
            b.putString(CountryTeam.TEAM_B_KEY, stageList.get(index));
            b.putBoolean(CountryTeam.HISTORY_MODE_KEY, true);
            b.putInt(CountryTeam.STAGE_INT_KEY, index);
            b.putInt(CountryTeam.TOTAL_ROUND_KEY, stageRound[index]);
            intent.putExtra(CountryTeam.BUNDLE_KEY, b);
            startActivity(intent);
        }
    }

    private void updateView() {
        // Both resource arrays are indexed by the stage position, so each needs at least 11
        // entries or this throws.
        this.mStageTitle.setText(getResources().getStringArray(R.array.stageTitle)[index]);
        this.mStageDescription.setText(getResources().getStringArray(R.array.stageDescription)[index]);

        // The player's team is reloaded on every refresh, along with the opponent for the current
        // stage.
        loadTeam(CountryTeam.HUMAN_KEY_LIST, 'a');
        loadTeam(listOfCountryKeyList.get(index), 'b');

        // Only ever enables the start button; nothing here disables it again when going back to
        // stage 0.
        if (index > 0) {
            mStartMatchButton.setEnabled(true);
        }
    
        if (index < maxStage - 1) {
            // Unlock key is the next stage's country key plus the suffix, e.g. at index 0 it reads
            // "china" + UNLOCK_SUFFIXE_KEY, defaulting to false so an unwritten stage stays
            // locked.
            SharedPreferences settings = getSharedPreferences(PREFS_PLAYER_NAME, MODE_PRIVATE);
            boolean unlocked = settings.getBoolean(stageList.get(index+1) + CountryTeam.UNLOCK_SUFFIXE_KEY, false);
            mForwardButton.setEnabled(unlocked);
            if (index == 0) {
                mBackButton.setEnabled(false);
            } else {
                mBackButton.setEnabled(true);
            }
        } else {
            mForwardButton.setEnabled(false);
            mBackButton.setEnabled(true);
        }
    }
    
    /**
     * Slot layout of a key list: 0 is the XML name passed to loadXml, 1 is the team name, 2 to 4
     * are offense, offense speed and offense strike, 5 to 8 are defense, defense speed, defense
     * throw and defense position, and 9 is a flag. whichTeam 'a' fills the left column and 'b' the
     * right.
     */
    private void loadTeam(ArrayList<String> teamKeyList, char whichTeam) {
        SharedPreferences settings = getSharedPreferences(PREFS_PLAYER_NAME, MODE_PRIVATE);
        // The first-time flag is read from the list's last key and defaults to true, so a team
        // never stored before gets seeded from XML.
        boolean firstTime = settings.getBoolean(teamKeyList.get(teamKeyList.size()-1), true);
        if (firstTime) {
            BaseballPlayerDao bpDao = new BaseballPlayerDao(this);
            try {
                bpDao.loadXml(teamKeyList.get(0), '0');
                BaseballTeam team = bpDao.getTeam();
                String name = team.getName();
                // Numbers are stored as strings so the display code can pass them straight to
                // setText.
                String offVal = "" + team.getOffenseValue();
                String offValSt = "" + team.getOffenseStrikeValue();
                String offValSp = "" + team.getOffenseSpeedValue();
                String defVal = "" + team.getDefenseValue();
                String defValSp = "" + team.getDefenseSpeedValue();
                String defValTh = "" + team.getDefenseThrowValue();
                String defValPos = "" + team.getDefensePositionValue();
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(teamKeyList.get(1), name);
                editor.putString(teamKeyList.get(2), offVal);
                // Speed goes to slot 3 and strike to slot 4, matching the order the display code
                // below reads them.
                editor.putString(teamKeyList.get(3), offValSp);
                editor.putString(teamKeyList.get(4), offValSt);
                editor.putString(teamKeyList.get(5), defVal);
                editor.putString(teamKeyList.get(6), defValSp);
                editor.putString(teamKeyList.get(7), defValTh);
                editor.putString(teamKeyList.get(8), defValPos);
                // Writes false to slot 9 so later loads skip the XML when slot 9 is the list's
                // last key.
                editor.putBoolean(teamKeyList.get(9), false);
                // commit writes synchronously, so the values read back just below are already
                // saved.
                editor.commit();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if (whichTeam == 'a') {
            // These defaults appear only when a key was never written, for example if seeding was
            // skipped because the flag was already false.
            this.mMyTeamName.setText(settings.getString(teamKeyList.get(1), "Your team"));
            
            this.mOffenseAValue.setText(settings.getString(teamKeyList.get(2), "65"));
            this.mOffenseSpeedAValue.setText(settings.getString(teamKeyList.get(3), "80"));
            this.mOffenseStrikeAValue.setText(settings.getString(teamKeyList.get(4), "50"));
            
            this.mDefenseAValue.setText(settings.getString(teamKeyList.get(5), "70"));
            this.mDefenseSpeedAValue.setText(settings.getString(teamKeyList.get(6), "80"));
            this.mDefenseThrowAValue.setText(settings.getString(teamKeyList.get(7), "112"));
            this.mDefensePositionAValue.setText(settings.getString(teamKeyList.get(8), "-30"));
            
        } else if (whichTeam == 'b') {
            this.mOpponentTeamName.setText(settings.getString(teamKeyList.get(1), "Opponent"));
            
            this.mOffenseBValue.setText(settings.getString(teamKeyList.get(2), "65"));
            this.mOffenseSpeedBValue.setText(settings.getString(teamKeyList.get(3), "80"));
            this.mOffenseStrikeBValue.setText(settings.getString(teamKeyList.get(4), "50"));
            
            this.mDefenseBValue.setText(settings.getString(teamKeyList.get(5), "70"));
            this.mDefenseSpeedBValue.setText(settings.getString(teamKeyList.get(6), "80"));
            this.mDefenseThrowBValue.setText(settings.getString(teamKeyList.get(7), "112"));
            this.mDefensePositionBValue.setText(settings.getString(teamKeyList.get(8), "-30"));
        }
    }
    
    @Override
    protected void onResume() {
        SharedPreferences settings = getSharedPreferences(PREFS_PLAYER_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Set to true on every resume, before updateView runs.
        editor.putBoolean(CountryTeam.MY_TEAM_FIRST_TIME, true);
        editor.commit();

        // The sound manager is shared, so the guard keeps the sound from being initialized and
        // registered more than once.
        if (!SoundManager.getInstance().isInit()) {
            SoundManager.getInstance().init(this);
            SoundManager.getInstance().addSound(R.raw.woodbathit_asbutton);
        }
        
        // Rereads the preferences so unlock flags or stats written while this activity was in the
        // background are shown. On launch this runs right after the call in onCreate.
        updateView();
        
        super.onResume();
    }

    @Override
    protected void onStop() {
        SharedPreferences settings = getSharedPreferences(PREFS_PLAYER_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Sets slot 9 to true for all 11 stage lists but leaves the player's list alone. Where
        // slot 9 is a list's last key, the next loadTeam for that stage reseeds it from XML.
        for (ArrayList<String> list : listOfCountryKeyList) {
            editor.putBoolean(list.get(9), true);
        }
        editor.commit();
        super.onStop();
    }
}
