// Stands in for the cocos2d-android engine, which no registry serves: a 2D size.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	private CGSize(float w, float h) {
		width = w;
		height = h;
	}

	public static CGSize make(float w, float h) {
		return new CGSize(w, h);
	}

	public static CGSize zero() {
		return new CGSize(0, 0);
	}

	@Override
	public String toString() {
		return "(" + width + " x " + height + ")";
	}
}
