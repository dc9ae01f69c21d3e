// Stands in for the cocos2d-android engine, which no registry serves: a particle emitter that
// emits nothing; it finishes after its duration and then removes itself if told to.
package org.cocos2d.particlesystem;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class CCParticleSystem extends CCNode {
	protected final float duration;
	protected CCTexture2D texture;
	protected boolean autoRemoveOnFinish;
	protected float speed;
	protected CGPoint source = CGPoint.zero();
	private float elapsed;

	private final UpdateCallback life = new UpdateCallback() {
		public void update(float d) {
			elapsed += d;
			if (elapsed < duration - 1e-4f)
				return;
			unschedule(this);
			if (autoRemoveOnFinish)
				removeFromParentAndCleanup(true);
		}
	};

	protected CCParticleSystem(float duration) {
		this.duration = duration;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		schedule(life);
	}

	public void setTexture(CCTexture2D t) {
		texture = t;
	}

	public void setAutoRemoveOnFinish(boolean b) {
		autoRemoveOnFinish = b;
	}

	public void setSpeed(float s) {
		speed = s;
	}

	public CGPoint getSource() {
		return CGPoint.make(source.x, source.y);
	}
}
