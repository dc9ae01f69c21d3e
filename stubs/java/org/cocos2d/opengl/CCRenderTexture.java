// Stands in for the cocos2d-android engine, which no registry serves: a texture of a given size
// to draw into (nothing is drawn) and the sprite that shows it.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCRenderTexture extends CCNode {
	private final CCSprite sprite;

	private CCRenderTexture(int w, int h) {
		sprite = CCSprite.sprite(new CCTexture2D("render texture " + w + "x" + h, w, h), CGRect.make(0, 0, w, h));
		contentSize = CGSize.make(w, h);
	}

	public static CCRenderTexture renderTexture(int w, int h) {
		return new CCRenderTexture(w, h);
	}

	public void clear(float r, float g, float b, float a) {
	}

	public void begin() {
	}

	public void end() {
	}

	public CCSprite getSprite() {
		return sprite;
	}
}
