/*
 * One pickup in the coin pool: an integer type selects which of seven preloaded sprites draw
 * renders at the coin's x, y, and COIN_NONE hides it. CoinManager sets the type, positions the
 * coin through setY, which adds random lifts for some types, and draws every coin each frame.
 */
package com.valleto.Engine;

import com.valleto.penguinwings.G;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.utils.javolution.MathLib;

public class Coin {

	public static final int COIN_NONE = 0;
	public static final int COIN_GOLD = 1;
	public static final int COIN_SPEED = 2;
	public static final int COIN_TIME = 3;
	public static final int COIN_DEAD = 4;

	public static final int COIN_BIG = 5;   // Big Coin
	public static final int COIN_GOLD2X = 6;// 2x Gold
	public static final int COIN_MAGNET = 7;// Magnet

	public static final int COIN_COUNT = 8;

	public int mCoinType;

	public float x, y;

	CCSprite mSprite1;
	CCSprite mSprite2;
	CCSprite mSprite3;
	CCSprite mSprite4;
	CCSprite mSprite5, mSprite6, mSprite7;

	float fzoom = 1;

	public Coin()
	{
		// Sprites render at 1.4 when G._scaleX exceeds 1 and at 0.7 otherwise.
		if (G._scaleX > 1)
			fzoom = 1.4f;
		else
			fzoom = 0.7f;

		mCoinType = COIN_NONE;

		mSprite1 = CCSprite.sprite(G._getImg("coin1"));
		mSprite2 = CCSprite.sprite(G._getImg("coin2"));
		mSprite3 = CCSprite.sprite(G._getImg("coin3"));
		mSprite4 = CCSprite.sprite(G._getImg("coin4"));

		mSprite5 = CCSprite.sprite(G._getImg("coin5"));
		mSprite6 = CCSprite.sprite(G._getImg("coin6"));
		mSprite7 = CCSprite.sprite(G._getImg("coin7"));

	}

	public void draw(GL10 gl)
	{
		CCSprite sp;
		switch (mCoinType)
		{
		case COIN_GOLD: sp = mSprite4; break;
		case COIN_TIME: sp = mSprite2; break;
		case COIN_SPEED: sp = mSprite3; break;
		case COIN_DEAD: sp = mSprite1; break;
		case COIN_BIG: sp = mSprite6; break;

		case COIN_GOLD2X: sp = mSprite5; break;
		case COIN_MAGNET: sp = mSprite7; break;

		// COIN_NONE and unknown types draw nothing, which is how eaten coins disappear.
		default:
			return;
		}

		sp.setScale(fzoom);
		sp.setPosition(x, y);
		sp.visit(gl);
	}

	// Detaches the sprites from any parent node they were added to.
	public void destroy()
	{
		mSprite1.removeSelf();
		mSprite2.removeSelf();
		mSprite3.removeSelf();
		mSprite4.removeSelf();

		mSprite4 = null;
		mSprite3 = null;
		mSprite2 = null;
		mSprite1 = null;
	}

	/**
	 * The random lifts are rolled again on every call.
	 */
	public void setY(float y)
	{
		this.y = y;

		if (mCoinType == COIN_DEAD)
		{
			// Raise dead coins by a random amount.
			this.y = this.y + MathLib.random(50, 110);
		}

		if (mCoinType == COIN_GOLD)
		{
			// Both bounds are inclusive, so about one gold coin in eight is lifted by 250.
			int rand = MathLib.random(0, 7);
			if (rand == 0) this.y += 250;
		}

	}

	/**
	 * setY reads the type, so a type set after positioning gets no lift.
	 */
	public void setCoinType(int type)
	{
		mCoinType = type;
	}
}
