/*
 * Builds the title screen and sends the player on to the other screens. The constructor first
 * works with the hosting penguinWings activity: it converts any pending purchase into coins and
 * registers billing if that has not been done yet. It then adds only two buttons to the layer,
 * play and help; the store, options, Facebook, online, achievements and multiplayer buttons are
 * built and positioned but never attached. Each button names its handler method as a string. Most
 * handlers report an event, then build the target scene and fade to it through black over one
 * second using the shared director.
 */
package com.valleto.Layers;

import com.valleto.Controls.GrowButton;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class TitleLayer extends CCLayer{
	
	/**
	 * Wraps a new TitleLayer in a fresh scene, which is the form that the director and the fade
	 * transitions accept.
	 */
	public static CCScene scene(){
		CCScene _scene = CCScene.node();
		_scene.addChild(new TitleLayer());
		return _scene;
	}
	
	//Constructor
	public TitleLayer(){
		// The running activity must be a penguinWings instance, so the layer can only be built
		// while that activity hosts the director; otherwise this cast throws ClassCastException.
		penguinWings _app = (penguinWings) CCDirector.sharedDirector().getActivity();
		_app.convertLastPurchaseToCoins();

		// Billing registration runs only while the activity's flag says it has not been registered
		// yet.
		if (!_app.isBillingRegistered)
			_app.RegisterBilling();
		
		// The normal and selected images are the same file, so only the grow effect marks a press.
		// The last argument is the name of the handler method in this class that takes an Object
		// sender, so renaming that method breaks the button.
		GrowButton btn = GrowButton.button(G._getImg("btn_title_play"), G._getImg("btn_title_play"), this, "actionMission");
		// Positions are in 480x320 design units and are scaled by G, so 240 is the horizontal
		// centre at any scale.
		btn.setPosition(G._getX(240.0f), G._getY(80.0f));
		this.addChild(btn);
		
		// The following buttons are created but not shown, except for help
		GrowButton btnStore;
		btnStore = GrowButton.button(G._getImg("btn_title_store"), G._getImg("btn_title_store"), this, "actionStore");
		btnStore.setPosition(G._getX(240.0f), G._getY(30.0f));
		
		GrowButton btnOptions;
		btnOptions = GrowButton.button(G._getImg("btn_title_setting"), G._getImg("btn_title_setting"), this, "actionOptions");
		btnOptions.setPosition(G._getX(380.0f), G._getY(30.0f));
		
		// Reusing btn is harmless because the play button is already attached; the reassignment
		// only changes the local variable.
		btn = GrowButton.button(G._getImg("btn_title_help"), G._getImg("btn_title_help"), this, "actionHelp");
		btn.setPosition(G._getX(430.0f), G._getY(30.0f));
		this.addChild(btn);
		
		GrowButton btnFaceBook;
		btnFaceBook = GrowButton.button(G._getImg("btn_title_facebook"), G._getImg("btn_title_facebook"), this, "actionFacebook");
		// This shares the point (380,30) with the options button, and multiplayer shares (240,30)
		// with the store button, so they would overlap if attached.
		btnFaceBook.setPosition(G._getX(380.0f), G._getY(30.0f));
		
		GrowButton btnOnline=GrowButton.button(G._getImg("btn_title_gamecenter"), G._getImg("btn_title_gamecenter"), this, "actionOnline");
		btnOnline.setPosition(G._getX(80.0f), G._getY(30.0f));
		
		GrowButton btnAchievementsView;
		btnAchievementsView = GrowButton.button(G._getImg("btn_title_archivement"), G._getImg("btn_title_archivement"), this, "actionAchievements");
		
		btnAchievementsView.setPosition(G._getX(50.0f), G._getY(30.0f));
		
		GrowButton btnMultiplayer;
		btnMultiplayer = GrowButton.button(G._getImg("btn_title_multiplay"), G._getImg("btn_title_multiplay"), this, "multiplayerAction");
		btnMultiplayer.setPosition(G._getX(240.0f), G._getY(30.0f));
	}
	
	public void multiplayerAction(Object sender){
		
	}
	
	public void actionAchievements(Object sender){
		// Opens the leaderboard activity through G, which needs G.g_Context to be set.
		G.openLeaderboard();
	}
	
	//Play
	public void actionMission(Object sender) {
		penguinWings _app = (penguinWings) CCDirector.sharedDirector().getActivity();
		_app.ReportEvent("PlayButtonPressed");
		// The purchase conversion runs again here, so coins bought after the title screen was
		// built are counted before play starts.
		_app.convertLastPurchaseToCoins();
		CCScene _scene = StageLayer.scene();
		ccColor3B _fadeColor = new ccColor3B(0, 0, 0);
		CCTransitionScene _ts = CCFadeTransition.transition(1.0f, _scene, _fadeColor);
		// replaceScene discards the title scene, so nothing on this layer survives the switch.
		CCDirector.sharedDirector().replaceScene(_ts);
	}
	//Option
	public void actionOptions(Object sender){
		// Unlike help and store, this handler reports no event before switching screens.
		CCScene _scene = OptionLayer.scene();
		ccColor3B _fadeColor = new ccColor3B(0, 0, 0);
		CCTransitionScene _ts = CCFadeTransition.transition(1.0f, _scene, _fadeColor);
		CCDirector.sharedDirector().replaceScene(_ts);
	}
	//Help
	public void actionHelp(Object sender){
		penguinWings _app = (penguinWings) CCDirector.sharedDirector().getActivity();
		_app.ReportEvent("HelpPressed");
		CCScene _scene = HelpLayer.scene();
		ccColor3B _fadeColor = new ccColor3B(0, 0, 0);
		CCTransitionScene _ts = CCFadeTransition.transition(1.0f, _scene, _fadeColor);
		CCDirector.sharedDirector().replaceScene(_ts);
	}
		
	//Shop
	public void actionStore(Object sender){
		penguinWings _app = (penguinWings) CCDirector.sharedDirector().getActivity();
		_app.ReportEvent("StorePressed");
		CCScene _scene = StoreLayer.scene();
		ccColor3B _fadeColor = new ccColor3B(0, 0, 0);
		CCTransitionScene _ts = CCFadeTransition.transition(1.0f, _scene, _fadeColor);
		CCDirector.sharedDirector().replaceScene(_ts);
	}
	//Online
	public void actionOnline(Object sender){
		
	}
	
	//Facebook
	public void actionFacebook(Object sender){
		
	}
	
	//Background
	@Override
	public void draw(GL10 gl){
		// A new background sprite is built on every frame, then centred at design point (240,160)
		// and scaled by G's factors.
		CCSprite _back = CCSprite.sprite(G._getImg("title_back"));
		_back.setPosition(CGPoint.ccp(G._getX(240.0f), G._getY(160.0f)));
		G.setScale(_back);
		// Because this happens in draw, which cocos2d calls before it visits children with zero
		// z-order, the background renders behind the buttons.
		_back.visit(gl);
	}
}
