// Stands in for the cocos2d-android engine, which no registry serves: a bar that shows a
// percentage of an image. It keeps the type and the percentage (not clamped) and draws nothing.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCProgressTimer extends CCNode {
	private int type;
	private float percentage;

	private CCProgressTimer(CCSprite sprite) {
		anchorPoint = CGPoint.make(0.5f, 0.5f);
		contentSize = sprite.getContentSize();
	}

	public static CCProgressTimer progress(String image) {
		return new CCProgressTimer(CCSprite.sprite(image));
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}
}
