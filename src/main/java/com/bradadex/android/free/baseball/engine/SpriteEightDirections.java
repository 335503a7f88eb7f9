/*
 * Draws one `GameObject` from a sprite sheet of 8 rows by 4 columns. Each draw recomputes the
 * object's velocity from `vr` and `va`, with y negated. The column comes from the object's
 * `currentFrame`, and the row from the direction of movement. A ball is drawn centred and enlarged
 * with its height z. Other objects are drawn with their bottom edge at y + r.
 */
package com.bradadex.android.free.baseball.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bradadex.android.free.baseball.game.backend.Ball;
import com.bradadex.android.free.baseball.game.backend.GameObject;

public class SpriteEightDirections {
	private static final String TAG = SpriteEightDirections.class.getSimpleName();
	
	// animation frames
	private static final int BMP_ROWS = 8;
	private static final int BMP_COLUMNS = 4;
    private int mCurrentFrame = 0; 
    private int mFrameWidth;
    private int mFrameHeight;
    private Bitmap mBmp;
	private float xSpeed;
	private float ySpeed;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
   
    private GameObject mGameObject;

    /**
     * Maps the rounded direction index 0–7 from `getAnimationRow` to a sheet row.
     */
    private static int[] DIRECTION_TO_ANIMATION_MAP = 
    	{ 2, 5, 1, 4, 3, 7, 0, 6 };
    public SpriteEightDirections(Bitmap bmp, GameObject object) {

        // Integer division; leftover pixels of a sheet not divisible by 4×8 are never drawn.
        mFrameWidth = bmp.getWidth() / BMP_COLUMNS;
        mFrameHeight = bmp.getHeight() / BMP_ROWS;
        mBmp = bmp;
        mGameObject = object;
        
		xSpeed = (float) (mGameObject.vr * Math.cos(mGameObject.va));
		ySpeed = (float) (mGameObject.vr * Math.sin(mGameObject.va)) * -1;
    }
    
    private void update() {
		xSpeed = (float) (mGameObject.vr * Math.cos(mGameObject.va));
		ySpeed = (float) (mGameObject.vr * Math.sin(mGameObject.va)) * -1;
	    // Wraps the object's ever-growing frame counter onto the 4 columns.
	    mCurrentFrame = mGameObject.currentFrame % BMP_COLUMNS;
    }

    public void setBmp(Bitmap bmp){
    	mBmp = bmp;
    }
    
    public void onDraw(Canvas canvas, Paint paint, boolean isRunner) {
    	update();
    	
        int srcX = mCurrentFrame * mFrameWidth;
        int srcY = 0; 
        if(isRunner){
	        srcY = getRunnerRow() * mFrameHeight;
        }else{
        	srcY = getAnimationRow() * mFrameHeight;
        }
 
        srcRect.set(srcX, srcY, srcX + mFrameWidth, srcY + mFrameHeight);
        if(mGameObject instanceof Ball){
        	dstRect.set((int)(mGameObject.x - mFrameWidth/2), 
        				(int)(mGameObject.y - mFrameHeight/2),
        				(int)(mGameObject.x + mFrameWidth/2),
        				(int)(mGameObject.y + mFrameHeight/2)
        				);
        	float z = mGameObject.z;
    		// Copies the frame into a new bitmap on every draw. For z > 0 it scales by z/80+1, so
    		// z=40 gives 1.5. The result is drawn at the top-left of the unscaled rectangle, so it
    		// grows right and down.
    		Bitmap ballScaleBitmap = Bitmap.createBitmap(mBmp, srcRect.left, srcRect.top, srcRect.right - srcRect.left, srcRect.bottom - srcRect.top);
        	if(z > 0){
        		ballScaleBitmap = scaleOne(ballScaleBitmap, z/80.0f + 1);
        	}
            canvas.drawBitmap(ballScaleBitmap, dstRect.left, dstRect.top, paint);
        }else{
        	// The frame's bottom edge sits at y + r, aligning the sprite's base with the object's
        	// circle.
        	dstRect.set((int)(mGameObject.x - mFrameWidth/2), 
        				(int)(mGameObject.y - mFrameHeight + mGameObject.r), 
        				(int)(mGameObject.x + mFrameWidth/2),
        				(int)(mGameObject.y + mGameObject.r)
        				);
        	canvas.drawBitmap(mBmp, srcRect, dstRect, paint);
        }
    }
    
    private int getRunnerRow(){
    	// Picks one of four rows from the signs of the velocity, with zero counting as
    	// non-positive; a stopped object gets row 5.
    	return xSpeed > 0 ? ( ySpeed > 0 ? 7 : 6) : (ySpeed > 0 ? 4 : 5);
    }

    /**
     * atan2(x, y) measures from the positive ySpeed axis. Dividing by π/4 and adding 4 gives a
     * value in [0, 8], and rounding then mod 8 folds 8 onto 0. For example, xSpeed 1 and ySpeed 0
     * give π/2, which becomes 6 and selects row 0.
     */
    private int getAnimationRow() {
    	// Compute animation row
        double dirDouble = (Math.atan2(xSpeed, ySpeed) / (Math.PI / 4) + 4);
        // Convert angle to static direction
        int direction = (int)Math.round(dirDouble) % BMP_ROWS;
        // Translate static direction to animation row
        return DIRECTION_TO_ANIMATION_MAP[direction];
    }
    
    /**
     * Sizes are truncated to whole pixels, and filtering smooths the enlarged ball.
     */
    private Bitmap scaleOne(Bitmap bitmap, float factor){
        int width = (int) (bitmap.getWidth()*factor);
        int height = (int) (bitmap.getHeight()*factor);
    	return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
   
}
