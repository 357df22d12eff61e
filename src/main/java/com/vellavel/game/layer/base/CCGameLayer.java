/*
 * Gives cocos2d layers a fixed build sequence and a set of shared helpers. The constructor takes
 * the shared sprite-frame cache, creates the preload list, runs the subclass preloadSelf and turns
 * touch off. When the enter transition ends, onEnterTransitionDidFinish drops the preload nodes,
 * purges the director's cached data and fetches the frame cache again. It then either hands
 * control to onCreateLoadingCall or runs addTexturesToCache, createSelf, sortChildren and
 * onCreateFinishCall in that order, with access locked during the build. onExit nulls the cache
 * and calls onExitFinishCall, so the cache helpers only work between entry and exit. The other
 * members help with frame and particle loading, toggling touch, scene changes, menu-item hit tests
 * and sound, often wrapped as CCLogicalCallBack actions.
 */
package com.vellavel.game.layer.base;

import android.graphics.Typeface;
import android.view.MotionEvent;

import com.vellavel.game.actions.CCGameFadeTransition;
import com.vellavel.game.actions.CCLogicalCallBack;
import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.database.bean.UserIntegral;
import com.vellavel.game.database.dao.UserData;
import com.vellavel.game.particlesystem.CCParticleDictionaryCache;
import com.vellavel.game.util.CCGameLog;
import com.vellavel.game.util.CCUtil;
import com.vellavel.game.util.DeviceManager;
import com.vellavel.game.util.GameConstant;
import com.vellavel.game.util.LogicalHandleCallBack;
import com.vellavel.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * COCOS2D 游戏引擎界面模板基类
 */
public abstract class CCGameLayer extends CCLayer {

	/** 贴图帧缓存句柄 */
	protected CCSpriteFrameCache cache;
	/** 是否可以访问 */
	protected boolean isAccess = true;
	/** 游戏是否暂停 */
	protected boolean isGamePause;
	/** 用户行为触发路径ID */
	protected String userDoCallPath;
	/** 目标回调句柄 */
	protected GameConstant.LayerTag targetCallTag_;
	/** Layer预加载Node */
	protected ArrayList<CCNode> preloadNodes;
	
	/**
	 * CC引擎 - 画布模板
	 */
	protected CCGameLayer() {
		// The order matters: the cache and preload list must exist before preloadSelf, because
		// addPreloadNode dereferences preloadNodes without a null check. preloadSelf runs inside
		// the superclass constructor, so subclass field initializers have not yet run when it is
		// called. Touch stays off until onCreateFinishCall.
		setFrameCache();
		setPreloadNodeList();
		preloadSelf();
		setIsTouchEnabled(false);
	}
	
	@Override
	public void onEnterTransitionDidFinish() {
		try {
			super.onEnterTransitionDidFinish();
			// Preload nodes are removed first and the list is then set to null, so addPreloadNode
			// can only be used before this point.
			removePreloadNodes();
			
			/** 清除引擎缓存数据并重置FPS显示 */
			CCDirector.sharedDirector().purgeCachedData();
			CCDirector.sharedDirector().resetDisplayFPS(true);
			/** 重新获取贴图帧缓存句柄 */
			setFrameCache();
			
			/** 判断界面中是否存在耗时操作 */
			if(isLongTimeToLoad()) {
				// On the long-load path none of addTexturesToCache, createSelf, sortChildren or
				// onCreateFinishCall run here, so the subclass must build the layer and enable
				// touch itself.
				onCreateLoadingCall();
			} else {
				/** 锁定用户触碰操作事件 */
				setAccess(false);
				
				/** 初始化创建贴图帧 */
				addTexturesToCache();
				
				/** 初始化创建元素 */
				createSelf();
				
				/** 节点排序 */
				sortChildren();

				// This runs after createSelf and sortChildren, so touch is enabled only once the
				// children exist. isAccess stays false through the build and becomes true only if
				// isOpenAccessAfterCreate agrees.
				onCreateFinishCall();
				
				/** 创建完成后开启访问权限 */
				if(isOpenAccessAfterCreate()) {
					setAccess(true);
				}
			}
		} catch(Exception e) {
			// Any exception in the sequence is logged and swallowed, which can leave the layer
			// half built with isAccess still false.
			CCGameLog.printStackTrace(e);
		}
	}
	
