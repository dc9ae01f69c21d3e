// Stands in for the cocos2d-android engine, which no registry serves: runs actions one after the
// other; each starts when the one before it ends.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private boolean started;

	private CCSequence(CCFiniteTimeAction[] actions, float duration) {
		super(duration);
		this.actions = actions;
	}

	/**
	 * Keeps all actions in one flat array, whereas cocos2d-android nests them into two-action
	 * sequences; the summed duration is the same.
	 */
	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		float d = 0;
		for (CCFiniteTimeAction a : all)
			d += a.getDuration();
		return new CCSequence(all, d);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		started = false;
	}

	@Override
	public void update(float t) {
		float time = t >= 1 ? Float.MAX_VALUE : t * duration;
		float start = 0;
		for (int i = 0; i < current; i++)
			start += actions[i].getDuration();
		while (current < actions.length && time >= start) {
			CCFiniteTimeAction a = actions[current];
			if (!started) {
				a.startWithTarget(target);
				started = true;
			}
			float d = a.getDuration();
			boolean ends = time >= start + d;
			a.update(ends || d <= 0 ? 1 : (time - start) / d);
			if (!ends)
				break;
			start += d;
			current++;
			started = false;
		}
	}
}
