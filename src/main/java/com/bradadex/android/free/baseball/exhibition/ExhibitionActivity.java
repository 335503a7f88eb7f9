/*
 * Sets up an exhibition match: two team spinners list a translated "human" entry followed by the
 * stages the player has unlocked, a round spinner picks the match length, and two checkboxes pick
 * which side, if any, a person controls. Each team choice is turned back into its untranslated key
 * through DaoMapping's reverse map, and that key is used to load and show the team's stats and is
 * later sent to GameActivity. DaoMapping must be initialised before the spinners are filled or the
 * keys looked up, and Roles is initialised before the first table update. The start button packs
 * every choice into a Bundle and launches the game.
 */
package com.bradadex.android.free.baseball.exhibition;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.SoundManager;
import com.bradadex.android.free.baseball.game.GameActivity;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayerDao;
import com.bradadex.android.free.baseball.game.backend.BaseballTeam;
import com.bradadex.android.free.baseball.game.backend.CountryTeam;
import com.bradadex.android.free.baseball.game.backend.Roles;
import com.bradadex.android.free.baseball.preferences.DaoMapping;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

import java.util.ArrayList;

public class ExhibitionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener{


	private static final String TAG = ExhibitionActivity.class.getSimpleName();

	private Button mStartButton;
	private Spinner teamASpinner;
	private Spinner teamBSpinner;
	private Spinner roundSpinner;
	private CheckBox teamAcheckBox;
	private CheckBox teamBcheckBox;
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
	 * Holds 0 until the round spinner reports a selection through onItemSelected.
	 */
	private int roundValue;
	/**
	 * The Name fields hold the translated text shown in the spinners, while the Value fields hold
	 * the matching untranslated keys used for loading and for the game Intent.
	 */
	private String actualTeamAName;
	private String actualTeamAValue;
	private String actualTeamBName;
	private String actualTeamBValue;
	/**
	 * Each spinner's previous position, used to move the other spinner there when both would
	 * otherwise show the same team.
	 */
	private int spinnerALastPosition;
	private int spinnerBLastPosition;
	private CountryTeam.WHO_IS_HUMAN whoIsHuman;