	// 是否屏蔽用户触屏行为逻辑处理 S
	/**
	 * 是否允许用户触屏访问
	 * @return 用户触屏权限
	 */
	public boolean isAccess() {
		// Nothing in this class reads the flag before touches are handled; touch dispatch itself
		// is switched separately through setIsTouchEnabled.
		return isAccess;
	}
	
	/** 设置允许用户触屏事件的访问权限 */
	public void setAccess(boolean isAccess) {
		this.isAccess = isAccess;
	}
	
	/**
	 * 组件初始化后
	 * 是否开启用户触屏事件访问权限
	 * @return 默认开启 - 初始化后
	 */
	protected boolean isOpenAccessAfterCreate() {
		// Returning false leaves isAccess false after the synchronous build, and the subclass must
		// then call setAccess(true) itself.
		return true;
	}
	// 是否屏蔽用户触屏行为逻辑处理 E
	
	/**
	 * 界面生成时是否存在耗时操作
	 * @return 是否耗时
	 */
	protected boolean isLongTimeToLoad() {
		// Returning true replaces the whole synchronous build in onEnterTransitionDidFinish with a
		// single call to onCreateLoadingCall.
		return false;
	}
	
	/** 复写耗时处理方法 */
	protected void onCreateLoadingCall() {
		// The default only reopens access. Touch dispatch stays disabled because
		// onCreateFinishCall is not reached on this path.
		setAccess(true);
	}
	
	/**
	 * 界面创建完成后执行回调事件
	 * 该核心方法将影响用户触屏事件
	 */
	protected void onCreateFinishCall() {
		/** 开启触屏 */
		setIsTouchEnabled(true);
		/** 用户行为映射路径 */
		activateUpdatePath(getUserDoCallPath(), getUserDoPathName());
	}
	
	/**
	 * 返回用户行为触发路径
	 * @return 路径ID
	 */
	public String getUserDoCallPath() {
		// onCreateFinishCall passes this as the parent context of activateUpdatePath. If it stays
		// null, nothing is logged.
		return userDoCallPath;
	}
	
	/**
	 * 设置 &
	 * 用户行为触发路径
	 * @param userDoCallPath 路径ID
	 */
	public void setUserDoCallPath(String userDoCallPath) {
		this.userDoCallPath = userDoCallPath;
	}
	
	/**
	 * 用于映射用户行为触发路径
	 * ContextIDA : 父容器
	 * ContextIDB : 子容器
	 */
	public void activateUpdatePath(String ContextIDA, String ContextIDB) {
		// This only logs, and only when both ids are non-null. For example, "Menu" and "Play" log
		// "UpdatePath: Menu→→→Play".
		if(ContextIDA != null && ContextIDB != null) {
			CCGameLog.CCLOG("UserAction", "UpdatePath: " + ContextIDA+ "→→→" + ContextIDB);
		}
	}
	
	/**
	 * 用于映射用户广告点击标识
	 * 采用当前层路径为父容器路径
	 * @param Name 子容器
	 */
	public void activateUpdateBanner(String Name) {
		// Context is not checked for null, so a null path name prints as "null". For example,
		// context "Shop" and Name "Ad1" log "UpdateBanner: Shop_Ad1".
		String Context = getUserDoPathName();
		if(Name != null) {
			CCGameLog.CCLOG("UserAction", "UpdateBanner: " + Context+ "_" + Name);
		}
	}
	
