// Stand-in for the 2D engine: a node of the scene graph with its children, placement, actions and timers.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
	public static final int kCCNodeTagInvalid = -1;

	/** The action being moved on by the frame loop; a depth pause asked for from inside it leaves it running. */
	private static CCAction steppingAction;

	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private final ArrayList<Running> actions = new ArrayList<Running>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private CCNode parent;
	private int zOrder;
	private int tag = kCCNodeTagInvalid;
	private String name;
	private Object userData;
	private boolean visible = true;
	private boolean isRunning;
	private final CGPoint position = CGPoint.zero();
	private final CGPoint anchorPoint = CGPoint.zero();
	private final CGSize contentSize = CGSize.make(0, 0);
	/** False for layers and scenes: their anchor does not shift them from their position. */
	protected boolean isRelativeAnchorPoint = true;
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	private int opacity = 255;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
	private boolean updateBoundBox;
	private CGRect boundBox;
	private float speed = 1;

	private static class Running {
		final CCAction action;
		boolean paused;

		Running(CCAction action) {
			this.action = action;
		}
	}

	private static class Timer {
		final UpdateCallback callback;
		boolean paused;

		Timer(UpdateCallback callback) {
			this.callback = callback;
		}
	}

	// ---------- children ----------

	public void addChild(CCNode child) {
		addChild(child, child.zOrder, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	public void addChild(CCNode child, String name) {
		child.name = name;
		addChild(child, child.zOrder, child.tag);
	}

	/** A child added again to the same parent only moves to z; one of another parent is an error. */
	public void addChild(CCNode child, int z, int tag) {
		if (child.parent == this) {
			child.tag = tag;
			reorderChild(child, z);
			return;
		}
		if (child.parent != null) {
			throw new IllegalStateException("child already added. It can't be added again");
		}
		child.tag = tag;
		insertChild(child, z);
		child.parent = this;
		if (isRunning) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	/** Adds the nodes at one z; null entries are skipped. */
	public void addChildren(int z, CCNode... nodes) {
		for (CCNode n : nodes) {
			if (n != null) {
				addChild(n, z);
			}
		}
	}

	public void addChildren(List<? extends CCNode> nodes, int z) {
		for (CCNode n : nodes) {
			if (n != null) {
				addChild(n, z);
			}
		}
	}

	private void insertChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) {
			i--;
		}
		child.zOrder = z;
		children.add(i, child);
	}

	/** Moves a child to z, after the children already there. */
	public void reorderChild(CCNode child, int z) {
		if (children.remove(child)) {
			insertChild(child, z);
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.contains(child)) {
			return;
		}
		if (isRunning) {
			child.onExit();
		}
		if (cleanup) {
			child.cleanup();
		}
		children.remove(child);
		child.parent = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			removeChild(child, cleanup);
		}
	}

	/** Takes this node out of its parent, stopping its actions and timers. */
	public void removeSelf() {
		if (parent != null) {
			parent.removeChild(this, true);
		}
	}

	/** Stops the actions and timers of this node and all its descendants. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.cleanup();
		}
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children) {
			if (child.tag == tag) {
				return child;
			}
		}
		return null;
	}

	public CCNode getChildByName(String name) {
		for (CCNode child : children) {
			if (name.equals(child.name)) {
				return child;
			}
		}
		return null;
	}

	/** The children, ordered by z and then by the order they were added. */
	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public int getZOrder() {
		return zOrder;
	}

	// ---------- properties ----------

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public CGPoint getPositionRef() {
		return position;
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	/** Places this node at an offset from the centre of the given node (in that node's own space). */
	public void setPositionWithCcso(CCNode node, float x, float y) {
		CGSize s = node.contentSize;
		setPosition(s.width * 0.5f + x, s.height * 0.5f + y);
	}

	public void setPositionWithCcso(CCNode node, CGPoint offset) {
		setPositionWithCcso(node, offset.x, offset.y);
	}

	/** Places this node at an offset from the centre of its parent. */
	public void setPositionWithCcso(float x, float y) {
		setPositionWithCcso(parent, x, y);
	}

	public CGPoint getAnchorPoint() {
		return CGPoint.ccp(anchorPoint.x, anchorPoint.y);
	}

	public CGPoint getAnchorPointRef() {
		return anchorPoint;
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.set(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public CGSize getContentSizeRef() {
		return contentSize;
	}

	public void setContentSize(CGSize s) {
		setContentSize(s.width, s.height);
	}

	public void setContentSize(float w, float h) {
		contentSize.set(w, h);
	}

	public float getScale() {
		return scaleX;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	/** Rotation in degrees, clockwise; it is kept but plays no part in boxes and hit tests. */
	public float getRotation() {
		return rotation;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public ccColor3B getColor() {
		return ccColor3B.ccc3(color.r, color.g, color.b);
	}

	public void setColor(ccColor3B c) {
		color = ccColor3B.ccc3(c.r, c.g, c.b);
	}

	// ---------- geometry (rotation is ignored) ----------

	/** The box of this node in its parent's space, or the box given to updateBoundingBox once setUpdateBoundBox(true). */
	public CGRect getBoundingBox() {
		if (updateBoundBox && boundBox != null) {
			return CGRect.make(boundBox.origin.x, boundBox.origin.y, boundBox.size.width, boundBox.size.height);
		}
		CGPoint a = toParent(0, 0);
		CGPoint b = toParent(contentSize.width, contentSize.height);
		return CGRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	public void setUpdateBoundBox(boolean update) {
		updateBoundBox = update;
	}

	public void updateBoundingBox(CGRect rect) {
		boundBox = CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
	}

	private CGPoint toParent(float x, float y) {
		float ax = anchorPoint.x * contentSize.width;
		float ay = anchorPoint.y * contentSize.height;
		float ox = isRelativeAnchorPoint ? 0 : ax;
		float oy = isRelativeAnchorPoint ? 0 : ay;
		return CGPoint.ccp(position.x + ox + (x - ax) * scaleX, position.y + oy + (y - ay) * scaleY);
	}

	/** Converts a point in world space (game points) to this node's space. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		CGPoint p = parent != null ? parent.convertToNodeSpace(world) : world;
		float ax = anchorPoint.x * contentSize.width;
		float ay = anchorPoint.y * contentSize.height;
		float ox = isRelativeAnchorPoint ? 0 : ax;
		float oy = isRelativeAnchorPoint ? 0 : ay;
		return CGPoint.ccp((p.x - position.x - ox) / scaleX + ax, (p.y - position.y - oy) / scaleY + ay);
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(event.getX(), event.getY()));
	}

	// ---------- entering and leaving the running scene ----------

	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onEnter();
		}
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onEnterTransitionDidFinish();
		}
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onExit();
		}
	}

	// ---------- actions ----------

	/** Starts the action at once; it then moves on with each frame while this node is in the running scene. */
	public CCAction runAction(CCAction action) {
		action.startWithTarget(this);
		if (!action.isDone()) {
			actions.add(new Running(action));
		}
		return action;
	}

	public void stopAllActions() {
		ArrayList<Running> old = new ArrayList<Running>(actions);
		actions.clear();
		for (Running r : old) {
			r.action.stop();
		}
	}

	public void stopAction(CCAction action) {
		for (Running r : actions) {
			if (r.action == action) {
				actions.remove(r);
				action.stop();
				return;
			}
		}
	}

	public CCAction getAction(int tag) {
		for (Running r : actions) {
			if (r.action.getTag() == tag) {
				return r.action;
			}
		}
		return null;
	}

	public int numberOfRunningActions() {
		return actions.size();
	}

	// ---------- timers ----------

	/** Calls the callback every frame with the elapsed seconds. */
	public void schedule(UpdateCallback callback) {
		unschedule(callback);
		timers.add(new Timer(callback));
	}

	public void unschedule(UpdateCallback callback) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (t.callback == callback) {
				timers.remove(t);
			}
		}
	}

	// ---------- pause and speed ----------

	/** Pauses the actions and timers that this node and all its descendants have now (not the action asking for it). */
	public void depthPauseSchedulerAndActions() {
		setPausedInDepth(true);
	}

	/** Resumes the actions and timers of this node and all its descendants. */
	public void depthResumeSchedulerAndActions() {
		setPausedInDepth(false);
	}

	private void setPausedInDepth(boolean paused) {
		for (Running r : actions) {
			r.paused = paused && r.action != steppingAction;
		}
		for (Timer t : timers) {
			t.paused = paused;
		}
		for (CCNode child : children) {
			child.setPausedInDepth(paused);
		}
	}

	/** When enabled, the actions and timers of this node and its descendants run at the given speed; otherwise at 1. */
	public void updateSpeedSchedulerAndActions(boolean enabled, float speed) {
		this.speed = enabled ? speed : 1;
	}

	/** Moves this node's timers and actions on by dt seconds (called by the director each frame). */
	void tick(float dt) {
		for (CCNode n = this; n != null; n = n.parent) {
			dt *= n.speed;
		}
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!t.paused && timers.contains(t)) {
				t.callback.update(dt);
			}
		}
		for (Running r : new ArrayList<Running>(actions)) {
			if (r.paused || !actions.contains(r)) {
				continue;
			}
			CCAction outer = steppingAction;
			steppingAction = r.action;
			try {
				r.action.step(dt);
			} finally {
				steppingAction = outer;
			}
			if (r.action.isDone() && actions.remove(r)) {
				r.action.stop();
			}
		}
	}
}
