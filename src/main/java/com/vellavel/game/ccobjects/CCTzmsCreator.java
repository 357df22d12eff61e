/*
 * Runs fruit throwing, cutting and scoring for the challenge-mode layer as one shared instance.
 * setArrayData loads a stage's limits into getFruita and turns them into waves of ArrayBean
 * entries. startCreate then chains delayed callbacks on the produce sheet that throw one wave at a
 * time, jumping each node across the screen and dropping it from produceList when it lands. update
 * is driven by the layer's scheduler: it tests every live node against the sword's segment each
 * frame, and a hit routes by type into fruit scoring with split effects, bomb handling or an item
 * effect, while cut fruits feed coniuteNum, which fixed time windows turn into combo rewards. When
 * the waves run out, a repeating check waits for the layer's timer to end, then rates the run and
 * shows the result dialog; setParent and setProduceSheet must be called before creation starts,
 * since nearly every path uses both.
 */
package com.vellavel.game.ccobjects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.vellavel.game.actions.CCControlTouch;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.actions.CCRemove;
import com.vellavel.game.actions.CCTargetAction;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.ChallengeItemBean;
import com.vellavel.game.database.bean.FruitBean;
import com.vellavel.game.database.bean.PointTargetBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.ArrayDao;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.FruitDao;
import com.vellavel.game.database.dao.GPTLogicalHandle;
import com.vellavel.game.database.dao.PointTargetDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.getFruita;
import com.vellavel.game.dialog.CCNewResultDialog;
import com.vellavel.game.layer.CCChallengeModeGameLayer;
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
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.base.CCSpeed;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.instant.CCPlace;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.instant.CCToggleVisibility;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Implements UpdateCallback so the layer can schedule it; update is the per-frame entry point.
 */
public class CCTzmsCreator implements UpdateCallback {
	/**
	 * Created eagerly. The CCCallFunc and CCCallFuncND actions built below name methods on this
	 * instance by string, so those selector strings must match the public method names exactly.
	 */
	private static CCTzmsCreator creator =  new CCTzmsCreator();
	
	/**
	 * Checked only in create4ArrayData; false stops the wave chain from scheduling another wave.
	 * Explosions and the end of the waves set it false.
	 */
	private boolean canProduction = true;															//能否产生水果
	private ArrayList<CCSprite> produceList = new ArrayList<CCSprite>();			//所产生的水果节点
	private Array<Array<ArrayBean>> arrayData;										//水果阵列
	private CCSpriteSheet produceSheet;															//产生水果的表现节点
	private CCChallengeModeGameLayer parent;													//当前页面的父类
	/**
	 * Impact sound ids already played, so overlapping hits with the same sound play it once;
	 * emptied whenever a node in the scan is not hit.
	 */
	private List<Integer> handleRawIds = new ArrayList<Integer>();				//用于暂缓
	private boolean isArrayOver;																			//阵列是否结束
	private boolean isBlowUp;																				//是否被爆炸
	/**
	 * Position source for the combo pop-ups; updateConiuteCut clears it after use.
	 */
	private CCSprite splitedFruit;																			//最后被切开的水果
	/**
	 * Incremented per cut fruit by updateCount, read and reset to zero by updateConiuteCut at the
	 * end of each window.
	 */
	public int coniuteNum;																					//连击的次数
	/**
	 * Start time in milliseconds of the current combo window; at 0 the first window check passes
	 * at once.
	 */
	public long inCutTime;																				//切水果的相对时间
	/**
	 * Index of the next wave production throws; create4ArrayData also uses it to find the wave
	 * whose first entry sets the next delay.
	 */
	public int arrayWaveNum;																				//当前阵列波次数
	public int arrayMaxCount;																			//最大的阵列波次
	
	
	
	/***********************************
	 * 
	 * 以下是必需的
	 * 
	 ***********************************/
	
	public static CCTzmsCreator sharedCreator() {
		return creator;
	}
	
	private CCTzmsCreator() {
		
	}
	
	/**
	 * Resets per-run lists and counters only; recycle also resets the parent, the sheet,
	 * canProduction and isArrayOver.
	 */
	public void clean() {
		handleRawIds.clear();
		produceList.clear();
		if (arrayData != null) {
			arrayData.clear();
		}
		//
		arrayWaveNum = 0;
		arrayMaxCount = 0;
		coniuteNum = 0;
		inCutTime = 0;
	}
	
	public void recycle() {
		clean();
		// Clears getFruita's stage data as well, which setArrayData refills for the next stage.
		getFruita.cleanFruit();
		//
		setParent(null);
		setProduceSheet(null);
		setSplitedFruit(null);
		setCanProduction(true);
		setArrayOver(false);
	}
	
	public void setParent(CCChallengeModeGameLayer layer) {
		parent = layer;
	}
	
	public CCSpriteSheet getProduceSheet() {
		return produceSheet;
	}

	/**
	 * Creates a fresh sheet from the fruit texture; must run before startCreate, showMark and
	 * showSplit, which add to or act on it.
	 */
	public void setProduceSheet() {	
		produceSheet = CCSpriteSheet.spriteSheet("Fruit/Fruit.png");
	}

	/**
	 * Private overload so recycle can drop the sheet reference with null.
	 */
	private void setProduceSheet(CCSpriteSheet sheet) {
		produceSheet = sheet;
	}
	
	public boolean isCanProduction() {
		return canProduction;
	}

	public void setCanProduction(boolean b) {
		canProduction = b;
	}
	
	public boolean isArrayOver() {
		return isArrayOver;
	}

	public void setArrayOver(boolean isArrayOver) {
		this.isArrayOver = isArrayOver;
	}

	public boolean isBlowUp() {
		return isBlowUp;
	}

	public void setBlowUp(boolean isBlowUp) {
		this.isBlowUp = isBlowUp;
	}
	
	/***********************************
	 * 
	 * 数据设置
	 * 
	 ***********************************/
	
	public void setArrayData(int sceneId, int pointId, int addTimeCount) {
		// Time limit grows by ten per added-time count: 2 gives 2 * 10 + 70 = 90.
		int time = (addTimeCount * 10) + 70;
		//
		PointTargetDao ptDao = PointTargetDao.dao();
		PointTargetBean bean = ptDao.findPointTarget(sceneId, pointId);
		//
		getFruita.cleanFruit();
		getFruita.setTime(time);
		getFruita.setGameType(bean.getGame_type());
		// Target score grows too: score_star_3 plus 150 per added-time count, so a count of 1 adds
		// 150.
		getFruita.setScore((bean.score_star_3 + (addTimeCount * 150)));
		getFruita.setScoreLevel(bean.getScore_level());
		getFruita.setZhadan(
				bean.getWave_bomb_maxcount(), 
				(int) bean.getBomb_cd_start(), (int) bean.getBomb_cd_end(), 
				bean.getPoint_bomb_maxcount()
				);
		getFruita.setFruitMaxNum(bean.getKind_start_id(), bean.getKind_end_id());
		getFruita.setFruitNum(bean.getWave_lj());
		//生成必出水果数组
		String[] magic_fruit = getFruita.getMagicFruit();
		// The must-appear fruit list is added before the wave strings are read below.
		getFruita.addFruit(magic_fruit);
		//生成正常数据的数组
		String[] ayData = getFruita.getFruit_String();
		// Each inner array is one wave; production throws its entries together.
		arrayData = ArrayDao.dao().createArrayData(ayData);
		//阵列
		arrayWaveNum = 0;
		// arrayMaxCount is the number of waves and caps create_CallBack.
		arrayMaxCount = arrayData.size;
	}
	
	public boolean isEmptyFruits() {
		return produceList.isEmpty();
	}
	
	public ArrayList<CCSprite> getProduceList() {
		return produceList;
	}

	public void setProduceList(ArrayList<CCSprite> produceList) {
		this.produceList = produceList;
	}
	
	public CCSprite getSplitedFruit() {
		return splitedFruit;
	}

