/*
 * Shows the end-of-run overlay: a half-transparent blue layer with result labels, menu buttons and
 * an ad banner. The caller sets gold, coins and score, and registers a callback with setTarget,
 * before the layer enters. onEnter writes gold and score into their labels and hides one of the
 * two buttons that share a position. After a one-second delay it starts a tick that counts the
 * coin label up to its total. Try Again and Continue hide the ad, pass this layer to the
 * registered callback, then remove the layer; Main Menu and Store fade to another scene.
 */
package com.valleto.Layers;

import android.view.View;

import com.valleto.Controls.GrowButton;
import com.valleto.Managers.ScoreManager;
import com.valleto.Managers.SoundManager;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;
import com.mopub.mobileads.MoPubView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Inherits a full-screen color fill from CCColorLayer; the colour is fixed in the constructor.
 */
public class GameOverLayer extends CCColorLayer{
	
	CCBitmapFontAtlas labelTitle;
	CCBitmapFontAtlas labelGold;
	CCBitmapFontAtlas labelPC;
	CCBitmapFontAtlas labelScore;
	
	/**
	 * Chooses which of the two shared-position buttons onEnter keeps; only the constructor assigns
	 * it here.
	 */
	boolean successed;
	int gold;
	int score;
	int pc;
	
	/**
	 * Displayed coin count, raised one step per tick toward pc.
	 */
	int countPC;
	int countGold;
	
	/**
	 * Tags let onEnter find the Try Again and Continue buttons again with getChildByTag.
	 */
	final static int kTagTryButton = 1111;
	final static int kTagContinueButton = 1112;
	
	/**
	 * Callback target filled by setTarget; invocation is null until a lookup succeeds.
	 */
	Object mReciever;
	String mSelector;
	Method invocation;
	
