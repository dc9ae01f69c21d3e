/*
 * Shows a store page where the player pages through five character previews with arrow buttons,
 * and buys or selects the character shown. onEnter builds the preview, the lock icon, the buttons
 * and the price label. setPropertyOfSprites then sets the price text and which controls are
 * visible, from AppSettings state for the index in currentPlayer. The arrow handlers change that
 * index and call animateStagePreview. That method slides the preview out, swaps its frame through
 * the changePreviewSprite callback, and refreshes the controls. Unlocking and selecting write to
 * AppSettings and then refresh the same controls.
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
public class StoreSubCharLayer extends CCLayer {
	
	//Variables
	int currentPlayer = 0;
	
	GrowButton unlockMenu;
	GrowButton selectMenu;

	Method invocation;

	CCBitmapFontAtlas labelUnlockByGold;
	
	CCSprite sprViewLevel;
	CCSprite sprLock;
	CCSprite sprTxtPlayer;
	
	public static final int kTagArrowLeft = 2;
	public static final int kTagArrowRight = 3;
	
	public static final int kTag_Lock = 4;
	public static final int kTag_Unlock = 5;
	public static final int kTag_Buy = 6;

	@Override
	public void onEnter() {

		super.onEnter();
		
		// The first image matches index 0; after that, changePreviewSprite swaps the display frame
		// in place instead of making a new sprite.
		sprViewLevel = CCSprite.sprite(G._getImg("store_char1"));
		sprViewLevel.setPosition(CGPoint.ccp(G._getX(240), G._getY(170)));
		G.setScale(sprViewLevel);
		addChild(sprViewLevel);
		
		// Sits at the same point as selectMenu; setPropertyOfSprites shows at most one of the two.
		sprTxtPlayer = CCSprite.sprite(G._getImg("txt_player"));
		sprTxtPlayer.setPosition(CGPoint.ccp(G._getX(240), G._getY(50)));
		G.setScale(sprTxtPlayer);
		addChild(sprTxtPlayer);
		
	
		//LeftArrowButton
		GrowButton leftStageMenu = GrowButton.button(G._getImg("s_arrow_left"), G._getImg("s_arrow_left"), this, "actionArrowLeft");
		leftStageMenu.setPosition(CGPoint.ccp(G._getX(80), G._getY(180)));
		addChild(leftStageMenu);

		//RightArrowButton
		GrowButton rightStageMenu = GrowButton.button(G._getImg("s_arrow_right"), G._getImg("s_arrow_right"), this, "actionArrowRight");
		rightStageMenu.setPosition(CGPoint.ccp(G._getX(400), G._getY(180)));
		addChild(rightStageMenu);

		// The lock is a child of the preview, so these raw coordinates are in the preview's local
		// space and the lock slides along with it.
		sprLock = CCSprite.sprite(G._getImg("lock"));		
		sprLock.setPosition(CGPoint.ccp(85, 98));
		sprLock.setTag(kTag_Lock);		
		sprViewLevel.addChild(sprLock);

		selectMenu = GrowButton.button(G._getImg("btn_selectitem"), G._getImg("btn_selectitem"), this, "actionSelect");
		selectMenu.setPosition(CGPoint.ccp(G._getX(240), G._getY(50)));
		addChild(selectMenu);

		unlockMenu = GrowButton.button(G._getImg("btn_unlock"), G._getImg("btn_unlock"), this, "actionUnlock");
		unlockMenu.setPosition(CGPoint.ccp(G._getX(240), G._getY(30)));
		addChild(unlockMenu);
		

		// Starts empty; setPropertyOfSprites fills in the text and sets its visibility.
		labelUnlockByGold = CCBitmapFontAtlas.bitmapFontAtlas("", G._getFont("shadowFont.fnt"));
		G.setScale(labelUnlockByGold);
		addChild(labelUnlockByGold);
		labelUnlockByGold.setAnchorPoint(CGPoint.make(0, 0));
		labelUnlockByGold.setPosition(CGPoint.ccp(G._getX(220), G._getY(50)));
		
		
		
		// Must run last, since it touches every sprite and button made above.
		setPropertyOfSprites();
		
	}
	
	/**
	 * Reads the price and lock state for currentPlayer and sets the price text and the visibility
	 * of the lock, the text sprite, both buttons and the label.
	 */
	void setPropertyOfSprites(){
		int pc = AppSettings.getNeedGoldForCharLock(currentPlayer);
		// A price of 0 gives an empty label instead of "0".
		if (pc==0){
			labelUnlockByGold.setString("");
		}else
			labelUnlockByGold.setString(String.format("%d", pc));
	
		// A false lock flag is the locked case. Example: with a price of 0 the lock shows, the
		// unlock button stays hidden and the label is empty, so that character can't be bought
		// here.
		if (!AppSettings.getCharLock(currentPlayer)){
			sprLock.setVisible(true);
			sprTxtPlayer.setVisible(false);
			selectMenu.setVisible(false);
			unlockMenu.setVisible(pc > 0);
			labelUnlockByGold.setVisible(true);
		}else{
			sprLock.setVisible(false);
			sprTxtPlayer.setVisible(false);
			selectMenu.setVisible(true);
			unlockMenu.setVisible(false);
			labelUnlockByGold.setVisible(false);
			
			// The character is owned and already active, so the select button gives way to the
			// text sprite.
			if (AppSettings.getCurrentPlayer()==currentPlayer){
				selectMenu.setVisible(false);			
				sprTxtPlayer.setVisible(true);
			}
		}
		
	}
	
	 /**
	  * Plays a slide-and-wobble on the preview and swaps its image partway through.
	  */
	 void animateStagePreview(){
		float y = 170.0f;
		
		y = G._getY(y);
			
		CCMoveTo movetozero = CCMoveTo.action(0.1f, CGPoint.ccp(0,y));
		CCEaseBackInOut ease = CCEaseBackInOut.action(movetozero);
		CCMoveTo moveto = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(480),y));
		
		CCMoveTo backto = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(230),y));
		CCMoveTo backto1 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(250),y));
		CCMoveTo backto2 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(235),y));
		CCMoveTo backto3 = CCMoveTo.action(0.1f, CGPoint.ccp(G._getX(240), y));

		// Runs after the eased move to x=0 ends, so the image changes while the preview is at the
		// left edge.
		CCCallFuncN changeFunc  = CCCallFuncN.action(this, "changePreviewSprite");

		// The x path is 0 (eased), frame swap, 480, 230, 250, 235, 240, with each move taking
		// 0.1s, so it settles after 0.7s back at the onEnter position.
		CCSequence sequence = CCSequence.actions(ease, changeFunc, moveto, backto, backto1, backto2, backto3);
		sprViewLevel.runAction(sequence);
		
		// Runs right away, not when the sequence ends, so the buttons change before the new image
		// appears.
		setPropertyOfSprites();
	}
	
	

	public void changePreviewSprite(Object sender){
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame;

		// Index 2 gives "store_char3.png"; the frame must already be in the shared frame cache.
		frame = frameCache.spriteFrameByName(String.format("store_char%d.png", currentPlayer+1));

		sprViewLevel.setDisplayFrame(frame);
		
	}


	public void actionArrowLeft(Object sender){
		
		// Wraps from the first to the last: 0 becomes -1, which is reset to 4.
		currentPlayer--;
		if (currentPlayer < 0){
			currentPlayer = 4;
		}
		
		animateStagePreview();
	}
	
