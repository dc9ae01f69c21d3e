// Stands in for the cocos2d-android engine, which no registry serves: an action with a duration;
// update(t) gets the elapsed fraction, 0 to 1 (1 at once when the duration is 0).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	private static final float EPSILON = 1e-4f;
	protected final float duration;
	protected float elapsed;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		elapsed = 0;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		update(isDone() ? 1 : elapsed / duration);
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration - EPSILON;
	}

	public abstract void update(float t);
}
