/*
 * Paints a sky background once into an offscreen render texture and shows it through one child
 * sprite whose texture repeats, so the scene scrolls it by shifting the texture rectangle. The
 * constructor builds the render texture, then generateSprite calls generateTexture to fill it and
 * wraps the result in a wide sprite. Callers then drive setOffset and setScale; onExit releases
 * both the render texture and the sprite.
 */
package com.valleto.Engine;

import com.valleto.penguinwings.G;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;

public class Clouds extends CCNode {
	
	CCRenderTexture renderTexture;
	CCSprite sprite;
	
	float				scale, offsetX;
	
	int				textureSize;
	
	public static Clouds clouds(int size) { return new Clouds(size); }
	
	public Clouds(int size)
	{
		textureSize = size;
		
		// Must exist before generateSprite runs, because generateTexture draws into it.
		renderTexture = CCRenderTexture.renderTexture(textureSize, textureSize);
		
		sprite = generateSprite();
		
		addChild(sprite);
	}
	
	public CCSprite generateSprite()
	{
		CCTexture2D texture = generateTexture();

		// Wider than the texture itself; the repeat wrap mode set below tiles the image across the
		// extra width.
		CGRect rect = CGRect.make(0, 0, (G.WIN_W / G.WIN_H) * textureSize * 2, textureSize);
		
		CCSprite sprite1 = CCSprite.sprite(texture, rect);
		sprite1.getTexture().setTexParameters(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_REPEAT);
		
		sprite1.setAnchorPoint(0.125f, 0.0f);
		sprite1.setPosition(G.WIN_W / 8, 0);
		
		return sprite1;
	}
	
	@Override
	public void onExit() {
		renderTexture.removeFromParentAndCleanup(true);
		renderTexture = null;
		sprite.cleanup();
		sprite = null;
		super.onExit();
	}
	
	public CCTexture2D generateTexture()
	{		
		// Sky colour given as 0–255 channel values divided into the 0–1 range OpenGL expects.
		renderTexture.clear(140.0f / 255.0f, 205.0f / 255.0f, 221.0f / 255.0f, 1.0f);	
		
		GL10 gl = CCDirector.gl;
		renderTexture.begin();		
		CCSprite sprite1 = CCSprite.sprite(G._getImg("noise_4"));
		// Result is source times destination, so the noise darkens the sky colour already in the
		// texture instead of covering it.
		sprite1.setBlendFunc(new ccBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO));
		sprite1.setPosition(textureSize / 2, textureSize - 200);
		sprite1.setScale(textureSize / 512.0f);
		sprite1.visit(gl);
		
		sprite1 = CCSprite.sprite(G._getImg("clouds"));
		for (int i = 0; i < 6; ++i)
		{
			// Cloud centres fall at x = 128, 384, ... 1408, 256 apart, 128 below the top edge.
			sprite1.setPosition(CGPoint.ccp(i * 256 + 128, textureSize - 128));
			sprite1.visit(gl);
		}
		
		gl.glColor4f(1, 1, 1, 1);

		renderTexture.end();
		
		return (renderTexture.getSprite()).getTexture();
	}
	
	public void setOffset(float offX, float offY)
	{
		// Only a change in X rebuilds the rectangle; a call that changes Y alone has no effect.
		if (offsetX != offX)
		{
			offsetX = offX;
			CGSize size = sprite.getTextureRect().size;
			sprite.setTextureRect(CGRect.make(offsetX, offY, size.width, size.height));
		}
	}
	
	@Override
	public void setScale(float nS)
	{
		sprite.setScale(nS);
	}
}
