/*
 * Holds loaded graphics in one lazily created shared instance. loadData chooses the shadow bitmap
 * font by the content scale factor, fills the one-slot sprite array with the clouds image and
 * loads four sprite-frame atlases into the shared cache. getTextureWithId returns null until
 * loadData has run.
 */
package com.valleto.Managers;

import com.valleto.penguinwings.G;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;

public class ResourceManager {
	
	/**
	 * This stays null until loadData runs.
	 */
	public CCBitmapFontAtlas shadowFont;
	
	public static int kSclouds =0;
	/**
	 * The array has exactly one slot, so kSclouds (0) is its only valid index, and any other id
	 * throws.
	 */
	public static int TEXTURE_COUNT = 1;
	
	public static ResourceManager _sharedResource;
	CCSprite[] textures;
	
	public ResourceManager(){
		textures = new CCSprite[ResourceManager.TEXTURE_COUNT];
	}
	
	public static ResourceManager sharedResourceManager(){
		
		// The instance is created on the first call, and later calls return that same object.
		if (_sharedResource==null) {
			_sharedResource = new ResourceManager();
		}
		return _sharedResource;
	}
	
	void loadLoadingData(){
		
	}
	
	public void  loadData(){
		
		// Only an exact factor of 2.0 selects the -2x font, so a factor such as 1.5 gets the base
		// font.
		if (CCDirector.sharedDirector().getContentScaleFactor() ==2.0f) {
			shadowFont = CCBitmapFontAtlas.bitmapFontAtlas("Now", G._getFont("shadowFont-2x.fnt"));
		}else{
			shadowFont = CCBitmapFontAtlas.bitmapFontAtlas("Now", G._getFont("shadowFont.fnt"));
		}

		
		textures[kSclouds] = CCSprite.sprite(G._getImg("clouds"));
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("image/atlas_stage.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("image/atlas_store.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("image/atlas_storetab.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("image/atlas_storecoin.plist");
	}
	
	void loadTitleData(){
		
	}
	
	void loadGameData(){
		
	}
	
	void releaseTitleData(){
		
	}
	
	void releaseGameData(){
		
	}
	
	public String getShadowFontName(){
		// This applies the same test as loadData, so the returned name matches the font that was
		// loaded.
		return CCDirector.sharedDirector().getContentScaleFactor() ==2.0f? "shadowFont-2x.fnt":"shadowFont.fnt";
	}
	
	public CCSprite getTextureWithId(int nID){
		return textures[nID];
	}
	
	public CCSprite getTextureWithName(String imageName){
		// Each call also replaces the clouds slot with a new sprite, whatever name is asked for,
		// and then returns another new sprite for imageName.
		textures[kSclouds] =  CCSprite.sprite(G._getImg("clouds"));
		return CCSprite.sprite(G._getImg(imageName));
	}
}
