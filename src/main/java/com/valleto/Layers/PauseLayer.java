/*
 * Shows the pause overlay: a half-transparent blue layer with an ad banner and Resume, Main Menu
 * and New Game buttons. Resume and New Game first set resetGame, then pass this layer to the
 * callback registered with setTarget and remove the layer. Main Menu fades to the title scene
 * instead.
 */
package com.valleto.Layers;

import android.view.View;

import com.valleto.Controls.GrowButton;
import com.valleto.Managers.SoundManager;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;
import com.mopub.mobileads.MoPubView;

import java.lang.reflect.Method;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

//*********************************************************************************************
//  Resume Game                                                                               *
//*********************************************************************************************

public class PauseLayer extends CCColorLayer {


    /**
     * Callback target set by setTarget; invocation stays null if the lookup never succeeds.
     */
    Object mReciever;
    String mSelector;
    Method invocation;

    /**
     * Tells which button led to the callback: true for New Game, false for Resume.
     */
    boolean resetGame;
    
    /**
     * Same as node, but returned as a plain CCLayer.
     */
    public static CCLayer layer(){
    	// Same as node(), but typed as a plain CCLayer.
    	return node();
    }

    
    // *****************************************************************
    public static CCScene scene() {
        CCScene s = CCScene.node();
        CCLayer l = PauseLayer.node();
        s.addChild(l);
        return s;
    }

    public static PauseLayer node(){
    	return new PauseLayer();
    }
    
    public PauseLayer(){
    	// Blue at alpha 128 of 255, the same half-transparent tint as the game-over overlay.
    	super(ccColor4B.ccc4(0, 0, 128, 128));
    	
    	penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getPauseAdView();
				mAdView.setVisibility(View.VISIBLE);
				mAdView.loadAd();
			}
		});	
    	
    	GrowButton btnResume = GrowButton.button(G._getImg("gmenu_resume"), 
				   G._getImg("gmenu_resume"), this, "actionResume");
    	btnResume.setPosition(CGPoint.ccp(G._getX(160), G._getY(150)));    	
    	addChild(btnResume);		
    	
		GrowButton btnMainMenu =  GrowButton.button(G._getImg("gmenu_mainmenu"), 
				   G._getImg("gmenu_mainmenu"), this, "actionMainMenu");
		btnMainMenu.setPosition(CGPoint.ccp(G._getX(320), G._getY(150)));
		addChild(btnMainMenu);
		
		GrowButton btnNewGame = GrowButton.button(G._getImg("gmenu_newgame"), 
				   G._getImg("gmenu_newgame"), this, "actionNewGame");
		btnNewGame.setPosition(CGPoint.ccp(G._getX(240), G._getY(100)));
		addChild(btnNewGame);
        
        CCBitmapFontAtlas font = CCBitmapFontAtlas.bitmapFontAtlas("GAME PAUSED", G._getFont("shadowFont.fnt"));
        G.setScale(font);
        font.setPosition(CGPoint.ccp(G._getX(240), G._getY(200)));
        addChild(font);
        
		resetGame = false;
	}

    @Override
    public void onExit(){
    	super.onExit();       
    }
    
    /**
     * Looks up a public method named cb that takes one Object parameter. A failed lookup is only
     * printed, and invocation keeps its earlier value.
     */
    public void setTarget(Object rec, String cb){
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
    
    public void actionNewGame(Object sender){
    	penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getPauseAdView();
				mAdView.setVisibility(View.INVISIBLE);				
			}
		});	
    	
    	// resetGame is set before the callback runs, so it already holds the chosen action when
    	// the receiver gets this layer.
    	resetGame = true;    	
		try {
			invocation.invoke(mReciever, this);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		removeFromParentAndCleanup(true);
	}
	
	public void actionResume(Object sender){
		penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getPauseAdView();
				mAdView.setVisibility(View.INVISIBLE);				
			}
		});	
		
    	// Same sequence as New Game, but with resetGame false.
    	resetGame = false;    	
		try {
			invocation.invoke(mReciever, this);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		removeFromParentAndCleanup(true);
	}
	
	public void actionMainMenu(Object sender){
		penguinWings.GetAdHandler().post(new Runnable() {			
			@Override
			public void run() {				
				MoPubView mAdView = penguinWings.getPauseAdView();
				mAdView.setVisibility(View.INVISIBLE);				
			}
		});	
		
		// Music stops, then the scene fades to the title over one second.
		SoundManager.sharedSoundManager().stopBackgroundMusic();
        CCScene scene = TitleLayer.scene();
        ccColor3B color = new ccColor3B(0, 0, 0);
        CCTransitionScene t = CCFadeTransition.transition(1.0f, scene, color);
        CCDirector.sharedDirector().replaceScene(t);
		// Removes this overlay after the scene replacement has been requested.
		removeFromParentAndCleanup(true);
	}
	
}
