/*
 * A touch layer whose update ages the swipe: each touch event appends its GL point with the
 * current elapsed time, and every frame drops points older than TRAIL_TIME. first and last are
 * re-read after each change, and CCFruitCreator reads them, together with isCrossPoints and
 * segmentRectCollision, to test cuts. Scheduling is tied to onEnter and onExit.
 */
package com.vellavel.game.ccobjects;

import android.view.MotionEvent;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.vellavel.game.database.bean.ChallengeItemBean;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * The blade: a touch layer that records the path of the swipe.
 * first and last are the oldest and the newest point still on the blade; a point leaves the
 * blade TRAIL_TIME seconds after it was touched, and a new swipe starts a new path.
 */
public class CCSword extends CCLayer implements UpdateCallback {

	/** Seconds a touched point stays on the blade */
	private static final float TRAIL_TIME = 0.2f;

	public final CCBlade blade = new CCBlade();
	/**
	 * These are the path's own point objects, not copies; they keep their last values when the
	 * path empties.
	 */
	public CGPoint first = CGPoint.zero();
	public CGPoint last = CGPoint.zero();

	/** The weapon in use */
	private ChallengeItemBean wepnBean;
	/** Seconds the blade has run */
	private float elapsed;

	public static CCSword sowrd(ChallengeItemBean wepnBean) {
		return new CCSword(wepnBean);
	}

	protected CCSword(ChallengeItemBean wepnBean) {
		this.wepnBean = wepnBean;
		// Touch is on from the start; CCFruitCreator turns it off during an explosion and after
		// the result.
		setIsTouchEnabled(true);
	}

	public ChallengeItemBean getWepnBean() {
		return wepnBean;
	}

	public void changeSword(ChallengeItemBean newEquip) {
		wepnBean = newEquip;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		schedule(this);
	}

	@Override
	public void onExit() {
		unschedule(this);
		super.onExit();
	}

	@Override
	public void update(float interval) {
		elapsed += interval;
		// Example: at elapsed 1.0, points touched before 0.8 leave the blade.
		blade.removeBefore(elapsed - TRAIL_TIME);
		updateEnds();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A new touch discards the old path, so two swipes never join into one segment.
		blade.clear();
		addTouchPoint(event);
		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		addTouchPoint(event);
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		addTouchPoint(event);
		return super.ccTouchesEnded(event);
	}

	private void addTouchPoint(MotionEvent event) {
		// Converted to GL coordinates, the frame the thrown nodes use.
		blade.add(CCDirector.sharedDirector().convertToGL(event.getX(), event.getY()), elapsed);
		updateEnds();
	}

	private void updateEnds() {
		// With an empty path, first and last stay as they were, and isCrossPoints then fails on
		// the size.
		if (blade.path.size != 0) {
			first = blade.path.first();
			last = blade.path.peek();
		}
	}

	/** Whether the blade has two distinct end points, that is, a segment that can cut. */
	public boolean isCrossPoints() {
		return blade.path.size > 1 && (first.x != last.x || first.y != last.y);
	}

	/**
	 * Whether the segment touches the rectangle with the corners lt and rb (Liang-Barsky clipping).
	 */
	public boolean segmentRectCollision(CGPoint lt, CGPoint rb, CCSegment seg) {
		// Example: the segment (0,5)-(10,5) against x 2..4 and y 0..10 gives t0 = 0.2 from the
		// left edge and t1 = 0.4 from the right; the vertical terms have p = 0 and q >= 0, so it
		// touches.
		float minX = Math.min(lt.x, rb.x), maxX = Math.max(lt.x, rb.x);
		float minY = Math.min(lt.y, rb.y), maxY = Math.max(lt.y, rb.y);
		float dx = seg.b.x - seg.a.x, dy = seg.b.y - seg.a.y;
		float[] p = {-dx, dx, -dy, dy};
		float[] q = {seg.a.x - minX, maxX - seg.a.x, seg.a.y - minY, maxY - seg.a.y};
		float t0 = 0, t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				// Parallel to this edge: outside it means no contact
				if (q[i] < 0) return false;
			} else {
				// t is where the line meets this edge, as a fraction of the segment; p < 0 enters
				// and raises t0, p > 0 leaves and lowers t1, and the segment misses once they
				// cross.
				float t = q[i] / p[i];
				if (p[i] < 0) {
					if (t > t1) return false;
					if (t > t0) t0 = t;
				} else {
					if (t < t0) return false;
					if (t < t1) t1 = t;
				}
			}
		}
		// Reaching here means 0 <= t0 <= t1 <= 1; a touch on an edge counts.
		return true;
	}

	/** The points of the swipe, oldest first, with the time each was touched. */
	public static class CCBlade {
		/**
		 * path and times are parallel, so index i holds a point and its time; times never decrease
		 * because elapsed only grows.
		 */
		public final Array<CGPoint> path = new Array<CGPoint>();
		private final FloatArray times = new FloatArray();

		void add(CGPoint point, float time) {
			path.add(point);
			times.add(time);
		}

		void removeBefore(float time) {
			// Stops at the first point young enough, since every later one is younger.
			while (times.size != 0 && times.get(0) < time) {
				path.removeIndex(0);
				times.removeIndex(0);
			}
		}

		void clear() {
			path.clear();
			times.clear();
		}
	}
}
