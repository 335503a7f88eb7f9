/*
 * Advances the ball and the players on the field in fixed 0.02 s steps through one shared
 * instance. `init` must run first, because it sets the field bounds used for clamping and the
 * speed multiplier applied to every launch. A launch (`updateBallOnStrike`, `generateLaunch`,
 * `generateThrowToBaseLaunch`) sets the ball's speed `vr`, heading `va` and, for strikes,
 * elevation `vaz` and origin. After that, `updateMotion` is called once per frame to add forces,
 * move the ball, derive its height and stop it at a wall. Ball and player moves share
 * `updateAnimation`, which advances sprite frames by elapsed time and speed.
 */
package com.bradadex.android.free.baseball.engine;

import android.util.Log;

import com.bradadex.android.free.baseball.R;
import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.Base;
import com.bradadex.android.free.baseball.game.backend.BaseballField;
import com.bradadex.android.free.baseball.game.backend.BaseballPlayer;
import com.bradadex.android.free.baseball.game.backend.GameObject;

public class MotionEngine {
	private static final String TAG = MotionEngine.class.getSimpleName();
	private static MotionEngine instance;
	
	/**
	 * Gravity constant, used only by the height formula in `updateMotion`.
	 */
	public static final double g = 1800.0;
	
	private float mMaxWidth;
	private float mMaxHeight;
	
	/**
	 * Multiplier on every launch speed: 1.4 when `init` receives `isXlarge`, otherwise 1.
	 */
	private float mBallSpeedCoef = 1.0f;
	public static final float XLARGE_COEF = 1.4f;
	
	private MotionEngine(){}
	
	/**
	 * Created lazily, so every caller shares the bounds and coefficient set by the last `init`.
	 */
	public static MotionEngine getInstance(){
		if(instance == null){
			instance = new MotionEngine();
		}
		return instance;
	}
	
	public void init(int maxWidth, int maxHeight, boolean isXlarge){
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
		if(isXlarge)
			mBallSpeedCoef = XLARGE_COEF;
		else
			mBallSpeedCoef = 1.0f;
	}
	
	public void setMaxWidth(float maxWidth){
		mMaxWidth = maxWidth;
	}
	
	public void setMaxHeight(float maxHeight){
		mMaxHeight = maxHeight;
	}
	
