/*
 * Owns a shared pool of 80 coins and runs their life cycle: generateCoins assigns types,
 * setCoinPosition places each coin by index, canEat and magnetAction test coins against the
 * character's position, and draw renders them. Eaten coins are switched to COIN_NONE rather than
 * removed, so the pool keeps its size and indices stay valid. Eaten counts live here and are
 * zeroed by reset.
 */
package com.valleto.Engine;

import com.valleto.penguinwings.G;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;

public class CoinManager {
	
	public static final int MAX_COINCOUNT = 80;

	public int eattedCoinCount;
	int eattedSpeedCoinCount;
	int eattedBigCoinCount;
	
	List<Coin> coinArray;
	
	static CoinManager _sharedCoinManager = null;
	public static CoinManager sharedCoinManager()
	{
		if (_sharedCoinManager == null)
			_sharedCoinManager = new CoinManager();
		return _sharedCoinManager;
	}
	
	public static void releaseCoinManager()
	{
		// The next sharedCoinManager call then builds a fresh pool.
		if (_sharedCoinManager != null)
			_sharedCoinManager = null;
	}

	public CoinManager()
	{
		coinArray = new ArrayList<Coin>(MAX_COINCOUNT);
		for (int i=0; i < MAX_COINCOUNT; i++) coinArray.add(new Coin());
		reset();
	}

	public void reset()
	{
		eattedCoinCount = 0;
		eattedSpeedCoinCount = 0;
		eattedBigCoinCount = 0;
	}

	public void generateCoins()
	{
		for (Coin coin : coinArray)
			coin.setCoinType(Coin.COIN_GOLD);

		// Each index range stays within 0–79; the ranges overlap, so a later special type can
		// replace an earlier one, and the magnet, set last, always survives.
		int nSpeedPos = MathLib.random(10, 40);
		int nTombPos  = MathLib.random(20, 50);

		int nTimePos  = MathLib.random(30, 60);

		int nBigPos = MathLib.random(35, 65);
		int n2XPos = MathLib.random(50, 79);
		int nMagnetPos = MathLib.random(15, 65);

		coinArray.get(nSpeedPos).setCoinType(Coin.COIN_SPEED);
		// One chance in two for a dead coin and for a big coin; time and 2x gold get one in four.
		if (MathLib.random(0, 1) == 0)
			coinArray.get(nTombPos).setCoinType(Coin.COIN_DEAD);
		if (MathLib.random(0, 3) == 0)
			coinArray.get(nTimePos).setCoinType(Coin.COIN_TIME);

		if (MathLib.random(0, 1) == 0)
			coinArray.get(nBigPos).setCoinType(Coin.COIN_BIG);

		if (MathLib.random(0, 3)==0)
			coinArray.get(n2XPos).setCoinType(Coin.COIN_GOLD2X);

		coinArray.get(nMagnetPos).setCoinType(Coin.COIN_MAGNET);
	}

	public void setCoinPosition(int nCoinID, float x, float y)
	{
		// Out-of-range ids are dropped without effect.
		if (nCoinID < 0 || nCoinID >= MAX_COINCOUNT) return;
		Coin coin = coinArray.get(nCoinID);

		coin.x = x;
		coin.setY(y);
	}

	// Eats the first coin touching the given point and returns its type, or COIN_NONE.
	public int canEat(CGPoint charPos)
	{
		for (Coin coin : coinArray)
		{
			if (coin.mCoinType != Coin.COIN_NONE)
	        {
				// Radius 10 for both character and coin; only the first hit in pool order is eaten
				// per call.
				int res = CrashDetectUtils.DetectCircleAndCircle(charPos, 10, CGPoint.make(coin.x, coin.y), 10);

				if (res == G.CRASH_YES)
				{
					int type = coin.mCoinType;
					coin.setCoinType(Coin.COIN_NONE);

					if (type == Coin.COIN_GOLD)
						eattedCoinCount++;
					if (type == Coin.COIN_SPEED)
						eattedSpeedCoinCount++;

					if (type == Coin.COIN_BIG)
						eattedBigCoinCount++;

					return type;
				}
	        }
		}
		return Coin.COIN_NONE;
	}

	void magnetAction(CGPoint charPos)
	{
		for (Coin coin : coinArray)
		{
			if (coin.mCoinType != Coin.COIN_NONE &&
				coin.mCoinType != Coin.COIN_DEAD)
			{
		        // Coins inside the wider 100 and 18 radius pair are pulled a quarter of the
		        // remaining distance per call, e.g. a coin at x 0 with the character at 40 moves
		        // to 10, then 17.5.
		        int res = CrashDetectUtils.DetectCircleAndCircle(charPos, 100, CGPoint.make(coin.x, coin.y), 18);

		        if (res == G.CRASH_YES)
		        {
		        	float fNextX = coin.x + (charPos.x - coin.x) / 4;
		        	float fNextY = coin.y + (charPos.y - coin.y) / 4;

		        	coin.x = fNextX;
		        	coin.y = fNextY;
		        }
			}
		}
	}
	
	public void draw(GL10 gl)
	{
		for (Coin coin : coinArray)
			coin.draw(gl);
	}
	
	@Override
	protected void finalize() throws Throwable {
		for (Coin coin: coinArray)
			coin.destroy();
        coinArray.clear();
        coinArray = null;
        System.gc();
        
		super.finalize();
	}
}
