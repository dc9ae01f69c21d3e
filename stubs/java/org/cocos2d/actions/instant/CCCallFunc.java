// Stands in for the cocos2d-android engine, which no registry serves: calls a public no-argument
// method of an object, once, when it runs.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object receiver;
	private final Method method;
	private boolean called;

	protected CCCallFunc(Object receiver, String name, Class<?>... params) {
		super(0);
		this.receiver = receiver;
		try {
			method = receiver.getClass().getMethod(name, params);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no public method " + name + " in " + receiver.getClass().getName());
		}
		method.setAccessible(true);
	}

	public static CCCallFunc action(Object receiver, String name) {
		return new CCCallFunc(receiver, name);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		called = false;
	}

	@Override
	public void update(float t) {
		if (called)
			return;
		called = true;
		execute();
	}

	protected void execute() {
		call();
	}

	protected void call(Object... args) {
		CCNode.invoke(method, receiver, args);
	}
}
