/*
 * Shows a help screen with instruction text and a looping demo of a bird flying over scrolling
 * ground. update runs at 100 Hz and moves the ground, sets the bird's height on a sine wave, and
 * decides whether to show a "touch me" prompt. draw(GL10) renders the background, ground tiles,
 * bird frame and prompt every frame by visiting sprites directly from that state. Back fades to
 * the title scene.
 */
package com.valleto.Layers;

import com.valleto.Controls.GrowButton;
import com.valleto.Managers.ResourceManager;
import com.valleto.penguinwings.G;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

//*********************************************************************************************
//  Help Layer                                                                                *
//*********************************************************************************************

public class HelpLayer extends CCLayer {

    // *****************************************************************
    // member variables    
	float _birdY;  
	/**
	 * Horizontal offset of the first ground tile; it decreases every tick and is reset to 35 when
	 * a demo cycle ends.
	 */
	float _leftX;    
    /**
     * Bird x in raw pixels, not passed through G._getX the way other positions are.
     */
    final int kBirdX = 200;
    
    /**
     * Phase in radians fed to Math.sin; its value decides the small-wave or big-wave stage.
     */
    float _flyAngle;
    float _flyHeight;
    float _flyWidth;
    boolean _flying;
    
    /**
     * Set by update, read by draw to show the prompt.
     */
    boolean _bTouchMe;
    int _animationFrame;	
    
    
    public HelpLayer(){         

    	GrowButton btnBack = GrowButton.button(G._getImg("backbutton"), G._getImg("backbutton"), this, "actionBack");
    	btnBack.setPosition(CGPoint.ccp(G._getX(40), G._getY(290)));
    	addChild(btnBack);
    	
    	CCBitmapFontAtlas labelDescription = CCBitmapFontAtlas.bitmapFontAtlas("To increase speed, touch the screen \n" +
    			"and hold anywhere when going downhill,\n" +
    			"and let go of your finger when going uphill. \n" +
    			"Make sure you do not slow down,\n" +
    			"otherwise you lose!", G._getFont("shadowFont.fnt"));
    	addChild(labelDescription);
    	labelDescription.setAnchorPoint(CGPoint.make(0, 0));    	
    	labelDescription.setPosition(CGPoint.ccp(G._getX(20), G._getY(150)));
    	
    	_flyAngle = 0;
    	_flyHeight = 20;
    	_flyWidth = 0.8f;
        _leftX = 35;
        _flying = true;
        _animationFrame = 0;
        _bTouchMe = false;
        // Schedules update every 0.01 s.
        schedule("update", 1.0f / 100.0f);
        
    }

    // *****************************************************************
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        HelpLayer layer = new HelpLayer();
        scene.addChild(layer);
        return scene;
    }

    // *****************************************************************
    @Override
    public void onExit() {
        super.onExit();
       	unschedule("update");
    }


    // *****************************************************************
  
    
    
    public void update(float time)
    {
    	// Ground scrolls left by _flyWidth per tick: 0.8 px in the small-wave stage and 1.6 px in
    	// the big one.
    	_leftX -= _flyWidth;   
        
        // With a height of 20, the bird moves between 80 and 120; with a height of 100, between 0
        // and 200, before scaling by G._getY.
        _birdY = (float) (100 + _flyHeight  * Math.sin(_flyAngle));
        // Each tick adds 3.14 × 0.005 × 2.5 = 0.03925 rad, so 4 × 3.14 = 12.56 is passed after
        // about 320 ticks, which is two small waves.
        _flyAngle += 3.14 * 0.005 * 2.5;        
        
        // From 12.56 to 15.7 rad the bird makes a half-wave that is larger and faster. Past 15.7
        // the angle and ground offset reset, which starts the loop again.
        if (_flyAngle > (3.14 * 4))
        {
            _flyWidth = 1.6f;
            _flyHeight = 100;
            if (_flyAngle > (3.14 * 5))
            {
                _leftX = 35;
                _flyAngle = 0;
            }
        }else
        {
        	_flyWidth = 0.8f;
        	_flyHeight = 20;
        }
        
        // Converts the phase to whole degrees within one turn. For example, 2.0 rad → 114°, which
        // falls in 90–238, so the prompt shows.
        int angle = (int) ((_flyAngle/Math.PI) * 180);
        angle = angle % 360;

        if (angle > 90 && angle < 238)
        	_bTouchMe = true;
        else _bTouchMe = false;
        
       
    }
		
    public void actionBack(Object sender){
        CCScene scene = TitleLayer.scene();
        ccColor3B color = new ccColor3B(0, 0, 0);
        CCTransitionScene t = CCFadeTransition.transition(1.0f, scene, color);
        CCDirector.sharedDirector().replaceScene(t);  
	}
	
	@Override
	public void draw(GL10 gl){
		// Sprites are created or fetched and visited by hand on each frame instead of being added
		// as children.
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		
        // Draw background
        CCSprite sprBack = CCSprite.sprite(G._getImg("s_back"));
        G.setScale(sprBack);
        sprBack.setPosition(CGPoint.ccp(G.WIN_W / 2.0f, G.WIN_H / 2.0f));
        sprBack.visit(gl);      

        // Draw ground
        CCSprite sprGround = resManager.getTextureWithName("help_ground");
        // Twenty tiles spaced 128 px apart, starting at _leftX.
        for(int i = 0; i < 20; i++){
        	sprGround.setPosition(CGPoint.ccp(_leftX + i * 128, G._getY(80)));
        	sprGround.visit(gl);
        }
                
        // Draw Flying bird
        CCSprite sprBird;
        if (_flying)
        {
        	// Cycles frames 0–4, so the names run "e003" to "e007" and then wrap.
        	_animationFrame = (_animationFrame +  1) % 5;    
        	sprBird = resManager.getTextureWithName(String.format("e%03d", 3 + _animationFrame));
        	sprBird.setScale(0.6f);
        	sprBird.setPosition(CGPoint.ccp(kBirdX, G._getY(_birdY)));
        	sprBird.visit(gl);        	
        }else
        {
        	sprBird = resManager.getTextureWithName("e000");
        	sprBird.setScale(0.6f);
        	sprBird.setPosition(CGPoint.ccp(kBirdX, G._getY(_birdY)));
        	sprBird.visit(gl);
        }

        // Draw touch me
        if (_bTouchMe)
        {
        	// The prompt is drawn last, so it appears above the bird and ground.
        	CCSprite sprTouchMe = CCSprite.sprite(G._getImg("help_touchme"));
        	sprTouchMe.setPosition(CGPoint.ccp(G._getX(400), G._getY(100)));
        	sprTouchMe.visit(gl);
        }
	}
}