	public void setSplitedFruit(CCSprite splitedFruit) {
		this.splitedFruit = splitedFruit;
	}
	
	/***********************************
	 * 
	 * 定时器调用
	 * 
	 ***********************************/

	@Override
	public void update(float interval) {
		// Any exception is logged so one bad frame does not escape into the scheduler that calls
		// update.
		try {
			// Collision runs before the window check so fruits cut this frame count toward the
			// current combo window.
			updateIsCutFruit();
			updateConiuteCut();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	private void addEffectRawId(int rawId) {
		// -1 is skipped and duplicates are ignored, so each id appears at most once.
		if (rawId != -1) {
			if (!handleRawIds.contains(rawId)) {
				handleRawIds.add(rawId);
			}
		}
	}
	
	private void updateIsCutFruit() {
		// Locks the list, as blowUpFruits does, while iterating and removing through the iterator.
		synchronized (produceList) {
			boolean noFruit = produceList.isEmpty();
			if (!noFruit) {
				if (parent.getSword() != null) {
					if (parent.getSword().blade != null) {
						// Scanning happens only when the blade has recorded path points; an empty
						// path means no stroke is in progress.
						if (parent.getSword().blade.path.size != 0) {
							CCSword sword = parent.getSword();
							Iterator<CCSprite> iterator = produceList.iterator();
							while (iterator.hasNext()) {
								CCSprite fruit = iterator.next();
								ArrayBean ayBean = (ArrayBean) (fruit.getUserData());
								FruitBean ftBean = ayBean.getFruitBean();
								//判断是否碰撞
								CGRect  ctRect = getRect(fruit, fruit.getScale());
								CGPoint ltPoint = ctRect.origin;
								// Bottom-right corner is the origin plus content size times scale;
								// both corners bound the hit box given to segmentRectCollision.
								CGPoint rbPoint = CGPoint.ccpAdd(ltPoint, CCUtil.ccuMult(fruit.getContentSizeRef(), fruit.getScale()));
								if (sword.isCrossPoints()) {
									// The tested segment runs from the sword's first to its last
									// point, copied into new points.
									CCSegment seg = new CCSegment();
									seg.a = CGPoint.ccp(sword.first.x, sword.first.y);
									seg.b = CGPoint.ccp(sword.last.x, sword.last.y);
									boolean isCollided = sword.segmentRectCollision(ltPoint, rbPoint, seg);
									if (isCollided) {
										// Cut angle from the stroke, shared by the split halves,
										// splash and mark so they line up.
										float rot = CGPoint.ccpCalcRotate(seg.a, seg.b);
										int rawId = SoundManager.getImpactRawId(ftBean.getId_key());
										switch (ftBean.getType()) {
										case FruitBean.TYPE_FRUIT:
											//水果
											if (!handleRawIds.contains(rawId)) {
												playEffect_CallBack(new Object[] {rawId});
												addEffectRawId(rawId);
											}
											// Scoring and effects read the fruit's user data and
											// position, so they run before the sprite is stopped
											// and removed.
											updateCount(fruit);
											showSplit(fruit, rot);
											showSplash(fruit, rot);
											showMark(fruit, rot);
											//
											setSplitedFruit(fruit);
											fruit.stopAllActions();
											fruit.removeSelf();
											//
											RunTargetBean rtBean =  parent.getRunTargetBean();
											// Counts the cut per fruit id; the run total of these
											// becomes gold in create_CallBack.
											rtBean.addQkFrtCount(ftBean.getId_key(), 1);
											// Removed through the iterator, which avoids a
											// ConcurrentModificationException on the next step.
											iterator.remove();
											break;
										case FruitBean.TYPE_BOMB:
											//炸弹
											updateDeductionBomb(fruit, sword);
											iterator.remove();
											if (!handleRawIds.contains(rawId)) {
												playEffect_CallBack(new Object[] {rawId});
												addEffectRawId(rawId);
											}
											break;
										case FruitBean.TYPE_ITEM:
											//道具
											if (ftBean.getId_key() == 10022) {
												updateItem_Sgsy(fruit, sword);
											}
											if (ftBean.getId_key() == 10021) {
												updateItem_Zjsj(fruit, sword);
											}
											if (ftBean.getId_key() == 10023) {
												updateItem_Jsgg(fruit, sword);
											}
											iterator.remove();
											if (!handleRawIds.contains(rawId)) {
												playEffect_CallBack(new Object[] {rawId});
												addEffectRawId(rawId);
											}
											break;
										}
									} else {
										// A node not hit in this pass empties the played-id set,
										// letting the next hit play its sound again.
										handleRawIds.clear();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Closes a combo window once 431.225 ms or more have passed. Three or more cuts in the window
	 * (say 4) show the combo pop-up at the last cut fruit and pay a reward; two or fewer reset the
	 * run's combo number. The count then restarts at zero.
	 */
	public void updateConiuteCut() {
		long subTime =  System.currentTimeMillis() - inCutTime;
		if (subTime >= 431.225) {
			inCutTime = System.currentTimeMillis();
			//
			boolean isConiute = coniuteNum == 0;
			if (!isConiute) {
				if (coniuteNum >= 3) {
					// Without a last cut fruit the method returns before clearing, so the count
					// carries into the next window.
					if (getSplitedFruit() == null) return;
					showConiuteCutNodes(getSplitedFruit(), coniuteNum);
					setSplitedFruit(null);
				}
				if (coniuteNum <= 2) {
					parent.getRunTargetBean().resetCombNum();
				}
				coniuteNum = 0;
			}
		}
	}
	
	private void updateCount(CCSprite targetFruit) {
		updateCount(targetFruit, 1.0f);
	}
	
	/**
	 * s scales the integral before the int cast truncates toward zero: integral 10 with s 0.5
	 * gives 5, and -7 gives -3. Only fruit type feeds coniuteNum.
	 */
	private void updateCount(CCSprite targetFruit, float s) {
		ArrayBean ayBean = (ArrayBean) (targetFruit.getUserData());
		FruitBean bean = ayBean.getFruitBean();
		switch (bean.getType()) {
			case FruitBean.TYPE_FRUIT:
				//水果
				coniuteNum++;
				parent.getRunTargetBean().modifyScore((int)(bean.getIntegral() * s));
				parent.updateUserCount((int)(bean.getIntegral() * s));
				break;
			// Bomb type and type 4 change the score by their integral without feeding the combo.
			case FruitBean.TYPE_BOMB:
			case 4:
				//减分或加分
				parent.getRunTargetBean().modifyScore((int)(bean.getIntegral() * s));
				parent.updateUserCount((int)(bean.getIntegral() * s));
				break;
		}
	}
	
	/***********************************
	 * 
	 * 以下是道具功能
	 * 
	 ***********************************/
	
	private void updateItem_Sgsy(CCSprite item, CCSword sword) {	
		// A fresh sprite takes the item's anchor, place and angle so the effect plays where it was
		// cut while the original leaves the sheet.
		final CCSprite itemCopy = parent.spriteByFrame("Fruit_Item_Sgsy.png");
		itemCopy.setAnchorPoint(item.getAnchorPoint());
		itemCopy.setPosition(item.getPosition());
		itemCopy.setRotation(item.getRotation());
		item.removeSelf();
		//
		CGPoint pos = CCUtil.ccuMult(item.getContentSizeRef(), 0.5f);
		final CCSprite frameSp1 = parent.spriteByFrame("Tzms_Item_Effect_Img_x_04.png");
		frameSp1.setScale(0.75f);
		frameSp1.setAnchorPoint(0.5f, 0.5f);
		frameSp1.setPosition(pos);
		frameSp1.setVisible(false);
		final CCSprite frameSp2 = parent.spriteByFrame("Tzms_Item_Effect_Img_x_04.png");
		frameSp2.setAnchorPoint(0.5f, 0.5f);
		frameSp2.setPosition(pos);
		frameSp2.setVisible(false);
		itemCopy.addChild(frameSp1);
		itemCopy.addChild(frameSp2);
		// Runs on the layer: shows the first overlay, 0.15 s later the second, removes both after
		// another 0.15 s, then hands over to CCTzmsItemLogicalHandle's Sgsy effect.
		CCSequence seque = CCSequence.actions(
				CCTargetAction.action(frameSp1, CCShow.action()),
				CCDelayTime.action(0.15f),
				CCTargetAction.action(frameSp2, CCShow.action()),
				CCDelayTime.action(0.15f),
					CCTargetAction.action(itemCopy, CCRemove.action(frameSp1, frameSp2)),
				CCTzmsItemLogicalHandle.lglHandle().lglCallBackWithItemEffect_Sgsy(parent, null)
				);
		parent.addChildren(5, itemCopy);
		parent.runAction(seque);
	}
	
	private void updateItem_Zjsj(CCSprite item, CCSword sword) {
		final CCSprite itemCopy = parent.spriteByFrame("Fruit_Item_Zjsj.png");
		itemCopy.setAnchorPoint(item.getAnchorPoint());
		itemCopy.setPosition(item.getPosition());
		itemCopy.setRotation(item.getRotation());
		item.removeSelf();
		//
		final CCSprite maskOff = CCUtil.ccuMaskOffSpriteWithRect(ccColor3B.ccBLACK, 0.65f, DeviceManager.defaultSize_);
		maskOff.setTag(65793);
		maskOff.setAnchorPoint(0.5f, 0.5f);
		maskOff.setPosition(400.0f, 240.0f);
		//
		List<CCFiniteTimeAction> actionSeque = new ArrayList<CCFiniteTimeAction>();
		//
		parent.addSpriteFrames("effect/Tzms_Item_Zjsj_Effect.plist");
		ArrayList<CCSpriteFrame> frames = parent.getSpriteFrames("Tzms_Item_Zjsj_Frame_", ".png", 1, 3);
		//更新时间
		CCLabelAtlas timeAtlas = parent.getTimeAtlas();
		// Current seconds live in the time atlas's user data; this item adds ten before the
		// animation starts, so 35 becomes 45.
		int nowSecond = (Integer) timeAtlas.getUserData();
		int finalSecond = (nowSecond + 10);
		parent.updateTimeAtlas(finalSecond);
		//
		actionSeque.add(parent.ccDepthPauseCallBack());
		CCLogicalCallBack lglCallBack = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				parent.reorderChild(maskOff, Integer.MAX_VALUE);
				parent.reorderChild(itemCopy, Integer.MAX_VALUE);
			}
		});
		// Every 0.1 s the mask and the item copy are raised back to the top z, keeping them above
		// anything added meanwhile.
		CCRepeatForever forever = CCRepeatForever.action(
				CCSequence.actions(
						lglCallBack, CCDelayTime.action(0.1f))
						);
		actionSeque.add(CCTargetAction.action(itemCopy, forever));
		//播放动作
		CCAnimate animate = CCAnimate.action(CCAnimation.animation("", 0.15f, frames), false);
		actionSeque.add(CCTargetAction.action(itemCopy, animate));
		// Delay equals the animation length so the move waits for it: three frames at 0.15 s each
		// is 0.45 s.
		actionSeque.add(CCDelayTime.action(0.15f * frames.size()));
		//移动到时间的那一栏
		final CCMoveTo moveTo = CCMoveTo.action(1.5f, timeAtlas.getPosition());
		final CCScaleTo scaleTo = CCScaleTo.action(1.0f, 0.0f);
		CCSequence seque = CCSequence.actions(CCEaseExponentialOut.action(moveTo), scaleTo);
		actionSeque.add(CCTargetAction.action(itemCopy, seque));
		actionSeque.add(CCDelayTime.action(moveTo.getDuration() + scaleTo.getDuration()));
		//
		final CCSprite tipSprite = parent.spriteByFrame("Tzms_Item_Zjsj_Frame_4.png");
		tipSprite.setAnchorPoint(1.0f, 1.0f);
		tipSprite.setScale(0.0f);
		tipSprite.setPosition(timeAtlas.getPosition());
		CGSize s = tipSprite.getContentSizeRef();  
		lglCallBack = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				itemCopy.removeSelf();
				parent.addChild(tipSprite, Integer.MAX_VALUE);
			}
		});
		// The tip grows to full size while sliding down-left by half its size over 1 s; after 1.5
		// s more the mask is removed.
		CCSpawn spawn = CCSpawn.actions(
				CCEaseExponentialOut.action(CCMoveBy.action(1.0f, CGPoint.ccp(-s.width * 0.5f, -s.height * 0.5f))),
				CCEaseExponentialOut.action(CCScaleTo.action(1.0f, 1.0f))
				);
		seque = CCSequence.actions(spawn, CCDelayTime.action(1.5f), CCRemove.action(maskOff));
		actionSeque.add(lglCallBack);
		actionSeque.add(CCTargetAction.action(tipSprite, seque));
		// Waits the 1 s spawn plus 1.5 s before resuming the paused nodes.
		actionSeque.add(CCDelayTime.action(spawn.getDuration() + 1.5f));
		actionSeque.add(parent.ccDepthResumeCallBack());
		parent.addChildren(5, maskOff, itemCopy);
		parent.runAction(CCSequence.sequence(actionSeque));
	}
	
	private void updateItem_Jsgg(CCSprite item, CCSword sword) {
		//移走
		item.removeSelf();
		//
		final CCSprite jsgBox =  CCSprite.sprite("effect/Tzms_Item_Jsg_Box.png");
		jsgBox.setAnchorPoint(0.5f, 0.5f);
		jsgBox.setPosition(400.0f, 240.0f);
		jsgBox.setScale(0.0f);
		// Keeps the box above everything else every 0.1 s while it is shown.
		CCLogicalCallBack reorderJsgBox = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				parent.reorderChild(jsgBox, Integer.MAX_VALUE);
			}
		});
		// Pop-in curve over 0.42 s in all, overshooting to 1.25 before settling at 1.
		CCSequence jsgBoxShowAcn = CCSequence.actions(
				CCScaleTo.action(0.075f, 0.5f), 
				CCScaleTo.action(0.075f, 1.0f), 
				CCScaleTo.action(0.05f, 1.25f), 
				CCScaleTo.action(0.075f, 1.0f),
				CCScaleTo.action(0.07f, 1.075f),
				CCScaleTo.action(0.075f, 1.0f)
				);
		//
		final CCSprite img1 = parent.spriteByFrame("Tzms_Item_Effect_Img_x_05.png");
		img1.setScale(0.0f);
		img1.setAnchorPoint(0.5f,0.5f);
		img1.setPosition(400.0f, 240.0f);
		// Screen mask at 0.65 alpha, hidden until tagAcn2 shows it.
		final CCSprite img2 = CCUtil.asScreenMaskOffSprite(ccColor3B.ccBLACK, 0.65f);
		img2.setVisible(false);
		final CCSprite img3 = parent.spriteByFrame("Tzms_Item_Effect_Img_x_06.png");
		img3.setVisible(false);
		img3.setAnchorPoint(0.5f, 0.5f);
		img3.setPosition(400.0f, 240.0f);
		CCLogicalCallBack reorder = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				parent.reorderChild(img2, Integer.MAX_VALUE);
				parent.reorderChild(img3, Integer.MAX_VALUE);
			}
		});
		// img1 grows from 0 to full size over 2 s with exponential ease-out, then removes itself.
		CCEaseExponentialOut eeOut = CCEaseExponentialOut.action(CCScaleTo.action(2.0f, 1.0f));
		CCTargetAction tagAcn1 = CCTargetAction.action(img1, CCSequence.actions(eeOut, CCRemove.action()));
		CCTargetAction tagAcn2 = CCTargetAction.action(img2, CCSequence.actions(CCShow.action()));
		CCTargetAction reorderTagAn = CCTargetAction.action(img3, CCRepeatForever.action(CCSequence.actions(reorder, CCDelayTime.action(0.1f))));
		// Showing img3 also starts its two-frame loop.
		CCTargetAction tagAcn3 = CCTargetAction.action(img3, CCSequence.actions(CCShow.action(), createJsgBoxAnimLglCallBack(img3)));
		// Swaps a new random fruit into img3 every 0.1 s until the final pick stops it.
		CCTargetAction tagAcn4 = CCTargetAction.action(img3, CCRepeatForever.action(CCSequence.actions(createJsgFruitLglCallBack(img3, false), CCDelayTime.action(0.1f))));
		// The last pick stops img3's loops and blinks the fruit, a 0.6 s wait covers the blinking,
		// then the callback resumes the paused layer, feeds the chosen fruit's id to the Sgsy
		// effect and removes img3 and img2.
		CCTargetAction tagAcn5 = CCTargetAction.action(img2, CCSequence.actions(createJsgFruitLglCallBack(img3, true), CCDelayTime.action(0.6f), 
			CCLogicalCallBack.action(new LogicalHandleCallBack() {
				
				@Override
				public void updateHandle() {
					parent.depthResumeSchedulerAndActions();
					// The child tagged 2184 holds a FruitBean directly as user data, unlike thrown
					// nodes, which carry an ArrayBean.
					CCSprite nowFruit = (CCSprite) img3.getChildByTag(2184);
					FruitBean ftBean = (FruitBean) nowFruit.getUserData();
					CCTzmsItemLogicalHandle handle = CCTzmsItemLogicalHandle.lglHandle();
					handle.runAnimationWithItemEffect_Sgsy(parent, null, ftBean.getId_key());
					img3.removeSelf();
					img2.removeSelf();
				}
			})));
		// Timeline: box pops in and stays 3 s, then the img1 flash, 1 s later the mask and
		// spinner, 3 s of fruit swapping, then the final pick.
		CCSequence seque = CCSequence.actions(
				CCTargetAction.action(jsgBox, CCRepeatForever.action(CCSequence.actions(reorderJsgBox, CCDelayTime.action(0.1f)))),
				CCTargetAction.action(jsgBox, jsgBoxShowAcn),
				CCDelayTime.action(3.0f),
				CCTargetAction.action(jsgBox, CCRemove.action()),
				reorderTagAn,
				tagAcn1,
				CCDelayTime.action(1.0f),
				tagAcn2,
				tagAcn3,
				tagAcn4,
				CCDelayTime.action(3.0f),
				tagAcn5
				);
		// Fixed z values just below Integer.MAX_VALUE (2147483647) stack the box above img1, img1
		// above img2 and img2 above img3, until the reorder loop raises img2 and img3.
		parent.addChild(img1, 2147483643);
		parent.addChild(img2, 2147483642);
		parent.addChild(img3, 2147483641);
		parent.addChild(jsgBox, Integer.MAX_VALUE);
		// Other nodes pause before the timeline starts; the last callback in tagAcn5 resumes them.
		parent.depthPauseSchedulerAndActions();
		parent.runAction(seque);
	}
	
	private CCLogicalCallBack createJsgBoxAnimLglCallBack(final CCSprite target) {
		// Starts target alternating between frames 06 and 07 every 0.1 s, forever until its
		// actions are stopped.
		CCLogicalCallBack callBack = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				ArrayList<CCSpriteFrame> frames =  new ArrayList<CCSpriteFrame>();
				frames.add(parent.getSpriteFrame("Tzms_Item_Effect_Img_x_06.png"));
				frames.add(parent.getSpriteFrame("Tzms_Item_Effect_Img_x_07.png"));
				CCAnimate animate = CCAnimate.action(CCAnimation.animation("", 0.1f, frames), true);
				target.runAction(CCRepeatForever.action(animate));
			}
		});
		return callBack;
	}
	
	private CCLogicalCallBack createJsgFruitLglCallBack(final CCSprite target, final boolean isStop) {
		CCLogicalCallBack callBack = CCLogicalCallBack.action(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				// Each call picks a random id from the inclusive range
				// FruitDao.FRUIT_NORMAL_ID_ARRAY[0] to [1] and shows it as target's child tagged
				// 2184.
				int start = FruitDao.FRUIT_NORMAL_ID_ARRAY[0];
				int end = FruitDao.FRUIT_NORMAL_ID_ARRAY[1];
				int fruitId = MathUtils.random(start, end);
				//
				CCSprite oldFruit = (CCSprite) target.getChildByTag(2184);
				// On the first call there is nothing to replace, so the fruit is just added.
				if (oldFruit == null) {
					FruitBean ftBean = (FruitBean) FruitDao.dao().object4Cache(fruitId);
					CCSprite fruit = parent.spriteByFrame(ftBean.getFruitName());
					fruit.setTag(2184);
					fruit.setUserData(ftBean);
					fruit.setAnchorPoint(0.5f, 0.5f);
					fruit.setPosition(CCUtil.ccuMult(target.getContentSizeRef(), 0.5f));
					target.addChild(fruit);
				} else {
					FruitBean bean = (FruitBean) oldFruit.getUserData();
					// Rerolls until the id differs from the shown fruit, so every tick changes the
					// picture.
					while (true) {
						if (bean.getId_key() != fruitId) break;
						fruitId = MathUtils.random(start, end); 
					}
					FruitBean ftBean = (FruitBean) FruitDao.dao().object4Cache(fruitId);
					CCSprite fruit = parent.spriteByFrame(ftBean.getFruitName());
					fruit.setTag(2184);
					fruit.setUserData(ftBean);
					fruit.setAnchorPoint(0.5f, 0.5f);
					fruit.setPosition(CCUtil.ccuMult(target.getContentSizeRef(), 0.5f));
					// The old child goes before the new one is added, so only one tagged child
					// exists.
					target.removeAllChildren(true);
					target.addChild(fruit);
					//
					if (isStop) {
						target.stopAllActions();
						CCRepeat repeat = CCRepeat.action(CCSequence.actions(
								CCToggleVisibility.action(),
								CCDelayTime.action(0.1f)), 6);
						target.runAction(CCSequence.actions(CCTargetAction.action(fruit, repeat)));
					}
				}
			}
		});
		return callBack;
	}
	
	/***********************************
	 * 
	 * 以下是炸弹功能
	 * 
	 ***********************************/
	public void updateDeductionBomb(CCSprite bomb, CCSword sword) {
		if (sword.isCrossPoints()) {
			bomb.stopAllActions();	
			//
			ChallengeItemDao.dao();
			ChallengeItemBean wpnBean = sword.getWepnBean();
			RunTargetBean rtBean =  parent.getRunTargetBean();
			// Weapon id decides: 700007 to 700009 take half the bomb's integral and explode,
			// 700010 counts a cut-away bomb and knocks it off with no explosion, and any other
			// weapon takes the full integral and explodes.
			switch (wpnBean.getId()) {
				case 700007:
				case 700008:
				case 700009:
					updateCount(bomb, 0.5f);
					explosionOffBomb(bomb, sword);
					break;
				case 700010:
					rtBean.modifyCutAwayScoreBomb(1);
					bounceOffBomb(bomb, sword);
					break;
				default:
					updateCount(bomb);
					explosionOffBomb(bomb, sword);
					break;
			}
		}
	}


	private void bounceOffBomb(CCSprite bomb, CCSword sword) {
		// Angle from the stroke's last and first points picks a target 1000 units from the bomb;
		// CCUtil turns that distance into a move time, and the bomb removes itself on arrival.
		float rotate = CGPoint.ccpCalcRotate(sword.last, sword.first);
		CGPoint anOther = CCUtil.ccuCalcAnother(bomb.getPosition(), rotate, 1000.0f);
		final float time = CCUtil.ccuCalcMoveEquivalentTime(bomb.getPosition(), anOther,1000.0f,0.5f);
		CCMoveTo moveTo = CCMoveTo.action(time, anOther);
		bomb.runAction(CCSequence.actions(moveTo, CCRemove.action()));
	}
	
	/**
	 * 爆破炸弹的功能
	 * @param bomb
	 * @param sword
	 */
	private void explosionOffBomb(CCSprite bomb, CCSword sword) {
		//停止一切
		parent.stopTimeAction();
		produceSheet.stopAllActions();
		//
		bomb.removeSelf();
		setBlowUp(true);
		setCanProduction(false);
		// Touch is off for the sword and the layer during the blast; the closing CCControlTouch
		// steps of the sequence act on them.
		sword.setIsTouchEnabled(false);
		parent.setIsTouchEnabled(false);
		parent.getRunTargetBean().setCutToScorebomb(true);
		//
		parent.getRunTargetBean().resetCombNum();
		//
		final CCSprite maskOff = CCUtil.asScreenMaskOffSprite(ccColor3B.ccWHITE, 0.0f);
		parent.addChild(maskOff, Integer.MAX_VALUE);
		//
		CCFadeIn fadeIn = CCFadeIn.action(0.78f);
		CCFadeOut fadeOut = CCFadeOut.action(0.75f);
		CCRemove remove = CCRemove.action();
		CCSequence sequence = CCSequence.actions(fadeIn, fadeOut, remove);
		CCTargetAction maskAction = CCTargetAction.action(maskOff, sequence);
		/*-------------------------------*/
		CCPlace place = CCPlace.action(DeviceManager.posZero_);
		CCMoveBy moveBy = CCMoveBy.action(0.075f, CGPoint.ccp(-30, 0));
		
		// Runs on the layer itself: each round moves 30 left and back over 0.15 s, then snaps to
		// posZero_; five rounds take 0.75 s.
		CCRepeat jitterAction = CCRepeat.action(CCSequence.actions(moveBy, moveBy.reverse(), place), 5);
		/*------------------------------*/
		CCControlTouch ctrlSwordTouch = CCControlTouch.action(true, sword);
		CCControlTouch ctrlParentTouch = CCControlTouch.action(true, parent);
		CCCallFunc blowUpFruits_CallBack = CCCallFunc.action(creator, "blowUpFruits_CallBack");
		CCCallFunc reStartCarete_CallBack = CCCallFunc.action(creator, "reStartCarete_CallBack");
		// Flash, shake and fruit blow-up start together; the spawn lasts as long as its longest
		// part, the 1.53 s flash, before the restart callback and the touch steps run in that
		// order.
		CCSpawn spawn = CCSpawn.actions(maskAction, jitterAction, blowUpFruits_CallBack);
		sequence = CCSequence.actions(spawn, reStartCarete_CallBack, ctrlParentTouch, ctrlSwordTouch);
		parent.runAction(sequence);
	}
	
	/**
	 * 移除屏幕内的节点,水果显示爆开效果
	 */
	private void blowUpFruits() {
		try {
			setBlowUp(true);
			synchronized (produceList) {
				Iterator<CCSprite> iterator = produceList.iterator();
				while (iterator.hasNext()) {
					CCSprite target = iterator.next();
					ArrayBean ayBean = (ArrayBean) target.getUserData();
					FruitBean ftBean = ayBean.getFruitBean();
					if (checkInScreen(target)) {
						if (ftBean.getType() == FruitBean.TYPE_FRUIT) {
							//这里还要播放音效
							float rot = MathUtils.random(0.0f, 360.0f);
							playEffect_CallBack(new Object[]{
									SoundManager.getImpactRawId(ftBean.getId_key())
							});
							showSplit(target, rot);
							showSplash(target, rot);
							showMark(target, rot);
						}
						target.stopAllActions();
						target.removeSelf();
						iterator.remove();
					}
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Public entry named by the CCCallFunc selector in explosionOffBomb.
	 */
	public void blowUpFruits_CallBack() {
		try {
			blowUpFruits();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	/***********************************
	 * 
	 * 以下为连击表现
	 * 
	 ***********************************/
	
	private void showConiuteCutNodes(CCSprite fruit, int num) {
		//连击次数不能大于12次
		int kcNum;
		// Counts above 12 are capped, so 15 becomes 12.
		if (num > 12) {
			kcNum = 12;
		} else {
			kcNum = num;
		}
		//连击奖励的分值
		int coniuteRwd  = 5 + (kcNum - 3) * 5;
		//设置得分
		parent.getRunTargetBean().modifyScore(coniuteRwd);
		//设置连续任务的条件
		parent.getRunTargetBean().modifyLjlq_count(1);
		//设置Combo的数量
		parent.getRunTargetBean().modifyComboNum(1);
		// This tally caps at 10 rather than 12.
		parent.getRunTargetBean().addMustLqNum((kcNum > 10 ? 10 : kcNum), 1);
		//更新
		parent.updateUserCount(coniuteRwd);
		//
		CCSprite coniute = parent.spriteByFrame(getKcCountName(kcNum));
		coniute.setAnchorPoint(0.5f, 0.5f);
		coniute.setPosition(400, 240);
		CGSize size = coniute.getContentSize();
		// Count banner pops in at 1.75 times the base scale curve, holds 2.25 s, fades while
		// jumping up its own height over 0.5 s, then is removed.
		float scale = 1.75f;
		//
		CCSequence seq = CCSequence.actions(
				CCScaleTo.action(0.075f, 0.5f * scale), 
				CCScaleTo.action(0.075f, 1.0f * scale), 
				CCScaleTo.action(0.05f, 1.25f * scale), 
				CCScaleTo.action(0.075f, 1.0f * scale),
				CCScaleTo.action(0.07f, 1.075f * scale),
				CCScaleTo.action(0.075f, 1.0f * scale)
				);
		//
		CCDelayTime delay = CCDelayTime.action(2.25f);
		CCFadeOut fadeOut = CCFadeOut.action(0.50f);
		CCJumpBy jumpBy = CCJumpBy.action(0.25f, CGPoint.ccp(0, size.height), -size.height, 1);
		//
		CCEaseExponentialOut eeout = CCEaseExponentialOut.action(jumpBy);
		CCSpawn spawn = CCSpawn.actions(fadeOut, eeout);
		CCRemove remove = CCRemove.action();
		coniute.runAction(CCSequence.actions(seq, delay, spawn, remove));
		// Badge on a point sprite at the last cut fruit, with four child images laid out around
		// it.
		CCSprite topNode = CCSprite.sprite("point.png");
		topNode.setScale(0.5f);
		topNode.setAnchorPoint(0.5f, 0);
		topNode.setPosition(fruit.getPosition());
		//中文
		CCSprite spChs = parent.spriteByFrame(getKcChineseName(kcNum));
		spChs.setAnchorPoint(0.5f, 0.5f);
		spChs.setPosition(-41, 28);
		topNode.addChild(spChs);
		//
		CCSprite spIcon = parent.spriteByFrame(getKcTagName(kcNum, "Icon"));
		spIcon.setAnchorPoint(0.5f, 0.5f);
		spIcon.setPosition(28, 28);
		topNode.addChild(spIcon);
		//
		CCSprite spSign = parent.spriteByFrame(getKcTagName(kcNum, "Sign"));
		spSign.setAnchorPoint(0.5f, 0.5f);
		spSign.setPosition(-26, -28);
		topNode.addChild(spSign);
		//
		CCSprite spNum = parent.spriteByFrame(getKcNumName(kcNum));
		spNum.setAnchorPoint(0.5f, 0.5f);
		spNum.setPosition(20, -28);
		topNode.addChild(spNum);
		//
		int comboRawId  = SoundManager.getComboRawId(kcNum);
		CCGameLog.CCLOG("Test", "comboRawId = " + comboRawId);
		//
		CCCallFuncND playEftCallNd = CCCallFuncND.action(creator, "playEffect_CallBack", new Object[] {SoundManager.getComboRawId(kcNum)});
		CCSequence sequence =  CCSequence.actions(
				CCScaleTo.action(0.075f, 0.5f), 
				CCScaleTo.action(0.075f, 1.0f), 
				CCScaleTo.action(0.05f, 1.25f), 
				CCScaleTo.action(0.075f, 1.0f),
				CCScaleTo.action(0.07f, 1.075f),
				CCScaleTo.action(0.075f, 1.0f),
				CCDelayTime.action(1.75f),
				CCScaleTo.action(0.05f, 1.25f), 
				CCScaleTo.action(0.07f, 1.075f),
				CCScaleTo.action(0.075f, 1.0f),
				CCScaleTo.action(0.075f, 0.5f), 
				CCRemove.action()
				);
		topNode.runAction(CCSpawn.actions(playEftCallNd, sequence));
		//
		CCSprite comboX = CCSprite.sprite("Fruit/comboX.png");
		comboX.setAnchorPoint(0.5f, 0.5f);
		comboX.setPosition(fruit.getPosition());
		CGSize s = comboX.getContentSizeRef();
		// Label maps glyphs from '0' in the 36x28 number strip and shows the run's combo number
		// after this combo was added.
		CCLabelAtlas xNum = CCLabelAtlas.label("", "number/New_Num_x_36x28.png", 36, 28, '0');
		xNum.setAnchorPoint(0.0f, 0.5f);
		xNum.setPosition(s.width + 6.0f, s.height * 0.5f);
		xNum.setString(String.valueOf(parent.getRunTargetBean().getCombNum()));
		comboX.addChild(xNum);
		sequence =  CCSequence.actions(
				CCScaleTo.action(0.075f, 0.5f), 
				CCScaleTo.action(0.075f, 1.0f), 
				CCScaleTo.action(0.05f, 1.25f), 
				CCScaleTo.action(0.075f, 1.0f),
				CCScaleTo.action(0.07f, 1.075f),
				CCScaleTo.action(0.075f, 1.0f),
				CCDelayTime.action(1.75f),
				CCScaleTo.action(0.05f, 1.25f), 
				CCScaleTo.action(0.07f, 1.075f),
				CCScaleTo.action(0.075f, 1.0f),
				CCScaleTo.action(0.075f, 0.5f), 
				CCRemove.action()
				);
		comboX.runAction(sequence);
		//
		parent.addChild(topNode, Integer.MAX_VALUE);
		parent.addChild(coniute, Integer.MAX_VALUE);
		parent.addChild(comboX, Integer.MAX_VALUE);
	}
	
	/***********************************
	 * 
	 * 以下是创建工程
	 * 
	 ***********************************/
	
	public void startCreate() {
		// Schedules the next wave with create_CallBack; each wave's callback calls this again,
		// forming the chain.
		create4ArrayData("create_CallBack");
	}
	
	private void create4ArrayData(String selector) {
		// Nothing is scheduled while canProduction is false. The first wave goes at once; later
		// ones wait the interval_time of the first entry of the wave just thrown, so with
		// arrayWaveNum 3 wave 2 sets the delay.
		if (canProduction) {
			boolean isFirstWave = (arrayWaveNum == 0);
			CCDelayTime delay = null;
			int waveNum = isFirstWave ? 0 : arrayWaveNum - 1;
			Array<ArrayBean> array = arrayData.get(waveNum);
			ArrayBean bean = array.first();
			delay = CCDelayTime.action(isFirstWave ? 0.0f : bean.getInterval_time());
			CCCallFuncND funcNd = CCCallFuncND.action(creator, selector, new Object[] {produceSheet});
			CCSequence sequence = CCSequence.actions(delay, funcNd);
			// Runs on the sheet so stopping the sheet's actions cancels a pending wave.
			produceSheet.runAction(sequence);
		}
	}
	
	/**
	 * Resumes after an explosion from the current arrayWaveNum, so waves not yet thrown are kept,
	 * and restarts the timer.
	 */
	public void reStartCarete_CallBack() {
		try {
			setBlowUp(false);
			setCanProduction(true);
			setArrayOver(false);
			parent.startTimeAction();
			startCreate();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Throws wave arrayWaveNum, advances and schedules the next, until all waves are out: with 5
	 * waves, the sixth call finds 5 < 5 false and switches to end mode.
	 */
	public void create_CallBack(Object obj) {
		try {
			Object[] data = (Object[]) obj;
			final CCSpriteSheet fruitSheet = (CCSpriteSheet) (data[0]);
			@SuppressWarnings("unused")
			boolean visible = fruitSheet.getVisible();
			//
			if (arrayWaveNum < arrayMaxCount) {
				production();
				arrayWaveNum++;
				startCreate();
			} else {
				//这里还需要一定的等待
				setCanProduction(false);
				setArrayOver(true);
				fruitSheet.stopAllActions();
				CCLogicalCallBack callBack =  CCLogicalCallBack.action(new LogicalHandleCallBack() {	
					@Override
					public void updateHandle() {
						// Waits while the timer runs or while isUseOverSgsy is true; then it
						// unschedules this updater, stops the sheet's actions (ending this check),
						// rates stars and unlock, adds gold equal to the cut-fruit total and opens
						// the dialog.
						boolean isTimeOver = parent.isTimeOver();
						if (isTimeOver) {
							RunTargetBean rtBean =  parent.getRunTargetBean();
							if (!rtBean.isUseOverSgsy()) {
								parent.unschedule(creator);
								fruitSheet.stopAllActions();
								//计算星数
								GPTLogicalHandle handle = GPTLogicalHandle.gptHandle();
								rtBean.setResultStar(handle.resultToStar(rtBean));
								rtBean.setNextUnLock(handle.resultToFinish(rtBean));
								//保存并计算数据
								UserData uData = UserData.sharedData();
								uData.addUserGold(rtBean.getTotalQkFrtCount());
								//
								activateGameResultDialog(rtBean);
							}
						}
					}
				});
				CCSequence seque = CCSequence.actions(callBack);
				CCRepeatForever forever = CCRepeatForever.action(seque);
				fruitSheet.runAction(forever);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * Reached when a thrown node ends its jump uncut; cut or blown-up nodes had their actions
	 * stopped first, so they never get here.
	 */
	public void remove_CallBack(Object obj) {
		try {
			Object[] data = (Object[]) obj;
			CCSprite target = (CCSprite) (data[0]);
			ArrayBean ayBean = (ArrayBean) target.getUserData();
			FruitBean ftBean = ayBean.getFruitBean();
			// Only fruit-type nodes can count as a miss.
			int missCount = ftBean.getType() == FruitBean.TYPE_FRUIT ? 1 : 0;
			// Restores normal speed, factor 1.0, before removal.
			target.updateSpeedSchedulerAndActions(false, 1.0f);
			target.removeSelf();
			produceList.remove(target);
			if (missCount != 0)	{
				if (ftBean.getType() != 2)
					parent.getRunTargetBean().modifyFruit_miss(1);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * One element plays at once. Three elements (sound id, index, count) play only for the last
	 * node of a wave: with count 4, index 3 plays and 0 to 2 stay silent, so a wave throw makes
	 * one sound.
	 */
	public void playEffect_CallBack(Object obj) {
		try {
			Object[] data = (Object[]) obj;
			int rawId = (Integer) data[0];
			GameActivity app = (GameActivity)CCDirector.theApp;
			if (data.length > 1) {
				int index = (Integer) data[1];
				int count = (Integer) data[2];
				if (index == count - 1)
					app.notifyPlaySdEft(rawId);
			} else {
				app.notifyPlaySdEft(rawId);
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	/******************************
	 * 
	 * 显示结果对话框
	 * 
	 *****************************/
	
	private void activateGameResultDialog(RunTargetBean rtBean) {
		CCNewResultDialog dialog = CCNewResultDialog.dialog(parent, rtBean);
		dialog.setShowCallBack(gameResultCallBack(rtBean));
		dialog.show();
	}
	
	private LogicalHandleCallBack gameResultCallBack(final RunTargetBean rtBean) {
		LogicalHandleCallBack callBack =  new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				UserData uData = UserData.sharedData();
				uData.addPlayCountInTzms();
			}
		};
		return callBack;
	}
	
	/******************************
	 * 
	 * 以下是创建节点
	 * 
	 *****************************/
	
	private void production() {
		// Builds every entry of wave arrayWaveNum; the caller advances the wave index.
		Array<ArrayBean> array = arrayData.get(arrayWaveNum);
		int index = 0;
		for (ArrayBean bean : array) {
			FruitBean ftBean = bean.getFruitBean();
			boolean debug = false;
			// Entries without a FruitBean are logged and skipped; the toast shows only if debug is
			// true.
			if (ftBean == null) {
				CCGameLog.CCLOG("Test", "无法识别的水果! [阵列ID = " + bean.getId() + ",水果ID = " + bean.getFruit_id() + "]");
				if (debug)
					parent.notifyShowToast("哇塞!,发现一个我不认识的水果哟! [阵列ID = " + bean.getId() + ",水果ID = " + bean.getFruit_id() + "]");
				continue;
			}
			CCSprite produceNode =  null;
			switch (ftBean.getType()) {
				case FruitBean.TYPE_FRUIT:
					//水果 Fruit
					produceNode = createFruit(bean);
					break;
				// Type 2 is built like a fruit.
				case 2:
					produceNode = createFruit(bean);
					break;
				case FruitBean.TYPE_BOMB:
					//炸弹 Bomb
					produceNode = createBomb(bean);
					break;
				case FruitBean.TYPE_ITEM:
					//道具
					produceNode = createFruit(bean);
					break;
				default:
					break;
			}
			if (produceNode == null) {
				CCGameLog.CCLOG("Test", "暂不能产出的节点: " + ftBean.getName());
				continue;
			} else {
				//这里再把节点添加进去
				switch (ftBean.getType()) {
					// Bombs go on the layer at the sheet's z order, not inside it; all others go
					// in the sheet at z 10, above halves (5) and marks (1).
					case FruitBean.TYPE_BOMB:
						//当加入炸弹时,加入其他的地方
						parent.addChild(produceNode, produceSheet.getZOrder());
						break;
					default:
						produceSheet.addChild(produceNode, 10);
						break;
				}
				//
				produceList.add(produceNode);
			}
			//
			CCJumpTo jumpTo = CCJumpTo.action(bean.getUpdn_time(), bean.getDropPos(), bean.getHighPos(), 1);
			CCCallFuncND funcND = CCCallFuncND.action(creator, "remove_CallBack", new Object[] {produceNode});
			CCSequence sequence = CCSequence.actions(jumpTo, funcND);
			//添加音效
			int effectRaw = SoundManager.getThrowRawId(ftBean.getType());
			// index and array.size let playEffect_CallBack play the throw sound once per wave.
			CCCallFuncND playEffectFuncND = CCCallFuncND.action(creator, "playEffect_CallBack", new Object[] {effectRaw, index, array.size});
			CCSpawn spawn = CCSpawn.actions(playEffectFuncND, sequence);
			produceNode.runAction(spawn);
			//
			CCRotateBy rotateBy = CCRotateBy.action(2.0f, 360.0f);
			CCRepeatForever forever = CCRepeatForever.action(rotateBy);
			produceNode.runAction(forever);
			index++;
		}
	}
	
	public void addProducteNode(CCSprite node) {
		// Adds a node built elsewhere to the sheet at z 10 and to the list, so it is hit-tested
		// and can be dropped by remove_CallBack.
		produceSheet.addChild(node, 10);
		produceList.add(node);
	}
	
	/**
	 * 为节点运行抛出的动作
	 * @param produceNode
	 * @param bean
	 */
	public void runThrowProduceNodeAction(CCSprite produceNode, ArrayBean bean) {
		try {
			FruitBean ftBean = bean.getFruitBean();
			CCJumpTo jumpTo = CCJumpTo.action(bean.getUpdn_time(), bean.getDropPos(), bean.getHighPos(), 1);
			CCCallFuncND funcND = CCCallFuncND.action(creator, "remove_CallBack", new Object[] {produceNode});
			CCSequence sequence = CCSequence.actions(jumpTo, funcND);
			//添加音效
			CCCallFuncND playEffectFuncND = CCCallFuncND.action(creator, "playEffect_CallBack", new Object[] {SoundManager.getThrowRawId(ftBean.getType())});
			produceNode.runAction(CCSpawn.actions(playEffectFuncND, sequence));
			//
			CCRotateBy rotateBy = CCRotateBy.action(2.0f, 360.0f);
			CCRepeatForever forever = CCRepeatForever.action(rotateBy);
			produceNode.runAction(forever);
		} catch (Exception e) {
			 CCGameLog.printStackTrace(e);
		}
	}
	
	public CCSprite createFruit(ArrayBean ayBean) {
		FruitBean ftBean = ayBean.getFruitBean();
		CCSprite fruit = parent.spriteByFrame(ftBean.getResNameByType());
		// User data is the ArrayBean, which every later step reads back to find the FruitBean.
		fruit.setUserData(ayBean);
		fruit.setAnchorPoint(0.5f, 0.5f);
		//这里是设置初始的位置和角度
		fruit.setRotation(MathUtils.random(0.0f, 360.0f));
		fruit.setPosition(changeBornPos(fruit, ayBean));
		return fruit;
	}
	
	private CCSprite createBomb(ArrayBean ayBean) {
		// Starts from createFruit for sprite, position and user data, then loops frames prefix
		// firstIdx to lastIdx every 0.1 s; a bomb-type bean also gets its score overlay as a
		// child.
		CCSprite bomb = createFruit(ayBean);
		FruitBean ftBean = ayBean.getFruitBean();
		String suffix = ".png";
		String prefix = ftBean.getBombPrefix();
		int firstIdx = ftBean.getBombFtIdx();
		int lastIdx =	ftBean.getBombLtIdx();
		if (ftBean.getType() == FruitBean.TYPE_BOMB) {
			//当加分或减分的炸弹时
			CCSprite score = parent.spriteByFrame(ftBean.getBombScoreName());
			score.setAnchorPoint(0.5f, 0.5f);
			score.setPosition(ftBean.getBombScorePos());
			bomb.addChild(score);
		}
		ArrayList<CCSpriteFrame> frames = parent.getSpriteFrames(prefix, suffix, firstIdx, lastIdx);
		CCAnimate anmte = CCAnimate.action(CCAnimation.animation("", 0.1f, frames), true);
		CCRepeatForever forever =  CCRepeatForever.action(anmte);
		bomb.runAction(forever);
		return bomb;
	}
	
	/**
	 * 显示水果爆炸的痕迹
	 */
	private void showSplash(CCSprite fruit, float rot) {
		ArrayBean ayBean = (ArrayBean) fruit.getUserData();
		FruitBean bean = ayBean.getFruitBean();
		showSplash(fruit, rot, bean.getSplashName());
	}
	
	/**
	 * 显示水果爆炸的痕迹
	 */
	private void showSplash(CCSprite fruit, float rot, String particleName) {
		CCParticleDictionaryCache cache =  CCParticleDictionaryCache.sharedParticleDictCache();
		// Built from the cached particle dictionary by name, rotated to the cut angle, restarted
		// and removed automatically when it finishes.
		CCParticleSystem system = new CCGameParticleSystem(cache.getParticleDict(particleName));
		system.setRotation(rot);
		system.resetSystem();
		system.setPosition(fruit.getPosition());
		system.setAutoRemoveOnFinish(true);
		parent.addChild(system, Integer.MAX_VALUE);
	}
	
	/**
	 * 显示划刀的痕迹
	 */
	private void showMark(CCSprite fruit, float rot) {		
		ArrayBean ayBean = (ArrayBean) fruit.getUserData();
		FruitBean bean = ayBean.getFruitBean();
		// Random 1 or 2 picks the circle or the line mark with even odds.
		int index = MathUtils.random(1, 2);
		String s = index == 1 ? bean.getMarkCircle() : bean.getMarkLine();
		CCSprite mark = parent.spriteByFrame(s);
		mark.setRotation(rot);
		mark.setAnchorPoint(0.5f, 0.5f);
		mark.setPosition(fruit.getPosition());
		// z 1 on the sheet keeps the mark under halves and fruits; it fades over 2 s and then
		// removes itself.
		produceSheet.addChild(mark, 1);
		//
		CCFadeOut fadeOut = CCFadeOut.action(2.0f);
		CCRemove remove = CCRemove.action();
		CCSequence sequence = CCSequence.actions(fadeOut, remove);
		mark.runAction(sequence);
	}
	
	/**
	 * 显示水果被切开的动画
	 */
	private void showSplit(CCSprite fruit, float rot) {
		// Halves start half their own width left and right of the fruit centre and jump outward
		// 1.5 widths to land below the bottom edge, y = -height, peaking 1.75 heights up. A
		// 40-wide left half of a fruit at x 200 starts at 180 and lands at 120.
		ArrayBean ayBean = (ArrayBean) fruit.getUserData();
		FruitBean bean = ayBean.getFruitBean();
		CGPoint fruitPos = fruit.getPosition();
		CCSprite left = parent.spriteByFrame(bean.getCutLeftName());
		left.setRotation(rot);
		left.setAnchorPoint(0.5f, 0.5f);
		left.setPosition(CGPoint.ccp(fruitPos.x - (left.getContentSizeRef().width * 0.5f), fruitPos.y));
		CCSprite right = parent.spriteByFrame(bean.getCutRightName());
		right.setRotation(rot);
		right.setAnchorPoint(0.5f, 0.5f);
		right.setPosition(CGPoint.ccp(fruitPos.x + (right.getContentSizeRef().width * 0.5f), fruitPos.y));
		CGPoint ltPos = left.getPosition();
		CGPoint rtPos = right.getPosition();
		CGSize ltSize = left.getContentSize();
		CGSize rtSize = right.getContentSize();
		//添加到对应的节点
		produceSheet.addChild(left, 5);
		produceSheet.addChild(right, 5);
		//左
		float ltJpByX = -ltSize.width * 1.5f;
		float rtJpByX = rtSize.width * 1.5f;
		CCRotateBy ltRotateBy  = CCRotateBy.action(0.85f, 300.0f);
		CCJumpTo ltJumpTo  = CCJumpTo.action(0.85f, CGPoint.ccp(ltPos.x + ltJpByX, -ltSize.height), ltSize.height * 1.75f, 1);
		CCSequence ltSeque = CCSequence.actions(ltJumpTo, CCRemove.action(left));
		// The 0.85 s jump runs at 1.25x, about 0.68 s, while the unsped 300-degree spin starts
		// after 0.175 s.
		left.runAction(CCSpeed.action(ltSeque, 1.25f));
		left.runAction(CCSequence.actions(CCDelayTime.action(0.175f), ltRotateBy));
		//右
		CCRotateBy rtRotateBy  = CCRotateBy.action(0.85f, 300.0f);
		CCJumpTo rtJumpTo  = CCJumpTo.action(0.85f, CGPoint.ccp(rtPos.x + rtJpByX, -rtSize.height), rtSize.height * 1.75f, 1);
		CCSequence rtSeque = CCSequence.actions(rtJumpTo, CCRemove.action(right));
		right.runAction(CCSpeed.action(rtSeque, 1.25f));
		right.runAction(CCSequence.actions(CCDelayTime.action(0.175f), rtRotateBy));
	}
	
	/**获得Rect
	 * @param sprite
	 * @param sc
	 * @return
	 */
	private CGRect getRect(CCSprite sprite, float sc) {
		// Origin is the position minus half the unscaled content size; only width and height take
		// sc.
		CGRect rt = CGRect.make(sprite.getPosition().x - sprite.getContentSize().width / 2, sprite.getPosition().y - sprite.getContentSize().height / 2, sprite.getContentSize().width, sprite.getContentSize().height);
		rt.size.width *= sc;
		rt.size.height *= sc;
		rt.origin.x = sprite.getPosition().x - sprite.getContentSize().width / 2;
		rt.origin.y = sprite.getPosition().y - sprite.getContentSize().height / 2;
		return rt;
	}

	/**
	 * Start points on or past a screen edge move outward by the anchor share of the sprite's size
	 * so it begins off screen: with posZero_ x at 0, startPos.x 0, width 60 and anchor 0.5 give
	 * -30. Points inside stay unchanged.
	 */
	private CGPoint changeBornPos(CCSprite target, ArrayBean bean) {
		CGPoint startPos = bean.getStartPos();
		CGSize contentSize = target.getContentSizeRef();
		CGPoint anchorPoint = target.getAnchorPointRef();
		CGSize winSize = DeviceManager.defaultSize_;
		CGPoint zeroPos = DeviceManager.posZero_;
		float bornPosX = startPos.x, bornPosY = startPos.y;
		//当X坐标落于左侧
		if (startPos.x <= zeroPos.x) {
			bornPosX = startPos.x - (contentSize.width * anchorPoint.x);
		}
		//当X坐标落于右侧
		if (startPos.x >= winSize.width) {
			bornPosX = startPos.x + (contentSize.width * anchorPoint.x);
		}
		//当Y坐标落于底部
		if (startPos.y <= zeroPos.y) {
			bornPosY = startPos.y - (contentSize.height * anchorPoint.y);
		}
		//当Y坐标落于顶部
		if (startPos.y >= winSize.height) {
			bornPosY = startPos.y + (contentSize.height * anchorPoint.y);
		}
		return CGPoint.ccp(bornPosX, bornPosY);
	}
	
	/***********************************
	 * 
	 * 
	 * 以下是连击名称
	 * 
	 * 
	 **********************************/
	
	private String getKcChineseName(int kcNum) {
		// Chinese label image caps at 10.
		return  "KeepCut_Chinese_" + (kcNum <= 10 ? kcNum : 10) + ".png";
	}
	
	private String getKcNumName(int kcNum) {
		return  "KeepCut_Num_" + (kcNum <= 10 ? kcNum : 10) + ".png";
	}
	
	private String getKcCountName(int kcNum) {
		// Count image uses the number as given, already capped at 12 by the caller.
		return "KeepCut_Count_" + kcNum + ".png";
	}
	
	private String getKcTagName(int kcNum, String tagName) {
		// Pairs of counts share an image: 3-4 use 1, 5-6 use 2, 7-8 use 3, 9 and above use 4.
		// Counts under 3 would give -1, but the only caller passes 3 or more.
		int num = kcNum <= 10 ? kcNum : 10, iconNum = -1;
		switch (num) {
			case 3:case 4:
				iconNum = 1;
				break;
			case 5:case 6:
				iconNum = 2;
				break;
			case 7:case 8:
				iconNum = 3;
				break;
			case 9:case 10:
				iconNum = 4;
				break;
		}
		return "KeepCut_" + tagName + "_" + iconNum + ".png";
	}
	
	/**
	 * 检测屏幕区域
	 */
	private boolean checkInScreen(CCSprite sprite) {
		// Tests the point at position plus size times anchor, the right and top edge for anchor
		// 0.5, against a fixed 800 by 480 area: pos.x 790 with width 40 gives 810, outside.
		boolean ictXLt, ictXRt, ictYTP, ictYBT;
		CGSize size = sprite.getContentSizeRef();
		CGPoint pos = sprite.getPosition();
		CGPoint anchor = sprite.getAnchorPointRef();
		ictXLt = pos.x + (size.width * anchor.x) >= 0;
		ictXRt = pos.x + (size.width * anchor.x) <= 800.0f;
		ictYTP =  pos.y + (size.height * anchor.y) <= 480.0f;
		ictYBT =  pos.y + (size.height * anchor.y) >= 0;
		return (ictXLt && ictXRt && ictYTP && ictYBT);
	}
}
