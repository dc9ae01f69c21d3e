// Stands in for the cocos2d-android engine, which no registry serves: a scheduled callback.
package org.cocos2d.actions;

public interface UpdateCallback {
	void update(float d);
}
