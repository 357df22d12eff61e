package com.vellavel.game.layer;

import com.vellavel.game.layer.base.CCGameLayer;

/**
 * The points of a world scene.
 */
public class CCNewPointsLayer extends CCGameLayer {

	private static CCNewPointsLayer mLayer;

	/** The shared layer; it is cleared when the layer leaves the scene. */
	public static CCNewPointsLayer layer() {
		if (mLayer == null) {
			mLayer = new CCNewPointsLayer();
		}
		return mLayer;
	}

	private CCNewPointsLayer() {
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
