package com.vellavel.game.sdk.platform;

import com.vellavel.game.activity.GameActivity;

/**
 * 游戏SDK接口
 */
public interface SDKInterface {

	/** SDK初始化 */
	void sdkInitialize(GameActivity app);

	/** SDK退出 */
	void sdkExit(GameActivity app);

	/** 游戏音乐开关 */
	void setGameMusicEnabled();

	/** 游戏关于 */
	void activateUpdate_GameAbout(GameActivity app);

	/** 游戏帮助 */
	void activateUpdate_GameHelp(GameActivity app);

	/** 更多游戏 */
	void activateUpdate_MoreGames(GameActivity app);

	/** 游戏退出 */
	void activateUpdate_GameExit(GameActivity app);
}
