// Stands in for the cocos2d-android engine, which no registry serves: the director that runs one
// scene at a time. Its frame loop runs on the main looper: each frame swaps in a pending scene,
// runs the running nodes' schedules and actions, then visits the scene (which draws nothing).
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** A GL10 whose calls do nothing and answer 0, false or null. */
	public static GL10 gl = (GL10) Proxy.newProxyInstance(CCDirector.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					if (m.getDeclaringClass() == Object.class) {
						if (m.getName().equals("equals"))
							return proxy == args[0];
						if (m.getName().equals("hashCode"))
							return System.identityHashCode(proxy);
						return "GL10 (does nothing)";
					}
					Class<?> type = m.getReturnType();
					return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
				}
			});

	private static CCDirector sharedDirector;

	private Activity activity;
	private View view;
	private Handler handler;
	private CCScene runningScene, nextScene;
	private boolean paused, looping;
	private double interval = 1 / 60.0;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!looping)
				return;
			handler.postDelayed(this, delayMillis());
			drawScene((float) interval);
		}
	};

	private CCDirector() {
	}

	public static CCDirector sharedDirector() {
		if (sharedDirector == null)
			sharedDirector = new CCDirector();
		return sharedDirector;
	}

	/** Attaches to the view and its activity, and starts clean: no scene, no loop, not paused. */
	public void attachInView(View v) {
		stopLoop();
		view = v;
		Context c = v.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper)
			c = ((ContextWrapper) c).getBaseContext();
		activity = c instanceof Activity ? (Activity) c : null;
		handler = new Handler(Looper.getMainLooper());
		runningScene = null;
		nextScene = null;
		paused = false;
		interval = 1 / 60.0;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setAnimationInterval(double seconds) {
		interval = seconds;
		if (looping)
			startLoop();
	}

	/** Enters the scene at once when none runs yet; otherwise it replaces the running one. */
	public void runWithScene(CCScene scene) {
		if (runningScene != null) {
			replaceScene(scene);
			return;
		}
		runningScene = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
		if (!paused)
			startLoop();
	}

	/** Takes effect at the next frame. */
	public void replaceScene(CCScene scene) {
		if (runningScene == null)
			runWithScene(scene);
		else
			nextScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		paused = true;
		stopLoop();
	}

	public void resume() {
		paused = false;
		if (runningScene != null)
			startLoop();
	}

	/** Exits the running scene and stops the frame loop. */
	public void end() {
		stopLoop();
		CCScene scene = runningScene;
		runningScene = null;
		nextScene = null;
		if (scene != null) {
			scene.onExit();
			scene.cleanup();
		}
	}

	public CGSize winSize() {
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0)
			return CGSize.make(view.getWidth(), view.getHeight());
		if (activity == null)
			return CGSize.zero();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	/** From the view's coordinates (y down) to the GL ones (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float h = view != null && view.getHeight() > 0 ? view.getHeight() : winSize().height;
		return CGPoint.make(p.x, h - p.y);
	}

	public float getContentScaleFactor() {
		return 1;
	}

	private long delayMillis() {
		return Math.max(1, (long) (interval * 1000));
	}

	private void startLoop() {
		if (handler == null)
			return;
		handler.removeCallbacks(frame);
		looping = true;
		handler.postDelayed(frame, delayMillis());
	}

	private void stopLoop() {
		looping = false;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	private void drawScene(float dt) {
		if (nextScene != null) {
			CCScene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			if (old != null) {
				old.onExit();
				old.cleanup();
			}
			runningScene.onEnter();
			runningScene.onEnterTransitionDidFinish();
		}
		if (runningScene == null)
			return;
		List<CCNode> nodes = new ArrayList<CCNode>();
		((CCNode) runningScene).collect(nodes);
		for (CCNode n : nodes)
			if (n.isRunning())
				n.runSchedules(dt);
		for (CCNode n : nodes)
			if (n.isRunning())
				n.stepActions(dt);
		if (runningScene != null)
			runningScene.visit(gl);
	}

	/** Hands a touch of the view to each running touch-enabled layer, front-most first. */
	public void onTouchEvent(MotionEvent event) {
		if (runningScene == null)
			return;
		List<CCNode> nodes = new ArrayList<CCNode>();
		((CCNode) runningScene).collect(nodes);
		List<CCLayer> layers = new ArrayList<CCLayer>();
		for (int i = nodes.size() - 1; i >= 0; i--)
			if (nodes.get(i) instanceof CCLayer && ((CCLayer) nodes.get(i)).isTouchEnabled())
				layers.add((CCLayer) nodes.get(i));
		for (CCLayer layer : layers) {
			if (!layer.isRunning() || !layer.isTouchEnabled())
				continue;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				layer.ccTouchesEnded(event);
				break;
			default:
				break;
			}
		}
	}
}
