/*
 * Drives ThirdSdkDelegate's billing callbacks, both directly and through pay points, and checks
 * what each branch does to the layer's touch, the button and the recorded answers. record builds
 * callbacks that append one word to the shared answers list, so each test reads the order in which
 * callbacks ran from answers.toString(). off disables both touch and button before a branch is
 * called, so an assertion that they are back can pass only if that branch re-enabled them.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellavel.game.sdk.third.ThirdSdkDelegate;
import com.vellavel.game.sdk.third.ThirdSdkDelegate.BillingResultCallBack;
import com.vellavel.game.util.LogicalHandleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The branches of the billing callbacks, and the pay SDK's failed task falling back to the Downjoy pay. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * Filled in call order by the callbacks that record builds. JUnit 4 makes a new instance for
	 * each test method, so every test starts with an empty list.
	 */
	private final List<String> answers = new ArrayList<String>();

	@After
	public void unpaid() {
		// Runs after every test, so a test that switched the answer to paid does not leave the
		// next test starting paid.
		Pay.answerPaid(false);
	}

	private LogicalHandleCallBack record(final String what) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				answers.add(what);
			}
		};
	}

	private static void off(CCLayer layer, CCMenuItemSprite button) {
		layer.setIsTouchEnabled(false);
		button.setIsEnabled(false);
	}

	@Test
	public void itemSpriteCallBacks() {
		Pay.toMenu();
		CCLayer layer = Pay.layer();
		CCMenuItemSprite button = CCMenuItemSprite.item(CCSprite.sprite("UI/btn_buy.png"), layer, "toString");
		ThirdSdkDelegate sdk = ThirdSdkDelegate.delegate();

		// without a failure callback, failed and cancelled both give the button and the touch back
		BillingResultCallBack plain = sdk.ccWithItemSpriteCallBack(layer, button, record("paid"));
		// i == 0 calls the failed branch and i == 1 the cancelled one, and each starts from the
		// disabled state.
		for (int i = 0; i < 2; i++) {
			off(layer, button);
			if (i == 0) {
				plain.onBillingFailed();
			} else {
				plain.onBillingCancel();
			}
			// Both must be enabled again, so a branch that restored only one of them fails here.
			assertTrue(layer.isTouchEnabled() && button.isEnabled());
		}
		plain.onBillingSuccess();

		// with one, failed runs only it; cancelled gives them back
		BillingResultCallBack withFailure = sdk.ccWithItemSpriteCallBack(layer, button, record("paid"), record("failed"));
		off(layer, button);
		withFailure.onBillingFailed();
		// Neither may be enabled: the failure callback replaces the restore instead of adding to
		// it.
		assertFalse(layer.isTouchEnabled() || button.isEnabled());
		withFailure.onBillingCancel();
		assertTrue(layer.isTouchEnabled() && button.isEnabled());
		withFailure.onBillingSuccess();
		// The first paid comes from plain's success, failed from withFailure's failure callback,
		// and the last paid from withFailure's success; plain's failed and cancelled calls add
		// nothing.
		assertEquals("[paid, failed, paid]", answers.toString());
	}

	@Test
	public void paySdkFailsThenDownjoyAnswers() {
		GameHost host = Pay.toMenu();
		// The layer and button are null because this callback is used only for the answers it
		// records.
		BillingResultCallBack recorder = ThirdSdkDelegate.delegate().ccWithItemSpriteCallBack(null, null, record("paid"), record("failed"));
		int toasts = ShadowToast.shownToastCount();
		ThirdSdkDelegate.delegate().notifyBilling2Pay(3, recorder);
		// Pay point 3 leaves jfID at 3, while the item id 1000002 below gives 1.
		assertEquals(3, ThirdSdkDelegate.jfID);
		// The answer arrives after the call has returned, so the test moves game time until
		// answers fills.
		Pay.await(host, () -> !answers.isEmpty());
		assertEquals("[failed]", answers.toString());
		// Exactly one new toast on top of the count taken before the call.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());

		Pay.answerPaid(true);
		ThirdSdkDelegate.delegate().notifyBilling2PayItem(1000002, recorder);
		assertEquals(1, ThirdSdkDelegate.jfID);
		Pay.await(host, () -> answers.size() == 2);
		assertEquals("[failed, paid]", answers.toString());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}
}
