/*
 * Covers the store, reached from the title or from the game-over overlay: its three tabs, buying
 * characters, powerup packs and coin packs, and sharing the score. Coin packs go through
 * BillingService, whose answer is posted to the main looper and is unpaid unless a test calls
 * setAnswerPaid(true). The @After method clears that static flag so it cannot carry into the next
 * test. openStore needs the title on screen and waits 1.2 s for the fade. Alert messages come from
 * Robolectric's latest alert dialog.
 */
package com.valleto.Layers;

import static com.valleto.TestHost.frames;
import static com.valleto.TestHost.screen;
import static com.valleto.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.valleto.TestHost;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.penguinWings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store and its tabs, and sharing the score. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@After
	public void unpaid() {
		BillingService.setAnswerPaid(false);
	}

	static StoreLayer openStore(penguinWings activity) {
		((TitleLayer) screen()).actionStore(null);
		frames(1.2);
		return (StoreLayer) screen();
	}

	static String lastMessage() {
		// Reads the most recent dialog, so the step just before must have raised the alert being
		// checked.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void storeShowsBalanceAndStockSwitchesTabsAndExits() {
		penguinWings activity = TestHost.launchToTitle();
		AppSettings.setMyPC(1500);
		StoreLayer store = openStore(activity);
		frames(0.1);
		assertEquals("1500", store.labelMyPC.getString());
		// The default powerup stock is 3.
		assertEquals("3", store.labelMyPowerup.getString());
		assertTrue(store.charLayer.getVisible());

		// Tabs sit along the left edge: y 195 for characters, 140 for powerups and 85 for coins.
		// (30, 30) is exit.
		tap(activity, 30, 140);
		assertTrue(store.powerupLayer.getVisible() && store.powerupLayer.isTouchEnabled());
		assertFalse(store.charLayer.getVisible() || store.coinLayer.getVisible());
		// A tab that is not selected is parked at x −5000 as well as hidden.
		assertEquals(-5000, store.charLayer.getPosition().x, 0);
		tap(activity, 30, 85);
		assertTrue(store.coinLayer.getVisible());
		assertFalse(store.powerupLayer.getVisible());
		tap(activity, 30, 195);
		assertTrue(store.charLayer.getVisible());
		assertFalse(store.coinLayer.getVisible());

		tap(activity, 30, 30);
		assertTrue(screen() instanceof TitleLayer);
	}

	@Test
	public void gameOverStoreButtonOpensTheStore() {
		penguinWings activity = TestHost.launchToTitle();
		tap(activity, 240, 80);
		tap(activity, 240, 50);
		// A fresh GameOverLayer, never added to the scene, can still replace the scene with the
		// store.
		new GameOverLayer().actionStore(null);
		frames(1.2);
		assertTrue(screen() instanceof StoreLayer);
	}

	@Test
	public void charactersCycleUnlockWithCoinsAndSelect() {
		penguinWings activity = TestHost.launchToTitle();
		StoreLayer store = openStore(activity);
		StoreSubCharLayer chars = store.charLayer;
		assertTrue(chars.sprTxtPlayer.getVisible());

		// From player 0 the left arrow wraps to 4, so five players 0 to 4. Two right taps then go
		// 4 → 0 → 1.
		tap(activity, 80, 180);
		assertEquals(4, chars.currentPlayer);
		tap(activity, 400, 180);
		tap(activity, 400, 180);
		assertEquals(1, chars.currentPlayer);
		assertEquals("image/atlas_store.png", chars.sprViewLevel.getTexture().toString());
		// Player 1's preview is the region of the store atlas starting at x 160.
		assertEquals(160, chars.sprViewLevel.getTextureRect().origin.x, 0);
		assertTrue(chars.sprLock.getVisible());

		tap(activity, 240, 30);
		assertEquals("You need more penguin coins for this.", lastMessage());
		assertFalse(AppSettings.getCharLock(1));

		AppSettings.setMyPC(1000);
		// The character costs 800 coins: 1000 − 800 = 200. The select button then appears.
		tap(activity, 240, 30);
		assertTrue(AppSettings.getCharLock(1));
		assertEquals(200, AppSettings.getMyPC());
		assertTrue(chars.selectMenu.getVisible());

		// Selecting makes player 1 current, hides the select button and shows the player text
		// again.
		tap(activity, 240, 50);
		assertEquals(1, AppSettings.getCurrentPlayer());
		assertTrue(chars.sprTxtPlayer.getVisible());
		assertFalse(chars.selectMenu.getVisible());
	}

	@Test
	public void powerupPacksCostTheirPriceOrTellThePlayer() {
		penguinWings activity = TestHost.launchToTitle();
		openStore(activity);
		tap(activity, 30, 140);
		// 700 coins are too few for the first pack.
		AppSettings.setMyPC(700);
		tap(activity, 160, 150);
		assertEquals("You need more penguin coins for this.", lastMessage());
		assertEquals(3, AppSettings.getPowerups());

		// 20800 coins pay for exactly the four packs of 1, 5, 10 and 25 powerups, leaving 0. Their
		// buttons are at (160, 150), (360, 150), (160, 30) and (360, 30).
		AppSettings.setMyPC(20800);
		tap(activity, 160, 150);
		tap(activity, 360, 150);
		tap(activity, 160, 30);
		tap(activity, 360, 30);
		assertEquals(3 + 1 + 5 + 10 + 25, AppSettings.getPowerups());
		assertEquals(0, AppSettings.getMyPC());
	}

	@Test
	public void coinPacksAddTheirCoinsOnlyWhenPaidAndOnce() {
		penguinWings activity = TestHost.launchToTitle();
		StoreLayer store = openStore(activity);
		tap(activity, 30, 85);
		// Two right taps move from item 0 to item 2, whose label shows that pack's gold.
		tap(activity, 400, 180);
		tap(activity, 400, 180);
		assertEquals(2, store.coinLayer.currentItem);
		assertEquals(String.valueOf(AppSettings.getGoldForBuyLevel(2)), store.coinLayer.labelUnlockByGold.getString());

		// An unpaid answer records no transaction.
		tap(activity, 240, 30);
		assertNull(AppSettings.getLastTransaction());

		BillingService.setAnswerPaid(true);
		// A paid answer stores the pack's id "2" as the pending transaction.
		tap(activity, 240, 30);
		assertEquals("2", AppSettings.getLastTransaction());
		tap(activity, 30, 30);
		assertTrue(screen() instanceof TitleLayer);
		assertEquals(AppSettings.getGoldForBuyLevel(2), AppSettings.getMyPC());
		// Pressing play runs the conversion of pending transactions again, and the balance stays
		// the same, so the pack is credited only once.
		tap(activity, 240, 80);
		assertEquals(AppSettings.getGoldForBuyLevel(2), AppSettings.getMyPC());
	}

	@Test
	public void shareHandsTheScoreToTheShareSheet() {
		penguinWings activity = TestHost.launchToTitle();
		GameOverLayer over = new GameOverLayer();
		over.setScore(4321);
		// The score goes out through a chooser whose EXTRA_INTENT is an ACTION_SEND with the score
		// in its text.
		over.actionFacebook(null);
		frames(0.1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("4321"));
	}
}
