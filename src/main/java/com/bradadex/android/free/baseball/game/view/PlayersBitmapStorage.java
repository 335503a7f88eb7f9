/*
 * Maps a team name to one of a fixed set of enum constants, each of which owns seventeen
 * player-animation bitmaps for thrower, striker, runner and receiver poses. A caller goes through
 * getKeys, which stores the Context's Resources in a static field, picks the constant (falling
 * back to DEFAULT), has it decode its team-specific drawables, and doubles their size when the
 * xlarge flag is set. The constants are singletons, so the bitmaps live in shared static state:
 * asking twice for the same team returns the same object with its fields replaced. cleanUp
 * recycles whatever a constant currently holds, and isAllLoaded reports whether every field has
 * been assigned.
 */
package com.bradadex.android.free.baseball.game.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bradadex.android.free.baseball.R;

import java.util.HashMap;

/**
 * Static-only helper with no per-instance state; everything flows through the static map, the
 * static Resources field and the enum singletons.
 */
public class PlayersBitmapStorage {

  /**
   * Resources used by every load override. The anonymous constant bodies read this outer static
   * field at the moment load runs, so getKeys must assign it before calling load. A later getKeys
   * with another Context replaces it for all constants at once.
   */
  private static Resources res;
  /**
   * Team-name lookup table with thirteen entries, one per enum constant. Keys are lower-case and
   * HashMap matches them exactly, so "USA" or "Usa" is not found and resolves to DEFAULT in
   * getKeys. The map is public and mutable, so entries put in from outside are honored by getKeys
   * too.
   */
  public static HashMap<String, KeyBitmapEnum> map = new HashMap<String, KeyBitmapEnum>();
  static {
    // "human" leads to HUMAN while the "default" key and every unknown name lead to DEFAULT; both
    // decode the same drawables but are separate instances, so scaling or recycling one leaves the
    // other's bitmaps untouched.
    map.put("human", KeyBitmapEnum.HUMAN);
    map.put("china", KeyBitmapEnum.CHINA);
    map.put("france", KeyBitmapEnum.FRANCE);
    map.put("australia", KeyBitmapEnum.AUSTRALIA);
    // The key is "puerto" exactly, matching the suffix of the drawables this constant loads; any
    // longer spelling falls through to DEFAULT.
    map.put("puerto", KeyBitmapEnum.PUERTO);
    map.put("venezuela", KeyBitmapEnum.VENEZUELA);
    map.put("canada", KeyBitmapEnum.CANADA);
    map.put("nederland", KeyBitmapEnum.NEDERLAND);
    map.put("japan", KeyBitmapEnum.JAPAN);
    map.put("skorea", KeyBitmapEnum.SKOREA);
    map.put("usa", KeyBitmapEnum.USA);
    map.put("cuba", KeyBitmapEnum.CUBA);
    // Lets a caller request the fallback constant explicitly; any unmapped name reaches the same
    // constant anyway.
    map.put("default", KeyBitmapEnum.DEFAULT);
  }
  
  /**
   * Resolves the team to its enum constant, re-decodes that constant's bitmaps from the given
   * Context's resources, optionally doubles them, and returns the constant itself, whose public
   * fields the caller then reads. The decoding happens on every call, including repeat calls for a
   * team already loaded.
   */
  public static KeyBitmapEnum getKeys(Context c, String team, boolean isXlarge) {
    // Must come before load, because load takes no Resources argument and reads this static field
    // instead.
    res = c.getResources();
    // A null team also works: no null key is ever stored, so HashMap.get(null) returns null and
    // the fallback below applies.
    KeyBitmapEnum toRet = map.get(team);
    // Example: "brazil" is not a key, get returns null, and the DEFAULT constant with the human
    // drawables is used.
    if (toRet == null) {
      toRet = KeyBitmapEnum.DEFAULT;
    }
    // Decodes fresh bitmaps into the constant's fields, overwriting whatever it held, including
    // scaled ones from an earlier call. Because the constant is shared, two callers that asked for
    // the same team both see the newest set after the second call.
    toRet.load();
    // Scaling runs after load, so it always starts from freshly decoded images. With a 40x60
    // sprite the result is 80x120 on every xlarge call, rather than compounding to 160x240 on a
    // second call.
    if (isXlarge) {
      // Works on the shared constant itself; when isXlarge is false the fields keep the size
      // produced by decoding.
      toRet.scale();
    }
    // Returns the singleton, not a copy; releasing its bitmaps is left to the caller through
    // cleanUp.
    return toRet;
  }

