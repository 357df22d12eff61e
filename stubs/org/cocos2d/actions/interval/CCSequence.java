// Stand-in for the 2D engine: runs its actions one after another; the first starts on the first frame.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	private final CCFiniteTimeAction[] actions;
	private int index;

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	public static CCSequence sequence(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	public static CCSequence sequence(List<CCFiniteTimeAction> actions) {
		return new CCSequence(actions.toArray(new CCFiniteTimeAction[0]));
	}

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(0);
		this.actions = actions.clone();
		for (CCFiniteTimeAction a : this.actions) {
			duration += a.getDuration();
		}
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		index = -1;
	}

	@Override
	public boolean isDone() {
		return index >= actions.length;
	}

	@Override
	public float step(float dt) {
		if (index < 0) {
			index = 0;
			if (actions.length > 0) {
				actions[0].startWithTarget(target);
			}
		}
		while (index < actions.length) {
			CCFiniteTimeAction a = actions[index];
			dt = a.step(dt);
			if (!a.isDone()) {
				return 0;
			}
			a.stop();
			index++;
			if (index < actions.length) {
				actions[index].startWithTarget(target);
			}
		}
		return dt;
	}

	@Override
	public void stop() {
		if (index >= 0 && index < actions.length) {
			actions[index].stop();
		}
	}
}
