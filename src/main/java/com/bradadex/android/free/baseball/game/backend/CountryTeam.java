/*
 * Defines the string identifiers and keys for a human side and eleven country teams, each country
 * tied to a stage number from 1 to 11. It also defines shared keys for bonuses, rounds, unlocking,
 * scores, game modes and which side is human. Every team has ten strings: a team value and nine
 * keys for name, offense, offense speed, offense strike, defense, defense position, defense speed,
 * defense throw and a first-time entry. The static blocks copy each team's ten strings into a
 * public list in one fixed order, so the same index selects the same kind of entry for every team.
 */
package com.bradadex.android.free.baseball.game.backend;

import java.util.ArrayList;

/**
 * Only static members and a nested enum are declared, so an instance of this class carries no
 * state.
 */
public class CountryTeam {

	/**
	 * Layout shared by all twelve lists: index 0 is the team value, then 1 name, 2 offense, 3
	 * offense speed, 4 offense strike, 5 defense, 6 defense speed, 7 defense throw, 8 defense
	 * position and 9 first time. For example, HUMAN_KEY_LIST.get(7) is "myDefThrow" and
	 * STAGE1_KEY_LIST.get(7) is "franceDefThrow". The final modifier fixes only the reference, so
	 * an add or remove anywhere changes the list for every reader.
	 */
	public final static ArrayList<String> HUMAN_KEY_LIST = new ArrayList<String>();
	static {
		// These blocks run before the String fields further down are declared, yet they add real
		// text and not null. Each of those fields is a static final String set from a literal,
		// which makes it a compile-time constant that the compiler inlines. If any such field were
		// given a non-constant initializer, such as a method call, the matching list would receive
		// null.
		HUMAN_KEY_LIST.add(CountryTeam.HUMAN_VALUE);
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_NAME_KEY);
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_OFFENSE_KEY);
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_OFF_SPEED_KEY);
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_OFF_STRIKE_KEY);
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_DEFENSE_KEY);
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_DEF_SPEED_KEY);
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_DEF_THROW_KEY);
		// Defense position goes in at index 8, after speed and throw, even though the field
		// declarations list it before them; a new team's list needs this same order.
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_DEF_POSITION_KEY);
		// This is the last entry, index 9, so each list ends at size 10.
		HUMAN_KEY_LIST.add(CountryTeam.MY_TEAM_FIRST_TIME);
	}

	/**
	 * Declared between the human list and the stage 1 list, out of numeric order. Field order does
	 * not matter here because only its own block fills each list. No array or map in this class
	 * ties a stage number to its list.
	 */
	public final static ArrayList<String> STAGE10_KEY_LIST = new ArrayList<String>();
	static {
		// USA_VALUE and STAGE10 hold the same text, "usa", so index 0 of this list also matches
		// the stage 10 identifier.
		STAGE10_KEY_LIST.add(CountryTeam.USA_VALUE);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_NAME_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_OFFENSE_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_OFF_SPEED_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_OFF_STRIKE_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_DEFENSE_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_DEF_SPEED_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_DEF_THROW_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_DEF_POSITION_KEY);
		STAGE10_KEY_LIST.add(CountryTeam.USA_TEAM_FIRST_TIME);
	}

	/**
	 * France is stage 1; index 0 here is "france", the same text as STAGE1.
	 */
	public final static ArrayList<String> STAGE1_KEY_LIST = new ArrayList<String>();
	static {
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_VALUE);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_NAME_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_OFFENSE_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_OFF_SPEED_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_OFF_STRIKE_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_DEFENSE_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_DEF_SPEED_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_DEF_THROW_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_DEF_POSITION_KEY);
		STAGE1_KEY_LIST.add(CountryTeam.FRANCE_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE2_KEY_LIST = new ArrayList<String>();
	static {
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_VALUE);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_NAME_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_OFFENSE_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_OFF_SPEED_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_OFF_STRIKE_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_DEFENSE_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_DEF_SPEED_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_DEF_THROW_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_DEF_POSITION_KEY);
		STAGE2_KEY_LIST.add(CountryTeam.CHINA_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE3_KEY_LIST = new ArrayList<String>();
	static {
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_VALUE);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_NAME_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_OFFENSE_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_OFF_SPEED_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_OFF_STRIKE_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_DEFENSE_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_DEF_SPEED_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_DEF_THROW_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_DEF_POSITION_KEY);
		STAGE3_KEY_LIST.add(CountryTeam.AUSTRALIA_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE4_KEY_LIST = new ArrayList<String>();
	static {
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_VALUE);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_NAME_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_OFFENSE_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_OFF_SPEED_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_OFF_STRIKE_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_DEFENSE_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_DEF_SPEED_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_DEF_THROW_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_DEF_POSITION_KEY);
		STAGE4_KEY_LIST.add(CountryTeam.PUERTO_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE5_KEY_LIST = new ArrayList<String>();
	static {
		// The value added here is "venezuela", but every key after it uses the shorter prefix
		// "venez", as in "venezName". These keys therefore cannot be built by appending a suffix
		// to index 0.
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_VALUE);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_NAME_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_OFFENSE_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_OFF_SPEED_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_OFF_STRIKE_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_DEFENSE_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_DEF_SPEED_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_DEF_THROW_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_DEF_POSITION_KEY);
		STAGE5_KEY_LIST.add(CountryTeam.VENEZUELA_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE6_KEY_LIST = new ArrayList<String>();
	static {
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_VALUE);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_NAME_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_OFFENSE_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_OFF_SPEED_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_OFF_STRIKE_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_DEFENSE_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_DEF_SPEED_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_DEF_THROW_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_DEF_POSITION_KEY);
		STAGE6_KEY_LIST.add(CountryTeam.CANADA_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE7_KEY_LIST = new ArrayList<String>();
	static {
		// Same shortening as Venezuela: the value is "nederland" but the keys start with "neder".
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_VALUE);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_NAME_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_OFFENSE_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_OFF_SPEED_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_OFF_STRIKE_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_DEFENSE_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_DEF_SPEED_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_DEF_THROW_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_DEF_POSITION_KEY);
		STAGE7_KEY_LIST.add(CountryTeam.NEDERLAND_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE8_KEY_LIST = new ArrayList<String>();
	static {
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_VALUE);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_NAME_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_OFFENSE_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_OFF_SPEED_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_OFF_STRIKE_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_DEFENSE_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_DEF_SPEED_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_DEF_THROW_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_DEF_POSITION_KEY);
		STAGE8_KEY_LIST.add(CountryTeam.JAPAN_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE9_KEY_LIST = new ArrayList<String>();
	static {
		// Unlike Venezuela and Nederland, the value and all keys here share the same prefix,
		// "skorea".
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_VALUE);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_NAME_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_OFFENSE_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_OFF_SPEED_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_OFF_STRIKE_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_DEFENSE_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_DEF_SPEED_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_DEF_THROW_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_DEF_POSITION_KEY);
		STAGE9_KEY_LIST.add(CountryTeam.SKOREA_TEAM_FIRST_TIME);
	}

	public final static ArrayList<String> STAGE11_KEY_LIST = new ArrayList<String>();
	static {
		// Stage 11 is the highest stage number defined, and its list is declared last.
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_VALUE);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_NAME_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_OFFENSE_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_OFF_SPEED_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_OFF_STRIKE_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_DEFENSE_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_DEF_SPEED_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_DEF_THROW_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_DEF_POSITION_KEY);
		STAGE11_KEY_LIST.add(CountryTeam.CUBA_TEAM_FIRST_TIME);
	}

	// Human Team
	public static final String HUMAN_VALUE = "human";
	/**
	 * The human side's keys use the prefix "my", not its value "human"; for example, the name key
	 * is "myName".
	 */
	public static final String MY_TEAM_NAME_KEY = "myName";

	public static final String MY_TEAM_OFFENSE_KEY = "myOffense";
	public static final String MY_TEAM_OFF_SPEED_KEY = "myOffSpeed";
	public static final String MY_TEAM_OFF_STRIKE_KEY = "myOffStrike";

	public static final String MY_TEAM_DEFENSE_KEY = "myDefense";
	/**
	 * Declared before speed and throw, but every list adds it after them, at index 8.
	 */
	public static final String MY_TEAM_DEF_POSITION_KEY = "myDefPos";
	public static final String MY_TEAM_DEF_SPEED_KEY = "myDefSpeed";
	public static final String MY_TEAM_DEF_THROW_KEY = "myDefThrow";

	public static final String MY_TEAM_FIRST_TIME = "myFirstTime";

	// USA - Stage 10
	public static final String STAGE10 = "usa";
	/**
	 * Each STAGEn constant carries the same literal as the matching _VALUE constant (here both are
	 * "usa"). Equal compile-time constants are the same interned String, so both equals and ==
	 * hold between them.
	 */
	public static final String USA_VALUE = "usa";
	public static final String USA_TEAM_NAME_KEY = "usaName";

	public static final String USA_TEAM_OFFENSE_KEY = "usaOffense";
	public static final String USA_TEAM_OFF_SPEED_KEY = "usaOffSpeed";
	public static final String USA_TEAM_OFF_STRIKE_KEY = "usaOffStrike";

	public static final String USA_TEAM_DEFENSE_KEY = "usaDefense";
	public static final String USA_TEAM_DEF_POSITION_KEY = "usaDefPos";
	public static final String USA_TEAM_DEF_SPEED_KEY = "usaDefSpeed";
	public static final String USA_TEAM_DEF_THROW_KEY = "usaDefThrow";

	public static final String USA_TEAM_FIRST_TIME = "usaFirstTime";

	// France - Stage 1
	public static final String STAGE1 = "france";
	public static final String FRANCE_VALUE = "france";
	public static final String FRANCE_TEAM_NAME_KEY = "franceName";

	public static final String FRANCE_TEAM_OFFENSE_KEY = "franceOffense";
	public static final String FRANCE_TEAM_OFF_SPEED_KEY = "franceOffSpeed";
	public static final String FRANCE_TEAM_OFF_STRIKE_KEY = "franceOffStrike";

	public static final String FRANCE_TEAM_DEFENSE_KEY = "franceDefense";
	public static final String FRANCE_TEAM_DEF_POSITION_KEY = "franceDefPos";
	public static final String FRANCE_TEAM_DEF_SPEED_KEY = "franceDefSpeed";
	public static final String FRANCE_TEAM_DEF_THROW_KEY = "franceDefThrow";

	public static final String FRANCE_TEAM_FIRST_TIME = "franceFirstTime";

	// China - Stage 2
	public static final String STAGE2 = "china";
	public static final String CHINA_VALUE = "china";
	public static final String CHINA_TEAM_NAME_KEY = "chinaName";

	public static final String CHINA_TEAM_OFFENSE_KEY = "chinaOffense";
	public static final String CHINA_TEAM_OFF_SPEED_KEY = "chinaOffSpeed";
	public static final String CHINA_TEAM_OFF_STRIKE_KEY = "chinaOffStrike";

	public static final String CHINA_TEAM_DEFENSE_KEY = "chinaDefense";
	public static final String CHINA_TEAM_DEF_POSITION_KEY = "chinaDefPos";
	public static final String CHINA_TEAM_DEF_SPEED_KEY = "chinaDefSpeed";
	public static final String CHINA_TEAM_DEF_THROW_KEY = "chinaDefThrow";

	public static final String CHINA_TEAM_FIRST_TIME = "chinaFirstTime";

	// Australia - Stage 3
	public static final String STAGE3 = "australia";
	public static final String AUSTRALIA_VALUE = "australia";
	public static final String AUSTRALIA_TEAM_NAME_KEY = "australiaName";

	public static final String AUSTRALIA_TEAM_OFFENSE_KEY = "australiaOffense";
	public static final String AUSTRALIA_TEAM_OFF_SPEED_KEY = "australiaOffSpeed";
	public static final String AUSTRALIA_TEAM_OFF_STRIKE_KEY = "australiaOffStrike";

	public static final String AUSTRALIA_TEAM_DEFENSE_KEY = "australiaDefense";
	public static final String AUSTRALIA_TEAM_DEF_POSITION_KEY = "australiaDefPos";
	public static final String AUSTRALIA_TEAM_DEF_SPEED_KEY = "australiaDefSpeed";
	public static final String AUSTRALIA_TEAM_DEF_THROW_KEY = "australiaDefThrow";

	public static final String AUSTRALIA_TEAM_FIRST_TIME = "australiaFirstTime";

	// Puerto - Stage 4
	public static final String STAGE4 = "puerto";
	public static final String PUERTO_VALUE = "puerto";
	public static final String PUERTO_TEAM_NAME_KEY = "puertoName";

	public static final String PUERTO_TEAM_OFFENSE_KEY = "puertoOffense";
	public static final String PUERTO_TEAM_OFF_SPEED_KEY = "puertoOffSpeed";
	public static final String PUERTO_TEAM_OFF_STRIKE_KEY = "puertoOffStrike";

	public static final String PUERTO_TEAM_DEFENSE_KEY = "puertoDefense";
	public static final String PUERTO_TEAM_DEF_POSITION_KEY = "puertoDefPos";
	public static final String PUERTO_TEAM_DEF_SPEED_KEY = "puertoDefSpeed";
	public static final String PUERTO_TEAM_DEF_THROW_KEY = "puertoDefThrow";

	public static final String PUERTO_TEAM_FIRST_TIME = "puertoFirstTime";

	// Venezuela - Stage 5
	public static final String STAGE5 = "venezuela";
	public static final String VENEZUELA_VALUE = "venezuela";
	public static final String VENEZUELA_TEAM_NAME_KEY = "venezName";

	public static final String VENEZUELA_TEAM_OFFENSE_KEY = "venezOffense";
	public static final String VENEZUELA_TEAM_OFF_SPEED_KEY = "venezOffSpeed";
	public static final String VENEZUELA_TEAM_OFF_STRIKE_KEY = "venezOffStrike";

	public static final String VENEZUELA_TEAM_DEFENSE_KEY = "venezDefense";
	public static final String VENEZUELA_TEAM_DEF_POSITION_KEY = "venezDefPos";
	public static final String VENEZUELA_TEAM_DEF_SPEED_KEY = "venezDefSpeed";
	public static final String VENEZUELA_TEAM_DEF_THROW_KEY = "venezDefThrow";

	public static final String VENEZUELA_TEAM_FIRST_TIME = "venezFirstTime";

	// Canada - Stage 6
	public static final String STAGE6 = "canada";
	public static final String CANADA_VALUE = "canada";
	public static final String CANADA_TEAM_NAME_KEY = "canadaName";

	public static final String CANADA_TEAM_OFFENSE_KEY = "canadaOffense";
	public static final String CANADA_TEAM_OFF_SPEED_KEY = "canadaOffSpeed";
	public static final String CANADA_TEAM_OFF_STRIKE_KEY = "canadaOffStrike";

	public static final String CANADA_TEAM_DEFENSE_KEY = "canadaDefense";
	public static final String CANADA_TEAM_DEF_POSITION_KEY = "canadaDefPos";
	public static final String CANADA_TEAM_DEF_SPEED_KEY = "canadaDefSpeed";
	public static final String CANADA_TEAM_DEF_THROW_KEY = "canadaDefThrow";

	public static final String CANADA_TEAM_FIRST_TIME = "canadaFirstTime";

	// Nederland - Stage 7
	public static final String STAGE7 = "nederland";
	public static final String NEDERLAND_VALUE = "nederland";
	public static final String NEDERLAND_TEAM_NAME_KEY = "nederName";

	public static final String NEDERLAND_TEAM_OFFENSE_KEY = "nederOffense";
	public static final String NEDERLAND_TEAM_OFF_SPEED_KEY = "nederOffSpeed";
	public static final String NEDERLAND_TEAM_OFF_STRIKE_KEY = "nederOffStrike";

	public static final String NEDERLAND_TEAM_DEFENSE_KEY = "nederDefense";
	public static final String NEDERLAND_TEAM_DEF_POSITION_KEY = "nederDefPos";
	public static final String NEDERLAND_TEAM_DEF_SPEED_KEY = "nederDefSpeed";
	public static final String NEDERLAND_TEAM_DEF_THROW_KEY = "nederDefThrow";

	public static final String NEDERLAND_TEAM_FIRST_TIME = "nederFirstTime";

	// Japan - Stage 8
	public static final String STAGE8 = "japan";
	public static final String JAPAN_VALUE = "japan";
	public static final String JAPAN_TEAM_NAME_KEY = "japanName";

	public static final String JAPAN_TEAM_OFFENSE_KEY = "japanOffense";
	public static final String JAPAN_TEAM_OFF_SPEED_KEY = "japanOffSpeed";
	public static final String JAPAN_TEAM_OFF_STRIKE_KEY = "japanOffStrike";

	public static final String JAPAN_TEAM_DEFENSE_KEY = "japanDefense";
	public static final String JAPAN_TEAM_DEF_POSITION_KEY = "japanDefPos";
	public static final String JAPAN_TEAM_DEF_SPEED_KEY = "japanDefSpeed";
	public static final String JAPAN_TEAM_DEF_THROW_KEY = "japanDefThrow";

	public static final String JAPAN_TEAM_FIRST_TIME = "japanFirstTime";

	// Korea - Stage 9
	public static final String STAGE9 = "skorea";
	public static final String SKOREA_VALUE = "skorea";
	public static final String SKOREA_TEAM_NAME_KEY = "skoreaName";

	public static final String SKOREA_TEAM_OFFENSE_KEY = "skoreaOffense";
	public static final String SKOREA_TEAM_OFF_SPEED_KEY = "skoreaOffSpeed";
	public static final String SKOREA_TEAM_OFF_STRIKE_KEY = "skoreaOffStrike";

	public static final String SKOREA_TEAM_DEFENSE_KEY = "skoreaDefense";
	public static final String SKOREA_TEAM_DEF_POSITION_KEY = "skoreaDefPos";
	public static final String SKOREA_TEAM_DEF_SPEED_KEY = "skoreaDefSpeed";
	public static final String SKOREA_TEAM_DEF_THROW_KEY = "skoreaDefThrow";

	public static final String SKOREA_TEAM_FIRST_TIME = "skoreaFirstTime";

	// Cuba - Stage 11
	public static final String STAGE11 = "cuba";
	public static final String CUBA_VALUE = "cuba";
	public static final String CUBA_TEAM_NAME_KEY = "cubaName";

	public static final String CUBA_TEAM_OFFENSE_KEY = "cubaOffense";
	public static final String CUBA_TEAM_OFF_SPEED_KEY = "cubaOffSpeed";
	public static final String CUBA_TEAM_OFF_STRIKE_KEY = "cubaOffStrike";

	public static final String CUBA_TEAM_DEFENSE_KEY = "cubaDefense";
	public static final String CUBA_TEAM_DEF_POSITION_KEY = "cubaDefPos";
	public static final String CUBA_TEAM_DEF_SPEED_KEY = "cubaDefSpeed";
	public static final String CUBA_TEAM_DEF_THROW_KEY = "cubaDefThrow";

	public static final String CUBA_TEAM_FIRST_TIME = "cubaFirstTime";

	// /////////
	// Other //
	// /////////

	public final static String TOTAL_STRIKE_BONUS = "total_strike_bonus_key";
	/**
	 * These bonus keys are snake_case ending in "_key", while TOTAL_ROUND_KEY below is camelCase;
	 * a key only ever matches its exact text, including case.
	 */
	public final static String TOTAL_OFF_SPEED_BONUS = "total_off_speed_bonus_key";
	public final static String TOTAL_THROW_BONUS = "total_throw_bonus_key";
	public final static String TOTAL_DEF_SPEED_BONUS = "total_def_speed_bonus_key";
	public final static String TOTAL_ROUND_KEY = "totalRoundKey";

	public final static String STAGE_INT_KEY = "stage_int_key";

	/**
	 * The keys "team_a" and "team_b" match the A and B members of WHO_IS_HUMAN by name only;
	 * nothing in this class links them.
	 */
	public final static String TEAM_A_KEY = "team_a";
	public final static String TEAM_B_KEY = "team_b";

	/**
	 * Begins with an underscore, so appending it to a team value joins cleanly: "usa" +
	 * UNLOCK_SUFFIXE_KEY gives "usa_lock_key". Note that the text says "lock", not "unlock".
	 */
	public final static String UNLOCK_SUFFIXE_KEY = "_lock_key";
	/**
	 * The ending has a capital K, so "france" + this gives "france_score_Key"; a lowercase
	 * "_score_key" would be a different string.
	 */
	public final static String SCORE_SUFFIXE_KEY = "_score_Key";
	public final static String BONUS_GIVEN_SUFFIXE_KEY = "_bonus_given_key";
	/**
	 * Appended the same way, "japan" + this gives "japan_unlocked_defense_key".
	 */
	public final static String UNLOCKED_DEFENSE_SUFFIXE_KEY = "_unlocked_defense_key";

	/**
	 * There are two separate keys, one per mode; nothing here stops both from being set.
	 */
	public final static String EXHIBITION_MODE_KEY = "isExhibitionKey";
	public final static String HISTORY_MODE_KEY = "isHistoryKey";

	/**
	 * These two keys form a pair, one for the best unlocked defense's value and one for its name;
	 * nothing here keeps them in step.
	 */
	public final static String BEST_UNLOCKED_DEFENSE_VALUE_KEY = "best_unlocked_defense_value_key";
	public final static String BEST_UNLOCKED_DEFENSE_NAME_KEY = "best_unlocked_defense_name_key";

	public final static String WHO_IS_HUMAN_KEY = "whoIsHuman";

	/**
	 * The four cases cover side A alone, side B alone, both sides and neither. Ordinals follow
	 * declaration order (A=0, B=1, BOTH=2, NONE=3), so reordering the members changes what
	 * ordinal() returns.
	 */
	public enum WHO_IS_HUMAN {
		A, B, BOTH, NONE
	};

	/**
	 * DefensePositionDao.loadXml looks up "default" in the defense XML map when the team's own
	 * entry is missing, so that map must hold this key for the fallback to work.
	 */
	public final static String DEFAULT_VALUE = "default";
	public final static String BUNDLE_KEY = "countryTeam";

}
