// Stands in for the cocos2d-android engine, which no registry serves: plays raw sounds through
// Android's SoundPool (effects) and MediaPlayer (sounds, looping or not).
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine {
	private static SoundEngine shared;
	private SoundPool pool;
	private final Map<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private final Map<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();
	private float soundsVolume = 1, effectsVolume = 1;

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	/** Loads the effect once, then plays it at the effects volume. */
	public void playEffect(Context context, int rawId) {
		if (pool == null)
			pool = new SoundPool.Builder().setMaxStreams(4).build();
		Integer id = effects.get(rawId);
		if (id == null) {
			id = pool.load(context, rawId, 1);
			effects.put(rawId, id);
		}
		pool.play(id, effectsVolume, effectsVolume, 1, 0, 1f);
	}

	public void playSound(Context context, int rawId, boolean loop) {
		MediaPlayer mp = players.get(rawId);
		if (mp == null) {
			mp = MediaPlayer.create(context, rawId);
			if (mp == null)
				return;
			players.put(rawId, mp);
		}
		mp.setLooping(loop);
		mp.setVolume(soundsVolume, soundsVolume);
		mp.start();
	}

	/** Stops and releases every sound player. */
	public void realesAllSounds() {
		for (MediaPlayer mp : players.values()) {
			try {
				mp.stop();
			} catch (IllegalStateException e) {
				// not started: nothing to stop
			}
			mp.release();
		}
		players.clear();
	}

	public float getSoundsVolume() {
		return soundsVolume;
	}

	public void setSoundVolume(float v) {
		soundsVolume = v;
		for (MediaPlayer mp : players.values())
			mp.setVolume(v, v);
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}

	public void setEffectsVolume(float v) {
		effectsVolume = v;
	}
}
