package com.vellavel.game.ccobjects;

import com.vellavel.game.layer.CCNewGameLayer;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCSpriteSheet;

/**
 * Throws the fruits of a level from its wave script (level mode).
 */
public class CCFruitCreator implements UpdateCallback {
	private static CCFruitCreator creator = new CCFruitCreator();

	private CCSpriteSheet produceSheet;
	private CCNewGameLayer parent;

	public static CCFruitCreator sharedCreator() {
		return creator;
	}

	private CCFruitCreator() {
	}

	/** Drops everything tied to the layer. */
	public void recycle() {
		parent = null;
		produceSheet = null;
	}

	public void setParent(CCNewGameLayer layer) {
		parent = layer;
	}

	public CCSpriteSheet getProduceSheet() {
		return produceSheet;
	}

	public void setProduceSheet() {
		produceSheet = CCSpriteSheet.spriteSheet("Fruit/Fruit.png");
	}

	public void setArrayData(int sceneId, int pointId, int time, boolean addMagicFruit, int addTimeCount) {
	}

	public void startCreate() {
	}

	@Override
	public void update(float interval) {
	}
}
