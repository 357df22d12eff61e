/*
 * A subclass constructor builds the dialog through onCreateCall, and show then attaches it to a
 * host node. show turns off the caller's touch and scales backgroundBox open; the dialog takes
 * touches only when that animation ends. cancel runs a closing scale once.
 * callback_selector_showCancelAnimation then detaches the dialog and hands touch back to the
 * calling dialog or to the host layer. The isCancelling flag links these steps: once it is set,
 * the end of the opening animation no longer turns touch on, and any further cancel calls return
 * at once.
 */
package com.vellavel.game.layer.base;

import android.view.MotionEvent;

import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.ccColor3B;

/**
 * COCOS2D 游戏对话框基类
 * A dialog builds itself in its constructor (onCreateCall) and shows on top of the layer that
 * called it, whose touch is off while it shows. A dialog called from another dialog shows beside
 * it on the same layer, so it stays when the calling dialog closes.
 */
public abstract class CCGameDialog extends CCGameLayer {

	/** 对话框层级 */
	private static final int DIALOG_Z = 10000;

	/** 调用者 */
	protected CCLayer caller;
	/** 对话框所在的层 */
	private CCNode host;
	/** 对话框载体 */
	protected CCSprite backgroundBox;
	/** Touches on the dialog go to the buttons on backgroundBox (for the dialogs that do not pass them on themselves) */
	protected boolean isTouchBoxItems;
	/** 是否正在关闭 */
	private boolean isCancelling;

	private LogicalHandleCallBack showCallBack;
	private LogicalHandleCallBack cancelCallBack;

	protected CCGameDialog(CCLayer caller) {
		this.caller = caller;
	}

	/** 构建对话框 (called by the subclass constructor) */
	protected void onCreateCall() {
		// The three build steps run in this order. sortChildren is empty in this class, so only a
		// subclass override does anything at that step.
		addTexturesToCache();
		createSelf();
		sortChildren();
	}

	/**
	 * 创建遮罩与对话框载体
	 * @param frameOrPath 载体的帧名 (when the frame cache holds it) or image path
	 * @param maskOpacity 遮罩透明度 0 - 1
	 */
	public void setBackgroundBoxWithMaskOff_Ver1(String frameOrPath, float maskOpacity) {
		// The mask goes in at z 0 and the box at z 1, so the box draws over the mask. A null mask
		// is simply left out.
		CCSprite maskOff = CCUtil.asScreenMaskOffSprite(ccColor3B.ccBLACK, maskOpacity);
		if (maskOff != null) {
			addChild(maskOff, 0);
		}
		// A frame cached under the given name is used first; otherwise the string is loaded as an
		// image path.
		CCSpriteFrame frame = getSpriteFrame(frameOrPath);
		backgroundBox = frame != null ? CCSprite.sprite(frame) : CCSprite.sprite(frameOrPath);
		backgroundBox.setAnchorPoint(0.5f, 0.5f);
		// With the anchor at the box's centre, 400, 240 puts it in the middle of the 800 x 480
		// design size.
		backgroundBox.setPosition(400, 240);
		addChild(backgroundBox, 1);
	}

	/** 显示对话框 */
	public void show() {
		host = caller;
		// A nested dialog goes on its calling dialog's parent rather than inside it, so removing
		// the caller does not take it along. A calling dialog that has no parent hosts the new
		// dialog directly.
		if (caller instanceof CCGameDialog && caller.getParent() != null) {
			host = caller.getParent();
		}
		caller.setIsTouchEnabled(false);
		// Touch stays off while the dialog scales open, so a tap cannot reach its buttons
		// mid-animation. The last step of the sequence turns it on.
		setIsTouchEnabled(false);
		host.addChild(this, DIALOG_Z);
		if (backgroundBox != null) {
			backgroundBox.setScale(0.5f);
			// From 0.5 the box grows to 1.05 in 0.15 s, settles to 1.0 in 0.05 s, and then the
			// callback runs, found by its method name.
			backgroundBox.runAction(CCSequence.actions(
					CCScaleTo.action(0.15f, 1.05f),
					CCScaleTo.action(0.05f, 1.0f),
					CCCallFunc.action(this, "callback_selector_showStartAnimation")));
		} else {
			// With no box there is nothing to animate, so touch turns on at once.
			callback_selector_showStartAnimation();
		}
	}

