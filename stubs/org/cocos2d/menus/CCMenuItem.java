// Stand-in for the 2D engine: a button; a touch that begins and ends inside it calls the target's method named by the selector.
package org.cocos2d.menus;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenuItem extends CCNode {
	private final Object targetCallback;
	private final String selector;
	private boolean isEnabled = true;
	private boolean isSelected;
	private boolean safePressMode;
	private float safeResponseTime;
	private long lastActivateTime = Long.MIN_VALUE / 2;

	protected CCMenuItem(Object target, String selector) {
		targetCallback = target;
		this.selector = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	/** Calls target.selector(this item), unless disabled or, in safe press mode, within the safe time of the last call. */
	public void activate() {
		if (!isEnabled) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (safePressMode && now - lastActivateTime < safeResponseTime * 1000) {
			return;
		}
		lastActivateTime = now;
		if (targetCallback == null || selector == null) {
			return;
		}
		try {
			Method m = targetCallback.getClass().getMethod(selector, Object.class);
			// a public method of a class that is not itself public (an anonymous one, say)
			m.setAccessible(true);
			m.invoke(targetCallback, this);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("menu callback " + selector + " failed", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("no public method " + selector + "(Object) on " + targetCallback.getClass().getName(), e);
		}
	}

	public void selected() {
		isSelected = true;
	}

	public void unselected() {
		isSelected = false;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	/** In safe press mode a second activation within the safe response time is ignored. */
	public void setSafePressMode(boolean safe) {
		safePressMode = safe;
	}

	public void setSafeResponseTime(float seconds) {
		safeResponseTime = seconds;
	}

	/** Nothing is drawn. */
	public void setAnimPressMode(boolean anim) {
	}

	/** Nothing is drawn. */
	public void setAnimPressMode(boolean anim, float scale) {
	}

	/** No sound is played. */
	public void setPlaySoundEffect(int rawId) {
	}

	/** Whether the touch is on the item: it and all its parents visible, it enabled, the point in its box (in its parent's space). */
	static boolean hit(CCMenuItem item, MotionEvent event) {
		if (!item.isEnabled) {
			return false;
		}
		for (CCNode n = item; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		CGPoint p = CCDirector.sharedDirector().convertToGL(event.getX(), event.getY());
		if (item.getParent() != null) {
			p = item.getParent().convertToNodeSpace(p);
		}
		return CGRect.containsPoint(item.getBoundingBox(), p);
	}

	/** A touch begins: selects the item if the touch is on it. */
	public static boolean ccTouchesBegan(CCMenuItem item, MotionEvent event) {
		if (hit(item, event)) {
			item.selected();
			return true;
		}
		return false;
	}

	/** A touch moves: a selected item leaves the selection once the touch is off it. */
	public static boolean ccTouchesMoved(CCMenuItem item, MotionEvent event) {
		if (item.isSelected && !hit(item, event)) {
			item.unselected();
		}
		return item.isSelected;
	}

	/** A touch ends: a selected item with the touch still on it is activated. */
	public static boolean ccTouchesEnded(CCMenuItem item, MotionEvent event) {
		boolean activate = item.isSelected && hit(item, event);
		item.unselected();
		if (activate) {
			item.activate();
		}
		return activate;
	}
}
