/*
 * Launches the activity and checks the global setup in G and the director, the timing from splash
 * to title, the leaderboard button, and whether AppSettings outlive a second launch.
 * TestHost.launch puts AppSettings' static fields back to their defaults before each start. So
 * values seen after the second launch in settingsOutliveARestart must have been loaded again
 * during that launch.
 */
package com.valleto.penguinwings;

import static com.valleto.TestHost.frames;
import static com.valleto.TestHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.valleto.Layers.LoadingLayer;
import com.valleto.Layers.TitleLayer;
import com.valleto.Managers.ResourceManager;
import com.valleto.TestHost;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (it prints what is on screen), the leaderboard and the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherSetsUpAndShowsSplashUntilTheHundredthTick() {
		// Launch only, with no frames, so the setup checks see the state right after the activity
		// starts.
		penguinWings activity = TestHost.launch();
		assertSame(activity, G.g_Context);
		assertSame(activity, CCDirector.sharedDirector().getActivity());
		// A 480x320 window at scale 1 means design points and view pixels coincide in these tests.
		assertEquals(480f, G.WIN_W, 0);
		assertEquals(320f, G.WIN_H, 0);
		assertEquals(1f, G._scaleX, 0);
		assertEquals(1f, G._scaleY, 0);
		assertNotNull(ResourceManager.sharedResourceManager().shadowFont);

		// After 1.5 s the loading screen is still up; by 2 s the title has replaced it.
		frames(1.5);
		assertTrue(screen() instanceof LoadingLayer);
		// Prints the tree of visible nodes, with their images and texts, to the test output.
		System.out.println("Loading screen:\n" + TestHost.describe());
		frames(0.5);
		assertTrue(screen() instanceof TitleLayer);
		System.out.println("Title screen:\n" + TestHost.describe());
	}

	@Test
	public void achievementsOpenTheLeaderboard() {
		penguinWings activity = TestHost.launchToTitle();
		((TitleLayer) screen()).actionAchievements(null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void settingsOutliveARestart() {
		TestHost.launch();
		AppSettings.setMyPC(300);
		// The balance becomes 300 + 50 = 350, and the powerups 4 − 1 = 3.
		AppSettings.addMyPC(50);
		AppSettings.setPowerups(4);
		AppSettings.subOnePowerup();
		AppSettings.setStageFlag(2, true);
		AppSettings.setCharLock(3, true);
		AppSettings.setCurrentPlayer(3);
		AppSettings.setEnterGame();
		AppSettings.setLastTransaction("2");

		TestHost.launch();
		assertEquals(350, AppSettings.getMyPC());
		assertEquals(3, AppSettings.getPowerups());
		assertTrue(AppSettings.getStageFlag(2));
		assertTrue(AppSettings.getCharLock(3));
		assertEquals(3, AppSettings.getCurrentPlayer());
		assertTrue(AppSettings.isEnterGame());
		assertEquals("2", AppSettings.getLastTransaction());

		// Taking 500 from 350 leaves 0, not −150.
		AppSettings.subMyPC(500);
		assertEquals(0, AppSettings.getMyPC());
		// Null clears the stored transaction id.
		AppSettings.setLastTransaction(null);
		assertNull(AppSettings.getLastTransaction());
	}
}
