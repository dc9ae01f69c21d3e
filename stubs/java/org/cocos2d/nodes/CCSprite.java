// Stands in for the cocos2d-android engine, which no registry serves: a node showing a rectangle
// of a texture; its content size is that rectangle's size. It keeps opacity, colour, flip and
// blend function, and draws nothing.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	protected CCTexture2D texture;
	protected CGRect textureRect = CGRect.make(0, 0, 0, 0);
	protected int opacity = 255;
	protected ccColor3B color = new ccColor3B(255, 255, 255);
	protected ccBlendFunc blendFunc;
	protected boolean flipX;

	protected CCSprite() {
		anchorPoint = CGPoint.make(0.5f, 0.5f);
	}

	/** The image at this asset path; a missing or unreadable file throws. */
	public static CCSprite sprite(String assetPath) {
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(assetPath);
		return sprite(tex, CGRect.make(0, 0, tex.getWidth(), tex.getHeight()));
	}

	public static CCSprite sprite(CCTexture2D tex, CGRect rect) {
		CCSprite s = new CCSprite();
		s.texture = tex;
		s.setTextureRect(rect);
		return s;
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		return sprite(frame.texture, frame.rect);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTextureRect(CGRect rect) {
		textureRect = CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
		contentSize = textureRect.size;
	}

	public CGRect getTextureRect() {
		return CGRect.make(textureRect.origin.x, textureRect.origin.y, textureRect.size.width, textureRect.size.height);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		texture = frame.texture;
		setTextureRect(frame.rect);
	}

	public void setBlendFunc(ccBlendFunc f) {
		blendFunc = f;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	public void setFlipX(boolean f) {
		flipX = f;
	}
}
