/*
 * Sells powerup bundles of 1, 5, 10 or 25 for coins on a fixed 2x2 grid. onEnter places the four
 * collect buttons. Each button handler passes its tag constant to collectPowerups. That method
 * looks up the price and the bundle size through the two tag helpers, then either posts a message
 * to the activity's handler or credits powerups and passes the price to subMyPC. draw paints each
 * bundle's image, price and coin icon on every frame, reading prices from AppSettings each time.
 */
package com.valleto.Layers;

import com.valleto.Controls.GrowButton;
import com.valleto.Managers.ResourceManager;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;

import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

public class StoreSubPowerupLayer extends CCLayer{

	Method invocation;	

	/**
	 * These tags are never set on nodes; they serve only as keys that the two lookup helpers map
	 * to a price and a bundle size.
	 */
	public static final int  kTagCollect1 = 100;
	public static final int  kTagCollect5 = 101;
	public static final int  kTagCollect10 = 102;
	public static final int  kTagCollect25 = 103;
	
	
	@Override
	public void onEnter(){

		super.onEnter();
		
		
		// Buttons sit at x 160/360 and y 150/30, each below the bundle image that draw places 70
		// units higher.
		GrowButton buyButton1 = GrowButton.button(G._getImg("btn_collect"), G._getImg("btn_collect"), this, "actionCollect1");
		buyButton1.setPosition(CGPoint.ccp(G._getX(160), G._getY(150)));
		addChild(buyButton1);		
		
		GrowButton buyButton5 = GrowButton.button(G._getImg("btn_collect"), G._getImg("btn_collect"), this, "actionCollect5");
		buyButton5.setPosition(CGPoint.ccp(G._getX(360), G._getY(150)));
		addChild(buyButton5);		
		
		GrowButton buyButton10 = GrowButton.button(G._getImg("btn_collect"), G._getImg("btn_collect"), this, "actionCollect10");
		buyButton10.setPosition(CGPoint.ccp(G._getX(160), G._getY(30)));
		addChild(buyButton10);	
		
		GrowButton buyButton25 = GrowButton.button(G._getImg("btn_collect"), G._getImg("btn_collect"), this, "actionCollect25");
		buyButton25.setPosition(CGPoint.ccp(G._getX(360), G._getY(30)));
		addChild(buyButton25);	
	
	}
	
	/**
	 * Maps a tag to its price from AppSettings; any other tag gives 0.
	 */
	int getNeedGoldCount(int tag){
		int nNeedGold = 0;
		
		if (tag == kTagCollect1){
			nNeedGold = AppSettings.getNeedGoldForPowerupItem1(); 
		}else if (tag == kTagCollect5){
			nNeedGold = AppSettings.getNeedGoldForPowerupItem5();
		}else if (tag == kTagCollect10){
			nNeedGold = AppSettings.getNeedGoldForPowerupItem10();
		}else if (tag == kTagCollect25){
			nNeedGold = AppSettings.getNeedGoldForPowerupItem25();
		}
		
		return nNeedGold;
	}
	
	
	/**
	 * Maps a tag to its bundle size; any other tag gives 0.
	 */
	int getCollectPowerup(int tag){
		int nPowerup = 0;
		
		if (tag == kTagCollect1){
			nPowerup = 1; 
		}else if (tag == kTagCollect5){
			nPowerup = 5;
		}else if (tag == kTagCollect10){
			nPowerup = 10;
		}else if (tag == kTagCollect25){
			nPowerup = 25;
		}
		
		return nPowerup;
	}
	
	
	
	
	/**
	 * Example: with a price of 50 and a balance of 50, the check passes, so the bundle is credited
	 * and 50 goes to subMyPC. With a balance of 49, only the handler message is sent.
	 */
	void collectPowerups(int tag){
		
		int pc = getNeedGoldCount(tag);
		int myPC = AppSettings.getMyPC();
		int nPowerup = getCollectPowerup(tag);
		
		// Message 1 goes to the activity's handler mH, and nothing is credited.
		if (pc > myPC){		
			penguinWings app = (penguinWings)CCDirector.sharedDirector().getActivity();			
			app.mH.sendEmptyMessage(1);			
		}else{
			
			
			// Powerups are added before the price is passed to subMyPC. With an unknown tag, both
			// values are 0.
			AppSettings.addPowerups(nPowerup);
			AppSettings.subMyPC(pc);
			
		}
		
		
	}

	
	/**
	 * Each of the four handlers only forwards its own tag, so price and bundle size come from the
	 * lookups in one place.
	 */
	public void actionCollect1(Object sender){
		collectPowerups(kTagCollect1);
	}
	
