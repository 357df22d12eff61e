/*
 * Holds the layer tags, the shared scene and level ids, and two logging helpers for user actions.
 */
package com.vellavel.game.util;

/**
 * 游戏常量
 */
public class GameConstant {

	/** 界面标识: one constant a CCGameLayer class, named as the class (see CCGameLayer.layerTag) */
	public enum LayerTag {
		/**
		 * SoundManager picks each layer's music by these constants, so a new layer tag plays no
		 * music until it gets a case there.
		 */
		CCNewMenuCoverLayer,
		CCNewWorldLayer,
		CCNewPointsLayer,
		CCNewGameLayer,
		CCChallengeModeGameLayer,
		CCNewStoreLayer
	}

	/** 当前进入的场景ID (1 - 3) */
	public static int inSceneId = 1;
	/** 当前进入的关卡ID */
	public static int inPointId = 1;

	/** 用户广告点击标识 */
	public static void userActionToUpdateBanner(String context, String banner, String extra) {
		// A null extra adds nothing: context "a", banner "b" and a null extra log "UpdateBanner:
		// a_b".
		CCGameLog.CCLOG("UserAction", "UpdateBanner: " + context + "_" + banner + (extra != null ? extra : ""));
	}

	/** 用户行为路径 */
	public static void userActionToUpdatePath(String contextA, String contextB) {
		CCGameLog.CCLOG("UserAction", "UpdatePath: " + contextA + "→→→" + contextB);
	}
}
