/*
 * Collects helpers for a cocos2d-android game: loading and ordering sprite frames, building tinted
 * overlay sprites, menu items and a pulsing button animation, reshaping node bounding boxes,
 * reflective callbacks and field dumps, date and time text, toasts, and finding the running layer.
 * Instance helpers are reached through the lazily created singleton from sharedUtil, which also
 * holds one shared numeric-suffix comparator. Frames are loaded in two steps: getSpriteFrameNames
 * turns a plist or name set into names sorted by trailing number, then getSpriteFrames resolves
 * each name in CCSpriteFrameCache and gives up on the first miss. Many helpers catch their own
 * exceptions, log them and return null, an empty result or a fallback value instead of throwing.
 */
package com.vellavel.game.util;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.layer.base.CCGameLayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCUtil {
    /**
     * Lazily filled by sharedUtil; the one instance behind every non-static helper.
     */
    private static CCUtil util;

    private CCUtil() {

    }

    /**
     * Creates the instance on first call and returns the same one afterwards, so the cached
     * comparator is shared by all callers.
     */
    public static CCUtil sharedUtil() {
        if (util == null) {
            util = new CCUtil();
        }

        return util;
    }

    /**
     * Passing a plist registers its frames in the shared cache first, so the lookups in
     * getSpriteFrames(String[]) can find them; frames come back in numeric-suffix order.
     */
    public ArrayList<CCSpriteFrame> getSpriteFrames(String plist) {
        return getSpriteFrames(getSpriteFrameNames(plist));
    }

    /**
     * Same two-step path as the plist overload, but the names come from the caller's set instead
     * of a plist.
     */
    public ArrayList<CCSpriteFrame> getSpriteFrames(Set<String> argSet) {
        return getSpriteFrames(getSpriteFrameNames(argSet));
    }

    /**
     * Resolves names in order against the shared frame cache; the result index matches the name
     * index, and the call returns null if any name is missing or names is null.
     */
    public ArrayList<CCSpriteFrame> getSpriteFrames(String[] names) {
        CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
        ArrayList<CCSpriteFrame> frames = null;
        boolean isLoad = true;
        try {
            int len = names.length;
            frames = new ArrayList<CCSpriteFrame>(len);
            int i;
            for (i = 0; i < len; i++) {
                CCSpriteFrame frame = cache.getSpriteFrame(names[i]);
                frames.add(frame);
                if (frame == null) {
                    isLoad = false;
                    CCGameLog.CCLOGERROR(getClass().getSimpleName(), "Frame not found " + names[i]);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            frames = null;
        } finally {
            // After a missing frame the partial list, which already holds that null entry, is
            // cleared and dropped, so callers only ever get a complete list or null.
            if (!isLoad && frames != null) {
                frames.clear();
                frames = null;
            }
        }
        return frames;
    }

    /**
     * Loads the drawable as a nine-patch texture and scales the sprite so it displays at nineWidth
     * by nineHeight whatever size the texture itself has; any failure returns null.
     */
    public static CCSprite getNineSprite(int drawableId, int nineWidth, int nineHeight) {
        CCSprite target = null;
        try {
            CCTexture2D texture = CCTextureCache.sharedTextureCache().addImageNinePng(drawableId, nineWidth, nineHeight);
            // For example nineWidth 200 on a texture 100 wide gives scaleX 2.0, so the displayed
            // width is back to 200.
            float scaleX = ((float) nineWidth) / ((float) texture.getWidth());
            float scaleY = ((float) nineHeight) / ((float) texture.getHeight());
            target = CCSprite.sprite(texture);
            target.setScaleX(scaleX);
            target.setScaleY(scaleY);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
            target = null;
        }
        return target;
    }

    /**
     * Created on first use by getOwnCompartaor_ and reused by every sort that relies on the
     * default ordering.
     */
    private OwnCompartaor ownCompartaor_;

    public OwnCompartaor getOwnCompartaor_() {
        if (ownCompartaor_ == null) {
            ownCompartaor_ = new OwnCompartaor();
        }
        return ownCompartaor_;
    }

    /**
     * Orders names by the integer between the last "_" and the last ".", so frames sort
     * numerically instead of as text.
     */
    private class OwnCompartaor implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            int value = 0;
            try {
                // For "run_12.png" the substring is "12"; "run_9.png" gives 9, so run_9 sorts
                // before run_12, which a plain string sort would reverse.
                int leftIntValue = Integer.parseInt(lhs.substring(lhs.lastIndexOf("_") + 1, lhs.lastIndexOf(".")).trim());
                int rightIntValue = Integer.parseInt(rhs.substring(rhs.lastIndexOf("_") + 1, rhs.lastIndexOf(".")).trim());
                if (leftIntValue > rightIntValue) {
                    value = 1;
                } else if (leftIntValue < rightIntValue) {
                    value = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Names without "_" or "." or with a non-numeric part throw and are treated as equal
            // (0) to the other name.
            return value;
        }

    }

    /**
     * Builds prefix + index + suffix for each index from start to end inclusive, e.g. "walk_",
     * ".png", 1, 3 gives walk_1.png, walk_2.png, walk_3.png; start above end gives an empty array.
     */
    public String[] getSpriteFrameNames(String prefix, String suffix, int startFrameIdx, int endFrameIdx) {
        String[] assets = null;
        try {
            java.util.List<String> assetList = new java.util.ArrayList<String>();
            StringBuilder builder = new StringBuilder();
            for (int i = startFrameIdx; i <= endFrameIdx; i++) {
                // The builder is reused across iterations, so it has to be emptied before each
                // name.
                builder.setLength(0);
                builder.append(prefix).append(i).append(suffix);
                assetList.add(builder.toString());
            }

            assets = assetList.toArray(new String[0]);

        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
        return assets;
    }

    /**
     * Uses the shared numeric-suffix comparator, so names without a trailing "_<number>." keep
     * whatever relative order the sort leaves them in.
     */
    public String[] getSpriteFrameNames(Set<String> argSet) {
        return getSpriteFrameNames(argSet, getOwnCompartaor_());
    }

    public String[] getSpriteFrameNames(Set<String> argSet, Comparator<String> comparator) {
        String[] spriteFrameNameArray = null;
        try {
            // A set has no guaranteed order, so passing a null comparator leaves the names in the
            // set's iteration order.
            spriteFrameNameArray = argSet.toArray(new String[]{});
            if (comparator != null) {
                Arrays.sort(spriteFrameNameArray, comparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
            spriteFrameNameArray = null;
        }
        return spriteFrameNameArray;
    }

    public String[] getSpriteFrameNames(String plist) {
        return getSpriteFrameNames(plist, getOwnCompartaor_());
    }

    /**
     * Registers the plist in the shared frame cache and sorts the frame names that addSpriteFrames
     * returns; any exception, including a bad plist, yields null.
     */
    public String[] getSpriteFrameNames(String plist, Comparator<String> comparator) {
        CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
        String[] spriteFrameNameArray = null;
        try {
            spriteFrameNameArray = cache.addSpriteFrames(plist).toArray(new String[]{});
            if (comparator != null) {
                Arrays.sort(spriteFrameNameArray, comparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
            spriteFrameNameArray = null;
        }
        return spriteFrameNameArray;
    }

    /**
     * Lists entry names under rootPath in the app's assets; the list is a fixed-size view of the
     * array, and any error leaves it null.
     */
    public java.util.List<String> asListInAssetsFileName(String rootPath) {
        java.util.List<String> fileNameList = null;
        try {
            fileNameList = java.util.Arrays.asList(CCDirector.theApp.getAssets().list(rootPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileNameList;
    }

    /**
     * Array form of the same asset listing; null when listing fails.
     */
    public String[] asArrayInAssetsFileName(String rootPath) {
        String[] names = null;
        try {
            names = CCDirector.theApp.getAssets().list(rootPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Keeps names that match suffix and prefixes each with rootPath and "/", e.g. "img", ".png"
     * turns "a.png" into "img/a.png"; on error the list is emptied rather than left partial.
     */
    public java.util.List<String> asListInAssetsFilePathBySuffix(java.util.List<String> fileNameList, String rootPath, String suffix) {
        java.util.List<String> nameList = null;
        try {
            nameList = new ArrayList<String>();
            // suffix is read as a regular expression, and find() accepts a match anywhere in the
            // name, not only at the end.
            String regex = "(.*?)" + suffix;
            for (String str : fileNameList) {
                if (matcherFind(regex, str, Pattern.DOTALL)) {
                    nameList.add(rootPath + "/" + str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            nameList.clear();
        }

        return nameList;
    }


    /**
     * Builds an atlas label whose characters are cut from the charmap in w by h cells starting at
     * character '0', with initial text "1:".
     */
    public CCLabelAtlas label(String charmapfile, int w, int h) {
        return CCLabelAtlas.label("1:", charmapfile, w, h, '0');
    }

    /**
     * Uses a cached sprite frame of that name when one exists, otherwise loads the name as an
     * image file; the item is centred on pnt and wired to call callBack on targetObj.
     */
    public static CCMenuItemSprite ccCreateMenuItmSp(String name, CCNode targetObj, String callBack, CGPoint pnt, int tag) {
        CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
        CCSpriteFrame cf = cache.getSpriteFrame(name);
        CCSprite normalSp = null;
        if (cf != null) {
            normalSp = CCSprite.sprite(cf);
        } else {
            normalSp = CCSprite.sprite(name);
        }
        CCMenuItemSprite target = CCMenuItemSprite.item(normalSp, targetObj, callBack);
        // -1 means no tag, leaving the item's default tag untouched.
        if (tag != -1) {
            target.setTag(tag);
        }
        target.setAnchorPoint(0.5F, 0.5F);
        target.setPosition(pnt);
        // Press protection and the press animation both use 0.75 seconds.
        target.setSafePressMode(true);
        target.setSafeResponseTime(0.75F);
        target.setAnimPressMode(true, 0.75F);
        return target;
    }


    /**
     * Stretches the white_point.png sprite to size and tints it with color3b at opacityScale of
     * full opacity; returns null if the sprite cannot be built.
     */
    public static CCSprite asMaskOffSprite(CGPoint anchor, CGPoint pos, CGSize size, ccColor3B color3b, float opacityScale) {
        CCSprite maskOffSprite = null;
        try {
            maskOffSprite = CCSprite.sprite("white_point.png");
            maskOffSprite.setAnchorPoint(anchor);
            maskOffSprite.setPosition(pos);
            maskOffSprite.setColor(color3b);
            // opacityScale 0.5 gives (int) 127.5 = 127 out of 255.
            maskOffSprite.setOpacity((int) (255.0F * opacityScale));

            // The scale is target size over the texture's own size, e.g. 800 wide over a 2-wide
            // image gives scaleX 400.
            maskOffSprite.setScaleX(size.width / maskOffSprite.getContentSizeRef().width);
            maskOffSprite.setScaleY(size.height / maskOffSprite.getContentSizeRef().height);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
            maskOffSprite = null;
        }

        return maskOffSprite;
    }

    /**
     * Centres a mask on half of DeviceManager.defaultSize_, so it covers the whole of that size.
     */
    public static CCSprite asScreenMaskOffSprite(ccColor3B color3b, float opacityScale) {
        CGPoint anchor = CGPoint.ccp(0.5F, 0.5F);
        CGPoint positon = ccuMult(DeviceManager.defaultSize_, 0.5F);
        return asMaskOffSprite(anchor, positon, DeviceManager.defaultSize_, color3b, opacityScale);
    }


    /**
     * Same centring as the screen mask but for a caller-given size, placed at half that size.
     */
    public static CCSprite asMaskOffSpriteByTagSize(ccColor3B color3b, float opacityScale, CGSize size) {
        CGPoint anchor = CGPoint.ccp(0.5F, 0.5F);
        CGPoint positon = ccuMult(size, 0.5F);
        return asMaskOffSprite(anchor, positon, size, color3b, opacityScale);
    }

    /**
     * Sizes the sprite through its texture rect instead of scaling, and leaves anchor and position
     * at their defaults for the caller to set.
     */
    public static CCSprite ccuMaskOffSpriteWithRect(ccColor3B color3b, float opacityScale, CGSize size) {
        CGRect rect = CGRect.make(0, 0, size.width, size.height);
        CCSprite target = CCSprite.sprite("white_point.png", rect);
        target.setColor(color3b);
        target.setOpacity((int) (255.0F * opacityScale));
        return target;
    }

    /**
     * Uniform-scale shortcut for the two-factor overload.
     */
    public static void ccUpdateBoundingBox(CCNode target, float scale) {
        ccUpdateBoundingBox(target, scale, scale);
    }

    /**
     * Scales the node's content size, e.g. 100x40 with 1.5 and 1.0 becomes 150x40, then hands it
     * to the size overload.
     */
    public static void ccUpdateBoundingBox(CCNode target, float wScale, float hScale) {
        CGSize size = target.getContentSize();
        CGSize updateSize = CGSize.make(size.width * wScale, size.height * hScale);
        ccUpdateBoundingBox(target, updateSize);
    }

    /**
     * Builds a throwaway sprite of the wanted size with the target's anchor and position, reads
     * its bounding box and gives that box to the target; the temporary sprite is never added to
     * the scene.
     */
    public static void ccUpdateBoundingBox(CCNode target, CGSize updateSize) {
        CCSprite temp = CCSprite.sprite("white_point.png", CGRect.make(0, 0, updateSize.width, updateSize.height));
        temp.setAnchorPoint(target.getAnchorPoint());
        temp.setPosition(target.getPosition());
        CGRect newBoundBox = temp.getBoundingBox();
        target.setUpdateBoundBox(true);
        target.updateBoundingBox(newBoundBox);
    }

    /**
     * Same box calculation as ccUpdateBoundingBox, but the sizing sprite is added to the target's
     * parent one z below the target so the new box is visible on screen.
     */
    public static void ccUpdateBoundingBoxWithDebug(CCNode target, CGSize updateSize) {
        CCSprite temp = CCSprite.sprite("white_point.png", CGRect.make(0, 0, updateSize.width, updateSize.height));
        temp.setAnchorPoint(target.getAnchorPoint());
        temp.setPosition(target.getPosition());
        // Without a parent the box is still applied, only the visible marker is skipped.
        if (target.getParent() != null) {
            target.getParent().addChild(temp, target.getZOrder() - 1);
        }
        CGRect newBoundBox = temp.getBoundingBox();
        target.setUpdateBoundBox(true);
        target.updateBoundingBox(newBoundBox);
    }


    /**
     * Stacks addCount copies of the label's text at its anchor, position and z with opacity 29 of
     * 255, so overlapping copies thicken the text; does nothing when the label has no parent.
     */
    public static void addMoreLabelWithWord(CCLabel target, int fontsize, int fontStyle, int addCount) {
        if (target == null || target.getParent() == null) {
            return;
        }

        CCNode parent = target.getParent();
        for (int i = 0; i < addCount; i++) {
            // The empty font name makes each copy use the default font at the given size and
            // style.
            CCLabel copy = CCLabel.makeLabel(target.getString(), "", fontsize, fontStyle);
            copy.setAnchorPoint(target.getAnchorPoint());
            copy.setPosition(target.getPosition());
            copy.setOpacity(29);
            copy.setVisible(target.getVisible());
            parent.addChild(copy, target.getZOrder());
        }

    }

    /**
     * Same as the other overload at opacity 25, but each copy is also appended to copyLabels so
     * the caller can remove them later; nothing happens when copyLabels is null.
     */
    public static void addMoreLabelWithWord(CCLabel target, Array<CCLabel> copyLabels, int fontsize, int fontStyle, int addCount) {
        if (target == null || target.getParent() == null || copyLabels == null) {
            return;
        }

        CCNode parent = target.getParent();
        CCLabel copy;
        for (int i = 0; i < addCount; i++) {
            copy = CCLabel.makeLabel(target.getString(), "", fontsize, fontStyle);
            copy.setAnchorPoint(target.getAnchorPoint());
            copy.setPosition(target.getPosition());
            copy.setOpacity(25);
            copy.setVisible(target.getVisible());
            copyLabels.add(copy);
            parent.addChild(copy, target.getZOrder());
        }

    }

    /**
     * Runs a looping wobble on the button: st stretches each step's duration and ss scales every
     * target size.
     */
    public static void runAnimWithTargetBtn(CCMenuItemSprite btn, float st, float ss) {

        // Stopping all actions first means the running count is normally zero by the check below,
        // so a new call replaces an existing loop instead of stacking a second one.
        btn.stopAllActions();
        if (btn.numberOfRunningActions() == 0) {
            // One cycle is a 1.2 second pause plus nine steps of 0.1*st seconds, e.g. st 1 gives
            // 2.1 seconds per loop, ending back at scale ss.
            CCSequence seque = CCSequence.actions(
                    CCDelayTime.action(1.2F),
                    CCScaleTo.action(0.1F * st, 1.2F * ss),
                    CCScaleTo.action(0.1F * st, 1.0F * ss),
                    CCScaleTo.action(0.1F * st, 1.1F * ss, 1.1F * ss),
                    CCScaleTo.action(0.1F * st, 1.2F * ss, 0.9F * ss),
                    CCScaleTo.action(0.1F * st, 0.9F * ss, 1.1F * ss),
                    CCScaleTo.action(0.1F * st, 1.1F * ss, 1.1F * ss),
                    CCScaleTo.action(0.1F * st, 1.2F * ss, 0.9F * ss),
                    CCScaleTo.action(0.1F * st, 0.9F * ss, 1.1F * ss),
                    CCScaleTo.action(0.1F * st, 1.0F * ss, 1.0F * ss)
            );
            // The exponential ease wraps the whole sequence, so it bends the timing of the full
            // cycle, pause included, and not of each step.
            CCEaseExponentialOut out = CCEaseExponentialOut.action(seque);
            btn.runAction(CCRepeatForever.action(out));
        }
    }


    /**
     * Adds each non-null child to parent at the same z; a null parent skips everything.
     */
    public static void addChilds(int z, CCNode parent, CCNode... childs) {
        if (parent != null) {
            try {
                // An exception on one child is logged and stops the remaining children from being
                // added.
                for (CCNode single : childs) {
                    if (single != null) {
                        parent.addChild(single, z);
                    }
                }
            } catch (Exception e) {
                CCGameLog.printStackTrace(e);
            }
        }
    }


    /**
     * Each non-null child removes itself from wherever it is attached; parent is only checked for
     * null and is not otherwise used.
     */
    public static void removeChilds(CCNode parent, CCNode... childs) {
        if (parent != null) {
            try {
                for (CCNode single : childs) {
                    if (single != null) {
                        single.removeSelf();
                    }
                }
            } catch (Exception e) {
                CCGameLog.printStackTrace(e);
            }
        }
    }

    /**
     * Looks up a public method named cb with a single Object parameter on the receiver's class,
     * including inherited ones; a missing method or a throw inside it is logged, not rethrown.
     */
    public static void invokeCallBack(Object rec, String cb, Object... args) {
        try {
            Method invocation = null;

            if (rec != null && cb != null) {
                Class<?> cls = rec.getClass();
                // getMethod only finds public methods whose parameter type is exactly Object.
                invocation = cls.getMethod(cb, Object.class);
            }
            if ((invocation != null) & (rec != null)) {
                // the callback takes a single Object parameter that receives the whole argument array
                invocation.invoke(rec, new Object[]{args != null ? Arrays.asList(args).toArray(new Object[0]) : null});
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }

    }

    /**
     * 按距离比例换算移动时间: fixableTime 对应 fixableDis 的移动时间
     */
    public static float ccuCalcMoveEquivalentTime(float ccpDis, float fixableDis, float fixableTime) {
        // Example: distance 300 with 0.5 seconds per 100 units gives 300 / 100 * 0.5 = 1.5
        // seconds; fixableDis 0 produces an infinite or NaN time.
        return ccpDis / fixableDis * fixableTime;
    }

    /**
     * Uses the straight-line distance between the two points as ccpDis.
     */
    public static float ccuCalcMoveEquivalentTime(CGPoint start, CGPoint end, float fixableDis, float fixableTime) {
        return ccuCalcMoveEquivalentTime(CGPoint.ccpDistance(start, end), fixableDis, fixableTime);

    }

    /**
     * Compiles regex each call and reports whether any part of the input matches; flags -1 means
     * compile with no flags.
     */
    public boolean matcherFind(String regex, String sCharSequence, int flags) {

        Matcher m;
        if (flags != -1) {
            m = Pattern.compile(regex, flags).matcher(sCharSequence);
        } else {
            m = Pattern.compile(regex).matcher(sCharSequence);
        }
        return m.find();
    }

    public Matcher matcher(String regex, String sCharSequence, int flags) {
        return Pattern.compile(regex, flags).matcher(sCharSequence);
    }

    /**
     * Default pattern for parseDateTime and formatDateTime, in the device's default time zone.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param designatedDateTime yyyy-MM-dd  HH:mm:ss
     * @return 解析失败返回当前时间值 Date
     */

    public static Date parseDateTime(String designatedDateTime) {

        try {
            Date date;
            SimpleDateFormat sdf;
            try {
                // A null or unparsable string lands in the catch and yields the current time, so
                // callers cannot tell failure from a real value.
                sdf = new SimpleDateFormat(DATE_PATTERN);
                date = sdf.parse(designatedDateTime);
            } catch (Exception e) {
                date = new Date();
            }
            return date;
        } finally {

        }
    }

    /**
     * @param designatedDateTime date text in the given pattern
     * @return failure --> new Date()
     */

    public static Date parseDateTime(String designatedDateTime, String pattern) {

        try {
            Date date;
            SimpleDateFormat sdf;
            try {
                // An invalid pattern throws here and also falls back to the current time.
                sdf = new SimpleDateFormat(pattern);
                date = sdf.parse(designatedDateTime);
            } catch (Exception e) {
                date = new Date();
            }
            return date;
        } finally {

        }
    }

    /**
     * @param date
     * @return date formatted as yyyy-MM-dd HH:mm:ss, or the current time if null
     */

    public static String formatDateTime(Date date) {

        // A new formatter per call, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);

        return date != null ? sdf.format(date) : sdf.format(new Date());
    }

    /**
     * @param date
     * @return date formatted with pattern, or the current time if null
     */

    public static String formatDateTime(Date date, String pattern) {

        // An invalid pattern is not caught here and reaches the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return date != null ? sdf.format(date) : sdf.format(new Date());
    }

    public static String formatSecondTime(int second, int formatLen) {
        // tempH holds whole hours, tempM minutes and tempS seconds. For 3725 the result is
        // "01:02:05", or "02:05" when formatLen is 2. Any negative part prints as "00".
        int tempH = second / 3600;
        int tempM = (second % 3600) / 60;
        int tempS = (second % 3600) % 60;
        String H = tempH < 10 ? "0" + (tempH < 0 ? 0 : tempH) : "" + tempH;
        String M = tempM < 10 ? "0" + (tempM < 0 ? 0 : tempM) : "" + tempM;
        String S = tempS < 10 ? "0" + (tempS < 0 ? 0 : tempS) : "" + tempS;

        StringBuffer buffer = new StringBuffer();
        // Any formatLen other than 2 gives hours as well; hours past 99 print in full, e.g. 360000
        // seconds gives "100:00:00".
        if (formatLen == 2) {
            buffer.append(M + ":").append(S);
        } else {
            buffer.append(H + ":").append(M + ":").append(S);
        }
        return buffer.toString();
    }

    /**
     * Returns whole days from smdate to bdate, both "yyyy-MM-dd", negative when bdate is earlier,
     * e.g. bdate three days after smdate gives 3.
     */
    public static int daysBetween(String smdate, String bdate) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(smdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();
            // Both dates are UTC midnights, with no daylight-saving hour between them, so the gap is whole days.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            // A gap too large for an int throws here and ends in the -1 fallback.
            return Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }

        // Parse failures also return -1, the same value as bdate one day before smdate.
        return -1;
    }

    /**
     * Logs each field declared on the object's own class twice: first a generated release snippet
     * per field, then "name = value;" lines aligned on the equals sign.
     */
    public void reflectObject(Object classObj) {
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<Integer> lengthList = new ArrayList<>();
        try {
            Class clss = classObj.getClass();
            Field[] fields = clss.getDeclaredFields();
            String name;
            Object value;
            ArrayList<String> list = new ArrayList<>();
            for (Field field : fields) {
                field.setAccessible(!field.isAccessible());
                name = field.getName();
                value = field.get(classObj);
                ccMacros.CCLOG("Reflect", releaseSnippet(name, value));
                nameList.add(name);
                lengthList.add(name.length());
                list.add(name + " = " + value + ";");
                field.setAccessible(!field.isAccessible());
            }
            // The longest field name sets the column; a class with no declared fields throws on
            // the empty array and only logs the stack trace.
            Integer[] lenArray = lengthList.toArray(new Integer[0]);
            Arrays.sort(lenArray);
            int maxLength = lenArray[lenArray.length - 1];
            int size = list.size();
            int nameLength;
            for (int i = 0; i < size; i++) {
                String string = list.get(i);
                nameLength = nameList.get(i).length();
                if (nameLength < maxLength) {
                    // Pads before " = " by the shortfall, e.g. with longest name "abc" the field
                    // "a" gets two extra spaces so both equals signs line up.
                    ccMacros.CCLOG("Reflect", string.replaceAll(" = ", addSpaces((maxLength - nameLength)) + " = "));
                } else {
                    ccMacros.CCLOG("Reflect", string);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }


    }


    /**
     * Returns count spaces; zero or a negative count returns an empty string.
     */
    private String addSpaces(int count) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Builds text of an if-block for the field that calls removeSelf(), clear() and onDestroy() on
     * it when not null, for pasting into code.
     */
    private String releaseSnippet(String name, Object value) {
        StringBuilder builder = new StringBuilder();
        builder.append("if ").append("(").append(name).append(" != ").append("null").append(")").append(" {").append("\n")
                .append("   ").append(name).append(".".trim()).append("removeSelf()").append(";").append("\n")
                .append("   ").append(name).append(".".trim()).append("clear()").append(";").append("\n")
                .append("   ").append(name).append(".".trim()).append("onDestroy()").append(";").append("\n")
                .append("\n")
                .append("}");
        return builder.toString();
    }


    /**
     * Hands the text to the game activity as message code 1 instead of showing it directly; if the
     * app is not a GameActivity the cast fails and is only logged.
     */
    public static void notifyToast(String str) {
        try {
            final GameActivity theApp = (GameActivity) CCDirector.theApp;
            theApp.sendMessage(1, str);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }

    /**
     * Shows on the director's current activity.
     */
    public static void showToast(String str) {
        showToast(CCDirector.sharedDirector().getActivity(), str);
    }

    /**
     * Short toast centred on screen; Android requires this to run on a thread with a Looper,
     * normally the UI thread.
     */
    public static void showToast(Context context, String str) {

        Toast t = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Splits on newlines, wraps each line in the same font colour and joins them with <br>, since
     * HTML ignores plain newlines; single-line text gets one wrapper.
     */
    private static void formatHtmlNewLine(TextView textView, String saveString) {
        String[] split = saveString.split("\n");
        StringBuffer buffer = new StringBuffer();
        if (split.length > 1) {
            int length = split.length;
            for (int i = 0; i < length; i++) {
                String fontTag = "<font color='#FDF1DA'>" + split[i] + "</font>";
                if (i < length - 1)
                    fontTag += "<br>";
                buffer.append(fontTag);
            }
        } else {
            buffer.append("<font color='#FDF1DA'>" + saveString + "</font>");
        }
        textView.setText(Html.fromHtml(buffer.toString()));
    }

    /**
     * Same centred short toast but built with the application context from CCDirector.theApp.
     */
    public static void showSytemToast(String str) {
        Toast t = Toast.makeText(CCDirector.theApp, str, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Scales a size into a point, e.g. 800x480 with 0.5 gives (400, 240), the centre used by the
     * mask helpers.
     */
    public static CGPoint ccuMult(CGSize size, float s) {
        float x = size.width * s;
        float y = size.height * s;
        return CGPoint.ccp(x, y);
    }

    /**
     * Same scaling for two loose values, e.g. 10 and 20 with 3 gives (30, 60).
     */
    public static CGPoint ccuMult(float a, float b, float s) {
        float x = a * s;
        float y = b * s;
        return CGPoint.ccp(x, y);
    }

    /**
     * 角度指定偏移一个直角边距离
     */

    public static CGPoint ccuCalcAnother(CGPoint one, float angle, float bevel) {
        // The angle is in degrees and measured clockwise from the +y axis, since sin feeds x and
        // cos feeds y.
        float radian = ccMacros.CC_DEGREES_TO_RADIANS(angle);
        // Example: from (10, 10) with angle 90 and bevel 5, sin is 1 and cos 0, giving (15, 10);
        // angle 0 moves straight up to (10, 15).
        float x = (float) (one.x + (Math.sin(radian) * bevel));
        float y = (float) (one.y + (Math.cos(radian) * bevel));
        return CGPoint.ccp(x, y);
    }

    /**
     * Returns the running scene's child only when it is a layer and the scene has at most one
     * child; a scene with no children fails on get(0) and returns null from the catch.
     */
    public CCLayer findRuningLayer() {
        CCLayer layer = null;
        try {
            CCDirector director = CCDirector.sharedDirector();
            CCScene runingScene = director.getRunningScene();
            if (runingScene != null) {
                List<CCNode> children = runingScene.getChildren();
                if (children != null && children.size() <= 1) {
                    CCNode node = children.get(0);
                    if (node instanceof CCLayer) {
                        layer = (CCLayer) node;
                    }
                }
            }
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
        return layer;
    }

    /**
     * Narrows findRuningLayer to a CCGameLayer, returning null when the running layer is absent or
     * of another type.
     */
    public CCGameLayer findRunningGameLayer() {
        CCLayer targetLayer = findRuningLayer();
        if (targetLayer instanceof CCGameLayer) {
            targetLayer = (CCGameLayer) targetLayer;
        } else {
            targetLayer = null;
        }

        return (CCGameLayer) targetLayer;
    }

}
