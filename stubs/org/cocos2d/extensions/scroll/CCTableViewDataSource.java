// Stand-in for the 2D engine: gives a table view its cells.
package org.cocos2d.extensions.scroll;

import org.cocos2d.types.CGSize;

public interface CCTableViewDataSource {
	CCTableViewCell tableCellAtIndex(CCTableView table, int idx);

	int numberOfCellsInTableView(CCTableView table);

	CGSize cellSizeForTable(CCTableView table);
}
