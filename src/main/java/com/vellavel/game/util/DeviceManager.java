/*
 * Static helpers around the engine window: the design size, sizing a scene to the director's
 * window, a free-heap estimate, and stopping the engine.
 */
package com.vellavel.game.util;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 设备与引擎窗口
 */
public class DeviceManager {

	/** 游戏设计尺寸 800 x 480 */
	public static final CGSize defaultSize_ = CGSize.make(800, 480);
	/** 原点 */
	public static final CGPoint posZero_ = CGPoint.zero();

	/** 场景使用引擎窗口尺寸 */
	public static void setCCViewWinSize(CCScene scene) {
		scene.setContentSize(CCDirector.sharedDirector().winSize());
	}

	/**
	 * 剩余可用内存
	 * @return MB
	 */
	public static long ccMemory() {
		Runtime runtime = Runtime.getRuntime();
		long used = runtime.totalMemory() - runtime.freeMemory();
		// Free heap here counts what the VM may still grow into. With a 256 MB maximum, 64 MB
		// allocated and 16 MB of that free, used is 48 MB and 208 is returned.
		return (runtime.maxMemory() - used) / (1024 * 1024);
	}

	/** 结束引擎: the frames stop and the cached frames and textures are dropped */
	public static void CC_ENGINE_END() {
		CCDirector director = CCDirector.sharedDirector();
		// Pausing first stops the frames before the cached data is dropped.
		director.onPause();
		director.purgeCachedData();
	}
}
