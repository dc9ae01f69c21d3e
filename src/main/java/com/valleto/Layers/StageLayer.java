/*
 * Stage-selection screen: a preview sprite carrying a lock icon, play and unlock buttons, left and
 * right arrows, a back button, and labels for the stage price and the held balance. The arrows
 * cycle the `stage` field through 0..5 and start a slide animation whose callback swaps the
 * preview frame. `setPropertyOfSprites` re-reads `AppSettings` to show either the lock, price and
 * unlock button or the play button. Unlocking spends the held balance through `AppSettings`.
 * Playing sets the `Sky` and `Terrain` indices from the stage, hands the stage to a new
 * `GameLayer` and fades to it, while the level ad view is shown on construction and hidden on
 * leaving.
 */
package com.valleto.Layers;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bugsense.trace.BugSenseHandler;
import com.valleto.Controls.GrowButton;
import com.valleto.Engine.Sky;
import com.valleto.Engine.Terrain;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;
import com.mopub.mobileads.MoPubView;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.ease.CCEaseBackInOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class StageLayer extends CCLayer {

	/**
	 * Index of the previewed stage, kept in 0..5 by the arrow handlers and read by every lock and
	 * price lookup and by `actionPlay`.
	 */
	int stage;
	/**
	 * Read only in `draw`, which clears it and turns touch off when it is true.
	 */
	boolean shouldStartAutomatically;
	
	CCSprite sprViewLevel;
	/**
	 * Added as a child of the preview sprite, so it slides along with the preview during the arrow
	 * animation.
	 */
	CCSprite sprLock;
	GrowButton playMenu;
	GrowButton unlockMenu;
	CCBitmapFontAtlas labelUnlockByGold;
	CCBitmapFontAtlas labelMyPC;

	public static final int kTagArrowLeft = 2;
	public static final int kTagArrowRight = 3;
	public static final int kTag_Lock = 4;
	public static final int kTag_Unlock = 5;
	public static final int kTag_Buy = 6;

	/**
	 * Wraps a new layer in a fresh scene, so every visit to this screen starts again at stage 0.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new StageLayer());
		return scene;
	}

	public StageLayer() {
		//show ad view
		penguinWings.GetAdHandler().post(new Runnable() {
			public void run() {
				final MoPubView mAdView = penguinWings.getLevelsAdView();
				mAdView.setVisibility(View.VISIBLE);
				mAdView.loadAd();
			}
		});

		isTouchEnabled_ = true;

		sprViewLevel = CCSprite.sprite(G._getImg("s_preview0"));
		sprViewLevel.setPosition(CGPoint.ccp(G._getX(240), G._getY(170)));


		G.setScale(sprViewLevel);
		addChild(sprViewLevel);

		sprLock = CCSprite.sprite(G._getImg("lock"));
		// These coordinates are local to the preview sprite and are not passed through
		// `G._getX`/`G._getY` like the screen-level positions.
		sprLock.setPosition(CGPoint.ccp(135, 90));
		sprLock.setTag(kTag_Lock);
		sprViewLevel.addChild(sprLock);

		// Starts at stage 0, matching the `s_preview0` image the preview was created with.
		stage = 0;

		// Play and unlock share the same x; `setPropertyOfSprites` makes exactly one of them
		// visible.
		playMenu = GrowButton.button(G._getImg("btn_pickstage"), G._getImg("btn_pickstage"),
				this, "actionPlay");
		playMenu.setPosition(CGPoint.ccp(G._getX(240), G._getY(50)));
		addChild(playMenu);


		unlockMenu = GrowButton.button(G._getImg("btn_unlock"), G._getImg("btn_unlock"),
				this, "actionUnLock");
		unlockMenu.setPosition(CGPoint.ccp(G._getX(240), G._getY(30)));
		addChild(unlockMenu);
		
		GrowButton leftStageMenu = GrowButton.button(G._getImg("s_arrow_left"), G._getImg("s_arrow_left"),
				this, "actionArrowLeft");
		leftStageMenu.setPosition(CGPoint.ccp(G._getX(80), G._getY(180)));
		addChild(leftStageMenu);

		GrowButton rightStageMenu = GrowButton.button(G._getImg("s_arrow_right"), G._getImg("s_arrow_right"),
				this, "actionArrowRight");
		rightStageMenu.setPosition(CGPoint.ccp(G._getX(400), G._getY(180)));
		addChild(rightStageMenu);

		GrowButton backMenu = GrowButton.button(G._getImg("backbutton"), G._getImg("backbutton"),
				this, "actionBack");
		backMenu.setPosition(CGPoint.ccp(G._getX(50), G._getY(280)));
		addChild(backMenu);

		GrowButton btnTest = GrowButton.button(G._getImg("btn_test"), G._getImg("btn_test"),
				this, "actionTest");
		btnTest.setPosition(CGPoint.ccp(G._getX(420), G._getY(250)));
		
		// Both labels start empty and are filled by the `setPropertyOfSprites` call at the end of
		// the constructor.
		labelUnlockByGold=CCBitmapFontAtlas.bitmapFontAtlas("", G._getFont("shadowFont.fnt"));
		G.setScale(labelUnlockByGold);
		addChild(labelUnlockByGold);
		labelUnlockByGold.setAnchorPoint(CGPoint.make(0, 0));
		labelUnlockByGold.setPosition(CGPoint.ccp(G._getX(240), G._getY(50)));

		labelMyPC=CCBitmapFontAtlas.bitmapFontAtlas("", G._getFont("shadowFont.fnt"));
		G.setScale(labelMyPC);
		addChild(labelMyPC);
		labelMyPC.setAnchorPoint(CGPoint.make(0, 0));
		labelMyPC.setPosition(CGPoint.ccp(G._getX(400), G._getY(280)));
		
		// Must come last, because it dereferences the lock sprite, both buttons and both labels.
		setPropertyOfSprites();
	}
	
	public void actionTest(Object sender)
	{
		// Adds 1000 to the balance and refreshes only the balance label, not the lock state.
		AppSettings.addMyPC(1000);
		labelMyPC.setString(String.format("%d", AppSettings.getMyPC()));
	}
	
	public void actionUnLock(Object sender)
	{
		// If the price is above the balance, only an empty message 0 goes to the activity's `mH`
		// and nothing changes. Otherwise the stage is flagged, the price is subtracted and the
		// controls are refreshed. Example: price 300, balance 1000 gives an unlocked stage, a
		// balance of 700, and the play button shown. An equal balance is enough, since the test is
		// a strict greater-than.
		int nNeedGold=AppSettings.getPenginGoldForStage(stage);
		int nHaveGold=AppSettings.getMyPC();
		if(nNeedGold>nHaveGold)
		{
			penguinWings act = (penguinWings) CCDirector.sharedDirector().getActivity();
			act.mH.sendEmptyMessage(0);
		}
		else
		{
			AppSettings.setStageFlag(stage, true);
			AppSettings.subMyPC(nNeedGold);
			setPropertyOfSprites();
		} 
		
	}

	public void actionPlay(Object sender) {
		// Any exception while building or switching scenes is logged to BugSense and Logcat
		// instead of propagating, leaving the player on this screen.
		try {

			//hide ad view when play
			penguinWings.GetAdHandler().post(new Runnable() {
				public void run() {
					final MoPubView mAdView = penguinWings.getLevelsAdView();
					mAdView.setVisibility(View.INVISIBLE);
				}
			});

			// Do transition with color

			Sky.setBackgroundId(stage+1);
			Terrain.setTerrainColorIndex(stage+1);

			CCScene nextScene = GameLayer.scene();

			// Init the GameLayer
			for (CCNode n : nextScene.getChildren()) {
				if (n != null && n instanceof GameLayer) {
					((GameLayer) n).setMGameType(stage);
					break;
				}
			}

			ccColor3B c = new ccColor3B(0, 0, 0);

			// One-second fade through black; `actionBack` uses the same transition.
			CCTransitionScene ts = CCFadeTransition.transition(1f, nextScene, c);

			CCDirector.sharedDirector().replaceScene(ts);

		} catch (Exception e) {
			BugSenseHandler.log("PLAYBTN", e);
			Log.e("PLAYBUTTON", "Error when pressing the play button", e);
		}
	}

	public void actionBack(Object sender) {
		//hide ad view when leaving
		penguinWings.GetAdHandler().post(new Runnable() {
			public void run() {
				final MoPubView mAdView = penguinWings.getLevelsAdView();
				mAdView.setVisibility(View.INVISIBLE);
			}
		});
		CCScene nextScene = TitleLayer.scene();
		ccColor3B c = new ccColor3B(0, 0, 0);

		CCTransitionScene ts = CCFadeTransition.transition(1f, nextScene, c);

		CCDirector.sharedDirector().replaceScene(ts);
	}

	/**
	 * Slides the preview to x 0 with a back ease. At that point the callback swaps the frame, then
	 * the preview moves to x 480 and wobbles through 230, 250 and 235 before settling at 240. That
	 * is six 0.1 s moves, 0.6 s in all. `setPropertyOfSprites` runs right away, so lock state and
	 * price change when the slide starts, not when the frame changes.
	 */
	void animateStagePreview() {

		float y=170;
		
		CCMoveTo act1 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(0), G._getY(y)));
		
		CCEaseBackInOut act1_ease = CCEaseBackInOut.action(act1);
		
		CCMoveTo act2 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(480), G._getY(y)));

		CCMoveTo backto1=CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(230), G._getY(y)));
		CCMoveTo backto2=CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(250), G._getY(y)));
		CCMoveTo backto3=CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(235), G._getY(y)));
		CCMoveTo backto4=CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(240), G._getY(y)));
		
		// The callback is looked up by method name, so renaming `changePreviewSprite` breaks the
		// frame swap.
		CCCallFuncN func = CCCallFuncN.action(this, "changePreviewSprite");

		CCSequence seq = CCSequence.actions(act1_ease, func, act2, backto1,backto2,backto3,backto4);

		sprViewLevel.runAction(seq);
		setPropertyOfSprites();
	}

	//update the lock state and labels for the current stage
	void setPropertyOfSprites()
	{
		// Manage controls
		int nNeedGold=AppSettings.getPenginGoldForStage(stage);
		// A price of 0 leaves the price label blank.
		if(nNeedGold==0)
		{
			labelUnlockByGold.setString("");
		}
		else
		{
			labelUnlockByGold.setString(String.format("%d", nNeedGold));
		}
	
		
		labelMyPC.setString(String.format("%d", AppSettings.getMyPC()));
		
		// A true flag means the stage is unlocked.
		if (!AppSettings.getStageFlag(stage)) {
			sprLock.setVisible(true);
			playMenu.setVisible(false);
			unlockMenu.setVisible(true);
			labelUnlockByGold.setVisible(true);
		} else {
			sprLock.setVisible(false);
			playMenu.setVisible(true);
			unlockMenu.setVisible(false);
			labelUnlockByGold.setVisible(false);
		}		
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		boolean didConsume = false;

		// Touches with more than one pointer are ignored and not consumed.
		if (event.getPointerCount() > 1)
			return didConsume;

		CGPoint convertedLocation = CGPoint.ccp(event.getX(), event.getY());
		// A single tap ending inside this rectangle around the preview acts as unlock or play,
		// depending on the stage's flag.
		CGRect PlayRButtonRect = CGRect.make(G._getX(155), G._getY(60), G._getX(168), G._getY(175));
		
		if (CGRect.containsPoint(PlayRButtonRect, convertedLocation)) {
			if (!AppSettings.getStageFlag(stage)) {
				actionUnLock(null);
			} else {
				actionPlay(null);
			}
			// A touch counts as consumed only when it landed in the rectangle, and then the
			// superclass decides the result.
			didConsume = super.ccTouchesEnded(event);
		}

		return didConsume;
	}

	public void actionArrowLeft(Object sender) {

		// Wraps downward: from stage 0 this gives -1, which becomes 5.
		stage = stage - 1;

		if (stage < 0) {
			stage = 5;
		}

		animateStagePreview();
	}

	public void actionArrowRight(Object sender) {

		// Wraps upward: from stage 5, (5 + 1) % 6 gives 0.
		stage = (stage + 1) % 6;

		animateStagePreview();

	}

	/**
	 * Looks up the frame named from the current stage, e.g. stage 3 gives `s_preview3.png`. If the
	 * cache has no such frame, the previous image stays.
	 */
	public void changePreviewSprite(Object sender) {

		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();

		CCSpriteFrame frame = cache.spriteFrameByName(String.format(
				"s_preview%d.png", stage));

		if (frame != null) {
			sprViewLevel.setDisplayFrame(frame);
		}
	}

	
	/**
	 * Each frame draws the background and a coin icon beside the balance. When the stage is
	 * locked, the same coin sprite is moved beside the price and drawn a second time.
	 */
	@Override
	public void draw(GL10 gl) {

		CCSprite boarder = CCSprite.sprite(G._getImg("s_back"));

		boarder.setPosition(CGPoint.ccp(G._getX(240), G._getY(160)));
		G.setScale(boarder);
		boarder.visit(gl);

		CCSprite sprPC = CCSprite.sprite(G._getImg("pengcoin"));
		sprPC.setPosition(CGPoint.ccp(G._getX(390), G._getY(292)));
		G.setScale(sprPC);
		sprPC.visit(gl);
		
		if (!AppSettings.getStageFlag(stage)) {
			sprPC.setPosition(CGPoint.ccp(G._getX(230), G._getY(65)));
			sprPC.visit(gl);
		}

		if (shouldStartAutomatically) {
			shouldStartAutomatically = false;
			isTouchEnabled_ = false;
		}
	}
	
	/**
	 * The empty body means the `CCLayer` implementation of this callback is not run.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
	}
}
