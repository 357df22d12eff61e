// Stand-in for the 2D engine: hands each touch to the registered, touch-enabled layers of the running scene, top-most first.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher dispatcher = new CCTouchDispatcher();

	private final Set<CCLayer> handlers = ConcurrentHashMap.newKeySet();

	public static CCTouchDispatcher sharedDispatcher() {
		return dispatcher;
	}

	public void addDelegate(CCLayer layer) {
		handlers.add(layer);
	}

	public void removeDelegate(CCLayer layer) {
		handlers.remove(layer);
	}

	/** Sends the event to each handler, the one drawn last (highest z, added latest) first. */
	public void touches(MotionEvent event) {
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null) {
			return;
		}
		List<CCLayer> order = new ArrayList<CCLayer>();
		collect(scene, order);
		// Order comes from the scene's drawing order, not from a handler priority as in the
		// engine.
		for (int i = order.size() - 1; i >= 0; i--) {
			CCLayer layer = order.get(i);
			if (!handlers.contains(layer) || !layer.isTouchEnabled()) {
				continue;
			}
			// ACTION_CANCEL reaches no layer here, whereas the engine passes it on as a cancelled
			// touch.
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				layer.ccTouchesEnded(event);
				break;
			}
		}
	}

	/** Lists the layers in drawing order: children below zero, the node, then the other children. */
	private static void collect(CCNode node, List<CCLayer> out) {
		List<CCNode> children = node.getChildren();
		int i = 0;
		for (; i < children.size() && children.get(i).getZOrder() < 0; i++) {
			collect(children.get(i), out);
		}
		if (node instanceof CCLayer) {
			out.add((CCLayer) node);
		}
		for (; i < children.size(); i++) {
			collect(children.get(i), out);
		}
	}
}
