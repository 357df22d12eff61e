/*
 * Runs the challenge mode as a shared game layer that replaces the normal fruit creation with a
 * CCTzmsCreator. setFruitCreator spends the held challenge items, builds the creator's sheet and
 * waves with their added time and sets the clock; startFruitCreatorActions then starts the creator
 * and schedules it on this layer. sortChildren dereferences the creator, so setFruitCreator must
 * have run before it. Leaving the scene recycles the creator and clears the shared instance, and
 * startNewRun removes the running layer first so layer() builds a fresh one.
 */
package com.vellavel.game.layer;

import com.vellavel.game.ccobjects.CCTzmsCreator;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.util.CCUtil;

import org.cocos2d.nodes.CCLabelAtlas;

/**
 * The challenge mode game, driven by CCTzmsCreator.
 * It plays the challenge row of the point data (scene 0, point 1); the challenge items the player
 * holds add time to the run.
 */
public class CCChallengeModeGameLayer extends CCNewGameLayer {

	private static CCChallengeModeGameLayer mLayer;

	private CCTzmsCreator tzmsCreator;

	/** The shared layer; it is cleared when the layer leaves the scene. */
	public static CCChallengeModeGameLayer layer() {
		if (mLayer == null) {
			mLayer = new CCChallengeModeGameLayer();
		}
		return mLayer;
	}

	private CCChallengeModeGameLayer() {
		// The challenge row of the point data, with double score off.
		setRunTargetBean(PointTargetDao.TZMS_SCENE_ID, PointTargetDao.TZMS_POINT_ID, false);
	}

	@Override
	protected void recycleSelf() {
		super.recycleSelf();
		if (tzmsCreator != null) {
			tzmsCreator.recycle();
			tzmsCreator = null;
		}
	}

	@Override
	protected void sortChildren() {
		super.sortChildren();
		// Fails with a null creator, so setFruitCreator has to run before children are sorted.
		addChild(tzmsCreator.getProduceSheet(), 5);
	}

	@Override
	protected void onExitFinishCall() {
		recycleSelf();
		// Checked so an older layer finishing its exit after a newer one became shared does not
		// clear the newer one.
		if (mLayer == this) {
			mLayer = null;
		}
	}

	/**
	 * The run spends one of each challenge item held; their added times (1 = 10 s) lengthen both
	 * the waves and the clock, which runs 70 s as CCTzmsCreator.setArrayData builds the waves.
	 */
	@Override
	public void setFruitCreator() {
		int addTimeCount = useHoldItems();
		tzmsCreator = CCTzmsCreator.sharedCreator();
		tzmsCreator.setParent(this);
		tzmsCreator.setProduceSheet();
		tzmsCreator.setArrayData(rtBean.getScene_id(), rtBean.getPoint_id(), addTimeCount);
		// Example: items adding 1 and 2 give addTimeCount 3, longer waves and a clock of 70 + 3 *
		// 10 = 100 seconds.
		updateTimeAtlas(70 + addTimeCount * 10);
	}

	/** @return the added time of the items spent */
	private int useHoldItems() {
		ChallengeItemDao dao = ChallengeItemDao.dao();
		int addTimeCount = 0;
		for (ChallengeItemBean bean : dao.findAllItems()) {
			if (bean.getHold_num() > 0) {
				addTimeCount += bean.getAdd_time();
			}
		}
		// Holds are lowered for all items in one call, and only when some held item added time; a
		// run with nothing held spends nothing.
		if (addTimeCount > 0) {
			dao.addHoldNumWithALLItems(-1);
		}
		return addTimeCount;
	}

	@Override
	public void startFruitCreatorActions() {
		tzmsCreator.startCreate();
		// Scheduled on this layer, so a depth pause stops it with everything else
		this.schedule(tzmsCreator);
	}

	/** The challenge clock runs past a minute: it shows minutes and seconds. */
	@Override
	public void updateTimeAtlas() {
		super.updateTimeAtlas();
		CCLabelAtlas timeAtlas = getTimeAtlas();
		if (timeAtlas != null) {
			// The cast relies on the atlas's user data being an Integer count of seconds; the
			// plain number is replaced by minutes and seconds text.
			timeAtlas.setString(CCUtil.formatSecondTime((Integer) timeAtlas.getUserData(), 2));
		}
	}

	@Override
	public String getUserDoPathName() {
		return "挑战模式";
	}

	/** A new challenge run, as the store's start does; the running game leaves first, so that a new one is made */
	public static void startNewRun(CCNewGameLayer from) {
		from.removeSelf();
		CCChallengeModeGameLayer toLayer = layer();
		toLayer.setUserDoCallPath(from.getUserDoPathName());
		from.ccFadeTransitionToScene(toLayer);
	}
}
