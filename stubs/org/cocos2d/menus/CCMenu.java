// Stand-in for the 2D engine: a touch layer that passes its touches to its menu items.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

/** The game makes none: it only asks whether a node is one */
public class CCMenu extends CCLayer {
}
