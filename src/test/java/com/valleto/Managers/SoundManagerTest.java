/*
 * Checks SoundManager against Robolectric shadows. Effects play through the SoundEngine's
 * SoundPool, and each background track gets its own MediaPlayer. A create listener collects every
 * MediaPlayer made after it is set, so the list's size counts how many tracks started. The steps
 * run in order: effects, effect mute, music, stop, then music mute, and each mute flag is turned
 * off again after its check.
 */
package com.valleto.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.gp.BouncyPlane.R;
import com.valleto.TestHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Effects and looping music from res/raw, the mute flags, and stopping the music. */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

	/**
	 * The SoundPool field of SoundEngine is private and found by its type; the first field of that
	 * type is used.
	 */
	static ShadowSoundPool effects() throws Exception {
		for (Field field : SoundEngine.class.getDeclaredFields()) {
			if (field.getType() == SoundPool.class) {
				field.setAccessible(true);
				return shadowOf((SoundPool) field.get(SoundEngine.sharedEngine()));
			}
		}
		throw new AssertionError("no SoundPool");
	}

	@Test
	public void playsEffectsAndLoopingMusicHonoursMuteAndStops() throws Exception {
		TestHost.launch();
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SoundManager sound = SoundManager.sharedSoundManager();

		int[] effectIds = { R.raw.button, R.raw.eat, R.raw.congratulations, R.raw.rocket, R.raw.yehaw };
		for (int effect = 0; effect < SoundManager.kEffectCount; effect++)
			sound.playEffect(effect, false);
		// Each of the five raw effects must have been played by the loop over every effect index.
		for (int id : effectIds)
			assertTrue(effects().wasResourcePlayed(id));

		// Clearing first keeps the earlier plays from counting toward the mute check.
		effects().clearPlayed();
		sound.setEffectMute(true);
		sound.playEffect(SoundManager.kEEat, false);
		assertFalse(effects().wasResourcePlayed(R.raw.eat));
		sound.setEffectMute(false);

		for (int track = 0; track < SoundManager.kBackgroundCount; track++)
			sound.playBackgroundMusic(track);
		// Each of the three tracks creates one player, and each player must be playing and
		// looping.
		assertEquals(3, players.size());
		for (MediaPlayer player : players)
			assertTrue(player.isPlaying() && player.isLooping());

		sound.stopBackgroundMusic();
		for (MediaPlayer player : players)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		sound.setBackgroundMusicMute(true);
		sound.playRandomBackground();
		// The count stays at 3, so a random track with music muted creates no player.
		assertEquals(3, players.size());
		sound.setBackgroundMusicMute(false);
	}
}
