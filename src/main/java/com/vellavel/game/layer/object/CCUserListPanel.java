package com.vellavel.game.layer.object;

import com.vellavel.game.layer.base.CCGameLayer;

import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

/**
 * The ranking list of the store's top tab.
 */
public class CCUserListPanel extends CCNode {

	/** The layer that holds the panel */
	private CCGameLayer layerParent_;
	/** The panel that is shown and flipped with the tab */
	private CCSprite panel;
	/** The list of users */
	private CCTableView tableView;
	/** The list's container offset to restore when the tab comes back */
	private CGPoint inTvContainerPos = CGPoint.zero();

	public static CCUserListPanel ccPanel(CCGameLayer layer) {
		return new CCUserListPanel(layer);
	}

	protected CCUserListPanel(CCGameLayer layer) {
		layerParent_ = layer;
	}

	public void createSelf() {
	}

	public CCSprite getPanel() {
		return panel;
	}

	public CCTableView getTableView() {
		return tableView;
	}

	public CGPoint getInTvContainerPos() {
		return inTvContainerPos;
	}

	/** Fills the list from the ranking answer of the server. */
	public void updateUserListView(JSONObject jObject) {
	}
}
