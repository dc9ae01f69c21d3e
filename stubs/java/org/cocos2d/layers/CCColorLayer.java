// Stands in for the cocos2d-android engine, which no registry serves: a layer filled with a
// colour (kept, not drawn).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	protected ccColor4B color;

	public CCColorLayer(ccColor4B color) {
		this.color = color;
	}
}