  /**
   * Each constant is one shared holder of seventeen bitmaps. Its own load override chooses which
   * drawable set fills them, while scale, cleanUp and isAllLoaded are common code working on the
   * same fields. Every override assigns the same seventeen fields in the same order; only the
   * drawable suffix differs.
   */
  public enum KeyBitmapEnum {
    /**
     * Human-player set, reached through the "human" key.
     */
    HUMAN(res) {
      @Override
      public void load() {
        // Each decodeResource call returns a new Bitmap, or null if the resource cannot be
        // decoded; a null left in any field keeps isAllLoaded false and makes scale throw.
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_human);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_human);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_human);
        // The second thrower action frame is stored in throwerReceiverActionEndBitmap, not in a
        // field named after the thrower alone.
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_human);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_human);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_human);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_human);
        // The striker's no-bat image is the striker_become_runner drawable.
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_human);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_human);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_human);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_human);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_human);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_human);
        // One first catch frame serves both the air and the ground catch; the two split only at
        // the second frame, into receiverCatch2AirBitmap and receiverCatch2GroundBitmap.
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_human);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_human);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_human);
        // Last of the seventeen assignments. getKeys may scale right after this returns, so a
        // decode failure anywhere above surfaces there as a NullPointerException rather than here.
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_human);
      }
    },
    /**
     * Declared before CHINA although the map inserts "china" first; the order has no effect on
     * lookups, which go by key.
     */
    FRANCE(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_france);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_france);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_france);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_france);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_france);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_france);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_france);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_france);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_france);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_france);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_france);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_france);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_france);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_france);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_france);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_france);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_france);
      }
    },
    /**
     * Keyed "china"; the same seventeen assignments as HUMAN with the _china suffix.
     */
    CHINA(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_china);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_china);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_china);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_china);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_china);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_china);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_china);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_china);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_china);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_china);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_china);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_china);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_china);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_china);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_china);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_china);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_china);
      }
    },
    /**
     * Keyed "australia"; same layout, so adding a field means adding a line here and in every
     * other override.
     */
    AUSTRALIA(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_australia);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_australia);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_australia);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_australia);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_australia);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_australia);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_australia);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_australia);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_australia);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_australia);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_australia);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_australia);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_australia);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_australia);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_australia);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_australia);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_australia);
      }
    },
    /**
     * Keyed "puerto"; the drawable names use the same short form as the key.
     */
    PUERTO(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_puerto);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_puerto);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_puerto);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_puerto);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_puerto);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_puerto);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_puerto);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_puerto);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_puerto);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_puerto);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_puerto);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_puerto);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_puerto);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_puerto);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_puerto);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_puerto);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_puerto);
      }
    },
    /**
     * Keyed "venezuela"; fills the same fields, so code reading a team's bitmaps never needs to
     * know which constant it got.
     */
    VENEZUELA(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_venezuela);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_venezuela);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_venezuela);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_venezuela);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_venezuela);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_venezuela);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_venezuela);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_venezuela);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_venezuela);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_venezuela);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_venezuela);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_venezuela);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_venezuela);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_venezuela);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_venezuela);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_venezuela);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_venezuela);
      }
    },
    /**
     * Keyed "canada"; like every constant, its bitmaps persist in the singleton until a later load
     * replaces them or cleanUp recycles them.
     */
    CANADA(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_canada);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_canada);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_canada);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_canada);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_canada);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_canada);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_canada);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_canada);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_canada);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_canada);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_canada);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_canada);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_canada);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_canada);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_canada);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_canada);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_canada);
      }
    },
    /**
     * Keyed "nederland", the same spelling as its drawable suffix; other spellings resolve to
     * DEFAULT.
     */
    NEDERLAND(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_nederland);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_nederland);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_nederland);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_nederland);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_nederland);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_nederland);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_nederland);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_nederland);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_nederland);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_nederland);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_nederland);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_nederland);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_nederland);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_nederland);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_nederland);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_nederland);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_nederland);
      }
    },
    /**
     * Keyed "japan"; same seventeen assignments with the _japan suffix.
     */
    JAPAN(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_japan);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_japan);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_japan);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_japan);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_japan);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_japan);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_japan);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_japan);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_japan);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_japan);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_japan);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_japan);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_japan);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_japan);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_japan);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_japan);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_japan);
      }
    },
    /**
     * Keyed "skorea", matching its drawable suffix exactly.
     */
    SKOREA(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_skorea);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_skorea);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_skorea);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_skorea);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_skorea);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_skorea);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_skorea);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_skorea);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_skorea);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_skorea);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_skorea);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_skorea);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_skorea);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_skorea);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_skorea);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_skorea);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_skorea);
      }
    },
    /**
     * Keyed "usa" in lower case only.
     */
    USA(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_usa);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_usa);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_usa);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_usa);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_usa);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_usa);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_usa);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_usa);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_usa);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_usa);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_usa);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_usa);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_usa);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_usa);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_usa);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_usa);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_usa);
      }
    },
    /**
     * Keyed "cuba"; the last team-specific set before the fallback.
     */
    CUBA(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_cuba);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_cuba);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_cuba);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_cuba);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_cuba);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_cuba);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_cuba);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_cuba);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_cuba);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_cuba);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_cuba);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_cuba);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_cuba);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_cuba);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_cuba);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_cuba);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_cuba);
      }
    },
    /**
     * Fallback for unknown or null names and for the "default" key. It decodes the same human
     * drawables as HUMAN into its own fields, so it costs a separate seventeen decodes and must be
     * cleaned up on its own.
     */
    DEFAULT(res) {
      @Override
      public void load() {
        throwerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_repose_human);
        throwerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_ready_human);
        throwerActionStartBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action1_human);
        throwerReceiverActionEndBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_action2_human);
        throwerWatchBitmap = BitmapFactory.decodeResource(res, R.drawable.thrower_watch_human);
        strikerReposeBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_repose_human);
        strikerReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_ready_human);
        strikerNoBatBitmap = BitmapFactory.decodeResource(res, R.drawable.striker_become_runner_human);
        strikerSwing1Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_1_human);
        strikerSwing2Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_2_human);
        strikerSwing3Bitmap = BitmapFactory.decodeResource(res, R.drawable.striker_swing_3_human);
        runnerBitmap = BitmapFactory.decodeResource(res, R.drawable.runner_sprite_human);
        receiverReposeReadyBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_ready_repose_human);
        receiverCatch1Bitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_ground_1_human);
        receiverCatch2AirBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_air_2_human);
        receiverCatch2GroundBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_catch_ground_2_human);
        receiverMovingBitmap = BitmapFactory.decodeResource(res, R.drawable.receiver_sprite_human);
      }
    };

    /**
     * Public bitmap fields, null until load runs on this constant; callers read them directly
     * after getKeys. load and scale rewrite them, and after cleanUp they still point at the
     * recycled bitmaps.
     */
    public Bitmap throwerReposeBitmap;
    public Bitmap throwerReadyBitmap;
    public Bitmap throwerActionStartBitmap;
    public Bitmap throwerReceiverActionEndBitmap;
    public Bitmap throwerWatchBitmap;
    public Bitmap strikerReposeBitmap;
    public Bitmap strikerReadyBitmap;
    public Bitmap strikerSwing1Bitmap;
    public Bitmap strikerSwing2Bitmap;
    public Bitmap strikerSwing3Bitmap;
    public Bitmap strikerNoBatBitmap;
    public Bitmap receiverMovingBitmap;
    public Bitmap receiverReposeReadyBitmap;
    public Bitmap receiverCatch1Bitmap;
    public Bitmap receiverCatch2AirBitmap;
    public Bitmap receiverCatch2GroundBitmap;
    public Bitmap runnerBitmap;

    KeyBitmapEnum(Resources r) {
    }
    
    /**
     * Contract for every constant: assign all seventeen fields from the outer res. Any field left
     * null keeps isAllLoaded false and makes scale throw a NullPointerException.
     */
    public abstract void load();
    
    /**
     * Replaces each field with a copy twice as wide and twice as tall. It expects load to have
     * just filled every field: a null field throws in scaleOne, and a second call without a load
     * in between would quadruple the size.
     */
    public void scale() {
      throwerReposeBitmap = scaleOne(throwerReposeBitmap);
      throwerReadyBitmap = scaleOne(throwerReadyBitmap);
      throwerActionStartBitmap = scaleOne(throwerActionStartBitmap);
      throwerReceiverActionEndBitmap = scaleOne(throwerReceiverActionEndBitmap);
      throwerWatchBitmap = scaleOne(throwerWatchBitmap);
      strikerReposeBitmap = scaleOne(strikerReposeBitmap);
      strikerReadyBitmap = scaleOne(strikerReadyBitmap);
      strikerSwing1Bitmap = scaleOne(strikerSwing1Bitmap);
      strikerSwing2Bitmap = scaleOne(strikerSwing2Bitmap);
      strikerSwing3Bitmap = scaleOne(strikerSwing3Bitmap);
      strikerNoBatBitmap = scaleOne(strikerNoBatBitmap);
      receiverMovingBitmap = scaleOne(receiverMovingBitmap);
      receiverReposeReadyBitmap = scaleOne(receiverReposeReadyBitmap);
      receiverCatch1Bitmap = scaleOne(receiverCatch1Bitmap);
      receiverCatch2AirBitmap = scaleOne(receiverCatch2AirBitmap);
      receiverCatch2GroundBitmap = scaleOne(receiverCatch2GroundBitmap);
      runnerBitmap = scaleOne(runnerBitmap);
    }
    
    /**
     * Example: a 32x48 bitmap becomes 64x96. The true flag turns on filtering, which smooths the
     * enlarged pixels instead of duplicating them. A null argument throws a NullPointerException
     * at getWidth.
     */
    private Bitmap scaleOne(Bitmap bm) {
      return Bitmap.createScaledBitmap(bm, bm.getWidth()*2, bm.getHeight()*2, true);
    }
    
    /**
     * Recycles every bitmap the constant currently holds, freeing their pixel memory, but leaves
     * the fields pointing at the recycled objects. Drawing them afterwards fails on Android, so
     * getKeys must run again before the constant is reused. Because the constant is shared, this
     * also affects any other caller holding it.
     */
    public void cleanUp() {
      recycleBitmap(throwerReposeBitmap);
      recycleBitmap(throwerReadyBitmap);
      recycleBitmap(throwerActionStartBitmap);
      recycleBitmap(throwerReceiverActionEndBitmap);
      recycleBitmap(throwerWatchBitmap);
      recycleBitmap(strikerReposeBitmap);
      recycleBitmap(strikerReadyBitmap);
      recycleBitmap(strikerSwing1Bitmap);
      recycleBitmap(strikerSwing2Bitmap);
      recycleBitmap(strikerSwing3Bitmap);
      recycleBitmap(strikerNoBatBitmap);
      recycleBitmap(receiverMovingBitmap);
      recycleBitmap(receiverReposeReadyBitmap);
      recycleBitmap(receiverCatch1Bitmap);
      recycleBitmap(receiverCatch2AirBitmap);
      recycleBitmap(receiverCatch2GroundBitmap);
      recycleBitmap(runnerBitmap);
    }
    
    /**
     * The null guard covers fields of a constant whose load has never run, so cleanUp can be
     * called on any constant at any time.
     */
    private void recycleBitmap(Bitmap bm) {
      if (bm != null) {
        bm.recycle();
      }
    }
    
    /**
     * True only when all seventeen fields are non-null, that is, after a load in which every
     * decode succeeded. It checks references only, so it still returns true after cleanUp has
     * recycled the bitmaps.
     */
    public boolean isAllLoaded() {
      return (throwerReposeBitmap != null &&
              throwerReadyBitmap != null &&
              throwerActionStartBitmap != null &&
              throwerReceiverActionEndBitmap != null &&
              throwerWatchBitmap != null &&
              strikerReposeBitmap != null &&
              strikerReadyBitmap != null &&
              strikerNoBatBitmap != null &&
              strikerSwing1Bitmap != null &&
              strikerSwing2Bitmap != null &&
              strikerSwing3Bitmap != null &&
              runnerBitmap != null &&
              receiverReposeReadyBitmap != null &&
              receiverCatch1Bitmap != null &&
              receiverCatch2AirBitmap != null &&
              receiverCatch2GroundBitmap != null &&
              receiverMovingBitmap != null);
    }
  }

}
