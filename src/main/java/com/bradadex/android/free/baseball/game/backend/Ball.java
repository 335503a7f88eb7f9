/*
 * Holds a ball's radius and mass in the GameObject fields, plus public state flags that other code
 * sets; the origin starts at (-1, -1).
 */
package com.bradadex.android.free.baseball.game.backend;

public class Ball extends GameObject{
	
	public boolean isInHand;
	public boolean isOnBase;
	public boolean isHitingWall;
	public int onBase;
	public float originX,originY;
	public int isGoingToWhichBase;
	public boolean isGoingToBase;

	public Ball(float r, float masse){
		this.r = r;
		this.masse = masse;
		originX = -1.0f;
		originY = -1.0f;
	}
	
	@Override
	public String toString(){
		return "r = " + r + ", masse = " + masse;
	}

}
