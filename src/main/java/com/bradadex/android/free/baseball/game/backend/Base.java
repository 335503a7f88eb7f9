/*
 * Describes one base: its position and radius in the GameObject fields, plus an angle, an index
 * and occupancy flags; the constructor marks it as taken by a receiver but sets no receiver.
 */
package com.bradadex.android.free.baseball.game.backend;

public class Base extends GameObject {

	public double angle;
	public int index;
	public boolean isOccupedByRunner;
	public boolean isOccupedByReceiver;
	public BaseballPlayer receiver;

	public Base(int x, int y, int r, int angle, int index) {
		super();
		isOccupedByRunner = false;
		isOccupedByReceiver = true;
		this.x = x;
		this.y = y;
		this.r = r;
		this.angle = angle;
		this.index = index;
		receiver = null;
	}
}