	public void actionCollect5(Object sender){
		collectPowerups(kTagCollect5);
	}

	public void actionCollect10(Object sender){
		collectPowerups(kTagCollect10);
	}

	public void actionCollect25(Object sender){
		collectPowerups(kTagCollect25);
	}

	@Override
	public void draw(GL10 gl){
		
		// One coin sprite and one label are reused for all four panels. Each is moved and updated
		// right before its visit, so the order of set-then-visit decides what each panel shows.
		CCSprite coinSprite = CCSprite.sprite(G._getImg("pengcoin"));
		G.setScale(coinSprite);
		
		// The label is the shared shadowFont from ResourceManager, so its scale, text and position
		// change for any other user of it as well.
		CCBitmapFontAtlas label = ResourceManager.sharedResourceManager().shadowFont;
		G.setScale(label);
		
		CCSprite pwSprite = ResourceManager.sharedResourceManager().getTextureWithName("powerupbuy1");
		G.setScale(pwSprite);
		pwSprite.setPosition(CGPoint.ccp(G._getX(160), G._getY(220)));
		pwSprite.visit(gl);
		
		// Prices are read on every frame, so a change in AppSettings shows on the next draw.
		label.setString(String.format("%d", AppSettings.getNeedGoldForPowerupItem1()));
		label.setPosition(CGPoint.ccp(G._getX(160), G._getY(180)));
		label.visit(gl);

		// The coin sits just left of the price, at about the label's height.
		coinSprite.setPosition(CGPoint.ccp(G._getX(125), G._getY(182)));
		coinSprite.visit(gl);
		
		
		pwSprite = ResourceManager.sharedResourceManager().getTextureWithName("powerupbuy5");
		G.setScale(pwSprite);
		pwSprite.setPosition(CGPoint.ccp(G._getX(360), G._getY(220)));
		pwSprite.visit(gl);
		label.setString(String.format("%d", AppSettings.getNeedGoldForPowerupItem5()));
		label.setPosition(CGPoint.ccp(G._getX(360), G._getY(180)));
		label.visit(gl);
		coinSprite.setPosition(CGPoint.ccp(G._getX(320), G._getY(182)));
		coinSprite.visit(gl);
		
		// The bottom row repeats the top row's layout 120 units lower: image at 100, price at 60,
		// coin at 62.
		pwSprite = ResourceManager.sharedResourceManager().getTextureWithName("powerupbuy10");
		G.setScale(pwSprite);
		pwSprite.setPosition(CGPoint.ccp(G._getX(160), G._getY(100)));
		pwSprite.visit(gl);
		label.setString(String.format("%d", AppSettings.getNeedGoldForPowerupItem10()));
		label.setPosition(CGPoint.ccp(G._getX(160), G._getY(60)));
		label.visit(gl);
		coinSprite.setPosition(CGPoint.ccp(G._getX(120), G._getY(62)));
		coinSprite.visit(gl);
		
		pwSprite = ResourceManager.sharedResourceManager().getTextureWithName("powerupbuy25");
		G.setScale(pwSprite);
		pwSprite.setPosition(CGPoint.ccp(G._getX(360), G._getY(100)));
		pwSprite.visit(gl);
		// After draw, the shared label keeps the 25-bundle's price and position.
		label.setString(String.format("%d", AppSettings.getNeedGoldForPowerupItem25()));
		label.setPosition(CGPoint.ccp(G._getX(360), G._getY(60)));
		label.visit(gl);
		coinSprite.setPosition(CGPoint.ccp(G._getX(315), G._getY(62)));
		coinSprite.visit(gl);
		
	}
	
	
	
	
}