	public GameOverLayer() {
		// Blue at alpha 128 of 255, so the game scene stays half visible beneath the menu.
		super(ccColor4B.ccc4(0, 0, 128, 128));
		
		// Ad view changes are posted as a Runnable through penguinWings.GetAdHandler() instead of
		// being made inline; every action below posts a matching hide.
		penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getGameOverAdView();
				mAdView.setVisibility(View.VISIBLE);				
				mAdView.loadAd();
			}
		});		
		
		GrowButton btnMainMenu = GrowButton.button(G._getImg("gmenu_mainmenu"), 
												   G._getImg("gmenu_mainmenu"), this, "actionMainMenu");
		btnMainMenu.setPosition(CGPoint.ccp(G._getX(150), G._getY(90)));
		addChild(btnMainMenu);
		
		GrowButton btnTryAgain = GrowButton.button(G._getImg("gmenu_tryagain"), 
												   G._getImg("gmenu_tryagain"), this, "actionTryAgain");
		btnTryAgain.setPosition(CGPoint.ccp(G._getX(330), G._getY(90)));
		// Try Again and Continue share the point (330, 90); onEnter makes only one of them
		// visible.
		btnTryAgain.setTag(kTagTryButton);
		addChild(btnTryAgain);
		
		GrowButton btnContinue = GrowButton.button(G._getImg("gmenu_continue"), 
												   G._getImg("gmenu_continue"), this, "actionContinue");
		btnContinue.setPosition(CGPoint.ccp(G._getX(330), G._getY(90)));
		btnContinue.setTag(kTagContinueButton);
		addChild(btnContinue);

		
		GrowButton btnEmail = GrowButton.button(G._getImg("btn_email"), G._getImg("btn_email"), this, "actionEmail");
		btnEmail.setPosition(CGPoint.ccp(G._getX(240), G._getY(30)));
		
		GrowButton btnFacebook = GrowButton.button(G._getImg("btn_facebook"), G._getImg("btn_facebook"), this, "actionFacebook");
		btnFacebook.setPosition(CGPoint.ccp(G._getX(360), G._getY(30)));
		
		GrowButton btnGameCenter = GrowButton.button(G._getImg("btn_onlinescore"), G._getImg("btn_onlinescore"), this, "actionGameCenter");
		btnGameCenter.setPosition(CGPoint.ccp(G._getX(360), G._getY(30)));		
		
		GrowButton btnStore = GrowButton.button(G._getImg("btn_store"), G._getImg("btn_store"), this, "actionStore");
		btnStore.setPosition(CGPoint.ccp(G._getX(420), G._getY(30)));
		
		labelTitle = CCBitmapFontAtlas.bitmapFontAtlas("GAME OVER", G._getFont("shadowFont.fnt"));
        G.setScale(labelTitle);        
        labelTitle.setPosition(CGPoint.ccp(G._getX(240), G._getY(270)));
        addChild(labelTitle);
		
		labelGold = CCBitmapFontAtlas.bitmapFontAtlas("GOLD : 0", G._getFont("shadowFont.fnt"));        
        G.setScale(labelGold);
        labelGold.setPosition(CGPoint.ccp(G._getX(240), G._getY(220)));
        addChild(labelGold);
		
		labelPC = CCBitmapFontAtlas.bitmapFontAtlas("PENGUIN COINS: 0", G._getFont("shadowFont.fnt"));
		labelPC.setPosition(CGPoint.ccp(G._getX(240), G._getY(180)));
		G.setScale(labelPC);
		addChild(labelPC);
		
		labelScore = CCBitmapFontAtlas.bitmapFontAtlas("SCORE: 0", G._getFont("shadowFont.fnt"));
		G.setScale(labelScore);
		labelScore.setPosition(CGPoint.ccp(G._getX(240), G._getY(140)));
		addChild(labelScore);
		// score is still 0 here because no setter can run before the constructor; onEnter rewrites
		// this label with the value set later.
		labelScore.setString(String.format("SCORE : %d", score));	
		
		successed = false;		
		gold = 0;
		pc = 0;
		
		countPC = 0;
		countGold = 0;
	}
	
	/**
	 * Read once in onEnter and again on every coin tick, so it should be set before the layer
	 * enters.
	 */
	public void setGold(int value){
		gold = value;
	}
	
	/**
	 * Target for the coin count-up; a value of 0 leaves the label at 0.
	 */
	public void setPc(int value){
		pc = value;
	}
	
	public void setScore(int value){
		score = value;
	}
	
	/**
	 * Finds a public method named cb that takes one Object parameter. If either argument is null
	 * or the lookup fails, invocation keeps its previous value, which is null on a fresh layer.
	 */
	void setTarget(Object rec, String cb){
		mReciever = rec;
		mSelector = cb;		
		if(rec != null && cb != null){
			try {
				invocation = rec.getClass().getMethod(cb, Object.class);
			} catch (Exception e) {				
				e.printStackTrace();
			}			
		}
	}
	
	/**
	 * Run by the CCCallFuncN in onEnter, with this layer as sender; the tick fires every 0.05 s
	 * until onExit unschedules it.
	 */
	public void displayGameOverAnimation(Object sender){		
		schedule("updatePenginCoin", 0.05f);
	}
		
	@Override
	public void onEnter(){
		super.onEnter();		
		
		// The labels are filled here rather than in the constructor because the setters are called
		// after construction.
		labelGold.setString(String.format("GOLD : %d", gold));
		labelScore.setString(String.format("SCORE : %d", score));	
		
		CCCallFuncN aniFunc = CCCallFuncN.action(this, "displayGameOverAnimation");
		CCDelayTime delay = CCDelayTime.action(1.0f);
		// One second of delay, then displayGameOverAnimation, so the coin count-up starts after
		// the overlay appears.
		CCSequence sequence = CCSequence.actions(delay, aniFunc);
		runAction(sequence);
		
		// On success only "continue" is shown, otherwise only "try again"
		if(successed){
			CCNode node = getChildByTag(kTagTryButton);
			node.setVisible(false);
			// The congratulations sound plays only on the success path.
			SoundManager.sharedSoundManager().playEffect(SoundManager.kContratulations, false);
			
		}else{
			CCNode node = getChildByTag(kTagContinueButton);
			node.setVisible(false);
		}
	}
	
	@Override
	public void onExit(){
		super.onExit();	
		// Stops the coin tick so it does not keep running after the layer leaves the scene.
		unschedule("updatePenginCoin");
	}
	
	/**
	 * Adds one coin per tick and stops at pc. For example, pc = 30 at 0.05 s per tick reaches 30
	 * after 30 ticks, about 1.5 s. Gold is simply rewritten each time.
	 */
	public void updatePenginCoin(float dt){
		if(countPC < pc)
			countPC++;		
		
		labelPC.setString(String.format("PENGUIN COINS : %d", countPC));
		labelGold.setString(String.format("GOLD : %d", gold));
	}
	
	/**
	 * Replaces the "GAME OVER" text set in the constructor.
	 */
	void setTitle(String title){
		labelTitle.setString(title);
	}
	
	public void actionTryAgain(Object sender){	
		penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getGameOverAdView();
				mAdView.setVisibility(View.INVISIBLE);				
			}
		});	
		
        try {
			// The receiver gets this layer as its single argument. Exceptions thrown inside the
			// callback arrive wrapped in InvocationTargetException and are only printed.
			invocation.invoke(mReciever, this);
		} catch (IllegalArgumentException e) {			
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
        // Removal comes after the callback and also cleans up this layer's actions and schedules.
        removeFromParentAndCleanup(true);
	}
	
	public void actionContinue(Object sender){	
		penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getGameOverAdView();
				mAdView.setVisibility(View.INVISIBLE);				
			}
		});	
		
        try {
			invocation.invoke(mReciever, this);
		} catch (IllegalArgumentException e) {			
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
        // Same sequence as Try Again: the same registered callback runs, and the layer is then
        // removed.
        removeFromParentAndCleanup(true);
	}
	
	public void actionMainMenu(Object sender){
		penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getGameOverAdView();
				mAdView.setVisibility(View.INVISIBLE);				
			}
		});		
		
		// Music stops before the one-second fade through black to the title scene.
		SoundManager.sharedSoundManager().stopBackgroundMusic();
		CCScene scene = TitleLayer.scene();
		ccColor3B color = new ccColor3B(0, 0, 0);
		CCTransitionScene t = CCFadeTransition.transition(1.0f, scene, color);
		CCDirector.sharedDirector().replaceScene(t);
	}
	
	public void actionEmail(Object sender){
		
	}
	
	public void actionFacebook(Object sender){		
		// The score is stored in the shared ScoreManager before message 2 is sent to the
		// activity's mH handler.
		ScoreManager.sharedScoreManager().setCurrentScore(score);
		penguinWings activity = (penguinWings)CCDirector.sharedDirector().getActivity();
		activity.mH.sendEmptyMessage(2);
	}
	
	public void actionGameCenter(Object sender){
		
	}
	
	public void actionStore(Object sender){		
		penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getGameOverAdView();
				mAdView.setVisibility(View.INVISIBLE);				
			}
		});		
		
		// Same fade as Main Menu, but the target is the store scene.
		SoundManager.sharedSoundManager().stopBackgroundMusic();
		CCScene scene = StoreLayer.scene();
		ccColor3B color = new ccColor3B(0, 0, 0);
		CCTransitionScene t = CCFadeTransition.transition(1.0f, scene, color);
		CCDirector.sharedDirector().replaceScene(t);
	}
}
