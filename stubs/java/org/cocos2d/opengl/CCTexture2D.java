// Stands in for the cocos2d-android engine, which no registry serves: a texture, known by its
// asset path and its size in pixels; nothing is uploaded.
package org.cocos2d.opengl;

public class CCTexture2D {
	private final String name;
	private final int width, height;

	public CCTexture2D(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public void setTexParameters(int minFilter, int magFilter, int wrapS, int wrapT) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
