package com.vellavel.game.layer;

import com.vellavel.game.layer.base.CCGameLayer;

/**
 * The menu cover.
 */
public class CCNewMenuCoverLayer extends CCGameLayer {

	private static CCNewMenuCoverLayer mLayer;

	/** The shared layer; it is cleared when the layer leaves the scene. */
	public static CCNewMenuCoverLayer layer() {
		if (mLayer == null) {
			mLayer = new CCNewMenuCoverLayer();
		}
		return mLayer;
	}

	private CCNewMenuCoverLayer() {
	}

	@Override
	protected void preloadSelf() {
	}

	@Override
	protected void addTexturesToCache() {
	}

	@Override
	protected void createSelf() {
	}

	@Override
	protected void sortChildren() {
	}

	@Override
	protected void recycleSelf() {
	}

	@Override
	protected void onExitFinishCall() {
		if (mLayer != null) {
			mLayer.recycleSelf();
			mLayer = null;
		}
	}

	@Override
	public String getUserDoPathName() {
		return null;
	}
}
