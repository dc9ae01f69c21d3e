// Stands in for the cocos2d-android engine, which no registry serves: a one-second burst.
package org.cocos2d.particlesystem;

public class CCParticleExplosion extends CCParticleSystem {
	private CCParticleExplosion() {
		super(1);
	}

	public static CCParticleExplosion node() {
		return new CCParticleExplosion();
	}
}
