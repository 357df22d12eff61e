/*
 * Plays the game's background music and sound effects from static state. loadMusic must run first:
 * it keeps the application context and loads every effect into a SoundPool, keyed by raw resource
 * id; before that, music and effects do nothing. playBackgroundSound picks a track from the layer
 * tag and keeps a single MediaPlayer, reusing it when the track is the same. pauseSound and
 * resumeSound work as a pair, with resumeMusic_ recording whether music was playing. Every play
 * also checks the user's music setting at the moment of the call.
 */
package com.vellavel.game.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.vellavel.game.database.dao.UserData;
import com.vellavel.ttsgdbp.dcn.R;

/**
 * 游戏音乐与音效
 * Background music (one track a layer) plays through a MediaPlayer, effects through a SoundPool.
 * Nothing plays while UserData.isGameMusicEnabled() is false.
 */
public class SoundManager {

	private static Context context_;
	/** 背景音乐 */
	private static MediaPlayer player_;
	/** 当前背景音乐的资源ID */
	private static int musicRawId_;
	/** pauseSound 时音乐正在播放, resumeSound 将继续它 */
	private static boolean resumeMusic_;
	/** 音效池 */
	private static SoundPool soundPool_;
	/** raw 资源ID -> SoundPool 音效ID */
	private static SparseIntArray soundIds_ = new SparseIntArray();

	/** 水果 10001 - 10014, 各有其切开音效 */
	private static final int[] IMPACT_FRUIT_RAW_IDS = {
		R.raw.impact_10001, R.raw.impact_10002, R.raw.impact_10003, R.raw.impact_10004, R.raw.impact_10005,
		R.raw.impact_10006, R.raw.impact_10007, R.raw.impact_10008, R.raw.impact_10009, R.raw.impact_10010,
		R.raw.impact_10011, R.raw.impact_10012, R.raw.impact_10013, R.raw.impact_10014
	};

	/** 连击 3 - 12 */
	private static final int[] COMBO_RAW_IDS = {
		R.raw.combo_3, R.raw.combo_4, R.raw.combo_5, R.raw.combo_6, R.raw.combo_7,
		R.raw.combo_8, R.raw.combo_9, R.raw.combo_10, R.raw.combo_11, R.raw.combo_12
	};

	/** The other effects the game plays */
	private static final int[] OTHER_EFFECT_RAW_IDS = {
		R.raw.impact_bomb, R.raw.impact_item, R.raw.throw_fruit, R.raw.throw_bomb,
		R.raw.ui_262145, R.raw.ui_327681, R.raw.ui_393217, R.raw.ui_458753, R.raw.ui_524289
	};

	/** 关卡模式各场景的背景音乐, by scene index 0 - 2 */
	private static final int[] GAME_MUSIC_RAW_IDS = {
		R.raw.bg_game_1, R.raw.bg_game_2, R.raw.bg_game_3
	};