	/**
	 * 用于映射用户广告点击标识
	 * @param prefix 父容器
	 * @param Name 子容器
	 */
	public void activateUpdateBanner(String prefix, String Name) {
		String Context = getUserDoPathName();
		if(prefix != null && Name != null) {
			// The prefix is joined to Name with no separator, so prefix "top" and Name "Ad1" under
			// "Shop" log "Shop_topAd1".
			CCGameLog.CCLOG("UserAction", "UpdateBanner: " + Context+ "_" + prefix + Name);
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
		// After this the frame-cache helpers throw NullPointerException until
		// onEnterTransitionDidFinish fetches the cache again.
		cache = null;
		onExitFinishCall();
	}
	
	/** 退出界面后的回调 */
	protected abstract void onExitFinishCall();
	
	/**
	 * 用于设置相应组件触屏事件的开启或关闭
	 */
	public void setTouchEnabled_CallBack(Object obj) {
		try {
			// obj must be an Object[] whose first element is a non-null Boolean. A wrong type, an
			// empty array or a null element throws, the exception is caught and logged, and touch
			// is left unchanged.
			Object[] data = (Object[])obj;
			boolean enabled = (Boolean)data[0];
			setIsTouchEnabled(enabled);
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * 游戏状态是否停止
	 * @return 游戏暂停状态
	 */
	public boolean isGamePause() {
		// This is a plain flag. setGamePause does not call onGamePause or onGameResume.
		return isGamePause;
	}
	
	/** 用于设置游戏是否暂停 */
	public void setGamePause(boolean isGamePause) {
		this.isGamePause = isGamePause;
	}
	
	/** 游戏暂停处理逻辑 */
	public void onGamePause() {}
	
	/** 游戏恢复处理逻辑 */
	public void onGameResume() {}
	
	/** 游戏窗口暂停处理逻辑 */
	public void onGamePauseWithOut() {}
	
	/** 游戏窗口恢复处理逻辑 */
	public void onGameResumeWithOut() {}
	
	/**
	 * CC 文件外部类映射引用
	 * @return 外部类枚举标识
	 */
	public GameConstant.LayerTag layerTag() {
	    // The simple class name must match a LayerTag constant exactly, otherwise valueOf throws
	    // IllegalArgumentException. An anonymous subclass has an empty simple name and also
	    // throws.
	    return GameConstant.LayerTag.valueOf(getClass().getSimpleName());
	}
	
	/** 设置目标回调句柄 */
	public void setTargetCallTag(GameConstant.LayerTag targetCallTag) {
		// The tag is stored only; nothing in this class reads targetCallTag_.
		targetCallTag_ = targetCallTag;
	}
	
	/**
	 * 返回用户行为映射路径名称
	 * @return 路径名称
	 */
	public abstract String getUserDoPathName();
	
	/** 实例化Layer预加载Node容器 */
	private void setPreloadNodeList() {
		// The null guard keeps an existing list, so repeated calls do not drop nodes already
		// queued.
		if(preloadNodes == null) {
			preloadNodes = new ArrayList<CCNode>();
		}
	}
	
	/**
	 * 添加预加载Node
	 * @param nodes 预加载结点
	 */
	protected void addPreloadNodes(CCNode...nodes) {
		try {
			// addPreloadNode skips duplicates. A null array, or a call after the list has been
			// nulled, throws; this is caught here and leaves any earlier nodes added.
			for(CCNode preloadNode : nodes) {
				addPreloadNode(preloadNode);
			}
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/** 移除预加载Node结点 */
	protected void removePreloadNodes() {
		try {
			if(preloadNodes != null) {
				// Each node is detached from its parent before the list is cleared and dropped.
				for(CCNode preNode : preloadNodes) {
					preNode.removeSelf();
				}
				preloadNodes.clear();
			}
			preloadNodes = null;
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** 添加预加载Node */
	protected void addPreloadNode(CCNode preloadNode) {
		// contains uses equals and scans the list linearly, so adding n nodes costs O(n²)
		// comparisons.
		if(!preloadNodes.contains(preloadNode)) {
			preloadNodes.add(preloadNode);
		}
	}
	
	/**
	 * 输出当前剩余内存信息
	 * @param interval 心跳频率
	 */
	public void updateMemory(float interval) {
		// The float parameter lets this be scheduled as a periodic update. Each call logs the
		// class name and DeviceManager.ccMemory() in MB.
		CCGameLog.CCLOGINFO("Memory", getClass().getSimpleName() + " | residual memory is " + DeviceManager.ccMemory() + "MB");
	}
	
	/** 实例化贴图帧句柄 */
	private void setFrameCache() {
		// This is the shared singleton, so frames added by one layer are visible to every other
		// layer.
		cache = CCSpriteFrameCache.sharedSpriteFrameCache();
	}
	
	/** 添加贴图帧到缓存 */
	public Set<String> addSpriteFrames(String plist) {
		return cache.addSpriteFrames(plist);
	}
	
	/** 添加JPG格式贴图到缓存 */
	protected Set<String> addSpriteFramesByJPG(String plist) {
		// Passes ".jpg" as the image format for the plist's texture.
		return cache.addSpriteFrames(plist, ".jpg");
	}
	
	/** 添加贴图帧到缓存 */
	protected Set<String> addSpriteFrames(String plist, String imgFormat) {
		return cache.addSpriteFrames(plist, imgFormat);
	}
	
	/** 添加贴图帧到缓存 可以添加多个plist文件 */
	protected void addSpriteFrames(String...plistArray) {
		cache.addSpriteFrames(plistArray);
	}
	
	/** 添加贴图帧到缓存 同上 - 注意集合顺序 */
	protected void addSpriteFrames(List<String> plistArray) {
		cache.addSpriteFrames(plistArray);
	}
	
	/** 获取贴图帧中指定名称的帧 */
	public CCSpriteFrame getSpriteFrame(String name) {
		return cache.getSpriteFrame(name);
	}
	
	/** 获取缓存中名称数组的相应帧集合 */
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String[] names) {
		return cache.getSpriteFrames(names);
	}
	
	/** 根据名称获取对应的帧集合 */
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String plist) {
		return cache.getSpriteFrames(plist);
	}
	
	/** 获取帧集合 (自动实例) - 可用于批量加载帧动画 */
	protected ArrayList<CCSpriteFrame> getSpriteFrames(String plist, int...sequence) {
		return cache.getSpriteFrames(plist, sequence);
	}
	
	/** 用于迭代加载动画帧集合 */
	public ArrayList<CCSpriteFrame> getSpriteFrames(String prefix, String suffix, int startFrameIdx, int endFrameIdx) {
		return cache.getSpriteFrames(prefix, suffix, startFrameIdx, endFrameIdx);
	}
	
	/** 通过工具类批量获取Frame帧 */
	protected ArrayList<CCSpriteFrame> sortSpriteFrames(String plist) {
		// Goes through CCUtil and never touches the cache field, so this call does not depend on
		// the layer being between entry and exit.
		return CCUtil.sharedUtil().getSpriteFrames(plist);
	}
	
	/**
	 * 加载Particle粒子生成器数据
	 * @param plist Particle Plist粒子数据文件路径
	 * @return Particle粒子生成器
	 */
	protected HashMap<String, Object> addParticleDict(String plist) {
		return CCParticleDictionaryCache.sharedParticleDictCache().addParticleDict(plist);
	}
	
	/**
	 * 添加可批量加载粒子数据
	 * @param plists Particle Plist粒子数据文件路径组
	 */
	protected void addParticleDicts(String...plists) {
		// This local cache shadows the sprite-frame cache field; here it is the shared
		// particle-dictionary cache.
		CCParticleDictionaryCache cache = CCParticleDictionaryCache.sharedParticleDictCache();
		for(String plist : plists) {
			cache.addParticleDict(plist);
		}
	}
	
	/**
	 * 按根目录批量加载Particle粒子数据
	 * @param rootPath 根目录路径
	 * @param plists Particle Plist粒子数据文件名组
	 */
	protected void addParticleDictByRoot(String rootPath, String... plists) {
		CCParticleDictionaryCache cache = CCParticleDictionaryCache.sharedParticleDictCache();
		for(String plist : plists) {
			// Joins with "/", so root "particles" and "fire.plist" give "particles/fire.plist". A
			// root that already ends in "/" produces a double slash.
			cache.addParticleDict(rootPath + "/" + plist);
		}
	}
	
	/**
	 * 批量添加Node
	 * @param z 等级
	 * @param childs 子Node
	 */
	protected void addChilds(int z, CCNode...childs) {
		// All children share the same z, and null entries are skipped. If an addChild throws, the
		// nodes added before it stay attached.
		try {
			for(CCNode node : childs) {
				if(node != null) {
					addChild(node, z);
				}
			}
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * 批量移除Node
	 * @param childs 子Node
	 */
	protected void removeChilds(CCNode...childs) {
		try {
			for(CCNode node : childs) {
				if(node != null) {
					// Null entries are skipped, and each node detaches itself from whatever parent
					// it has.
					node.removeSelf();
				}
			}
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * 初始化创建界面上方框Bar
	 * @return 界面上方框
	 */
	protected CCSprite asUpUIBar() {
		try {
			// The frame must already be in the cache. Any failure while building the bar is
			// caught, and the method returns null, so callers must check the result before adding
			// it.
			CCSprite bar = spriteByFrame("UI_Bar_x_Up.png");
			bar.setAnchorPoint(0.5f, 0.5f);
			bar.setPosition(400, 447);
			// 初始化创建Label
			CCLabel nnLabel = CCLabel.makeLabel(" ", "", 18, Typeface.MONOSPACE.getStyle());
			// Tag 1 lets callers find the label later with getChildByTag(1) to refresh the
			// nickname.
			nnLabel.setTag(1);
			nnLabel.setColor(ccColor3B.ccc3(253, 97, 1));
			bar.addChild(nnLabel);
			UserData uData = UserData.sharedData();
			UserIntegral uIntegral = uData.uIntegral;
			// 设置Nickname文本
			nnLabel.setAnchorPoint(0, 0);
			// Falls back to a single space when UserData has no integral record.
			nnLabel.setString(uIntegral != null ? uIntegral.getNickname() : " ");
			nnLabel.setPosition(139, 11);
			return bar;
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
		return null;
	}
	
	/**
	 * 初始化创建界面下方框Bar
	 * @return 界面下方框
	 */
	protected CCSprite asDnUIBar() {
		CCSprite bar = null;
		try {
			// On any exception the bar is reset to null, so callers get either a fully positioned
			// sprite or null.
			bar = spriteByFrame("UI_Bar_x_Dn.png");
			bar.setAnchorPoint(0.5f, 0.5f);
			bar.setPosition(393, 12);
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
			bar = null;
		}
		return bar;
	}
	
	/** 调用反射 */
	protected void invokeCallBack(Object rec, String cb, Object... args) {
		// The callback is named by string, so cb must match a method on rec.
		CCUtil.invokeCallBack(rec, cb, args);
	}
	
	/** 画布深层次暂停 */
	public LogicalHandleCallBack depthPauseSchedulerAndActionsCallBack() {
		// Wrapping the call lets the deep pause run as a step inside an action sequence through
		// CCLogicalCallBack.action.
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				CCGameLayer.this.depthPauseSchedulerAndActions();
			}
		};
	}
	
	/** 画布深层次暂停回调结构 */
	public CCLogicalCallBack ccDepthPauseCallBack() {
		return CCLogicalCallBack.action(depthPauseSchedulerAndActionsCallBack());
	}
	
	/** 画布深层次恢复 */
	public LogicalHandleCallBack depthResumeSchedulerAndActionsCallBack() {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				CCGameLayer.this.depthResumeSchedulerAndActions();
			}
		};
	}
	
	/** 画布深层次恢复回调结构 */
	public CCLogicalCallBack ccDepthResumeCallBack() {
		return CCLogicalCallBack.action(depthResumeSchedulerAndActionsCallBack());
	}
	
	/** 控制触控事件访问 */
	public LogicalHandleCallBack controlTouchedLglCallBack(boolean enabled) {
		// Affects only this layer's own flag, unlike freezeTouchEnabled, which also walks child
		// layers.
		return controlTouchedLglCallBack(this, enabled);
	}
	
	/** 控制触控事件访问 */
	public LogicalHandleCallBack controlTouchedLglCallBack(final CCLayer layer, final boolean enabled) {
		return new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// The layer and flag are captured when the callback is created, so the value
				// applied is fixed at that moment, not when the callback runs.
				layer.setIsTouchEnabled(enabled);
			}
		};
	}
	
	/** 控制触控事件访问结构 */
	public CCLogicalCallBack ccControlTouchCallBackAn(final boolean enabled) {
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandleObject(Object target, Object... data) {
				// The target and data are passed in by CCLogicalCallBack.action when it runs.
				// data[0] is the Boolean boxed below, and it shadows the enabled parameter.
				CCLayer layer = (CCLayer) target;
				boolean enabled = (Boolean) data[0];
				layer.setIsTouchEnabled(enabled);
			}
		}, this, Boolean.valueOf(enabled));
	}
	
	/** 控制触控事件访问结构 */
	public CCLogicalCallBack ccTargetControlTouchCallBackAn(CCLayer tagLayer, final boolean enabled) {
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandleObject(Object target, Object... data) {
				CCLayer _tagLayer = (CCLayer)target;
				boolean _enabled = (Boolean)data[0];
				_tagLayer.setIsTouchEnabled(_enabled);
			}
		}, tagLayer, Boolean.valueOf(enabled));
	}
	
