/*
 * Shows a store page of five coin-pack previews, paged with left and right arrows, with a buy
 * button for the pack on show. onEnter builds the preview, the arrows, the buy button, the price
 * label and a coin icon, then sets the price through setPropertyOfSprites. The arrow handlers
 * change currentItem and call animateStagePreview. That method slides the preview out, swaps its
 * frame through the changePreviewSprite callback, and refreshes the price. actionBuy passes the
 * current index to the activity's buyProduct and changes nothing on this layer.
 */
package com.valleto.Layers;

import com.valleto.Controls.GrowButton;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;

import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.ease.CCEaseBackInOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

@SuppressWarnings("unused")
public class StoreSubCoinLayer extends CCLayer {
	
	//Variables
	int currentItem = 0;
	
	GrowButton buyMenu;

	Method invocation;

	CCBitmapFontAtlas labelUnlockByGold;
	
	CCSprite sprViewLevel;

	public static final int kTagArrowLeft = 2;
	public static final int kTagArrowRight = 3;
	
	public static final int kTag_Lock = 4;
	public static final int kTag_Unlock = 5;
	public static final int kTag_Buy = 6;

	@Override
	public void onEnter() {

		super.onEnter();
		
		// The first image matches index 0; changePreviewSprite later swaps frames on this same
		// sprite.
		sprViewLevel = CCSprite.sprite(G._getImg("mp1"));
		sprViewLevel.setPosition(CGPoint.ccp(G._getX(240), G._getY(170)));
		G.setScale(sprViewLevel);
		addChild(sprViewLevel);
		
			
		//LeftArrowButton
		GrowButton leftStageMenu = GrowButton.button(G._getImg("s_arrow_left"), G._getImg("s_arrow_left"), this, "actionArrowLeft");
		leftStageMenu.setPosition(CGPoint.ccp(G._getX(80), G._getY(180)));
		addChild(leftStageMenu);

		//RightArrowButton
		GrowButton rightStageMenu = GrowButton.button(G._getImg("s_arrow_right"), G._getImg("s_arrow_right"), this, "actionArrowRight");
		rightStageMenu.setPosition(CGPoint.ccp(G._getX(400), G._getY(180)));
		addChild(rightStageMenu);

		buyMenu = GrowButton.button(G._getImg("buybtn"), G._getImg("buybtn"), this, "actionBuy");
		buyMenu.setPosition(CGPoint.ccp(G._getX(240), G._getY(30)));
		addChild(buyMenu);
		

		// Left-anchored at x=220, so the number grows rightward from the coin icon at x=210.
		labelUnlockByGold = CCBitmapFontAtlas.bitmapFontAtlas("", G._getFont("shadowFont.fnt"));
		G.setScale(labelUnlockByGold);
		addChild(labelUnlockByGold);
		labelUnlockByGold.setAnchorPoint(CGPoint.make(0, 0));
		labelUnlockByGold.setPosition(CGPoint.ccp(G._getX(220), G._getY(50)));
		
		
		// Added once as a child, so it stays on screen for the layer's whole life with no
		// per-frame drawing.
		CCSprite coinSprite = CCSprite.sprite(G._getImg("pengcoin"));
		coinSprite.setPosition(CGPoint.ccp(G._getX(210), G._getY(62)));
		G.setScale(coinSprite);
		addChild(coinSprite);
		
		setPropertyOfSprites();
		
	}
	
	/**
	 * Always shows the number, including "0", unlike the character page, which blanks a price of
	 * 0.
	 */
	void setPropertyOfSprites(){
		int pc = AppSettings.getGoldForBuyLevel(currentItem);
		
		labelUnlockByGold.setString(String.format("%d", pc));
	}
	
	 void animateStagePreview(){
		float y = 170.0f;
		
		y = G._getY(y);
			
		// The eased move to x=0 comes first, so the frame swap happens with the preview at the
		// left edge.
		CCMoveTo movetozero = CCMoveTo.action(0.1f, CGPoint.ccp(0,y));
		CCEaseBackInOut ease = CCEaseBackInOut.action(movetozero);
		CCMoveTo moveto = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(480),y));
		
		CCMoveTo backto = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(230),y));
		CCMoveTo backto1 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(250),y));
		CCMoveTo backto2 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(235),y));
		CCMoveTo backto3 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(240), y));

		CCCallFuncN changeFunc  = CCCallFuncN.action(this, "changePreviewSprite");

		// The x path is 0, frame swap, 480, 230, 250, 235, 240, with 0.1s per move, settling at
		// 240 after 0.7s.
		CCSequence sequence = CCSequence.actions(ease, changeFunc, moveto, backto, backto1, backto2, backto3);
		sprViewLevel.runAction(sequence);
		
		// Updates the price at once, before the new image appears.
		setPropertyOfSprites();
	}
	
	

	public void changePreviewSprite(Object sender){
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame;

		// Index 4 gives "mp5.png"; the frame must already be in the shared frame cache.
		frame = frameCache.spriteFrameByName(String.format("mp%d.png", currentItem+1));

		sprViewLevel.setDisplayFrame(frame);
		
	}


	public void actionArrowLeft(Object sender){
		
		// Wraps backward: -1 is reset to 4.
		currentItem--;
		if (currentItem < 0){
			currentItem = 4;
		}
		
		animateStagePreview();
	}
	
public void actionArrowRight(Object sender){
		
		// Wraps forward: 4 becomes 5 % 5 = 0.
		currentItem = (currentItem +1)%5;
		
		animateStagePreview();
	}
	

	/**
	 * No balance check happens here; the index goes straight to the activity and this layer's
	 * display stays as it is.
	 */
	public void actionBuy(Object sender) {
		
		penguinWings app = (penguinWings)CCDirector.sharedDirector().getActivity();
		app.buyProduct(currentItem);
		
	}

	@Override
	public void draw(GL10 gl){
		
		
		
	}
	
	
}
