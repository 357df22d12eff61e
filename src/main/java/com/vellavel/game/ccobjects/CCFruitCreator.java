/*
 * Drives one level run as a shared UpdateCallback. setParent and setProduceSheet come first, then
 * setArrayData builds the waves and startCreate chains them: each wave is a delayed call on the
 * sprite sheet that throws its nodes and schedules the next. Every frame, update tests the blade's
 * segment against produceList, sends hits to the fruit, bomb or item handlers, counts combos per
 * fixed window and ends the run when the layer's clock is over. The wave index, combo counters and
 * paid totals live in fields that clean() resets, and goOn resumes a finished run.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.vellavel.game.actions.CCControlTouch;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.ArrayDao;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.GPTLogicalHandle;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.getFruita;
import com.vellavel.game.dialog.CCNewResultDialog;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.particlesystem.CCGameParticleSystem;
import com.vellavel.game.particlesystem.CCParticleDictionaryCache;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Throws the fruits of a level from its wave script (level mode), the twin of CCTzmsCreator:
 * each frame it checks the blade against the thrown nodes and scores through the game layer;
 * when the clock is over it saves the result and shows CCNewResultDialog.
 */
public class CCFruitCreator implements UpdateCallback {
	/** Seconds in which cuts make one combo */
	private static final float COMBO_TIME = 0.431225f;
	/** Seconds that item 10021 adds to the clock */
	private static final int ITEM_ADD_SECONDS = 10;
	/** Fruits that items 10022 and 10023 throw */
	private static final int FEAST_COUNT = 8;
	/**
	 * Seconds the feast fruits fly; the end of the run is held for this long.
	 */
	private static final float FEAST_TIME = 2.5f;

	/**
	 * The single instance outlives layers, so recycle() drops the layer and the sheet it holds.
	 */
	private static CCFruitCreator creator = new CCFruitCreator();

	/**
	 * False while a bomb's explosion runs; startCreate then schedules nothing.
	 */
	private boolean canProduction = true;
	/**
	 * Thrown nodes still flying; a node leaves the list when it is cut, blown up or has finished
	 * its arc.
	 */
	private ArrayList<CCSprite> produceList = new ArrayList<CCSprite>();
	/**
	 * One array of beans per wave, in throw order.
	 */
	private Array<Array<ArrayBean>> arrayData;
	private CCSpriteSheet produceSheet;
	private CCNewGameLayer parent;
	/** Impact sounds played while the blade keeps touching */
	private List<Integer> handleRawIds = new ArrayList<Integer>();
	/** The last fruit cut, where a combo shows */
	private CCSprite splitedFruit;
	/** Fruits cut in this combo window */
	private int coniuteNum;
	/**
	 * Seconds into the current combo window.
	 */
	private float comboTime;
	/**
	 * Index of the next wave to throw; arrayMaxCount is the number of waves.
	 */
	private int arrayWaveNum;
	private int arrayMaxCount;
	/** The clock is over and the result shows */
	private boolean isOver;
	/** The run went on after its result */
	private boolean isGoOn;
	/** Fruits cut and combos made that an earlier result of this run paid out */
	private int paidCutCount, paidComboCount;

	public static CCFruitCreator sharedCreator() {
		return creator;
	}

	private CCFruitCreator() {
	}

	/** Resets the run, keeping the layer and the sheet */
	private void clean() {
		produceList.clear();
		handleRawIds.clear();
		if (arrayData != null) {
			arrayData.clear();
		}
		splitedFruit = null;
		coniuteNum = 0;
		comboTime = 0;
		arrayWaveNum = 0;
		arrayMaxCount = 0;
		canProduction = true;
		isOver = false;
		isGoOn = false;
		paidCutCount = 0;
		paidComboCount = 0;
	}

