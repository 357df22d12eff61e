// Stand-in for the 2D engine: a callback the scheduler calls every frame with the elapsed seconds.
package org.cocos2d.actions;

public interface UpdateCallback {
	void update(float dt);
}
