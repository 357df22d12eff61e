/*
 * Builds a ranking list panel and fills it from a server answer. createSelf makes the panel
 * sprite, its column heads and a table view whose touch and scrolling start locked. createSelf
 * must come first, because updateRows uses the table. updateUserListView turns the JSON into
 * entries on the calling thread and posts updateRows through the activity. updateRows rebuilds the
 * row nodes, reloads the table and sets the offset. The data source reads the rows list, and the
 * offset lives in inTvContainerPos, one object that the getter shares and updateRows changes in
 * place.
 */
package com.vellavel.game.layer.object;

import android.graphics.Typeface;

import com.vellavel.game.activity.base.CCBaseActivity;
import com.vellavel.game.layer.base.CCGameLayer;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking list of the store's top tab: a row of rank, nickname and score for each user of the
 * server's answer, the user's own row in its own colour (added at the end when it is not in the list).
 */
public class CCUserListPanel extends CCNode {

	/** The panel that is shown and flipped with the tab */
	private CCSprite panel;
	/** The list of users */
	private CCTableView tableView;
	/** The list's container offset to restore when the tab comes back */
	private CGPoint inTvContainerPos = CGPoint.zero();

	private CGSize visibleSize = CGSize.make(360, 280);
	private CGSize cellSize = CGSize.make(360, 40);
	/** One row node for each cell */
	private List<CCNode> rows = new ArrayList<CCNode>();

	/** A panel for the layer that holds it */
	public static CCUserListPanel ccPanel(CCGameLayer layer) {
		return new CCUserListPanel();
	}

	protected CCUserListPanel() {
	}

	public void createSelf() {
		panel = CCSprite.sprite("UI/UserListPanel_Box.png");
		panel.setAnchorPoint(0.5f, 0.5f);
		panel.setPosition(180, 160);
		addChild(panel);
		// The column heads above the list
		panel.addChild(rowLabel("名次", 20, 290));
		panel.addChild(rowLabel("昵称", 90, 290));
		panel.addChild(rowLabel("积分", 260, 290));

		tableView = CCTableView.view(getDataSource(), visibleSize);
		tableView.setAnchorPoint(0, 0);
		tableView.setPosition(0, 0);
		tableView.direction = 2;
		tableView.setVerticalFillOrder(1);
		tableView.reloadData();
		// The store turns touch and scrolling on when the tab shows the list.
		tableView.setIsTouchEnabled(false);
		tableView.setIsScrollLock(true);
		panel.addChild(tableView);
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

	/** Fills the list from the ranking answer of the server; the nodes change on the main thread. */
	public void updateUserListView(JSONObject jObject) {
		final List<Object[]> entries = new ArrayList<Object[]>();
		// A missing "list" or "self" gives null here; the loop condition and the check below then
		// skip it.
		JSONArray list = jObject.optJSONArray("list");
		JSONObject self = jObject.optJSONObject("self");
		int selfId = self != null ? self.optInt("id", -1) : -1;
		boolean selfListed = false;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject user = list.optJSONObject(i);
			if (user != null) {
				// A listed user whose id equals the self id becomes the user's own row and is not
				// appended again below.
				boolean isSelf = user.optInt("id", -1) == selfId;
				selfListed |= isSelf;
				entries.add(entry(user, isSelf));
			}
		}
		// Example: a ten-user list that does not include the user gives 11 entries, the last of
		// them the user's own row.
		if (self != null && !selfListed) {
			entries.add(entry(self, true));
		}
		CCBaseActivity app = (CCBaseActivity) CCDirector.theApp;
		app.activateCallBackToMsg(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				try {
					updateRows(entries);
				} catch (Exception e) {
					CCGameLog.printStackTrace(e);
				}
			}
		});
	}

	/** {rank, nickname, score, is the user's own} */
	private Object[] entry(JSONObject user, boolean isSelf) {
		// Missing fields fall back to "-" for the rank, a blank for the nickname and "0" for the
		// score.
		return new Object[]{ user.optString("rank", "-"), user.optString("nickname", " "), user.optString("score", "0"), isSelf };
	}

	private void updateRows(List<Object[]> entries) {
		// The rows are rebuilt from scratch for every answer, so rows from an earlier answer are
		// dropped.
		rows.clear();
		for (Object[] entry : entries) {
			CCSprite row = CCSprite.sprite((Boolean) entry[3] ? "UI/UserListPanel_Row_Self.png" : "UI/UserListPanel_Row.png");
			row.setAnchorPoint(0, 0);
			// The row sits at 5, 2 inside its 360x40 cell.
			row.setPosition(5, 2);
			if ((Boolean) entry[3]) {
				row.setName("selfRow");
			}
			row.addChild(rowLabel((String) entry[0], 15, 8));
			row.addChild(rowLabel((String) entry[1], 85, 8));
			row.addChild(rowLabel((String) entry[2], 255, 8));
			rows.add(row);
		}
		// The table is reloaded only after the list is complete, so every cell it asks for has a
		// row.
		tableView.reloadData();
		// The first row at the top of the view
		inTvContainerPos.set(0, visibleSize.height - rows.size() * cellSize.height);
		tableView.setContentOffset(inTvContainerPos);
	}

	private CCLabel rowLabel(String text, float x, float y) {
		CCLabel label = CCLabel.makeLabel(text, "", 18, Typeface.MONOSPACE.getStyle());
		label.setAnchorPoint(0, 0);
		label.setPosition(x, y);
		return label;
	}

	private CCTableViewDataSource getDataSource() {
		return new CCTableViewDataSource() {
			@Override
			public CCTableViewCell tableCellAtIndex(CCTableView table, int idx) {
				// A reused cell still holds its old row, so it is emptied before the row for idx
				// is added.
				CCTableViewCell cell = table.dequeueCell();
				if (cell == null) {
					cell = new CCTableViewCell();
				}
				cell.removeAllChildren(true);
				cell.addChild(rows.get(idx));
				return cell;
			}
			@Override
			public int numberOfCellsInTableView(CCTableView table) {
				// The cell count follows rows, which stays empty until the first answer arrives.
				return rows.size();
			}
			@Override
			public CGSize cellSizeForTable(CCTableView table) {
				return cellSize;
			}
		};
	}
}
