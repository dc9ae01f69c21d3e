// Stands in for the cocos2d-android engine, which no registry serves: the scene-graph node with
// children, transform, schedules and actions. It draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<Timer> timers = new ArrayList<Timer>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private CCNode parent;
	private int zOrder;
	private int tag = -1;
	private boolean running;

	protected CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.zero();
	protected float scaleX = 1, scaleY = 1, rotation;
	protected boolean visible = true;

	/** A scheduled callback: it fires once the accumulated time reaches the interval. */
	private static final class Timer {
		final Object key;
		final UpdateCallback callback;
		float interval, elapsed;

		Timer(Object key, UpdateCallback callback, float interval) {
			this.key = key;
			this.callback = callback;
			this.interval = interval;
		}
	}

	// ---- children

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CCNode child, int z, int tag) {
		if (child.parent != null)
			throw new IllegalStateException("child already added");
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
		if (running)
			child.onEnter();
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		children.remove(child);
		child.parent = null;
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public void removeSelf() {
		removeFromParentAndCleanup(true);
	}

	/** Stops the actions and schedules of this node and of its children. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		for (CCNode c : new ArrayList<CCNode>(children))
			c.cleanup();
	}

	/** A copy, in draw order: z, then insertion. */
	public List<CCNode> getChildren() {
		return new ArrayList<CCNode>(children);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children)
			if (c.tag == tag)
				return c;
		return null;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public CCNode getParent() {
		return parent;
	}

	// ---- transform

	public void setPosition(CGPoint p) {
		position = CGPoint.make(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint = CGPoint.make(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.make(x, y);
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.make(anchorPoint.x, anchorPoint.y);
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setContentSize(CGSize s) {
		contentSize = CGSize.make(s.width, s.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	/** A point of this node's space in its parent's: position + scale * (p - anchor * size). */
	private CGPoint toParent(CGPoint p) {
		// Rotation is not applied here, unlike cocos2d, whose node-to-parent transform also turns
		// the point by the node's rotation; a rotated node therefore converts as if it were not
		// rotated.
		return CGPoint.make(position.x + scaleX * (p.x - anchorPoint.x * contentSize.width),
				position.y + scaleY * (p.y - anchorPoint.y * contentSize.height));
	}

	public CGPoint convertToWorldSpace(float x, float y) {
		CGPoint p = CGPoint.make(x, y);
		for (CCNode n = this; n != null; n = n.parent)
			p = n.toParent(p);
		return p;
	}

	public CGPoint convertToNodeSpace(float x, float y) {
		List<CCNode> chain = new ArrayList<CCNode>();
		for (CCNode n = this; n != null; n = n.parent)
			chain.add(0, n);
		CGPoint p = CGPoint.make(x, y);
		// Rotation is not undone here either, unlike cocos2d's parent-to-node transform, so this
		// inverts only position, scale and anchor.
		for (CCNode n : chain)
			p = CGPoint.make((p.x - n.position.x) / n.scaleX + n.anchorPoint.x * n.contentSize.width,
					(p.y - n.position.y) / n.scaleY + n.anchorPoint.y * n.contentSize.height);
		return p;
	}

	// ---- life cycle

	public void onEnter() {
		running = true;
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this && !c.running)
				c.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this)
				c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		for (CCNode c : new ArrayList<CCNode>(children))
			if (c.parent == this && c.running)
				c.onExit();
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	// ---- schedules

	/** Calls the public method name(float) of this node every frame while it runs. */
	public void schedule(String name) {
		schedule(name, 0);
	}

	public void schedule(String name, float interval) {
		final Method m;
		try {
			m = getClass().getMethod(name, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no public method " + name + "(float) in " + getClass().getName());
		}
		m.setAccessible(true);
		addTimer(name, new UpdateCallback() {
			public void update(float d) {
				invoke(m, CCNode.this, d);
			}
		}, interval);
	}

	public void schedule(UpdateCallback callback) {
		schedule(callback, 0);
	}

	public void schedule(UpdateCallback callback, float interval) {
		addTimer(callback, callback, interval);
	}

	public void scheduleUpdate() {
		schedule("update", 0);
	}

	public void unschedule(String name) {
		removeTimer(name);
	}

	public void unschedule(UpdateCallback callback) {
		removeTimer(callback);
	}

	public void unscheduleUpdate() {
		removeTimer("update");
	}

	private Timer findTimer(Object key) {
		for (Timer t : timers)
			if (t.key.equals(key))
				return t;
		return null;
	}

	private void addTimer(Object key, UpdateCallback callback, float interval) {
		Timer t = findTimer(key);
		if (t != null)
			t.interval = interval;
		else
			timers.add(new Timer(key, callback, interval));
	}

	private void removeTimer(Object key) {
		Timer t = findTimer(key);
		if (t != null)
			timers.remove(t);
	}

	/** One frame of this node's schedules; the director calls it for each running node. */
	void runSchedules(float dt) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!running || !timers.contains(t))
				continue;
			if (t.interval <= 0) {
				t.callback.update(dt);
				continue;
			}
			t.elapsed += dt;
			if (t.elapsed >= t.interval - 1e-4f) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				t.callback.update(elapsed);
			}
		}
	}

	/** Calls a method found by name, letting what it throws through. */
	public static void invoke(Method m, Object target, Object... args) {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- actions

	public CCAction runAction(CCAction action) {
		action.startWithTarget(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** One frame of this node's actions; a finished action is dropped. */
	void stepActions(float dt) {
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!running || !actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}

	// ---- drawing

	public void visit(GL10 gl) {
		if (!visible)
			return;
		// This draws the node before all of its children, unlike cocos2d, which visits children
		// with a negative z before the node's own draw and the rest after it.
		draw(gl);
		for (CCNode c : new ArrayList<CCNode>(children))
			c.visit(gl);
	}

	public void draw(GL10 gl) {
	}

	/** This node and its descendants in visit order. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode c : children)
			c.collect(out);
	}
}
