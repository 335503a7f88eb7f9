/*
 * Shows the home menu and routes its taps to the game modes. onCreate inflates the layout,
 * registers this activity as the click listener for all four views and preloads the button sound
 * into the shared SoundManager. onClick then picks the action by comparing the tapped view with
 * the stored references. The info icon shows the about text, and tapping that text hides it again.
 * The two mode buttons each play the click sound and start their activity.
 */
package com.bradadex.android.free.baseball;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradadex.android.free.baseball.engine.SoundManager;
import com.bradadex.android.free.baseball.exhibition.ExhibitionActivity;
import com.bradadex.android.free.baseball.worldmode.WorldModeActivity;

public class HomeActivity extends Activity implements OnClickListener{
	private static final String TAG = HomeActivity.class.getSimpleName();
	
	private Button mExhibitionButton;
	private Button mHistoryButton;
	private ImageView mAboutInfoButton;
	private TextView mAboutView;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Sound for buttons
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.setContentView(R.layout.home_activity_layout);
		
		mExhibitionButton = (Button) findViewById(R.id.homeExhibitionButton);
		mExhibitionButton.setOnClickListener(this);
		
		mHistoryButton = (Button) findViewById(R.id.homeHistoryButton);
		mHistoryButton.setOnClickListener(this);
		
		mAboutInfoButton = (ImageView) findViewById(R.id.homeInfoButton);
		mAboutInfoButton.setOnClickListener(this);
		mAboutView = (TextView) findViewById(R.id.homeAboutInfoTextId);
		mAboutView.setOnClickListener(this);
		
        // The sound must be added after init on the singleton, because onClick plays it by the
        // same raw resource id.
        SoundManager sm = SoundManager.getInstance();
        sm.init(this);
        sm.addSound(R.raw.woodbathit_asbutton);
    }

	public void onClick(View v) {
		// Views are matched by identity against the references saved in onCreate, so a view that
		// was never registered here falls through every branch and does nothing.
		if(v == mAboutInfoButton) {
			SoundManager.getInstance().playSound(R.raw.woodbathit_asbutton);
			mAboutView.setVisibility(View.VISIBLE);
		} else if(v == mAboutView) {
			mAboutView.setVisibility(View.INVISIBLE);
		} else if(v == mExhibitionButton) {
			SoundManager.getInstance().playSound(R.raw.woodbathit_asbutton);
			Intent intent = new Intent(this, ExhibitionActivity.class);
	        startActivity(intent);
		} else if(v == mHistoryButton) {
			SoundManager.getInstance().playSound(R.raw.woodbathit_asbutton);
			Intent intent = new Intent(this, WorldModeActivity.class);
	        startActivity(intent);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

}
