/*
 * Shows a centred splash image, then switches to the title scene. A callback scheduled in onEnter
 * counts ticks, and the 100th tick replaces the scene; onExit removes the callback.
 */
package com.valleto.Layers;

import com.valleto.penguinwings.G;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;

//*********************************************************************************************
//  Game Loading Layer                                                                        *
//*********************************************************************************************

public class LoadingLayer extends CCLayer {

    // *****************************************************************
    // member variables

    CCBitmapFontAtlas    _perfectSilde = null;
    /**
     * Counts tick calls rather than elapsed seconds, so the splash time depends on how often the
     * callback runs.
     */
    private int nGoNextSceneInterval = 0;
    
    /**
     * Passes each scheduler update to tick, which is synchronized.
     */
    private UpdateCallback tickCallback = new UpdateCallback(){
    	 public void update(float d) {
    		 tick(d);
    	 }
    };

    public LoadingLayer(){
        CCSprite s = CCSprite.sprite(G._getImg("valleto"));
        s.setPosition(CGPoint.ccp(G.WIN_W / 2.0f, G.WIN_H / 2.0f));        
        G.setScale(s);
        addChild(s);
        
        nGoNextSceneInterval = 0;
    }

    // *****************************************************************
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        LoadingLayer layer = new LoadingLayer();
        scene.addChild(layer);
        return scene;
    }

    // *****************************************************************
    @Override
    public void onEnter() {
        super.onEnter();
       	schedule(tickCallback);
       
    }

    /**
     * The exact test against 100 means replaceScene runs only once, even if more ticks arrive
     * before onExit unschedules the callback.
     */
    public synchronized void tick(float delta) {
    	nGoNextSceneInterval++;
    	if(nGoNextSceneInterval == 100){
    		CCDirector.sharedDirector().replaceScene(TitleLayer.scene());
    	}     	
    }

    // *****************************************************************
    @Override
    public void onExit() {
        super.onExit();
        unschedule(tickCallback);
    }
}