	/** Drops everything tied to the layer. */
	public void recycle() {
		clean();
		getFruita.cleanFruit();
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

	/**
	 * Builds the waves of the point with getFruita, as CCTzmsCreator does. A teaching point's
	 * clock runs longer than time, and its waves fill it.
	 */
	public void setArrayData(int sceneId, int pointId, int time, boolean addMagicFruit, int addTimeCount) {
		// clean() runs first, so the wave index and the counters restart with the new data.
		clean();
		PointTargetBean bean = PointTargetDao.dao().findPointTarget(sceneId, pointId);
		// The layer must already be set, and a time label's user data must hold an Integer; the
		// longer of that clock and time is used. Example: time 60, clock 90 and addTimeCount 2
		// give 90 + 20 = 110 seconds, and the three-star score grows by 300.
		CCLabelAtlas timeAtlas = parent.getTimeAtlas();
		int clock = timeAtlas != null ? (Integer) timeAtlas.getUserData() : time;
		getFruita.cleanFruit();
		getFruita.setTime(Math.max(time, clock) + addTimeCount * 10);
		getFruita.setGameType(bean.getGame_type());
		getFruita.setScore(bean.score_star_3 + addTimeCount * 150);
		getFruita.setScoreLevel(bean.getScore_level());
		getFruita.setZhadan(bean.getWave_bomb_maxcount(), (int) bean.getBomb_cd_start(), (int) bean.getBomb_cd_end(),
				bean.getPoint_bomb_maxcount());
		getFruita.setFruitMaxNum(bean.getKind_start_id(), bean.getKind_end_id());
		getFruita.setFruitNum(bean.getWave_lj());
		if (addMagicFruit) {
			getFruita.addFruit(getFruita.getMagicFruit());
		}
		// Waves are parsed from the string getFruita composed; their count bounds startCreate.
		arrayData = ArrayDao.dao().createArrayData(getFruita.getFruit_String());
		arrayMaxCount = arrayData.size;
	}

	/** Throws the next wave after the interval of the wave before it */
	public void startCreate() {
		if (canProduction && arrayWaveNum < arrayMaxCount) {
			// The delay comes from the first bean of the previous wave, and wave 0 is thrown at
			// once. Running on produceSheet means that stopping the sheet's actions cancels a
			// pending wave.
			float delay = arrayWaveNum == 0 ? 0 : arrayData.get(arrayWaveNum - 1).first().getInterval_time();
			produceSheet.runAction(CCSequence.actions(CCDelayTime.action(delay), CCCallFunc.action(this, "create_CallBack")));
		}
	}

	public void create_CallBack() {
		try {
			// If anything here throws, the error is logged, arrayWaveNum stays and no further wave
			// is scheduled.
			Array<ArrayBean> wave = arrayData.get(arrayWaveNum);
			for (int i = 0; i < wave.size; i++) {
				if (wave.get(i).getFruitBean() == null) {
					CCGameLog.CCLOG("Test", "unknown fruit " + wave.get(i).getFruit_id());
					continue;
				}
				throwNode(wave.get(i), i == wave.size - 1);
			}
			// Incremented before startCreate, so the next call reads this wave's interval.
			arrayWaveNum++;
			startCreate();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** Throws a fruit, bomb or item along its arc; the last of a wave plays the throw sound */
	private void throwNode(ArrayBean bean, boolean withSound) {
		FruitBean ftBean = bean.getFruitBean();
		String resName = ftBean.getResNameByType();
		CCSprite node = parent.spriteByFrame(resName);
		// The name drops the extension, so resName must contain a dot.
		node.setName(resName.substring(0, resName.lastIndexOf('.')));
		// The bean rides in user data; the cut and miss handlers read the node's type from it.
		node.setUserData(bean);
		node.setAnchorPoint(0.5f, 0.5f);
		node.setRotation(MathUtils.random(0.0f, 360.0f));
		node.setPosition(bornPos(node, bean.getStartPos()));
		// Bombs get a score badge and a looping frame animation and sit on the layer at the
		// sheet's z-order; other nodes go into the sheet at z 10, above marks (1) and halves (5).
		if (ftBean.getType() == FruitBean.TYPE_BOMB) {
			CCSprite score = parent.spriteByFrame(ftBean.getBombScoreName());
			score.setPosition(ftBean.getBombScorePos());
			node.addChild(score);
			CCAnimation anim = CCAnimation.animation("", 0.1f,
					parent.getSpriteFrames(ftBean.getBombPrefix(), ".png", ftBean.getBombFtIdx(), ftBean.getBombLtIdx()));
			node.runAction(CCRepeatForever.action(CCAnimate.action(anim, true)));
			parent.addChild(node, produceSheet.getZOrder());
		} else {
			produceSheet.addChild(node, 10);
		}
		produceList.add(node);
		// One jump along the bean's arc; if nothing stops it first, remove_CallBack then receives
		// the node. The spin runs separately, one turn every 2 s.
		node.runAction(CCSequence.actions(CCJumpTo.action(bean.getUpdn_time(), bean.getDropPos(), bean.getHighPos(), 1),
				CCCallFuncND.action(this, "remove_CallBack", node)));
		node.runAction(CCRepeatForever.action(CCRotateBy.action(2.0f, 360.0f)));
		if (withSound) {
			playEffect(SoundManager.getThrowRawId(ftBean.getType()));
		}
	}

	/** A start on or past a screen edge moves out by the node's size, so it comes from off screen */
	private static CGPoint bornPos(CCSprite node, CGPoint start) {
		// Example: a node 60 wide starting at x = 0 is placed at x = -30, so its right edge just
		// meets the screen.
		CGSize s = node.getContentSizeRef();
		CGSize win = DeviceManager.defaultSize_;
		float x = start.x, y = start.y;
		if (start.x <= 0) x -= s.width * 0.5f;
		if (start.x >= win.width) x += s.width * 0.5f;
		if (start.y <= 0) y -= s.height * 0.5f;
		if (start.y >= win.height) y += s.height * 0.5f;
		return CGPoint.ccp(x, y);
	}

	/** A node ended its arc uncut: a fruit counts as missed */
	public void remove_CallBack(Object obj) {
		CCSprite node = (CCSprite) obj;
		// Cut, deflected, popped and blown-up nodes had their actions stopped, so only nodes that
		// finished their arc arrive here. Only fruits count as missed, and not once the result
		// shows.
		node.removeSelf();
		if (produceList.remove(node) && !isOver
				&& ((ArrayBean) node.getUserData()).getFruitBean().getType() == FruitBean.TYPE_FRUIT) {
			parent.getRunTargetBean().modifyFruit_miss(1);
		}
	}

	@Override
	public void update(float interval) {
		try {
			// After the result nothing is tested; finishRun also unschedules this callback.
			if (isOver) {
				return;
			}
			updateIsCutFruit();
			updateConiuteCut(interval);
			// A feast holds the end while isUseOverSgsy is set, so its fruits can still be cut
			// after the clock runs out.
			if (parent.isTimeOver() && !parent.getRunTargetBean().isUseOverSgsy()) {
				finishRun();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** Cuts what the blade's segment (its oldest to its newest point) crosses */
	private void updateIsCutFruit() {
		CCSword sword = parent.getSword();
		if (produceList.isEmpty() || sword == null || !sword.isCrossPoints()) {
			return;
		}
		// The segment copies the blade's points, because first and last are live elements of the
		// blade's path.
		CCSegment seg = new CCSegment();
		seg.a = CGPoint.ccp(sword.first.x, sword.first.y);
		seg.b = CGPoint.ccp(sword.last.x, sword.last.y);
		float rot = CGPoint.ccpCalcRotate(seg.a, seg.b);
		boolean isBlowUp = false;
		Iterator<CCSprite> iterator = produceList.iterator();
		// The loop stops after a bomb goes off; blowUpFruits then takes the rest.
		while (iterator.hasNext() && !isBlowUp) {
			CCSprite node = iterator.next();
			CGRect box = node.getBoundingBox();
			// The corners are the box's origin and its origin plus its size.
			CGPoint rb = CGPoint.ccp(box.origin.x + box.size.width, box.origin.y + box.size.height);
			if (!sword.segmentRectCollision(box.origin, rb, seg)) {
				// A node the blade misses clears the played sounds, so the next hit plays its
				// sound again.
				handleRawIds.clear();
				continue;
			}
			FruitBean ftBean = ((ArrayBean) node.getUserData()).getFruitBean();
			switch (ftBean.getType()) {
			case FruitBean.TYPE_FRUIT:
				cutFruit(node, ftBean, rot);
				break;
			case FruitBean.TYPE_BOMB:
				isBlowUp = cutBomb(node, ftBean, sword);
				break;
			case FruitBean.TYPE_ITEM:
				cutItem(node, ftBean);
				break;
			default:
				// A node of any other type is neither removed nor sounded.
				continue;
			}
			// Removing it from the list here keeps remove_CallBack and later checks from seeing
			// the node; each impact sound plays once while it stays listed.
			iterator.remove();
			int rawId = SoundManager.getImpactRawId(ftBean.getId_key());
			if (!handleRawIds.contains(rawId)) {
				playEffect(rawId);
				handleRawIds.add(rawId);
			}
		}
		if (isBlowUp) {
			blowUpFruits();
		}
	}

	/** Adds to the score (times the run's multiplier on the label, which shows the total) */
	private void addScore(int integral) {
		RunTargetBean rtBean = parent.getRunTargetBean();
		// Example: 10 points with a multiplier of 2 add 10 to the bean and 20 to the label.
		rtBean.modifyScore(integral);
		parent.updateUserCount(integral * rtBean.getTotalMul());
	}

	private void cutFruit(CCSprite fruit, FruitBean ftBean, float rot) {
		RunTargetBean rtBean = parent.getRunTargetBean();
		coniuteNum++;
		addScore(ftBean.getIntegral());
		// Counted per fruit kind; finishRun pays gold from the total.
		rtBean.addQkFrtCount(ftBean.getId_key(), 1);
		parent.updateNumByPointIndex(rtBean, ftBean.getId_key());
		if (rtBean.getScene_id() == 2) {
			parent.updateObstacleOnContact(fruit);
		}
		showCut(fruit, ftBean, rot);
		// Kept for the combo label's position; the detached sprite still holds its position.
		splitedFruit = fruit;
		fruit.stopAllActions();
		fruit.removeSelf();
	}

	/** The halves fall apart, the juice splashes and the blade's mark fades */
	private void showCut(CCSprite fruit, FruitBean ftBean, float rot) {
		CGPoint pos = fruit.getPosition();
		// side -1 builds the left half and 1 the right. Example: a half 40 wide at x 200 starts at
		// 180 and jumps in 0.85 s to x 120 at y = -height, spinning -300 degrees.
		for (int side = -1; side <= 1; side += 2) {
			CCSprite half = parent.spriteByFrame(side < 0 ? ftBean.getCutLeftName() : ftBean.getCutRightName());
			CGSize s = half.getContentSizeRef();
			half.setRotation(rot);
			half.setPosition(pos.x + side * s.width * 0.5f, pos.y);
			produceSheet.addChild(half, 5);
			half.runAction(CCSequence.actions(
					CCJumpTo.action(0.85f, CGPoint.ccp(pos.x + side * s.width * 2.0f, -s.height), s.height * 1.75f, 1),
					CCRemove.action()));
			half.runAction(CCRotateBy.action(0.85f, side * 300.0f));
		}
		// The splash removes itself when done; z 50 keeps it under the combo labels at 60.
		CCParticleSystem splash = new CCGameParticleSystem(
				CCParticleDictionaryCache.sharedParticleDictCache().getParticleDict(ftBean.getSplashName()));
		splash.setRotation(rot);
		splash.setPosition(pos);
		splash.resetSystem();
		splash.setAutoRemoveOnFinish(true);
		parent.addChild(splash, 50);
		CCSprite mark = parent.spriteByFrame(MathUtils.randomBoolean() ? ftBean.getMarkCircle() : ftBean.getMarkLine());
		mark.setRotation(rot);
		mark.setPosition(pos);
		// Marks sit lowest in the sheet (z 1) and fade out over 2 s.
		produceSheet.addChild(mark, 1);
		mark.runAction(CCSequence.actions(CCFadeOut.action(2.0f), CCRemove.action()));
	}

	/**
	 * As in CCTzmsCreator: weapons 700007-700009 take half the bomb's score, 700010 deflects the
	 * bomb, any other takes all of it.
	 * @return whether the bomb went off
	 */
	private boolean cutBomb(CCSprite bomb, FruitBean ftBean, CCSword sword) {
		// Stopping the arc first means remove_CallBack never fires for this bomb.
		bomb.stopAllActions();
		switch (sword.getWepnBean().getId()) {
		case 700010:
			parent.getRunTargetBean().modifyCutAwayScoreBomb(1);
			// Deflected: the bomb moves 1000 points along the blade's angle and is removed;
			// nothing explodes and the run goes on.
			CGPoint to = CCUtil.ccuCalcAnother(bomb.getPosition(), CGPoint.ccpCalcRotate(sword.last, sword.first), 1000.0f);
			float time = CCUtil.ccuCalcMoveEquivalentTime(bomb.getPosition(), to, 1000.0f, 0.5f);
			bomb.runAction(CCSequence.actions(CCMoveTo.action(time, to), CCRemove.action()));
			return false;
		case 700007:
		case 700008:
		case 700009:
			// The cast truncates, so an integral of 15 gives 7.
			addScore((int) (ftBean.getIntegral() * 0.5f));
			break;
		default:
			addScore(ftBean.getIntegral());
			break;
		}
		explode(bomb, sword);
		return true;
	}

	/** The clock and the throws stop, the screen flashes, and after 1.53 s the run goes on */
	private void explode(CCSprite bomb, CCSword sword) {
		RunTargetBean rtBean = parent.getRunTargetBean();
		parent.stopTimeAction();
		// Stopping the sheet's actions cancels a pending wave without advancing arrayWaveNum, so
		// the restart throws that wave.
		produceSheet.stopAllActions();
		bomb.removeSelf();
		canProduction = false;
		sword.setIsTouchEnabled(false);
		parent.setIsTouchEnabled(false);
		rtBean.setCutToScorebomb(true);
		rtBean.resetCombNum();
		CCSprite flash = CCUtil.asScreenMaskOffSprite(ccColor3B.ccWHITE, 0.0f);
		parent.addChild(flash, Integer.MAX_VALUE);
		flash.runAction(CCSequence.actions(CCFadeIn.action(0.78f), CCFadeOut.action(0.75f), CCRemove.action()));
		// The 1.53 s delay equals the flash's 0.78 s fade in plus its 0.75 s fade out; touch comes
		// back only after the restart callback, the layer first and then the blade.
		parent.runAction(CCSequence.actions(CCDelayTime.action(1.53f), CCCallFunc.action(this, "reStartCreate_CallBack"),
				CCControlTouch.action(true, parent), CCControlTouch.action(true, sword)));
	}

	public void reStartCreate_CallBack() {
		// canProduction must be true before startCreate, or it schedules nothing.
		canProduction = true;
		parent.startTimeAction();
		startCreate();
	}

	/** The nodes on screen burst with the bomb; they neither score nor count as missed */
	private void blowUpFruits() {
		// Only nodes on screen burst; those still off screen keep flying and can be missed. Bombs
		// and items on screen vanish without effect.
		CGRect screen = CGRect.make(0, 0, DeviceManager.defaultSize_.width, DeviceManager.defaultSize_.height);
		Iterator<CCSprite> iterator = produceList.iterator();
		while (iterator.hasNext()) {
			CCSprite node = iterator.next();
			if (CGRect.intersects(screen, node.getBoundingBox())) {
				FruitBean ftBean = ((ArrayBean) node.getUserData()).getFruitBean();
				if (ftBean.getType() == FruitBean.TYPE_FRUIT) {
					showCut(node, ftBean, MathUtils.random(0.0f, 360.0f));
				}
				node.stopAllActions();
				node.removeSelf();
				iterator.remove();
			}
		}
	}

	/** The item pops, then acts (after the blade's check, which must not meet the feast's fruits) */
	private void cutItem(CCSprite item, FruitBean ftBean) {
		item.stopAllActions();
		// Grows to 1.5 in 0.3 s, acts, then removes itself; it is already out of produceList.
		item.runAction(CCSequence.actions(CCScaleTo.action(0.3f, 1.5f), CCCallFuncND.action(this, "useItem_CallBack", ftBean),
				CCRemove.action()));
	}

	/** 10021 adds time; 10022 throws a feast of fruits, 10023 a feast of one kind */
	public void useItem_CallBack(Object obj) {
		// The pop can end after the result; the item then does nothing.
		if (isOver) {
			return;
		}
		switch (((FruitBean) obj).getId_key()) {
		case 10021:
			// Adds ITEM_ADD_SECONDS to the Integer clock kept in the time label's user data.
			parent.updateTimeAtlas((Integer) parent.getTimeAtlas().getUserData() + ITEM_ADD_SECONDS);
			break;
		case 10022:
			throwFeast(0);
			break;
		case 10023:
			throwFeast(MathUtils.random(FruitDao.FRUIT_NORMAL_ID_ARRAY[0], FruitDao.FRUIT_NORMAL_ID_ARRAY[1]));
			break;
		}
	}

	/** FEAST_COUNT fruits from below at once (all of fruitId unless it is 0); the end waits for them */
	private void throwFeast(int fruitId) {
		final RunTargetBean rtBean = parent.getRunTargetBean();
		// Holds the end of the run until the callback below clears the flag after FEAST_TIME.
		rtBean.setUseOverSgsy(true);
		for (int i = 0; i < FEAST_COUNT; i++) {
			int id = fruitId != 0 ? fruitId : MathUtils.random(FruitDao.FRUIT_NORMAL_ID_ARRAY[0], FruitDao.FRUIT_NORMAL_ID_ARRAY[1]);
			// Integer math spreads the starts from 100 to 700: i = 1 gives 100 + 600 / 7 = 185.
			// The other x, 800 - x, mirrors each start, so i = 0 pairs 100 with 700.
			int x = 100 + i * 600 / (FEAST_COUNT - 1);
			// Only the first throw of the feast plays the throw sound.
			throwNode(ArrayDao.dao().createArrayBean(
					"0|1|1|1|" + id + "|" + x + ",0|" + MathUtils.random(300, 400) + "|" + (800 - x) + ",0|" + FEAST_TIME + "|0"), i == 0);
		}
		// Run on the layer, not the sheet, so an explosion stopping the sheet's actions does not
		// cancel it.
		parent.runAction(CCSequence.actions(CCDelayTime.action(FEAST_TIME), CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				rtBean.setUseOverSgsy(false);
			}
		})));
	}

	/**
	 * At the end of each combo window: 3 or more cuts make a combo (5 points, 5 more for each
	 * further fruit up to 12); fewer end the run of combos.
	 */
	private void updateConiuteCut(float interval) {
		// Windows are fixed slices of COMBO_TIME seconds, not started by a cut, so cuts on either
		// side of a boundary count apart.
		comboTime += interval;
		if (comboTime < COMBO_TIME) {
			return;
		}
		comboTime = 0;
		if (coniuteNum >= 3 && splitedFruit != null) {
			// Example: 4 cuts give 10 points, and 15 cuts are capped at 12 and give 50.
			showCombo(splitedFruit, Math.min(coniuteNum, 12));
		} else if (coniuteNum > 0) {
			// Cuts without a combo reset the run of combos; an empty window leaves it alone.
			parent.getRunTargetBean().resetCombNum();
		}
		coniuteNum = 0;
		splitedFruit = null;
	}

	private void showCombo(CCSprite fruit, int kcNum) {
		RunTargetBean rtBean = parent.getRunTargetBean();
		addScore(5 + (kcNum - 3) * 5);
		rtBean.modifyLjlq_count(1);
		rtBean.modifyComboNum(1);
		// The count is capped at 10 here, so 11 and 12 cuts count with 10.
		rtBean.addMustLqNum(Math.min(kcNum, 10), 1);
		parent.updateNowLqNum(rtBean);
		parent.updateXcxlqNum(rtBean);
		parent.updateNumByPointIndex(rtBean, 0);
		// Needs a frame for every count from 3 to 12.
		CCSprite count = parent.spriteByFrame("KeepCut_Count_" + kcNum + ".png");
		count.setPosition(fruit.getPosition());
		count.runAction(CCSequence.actions(CCScaleTo.action(0.075f, 1.25f), CCScaleTo.action(0.075f, 1.0f),
				CCDelayTime.action(1.5f), CCFadeOut.action(0.5f), CCRemove.action()));
		parent.addChild(count, 60);
		playEffect(SoundManager.getComboRawId(kcNum));
	}

	/** Time over: stars and pass, progress, gold, achievements, then the result */
	private void finishRun() {
		isOver = true;
		// Unscheduled and the sheet stopped, so no frame or wave runs while the result shows.
		parent.unschedule(this);
		produceSheet.stopAllActions();
		parent.getSword().setIsTouchEnabled(false);
		RunTargetBean rtBean = parent.getRunTargetBean();
		GPTLogicalHandle handle = GPTLogicalHandle.gptHandle();
		// Stars and unlock are set before updatePointResult stores them.
		rtBean.setResultStar(handle.resultToStar(rtBean));
		rtBean.setNextUnLock(handle.resultToFinish(rtBean));
		CheckPointsDao ckDao = CheckPointsDao.sharedDao();
		// Read before the update, so a first three-star result can be told apart.
		int oldStar = ckDao.getPointStar(rtBean.getScene_id(), rtBean.getPoint_id());
		ckDao.updatePointResult(rtBean);
		// A run that went on pays only what it added since its last result
		int cutCount = rtBean.getTotalQkFrtCount() - paidCutCount;
		int comboCount = rtBean.getLjlq_count() - paidComboCount;
		// Example: 20 cuts pay 20 gold; after going on with 35 in total, the next result pays 15.
		paidCutCount += cutCount;
		paidComboCount += comboCount;
		UserData uData = UserData.sharedData();
		// Gold is one per fruit cut.
		uData.addUserGold(cutCount);
		if (oldStar < 3 && rtBean.getResultStar() == 3) {
			uData.update2ActivateAch(parent, 300001, 1);
		}
		// Only the first result of a run reports its point index.
		if (!isGoOn) {
			uData.update2ActivateAch_300002(parent, PointTargetDao.dao().getPointIndex(rtBean));
		}
		uData.updateActivateAch(parent, 300004, rtBean.getFruit_miss() == 0 && rtBean.getTotalQkFrtCount() > 0);
		uData.updateActivateAch(parent, 300005, rtBean.getCutAwayScoreBomb() > 0);
		uData.updateActivateAch(parent, 300006, rtBean.getMustLqNum(10) > 0);
		for (int achId : new int[] {300008, 300009, 300010}) {
			uData.update2ActivateAch(parent, achId, cutCount);
		}
		uData.updateActivateAch(parent, 300011, rtBean.isNextUnLock());
		uData.updateActivateAch(parent, 300012, ckDao.isUnLockPoint(2, 1));
		uData.updateActivateAch(parent, 300013, ckDao.isUnLockPoint(3, 1));
		uData.update2ActivateAch(parent, 300018, comboCount);
		CCNewResultDialog.dialog(parent, rtBean).show();
	}

	/** The failed run goes on (a revive): the clock gets seconds and the waves start again */
	public void goOn(int seconds) {
		// Ignored unless a result is showing and a layer is set.
		if (parent == null || !isOver) {
			return;
		}
		isOver = false;
		isGoOn = true;
		RunTargetBean rtBean = parent.getRunTargetBean();
		rtBean.setResultStar(0);
		rtBean.setNextUnLock(false);
		// The clock is set to seconds, not extended by them.
		parent.updateTimeAtlas(seconds);
		parent.getSword().setIsTouchEnabled(true);
		parent.startTimeAction();
		// Waves restart from the first; the run's counters and paid totals stay.
		arrayWaveNum = 0;
		canProduction = true;
		startCreate();
		// finishRun unscheduled update, so it is registered again here.
		parent.schedule(this);
	}

	/**
	 * Goes through the Activity's main-thread handler, so theApp must be a GameActivity.
	 */
	private static void playEffect(int rawId) {
		((GameActivity) CCDirector.theApp).notifyPlaySdEft(rawId);
	}
}
