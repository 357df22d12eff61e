package com.vellavel.game.layer;

/**
 * The challenge mode game, driven by CCTzmsCreator.
 */
public class CCChallengeModeGameLayer extends CCNewGameLayer {

	private static CCChallengeModeGameLayer mLayer;

	/** The shared layer; it is cleared when the layer leaves the scene. */
	public static CCChallengeModeGameLayer layer() {
		if (mLayer == null) {
			mLayer = new CCChallengeModeGameLayer();
		}
		return mLayer;
	}

	private CCChallengeModeGameLayer() {
	}

	@Override
	protected void onExitFinishCall() {
		super.onExitFinishCall();
		if (mLayer != null) {
			mLayer.recycleSelf();
			mLayer = null;
		}
	}
}