	/** 初始化音效池并加载全部音效 */
	public static void loadMusic(Context context) {
		// Releasing first means a second loadMusic frees the old player and pool before new ones
		// are made.
		releaseAllMusic();
		// The application context is kept so that the static field does not hold on to an
		// activity.
		context_ = context.getApplicationContext();
		try {
			AudioAttributes attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			// At most 8 effect streams play at once.
			soundPool_ = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attributes).build();
			for (int[] rawIds : new int[][] {IMPACT_FRUIT_RAW_IDS, COMBO_RAW_IDS, OTHER_EFFECT_RAW_IDS}) {
				for (int rawId : rawIds) {
					// load returns the pool's id at once while decoding goes on in the background,
					// so an effect played before its load ends may not sound.
					soundIds_.put(rawId, soundPool_.load(context_, rawId, 1));
				}
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** 是否开启游戏音乐 */
	private static boolean isEnabled() {
		try {
			return UserData.sharedData().isGameMusicEnabled();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
			// A failure to read the setting counts as music off, so the game stays silent.
			return false;
		}
	}

	/** 播放界面背景音乐 */
	public static void playBackgroundSound(GameConstant.LayerTag tag, boolean loop) {
		// Only the level game layer reads the index, so 0 is passed for every other layer.
		playBackgroundSound(tag, loop, 0);
	}

	/**
	 * 播放界面背景音乐
	 * @param indexTag 关卡场景序号 (0 - 2), read by CCNewGameLayer only
	 */
	public static void playBackgroundSound(GameConstant.LayerTag tag, boolean loop, int indexTag) {
		int rawId = getMusicRawId(tag, indexTag);
		if (!isEnabled() || rawId == 0 || context_ == null) {
			// music off: the track that plays, if any, stops
			pauseMusic();
			resumeMusic_ = false;
			return;
		}
		try {
			// The menu cover and the store share one track, so moving between them takes this
			// branch and the music continues without a restart.
			if (player_ != null && musicRawId_ == rawId) {
				// the same track goes on where it is
				player_.setLooping(loop);
				if (!player_.isPlaying()) {
					player_.start();
				}
				return;
			}
			// The old player is released before a new one is created, so only one player ever
			// exists.
			releaseMusic();
			player_ = MediaPlayer.create(context_, rawId);
			// MediaPlayer.create returns null when the resource cannot be prepared.
			if (player_ == null) {
				CCGameLog.CCLOGERROR("SoundManager", "Music cannot play: " + tag);
				return;
			}
			musicRawId_ = rawId;
			player_.setLooping(loop);
			player_.start();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	/** 界面对应的背景音乐 */
	private static int getMusicRawId(GameConstant.LayerTag tag, int indexTag) {
		if (tag == null) {
			return 0;
		}
		switch (tag) {
		case CCNewMenuCoverLayer:
		case CCNewStoreLayer:
			return R.raw.bg_menu_cover;
		case CCNewWorldLayer:
			return R.raw.bg_world;
		case CCNewPointsLayer:
			return R.raw.bg_points;
		case CCNewGameLayer:
			// The index is clamped: 5 plays the third track and -1 plays the first.
			int index = Math.max(0, Math.min(GAME_MUSIC_RAW_IDS.length - 1, indexTag));
			return GAME_MUSIC_RAW_IDS[index];
		case CCChallengeModeGameLayer:
			return R.raw.bg_challenge;
		default:
			return 0;
		}
	}

	/** 暂停音乐与音效 (activity pause, or a layer that stops the music it found) */
	public static void pauseSound() {
		// This is recorded before pausing, since after the pause the player no longer reports
		// playing.
		resumeMusic_ = player_ != null && isPlaying();
		pauseMusic();
		if (soundPool_ != null) {
			// autoPause pauses all active effect streams, and autoResume below resumes them.
			soundPool_.autoPause();
		}
	}

	/** 恢复 pauseSound 暂停的音乐与音效 */
	public static void resumeSound() {
		// With music off nothing resumes, and resumeMusic_ keeps its value.
		if (!isEnabled()) {
			return;
		}
		try {
			if (resumeMusic_ && player_ != null) {
				player_.start();
			}
			// The flag is cleared, so a second resume without a new pause does nothing more.
			resumeMusic_ = false;
			if (soundPool_ != null) {
				soundPool_.autoResume();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private static boolean isPlaying() {
		try {
			return player_.isPlaying();
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
			return false;
		}
	}

	private static void pauseMusic() {
		try {
			if (player_ != null && player_.isPlaying()) {
				player_.pause();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
	}

	private static void releaseMusic() {
		try {
			if (player_ != null) {
				player_.release();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		// The fields are cleared even if release threw.
		player_ = null;
		musicRawId_ = 0;
	}

	/** 释放全部音乐与音效 */
	public static void releaseAllMusic() {
		releaseMusic();
		resumeMusic_ = false;
		try {
			if (soundPool_ != null) {
				soundPool_.release();
			}
		} catch (Exception e) {
			CCGameLog.printStackTrace(e);
		}
		soundPool_ = null;
		// The id map is cleared so that ids from the released pool are never played on a new one.
		soundIds_.clear();
	}

	/**
	 * 播放音效
	 * @param rawId 音效的 raw 资源ID (from the get...RawId methods); 0 plays nothing
	 */
	public static void playEffect(int rawId) {
		if (soundPool_ == null || rawId == 0 || !isEnabled()) {
			return;
		}
		// A raw id that was never loaded maps to 0 and plays nothing.
		int soundId = soundIds_.get(rawId);
		if (soundId != 0) {
			// The effect plays once at full volume on both sides, at normal rate, with priority 1.
			soundPool_.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}

	/** 播放界面音效 */
	public static void playUIEffect(int effectId) {
		playEffect(getUIEffectRawId(effectId));
	}

	/**
	 * 切开音效
	 * @param fruitId 水果ID: fruits 10001 - 10014 each have their own, items 10021 - 10023 share one,
	 * the rest (bombs) share one
	 */
	public static int getImpactRawId(int fruitId) {
		// 10005 maps to index 4. 10015 to 10020 are neither fruits nor items, so they get the bomb
		// sound.
		if (fruitId >= 10001 && fruitId < 10001 + IMPACT_FRUIT_RAW_IDS.length) {
			return IMPACT_FRUIT_RAW_IDS[fruitId - 10001];
		}
		if (fruitId >= 10021 && fruitId <= 10023) {
			return R.raw.impact_item;
		}
		return R.raw.impact_bomb;
	}

	/**
	 * 连击音效
	 * @param comboNum 连击数 3 - 12 (lower counts take the sound of 3, higher that of 12)
	 */
	public static int getComboRawId(int comboNum) {
		// A combo of 2 gives index -1, clamped to 0 (the sound for 3). A combo of 15 gives 12,
		// clamped to 9 (the sound for 12). A combo of 7 gives 4.
		int index = Math.max(0, Math.min(COMBO_RAW_IDS.length - 1, comboNum - 3));
		return COMBO_RAW_IDS[index];
	}

	/**
	 * 抛出音效
	 * @param type 水果类型: 3 and 4 are bombs, the others (fruit, item) are thrown alike
	 */
	public static int getThrowRawId(int type) {
		switch (type) {
		case 3:
		case 4:
			return R.raw.throw_bomb;
		default:
			return R.raw.throw_fruit;
		}
	}

	/**
	 * 界面音效
	 * @param effectId 音效编号 (262145, 327681, 393217 tick, 458753 tock, 524289 time over); 0 when unknown
	 */
	public static int getUIEffectRawId(int effectId) {
		switch (effectId) {
		case 262145:
			return R.raw.ui_262145;
		case 327681:
			return R.raw.ui_327681;
		case 393217:
			return R.raw.ui_393217;
		case 458753:
			return R.raw.ui_458753;
		case 524289:
			return R.raw.ui_524289;
		default:
			// 0 here makes playUIEffect play nothing.
			return 0;
		}
	}
}
