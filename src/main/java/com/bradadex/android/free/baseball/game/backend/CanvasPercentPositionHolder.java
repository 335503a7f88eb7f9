package com.bradadex.android.free.baseball.game.backend;

/**
 * Position expressed as a percentage of the canvas size
 */
public class CanvasPercentPositionHolder {

	/**
	 * Percentages: BaseballField multiplies by the canvas size and divides by 100 to get pixels.
	 */
	public float x;
	public float y;
}
