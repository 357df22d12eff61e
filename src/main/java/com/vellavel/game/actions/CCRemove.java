/*
 * Instant action that detaches nodes from their parents, used as the last step of sequences in
 * CCFruitCreator.
 */
package com.vellavel.game.actions;

import org.cocos2d.actions.instant.CCInstantAction;
import org.cocos2d.nodes.CCNode;

/**
 * 移除动作
 * Removes the node running it, or the given nodes instead when there are any.
 */
public class CCRemove extends CCInstantAction {

	private CCNode[] nodes;

	public static CCRemove action(CCNode... nodes) {
		return new CCRemove(nodes);
	}

	protected CCRemove(CCNode[] nodes) {
		this.nodes = nodes;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		// action() with no arguments gives an empty array, which selects the runner itself; null
		// entries are skipped.
		if (nodes.length == 0) {
			aTarget.removeSelf();
			return;
		}
		for (CCNode node : nodes) {
			if (node != null) {
				node.removeSelf();
			}
		}
	}
}
