// Stands in for the cocos2d-android engine, which no registry serves: runs another action on a
// back-in-out curve (it overshoots a little at both ends).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseBackInOut extends CCIntervalAction {
	private static final float OVERSHOOT = 1.70158f * 1.525f;
	private final CCIntervalAction inner;

	private CCEaseBackInOut(CCIntervalAction inner) {
		super(inner.getDuration());
		this.inner = inner;
	}

	public static CCEaseBackInOut action(CCIntervalAction action) {
		return new CCEaseBackInOut(action);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		inner.startWithTarget(node);
	}

	@Override
	public void update(float t) {
		float s = OVERSHOOT;
		t *= 2;
		if (t < 1) {
			inner.update(0.5f * t * t * ((s + 1) * t - s));
		} else {
			t -= 2;
			inner.update(0.5f * (t * t * ((s + 1) * t + s) + 2));
		}
	}
}
