// Stand-in for the 2D engine: the game's view; it posts a frame on the main looper about every 16 ms and feeds its touches to the layers.
package org.cocos2d.opengl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;

/**
 * Unlike the engine's GLSurfaceView, which is a SurfaceView with its own render thread and GL
 * context, this is a plain View with no drawing surface.
 */
public class GLSurfaceView extends View {
	/** When true, losing the window focus (to a dialog, say) does not stop the frames. */
	public static boolean noPause;

	private static final long FRAME_MS = 16;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean framePosted;
	private boolean focusPaused;
	private long lastFrameTime;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			framePosted = false;
			if (!runsFrames()) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrameTime) / 1000f;
			lastFrameTime = now;
			postFrame();
			CCDirector.sharedDirector().mainLoop(dt);
		}
	};

	public GLSurfaceView(Context context) {
		super(context);
	}

	private boolean runsFrames() {
		CCDirector director = CCDirector.sharedDirector();
		return director.getOpenGLView() == this && isAttachedToWindow() && !director.isPaused() && !focusPaused;
	}

	private void postFrame() {
		if (!framePosted) {
			framePosted = true;
			handler.postDelayed(frame, FRAME_MS);
		}
	}

	/** Starts the frame loop if the view is attached, in use by the director and not paused; time counts from now. */
	public void startFrames() {
		if (!framePosted && runsFrames()) {
			lastFrameTime = SystemClock.uptimeMillis();
			postFrame();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startFrames();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		focusPaused = !hasWindowFocus && !noPause;
		startFrames();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCTouchDispatcher.sharedDispatcher().touches(event);
		return true;
	}
}
