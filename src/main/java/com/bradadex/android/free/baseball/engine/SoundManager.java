/*
 * Wraps a `SoundPool` of at most 4 simultaneous streams on the music stream, shared through one
 * instance. `init` must run before `addSound`, which preloads a raw resource and maps its resource
 * id to the pool's sound id. The play methods look sounds up by resource id and use the current
 * music volume. Looping plays record their stream id so `stopSound` can end them.
 */
package com.bradadex.android.free.baseball.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager 
{
	private static SoundManager instance;
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	// Stream id of each looping sound, by resource id: stop takes the stream, not the sound.
	private HashMap<Integer, Integer> mLoopedStreamMap;
	private AudioManager  mAudioManager;
	private Context mContext;
	private boolean isInit = false;

	private SoundManager()
	{
	}
	
	public static SoundManager getInstance()
	{
		if(instance == null)
			instance = new SoundManager();
		return instance;
	}
	
	public void init(Context context)
	{
		mContext = context;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mLoopedStreamMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		isInit = true;
	}
	
	public void addSound(int Index)
	{
		// The key is the raw resource id that the play methods and `stopSound` take later.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, Index, 1));
	}
	
	public void playSound(int index)
	{
		// Before `init` this does nothing; after it, the index must have been added, since the
		// looked-up id is unboxed to int.
		if(mAudioManager != null)
		{
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Volume is the fraction of the device's music volume (7 of 15 gives about 0.47),
			// applied to both channels.
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		}
	}
	
	public void playLoopedSound(int index)
	{
		if(mAudioManager != null)
		{
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Loop -1 repeats until stopped. Replaying the same index overwrites the stored stream
			// id, so only the latest stream can be stopped.
			mLoopedStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f));
		}
	}
	
	public void stopSound(int index)
	{
		// Removal makes a stop one-shot; unknown or non-looped indexes do nothing.
		Integer streamId = mLoopedStreamMap.remove(index);
		if (streamId != null)
			mSoundPool.stop(streamId);
	}
	
	public boolean isInit(){
		return isInit;
	}
}
