/*
 * Plays the fruit-shower effect of a challenge-mode item. A callback action first fades out the
 * sprites that still show the cut item's frame. It then runs a sequence on the layer that throws
 * fifteen fruits through the shared CCTzmsCreator, 0.2 s apart. After a further wait it clears the
 * run's shower flag and calls the finish callback. The flag lives on the layer's RunTargetBean and
 * stays true for the whole shower, while the handle itself keeps no state.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.layer.CCChallengeModeGameLayer;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;

/**
 * Effects of the challenge mode items.
 * 10022 (Sgsy) and the fruit that 10023 draws throw a shower of fruits from the bottom of the
 * screen, cut and scored as any other; the run does not end while the shower flies.
 */
public class CCTzmsItemLogicalHandle {

	/** Any normal fruit, a new one for each throw */
	private static final int ANY_FRUIT = 0;
	/** Fruits of a shower */
	private static final int SGSY_FRUIT_COUNT = 15;
	/** Seconds between two throws */
	private static final float SGSY_INTERVAL = 0.2f;
	/** Seconds a thrown fruit flies */
	private static final float SGSY_FLIGHT = 2.5f;

	/**
	 * One shared instance is created at class load; it holds no fields, so callers share nothing
	 * through it except the layer they pass in.
	 */
	private static CCTzmsItemLogicalHandle handle_ = new CCTzmsItemLogicalHandle();

	public static CCTzmsItemLogicalHandle lglHandle() {
		return handle_;
	}

	private CCTzmsItemLogicalHandle() {
	}

	/** The effect of item 10022 as an action: the cut item fades away and fruits of every kind fly */
	public CCLogicalCallBack lglCallBackWithItemEffect_Sgsy(final CCChallengeModeGameLayer layer, final LogicalHandleCallBack finishCallBack) {
		// Wrapping the effect in a CCLogicalCallBack makes it run when its turn comes in the
		// caller's action sequence, not when this method is called; the item copies fade before
		// the shower is scheduled, both within the same callback.
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				removeItemCopies(layer, "Fruit_Item_Sgsy.png");
				runAnimationWithItemEffect_Sgsy(layer, finishCallBack, ANY_FRUIT);
			}
		});
	}

	/** The effect of item 10022 with the given fruit: a shower of that fruit */
	public void runAnimationWithItemEffect_Sgsy(final CCChallengeModeGameLayer layer, final LogicalHandleCallBack finishCallBack, final int fruitId) {
		// The flag is raised before any throw is scheduled and lowered only by the last action of
		// the sequence built below.
		layer.getRunTargetBean().setUseOverSgsy(true);
		List<CCFiniteTimeAction> actions = new ArrayList<CCFiniteTimeAction>();
		// One callback serves all fifteen throws; with ANY_FRUIT it draws a new id on every call,
		// so the shower mixes kinds, otherwise every fruit is fruitId.
		LogicalHandleCallBack throwOne = new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				throwFruit(fruitId == ANY_FRUIT ? randomFruitId() : fruitId);
			}
		};
		// Builds throw and delay pairs, so throws happen at 0, 0.2, 0.4 … 2.8 s and the last
		// pair's delay ends at 3.0 s.
		for (int i = 0; i < SGSY_FRUIT_COUNT; i++) {
			actions.add(CCLogicalCallBack.action(throwOne));
			actions.add(CCDelayTime.action(SGSY_INTERVAL));
		}
		// The last fruit has landed (or been cut) before the run may end
		actions.add(CCDelayTime.action(SGSY_FLIGHT));
		actions.add(CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// The flag is cleared before the finish callback runs, so whatever that callback
				// checks already sees the shower as over.
				layer.getRunTargetBean().setUseOverSgsy(false);
				if (finishCallBack != null) {
					finishCallBack.updateHandle();
				}
			}
		}));
		// Running the sequence on the layer rather than on the item sprite keeps it going while
		// the item sprite fades and is removed.
		layer.runAction(CCSequence.sequence(actions));
	}

	private int randomFruitId() {
		// libGDX MathUtils.random(int, int) includes both ends, so both array elements and every
		// id between them can be drawn.
		return MathUtils.random(FruitDao.FRUIT_NORMAL_ID_ARRAY[0], FruitDao.FRUIT_NORMAL_ID_ARRAY[1]);
	}

	/** Throws one fruit up from a random place at the bottom, as the creator throws a wave's fruit */
	private void throwFruit(int fruitId) {
		CCTzmsCreator creator = CCTzmsCreator.sharedCreator();
		// The start x is 100..700 and the landing x lies within 150 of it, clamped to 50..750; for
		// example, a start of 680 with an offset of +120 gives 800, which is clamped to 750.
		float startX = MathUtils.random(100.0f, 700.0f);
		float dropX = startX + MathUtils.random(-150.0f, 150.0f);
		ArrayBean bean = new ArrayBean();
		bean.setFruit_id(fruitId);
		bean.setFruitBean((FruitBean) FruitDao.dao().object4Cache(fruitId));
		bean.setStartPos(CGPoint.ccp(startX, 0));
		bean.setHighPos(MathUtils.random(300.0f, 400.0f));
		bean.setDropPos(CGPoint.ccp(Math.max(50.0f, Math.min(750.0f, dropX)), 0));
		// The flight time equals SGSY_FLIGHT, which is what the tail delay of the sequence is
		// measured against.
		bean.setUpdn_time(SGSY_FLIGHT);
		// The node is created from the bean and added to the creator's produced nodes before its
		// throw action starts.
		CCSprite fruit = creator.createFruit(bean);
		creator.addProducteNode(fruit);
		creator.runThrowProduceNodeAction(fruit, bean);
	}

	/** The creator leaves a copy of the cut item on the layer: it fades away as the effect starts */
	private void removeItemCopies(CCChallengeModeGameLayer layer, String frameName) {
		// Matching uses frame identity, so only sprites currently showing this exact frame object
		// are faded.
		CCSpriteFrame frame = layer.getSpriteFrame(frameName);
		// The loop walks a copy of the children list, so it is unaffected if the list changes
		// while it runs.
		for (CCNode child : new ArrayList<CCNode>(layer.getChildren())) {
			if (child instanceof CCSprite && ((CCSprite) child).displayedFrame() == frame) {
				// Each match fades for 0.3 s and is then removed by the following CCRemove.
				child.runAction(CCSequence.actions(CCFadeOut.action(0.3f), CCRemove.action()));
			}
		}
	}
}
