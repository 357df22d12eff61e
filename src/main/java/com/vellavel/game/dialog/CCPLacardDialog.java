/*
 * A purchase placard dialog that walks the player through a two-step offer: an intro image, then a
 * monthly or one-time pay screen chosen by the static imageIndex. The constructor builds the
 * background, the two close buttons, the confirm button, btn_g and the price tip label. It then
 * adds the picture named "PlacardDialog_UI_Img_<imageIndex>.png". Pressing confirm on an intro
 * screen (index 0 or 1) adds 2 to imageIndex and reveals the hidden pay controls in place.
 * Pressing it on screen 2 or 3 starts billing through ThirdSdkDelegate, whose success callbacks
 * grant gold and items, notify an outside listener and close the dialog.
 */
package com.vellavel.game.dialog;

import android.view.MotionEvent;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.DBTool;
import com.vellavel.game.database.bean.UserItemBean;
import com.vellavel.game.database.dao.ChallengeItemDao;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserItemDao;
import com.vellavel.game.layer.base.CCGameDialog;
import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.p92gMTYC.zuB721Ay.IpM3P5yZq;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCPLacardDialog extends CCGameDialog {
		private static final int SpImage_Tag = 0X111;
		/**
		 * Read during construction to pick the image, button art and visibility, so it must be set
		 * before ccDialog is called; it is static, so it is shared with any dialog opened later
		 * and keeps its last value across dialogs.
		 */
		public static int imageIndex;

		private static final int changeVerSign = 0;
		private CCMenuItemSprite btnClose, btnConfirm,btnCloseBaoYue,btn_g;
		
		/**
		 * Optional outside listener run after either purchase succeeds; it stays null unless
		 * setOnBuy2CwlbOverUpdateCallback is called.
		 */
		private LogicalHandleCallBack onBuy2CwlbOverUpdateCallback;
		CCLabel tipWord;
		Array<CCLabel> tipWordArray = new Array<CCLabel>();
		String wordText;
		/**
		 * Factory; the whole UI is built inside the constructor, so the returned dialog only needs
		 * show().
		 */
		public static CCPLacardDialog ccDialog(CCLayer caller) {
			CCPLacardDialog dialog = new CCPLacardDialog(caller);
			return dialog;
		}

		protected CCPLacardDialog(CCLayer caller) {
			super(caller);
			onCreateCall();
		}

		/**
		 * Textures are cached before createSelf builds sprites from them; sortChildren then adds
		 * the picture on layer 1, below the buttons and label on layer 2 or 3.
		 */
		protected void onCreateCall() {
			addTexturesToCache();
			createSelf();
			sortChildren();
		}

		protected void createSelf() {
			setBackgroundBoxWithMaskOff_Ver1("PlacardDialog_UI_Box.png", 0.85f);
			setBtnCloseBaoYue(2);
			setBtnClose(2);
			setBtnConfirm(2);
			// The tip label is built only when imageIndex is at least 1; with index 0 no label
			// exists, so the lookup by name in btnConfirmWithCallback returns null.
			if(imageIndex >= 1 && imageIndex != 3)
			{
				setPayTipWord(3,13);
			}
			if(imageIndex == 3){
				setPayTipWord(3,14);
			}
			switch (changeVerSign) {
			case 1:
				CGPoint changePos = btn_g.getPosition();
				btn_g.setVisible(false);
				btnClose.setPosition(changePos);
				break;
			default:
				break;
			}
		}

		protected void recycleSelf() {
			
		}
		
		protected void addTexturesToCache() {
			addSpriteFrames("UI/PlacardDialog_UI.plist");
			CCTextureCache cache = CCTextureCache.sharedTextureCache();
			cache.addImage("UI/btn_buy.png");
			cache.addImage("UI/btn_buy.png");
			cache.addImage("UI/btn_g.png");
			cache.addImage("UI/btn_x.png");
		}

		/**
		 * The picture is tagged SpImage_Tag so btnConfirmWithCallback can find and swap it when
		 * the screen advances.
		 */
		protected void sortChildren() {
			CCSprite spImage = setSpImage(imageIndex);
			backgroundBox.addChild(spImage, 1);
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			try {
				ccTouchedTargetNodeOfChildren(backgroundBox, event);

			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
			return super.ccTouchesBegan(event);
		}

		@Override
		public boolean ccTouchesMoved(MotionEvent event) {
			try {
				ccTouchedTargetNodeOfChildren(backgroundBox, event);

			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
			return super.ccTouchesMoved(event);
		}

		@Override
		public boolean ccTouchesEnded(MotionEvent event) {
			try {
				ccTouchedTargetNodeOfChildren(backgroundBox, event);

			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
			return super.ccTouchesEnded(event);
		}


		/**
		 * The incoming pp is replaced before it is used. It becomes 11 when the monthly flag is
		 * saved or imageIndex is 3, and 13 otherwise when imageIndex is at least 1. Example: flag
		 * false and index 1 gives 13 and the text keyed "835"; index 3 gives 11 and the text keyed
		 * "737".
		 */
		private void setPayTipWord(int z, int pp) {
			int fontSize = 12;
			UserData uData = UserData.sharedData();
			if (uData.getCwlbBaoyuePayTag()) {
				pp = 11;
			} else {
				if (imageIndex >= 1) {
					pp = 13;
				}
				if (imageIndex == 3) {
					pp = 11;
				}
			}
			switch (pp) {
			case 11:
				// When GameActivity.fin is null, the fixed Chinese fee and contact text is used
				// instead of the table entry.
				GameActivity.getActivity();
				if (GameActivity.fin != null) {
					wordText = GameActivity.text[GameActivity.getArrayId(String
							.valueOf("737"))];
				} else {
					wordText = "资费20元/月    客服电话:4000000000";
				}
				break;
			default:
				GameActivity.getActivity();
				if (GameActivity.fin != null) {
					wordText = GameActivity.text[GameActivity.getArrayId(String
							.valueOf("835"))];
				} else {
					wordText = "资费20元/月    客服电话:4000000000";
				}
				break;
			}
			// Font size, position, colour and opacity always come from the "835" row, whichever
			// text was chosen. Each value is parsed with Integer.parseInt, so a non-numeric entry
			// throws out of the constructor.
			GameActivity.getActivity();
			if (GameActivity.fin != null) {
				fontSize = Integer
						.parseInt(
								GameActivity.textsize[GameActivity.getArrayId(String
										.valueOf("835"))]);
				tipWord = CCLabel.makeLabel(wordText, "", fontSize, 1);
				tipWord.setName("tipWord");
				tipWord.setPosition(
						Integer.parseInt(GameActivity.x[GameActivity
								.getArrayId(String.valueOf("835"))]),
						Integer.parseInt(GameActivity.y[GameActivity
								.getArrayId(String.valueOf("835"))]));
				tipWord.setColor(ccColor3B.ccc3(
						Integer.parseInt(GameActivity.R[GameActivity
								.getArrayId(String.valueOf("835"))]),
						Integer.parseInt(GameActivity.G[GameActivity
								.getArrayId(String.valueOf("835"))]),
						Integer.parseInt(GameActivity.B[GameActivity
								.getArrayId(String.valueOf("835"))])));
				tipWord.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity
						.getArrayId(String.valueOf("835"))]));
			} else {
				tipWord = CCLabel.makeLabel(wordText, "", fontSize, 1);
				tipWord.setName("tipWord");
				tipWord.setPosition(234, 362);
				tipWord.setColor(ccColor3B.ccc3(255, 255, 255));
				tipWord.setOpacity(200);
			}
			// The label starts visible only on screen 3; btnConfirmWithCallback shows it when the
			// dialog advances to screen 2 or 3.
			if(imageIndex != 3)
				tipWord.setVisible(false);
			else
				tipWord.setVisible(true);
			backgroundBox.addChild(tipWord, z);
		}

		private CCSprite setSpImage(int index) {
			CCSprite spImage;
			// Builds the sprite from an already loaded frame; index 2 gives
			// "PlacardDialog_UI_Img_2.png", at a fixed spot inside the box.
			spImage = spriteByFrame("PlacardDialog_UI_Img_" + index + ".png");
			spImage.setTag(SpImage_Tag);
			spImage.setPosition(243, 237);
			return spImage;
		}

		/**
		 * This close button cancels the dialog only, and it starts visible only on screen 3.
		 */
		private void setBtnClose(int z) {
			GameActivity.getActivity();
			btnClose = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_x.png"), this,
					"btnCloseWithCallback");
			if(imageIndex != 3)
				btnClose.setVisible(false);
			else
				btnClose.setVisible(true);
			// The scale is parsed as an int from the "1261" row, so only whole-number scales can
			// be set this way.
			if (GameActivity.fin != null) {
				btnClose.setScale(Integer
						.parseInt(
								GameActivity.textsize[GameActivity.getArrayId(String
										.valueOf("1261"))]));
				btnClose.setOpacity(59);
				btnClose.setPosition(55, 360);
				btnClose.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity
						.getArrayId(String.valueOf("1261"))]));
				btnClose.setColor(ccColor3B.ccc3(
						Integer.parseInt(GameActivity.R[GameActivity
								.getArrayId(String.valueOf("1261"))]),
						Integer.parseInt(GameActivity.G[GameActivity
								.getArrayId(String.valueOf("1261"))]),
						Integer.parseInt(GameActivity.B[GameActivity
								.getArrayId(String.valueOf("1261"))])));
			}
			else{
				btnClose.setScale(0.75f);
				btnClose.setPosition(55, 360);
				btnClose.setOpacity(200);
				btnClose.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			btnClose.setAnimPressMode(true, 0.75f);
			btnClose.setPlaySoundEffect(327681);
			backgroundBox.addChild(btnClose, z);
		}
		/**
		 * The monthly-screen close button shares the (55, 360) spot with btnClose. It starts
		 * hidden and is shown only when confirm advances to screen 2, so at most one of the two is
		 * shown at a time.
		 */
		private void setBtnCloseBaoYue(int z) {
			GameActivity.getActivity();
			btnCloseBaoYue = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_x.png"), this,
					"btnCloseWithCallbackBaoYue");
			btnCloseBaoYue.setVisible(false);
			if (GameActivity.fin != null) {
				btnCloseBaoYue.setScale(Integer
						.parseInt(
								GameActivity.textsize[GameActivity.getArrayId(String
										.valueOf("1261"))]));
				btnCloseBaoYue.setPosition(55, 360);
				btnCloseBaoYue.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity
						.getArrayId(String.valueOf("1261"))]));
				btnCloseBaoYue.setColor(ccColor3B.ccc3(
						Integer.parseInt(GameActivity.R[GameActivity
								.getArrayId(String.valueOf("1261"))]),
						Integer.parseInt(GameActivity.G[GameActivity
								.getArrayId(String.valueOf("1261"))]),
						Integer.parseInt(GameActivity.B[GameActivity
								.getArrayId(String.valueOf("1261"))])));
			}
			else{
				btnCloseBaoYue.setScale(0.75f);
				btnCloseBaoYue.setOpacity(200);
				btnCloseBaoYue.setPosition(55, 360);
				btnCloseBaoYue.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			btnCloseBaoYue.setAnimPressMode(true, 0.75f);
			btnCloseBaoYue.setPlaySoundEffect(327681);
			backgroundBox.addChild(btnCloseBaoYue, z);
		}
		/**
		 * Disables touch before cancel() so no further presses reach the dialog while it closes.
		 */
		public void btnCloseWithCallback(Object sender) {
			try {
				CCMenuItemSprite target = (CCMenuItemSprite) sender;
				target.getVisible();
				setIsTouchEnabled(false);
				cancel();
				
				
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
		/**
		 * Declining the monthly offer does not just close. It sets imageIndex to 3 and opens a
		 * fresh dialog on the one-time offer screen.
		 */
		public void btnCloseWithCallbackBaoYue(Object sender) {
			try {
				CCMenuItemSprite target = (CCMenuItemSprite) sender;
				target.getVisible();
				setIsTouchEnabled(false);
				cancel();
				imageIndex=3;
				showPlacardDialog();
				
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}

		/**
		 * Index 1 gets the btn_confirm art and every other index gets btn_buy; both route to
		 * btnConfirmWithCallback at the same position.
		 */
		private void setBtnConfirm(int z) {
			GameActivity.getActivity();
			if (imageIndex != 1) {
				btnConfirm = CCMenuItemSprite.item(CCSprite
						.sprite("UI/btn_buy.png"), this, "btnConfirmWithCallback");
				btnConfirm.setPosition(234, 90);
				btnConfirm.setAnimPressMode(true, 0.75f);
				btnConfirm.setPlaySoundEffect(327681);
			} else {
				btnConfirm = CCMenuItemSprite.item(CCSprite
						.sprite("UI/btn_confirm.png"), this, "btnConfirmWithCallback");
				btnConfirm.setPosition(234, 90);
				btnConfirm.setAnimPressMode(true, 0.75f);
				btnConfirm.setPlaySoundEffect(327681);
			}
			// btn_g is a second trigger for the same confirm callback, placed at the top right and
			// shown only on screen 3 at first.
			btn_g = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_g.png"),
					this, "btnConfirmWithCallback");
			if(imageIndex != 3)
				btn_g.setVisible(false);
			else
				btn_g.setVisible(true);
			btn_g.setPosition(432, 360);
			if (GameActivity.fin != null) {
				btn_g.setScale(Integer
						.parseInt(
								GameActivity.textsize[GameActivity.getArrayId(String
										.valueOf("1261"))]));
				btn_g.setOpacity(Integer.parseInt(GameActivity.touming[GameActivity
						.getArrayId(String.valueOf("1261"))]));
				btn_g.setColor(ccColor3B.ccc3(
						Integer.parseInt(GameActivity.R[GameActivity
								.getArrayId(String.valueOf("1261"))]),
						Integer.parseInt(GameActivity.G[GameActivity
								.getArrayId(String.valueOf("1261"))]),
						Integer.parseInt(GameActivity.B[GameActivity
								.getArrayId(String.valueOf("1261"))])));
			}
			else{
				btn_g.setScale(0.75f);
				btn_g.setOpacity(200);
				btn_g.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			btn_g.setAnimPressMode(true, 0.75f);
			btn_g.setPlaySoundEffect(327681);
			backgroundBox.addChild(btnConfirm, z);
			backgroundBox.addChild(btn_g,z);
			// 扩大按钮的点击区域
			CGSize updateSize = btn_g.getContentSize();
			// The hit area is enlarged 1.85 times in each direction without changing the art; a
			// 40x40 button would respond to a 74x74 box.
			updateSize.set(updateSize.width * 1.85f, updateSize.height * 1.85f);
			CCUtil.ccUpdateBoundingBox(btn_g, updateSize);
			
		}

		/**
		 * On screen 2 or 3 a press starts billing with touch disabled; on any other screen it
		 * advances the dialog in place without rebuilding it.
		 */
		public void btnConfirmWithCallback(Object sender) {
			try {
				CCMenuItemSprite target = (CCMenuItemSprite) sender;
				target.getVisible();
				if (imageIndex == 2) {
					setIsTouchEnabled(false);
					buy2CwlbBY(target);
					return;
				}
				if (imageIndex == 3) {
					setIsTouchEnabled(false);
					buy2Cwlb(target);
					return;
				}
				// The old picture is removed by tag before the new one is added, so only one
				// picture stays on layer 1.
				CCNode removeImage = backgroundBox
						.getChildByTag(SpImage_Tag);
				if (removeImage != null) {
					removeImage.removeSelf();
				}
				
				UserData uData = UserData.sharedData();
				if (uData.getCwlbBaoyuePayTag()) {
					// Both branches add 2, so screen 0 always goes to the monthly screen 2 and
					// screen 1 goes to the one-time screen 3.
					imageIndex += 2;
				} else {
					imageIndex += 2;
				}
				
				CCSprite spImage = setSpImage(imageIndex);
				backgroundBox.addChild(spImage, 1);
				// Screen 2 shows the label, the monthly close button and btn_g. It swaps the
				// confirm art for the SDK's pay button for item 13 and adds a pulsing animation,
				// using delayed safe-press instead of the press animation.
				if (imageIndex == 2) {
					CCNode tipWord = backgroundBox.getChildByName("tipWord");
					if (tipWord != null) {
						tipWord.setVisible(true);
					}
					if (tipWordArray != null) {
						for (CCLabel label : tipWordArray) {
							label.setVisible(true);
						}
					}
					btnCloseBaoYue.setVisible(true);
					btn_g.setVisible(true);
					String btnResName = ThirdSdkDelegate.getPayBtnResName(13);
					btnConfirm.setNormalImage(CCSprite.sprite(btnResName));
					btnConfirm.setSafePressMode(true);
					btnConfirm.setSafeResponseTime(0.75f);
					btnConfirm.setAnimPressMode(false);
					// 为节点添加动画
					CCUtil.runAnimWithTargetBtn(btnConfirm, 0.6f, 0.9f);
				}
				// Screen 3 does the same with btnClose and item 14.
				if(imageIndex == 3)
				{
					CCNode tipWord = backgroundBox.getChildByName("tipWord");
					if (tipWord != null) {
						tipWord.setVisible(true);
					}
					if (tipWordArray != null) {
						for (CCLabel label : tipWordArray) {
							label.setVisible(true);
						}
					}
					btnClose.setVisible(true);
					btn_g.setVisible(true);
					String btnResName = ThirdSdkDelegate.getPayBtnResName(14);
					btnConfirm.setNormalImage(CCSprite.sprite(btnResName));
					btnConfirm.setSafePressMode(true);
					btnConfirm.setSafeResponseTime(0.75f);
					btnConfirm.setAnimPressMode(false);
					// 为节点添加动画
					CCUtil.runAnimWithTargetBtn(btnConfirm, 0.6f, 0.9f);
				}
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}

		//------------------------------购买包月-------------------------------------
		private void buy2CwlbBY(CCMenuItemSprite target) {
			// The monthly purchase passes only a success handler; no failure handler is given
			// here.
			ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
			ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate
					.ccWithItemSpriteCallBack(this, target,
							asBuy2CwlbSucessLglCallbackBaoYue());
			sdkDelegate.notifyBilling2Pay(13, delegateCallBack);
		}

		// 成功状态处理回调方法--包月
		private LogicalHandleCallBack asBuy2CwlbSucessLglCallbackBaoYue() {
			// Grants the gold set for item 13 and saves the monthly flag reported by the billing
			// SDK. It applies 1 to all challenge items and to the two user items, then notifies
			// the listener and reopens the dialog on screen 3.
			return new LogicalHandleCallBack() {
				@Override
				public void updateHandle() {
					int Gold = ThirdSdkDelegate.getGoldByPP(13);
					UserData uData = UserData.sharedData();
					uData.addUserGold(Gold);
					// 更新用户是否购买包月状态
					boolean ret = IpM3P5yZq.isMonthlyPayment();
					UserData.sharedData().saveCwlbBaoyuePayTag(ret);
					// Each DAO result is logged only; a failed update does not stop the steps
					// after it.
					ChallengeItemDao dao = ChallengeItemDao.dao();
					boolean isUpdate = dao.addHoldNumWithALLItems(1);
					DBTool.PRINTLN("Update [challenge_item] data is "
							+ isUpdate);
					UserItemDao userItemDao = UserItemDao.dao();
					UserItemBean fuhuoBean = userItemDao
							.findUserItemBeanById(UserItemDao.ITEM_ID_FH);
					isUpdate = userItemDao.updateUserItemHold(fuhuoBean, 1);
					DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
					userItemDao = UserItemDao.dao();
					UserItemBean shuangbeiBean = userItemDao
							.findUserItemBeanById(UserItemDao.ITEM_ID_SBJF);
					isUpdate = userItemDao.updateUserItemHold(shuangbeiBean, 1);
					DBTool.PRINTLN("Update [user_item] data is " + isUpdate);

					// The outside listener runs before cancel(), while this dialog is still open.
					onBuy2CwlbOverUpdateCallback();

					setIsTouchEnabled(false);
					cancel();
					// imageIndex must be set before showPlacardDialog, because the new dialog
					// reads it while it is being built.
					imageIndex = 3;
					showPlacardDialog();
				}
			};
		}

		/**
		 * The one-time purchase for item 14 supplies both a success and a failure handler.
		 */
		private void buy2Cwlb(CCMenuItemSprite target) {
			ThirdSdkDelegate sdkDelegate = ThirdSdkDelegate.delegate();
			ThirdSdkDelegate.BillingResultCallBack delegateCallBack = sdkDelegate
					.ccWithItemSpriteCallBack(this, target,
							asBuy2CwlbSucessLglCallback(),
							asBuy2CwlbFailedLglCallback());

			sdkDelegate.notifyBilling2Pay(14, delegateCallBack);
		}

		// 成功状态处理回调方法
		private LogicalHandleCallBack asBuy2CwlbSucessLglCallback() {
			// Like the monthly success path, except that challenge items get 5 and no monthly flag
			// is saved. The dialog simply closes instead of opening another screen.
			return new LogicalHandleCallBack() {
				@Override
				public void updateHandle() {
					int Gold = ThirdSdkDelegate.getGoldByPP(14);
					UserData uData = UserData.sharedData();
					uData.addUserGold(Gold);

					ChallengeItemDao dao = ChallengeItemDao.dao();
					boolean isUpdate = dao.addHoldNumWithALLItems(5);
					DBTool.PRINTLN("Update [challenge_item] data is "
							+ isUpdate);
					UserItemDao userItemDao = UserItemDao.dao();
					UserItemBean fuhuoBean = userItemDao
							.findUserItemBeanById(UserItemDao.ITEM_ID_FH);
					isUpdate = userItemDao.updateUserItemHold(fuhuoBean, 1);
					DBTool.PRINTLN("Update [user_item] data is " + isUpdate);
					userItemDao = UserItemDao.dao();
					UserItemBean shuangbeiBean = userItemDao
							.findUserItemBeanById(UserItemDao.ITEM_ID_SBJF);
					isUpdate = userItemDao.updateUserItemHold(shuangbeiBean, 1);
					DBTool.PRINTLN("Update [user_item] data is " + isUpdate);

					onBuy2CwlbOverUpdateCallback();

					setIsTouchEnabled(false);
					cancel();
				}
			};
		}

		// 失败状态处理回调方法
		private LogicalHandleCallBack asBuy2CwlbFailedLglCallback() {
			// On a failed or cancelled payment the dialog closes with nothing granted.
			return new LogicalHandleCallBack() {
				@Override
				public void updateHandle() {
					setIsTouchEnabled(false);
					cancel();
					System.out.println("cancel...............................................................................................");
				}
			};
		}

		public void setOnBuy2CwlbOverUpdateCallback(LogicalHandleCallBack callback) {
			this.onBuy2CwlbOverUpdateCallback = callback;
		}

		/**
		 * Both listener hooks are called in order, updateHandle and then updateHandleObject with
		 * this dialog; nothing happens when no listener is set.
		 */
		public void onBuy2CwlbOverUpdateCallback() {
			if (onBuy2CwlbOverUpdateCallback != null) {
				onBuy2CwlbOverUpdateCallback.updateHandle();
				onBuy2CwlbOverUpdateCallback.updateHandleObject(this);
			}
		}
		
		/**
		 * The new dialog is created with this one as its caller and takes its screen from the
		 * current static imageIndex.
		 */
		private void showPlacardDialog(){
			CCPLacardDialog dialog = CCPLacardDialog.ccDialog(this);
			dialog.show();
		}
}
