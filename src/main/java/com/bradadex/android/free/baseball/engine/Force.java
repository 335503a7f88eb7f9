package com.bradadex.android.free.baseball.engine;

/**
 * A force split along, and across, the direction of movement.
 */
public class Force {

	
	// force projected on (axe) perpendicular to the displacement way
	public float fr;
	// force projected on (axe) in the displacement way
	public float fa;
}
