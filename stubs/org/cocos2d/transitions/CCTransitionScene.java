// Stand-in for the 2D engine: a scene that runs for its duration between the outgoing and the incoming scene, then hands over.
package org.cocos2d.transitions;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
	protected final float duration;
	protected final CCScene inScene;
	protected CCScene outScene;

	protected CCTransitionScene(float t, CCScene scene) {
		duration = t;
		inScene = scene;
		outScene = CCDirector.sharedDirector().getRunningScene();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		inScene.onEnter();
		runAction(CCSequence.actions(CCDelayTime.action(duration), CCCallFunc.action(this, "finish")));
	}

	/** Called when the duration is over: the incoming scene becomes the running one. */
	public void finish() {
		CCDirector.sharedDirector().replaceScene(inScene);
	}

	/** Takes the outgoing scene out; the incoming one finishes entering, or leaves too if another scene took over. */
	@Override
	public void onExit() {
		super.onExit();
		if (outScene != null) {
			outScene.onExit();
			outScene.cleanup();
		}
		if (CCDirector.sharedDirector().getRunningScene() == inScene) {
			inScene.onEnterTransitionDidFinish();
		} else {
			inScene.onExit();
			inScene.cleanup();
		}
	}
}
