/*
 * Store screen: a title sprite, coin and powerup balance labels, four tab buttons, and three
 * sub-layers for characters, powerups and coins. All children are built in `onEnter` rather than
 * the constructor, and `scene()` records the newest instance for `sharedStoreLayer`. Each tab
 * handler leaves exactly one sub-layer visible, touch-enabled and placed at (0.5, 0.5). The other
 * two are hidden, touch-disabled and moved to (-5000, -5000). `draw` rewrites both balance labels
 * from `AppSettings` on every frame.
 */
package com.valleto.Layers;

import com.valleto.Controls.GrowButton;
import com.valleto.Managers.ResourceManager;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class StoreLayer extends CCLayer {
	/**
	 * Set by `scene()`; null until the first call, and replaced by each later call.
	 */
	static StoreLayer _sharedStoreLayer = null;

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		_sharedStoreLayer = new StoreLayer();
		scene.addChild(_sharedStoreLayer);
		return scene;
	}

	/**
	 * Returns the layer created by the most recent `scene()` call, or null if none has been made.
	 */
	public static StoreLayer sharedStoreLayer() {
		return _sharedStoreLayer;
	}

	CCSprite sprTitle;
	CCBitmapFontAtlas labelMyPC;
	CCBitmapFontAtlas labelMyPowerup;

	StoreSubCoinLayer coinLayer;
	StoreSubCharLayer charLayer;
	StoreSubPowerupLayer powerupLayer;

	/**
	 * Children are created only here, so the title and label fields are null until the layer
	 * enters, and the tab handlers and `draw` depend on that having happened.
	 */
	@Override
	public void onEnter() 
	{
		super.onEnter();
		sprTitle = CCSprite.sprite(G._getImg("text_selectplayer"));
		G.setScale(sprTitle);
		addChild(sprTitle);
		sprTitle.setPosition(CGPoint.ccp(G._getX(110), G._getY(290)));

		// The initial "1000" text is replaced on the first `draw` with the real balance.
		labelMyPC = CCBitmapFontAtlas.bitmapFontAtlas("1000", G._getFont("shadowFont.fnt"));
		G.setScale(labelMyPC);
		addChild(labelMyPC);
		labelMyPC.setAnchorPoint(CGPoint.make(0, 0));
		labelMyPC.setPosition(CGPoint.ccp(G._getX(390), G._getY(280)));

		labelMyPowerup = CCBitmapFontAtlas.bitmapFontAtlas("1000", G._getFont("shadowFont.fnt"));
		G.setScale(labelMyPowerup);
		addChild(labelMyPowerup);
		labelMyPowerup.setAnchorPoint(CGPoint.make(0, 0));
		labelMyPowerup.setPosition(CGPoint.ccp(G._getX(390), G._getY(245)));
		
		
		//making buttons to show buy penguin, buy powerup, buy coin and back
		GrowButton btnTabChar=GrowButton.button(G._getImg("tab_selchar"), G._getImg("tab_selchar"), 
				this, "actionShowSelPlayer");
		btnTabChar.setPosition(CGPoint.ccp(G._getX(30), G._getY(195)));
		addChild(btnTabChar);
		
		GrowButton btnTabPowerup=GrowButton.button(G._getImg("tab_selpowerup"), G._getImg("tab_selpowerup"), 
				this, "actionShowSelPowerup");
		btnTabPowerup.setPosition(CGPoint.ccp(G._getX(30), G._getY(140)));
		addChild(btnTabPowerup);
		

		GrowButton btnTabCoin=GrowButton.button(G._getImg("buycoins"), G._getImg("buycoins"), 
				this, "actionShowSelBuyCoin");
		btnTabCoin.setPosition(CGPoint.ccp(G._getX(30), G._getY(85)));
		addChild(btnTabCoin);
		
		GrowButton btnTabExit=GrowButton.button(G._getImg("tab_exit"), G._getImg("tab_exit"), 
				this, "actionBack");
		btnTabExit.setPosition(CGPoint.ccp(G._getX(30), G._getY(30)));
		addChild(btnTabExit);
		
	
		// The coin and powerup sub-layers start hidden and without touch, leaving the character
		// tab as the default.
		coinLayer = new StoreSubCoinLayer();
		addChild(coinLayer);
		//hide first
		coinLayer.setVisible(false);
		coinLayer.setIsTouchEnabled(false);
		
		charLayer = new StoreSubCharLayer();
		addChild(charLayer);
		
		powerupLayer = new StoreSubPowerupLayer();
		addChild(powerupLayer);
		powerupLayer.setVisible(false);
		powerupLayer.setIsTouchEnabled(false);
		
		
		//position these first
		charLayer.setPosition(CGPoint.make(0.5f, 0.5f));
		coinLayer.setPosition(CGPoint.make(-5000, -5000));
		powerupLayer.setPosition(CGPoint.make(-5000, -5000));
		
	}

	//implement actions when click the menus
	
	public void actionShowSelPlayer(Object sender) {

		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		
		// The tab handlers differ only in this frame name and in which sub-layer they activate, so
		// each must update visibility, touch and position for all three.
		CCSpriteFrame frame = cache.spriteFrameByName("text_selectplayer.png");
		
		sprTitle.setDisplayFrame(frame);
		
		charLayer.setVisible(true);
		coinLayer.setVisible(false);
		powerupLayer.setVisible(false);
		charLayer.setIsTouchEnabled(true);
		coinLayer.setIsTouchEnabled(false);
		powerupLayer.setIsTouchEnabled(false);
		
		charLayer.setPosition(CGPoint.make(0.5f, 0.5f));
		coinLayer.setPosition(CGPoint.make(-5000, -5000));
		powerupLayer.setPosition(CGPoint.make(-5000, -5000));
	}
	
	public void actionShowSelPowerup(Object sender) {

		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame = cache.spriteFrameByName("text_buypowerup.png");
		
		sprTitle.setDisplayFrame(frame);
		
		charLayer.setVisible(false);
		coinLayer.setVisible(false);
		powerupLayer.setVisible(true);
		
		charLayer.setIsTouchEnabled(false);
		coinLayer.setIsTouchEnabled(false);
		powerupLayer.setIsTouchEnabled(true);
		
		powerupLayer.setPosition(CGPoint.make(0.5f, 0.5f));
		charLayer.setPosition(CGPoint.make(-5000, -5000));
		coinLayer.setPosition(CGPoint.make(-5000, -5000));
	}
	
	
	public void actionShowSelBuyCoin(Object sender) {
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame = cache.spriteFrameByName("text_buycoins.png");
		
		sprTitle.setDisplayFrame(frame);
		
		charLayer.setVisible(false);
		coinLayer.setVisible(true);
		powerupLayer.setVisible(false);
		
		charLayer.setIsTouchEnabled(false);
		coinLayer.setIsTouchEnabled(true);
		powerupLayer.setIsTouchEnabled(false);
		
		coinLayer.setPosition(CGPoint.make(0.5f, 0.5f));
		charLayer.setPosition(CGPoint.make(-5000, -5000));
		powerupLayer.setPosition(CGPoint.make(-5000, -5000));
	}
	
	/**
	 * Fades to the title over one second; unlike `StageLayer`, it makes no ad view changes.
	 */
	public void actionBack(Object sender) {
		CCScene titleLayer=TitleLayer.scene();	
		ccColor3B c=new ccColor3B(0,0,0);
		CCTransitionScene ts=CCFadeTransition.transition(1f, titleLayer, c);
		CCDirector.sharedDirector().replaceScene(ts);
	}

	@Override
	public void draw(GL10 gl) {
		ResourceManager resManager = ResourceManager.sharedResourceManager();

		// Sets the GL clear colour used by later clears; this call itself draws nothing.
		gl.glClearColorx(0, 0, 0, 1);

		CCSprite sprPC= CCSprite.sprite(G._getImg("pengcoin"));
		sprPC.setPosition(CGPoint.ccp(G._getX(380), G._getY(295)));
		G.setScale(sprPC);
		sprPC.visit(gl);
		
		int nGold=AppSettings.getMyPC();
		// Refreshed every frame, so balance changes made in the sub-layers appear without an
		// explicit update.
		labelMyPC.setString(String.format("%d", nGold));

		// The powerup icon comes from `ResourceManager`, while the coin icon above is built anew
		// from `G._getImg`.
		CCSprite sprPowerup = resManager.getTextureWithName("smallpowerupicon");
		G.setScale(sprPowerup);		
		sprPowerup.setPosition(CGPoint.ccp(G._getX(380), G._getY(260)));		
		sprPowerup.visit(gl);
		
		int nPowerups=AppSettings.getPowerups();
		labelMyPowerup.setString(String.format("%d", nPowerups));		
		
	}
}
