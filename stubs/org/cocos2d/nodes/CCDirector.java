// Stand-in for the 2D engine: runs the scenes and moves time on, one frame at a time from the view's frame loop.
package org.cocos2d.nodes;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.GLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** The hosting activity, set by it before the game starts. */
	public static Activity theApp;

	private static final float WIN_WIDTH = 800;
	private static final float WIN_HEIGHT = 480;
	private static final CCDirector director = new CCDirector();

	private GLSurfaceView openGLView;
	private CCScene runningScene;
	private CCScene nextScene;
	private boolean paused;

	public static CCDirector sharedDirector() {
		return director;
	}

	public Activity getActivity() {
		return theApp;
	}

	/**
	 * Makes the view the one whose frame loop drives the game (it posts frames while attached to a window).
	 * A scene left running from an earlier view leaves now: the game starts again.
	 */
	public void attachInView(GLSurfaceView view) {
		CCScene old = runningScene;
		runningScene = null;
		nextScene = null;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		openGLView = view;
		view.startFrames();
	}

	public GLSurfaceView getOpenGLView() {
		return openGLView;
	}

	public void runWithScene(CCScene scene) {
		nextScene = scene;
	}

	/** The scene takes over on the next frame; a transition scene runs for its duration and then hands over. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public CGSize winSize() {
		// Always 800 x 480 points in this stub, whatever the size of the view, unlike the engine,
		// where the window size comes from the attached view.
		return CGSize.make(WIN_WIDTH, WIN_HEIGHT);
	}

	/** Converts a view pixel (origin top left) to game points (origin bottom left, 800 x 480). */
	public CGPoint convertToGL(float x, float y) {
		float sx = 1;
		float sy = 1;
		if (openGLView != null && openGLView.getWidth() > 0 && openGLView.getHeight() > 0) {
			sx = WIN_WIDTH / openGLView.getWidth();
			sy = WIN_HEIGHT / openGLView.getHeight();
		}
		return CGPoint.ccp(x * sx, WIN_HEIGHT - y * sy);
	}

	public boolean isPaused() {
		return paused;
	}

	/** Stops the frames until onResume. */
	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		if (openGLView != null) {
			openGLView.startFrames();
		}
	}

	/** Drops the cached sprite frames and textures; layers add what they need again. */
	public void purgeCachedData() {
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeAllTextures();
	}

	/** Nothing is drawn, so there is no frame-rate display to reset. */
	public void resetDisplayFPS(boolean show) {
	}

	/** One frame: hands over to a waiting scene, then moves timers and actions on by dt seconds. */
	public void mainLoop(float dt) {
		if (nextScene != null) {
			setNextScene();
		}
		if (runningScene == null) {
			return;
		}
		List<CCNode> nodes = new ArrayList<CCNode>();
		collect(runningScene, nodes);
		for (CCNode node : nodes) {
			if (node.isRunning()) {
				node.tick(dt);
			}
		}
	}

	private static void collect(CCNode node, List<CCNode> out) {
		out.add(node);
		for (CCNode child : node.getChildren()) {
			collect(child, out);
		}
	}

	private void setNextScene() {
		CCScene old = runningScene;
		CCScene next = nextScene;
		nextScene = null;
		runningScene = next;
		// a transition keeps the outgoing scene until its own onExit
		if (old != null && !(next instanceof CCTransitionScene)) {
			old.onExit();
			old.cleanup();
		}
		// the incoming scene of a transition has entered already
		if (!next.isRunning()) {
			next.onEnter();
			next.onEnterTransitionDidFinish();
		}
	}
}
