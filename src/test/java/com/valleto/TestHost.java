package com.valleto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gp.BouncyPlane.R;
import com.valleto.penguinwings.AppSettings;
import com.valleto.penguinwings.G;
import com.valleto.penguinwings.penguinWings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the game in Robolectric the way a player does: launch, let frames run, tap the screen. */
public final class TestHost {

	private TestHost() {
	}

	private static Map<Field, Object> settingDefaults;

	/**
	 * AppSettings keeps its defaults in static fields, which the setters change and which outlive
	 * a test in Robolectric's class loader: each test starts from the first one's defaults.
	 */
	private static void restoreSettingDefaults() throws IllegalAccessException {
		boolean first = settingDefaults == null;
		if (first)
			settingDefaults = new HashMap<Field, Object>();
		for (Field field : AppSettings.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
				continue;
			field.setAccessible(true);
			if (first)
				settingDefaults.put(field, copy(field.get(null)));
			else
				field.set(null, copy(settingDefaults.get(field)));
		}
	}

	private static Object copy(Object value) {
		if (value instanceof int[])
			return ((int[]) value).clone();
		if (value instanceof boolean[])
			return ((boolean[]) value).clone();
		return value;
	}

	/** Starts the launcher activity; raw sounds get a media length so MediaPlayer can play them. */
	public static penguinWings launch() {
		try {
			restoreSettingDefaults();
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		return Robolectric.buildActivity(penguinWings.class).setup().get();
	}

	/** Launches and runs the loading screen through to the title screen. */
	public static penguinWings launchToTitle() {
		penguinWings activity = launch();
		frames(2);
		return activity;
	}

	public static void frames(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Touches the director's view at a point of the 480x320 design screen (y up). */
	public static void touch(penguinWings activity, int action, float x, float y) {
		View view = activity.findViewById(R.id.game_view);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, G._getX(x), G.WIN_H - G._getY(y), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap, then the frames of a fade (1 s) and one more. */
	public static void tap(penguinWings activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		frames(1.2);
	}

	public static CCNode screen() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** The first node of the given class in the running scene, depth first, or null. */
	public static <T> T find(Class<T> type) {
		return find(CCDirector.sharedDirector().getRunningScene(), type);
	}

	public static <T> T find(CCNode node, Class<T> type) {
		if (type.isInstance(node))
			return type.cast(node);
		for (CCNode child : node.getChildren()) {
			T found = find(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** What is on screen: the running scene's visible nodes, one a line, with images and texts. */
	public static String describe() {
		StringBuilder out = new StringBuilder();
		describe(CCDirector.sharedDirector().getRunningScene(), "", out);
		return out.toString();
	}

	private static void describe(CCNode node, String indent, StringBuilder out) {
		if (!node.getVisible())
			return;
		out.append(indent).append(node.getClass().getSimpleName());
		if (node instanceof CCBitmapFontAtlas)
			out.append(" \"").append(((CCBitmapFontAtlas) node).getString()).append('"');
		else if (node instanceof CCSprite)
			out.append(' ').append(((CCSprite) node).getTexture());
		out.append(String.format(" at (%.0f, %.0f)%n", node.getPosition().x, node.getPosition().y));
		for (CCNode child : node.getChildren())
			describe(child, indent + "  ", out);
	}
}
