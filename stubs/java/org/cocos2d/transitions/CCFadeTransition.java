// Stands in for the cocos2d-android engine, which no registry serves: a fade through a colour to
// another scene (the colour is kept, not drawn).
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.ccColor3B;

public class CCFadeTransition extends CCTransitionScene {
	protected final ccColor3B color;

	private CCFadeTransition(float d, CCScene scene, ccColor3B color) {
		super(d, scene);
		this.color = color;
	}

	public static CCFadeTransition transition(float d, CCScene scene, ccColor3B color) {
		return new CCFadeTransition(d, scene, color);
	}
}
