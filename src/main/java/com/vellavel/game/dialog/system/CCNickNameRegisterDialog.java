/*
 * Shows a nickname prompt whose confirm button keeps the dialog open until the server registers
 * the name. confirm trims the input, disables the button and runs the blocking request on the
 * activity's worker thread, then posts the returned id back to onRegistered through
 * activateCallBackToMsg. A positive id that the user list stores ends with tag 2 and dismiss;
 * anything else shows a toast and re-enables the button. Every dismissal, by cancel, back or
 * success, runs the sequence given to setCancelCallBackSequence, and each callback gets the dialog
 * so it can read selectedBtnTag.
 */
package com.vellavel.game.dialog.system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.vellavel.game.activity.base.CCBaseActivity;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.database.dao.UserListDao;
import com.vellavel.game.http.GameHttpHelper;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;

import org.cocos2d.nodes.CCDirector;

/**
 * Asks for a nickname and registers the user with the game server.
 */
public class CCNickNameRegisterDialog extends AlertDialog {

	/** The button that closed the dialog: 1 cancel, 2 when the user got registered */
	public int selectedBtnTag;

	/** Run in order when the dialog closes */
	private LogicalHandleCallBack[] cancelCallBacks;

	private EditText nicknameField;

	public static CCNickNameRegisterDialog sharedDialog(Context context) {
		return new CCNickNameRegisterDialog(context);
	}

	protected CCNickNameRegisterDialog(Context context) {
		super(context);
		setTitle("注册昵称");
		setMessage("输入昵称, 加入排行榜");
		nicknameField = new EditText(context);
		nicknameField.setSingleLine(true);
		nicknameField.setHint("昵称");
		setView(nicknameField);
		// The confirm button's own listener is set in onCreate, so a refused nickname keeps the dialog.
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Set before the dismissal the negative button causes, so the dismiss callbacks
				// already see 1.
				selectedBtnTag = 1;
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Cancel, back and a successful registration all reach this listener;
				// selectedBtnTag stays at its default 0 when neither path set it.
				onCancelCallBacks();
			}
		});
	}

	public void setCancelCallBackSequence(LogicalHandleCallBack... callBacks) {
		// Replaces any earlier sequence; a call with no arguments gives an empty array, which runs
		// nothing.
		cancelCallBacks = callBacks;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getButton only returns the button after super.onCreate has built the layout; replacing
		// its listener keeps the framework from dismissing the dialog on confirm.
		getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/** An empty nickname is refused; otherwise the server registers it on a worker thread. */
	private void confirm() {
		// Trimmed, so a name of only spaces counts as empty and is refused.
		final String nickname = nicknameField.getText().toString().trim();
		if (nickname.length() == 0) {
			Toast.makeText(getContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Kept disabled until the answer arrives so a second tap cannot send a second
		// registration.
		getButton(BUTTON_POSITIVE).setEnabled(false);
		final CCBaseActivity app = (CCBaseActivity) CCDirector.theApp;
		app.activateCallBackToThreadDelayed(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				final int serverId = GameHttpHelper.gHelper().doRegisterWithResponse(nickname);
				// Posted back because the toast, the button and dismiss must run on the main
				// thread.
				app.activateCallBackToMsg(new LogicalHandleCallBack() {
					@Override
					public void updateHandle() {
						onRegistered(nickname, serverId);
					}
				});
			}
		}, 0);
	}

	/** On the main thread: stores the registered user, with the best score made before, and closes. */
	private void onRegistered(String nickname, int serverId) {
		// The user may have cancelled while the request ran; the answer is then dropped and
		// nothing is saved.
		if (!isShowing()) {
			return;
		}
		UserData uData = UserData.sharedData();
		// Both a positive id and a successful save are needed; the score made before registering
		// goes into the new record.
		if (serverId > 0 && UserListDao.dao().saveUserIntegral(nickname, serverId, uData.getScoreInTzmsUnregistered())) {
			selectedBtnTag = 2;
			uData.initUserIntegral();
			dismiss();
		} else {
			Toast.makeText(getContext(), "注册失败, 请检查网络后重试", Toast.LENGTH_SHORT).show();
			getButton(BUTTON_POSITIVE).setEnabled(true);
		}
	}

	private void onCancelCallBacks() {
		if (cancelCallBacks == null) {
			return;
		}
		// Each callback runs both hooks with the dialog as target; one that throws is logged and
		// the rest still run.
		for (LogicalHandleCallBack callBack : cancelCallBacks) {
			try {
				callBack.updateHandle();
				callBack.updateHandleObject(this);
			} catch (Exception e) {
				CCGameLog.printStackTrace(e);
			}
		}
	}
}
