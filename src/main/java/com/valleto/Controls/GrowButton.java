/*
 * Turns a press released over an image into a call on a target's method. The method is looked up
 * once when the button is built. After that the three touch callbacks share the tracking flag, so
 * a move or an end acts only on a touch that began inside a shown button. While the touch is held,
 * the button shows the grown selected sprite over the button, or the normal one when the touch
 * slides off.
 */
package com.valleto.Controls;

import android.view.MotionEvent;

import com.valleto.Managers.SoundManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Button showing an image. While pressed it shows the selected image grown a little; released
 * over itself it plays the button sound and calls the target's public selector(Object sender)
 * with itself. A hidden button, or one under a hidden parent, does not answer.
 */
public class GrowButton extends CCLayer {

	/**
	 * A 100-pixel image shows 110 pixels while pressed. It grows about its centre, where the
	 * constructor places it, while the hit area stays the normal image's size.
	 */
	static final float kGrowScale = 1.1f;

	CCSprite normalSprite;
	CCSprite selectedSprite;
	/**
	 * Receives the call; invocation is looked up on its class.
	 */
	Object mReciever;
	Method invocation;
	/**
	 * True from a began inside the button until that touch ends.
	 */
	boolean tracking;

	public static GrowButton button(String image, String selectedImage, Object target, String selector) {
		return new GrowButton(image, selectedImage, target, selector);
	}

	protected GrowButton(String image, String selectedImage, Object target, String selector) {
		normalSprite = CCSprite.sprite(image);
		selectedSprite = CCSprite.sprite(selectedImage);
		CGSize size = normalSprite.getContentSize();
		// The layer takes the normal image's size, so containsTouch tests against that rectangle
		// and not the grown one.
		setContentSize(size);
		// With the anchor at the middle, a caller's setPosition places the button's centre.
		setAnchorPoint(0.5f, 0.5f);
		normalSprite.setPosition(size.width / 2, size.height / 2);
		selectedSprite.setPosition(size.width / 2, size.height / 2);
		selectedSprite.setScale(kGrowScale);
		selectedSprite.setVisible(false);
		addChild(normalSprite);
		addChild(selectedSprite);

		mReciever = target;
		try {
			// getMethod finds only public methods whose single parameter is declared exactly
			// Object, inherited ones included. A failed lookup is printed and the constructor goes
			// on.
			invocation = target.getClass().getMethod(selector, Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		isTouchEnabled_ = true;
	}

	boolean isShown() {
		// Walks up through every parent, so hiding any ancestor hides the button too.
		for (CCNode node = this; node != null; node = node.getParent()) {
			if (!node.getVisible())
				return false;
		}
		return true;
	}

	// The touch is taken to screen space, then into this button's own space.
	boolean containsTouch(MotionEvent event) {
		// convertToGL turns the view's top-left origin into GL's bottom-left one: on a
		// 320-pixel-high view a touch at y 300 becomes y 20.
		CGPoint location = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(location.x, location.y);
		CGSize size = getContentSize();
		// The edges count as inside.
		return isShown() && local.x >= 0 && local.y >= 0 && local.x <= size.width && local.y <= size.height;
	}

	void setSelected(boolean selected) {
		normalSprite.setVisible(!selected);
		selectedSprite.setVisible(selected);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		tracking = containsTouch(event);
		setSelected(tracking);
		return tracking;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!tracking)
			return false;
		// Sliding off shows the normal image and sliding back shows the selected one; tracking
		// stays set, so a release back inside still fires.
		setSelected(containsTouch(event));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!tracking)
			return false;
		// Tracking and the image are reset before the hit test, so a release outside also leaves
		// the button unpressed.
		tracking = false;
		setSelected(false);
		if (!containsTouch(event))
			return false;
		// The sound plays before the target runs.
		SoundManager.sharedSoundManager().playEffect(SoundManager.kEButton, false);
		try {
			invocation.invoke(mReciever, this);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			// The target's own exception is rethrown unchecked, as the cause.
			throw new RuntimeException(e.getCause());
		}
		return true;
	}
}
