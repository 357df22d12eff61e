// Stand-in for the 2D engine: shows the frames of an animation on a sprite, one after another.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;

	public static CCAnimate action(CCAnimation anim, boolean restoreOriginalFrame) {
		return new CCAnimate(anim, restoreOriginalFrame);
	}

	protected CCAnimate(CCAnimation anim, boolean restoreOriginalFrame) {
		super(anim.getFrames().size() * anim.getDelay());
		animation = anim;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		originalFrame = ((CCSprite) aTarget).displayedFrame();
	}

	@Override
	protected void update(float t) {
		List<CCSpriteFrame> frames = animation.getFrames();
		int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
		CCSprite sprite = (CCSprite) target;
		if (sprite.displayedFrame() != frames.get(i)) {
			sprite.setDisplayFrame(frames.get(i));
		}
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame) {
			((CCSprite) target).setDisplayFrame(originalFrame);
		}
	}
}
