/*
 * Static helpers shared by the game. The _getX and _getY helpers scale 480x320 design coordinates
 * by _scaleX and _scaleY, and the setScale helpers apply those factors to nodes. Other helpers
 * build asset paths under image/ and font/, convert between physics metres and pixels at 32 pixels
 * per metre, and open the leaderboard activity through g_Context. The scale fields default to 1
 * and g_Context to null, so they must be set before these helpers give real results.
 */
package com.valleto.penguinwings;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.math.Vector2;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class G {

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	public static CGPoint toPixel(Vector2 value) {
		// The value is scaled first and then multiplied by 32, so (2,1) at scale 1 becomes
		// (64,32).
		return CGPoint.ccpMult(	CGPoint.ccp(_getX(value.x), _getY(value.y)),PTM_RATIO);
	}

	public static Vector2 toMetor(CGPoint point) {
		// This is the inverse of toPixel for non-zero scales: (64,32) at scale 1 gives back (2,1).
		return new Vector2(point.x / (PTM_RATIO) / _scaleX, point.y / (PTM_RATIO) / _scaleY);
	}

	private static final String _imgDirPath = "image/";
	private static final String _fntDirPath = "font/";
	public final static float PTM_RATIO = 32.0f;
	/**
	 * This is the design resolution; the point (240,160) used by the layers is its centre.
	 */
	public final static float DEFAULT_W = 480.0f;
	public final static float DEFAULT_H = 320.0f;
	public static Activity g_Context;

	public static final float POINT_Y = 15;

	static public final int COLOR_NONE = 0;
	static public final int COLOR_RED = 1;
	static public final int COLOR_YELLOW = 2;
	static public final int COLOR_BLUE = 3;
	static public final int COLOR_GREEN = 4;
	static public final int COLOR_PINK = 5;

	public static final int GAME_QUICK = 0;
	public static final int MAX_GAMETYPE = 3;
	public static final int GAME_TIME = 1;
	public static final int GAME_SPEED = 2;

	public static final int CRASH_NO = -1;
	public static final int CRASH_LEFT = 0;
	public static final int CRASH_RIGHT = 1;
	public static final int CRASH_TOP = 2;
	public static final int CRASH_BOTTOM = 3;
	public static final int CRASH_YES = 4;
	static public final int COIN_KIND = 5;
	static public final int MAX_COINCOUNT = 50;

	public static float WIN_W;
	public static float WIN_H;
	public static float _scaleY = 1.0f;
	public static float _scaleX = 1.0f;

	public static boolean isPad = true;

	private static String _facebookName;
	private static boolean _posting;
	private static boolean isLogging;
	private static int m_nTopScore;

	public static float _getX(float x) {
		return _scaleX * x;
	}

	public static float _getY(float y) {
		return _scaleY * y;
	}

	public static String _getImg(String _value) {
		// Passing "clouds" gives "image/clouds.png", so callers must not include the extension.
		return String.format("%s%s.png", _imgDirPath, _value);
	}

	public static String _getFont(String _value) {
		// Unlike images, no extension is added, so passing "shadowFont.fnt" gives
		// "font/shadowFont.fnt".
		return String.format("%s%s", _fntDirPath, _value);
	}

	public static void setScale(CCNode node) {
		node.setScaleX(_scaleX);
		node.setScaleY(_scaleY);
	}

	public static void setScale(CCNode node, float fScaleFactor) {
		node.setScaleX(_scaleX * fScaleFactor);
		node.setScaleY(_scaleY * fScaleFactor);
	}

	public static void setScale(CCNode node, float fScaleFactor, boolean bSmall) {
		// When bSmall is true the smaller factor is used, otherwise the larger, which gives a
		// uniform scale that keeps aspect ratio; factors of 1.5 and 2.0 give 1.5 or 2.0.
		float _scale = (bSmall) ? (_scaleX < _scaleY) ? _scaleX : _scaleY
				: (_scaleX > _scaleY) ? _scaleX : _scaleY;
		node.setScale(_scale * fScaleFactor);
	}

	public static void setScale(CCNode node, boolean bSmall) {
		float _scale = (bSmall) ? (_scaleX < _scaleY) ? _scaleX : _scaleY
				: (_scaleX > _scaleY) ? _scaleX : _scaleY;
		node.setScale(_scale);
	}
	
	public static void openLeaderboard(){
		// g_Context must be set first, or this throws a NullPointerException.
		g_Context.startActivity(new Intent(g_Context,LeaderboardsScreenActivity.class));
	}
	
}
