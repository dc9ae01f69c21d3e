/*
 * Drives the launcher activity the way a player does: each test launches to the title, taps points
 * of the 480x320 design screen, idles the main looper for frames, then reads the running scene's
 * first child or the layers' fields. Each tap() also waits 1.2 s, so a one-second fade ends before
 * the next assertion. AppSettings, CoinManager and the ad views are static state shared by all
 * screens. TestHost.launch restores AppSettings to the same defaults before each test. startRun
 * expects the title on screen.
 */
package com.valleto.Layers;

import static com.valleto.TestHost.find;
import static com.valleto.TestHost.frames;
import static com.valleto.TestHost.screen;
import static com.valleto.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.valleto.Engine.CoinManager;
import com.valleto.TestHost;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.penguinWings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The screens, the overlays and their buttons, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** From the title through the stage picker into a run of stage 0. */
	static GameLayer startRun(penguinWings activity) {
		// The first tap presses the title's play button and fades to the stage picker; the second
		// plays the picker's current stage.
		tap(activity, 240, 80);
		tap(activity, 240, 50);
		// The cast throws if the taps did not reach a game, so a broken path fails here rather
		// than in a later assertion.
		return (GameLayer) screen();
	}

	@Test
	public void playReportsConvertsAPendingPurchaseAndFadesToTheStagePicker() {
		penguinWings activity = TestHost.launchToTitle();
		// A stored transaction id "1" marks a purchase of coin pack 1 that has not yet been added
		// to the balance.
		AppSettings.setLastTransaction("1");
		tap(activity, 240, 80);
		assertTrue(screen() instanceof StageLayer);
		// The balance must equal exactly that pack's gold, and the id must be cleared so a later
		// press cannot credit it again.
		assertEquals(AppSettings.getGoldForBuyLevel(1), AppSettings.getMyPC());
		assertNull(AppSettings.getLastTransaction());
		// Index 0 means this must be the first entry under the "penguinWings" tag since launch.
		assertEquals("PlayButtonPressed", ShadowLog.getLogsForTag("penguinWings").get(0).msg);
	}

	@Test
	public void helpAnimatesTheBirdWithTheHintWhileItDescendsAndBackReturns() {
		penguinWings activity = TestHost.launchToTitle();
		// Y counts up from the bottom, so (430, 30) is near the bottom right.
		tap(activity, 430, 30);
		HelpLayer help = (HelpLayer) screen();
		boolean hintSeen = false, noHintSeen = false;
		// 300 frames of 1/60 s make five seconds, enough to see both phases of the bird.
		for (int i = 0; i < 300; i++) {
			float birdY = help._birdY;
			frames(1 / 60.0);
			if (help._bTouchMe) {
				hintSeen = true;
				// While the hint shows, the bird may not rise by half a unit or more in one frame,
				// so the hint goes with the bird's descent.
				assertTrue(help._birdY < birdY + 0.5f);
			} else {
				noHintSeen = true;
			}
		}
		// Both flags must be set, so the hint turns on and off rather than staying in one state.
		assertTrue(hintSeen && noHintSeen);
		assertTrue(help._leftX < 35);
		tap(activity, 40, 290);
		assertTrue(screen() instanceof TitleLayer);
	}

	@Test
	public void stagePickerCyclesUnlocksAndPlays() {
		penguinWings activity = TestHost.launchToTitle();
		tap(activity, 240, 80);
		StageLayer picker = (StageLayer) screen();
		assertEquals(View.VISIBLE, penguinWings.getLevelsAdView().getVisibility());

		// From stage 0 the left arrow wraps to 5, so the stages run 0 to 5. Two right taps then go
		// 5 → 0 → 1.
		tap(activity, 80, 180);
		assertEquals(5, picker.stage);
		tap(activity, 400, 180);
		tap(activity, 400, 180);
		assertEquals(1, picker.stage);
		assertTrue(picker.sprLock.getVisible());
		// Stage 1 is locked, with an unlock price of 800 coins.
		assertEquals("800", picker.labelUnlockByGold.getString());

		// With the default balance the unlock fails: an alert appears and the flag stays unset.
		tap(activity, 240, 30);
		assertEquals("You need more penguin coins to unlock this stage.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(AppSettings.getStageFlag(1));

		// Called directly with a null sender. It sets the balance to 1000, and the label follows
		// at once.
		picker.actionTest(null);
		assertEquals("1000", picker.labelMyPC.getString());
		// Unlocking costs 800: 1000 − 800 = 200. The lock hides and the play menu shows.
		tap(activity, 240, 170);
		assertTrue(AppSettings.getStageFlag(1));
		assertEquals(200, AppSettings.getMyPC());
		assertFalse(picker.sprLock.getVisible());
		assertTrue(picker.playMenu.getVisible());

		tap(activity, 50, 280);
		assertTrue(screen() instanceof TitleLayer);
		// The levels ad is shown only while the picker is on screen.
		assertEquals(View.INVISIBLE, penguinWings.getLevelsAdView().getVisibility());

		// A new picker starts again at stage 0, so one right tap reaches the now unlocked stage 1,
		// and (240, 170) plays it.
		tap(activity, 240, 80);
		tap(activity, 400, 180);
		tap(activity, 240, 170);
		GameLayer game = (GameLayer) screen();
		// The run takes its type, finish distance and completion gold from the chosen stage.
		assertEquals(1, game.mGameType);
		assertEquals(AppSettings.getDistanceForStage(1), game.finishDistance);
		assertEquals(AppSettings.getGoldForCompleteStage(1), game.goldForComplete);
	}

	@Test
	public void pauseOverlayResumesWithoutThePauseRestartsAndLeaves() throws Exception {
		penguinWings activity = TestHost.launchToTitle();
		GameLayer game = startRun(activity);
		// A press held 0.1 s, then a release and a second of frames, wakes the hero and starts the
		// run.
		TestHost.touch(activity, MotionEvent.ACTION_DOWN, 240, 160);
		frames(0.1);
		TestHost.touch(activity, MotionEvent.ACTION_UP, 240, 160);
		frames(1);
		assertTrue(game.hero.awake);

		long start = game.mStartGameTime;
		// (456, 296), top right, is the pause button.
		tap(activity, 456, 296);
		assertTrue(game.m_bPaused);
		assertEquals(View.VISIBLE, penguinWings.getPauseAdView().getVisibility());
		long played = game.mPauseGameTime - start;
		// Real time must pass, because the check below compares against System.currentTimeMillis
		// rather than the looper's clock.
		Thread.sleep(300);
		frames(2);
		// Resume is pressed with no frames after it, so the timing check sees the moment of
		// resuming.
		TestHost.touch(activity, MotionEvent.ACTION_DOWN, 160, 150);
		TestHost.touch(activity, MotionEvent.ACTION_UP, 160, 150);
		// Resuming moves mStartGameTime forward by the pause length, so elapsed play time stays
		// what it was at the pause, within 100 ms, instead of growing by the 300 ms or more spent
		// paused.
		assertEquals(played, System.currentTimeMillis() - game.mStartGameTime, 100);
		assertFalse(game.m_bPaused);
		// The overlay is gone only after a frame runs.
		frames(0.1);
		assertNull(find(PauseLayer.class));
		assertEquals(View.INVISIBLE, penguinWings.getPauseAdView().getVisibility());

		tap(activity, 456, 296);
		// Restart, at (240, 100), zeroes the score and puts the hero back to sleep in the same
		// GameLayer.
		tap(activity, 240, 100);
		assertEquals(0, game.mScore);
		assertFalse(game.hero.awake);

		tap(activity, 456, 296);
		// (320, 150) leaves the run for the title.
		tap(activity, 320, 150);
		assertTrue(screen() instanceof TitleLayer);
	}

	@Test
	public void gameOverOverlayCountsCoinsUpAndItsButtonsWork() {
		penguinWings activity = TestHost.launchToTitle();
		GameLayer game = startRun(activity);
		AppSettings.setMyPC(5);
		CoinManager.sharedCoinManager().eattedCoinCount = 10;
		game.mScore = 1234;
		game.actionGameOver();
		GameOverLayer over = find(GameOverLayer.class);
		// Two seconds of frames let the overlay finish counting up before the labels are read.
		frames(2);
		assertEquals(View.VISIBLE, penguinWings.getGameOverAdView().getVisibility());
		assertEquals("GOLD : 10", over.labelGold.getString());
		assertEquals("SCORE : 1234", over.labelScore.getString());
		// The 10 gold eaten became 3 penguin coins, so the balance goes 5 + 3 = 8.
		assertEquals("PENGUIN COINS : 3", over.labelPC.getString());
		assertEquals(8, AppSettings.getMyPC());
		assertFalse(over.getChildByTag(GameOverLayer.kTagContinueButton).getVisible());

		// Retry, at (330, 90), removes the overlay, unpauses the game and zeroes the score in the
		// same layer.
		tap(activity, 330, 90);
		assertNull(find(GameOverLayer.class));
		assertFalse(game.m_bPaused);
		assertEquals(0, game.mScore);
		assertEquals(View.INVISIBLE, penguinWings.getGameOverAdView().getVisibility());

		game.actionGameOver();
		tap(activity, 150, 90);
		assertTrue(screen() instanceof TitleLayer);
		startRun(activity);
		// A new run starts with no eaten coins, so the count from the last run is not carried
		// over.
		assertEquals(0, CoinManager.sharedCoinManager().eattedCoinCount);
	}

	@Test
	public void optionsFadesToTheEmptyOptionsScreen() {
		TestHost.launchToTitle();
		TitleLayer title = (TitleLayer) screen();
		// Called directly with a null sender, and 1.2 s of frames cover the fade.
		title.actionOptions(null);
		frames(1.2);
		assertTrue(screen() instanceof OptionLayer);
		// assertSame works on the boxed 0 and size() because Integer caches small values. The
		// options screen has no children.
		assertSame(0, screen().getChildren().size());
	}
}