	public void updateMotion(Ball obj){
		// The step is fixed and does not depend on real elapsed time, so motion speed follows the
		// call rate.
		float dt = 0.02f;
		
		float xTemp = 0;
		float yTemp = 0;
		
		// Speeds below 1 count as stopped: the ball rests on the ground and nothing else in this
		// step runs.
		if(obj.vr < 1.0f){
			obj.vr = 0;
			obj.z = 0;
		}else{
			// ball bounce on drop
			if(obj.z < 0){
				// Each step taken with z below zero divides the speed by 1.2 (600 becomes 500) and
				// clears the elevation, so the ball keeps rolling flat.
				obj.vr /= 1.2;
				obj.vaz = 0;
			}
			
			// calculate forces
			if(obj.forces != null){
				// Sums the force vectors into x and y components; multiplying by dt/masse below
				// turns them into a velocity change for this step.
				for(int i = 0;i < obj.forces.length; i++){						
					xTemp += obj.forces[i].fr * Math.cos(obj.forces[i].fa);
					yTemp += obj.forces[i].fr * Math.sin(obj.forces[i].fa);
				}
			}
			
			xTemp *= (dt / obj.masse);
			yTemp *= (dt / obj.masse);			
			
			// Folds `va` into its reference angle so both components come out in one frame; for
			// example, 3π/4 becomes π/4. The second conditional block below maps the result back
			// to the original quadrant. Values outside all the ranges keep `va` unchanged.
			double goodAngle = obj.va;
			if(obj.va > (Math.PI/2) && obj.va <= Math.PI){
				goodAngle = (Math.PI - obj.va);
			}else if(obj.va > Math.PI && obj.va <= (3*Math.PI/2)){
				goodAngle = obj.va - Math.PI;
			}else if(obj.va > (3*Math.PI/2) && obj.va <= 2*Math.PI){
				goodAngle = 2*Math.PI - obj.va;
			}else if((obj.va >= 0 && obj.va <= (Math.PI/2)) || (obj.va <= 0 && obj.va >= (-Math.PI/2))){
				goodAngle = obj.va;
			}

			xTemp += obj.vr * Math.cos(goodAngle);
			yTemp += obj.vr * Math.sin(goodAngle);
			
			obj.vr = (float) Math.sqrt(xTemp*xTemp + yTemp*yTemp);
			
			// Re-affect new right angle obj.va		
			if(obj.va > (3*Math.PI/2) && obj.va <= 2*Math.PI){
				obj.va = (float) Math.asin((-yTemp/obj.vr));	
			}else if((obj.va >= 0 && obj.va <= (Math.PI/2)) || (obj.va <= 0 && obj.va >= (-Math.PI/2))){
				obj.va = (float) Math.asin((yTemp/obj.vr));
			}else if(obj.va > (Math.PI) && obj.va <= (3*Math.PI/2)){
				obj.va = (float) (Math.acos((xTemp/obj.vr)) + Math.PI);
			}else if(obj.va > (Math.PI/2) && obj.va <= (Math.PI)){
				obj.va = (float) (Math.acos(-xTemp/obj.vr));
			}
			
			// A NaN speed or heading resets the ball to rest instead of moving it.
			if(!Float.isNaN(obj.vr) && !Float.isNaN(obj.va)){				
				// height follows a projectile trajectory over the distance travelled from originY
				xTemp = obj.x + obj.vr * (float)Math.cos(obj.va) * dt;
				yTemp = obj.y + obj.vr * (float)Math.sin(obj.va) * dt;
				// Distance travelled along y from the strike origin feeds z = -g·d²/(2v²cos²θ) +
				// tanθ·d. For example, v=600, θ=45° and d=100 give -50+100 = 50. The current `vr`
				// is used, so speed changes alter the arc.
				float y = obj.originY - yTemp;
				float zTemp = (float) (-g*y*y/(2*obj.vr*obj.vr*Math.cos(obj.vaz)*Math.cos(obj.vaz)) + Math.tan(obj.vaz) * y);
				
				// ball hit wall
				if(zTemp <= BaseballField.WALL_HEIGHT && (xTemp - obj.r - 1 < 0 || yTemp - obj.r < 0
						|| xTemp + obj.r > mMaxWidth || yTemp + obj.r + 1 > mMaxHeight)){
					Log.d(TAG, "ball hit wall, x = " + obj.x + ", y = " + obj.y);

					// The position is not advanced, so the ball stays at its last in-bounds spot
					// with zero speed.
					obj.isHitingWall = true;
					obj.vaz = 0;
					obj.z = 0;
					obj.vr = 0;
				}else{
					obj.x = xTemp;
					obj.y = yTemp;
					// Height is written only while the elevation is in (0, π); a ground ball keeps
					// its z.
					if(obj.vaz > 0 && obj.vaz < Math.PI)
						obj.z = zTemp;
					updateAnimation(obj);
				}
			}else{
				obj.va = 0;
				obj.vr = 0;
				obj.z = 0;
			}
		}
	}
	
	/**
	 * Integer division counts whole tenths of a second. At vr 500 the frame advances after 100 ms,
	 * at vr 150 after 200 ms, and at vr 0 never.
	 */
	private void updateAnimation(GameObject go){
		long nowTime  = System.currentTimeMillis();
		if(((nowTime - go.previousAnimTime) / 100) * go.vr > 200){
			go.previousAnimTime = nowTime;
			go.currentFrame++;
		}
	}
	
