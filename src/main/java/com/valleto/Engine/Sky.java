package com.valleto.Engine;

import com.valleto.penguinwings.G;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * The stage's background filling the screen, with the clouds over its upper part.
 */
public class Sky extends CCNode {

	static int backgroundId = 1;

	CCSprite background;
	Clouds clouds;

	public static void setBackgroundId(int id)
	{
		backgroundId = id;
	}

	public static Sky sky(int size)
	{
		return new Sky(size);
	}

	public Sky(int size)
	{
		background = CCSprite.sprite(G._getImg(String.format("sky%d", backgroundId)));
		background.setAnchorPoint(0, 0);
		background.setScaleX(G.WIN_W / background.getContentSize().width);
		background.setScaleY(G.WIN_H / background.getContentSize().height);
		addChild(background);

		clouds = Clouds.clouds(size);
		clouds.setPosition(0, G.WIN_H / 2);
		addChild(clouds);
	}

	public void setOffsetX(float offX)
	{
		clouds.setOffset(offX, 0);
	}

	/**
	 * Zooms the clouds; the background keeps filling the screen.
	 */
	@Override
	public void setScale(float s)
	{
		clouds.setScale(s);
	}
}
