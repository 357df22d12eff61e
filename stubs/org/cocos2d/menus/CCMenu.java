// Stand-in for the 2D engine: a touch layer that passes its touches to its menu items.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem;

	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items) {
			menu.addChild(item);
		}
		return menu;
	}

	protected CCMenu() {
		isTouchEnabled_ = true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = null;
		List<CCNode> children = getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			CCNode child = children.get(i);
			if (child instanceof CCMenuItem && CCMenuItem.ccTouchesBegan((CCMenuItem) child, event)) {
				selectedItem = (CCMenuItem) child;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return selectedItem != null && CCMenuItem.ccTouchesMoved(selectedItem, event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = selectedItem;
		selectedItem = null;
		return item != null && CCMenuItem.ccTouchesEnded(item, event);
	}
}
