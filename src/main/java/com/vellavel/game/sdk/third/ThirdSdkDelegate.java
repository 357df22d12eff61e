/*
 * Runs in-game purchases, which are keyed by a pricing point (pp) from 0 to 14. Callers pass
 * either a pp or a target ID, and getPPByTargetId converts a target ID into a pp.
 * notifyBilling2Pay stores the pp in the static jfID, hands the result callback to the
 * GameActivity and posts to its startPay handler. The static lookup methods map a pp to its button
 * image, description, tip text, gold amount and price. ccWithItemSpriteCallBack builds result
 * callbacks: on success they run a game handler, and on cancel they restore the buy button and the
 * layer's touch.
 */
package com.vellavel.game.sdk.third;

import android.content.Context;
import android.content.DialogInterface;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.dialog.system.GameAlertBuilder;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.ttsgdbp.dcn.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.GLSurfaceView;

public class ThirdSdkDelegate {
    /**
     * Each PRICIING_POINT_nn equals nn minus one, so the constants are exactly the pp values 0 to
     * 14 used by the switches below.
     */
    public static final int PRICIING_POINT_01 = 0;
    public static final int PRICIING_POINT_02 = 1;
    public static final int PRICIING_POINT_03 = 2;
    public static final int PRICIING_POINT_04 = 3;
    public static final int PRICIING_POINT_05 = 4;
    public static final int PRICIING_POINT_06 = 5;
    public static final int PRICIING_POINT_07 = 6;
    public static final int PRICIING_POINT_08 = 7;
    public static final int PRICIING_POINT_09 = 8;
    public static final int PRICIING_POINT_10 = 9;
    public static final int PRICIING_POINT_11 = 10;
    public static final int PRICIING_POINT_12 = 11;
    public static final int PRICIING_POINT_13 = 12;
    public static final int PRICIING_POINT_14 = 13;
    public static final int PRICIING_POINT_15 = 14;
    /**
     * Static and overwritten by every notifyBilling2Pay call, so it always holds the most recently
     * requested pp.
     */
    public static int jfID;
    String extdate1;
    /**
     * These four arrays each have 15 entries indexed by pp; for example, name_Price[10] is "20",
     * which matches getRmbByPP(10).
     */
    String[] id_pingbi = {"728", "729", "730", "731", "726", "726", "726", "726", "733", "732", "727", "724", "834", "835", "724"};
    String[] name_Item = new String[]{"购买金币1000", "购买金币2000+500", "购买金币5000+1000", "购买金币8000+2000", "升级武器至[防暴守卫]", "升级武器至[烈焰刀锋]", "升级武器至[时光之刃]", "升级武器至[终结之刃]", "购买道具[双倍积分]", "购买道具[复活]", "武器一键满级", "畅玩礼包", "金币礼包", "幸运金币礼包(包月)", "畅玩礼包"};
    String[] name_Price = new String[]{"2", "4", "6", "10", "10", "10", "10", "10", "10", "10", "20", "20", "10", "20", "20"};
    String[] name_Title = new String[]{"购买金币1000", "购买金币2000+500", "购买金币5000+1000", "购买金币8000+2000", "升级武器至[防暴守卫]", "升级武器至[烈焰刀锋]", "升级武器至[时光之刃]", "升级武器至[终结之刃]", "购买道具[双倍积分]", "购买道具[复活]", "武器一键满级", "畅玩礼包", "金币礼包", "幸运金币礼包(包月)", "畅玩礼包"};
    private static ThirdSdkDelegate delegate_ = new ThirdSdkDelegate();

    /**
     * The debug dialog calls exactly one of these methods per button press.
     */
    public interface BillingResultCallBack {
        void onBillingCancel();

        void onBillingFailed();

        void onBillingSuccess();
    }

    public static ThirdSdkDelegate delegate() {
        return delegate_;
    }

