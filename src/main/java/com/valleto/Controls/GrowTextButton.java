package com.valleto.Controls;

import com.valleto.penguinwings.G;

import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGSize;

/**
 * A GrowButton with a label in the shadow font over its image. bSmall is G.setScale's: the label
 * takes the smaller axis scale when true, the larger when false.
 */
public class GrowTextButton extends GrowButton {

	CCBitmapFontAtlas label;

	public static GrowTextButton button(String text, String image, String selectedImage, Object target,
			String selector, boolean bSmall) {
		return new GrowTextButton(text, image, selectedImage, target, selector, bSmall);
	}

	protected GrowTextButton(String text, String image, String selectedImage, Object target, String selector,
			boolean bSmall) {
		super(image, selectedImage, target, selector);
		label = CCBitmapFontAtlas.bitmapFontAtlas(text, G._getFont("shadowFont.fnt"));
		G.setScale(label, bSmall);
		CGSize size = getContentSize();
		label.setPosition(size.width / 2, size.height / 2);
		addChild(label);
	}

	public void setString(String text) {
		label.setString(text);
	}
}
