/*
 * Drives the game's activities under Robolectric from the test thread. start builds the launcher
 * activity; waitSeconds advances the main looper in 50 ms steps, and follow builds GameActivity
 * from the intent the launcher starts, so game stays null until enough time has passed. Touches
 * reach the director's OpenGL view as MotionEvents whose game y is flipped to view y, while back,
 * press and type act on the latest showing Android dialog. tree prints the running scene with
 * boxes summed from the parents' origins, followed by the dialog and the toast, so the screen can
 * be read as text.
 */
package com.vellavel.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.activity.logoActivity;
import com.vellavel.game.database.DBOperation;
import com.vellavel.game.database.dao.UserData;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Runs the game under Robolectric as a player would: starts it, moves time, touches, keys, and tells what shows. */
public class GameHost {
	private ActivityController<logoActivity> logo;
	private ActivityController<GameActivity> game;

	/** Starts the launcher activity, as the device would. */
	public GameHost start() {
		// Resetting before the build means a second start in one JVM does not see data the first
		// one left in the singletons.
		forgetEarlierStart();
		logo = Robolectric.buildActivity(logoActivity.class).setup();
		return this;
	}

	/** A start is a new install: the database and preferences that an earlier start in this JVM left in the game's singletons are let go. */
	private static void forgetEarlierStart() {
		if (CCDirector.theApp == null) {
			return;
		}
		DBOperation.getInstance().recycle();
		try {
			// mydata is a private static field (hence set(null, ...)). It is pointed at the
			// current application's preferences under UserData.SHARED_NAMED before
			// initializeStorageData runs, so the re-initialization works on those preferences.
			Field prefs = UserData.class.getDeclaredField("mydata");
			prefs.setAccessible(true);
			prefs.set(null, RuntimeEnvironment.getApplication().getSharedPreferences(UserData.SHARED_NAMED, Context.MODE_PRIVATE));
			UserData.sharedData().initializeStorageData();
		} catch (ReflectiveOperationException e) {
			// Rethrows unchecked, so a missing or renamed field fails the test at once.
			throw new RuntimeException(e);
		}
	}

	/** Starts and plays until the menu shows (the logo waits 2 s). */
	public GameHost startToMenu() {
		start();
		// Three seconds cover the logo's 2 s wait with a second to spare.
		waitSeconds(3);
		return this;
	}

	public Activity activity() {
		// The launcher answers until follow has built the game activity; after that the game
		// activity does.
		return game != null ? game.get() : logo.get();
	}

	public GameActivity game() {
		return game == null ? null : game.get();
	}

	public ActivityController<GameActivity> gameController() {
		return game;
	}

