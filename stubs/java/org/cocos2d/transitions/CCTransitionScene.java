// Stands in for the cocos2d-android engine, which no registry serves: a scene that, once entered,
// has the director replace it by the incoming scene after its duration. Nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
	protected final float duration;
	protected final CCScene inScene;
	private float elapsed;

	private final UpdateCallback finish = new UpdateCallback() {
		public void update(float d) {
			elapsed += d;
			if (elapsed < duration - 1e-4f)
				return;
			unschedule(this);
			if (CCDirector.sharedDirector().getRunningScene() == CCTransitionScene.this)
				CCDirector.sharedDirector().replaceScene(inScene);
		}
	};

	protected CCTransitionScene(float d, CCScene scene) {
		duration = d;
		inScene = scene;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		elapsed = 0;
		schedule(finish);
	}
}
