// Stands in for the cocos2d-android engine, which no registry serves: takes a progress timer's
// percentage to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;

public class CCProgressTo extends CCIntervalAction {
	private final float end;
	private float start;

	private CCProgressTo(float d, float percent) {
		super(d);
		end = percent;
	}

	public static CCProgressTo action(float d, float percent) {
		return new CCProgressTo(d, percent);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = ((CCProgressTimer) node).getPercentage();
	}

	@Override
	public void update(float t) {
		((CCProgressTimer) target).setPercentage(start + (end - start) * t);
	}
}
