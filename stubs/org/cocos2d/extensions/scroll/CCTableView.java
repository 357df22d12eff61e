// Stand-in for the 2D engine: a scrollable list of cells from a data source; a tap that ends on a cell goes to the delegate.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCTableView extends CCLayer {
	/** Layout direction: 1 lays the cells out left to right, anything else top to bottom. */
	public int direction = 2;
	public CCTableViewDataSource dataSource;
	public CCTableViewDelegate tDelegate;

	private static final float TAP_SLOP = 10;

	private final CCLayer container = CCLayer.node();
	private final ArrayList<CCTableViewCell> cellsUsed = new ArrayList<CCTableViewCell>();
	private final ArrayList<CCTableViewCell> cellsFreed = new ArrayList<CCTableViewCell>();
	/** 1: the first cell at the top of the container; otherwise at the bottom. */
	private int verticalFillOrder;
	private boolean useSelfTouched;
	private boolean scrollLock;
	private MotionEvent motionEvent;
	private CGPoint touchStart;
	private CGPoint touchLast;
	private boolean touchMoved;

	/** A table view of the given visible size; touch is on. */
	public static CCTableView view(CCTableViewDataSource dataSource, CGSize size) {
		CCTableView view = new CCTableView();
		view.dataSource = dataSource;
		view.setContentSize(size);
		return view;
	}

	protected CCTableView() {
		container.setAnchorPoint(0, 0);
		container.setPosition(0, 0);
		addChild(container);
		isTouchEnabled_ = true;
	}

	/** When set, the view takes no touches from the dispatcher: its owner passes them on by hand. */
	public void setUseSelfTouched(boolean self) {
		useSelfTouched = self;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		if (!useSelfTouched) {
			super.registerWithTouchDispatcher();
		}
	}

	public void setVerticalFillOrder(int order) {
		verticalFillOrder = order;
	}

	public CCNode getContainer() {
		return container;
	}

	public void setContentOffset(CGPoint offset) {
		container.setPosition(offset);
	}

	public void setIsScrollLock(boolean lock) {
		scrollLock = lock;
	}

	/** The last touch event the view was given. */
	public MotionEvent getMotionEvent() {
		return motionEvent;
	}

	/** Asks the data source for every cell again; the cells in use become free for dequeueCell. */
	public void reloadData() {
		for (CCTableViewCell cell : cellsUsed) {
			container.removeChild(cell, true);
			cellsFreed.add(cell);
		}
		cellsUsed.clear();
		int n = dataSource.numberOfCellsInTableView(this);
		CGSize cs = dataSource.cellSizeForTable(this);
		boolean horizontal = direction == 1;
		container.setContentSize(horizontal ? n * cs.width : cs.width, horizontal ? cs.height : n * cs.height);
		// Every cell is built and placed at once, whereas the engine's table view builds only the
		// cells in sight as it scrolls.
		for (int i = 0; i < n; i++) {
			CCTableViewCell cell = dataSource.tableCellAtIndex(this, i);
			cellsFreed.remove(cell);
			cell.setAnchorPoint(0, 0);
			cell.setContentSize(cs);
			if (horizontal) {
				cell.setPosition(i * cs.width, 0);
			} else {
				cell.setPosition(0, (verticalFillOrder == 1 ? n - 1 - i : i) * cs.height);
			}
			if (cell.getParent() == null) {
				container.addChild(cell);
			}
			cellsUsed.add(cell);
		}
	}

	/** A free cell to reuse, or null. */
	public CCTableViewCell dequeueCell() {
		return cellsFreed.isEmpty() ? null : cellsFreed.remove(0);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		motionEvent = event;
		touchStart = null;
		if (!isTouchEnabled_ || !visibleInTree()) {
			return false;
		}
		CGPoint p = convertTouchToNodeSpace(event);
		if (!CGRect.containsPoint(CGRect.make(0, 0, getContentSizeRef().width, getContentSizeRef().height), p)) {
			return false;
		}
		touchStart = p;
		touchLast = p;
		touchMoved = false;
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		motionEvent = event;
		if (touchStart == null) {
			return false;
		}
		CGPoint p = convertTouchToNodeSpace(event);
		if (CGPoint.ccpDistance(p, touchStart) > TAP_SLOP) {
			touchMoved = true;
		}
		// The container follows the finger and is clamped to its bounds, with no bounce or
		// deceleration as in the engine's scroll view.
		if (!scrollLock) {
			CGSize view = getContentSizeRef();
			CGSize content = container.getContentSizeRef();
			CGPoint pos = container.getPosition();
			if (direction == 1) {
				float min = Math.min(0, view.width - content.width);
				container.setPosition(Math.max(min, Math.min(0, pos.x + p.x - touchLast.x)), pos.y);
			} else {
				float min = Math.min(0, view.height - content.height);
				container.setPosition(pos.x, Math.max(min, Math.min(0, pos.y + p.y - touchLast.y)));
			}
		}
		touchLast = p;
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		motionEvent = event;
		if (touchStart == null) {
			return false;
		}
		touchStart = null;
		CGPoint p = convertTouchToNodeSpace(event);
		if (touchMoved || !CGRect.containsPoint(CGRect.make(0, 0, getContentSizeRef().width, getContentSizeRef().height), p)) {
			return false;
		}
		CGPoint inContainer = container.convertTouchToNodeSpace(event);
		for (CCTableViewCell cell : new ArrayList<CCTableViewCell>(cellsUsed)) {
			if (CGRect.containsPoint(cell.getBoundingBox(), inContainer)) {
				if (tDelegate != null) {
					tDelegate.tableCellTouched(this, cell);
				}
				return true;
			}
		}
		return false;
	}

	private boolean visibleInTree() {
		for (CCNode n = this; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		return true;
	}
}