	private boolean isTeamAHuman;
	private boolean isTeamBHuman;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibition_layout);

		mStartButton = (Button) findViewById(R.id.buttonExhibitionStartMatch);
		mStartButton.setOnClickListener(this);
		teamASpinner = (Spinner) findViewById(R.id.exhibitionSpinnerMyTeamName);
		teamASpinner.setOnItemSelectedListener(this);
		teamBSpinner = (Spinner) findViewById(R.id.exhibitionSpinnerOppTeamName);
		teamBSpinner.setOnItemSelectedListener(this);
		roundSpinner = (Spinner) findViewById(R.id.exhibitionSpinnerRound);
		roundSpinner.setOnItemSelectedListener(this);

		// Init mapping
		DaoMapping.getInstance().init(this);

		// Fill the teamA/B spinner
		createSpinner(teamASpinner);
		createSpinner(teamBSpinner);
		// Position 0 is the human entry and position 1 the first stage, so the two sides start on
		// different teams as long as stageList is not empty.
		spinnerALastPosition = 0;
		spinnerBLastPosition = 1;
		teamASpinner.setSelection(spinnerALastPosition);
		teamBSpinner.setSelection(spinnerBLastPosition);

		// Read straight after setSelection, so the names and keys match the requested positions
		// before any selection callback runs.
		actualTeamAName = (String) teamASpinner.getSelectedItem();
		actualTeamAValue = DaoMapping.getInstance().getReverseTranslatedCountryNameMap().get(actualTeamAName);
		actualTeamBName = (String) teamBSpinner.getSelectedItem();
		actualTeamBValue = DaoMapping.getInstance().getReverseTranslatedCountryNameMap().get(actualTeamBName);

		//Filling the round spinner.
		ArrayAdapter<CharSequence> roundAdapter = ArrayAdapter.createFromResource(this,
				R.array.rounds, R.layout.spinner_single_element_round);
		roundAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roundSpinner.setAdapter(roundAdapter);
		roundSpinner.setOnItemSelectedListener(this);
		roundSpinner.setSelection(0);

		// Special team flag
		teamAcheckBox = (CheckBox) findViewById(R.id.exhibitionCheckHumanTeamA);
		teamAcheckBox.setOnCheckedChangeListener(this);
		teamBcheckBox = (CheckBox) findViewById(R.id.exhibitionCheckHumanTeamB);
		teamBcheckBox.setOnCheckedChangeListener(this);
		// Init checkbox flag
		whoIsHuman = CountryTeam.WHO_IS_HUMAN.A;

		// initialize the values on the views.
		mOffenseAValue = (TextView) findViewById(R.id.exhibitionTextMyOffValue);
		mOffenseSpeedAValue = (TextView) findViewById(R.id.exhibitionTextMyOffSpeedValue);
		mOffenseStrikeAValue = (TextView) findViewById(R.id.exhibitionTextMyOffStrikeValue);

		mDefenseAValue = (TextView) findViewById(R.id.exhibitionTextMyDefValue);
		mDefenseSpeedAValue = (TextView) findViewById(R.id.exhibitionTextMyDefSpeedValue);
		mDefenseThrowAValue = (TextView) findViewById(R.id.exhibitionTextMyDefThrowValue);
		mDefensePositionAValue = (TextView) findViewById(R.id.exhibitionTextMyDefPositionValue);

		mOffenseBValue = (TextView) findViewById(R.id.exhibitionTextOppOffValue);
		mOffenseSpeedBValue = (TextView) findViewById(R.id.exhibitionTextOppOffSpeedValue);
		mOffenseStrikeBValue = (TextView) findViewById(R.id.exhibitionTextOppOffStrikeValue);
		mDefenseBValue = (TextView) findViewById(R.id.exhibitionTextOppDefValue);
		mDefenseSpeedBValue = (TextView) findViewById(R.id.exhibitionTextOppDefSpeedValue);
		mDefenseThrowBValue = (TextView) findViewById(R.id.exhibitionTextOppDefThrowValue);
		mDefensePositionBValue = (TextView) findViewById(R.id.exhibitionTextOppDefPositionValue);
		// Initialize Roles
		Roles.getInstance().init(this);
		// Fills both stat columns from the keys computed above.
		updateTable();
	}

	/**
	 * Builds the team list in a fixed order: the human entry, then the first stage without any
	 * check, then each later stage whose unlock flag is set. For example, if stageList is [X, Y,
	 * Z] and only Z's flag is true, the list is [human, X, Z]; id only serves to recognise the
	 * first stage.
	 */
	private void createSpinner(Spinner spinner) {
		int id;
		SharedPreferences settings;
		ArrayList<String> unlockedCountry = new ArrayList<String>();
		String[] teamTranslatedNames;
		ArrayAdapter<CharSequence> teamAAdapter;
		String[] teamNames;

		// Filling the team spinner.
		settings = getSharedPreferences(WorldModeActivity.PREFS_PLAYER_NAME, MODE_PRIVATE);
		id=0;

		unlockedCountry.add(DaoMapping.getInstance().getTranslatedCountryNameMap().get(CountryTeam.HUMAN_VALUE));
		for (String country : WorldModeActivity.stageList) {

			// The first stage is always available
			if(id == 0) {
				unlockedCountry.add(DaoMapping.getInstance().getTranslatedCountryNameMap().get(country));
				id++;
				continue;
			}

			// A missing preference counts as false, so a stage with no saved flag stays locked.
			if(settings.getBoolean(country+CountryTeam.UNLOCK_SUFFIXE_KEY, false)) { 
				unlockedCountry.add(DaoMapping.getInstance().getTranslatedCountryNameMap().get(country));
				id++;
			}
		}
		// The array has exactly the list's size, so toArray fills it and returns it, which makes
		// teamNames and teamTranslatedNames the same array.
		teamTranslatedNames = new String[unlockedCountry.size()];
		teamNames = unlockedCountry.toArray(teamTranslatedNames);

		teamAAdapter = new ArrayAdapter<CharSequence>(this,
				R.layout.spinner_single_element_title, teamNames);
		teamAAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(teamAAdapter);
		spinner.setOnItemSelectedListener(this);
		// Selects index 0, the human entry; onCreate then moves each spinner to its own start
		// position.
		spinner.setSelection(teamAAdapter.getPosition(teamNames[0]));
	}


	/**
	 * Each loadTeam call builds a new BaseballPlayerDao and reloads the team, so every selection
	 * change re-reads both teams.
	 */
	private void updateTable() {
		loadTeam(actualTeamAValue, 'a');
		loadTeam(actualTeamBValue, 'b');
	}

	@Override
	public void onClick(View v) {
		// The start button is the only view registered with this listener.
		if(v == mStartButton) {
			SoundManager.getInstance().playSound(R.raw.woodbathit_asbutton);
			Intent intent;
			Bundle b;

			intent = new Intent(this,GameActivity.class);
			b = new Bundle();
			b.putString(CountryTeam.TEAM_A_KEY, actualTeamAValue);
			b.putString(CountryTeam.TEAM_B_KEY,actualTeamBValue);
			b.putBoolean(CountryTeam.HISTORY_MODE_KEY, false);
			b.putBoolean(CountryTeam.EXHIBITION_MODE_KEY, true);
			b.putInt(CountryTeam.TOTAL_ROUND_KEY, roundValue);
			// The enum is sent by its name, so the receiver can rebuild it with valueOf.
			b.putString(CountryTeam.WHO_IS_HUMAN_KEY, whoIsHuman.name());
			intent.putExtra(CountryTeam.BUNDLE_KEY, b);
			startActivity(intent);
		}
	}

	/**
	 * Picking on one spinner the team the other spinner already shows swaps the two sides. For
	 * example, if A shows Japan at position 2 and B shows USA at position 3, choosing USA on A
	 * moves B to position 2 (Japan). B's name is copied over at once, but actualTeamBValue keeps
	 * its old key until teamBSpinner reports its new selection through this method. That later
	 * call finds no clash with A's new name, so it does not swap back.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String res;

		if(parent == teamASpinner ) {
			res = (String) parent.getItemAtPosition(position);
			if(res.equals(actualTeamBName)) {
				actualTeamBName = actualTeamAName;
				teamBSpinner.setSelection(spinnerALastPosition);
				Log.d(TAG, "Switch pos with B");
			}
			actualTeamAName = res;
			actualTeamAValue = DaoMapping.getInstance().getReverseTranslatedCountryNameMap().get(actualTeamAName);
			spinnerALastPosition = position;
			updateTable();
			Log.d(TAG, res+" has been set as team A.");
		}
		else if(parent == teamBSpinner ) {
			res = (String) parent.getItemAtPosition(position);
			if(res.equals(actualTeamAName)) {
				actualTeamAName = actualTeamBName;
				teamASpinner.setSelection(spinnerBLastPosition);
				Log.d(TAG, "Switch pos with A");
			}
			actualTeamBName = res;
			actualTeamBValue = DaoMapping.getInstance().getReverseTranslatedCountryNameMap().get(actualTeamBName);
			spinnerBLastPosition = position;
			updateTable();
			Log.d(TAG, res+" has been set as team B.");
		}
		else if(parent == roundSpinner ) {
			// Each entry in the rounds array must be plain integer text, or parseInt throws
			// NumberFormatException.
			roundValue = Integer.parseInt((String)parent.getItemAtPosition(position));
		}
	}

	/**
	 * Keeps at most one box checked. Unchecking a box, whether by hand or through the code below,
	 * sets NONE.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (teamAcheckBox == buttonView && isChecked) {
			if (teamBcheckBox.isChecked()) {
				teamBcheckBox.setChecked(false);
			}
			// Clearing teamBcheckBox above re-enters this method with isChecked false and sets
			// NONE, so this assignment must come after it to leave A as the final value.
			whoIsHuman = CountryTeam.WHO_IS_HUMAN.A;
		} else if (teamBcheckBox == buttonView && isChecked){
			if (teamAcheckBox.isChecked()) {
				teamAcheckBox.setChecked(false);
			}
			// Same ordering as for A: the nested uncheck of A sets NONE before B is stored here.
			whoIsHuman = CountryTeam.WHO_IS_HUMAN.B;
		} else {
			whoIsHuman = CountryTeam.WHO_IS_HUMAN.NONE;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Copy the value of a team to the corresponding column.
	 * @param teamName The team which value are loaded.
	 * @param whichTeam It is 'a' or 'b' depends which team (a / b) to show the value.
	 */
	private void loadTeam(String teamName, char whichTeam) {
		BaseballTeam team;
		BaseballPlayerDao bpDao = new BaseballPlayerDao(this);

		String offVal, offValSp, offValSt;
		String defVal, defValSp, defValTh, defValPos;

		// Every stat is read inside the try so that any load failure stops the whole update before
		// a single view is changed.
		try {
			//Load team value thanks to the BaseballPlayerDao data.
			bpDao.loadXml(teamName,'0');
			team = bpDao.getTeam();

			offVal = ""+team.getOffenseValue();
			offValSt=""+team.getOffenseStrikeValue();
			offValSp =""+ team.getOffenseSpeedValue();
			defVal=""+team.getDefenseValue();
			defValSp=""+team.getDefenseSpeedValue();
			defValTh=""+team.getDefenseThrowValue();
			defValPos=""+team.getDefensePositionValue();
		} catch (Exception e) {
			// Any load or parse failure is rethrown unchecked and ends the activity instead of
			// leaving a column half filled.
			throw new RuntimeException(e);
		}

		// Display thoses values on the views
		if (whichTeam == 'a') {
			mOffenseAValue.setText(offVal);
			mOffenseSpeedAValue.setText(offValSp);
			mOffenseStrikeAValue.setText(offValSt);

			mDefenseAValue.setText(defVal);
			mDefenseSpeedAValue.setText(defValSp);
			mDefenseThrowAValue.setText(defValTh);
			mDefensePositionAValue.setText(defValPos);
		} else if (whichTeam == 'b') {
			mOffenseBValue.setText(offVal);
			mOffenseSpeedBValue.setText(offValSp);
			mOffenseStrikeBValue.setText(offValSt);

			mDefenseBValue.setText(defVal);
			mDefenseSpeedBValue.setText(defValSp);
			mDefenseThrowBValue.setText(defValTh);
			mDefensePositionBValue.setText(defValPos);
		}
	}
}
