// Stand-in for the 2D engine: a cell of a table view, holding the nodes of one row.
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

public class CCTableViewCell extends CCNode {
}