public void actionArrowRight(Object sender){
		
		// Wraps forward: 4 + 1 = 5, and 5 % 5 = 0.
		currentPlayer = (currentPlayer +1)%5;
		
		animateStagePreview();
	}
	
	public void actionResume(Object sender) {
		
		// Passing true also cleans up the layer's running actions and scheduled callbacks.
		removeFromParentAndCleanup(true);
	}
	

	public void actionSelect(Object sender) {
		
		// Stores the choice; the refresh then finds it current and shows the text sprite in place
		// of the select button.
		AppSettings.setCurrentPlayer(currentPlayer);
		
		setPropertyOfSprites();
	}
	
	public void actionUnlock(Object sender) {
		int pc = AppSettings.getNeedGoldForCharLock(currentPlayer);
		int myPC = AppSettings.getMyPC();
		
		// A balance equal to the price is enough. If the balance is short, message 1 goes to the
		// activity's handler mH and nothing is stored.
		if (pc > myPC){		
			penguinWings app = (penguinWings)CCDirector.sharedDirector().getActivity();
			app.mH.sendEmptyMessage(1);			
		}else{
			
			// Marks the character as unlocked, passes the price to subMyPC, then refreshes the
			// page into the owned state.
			AppSettings.setCharLock(currentPlayer, true);
			AppSettings.subMyPC(pc);
			
			setPropertyOfSprites();
		}		
	}	


	@Override
	public void draw(GL10 gl){
		// A new coin sprite is built on every draw call. It is drawn straight through visit, not
		// added as a child, and only while the shown character is locked, next to the price label.
		CCSprite coinSprite = CCSprite.sprite(G._getImg("pengcoin"));
		if (!AppSettings.getCharLock(currentPlayer)){
		
		G.setScale(coinSprite);			
		coinSprite.setPosition(CGPoint.ccp(G._getX(210), G._getY(65)));
		coinSprite.visit(gl);
		}
	}
	
	
}