	/** 显示动画结束: the dialog takes touches */
	public void callback_selector_showStartAnimation() {
		// If a cancel began first, touch stays off.
		if (!isCancelling) {
			setIsTouchEnabled(true);
		}
	}

	/** 关闭对话框 */
	public void cancel() {
		// Repeat calls return here, so the closing animation and the removal run only once for
		// each dialog.
		if (isCancelling) {
			return;
		}
		isCancelling = true;
		setIsTouchEnabled(false);
		if (backgroundBox != null && getParent() != null) {
			// Stopping the opening sequence keeps its touch-enabling callback from firing in the
			// middle of the close.
			backgroundBox.stopAllActions();
			backgroundBox.runAction(CCSequence.actions(
					CCScaleTo.action(0.05f, 1.05f),
					CCScaleTo.action(0.15f, 0.5f),
					CCCallFunc.action(this, "callback_selector_showCancelAnimation")));
		} else {
			// With no box, or with the dialog not attached, the removal happens at once without
			// animation.
			callback_selector_showCancelAnimation();
		}
	}

	/**
	 * 关闭动画结束: the dialog leaves, and the touch goes back to the calling dialog if it still
	 * shows, else to the layer once no other dialog shows on it
	 */
	public void callback_selector_showCancelAnimation() {
		removeSelf();
		try {
			// Example: layer L shows dialog A, and A shows B, so both sit on L. Closing A finds B
			// still on L and leaves L's touch off. Closing B then finds A has left L, so L's touch
			// turns back on.
			if (caller instanceof CCGameDialog && caller.getParent() != null) {
				caller.setIsTouchEnabled(true);
			} else if (host instanceof CCLayer && !hasDialogOn(host)) {
				((CCLayer) host).setIsTouchEnabled(true);
			}
		} catch (Exception e) {
			// A failure while restoring touch is only logged; the removal already done stands.
			CCGameLog.printStackTrace(e);
		}
	}

	private static boolean hasDialogOn(CCNode node) {
		// Only direct children of the node are checked.
		for (CCNode child : node.getChildren()) {
			if (child instanceof CCGameDialog) {
				return true;
			}
		}
		return false;
	}

	// BEGIN 回调
	public void setShowCallBack(LogicalHandleCallBack callBack) {
		showCallBack = callBack;
	}

	/** Calls updateHandle() and then updateHandleObject(this dialog) of the show callback */
	public void onShowCallBack() {
		if (showCallBack != null) {
			showCallBack.updateHandle();
			showCallBack.updateHandleObject(this);
		}
	}

	public void setCancelCallBack(LogicalHandleCallBack callBack) {
		cancelCallBack = callBack;
	}

	/** Calls updateHandle() of the cancel callback */
	public void onCancelFinishCallBack() {
		if (cancelCallBack != null) {
			cancelCallBack.updateHandle();
		}
	}

	/** Calls updateHandleObject(this dialog, data) of the cancel callback */
	public void onCancelFinishHandleObj(Object... data) {
		if (cancelCallBack != null) {
			cancelCallBack.updateHandleObject(this, data);
		}
	}
	// END 回调

	/** Touches on the dialog end here: the layers under it get none while their touch is off */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touchBoxItems(event);
		// Returning true consumes the touch, so it does not pass on to the nodes behind the
		// dialog.
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		touchBoxItems(event);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		touchBoxItems(event);
		return true;
	}

	private void touchBoxItems(MotionEvent event) {
		if (isTouchBoxItems) {
			try {
				// An exception from a button is logged, so touch handling goes on.
				ccTouchedTargetNodeOfChildren(backgroundBox, event);
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
	}

	/** The dialog was built in its constructor: joining a scene builds nothing again */
	@Override
	public void onEnterTransitionDidFinish() {
		// The usual entry step of the superclass is not run; only the children get the call. A
		// copy of the child list is walked, so a child that adds or removes nodes during its call
		// does not disturb the loop.
		for (CCNode child : getChildren().toArray(new CCNode[0])) {
			child.onEnterTransitionDidFinish();
		}
	}

	@Override
	protected void preloadSelf() {
	}

	@Override
	protected void sortChildren() {
	}

	@Override
	protected void recycleSelf() {
	}

	@Override
	protected void onExitFinishCall() {
		recycleSelf();
	}

	@Override
	public String getUserDoPathName() {
		return null;
	}
}