	/** 激活当前画布触控事件 */
	protected void activateTouchEnabled() {
		// Enables touch on this layer and, recursively, on every descendant reached through
		// CCLayer children.
		setTouchEnabled(this, true);
	}
	
	/** 冻结当前画布触控事件 */
	protected void freezeTouchEnabled() {
		setTouchEnabled(this, false);
	}
	
	/** 激活&屏蔽触屏事件 */
	private void setTouchEnabled(CCLayer target, boolean enabled) {
		try {
			target.setIsTouchEnabled(enabled);
			// The recursion only descends through CCLayer children. A layer nested under a
			// non-layer node, such as a sprite, is never reached.
			List<CCNode> nodeList = target.getChildren();
			
			for(CCNode node : nodeList) {
				if(node instanceof CCLayer) {
					CCLayer child = (CCLayer)node;
					child.setIsTouchEnabled(enabled);
					setTouchEnabled(child, enabled);
				}
			}
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/** 返回相应精灵帧对象 */
	public CCSprite spriteByFrame(String name) {
		// Depends on the cache field, so this works only from construction until onExit, or after
		// onEnterTransitionDidFinish has fetched the cache again.
		return CCSprite.sprite(getSpriteFrame(name));
	}
	
	/**
	 * 合并背景精灵帧 - 当前未实现
	 * @param plist PList
	 * @return 始终返回null
	 */
	protected CCSprite[] getMergeBackground(String plist) {
		return null;
	}
	
	protected CCSprite[] getMergeBackground(ArrayList<CCSpriteFrame> frames) {
		return null;
	}
	
	/**
	 * 合并背景精灵帧 - 当前未实现
	 * @param plist PList
	 * @param pos 位置
	 * @return 始终返回null
	 */
	protected CCSprite[] getMergeBackground(String plist, CGPoint pos) {
		return null;
	}
	
	protected CCSprite[] getMergeBackground(ArrayList<CCSpriteFrame> frames, CGPoint pos) {
		return null;
	}
	
	/** 屏蔽对应节点 */
	protected void maskOffNode(CCNode node) {
		// Only menus, sprite menu items and sprites are dimmed; null and any other node type are
		// left untouched. Opacity 127 is about half of the full 255.
		if(node != null) {
			if(node instanceof CCMenu) {
				CCMenu menu = (CCMenu)node;
				menu.setIsTouchEnabled(false);
				menu.setOpacity(127);
			} else if(node instanceof CCMenuItemSprite) {
				CCMenuItemSprite menuItem = (CCMenuItemSprite)node;
				menuItem.setIsEnabled(false);
				menuItem.setOpacity(127);
			} else if(node instanceof CCSprite) {
				CCSprite sprite = (CCSprite)node;
				sprite.setColor(ccColor3B.ccBLACK);
				sprite.setOpacity(127);
			}
		}
	}
	
	/**
	 * CC引擎 - 转变场景
	 * 该方法仅用于转场无过渡时长
	 */
	protected void ccReplaceScene(CCLayer targetLayer) {
		try {
			// Wraps the layer in a new scene, sizes it through DeviceManager and swaps it in at
			// once, with no transition.
			CCScene targetScene = CCScene.node();
			targetScene.addChild(targetLayer);
			DeviceManager.setCCViewWinSize(targetScene);
			CCDirector.sharedDirector().replaceScene(targetScene);
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * CC引擎 - 转变场景 渐变帧
	 * 默认过渡时长 1.0秒
	 */
	public void ccFadeTransitionToScene(CCLayer targetLayer) {
		try {
			CCScene scene = CCScene.node();
			scene.addChild(targetLayer);
			DeviceManager.setCCViewWinSize(scene);
			// Same wrapping as ccReplaceScene, but with the engine's fade transition lasting 1.0
			// seconds.
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.0f, scene));
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/**
	 * CC引擎 - 转变场景 自定义渐变过渡
	 * 过渡时长 1.0秒
	 */
	public void ccGameFadeTranToScene(CCLayer tagLayer) {
		try {
			CCScene toTagScene = CCScene.node();
			toTagScene.addChild(tagLayer);
			DeviceManager.setCCViewWinSize(toTagScene);
			// Uses the game's own fade transition class with the same 1.0-second duration.
			CCGameFadeTransition trn = CCGameFadeTransition.transition(1.0f, toTagScene);
			CCDirector.sharedDirector().replaceScene(trn);
		} catch(Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}
	
	/** 记录开场动画跳过标记并转变到目标场景 */
	public CCLogicalCallBack ccReplaceSceneCallBackAn(final CCLayer targetLayer) {
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				UserData uData = UserData.sharedData();
				// The skip flag is written only once; after it is set, later runs go straight to
				// the scene change.
				if(!uData.isSkipGameBegainAnim()) {
					uData.saveGameBegainAnimSkipTag(true);
				}
				CCGameLayer.this.ccReplaceScene(targetLayer);
			}
		});
	}
	
	/**
	 * 检测目标组件是否触发事件
	 * @param menuItems 触碰目标组件窗口
	 * @param event 触碰事件
	 * @return 是否有效的触发组件
	 */
	public boolean ccTouchedTargetMenuItms(Collection<? extends CCMenuItem> menuItems, MotionEvent event) {
		boolean touched = false;
		
		// Stops at the first item that reports a touch, so later items never receive the event. An
		// empty collection returns false.
		for(CCMenuItem targetItem : menuItems) {
			touched = ccTouchedHandle(targetItem, event);
			if(touched) break;
		}
		
		return touched;
	}
	
	/**
	 * 检测目标组件是否触发事件
	 * 可变针对性检测组件处理（详见@ccTouchedTargetChildrenFromNodes）
	 * @param event 触碰事件
	 * @param menuItems 触碰目标组件窗口
	 * @return 是否有效的触发组件
	 */
	public boolean ccTouchedTargetMenuItems(MotionEvent event, CCMenuItem... menuItems) {
		boolean touched = false;
		
		for(CCMenuItem targetItem : menuItems) {
			touched = ccTouchedHandle(targetItem, event);
			if(touched) break;
		}
		
		return touched;
	}
	
	/**
	 * 检测目标children中的组件是否触发事件
	 * @param nodes 组件结点
	 * @param event 触发事件
	 * @return 是否触发事件
	 */
	public boolean ccTouchedTargetChildrenFromNodes(Collection<? extends CCNode> nodes, MotionEvent event) {
		boolean touched = false;
		
		for(CCNode targetNode : nodes) {
			touched = ccTouchedTargetNodeOfChildren(targetNode, event);
			if(touched) break;
		}
		
		return touched;
	}
	
	/**
	 * 检测目标children中的组件是否触发事件
	 * 可变参数检测组件
	 * @param nodes 组件结点
	 * @param event 触发事件
	 * @return 是否触发事件
	 */
	public boolean ccTouchedTargetChildrenFromNodes(MotionEvent event, CCNode...nodes) {
		boolean touched = false;
		
		for(CCNode targetNode : nodes) {
			touched = ccTouchedTargetNodeOfChildren(targetNode, event);
			if(touched) break;
		}
		
		return touched;
	}
	
	/**
	 * 检测树视图下children容器中的触控事件组件是否触发
	 * @param target 存储目标组件的容器
	 * @param event 触控事件
	 * @return 是否触发指定组件
	 */
	public boolean ccTouchedTargetNodeOfChildren(CCNode target, MotionEvent event) {
		boolean touched = false;
		/** 取出容器中所有的Node结点 */
		List<CCNode> children = target.getChildren();
		for(CCNode child : children) {
			// Only direct children that are CCMenuItem are tested; grandchildren and other node
			// types are skipped.
			if(child instanceof CCMenuItem == false) continue;
			/** 根据Node结点后续的触发事件进行安全判断 */
			CCMenuItem targetItem = (CCMenuItem)child;
			touched = ccTouchedHandle(targetItem, event);
			if(touched) break;
		}
		return touched;
	}
	
	/**
	 * 触控事件安全判断处理
	 * @param target CCMenuItem 触发对象条目数据
	 * @param event 触发码
	 * @return 是否满足安全接触事件
	 */
	private boolean ccTouchedHandle(CCMenuItem target, MotionEvent event) {
		boolean touched = false;
		// Only DOWN, UP and MOVE are mapped. Any other action value, such as ACTION_CANCEL,
		// returns false.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			touched = CCMenuItem.ccTouchesBegan(target, event);
			break;
		case MotionEvent.ACTION_UP: 
			touched = CCMenuItem.ccTouchesEnded(target, event);
			break;
		case MotionEvent.ACTION_MOVE: 
			touched = CCMenuItem.ccTouchesMoved(target, event);
			break;
		}
		return touched;
	}
	
	/** 弹出消息提示 */
    public void notifyShowToast(String text) {
        // Sends message code 1 with the text to the activity. If theApp is not a GameActivity, the
        // cast throws and the exception is logged.
        try {
            ((GameActivity)CCDirector.theApp).sendMessage(1, text);
        } catch (Exception e) {
            CCGameLog.printStackTrace(e);
        }
    }
    
    /**
     * 播放对应界面背景音乐 
     * @param loop 是否循环
     */
    protected void playLayerMusic(boolean loop) {
    	// The track is chosen through layerTag, so the class-name-to-enum rule applies here too.
    	SoundManager.playBackgroundSound(layerTag(), loop);
    }
    
    /**
	 * 播放对应界面背景音乐
	 * @param loop 是否循环
	 */
	protected CCLogicalCallBack ccPlayBgMusicCallBack(final boolean loop) {
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// Deferred so that the music starts at a chosen point within an action sequence.
				CCGameLayer.this.playLayerMusic(loop);
			}
		});
	}
	
	/**
	 * 游戏音效播放
	 * tag 为 1 时交由 GameActivity 播放，否则由 SoundManager 播放
	 * @return 音效播放回调结构
	 */
	protected CCLogicalCallBack playSndEffectCallBack(final int rawId, final int tag) {
		return CCLogicalCallBack.action(new LogicalHandleCallBack() {
			@Override
			public void updateHandle() {
				// The cast of theApp to GameActivity happens only when the callback runs with tag
				// 1, not when the callback is created.
				switch(tag) {
				case 1:
					GameActivity app = (GameActivity) CCDirector.theApp;
					app.notifyPlaySdEft(rawId);
					break;
				default:
					SoundManager.playEffect(rawId);
					break;
				}
			}
		});
	}
    
	/** 帧缓存 */
	protected abstract void addTexturesToCache();
	/** 界面创建逻辑 */
	protected abstract void createSelf();
	/** 预加载逻辑处理 */
	protected abstract void preloadSelf();
	/** 界面销毁逻辑 */
	protected abstract void recycleSelf();
	/** Node结点控制 */
	protected abstract void sortChildren();
}