    public void notifyBilling2PayItem(int targetId, final BillingResultCallBack delegateCallBack) {
        try {
            // An unmapped target ID yields -1, and that -1 is passed on unchanged.
            int pp = getPPByTargetId(targetId);
            notifyBilling2Pay(pp, delegateCallBack);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    public void notifyBilling2Pay(int pp, final BillingResultCallBack delegateCallBack) {
        // Assigned before the try block, so jfID holds pp even if the dispatch below throws.
        jfID = pp;
        System.out.println("jfID=" + jfID);
        try {
            // The flag is a local constant true, so this branch always runs and returns.
            boolean existThirdSdk = true;
            if (existThirdSdk) {
                GameActivity app = GameActivity.getActivity();
                // The callback is stored on the activity before the message is posted.
                app.setCallback(delegateCallBack);
                GameActivity.startPay.sendEmptyMessage(0);
                return;
            }
            activateDebugPayDialog(pp, delegateCallBack);
            return;
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    /**
     * The dialog is built inside a callback handed to activateCallBackToMsg rather than directly,
     * and its message text is getPPInfo(pp).
     */
    private void activateDebugPayDialog(final int pp, final BillingResultCallBack delegateCallBack) {
        GameActivity app = (GameActivity) CCDirector.theApp;
        final GameActivity gameActivity = app;
        app.activateCallBackToMsg(new LogicalHandleCallBack() {
            public void updateHandle() {
                ThirdSdkDelegate.this.ccShowDebugPayDialog(gameActivity, true, "调试计费", ThirdSdkDelegate.getPPInfo(pp), "计费成功", "计费失败", "计费取消", delegateCallBack);
            }
        });
    }

    private void ccShowDebugPayDialog(Context app, boolean glViewNoPause, String title, String msg, String btnText1, String btnText2, String btnText3, final BillingResultCallBack callBack) {
        GLSurfaceView.noPause = glViewNoPause;
        // The positive, neutral and negative buttons map to success, failure and cancel
        // respectively. Each handler checks for a null callback and logs any exception, so nothing
        // escapes onClick.
        GameAlertBuilder.alertBuilder(app).setTitle(title).setMessage(msg).setPositiveButton(btnText1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (callBack != null) {
                        callBack.onBillingSuccess();
                    }
                } catch (Exception e) {
                    CCGameLog.printStackTrace(e);
                }
            }
        }).setNeutralButton(btnText2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (callBack != null) {
                        callBack.onBillingFailed();
                    }
                } catch (Exception e) {
                    CCGameLog.printStackTrace(e);
                }
            }
        }).setNegativeButton(btnText3, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (callBack != null) {
                        callBack.onBillingCancel();
                    }
                } catch (Exception e) {
                    CCGameLog.printStackTrace(e);
                }
            }
        }).create().show();
    }

    /**
     * On success, lglCallBack runs; if it is null, the resulting exception is caught and logged.
     * Failure delegates to cancel, which re-enables the button and the layer's touch; either of
     * them may be null.
     */
    public BillingResultCallBack ccWithItemSpriteCallBack(final CCLayer layer, final CCMenuItemSprite target, final LogicalHandleCallBack lglCallBack) {
        return new BillingResultCallBack() {
            public void onBillingSuccess() {
                try {
                    lglCallBack.updateHandle();
                } catch (Exception e) {
                    CCGameLog.printStackTrace(e);
                }
            }

            public void onBillingCancel() {
                try {
                    if (target != null) {
                        target.setIsEnabled(true);
                    }
                    if (layer != null) {
                        layer.setIsTouchEnabled(true);
                    }
                } catch (Exception e) {
                    CCGameLog.printStackTrace(e);
                }
            }

            public void onBillingFailed() {
                onBillingCancel();
            }
        };
    }

    /**
     * Unlike the three-argument version, a failure runs only onFailedCallback. The button and
     * layer are not restored here, so they stay disabled unless that callback re-enables them.
     */
    public BillingResultCallBack ccWithItemSpriteCallBack(final CCLayer layer, final CCMenuItemSprite target, final LogicalHandleCallBack lglCallBack, final LogicalHandleCallBack onFailedCallback) {
        return new BillingResultCallBack() {
            public void onBillingSuccess() {
                try {
                    lglCallBack.updateHandle();
                } catch (Exception e) {
                    CCGameLog.printStackTrace(e);
                }
            }

            public void onBillingCancel() {
                try {
                    if (target != null) {
                        target.setIsEnabled(true);
                    }
                    if (layer != null) {
                        layer.setIsTouchEnabled(true);
                    }
                } catch (Exception e) {
                    CCGameLog.printStackTrace(e);
                }
            }

            public void onBillingFailed() {
                if (onFailedCallback != null) {
                    onFailedCallback.updateHandle();
                }
            }
        };
    }

    /**
     * Every listed pp uses the same image. Pricing points 4 to 7, and any value outside 0 to 14,
     * return an empty string.
     */
    public static String getPayBtnResName(int pp) {
        switch (pp) {
            case 0:
                return "UI/btn_buy.png";
            case 1:
                return "UI/btn_buy.png";
            case 2:
                return "UI/btn_buy.png";
            case 3:
                return "UI/btn_buy.png";
            case 8:
                return "UI/btn_buy.png";
            case 9:
                return "UI/btn_buy.png";
            case 10:
                return "UI/btn_buy.png";
            case 11:
                return "UI/btn_buy.png";
            case 12:
                return "UI/btn_buy.png";
            case 13:
                return "UI/btn_buy.png";
            case 14:
                return "UI/btn_buy.png";
            default:
                return "";
        }
    }

    /**
     * The description includes the price. pp 13 is the only monthly item, and pp 11 and 14 share
     * the same text.
     */
    public static String getPPInfo(int pp) {
        switch (pp) {
            case 0:
                return "购买金币1000 2元";
            case 1:
                return "购买金币2000+500 4元";
            case 2:
                return "购买金币5000+1000 6元";
            case 3:
                return "购买金币8000+2000 10元";
            case 4:
                return "升级武器至[防暴守卫] 10元";
            case 5:
                return "升级武器至[烈焰刀锋] 10元";
            case 6:
                return "升级武器至[时光之刃] 10元";
            case 7:
                return "升级武器至[终结之刃] 10元";
            case 8:
                return "购买道具[双倍积分] 10元 5次";
            case 9:
                return "购买道具[复活] 10元 5次";
            case 10:
                return "武器一键满级 武器直升终结之刃 20元";
            case 11:
                return "畅玩礼包 挑战模式所有道具x5,复活x1,双倍积分x1,金币5000 20元";
            case 12:
                return "金币礼包 10000金币 10元";
            case 13:
                return "畅玩礼包 挑战模式所有道具x5,复活x1,双倍积分x1,金币5000 20元/月";
            case 14:
                return "畅玩礼包 挑战模式所有道具x5,复活x1,双倍积分x1,金币5000 20元";
            default:
                return "";
        }
    }

    /**
     * For example, pp 13 gives "资费20元/月 " followed by the phone number, and pp 0 gives "资费2元 "
     * followed by it. An unknown pp puts -1 into the text.
     */
    public static String getPayTipWord(int pp) {
        String phoneNum = ((GameActivity) CCDirector.theApp).getString(R.string.kefu_phone);
        int payRmb = getRmbByPP(pp);
        if (pp == 13) {
            return "资费" + payRmb + "元/月 " + phoneNum;
        }
        return "资费" + payRmb + "元 " + phoneNum;
    }

    /**
     * Amounts include the bonus gold, so pp 1 gives 2000+500=2500 and pp 2 gives 5000+1000=6000.
     * Pricing points 4 to 10, which are not gold items, return -1.
     */
    public static int getGoldByPP(int pp) {
        switch (pp) {
            case 0:
                return 1000;
            case 1:
                return 2500;
            case 2:
                return 6000;
            case 3:
            case 12:
                return 10000;
            case 11:
                return 5000;
            case 13:
                return 20000;
            case 14:
                return 5000;
            default:
                return -1;
        }
    }

    /**
     * Returns the price in 元 (yuan), which agrees with name_Price index by index. Any pp outside 0
     * to 14 gives -1.
     */
    public static int getRmbByPP(int pp) {
        switch (pp) {
            case 0:
                return 2;
            case 1:
                return 4;
            case 2:
                return 6;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
                return 10;
            case 10:
                return 20;
            case 11:
                return 20;
            case 13:
                return 20;
            case 14:
                return 20;
            default:
                return -1;
        }
    }

    /**
     * Only ten target IDs are mapped, covering pp 0 to 9. For example, 1000003 gives pp 2. Pricing
     * points 10 to 14 have no target ID here, and unknown IDs give -1.
     */
    public static int getPPByTargetId(int targetId) {
        switch (targetId) {
            case 600002:
                return 8;
            case 600003:
                return 9;
            case 700007:
                return 4;
            case 700008:
                return 5;
            case 700009:
                return 6;
            case 700010:
                return 7;
            case 1000001:
                return 0;
            case 1000002:
                return 1;
            case 1000003:
                return 2;
            case 1000004:
                return 3;
            default:
                return -1;
        }
    }
}
