// Stands in for the cocos2d-android engine, which no registry serves: calls a public method
// name(Object) of an object with the node that runs the action.
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
	private CCCallFuncN(Object receiver, String name) {
		super(receiver, name, Object.class);
	}

	public static CCCallFuncN action(Object receiver, String name) {
		return new CCCallFuncN(receiver, name);
	}

	@Override
	protected void execute() {
		call(target);
	}
}