	public void updateBallOnStrike(Ball ball, BaseballPlayer bp, float vaAngle, float vazAngle, float speed)
	{
		// Angles arrive in degrees and are stored in radians.
		ball.va = (float) (vaAngle * Math.PI / 180.0);
		// The coefficient scales only speed; strikeBonus is added unscaled. The origin feeds the
		// height formula in updateMotion.
		ball.vr = mBallSpeedCoef * speed + bp.strikeBonus;
		ball.vaz = (float) (vazAngle * Math.PI / 180.0);
		
		ball.originX = bp.x;
		ball.originY = bp.y;
	}
	
	/**
	 * Aims from the ball's current position to the base, marks the ball as free and in flight to
	 * that base, and starts the thrower's throw animation.
	 */
	public void generateThrowToBaseLaunch(Base base, Ball ball, BaseballPlayer bp){
		ball.vr = bp.throwSpeed * mBallSpeedCoef;
		ball.va = (float) Collision.getAngle(ball.x, ball.y, base.x, base.y);
		ball.isGoingToBase = true;
		ball.isGoingToWhichBase = base.index;
		ball.onBase = -1;
		ball.isInHand = false;
		bp.isHoldingBall = false;
		bp.currentAnimation = BaseballPlayer.ANIMATION_THROWER_RECEIVER_THROW_ACTION;
		SoundManager.getInstance().playSound(R.raw.throw_ball_receiver);
	}
	
	/**
	 * Takes one step of vr·dt along the base's stored angle (vr 200 moves 4 units), with no bounds
	 * check.
	 */
	public void movePlayerToBase(BaseballPlayer bp, Base base){
		float dt = 0.02f;
		
		float dist = bp.vr * dt;
		bp.va = (float) base.angle;
		
		float xTemp = (float) (dist * Math.cos(base.angle));
		float yTemp = (float) (dist * Math.sin(base.angle));
		
		bp.x += xTemp;
		bp.y += yTemp;
		updateAnimation(bp);
	}
	
	/**
	 * Each axis is dropped separately when the step would push the player's circle past the left,
	 * right or top edge, so the player slides along that edge; the bottom is not checked.
	 */
	public void movePlayerToPoint(BaseballPlayer bp, float x, float y){
		double angleWithGoodOrientation = Collision.getAngle(bp.x, bp.y, x, y);
		float dt = 0.02f;
		
		float dist = bp.vr * dt;
		bp.va = (float) angleWithGoodOrientation;
		
		float xTemp = (float) (dist * Math.cos(angleWithGoodOrientation));
		float yTemp = (float) (dist * Math.sin(angleWithGoodOrientation));
		
		if(bp.x - bp.r + xTemp < 0 || bp.x + xTemp + bp.r > mMaxWidth)
			xTemp = 0;
		if(bp.y - bp.r + yTemp < 0)
			yTemp = 0;
		
		bp.x += xTemp;
		bp.y += yTemp;
		updateAnimation(bp);
	}
	
	public void generateLaunch(Ball ball, BaseballPlayer bp, int angle){
		ball.vr = bp.throwSpeed * mBallSpeedCoef;
		ball.va = (float) (angle * Math.PI / 180.0);
		Log.d(TAG, "Launch generated with vr = " + ball.vr + " and va = " + ball.va * 180 / Math.PI);
		SoundManager.getInstance().playSound(R.raw.throw_ball_thrower);
	}
	
	/**
	 * Euclidean distance; a NaN result, from a NaN coordinate, is reported as 0.
	 */
	public float getDistance(GameObject gameObject1, GameObject gameObject2){
		float res = (float) Math.sqrt((gameObject2.x - gameObject1.x)*(gameObject2.x - gameObject1.x) + (gameObject2.y - gameObject1.y)*(gameObject2.y - gameObject1.y));
		if(Float.isNaN(res))
			res = 0;
		return res;
	}
}
