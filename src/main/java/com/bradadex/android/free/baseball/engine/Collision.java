/*
 * Provides static geometry helpers for the game engine. The collision overloads test circle
 * overlap between balls, bases and players. getAngle turns a pair of points into a heading in
 * radians. exp replaces Math.exp for non-positive arguments, using a lookup table that the static
 * initializer fills once when the class loads.
 */
package com.bradadex.android.free.baseball.engine;

import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;

public class Collision {
	private static final String TAG = Collision.class.getSimpleName();
	/**
	 * expoTable[i] holds e^(-i/32), so 1000 entries cover arguments down to about -31.2 in steps
	 * of 1/32.
	 */
	static double[] expoTable = new double[1000];

	static{
		for (int i = 0; i < 1000; i++) {
			expoTable[i] = (Math.exp(-i / 32.0));
		}
	}

	/**
	 * Compares the squared distance with the squared sum of the radii, which avoids a sqrt.
	 * Touching counts as a hit: with radii 5 and 3 and centres 8 apart, d2 is 64, which is not
	 * greater than 64, so the result is true.
	 */
	public static boolean collision(Ball ball, BaseballPlayer bp) {
		float d2 = ((ball.x - bp.x) * (ball.x - bp.x)) 
		+ ((ball.y - bp.y) * (ball.y - bp.y));
		if(d2 > ((ball.r + bp.r) * (ball.r + bp.r))){
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean collision(Ball ball, Base base) {
		float d2 = ((ball.x - base.x) * (ball.x - base.x)) 
		+ ((ball.y - base.y) * (ball.y - base.y));
		if(d2 > ((ball.r + base.r) * (ball.r + base.r))){
			return false;
		} else {
			return true;
		}
	}

	public static boolean collision(Base b, BaseballPlayer bp) {
		float d2 = ((b.x - bp.x) * (b.x - bp.x)) 
		+ ((b.y - bp.y) * (b.y - bp.y));
		if(d2 > ((bp.r + b.r) * (bp.r + b.r))){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Return the angle from x1y1 to x2y2 with origin (0,0)
	 */
	public static double getAngle(final float x1, 
			final float y1, 
			final float x2, 
			final float y2) {
		// Counter-clockwise in screen terms, with y growing downward: for (0,0) to (0,1), the
		// fourth branch gives PI - asin(1) = PI/2.
		float X = x2 - x1;
		float Y = y2 - y1;
		float D = (float) Math.sqrt((X*X) + (Y*Y));
		double angle = 0;
		if (x2 >= x1 && y2 <= y1) {
			angle = (2 * Math.PI) - Math.acos(X / D);
		} else if (x2 > x1 && y2 > y1) {
			angle = Math.acos(X / D);
		} else if (x2 < x1 && y2 < y1) {
			angle = Math.PI + Math.acos(- X / D);
		} else if (x2 <= x1 && y2 >= y1) {
			angle = Math.PI - Math.asin(Y / D);
		} else {
			angle = Math.PI - Math.asin(Y / D);
		}
		// Identical points make D zero, so X / D is NaN, and the method then returns 0.
		if(Double.isNaN(angle)) {
			angle = 0;
		}
		return angle;
	}
	
	// Table-based approximation of exp for non-positive values
    public static double exp(double val) {
	    if (val > 0.0) {
	    	throw new ArithmeticException();
	    }
	    // i is the table slot at or below -val*32. The code then interpolates linearly toward slot
	    // i+1: for val = -0.515625, -val*32 is 16.5 and i is 16, so the result lies halfway
	    // between e^-0.5 and e^-(17/32).
	    int i = (int) (-val*32);
	    double ret;
	    // Slot i+1 must exist, so from slot 999 onward, where val <= -999/32, the result is 0.
	    if (i < 999) {
		    ret = ((-val * 32 - i) * (expoTable[i + 1] - expoTable[i])) + expoTable[i];
	    } else {
		    ret = 0;
	    }
	
	    return ret;
	}
    private double gaussian(double x, double y, double sig) {
		double s = 2 * sig * sig;
		return exp(-(x * x + y * y) / s) / (Math.PI * s);  
	}
}
