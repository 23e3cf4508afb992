/*
 * Plays one looping background track at a time through one static MediaPlayer that all callers
 * share. start replaces the player only when the requested track differs from nowPlaying. pause
 * and release reset nowPlaying to MUSIC_PREVIOUS, so the next start builds a new player instead of
 * resuming the old one.
 */
package com.dordavo.games.free.scopa;

import android.content.Context;
import android.media.MediaPlayer;

import com.dordavo.common.networking.games.Log;

public class MusicManager {
	
	public final static int MUSIC_PREVIOUS = -1;
	public final static int MUSIC_MENU = 0;
	public final static int MUSIC_GAME_SCOPA = 1;
	public final static int MUSIC_END_GAME = 2;
	public final static int MUSIC_INTERMEZZO = 3;
	public final static int MUSIC_GAME_ASSO = 4;
	public final static int MUSIC_PUNTEGGIO = 5;
	
	private final static String TAG = "MusicManager";
	
	/**
	 * Starts as an empty player so the first start call has an object to pause, stop and release.
	 */
	private static MediaPlayer mediap = new MediaPlayer();
	private static int requestedMusic = MUSIC_PREVIOUS;
	private static int nowPlaying = MUSIC_PREVIOUS;

	public static float getMusicVolume(Context context){
		// Returns a fixed value and does not read the context.
		return 3.0F;
	}
	
	public static void start(Context context, int music) {
		start(context, music, false);
	}
	
	public static void start(Context context, int music, boolean force) {
		requestedMusic = music;
		Log.always(TAG, "requestedMusic: "+requestedMusic);
		Log.always(TAG, "nowPlaying: "+nowPlaying);
		// Asking for the track that is already playing does nothing; the force flag is not read
		// here.
		if (nowPlaying!=requestedMusic) {
			// The old player may be unstarted or already released, so each call can throw; the
			// exception is printed and the switch continues.
			try {
				mediap.pause();
				mediap.stop();
				mediap.release();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (music==MUSIC_MENU) {
				mediap = MediaPlayer.create(context, R.raw.menu);
				requestedMusic = MUSIC_MENU;
			} else if (music==MUSIC_GAME_ASSO){
				mediap = MediaPlayer.create(context, R.raw.bkg_asso);
				requestedMusic = MUSIC_GAME_ASSO;
			} else if (music==MUSIC_GAME_SCOPA){
				mediap = MediaPlayer.create(context, R.raw.bkg_scopa);
				requestedMusic = MUSIC_GAME_SCOPA;
			} else if (music==MUSIC_PUNTEGGIO){
				mediap = MediaPlayer.create(context, R.raw.menu_1);
				requestedMusic = MUSIC_PUNTEGGIO;
			} 
			mediap.setLooping(true);
			mediap.start();
			nowPlaying = requestedMusic;
		}
	}
	
	public static void pause() {
		if (mediap!=null) {
			try{
				if (mediap.isPlaying()) {
					mediap.pause();
					// Forgetting the track means a later start with the same id builds a fresh
					// player instead of being skipped.
					nowPlaying = MUSIC_PREVIOUS;
				}
			} catch (Exception e) {}
		}
	}
	
	public static void updateVolumeFromPrefs(Context context) {
		try {
			float volume = getMusicVolume(context);
			Log.v(TAG, "Setting music volume to " + volume);
			mediap.setVolume(volume, volume);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public static void release() {
		Log.v(TAG, "Releasing media players");
		try {
			if (mediap!=null) {
				// Cleared before the player calls, so even if stop or release throws, the next
				// start still creates a new player.
				nowPlaying = MUSIC_PREVIOUS;
				if (mediap.isPlaying()) {
					mediap.stop();
				}
				mediap.release();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
