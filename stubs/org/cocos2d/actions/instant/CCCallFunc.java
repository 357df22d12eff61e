// Stand-in for the 2D engine: calls a public no-argument method of an object, found by name.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCInstantAction {
	protected final Object targetCallback;
	protected final String selector;

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	protected CCCallFunc(Object target, String selector) {
		targetCallback = target;
		this.selector = selector;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		execute();
	}

	protected void execute() {
		invoke(new Class<?>[0]);
	}

	/** Calls the method named by the selector with the given parameter types and arguments. */
	protected void invoke(Class<?>[] types, Object... args) {
		try {
			Method m = targetCallback.getClass().getMethod(selector, types);
			// a public method of a class that is not itself public (an anonymous one, say)
			m.setAccessible(true);
			m.invoke(targetCallback, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("callback " + selector + " failed", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("no public callback " + selector + " on " + targetCallback.getClass().getName(), e);
		}
	}
}
