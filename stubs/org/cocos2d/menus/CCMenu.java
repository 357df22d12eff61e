// Stand-in for the 2D engine: the menu layer type, with no body of its own.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

/** The game makes none: it only asks whether a node is one */
public class CCMenu extends CCLayer {
}
