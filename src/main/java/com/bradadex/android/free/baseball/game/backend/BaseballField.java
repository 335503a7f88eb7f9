/*
 * Keeps four Base objects whose pixel positions follow the view's canvas size. The constructor
 * loads percentage positions through BasePositionDao and places the bases at once. Each later
 * update call places them again from the current canvas width and height, reusing the same
 * objects.
 */
package com.bradadex.android.free.baseball.game.backend;

import android.content.Context;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.engine.Collision;
import com.bradadex.android.free.baseball.game.BaseballView;

/**
 * Mapping class between equation backend and graphic view
 */
public class BaseballField {
	
	private static final String TAG = BaseballField.class.getSimpleName();
	public static int WALL_HEIGHT = 5;
	
	private BaseballView mBv;
	private Base[] bases;
	private BasePositionDao mBpd;

	public BaseballField(BaseballView bv,Context c) {
		mBv = bv;
		bases = new Base[4];
		
		for(int i=0;i<4;i++){
			bases[i] = new Base(0,0,0,0,i);
			// This overrides the Base constructor's default of true, so field bases start with no
			// receiver.
			bases[i].isOccupedByReceiver = false;
			bases[i].r = c.getResources().getDimension(R.dimen.baseSize);
		}
		
		mBpd = new BasePositionDao(c);
		try {
			mBpd.loadXml();
		} catch (Exception e) {
			// Checked parse errors are wrapped, so a broken position resource makes the
			// constructor fail outright.
			throw new RuntimeException(e);
		}
		calculateBasePosition();
		
	}

	public Base[] getBases() {
		return bases;
	}
	
	public void update() {
		//beware of free ressources in Garbage Collector, do not instanciate new objects !!!!!
		calculateBasePosition();
	}
	/**
	 * Calculate position and angle of the bases from the canvas size
	 */
	private void calculateBasePosition() {
		for(int i=0;i<bases.length;i++){
			// The pixel value is the canvas size times the percentage over 100, truncated to an
			// int. For example, width 480 at 50.5% gives 242.4, stored as 242.
			bases[i].x = (int) (mBv.getCanvasWidth() * mBpd.getBasePosition(i).x / 100);
			bases[i].y = (int) (mBv.getCanvasHeight() * mBpd.getBasePosition(i).y / 100);
		}
		
		// Each angle is taken from the previous base to this one, and base 0 wraps around to base
		// 3. The positions must be set first, because these calls read the new coordinates.
		bases[0].angle = Collision.getAngle(bases[3].x, bases[3].y, bases[0].x, bases[0].y);
		bases[1].angle = Collision.getAngle(bases[0].x, bases[0].y, bases[1].x, bases[1].y);
		bases[2].angle = Collision.getAngle(bases[1].x, bases[1].y, bases[2].x, bases[2].y);
		bases[3].angle = Collision.getAngle(bases[2].x, bases[2].y, bases[3].x, bases[3].y);
	}
}
