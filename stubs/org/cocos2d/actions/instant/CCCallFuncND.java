// Stand-in for the 2D engine: calls a public method of an object, found by name, that takes one Object (the data).
package org.cocos2d.actions.instant;

public class CCCallFuncND extends CCCallFunc {
	private final Object data;

	public static CCCallFuncND action(Object target, String selector, Object data) {
		return new CCCallFuncND(target, selector, data);
	}

	protected CCCallFuncND(Object target, String selector, Object data) {
		super(target, selector);
		this.data = data;
	}

	@Override
	protected void execute() {
		invoke(new Class<?>[] { Object.class }, data);
	}
}
