/*
 * Keeps one shared SoundPool of game sound effects in static fields, keyed by the int constants
 * below. initSounds must run first, because it creates the pool, the key map and the AudioManager.
 * loadSounds then loads each raw resource and maps its constant to the returned sound ID, and
 * playSound plays an ID at the current music volume. getInstance returns a single object, but
 * every field and method is static, so the shared state lives at class level.
 */
package com.dordavo.games.free.scopa;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	/**
	 * Holds the single instance; it carries no state of its own.
	 */
	private static SoundManager _instance;

	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager  mAudioManager;
	private static Context mContext;
	
	/**
	 * Keys into mSoundPoolMap that callers pass to playSound; each one maps to the raw resource
	 * loaded for it in loadSounds.
	 */
	public static int CLICK_BUTTON = 1;
	public static int CLICK_ENABLE_SOUND = 2;
	public static int PRIZE_COMPLETE = 3;
	public static int CLAPS_WINNING_GAME = 4;
	public static int LAST_HAND = 5;
	
	public static int CARTA_CALATA = 11;
	public static int PRESA_CARTE = 12;
	public static int SCOPA = 13;
	
	public static int SMAZZATA_INIZIALE = 20;
	public static int SMAZZATA_INTERMEDIA = 21;
	
	private SoundManager()
	{
		
	} 

	/** 
	* Requests the instance of the Sound Manager and creates it 
	* if it does not exist.
	* 
	* @return Returns the single instance of the SoundManager
	*/ 
	public static synchronized SoundManager getInstance()
	{
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	/**
	 * Replaces the pool and the key map on every call, so the sounds must be loaded again after
	 * each initSounds.
	 */
	public static void initSounds(Context theContext) { 
		mContext = theContext;
		// At most 10 sounds play at once, on the music stream.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>(); 
		
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Requires initSounds first, or the static fields are null and this throws. SoundPool loads in
	 * the background, so playing a key right after this call may give no sound.
	 */
	public static void loadSounds() {
		
		mSoundPoolMap.put(CLICK_BUTTON, mSoundPool.load(mContext, R.raw.button_click, 1));
		mSoundPoolMap.put(CLICK_ENABLE_SOUND, mSoundPool.load(mContext, R.raw.button_enable_sound, 1));
		mSoundPoolMap.put(PRIZE_COMPLETE, mSoundPool.load(mContext, R.raw.ta_da, 1));
		mSoundPoolMap.put(CLAPS_WINNING_GAME, mSoundPool.load(mContext, R.raw.claps_winning_game, 1));
		mSoundPoolMap.put(LAST_HAND, mSoundPool.load(mContext, R.raw.gong, 1));
		
		mSoundPoolMap.put(CARTA_CALATA, mSoundPool.load(mContext, R.raw.cala_la_carta_new, 1));
		mSoundPoolMap.put(PRESA_CARTE, mSoundPool.load(mContext, R.raw.swish, 1));
		mSoundPoolMap.put(SCOPA, mSoundPool.load(mContext, R.raw.clang, 1));
		
		mSoundPoolMap.put(SMAZZATA_INIZIALE, mSoundPool.load(mContext, R.raw.smazzata_iniziale, 1));
		mSoundPoolMap.put(SMAZZATA_INTERMEDIA, mSoundPool.load(mContext, R.raw.smazzata_intermedia, 1));
        
	}

	/**
	 * Any failure is caught and ignored: before initSounds, or for an index with no loaded sound
	 * (the null ID cannot unbox), nothing plays and nothing is thrown.
	 */
	public static void playSound(Context theContext, int index) { 
		
		try {
			
			// The volume is a fraction of the stream maximum: at level 5 of 15 both channels play
			// at 0.333.
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Priority 1, no loop (0) and normal rate (1f); both channels use the current music
			// stream volume, as a fraction of its maximum.
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		
		}catch (Exception e) {
			
		}
		
	} 
	
}