	/** Moves time forward in small steps, letting worker threads post back, and follows the logo into the game. */
	public void waitSeconds(double seconds) {
		// For example, 0.12 s is 120 ms, which is idled as 50, 50 and 20.
		long left = Math.round(seconds * 1000);
		while (left > 0) {
			long step = Math.min(left, 50);
			ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
			left -= step;
			// follow runs after every step, so the game activity is built in the same step in
			// which the launcher starts it.
			follow();
			try {
				// A 1 ms real sleep on each step gives worker threads a chance to post to the main
				// looper.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// A last idle runs whatever is due at the final clock time.
		ShadowLooper.idleMainLooper();
	}

	private void follow() {
		if (game == null && logo != null) {
			// getNextStartedActivity takes the recorded intent off the queue, so the game activity
			// is built only once.
			Intent next = shadowOf(logo.get()).getNextStartedActivity();
			if (next != null) {
				game = Robolectric.buildActivity(GameActivity.class, next).setup();
			}
		}
	}

	/** A tap at game point (x, y): origin bottom left, 800 x 480. */
	public void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one down time and one point, and no time passes between them.
		touch(t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, MotionEvent.ACTION_UP, x, y);
		// Runs whatever the touch posted before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	/** A swipe from (x1, y1) to (x2, y2) in game points, as one stroke. */
	public void swipe(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			// Ten moves, each a tenth further along, the last one on the end point; a stroke from
			// 340 to 460 moves 12 points each time.
			touch(t, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(t, MotionEvent.ACTION_UP, x2, y2);
		ShadowLooper.idleMainLooper();
	}

	private void touch(long downTime, int action, float x, float y) {
		View view = CCDirector.sharedDirector().getOpenGLView();
		// The view's origin is top left, so game y is flipped: game y 400 becomes view y 80.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 480 - y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The back key, to the Android dialog that shows or else to the activity. */
	public void back() {
		// Only a showing dialog takes the keys; otherwise they go to the current activity.
		Dialog dialog = showingDialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else {
			activity().dispatchKeyEvent(down);
			activity().dispatchKeyEvent(up);
		}
		ShadowLooper.idleMainLooper();
	}

	public Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is showing, so a dismissed one gives null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Presses a button of the Android dialog that shows: positive, negative or neutral. */
	public void press(String which) {
		AlertDialog dialog = (AlertDialog) showingDialog();
		// Any word other than positive or negative presses the neutral button.
		int button = "positive".equals(which) ? AlertDialog.BUTTON_POSITIVE
				: "negative".equals(which) ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		// With no dialog showing, showingDialog gives null and this line throws; GamePlayer prints
		// such exceptions per command.
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Types into the text field of the Android dialog that shows. */
	public void type(String text) {
		// Sets the first EditText found depth first in the dialog's view tree; it does not idle
		// the looper.
		EditText field = findEditText(showingDialog().getWindow().getDecorView());
		field.setText(text);
	}

	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = findEditText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		// Null when the tree holds no EditText.
		return null;
	}

	/** The running scene, one node a line, then the Android dialog that shows and the latest toast. */
	public String tree() {
		StringBuilder out = new StringBuilder();
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null) {
			describe(scene, 0, 0, 0, out);
		}
		Dialog dialog = showingDialog();
		if (dialog instanceof AlertDialog) {
			AlertDialog alert = (AlertDialog) dialog;
			out.append("dialog: ").append(shadowOf(alert).getTitle()).append(" | ").append(shadowOf(alert).getMessage());
			int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
			String[] names = {"positive", "negative", "neutral"};
			for (int i = 0; i < buttons.length; i++) {
				View button = alert.getButton(buttons[i]);
				// Only visible buttons are listed, in positive, negative, neutral order.
				if (button != null && button.getVisibility() == View.VISIBLE) {
					out.append(" | ").append(names[i]).append(": ").append(((android.widget.Button) button).getText());
				}
			}
			EditText field = findEditText(alert.getWindow().getDecorView());
			if (field != null) {
				out.append(" | field: \"").append(field.getText()).append('"');
			}
			out.append('\n');
		}
		// The toast line always prints, as toast: null when no toast has shown.
		out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return out.toString();
	}

	/** One line a node: class, name or tag, box in game points (x, y, w, h), visible, a label's string. */
	private static void describe(CCNode node, int depth, float ox, float oy, StringBuilder out) {
		CGRect box = node.getBoundingBox();
		// A bounding box is in its parent's space, so each origin is added to the ancestors'
		// summed origins to give game points.
		float x = ox + box.origin.x, y = oy + box.origin.y;
		Class<?> type = node.getClass();
		// Anonymous classes have an empty simple name, so the loop climbs to the first named
		// superclass.
		while (type.getSimpleName().isEmpty()) {
			type = type.getSuperclass();
		}
		out.append("  ".repeat(depth)).append(type.getSimpleName());
		// A name takes precedence over a tag, and a tag is printed only when it is not
		// kCCNodeTagInvalid.
		if (node.getName() != null) {
			out.append(" '").append(node.getName()).append('\'');
		} else if (node.getTag() != CCNode.kCCNodeTagInvalid) {
			out.append(" #").append(node.getTag());
		}
		// Rounded to whole points, so x 399.6 prints as 400.
		out.append(String.format(" [%.0f,%.0f %.0fx%.0f]", x, y, box.size.width, box.size.height));
		if (!node.getVisible()) {
			out.append(" hidden");
		}
		if (node instanceof CCLabel) {
			out.append(" \"").append(((CCLabel) node).getString()).append('"');
		} else if (node instanceof CCLabelAtlas) {
			out.append(" \"").append(((CCLabelAtlas) node).getString()).append('"');
		}
		out.append('\n');
		for (CCNode child : node.getChildren()) {
			describe(child, depth + 1, x, y, out);
		}
	}
}
