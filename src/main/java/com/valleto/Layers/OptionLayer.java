/*
 * Builds a scene that holds an options layer with no content.
 */
package com.valleto.Layers;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;

//*********************************************************************************************
//  Option                                                                                   *
//*********************************************************************************************

public class OptionLayer extends CCLayer {

    // *****************************************************************
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        OptionLayer layer = new OptionLayer();
        scene.addChild(layer);
        return scene;
    }

    /**
     * Adds no children, so the scene stays empty.
     */
    public OptionLayer(){
       
    }  
}
