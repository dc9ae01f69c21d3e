/*
 * Drives whole runs through the launcher activity: it taps to the stage picker, starts stage 0 and
 * steps frames while holding or releasing a touch. Each test then checks what a player sees, such
 * as labels, the progress bar and the game-over overlay, against the state of Hero, Terrain,
 * CoinManager and AppSettings. The shared fields are set by startRun and updated by hold, so each
 * test calls startRun first. The last tests check Terrain's key-point rules directly.
 */
package com.valleto.Engine;

import static com.valleto.TestHost.find;
import static com.valleto.TestHost.frames;
import static com.valleto.TestHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.valleto.Controls.GrowTextButton;
import com.valleto.Layers.GameLayer;
import com.valleto.Layers.GameOverLayer;
import com.valleto.Layers.StageLayer;
import com.valleto.TestHost;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;

import java.util.function.BooleanSupplier;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCParticleExplosion;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The run, played from the launcher activity; then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

	penguinWings activity;
	GameLayer game;
	Hero hero;
	/**
	 * Whether the simulated touch is down now, so that hold sends only changes.
	 */
	boolean held;

	/** Launch, open the stage picker, play stage 0 (its distance stored first when given). */
	void startRun(int distance) {
		activity = TestHost.launchToTitle();
		TestHost.tap(activity, 240, 80);
		// The stage distance is written before actionPlay, so the new game reads it.
		if (distance > 0)
			activity.getSharedPreferences("PenguinWings", Context.MODE_PRIVATE).edit()
					.putInt("distanceforstage0", distance).commit();
		find(StageLayer.class).actionPlay(null);
		// Gives the scene time to come up before its nodes are looked up.
		frames(1.2);
		game = find(GameLayer.class);
		hero = find(Hero.class);
	}

	void hold(boolean down) {
		// Only a change is sent, so repeated calls never send a second DOWN or an UP without a
		// DOWN.
		if (down != held)
			touch(activity, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 240, 160);
		held = down;
	}

	void tapToStart() {
		hold(true);
		frames(0.05);
		hold(false);
		frames(0.05);
	}

	/**
	 * Plays frame by frame for at most the given seconds until done: holding the touch while the
	 * penguin goes down and letting go while it goes up, or never touching.
	 */
	boolean play(double seconds, boolean diving, BooleanSupplier done) {
		// Sixty frames per second: 5 seconds is at most 300 frames. The touch is released on both
		// exits.
		for (int f = 0; f < seconds * 60; f++) {
			hold(diving && hero.awake && hero.body.getLinearVelocity().y < 0);
			frames(1 / 60.0);
			if (done.getAsBoolean()) {
				hold(false);
				return true;
			}
		}
		hold(false);
		return false;
	}

	static CCBitmapFontAtlas label(CCNode parent, String prefix) {
		for (CCNode n : parent.getChildren())
			if (n instanceof CCBitmapFontAtlas && ((CCBitmapFontAtlas) n).getString().startsWith(prefix))
				return (CCBitmapFontAtlas) n;
		return null;
	}

	/** The first game's hint to touch. */
	CCSprite touchMe() {
		for (CCNode n : game.getChildren())
			if (n instanceof CCSprite && ((CCSprite) n).getTexture().toString().endsWith("help_touchme.png"))
				return (CCSprite) n;
		return null;
	}

	static int number(CCBitmapFontAtlas label) {
		// Keeps the digits only, so "SCORE: 1,234" reads as 1234.
		return Integer.parseInt(label.getString().replaceAll("[^0-9]", ""));
	}

	/** A coin of the given type where the penguin will be on the next frame, then that frame. */
	void feed(int coin, int type) {
		Coin c = CoinManager.sharedCoinManager().coinArray.get(coin);
		c.setCoinType(type);
		// Velocity in m/s times PTM_RATIO pixels per metre, over 60 frames, is the distance for
		// one frame. If PTM_RATIO were 32, 10 m/s would put the coin about 5.3 pixels ahead.
		c.x = hero.getPosition().x + hero.body.getLinearVelocity().x * G.PTM_RATIO / 60;
		c.y = hero.getPosition().y + hero.body.getLinearVelocity().y * G.PTM_RATIO / 60;
		frames(1 / 60.0);
	}

	@Test
	public void aTapWakesThePenguinWhichSlidesEatsCoinsAndTheLabelsFollow() {
		startRun(0);
		assertTrue(label(game, "TAP SCREEN FOR START!").getVisible());
		frames(1);
		assertFalse(hero.awake);
		// A second after loading, the hero is still asleep on the nest.
		assertEquals(G._getX(Hero.NEST_X), hero.getPosition().x, 0.01);
		int coins = CoinManager.sharedCoinManager().eattedCoinCount;

		tapToStart();
		assertTrue(hero.awake);
		assertFalse(label(game, "TAP SCREEN FOR START!").getVisible());
		play(5, true, () -> hero.body.getLinearVelocity().y < -1);
		// Hero.updateNodePosition shows the hint whenever the velocity points down.
		assertTrue(touchMe().getVisible());
		play(30, true, () -> false);

		float x = hero.getPosition().x;
		assertTrue(x > 6000);
		// The cast binds first, so x 6543.2 reads "DISTANCE:65".
		assertEquals("DISTANCE:" + (int) x / 100, label(game, "DISTANCE:").getString());
		int score = number(label(game, "SCORE:"));
		// The score is above the distance, and the label may lag behind mScore but is never ahead
		// of it.
		assertTrue(score > x && score <= game.mScore);
		assertTrue(CoinManager.sharedCoinManager().eattedCoinCount > coins);
		float bar = find(CCProgressTimer.class).getPercentage();
		assertTrue(bar > 0 && bar != 100);
	}

	@Test
	public void thePowerUpButtonBoostsForOneSecondAndTakesOneFromTheStock() throws Exception {
		startRun(0);
		AppSettings.setPowerups(2);
		tapToStart();
		// pressed going down past the start (where GameLayer holds the speed to 3 m/s), so no
		// slope turns the boost aside
		Terrain terrain = find(Terrain.class);
		// Runs without diving until the hero is past key point 3 and falling faster than 1 m/s.
		play(20, false, () -> !terrain.existBetweenValley(0, 3, hero.getPosition())
				&& hero.body.getLinearVelocity().y < -1);
		GrowTextButton button = find(GrowTextButton.class);
		for (int press = 0; press < 2; press++) {
			touch(activity, MotionEvent.ACTION_DOWN, 50, 60);
			touch(activity, MotionEvent.ACTION_UP, 50, 60);
			frames(2 / 60.0);
			assertTrue(hero.usePowerItemFly);
			// Above MAX_VX (25), which limitVelocity allows only while boosted.
			assertTrue(hero.body.getLinearVelocity().x > Hero.MAX_VX);
			// a press during the boost is not taken
			assertEquals(1, AppSettings.getPowerups());
			assertEquals("1", find(button, CCBitmapFontAtlas.class).getString());
		}
		// Real time passes the boost's second before the frames that show it has ended.
		Thread.sleep(1100);
		frames(0.1);
		assertFalse(hero.usePowerItemFly);
	}

	@Test
	public void aRunThatNeverDivesIsCaughtAndTheOverlayAddsAThirdOfTheCoins() {
		startRun(0);
		int balance = AppSettings.getMyPC();
		tapToStart();
		assertTrue(play(120, false, () -> find(GameOverLayer.class) != null));

		int coins = CoinManager.sharedCoinManager().eattedCoinCount;
		// A third of the eaten coins, rounded down: 10 coins add 3.
		assertEquals(balance + coins / 3, AppSettings.getMyPC());
		assertFalse(hero.awake);
		assertEquals(0, find(CCProgressTimer.class).getPercentage(), 0);
		float x = hero.getPosition().x;
		// 1.5 seconds plus 0.07 per penguin coin, for example 1.71 seconds for 3. The hero must
		// not move meanwhile.
		frames(1.5 + coins / 3 * 0.07);
		assertEquals(x, hero.getPosition().x, 0.01);
		GameOverLayer over = find(GameOverLayer.class);
		assertEquals("GOLD : " + coins, label(over, "GOLD").getString());
		assertEquals("PENGUIN COINS : " + coins / 3, label(over, "PENGUIN COINS").getString());
	}

	@Test
	public void passingTheStageDistanceShowsWellDoneAndTheRunGoesOnToADoubledTarget() {
		startRun(20);
		tapToStart();
		// With a stored distance of 20, the target is reached at the first x that reads
		// "DISTANCE:20", just past 2000 pixels.
		assertTrue(play(60, true, () -> label(game, "WELL DONE!") != null));
		assertTrue(hero.getPosition().x > 2000 && hero.getPosition().x < 2100);
		assertNotNull(find(CCParticleExplosion.class));
		frames(1.2);
		assertFalse(hero.awake);
		frames(0.4);
		assertTrue(hero.awake);
		assertNull(label(game, "WELL DONE!"));

		assertTrue(play(60, true, () -> label(game, "WELL DONE!") != null));
		// The second target is twice the first, 40, so about 4000 pixels.
		assertTrue(hero.getPosition().x > 4000 && hero.getPosition().x < 4100);
	}

	@Test
	public void eachCoinAnswersThroughTheHero() {
		startRun(0);
		tapToStart();
		// past the bar's opening fill and the start, where GameLayer holds the speed to 3 m/s
		Terrain terrain = find(Terrain.class);
		play(10, true, () -> !terrain.existBetweenValley(0, 3, hero.getPosition()));
		CoinManager coins = CoinManager.sharedCoinManager();
		// With every coin emptied, only the coins that feed sets can be eaten.
		for (Coin c : coins.coinArray)
			c.setCoinType(Coin.COIN_NONE);

		int score = game.mScore, eaten = coins.eattedCoinCount;
		feed(0, Coin.COIN_GOLD);
		assertEquals(eaten + 1, coins.eattedCoinCount);
		assertTrue(game.mScore >= score + 300);

		CCProgressTimer bar = find(CCProgressTimer.class);
		float chaser = bar.getPercentage();
		feed(0, Coin.COIN_TIME);
		assertNotNull(label(game, "EXTRA TIME!"));
		assertTrue(bar.getPercentage() > chaser + 15);

		float vx = hero.body.getLinearVelocity().x;
		feed(0, Coin.COIN_SPEED);
		assertNotNull(label(game, "EXTRA SPEED!"));
		// More than 5 m/s faster, though SPEED_BURST is 10, since damping and the limits act in
		// the same frame.
		assertTrue(hero.body.getLinearVelocity().x > vx + 5);

		feed(0, Coin.COIN_BIG);
		assertNotNull(label(game, "SUPER SIZE!"));
		assertEquals(2, hero.getScale(), 0);
		assertEquals(2 * Hero.RADIUS / G.PTM_RATIO, hero.body.getFixtureList().first().getShape().getRadius(), 1e-4);

		feed(0, Coin.COIN_GOLD2X);
		assertNotNull(label(game, "DOUBLE POINTS!"));
		assertTrue(hero.eatedScore2x);

		// a coin 60 px over the penguin's path ahead is pulled in once the magnet is eaten
		feed(0, Coin.COIN_MAGNET);
		assertNotNull(label(game, "SUPER MAGNET!"));
		Coin high = coins.coinArray.get(1);
		high.setCoinType(Coin.COIN_GOLD2X);
		high.x = hero.getPosition().x + 60;
		high.y = hero.getPosition().y + 60;
		float x = high.x;
		frames(1 / 60.0);
		assertTrue(high.x < x);
		frames(0.5);
		assertEquals(Coin.COIN_NONE, high.mCoinType);
		// a gold coin in reach closes in on each pull and never jumps away
		Coin gold = coins.coinArray.get(2);
		gold.setCoinType(Coin.COIN_GOLD);
		gold.x = 80;
		gold.y = 0;
		// Forty pulls toward the origin from 80 pixels away end within 0.1 pixel of it.
		for (int pull = 0; pull < 40; pull++)
			coins.magnetAction(CGPoint.zero());
		assertEquals(0, gold.x, 0.1);
		assertEquals(0, gold.y, 0.1);

		// the timed effects wear off
		play(10.5, true, () -> false);
		assertEquals(1, hero.getScale(), 0);
		assertFalse(hero.eatedScore2x);

		feed(0, Coin.COIN_DEAD);
		assertTrue(hero.forceSleep);
		frames(0.1);
		assertNotNull(find(GameOverLayer.class));
		assertFalse(hero.awake);
	}

	@Test
	public void existBetweenValleyTellsWhichKeyPointsAPointLiesBetween() {
		startRun(0);
		Terrain terrain = find(Terrain.class);
		CGPoint[] k = terrain.hillKeyPoints;
		assertTrue(terrain.existBetweenValley(0, 3, hero.getPosition()));
		assertFalse(terrain.existBetweenValley(95, 100, hero.getPosition()));
		int[][] ranges = { { 0, 3 }, { 95, 100 }, { 99, 100 } };
		for (int[] r : ranges) {
			assertTrue(terrain.existBetweenValley(r[0], r[1], k[r[0]]));
			assertTrue(terrain.existBetweenValley(r[0], r[1], k[r[1]]));
			// One pixel past either end is outside; the ends themselves are inside.
			assertFalse(terrain.existBetweenValley(r[0], r[1], CGPoint.ccp(k[r[0]].x - 1, 0)));
			assertFalse(terrain.existBetweenValley(r[0], r[1], CGPoint.ccp(k[r[1]].x + 1, 0)));
		}
		CGPoint fever = terrain.continentFeverDivePos();
		assertTrue(terrain.existBetweenValley(95, 100, fever));
		// The fever point is key point 96, so it lies inside 95..100 but before 99.
		assertFalse(terrain.existBetweenValley(99, 100, fever));
		// the final valley goes down under the bottom of the screen
		assertTrue(k[Terrain.FINAL_BOTTOM].y < 0);
	}

	@Test
	public void theCourseGoesOnPastItsLastKeyPointAfterTheFrenzy() {
		// A target of 10000 keeps a WELL DONE pause from interrupting this run.
		startRun(10000);
		tapToStart();
		Terrain terrain = find(Terrain.class);
		CGPoint edge = terrain.hillKeyPoints[95];
		float last = terrain.hillKeyPoints[100].x;
		// Puts the hero 20 pixels over crest 95 moving forward at 8 m/s, so it slides into the
		// final valley.
		hero.body.setTransform(G.toMetor(CGPoint.ccp(edge.x, edge.y + 20)), 0);
		hero.body.setLinearVelocity(8, 0);

		assertTrue(play(20, true, () -> hero.feverMode));
		frames(0.1);
		assertNotNull(label(game, "FRENZY!"));
		assertTrue(play(40, true, () -> hero.getPosition().x > last + 1000));

		// the next course starts where the last one ended, and the run goes on over it
		assertEquals(last, terrain.hillKeyPoints[0].x, 0.01);
		assertFalse(hero.feverMode);
		float before = hero.getPosition().x;
		play(5, true, () -> false);
		float x = hero.getPosition().x;
		assertTrue(x > before + 500);
		assertEquals("DISTANCE:" + (int) x / 100, label(game, "DISTANCE:").getString());
		assertTrue(hero.getPosition().y > groundY(terrain, x));
	}

	static float groundY(Terrain t, float x) {
		// vertexAt gives the first vertex at or past x, so the ground is interpolated from the
		// vertex before it. With vertices (0, 10) and (10, 20), x 5 gives 15.
		int i = t.vertexAt(x);
		float[] v = t.hillVertices;
		float x0 = v[i * 2 - 2], y0 = v[i * 2 - 1];
		return y0 + (v[i * 2 + 1] - y0) * (x - x0) / (v[i * 2] - x0);
	}
}

