// Stands in for the cocos2d-android engine, which no registry serves: takes a sprite's opacity to 0.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCIntervalAction {
	private CCFadeOut(float d) {
		super(d);
	}

	public static CCFadeOut action(float d) {
		return new CCFadeOut(d);
	}

	@Override
	public void update(float t) {
		if (target instanceof CCSprite)
			((CCSprite) target).setOpacity(Math.round(255 * (1 - t)));
	}
}
