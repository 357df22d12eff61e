/*
 * Starts point 2 of scene 1 by hand and checks that the level's music plays. It then sends the
 * close-system-dialogs broadcast with reason homekey and checks that the level paused, turned
 * touch off and added a CCGamePauseDialog. The media info provider gives every source a 60000 ms
 * length so ShadowMediaPlayer can prepare and play it, and the create listener keeps the last
 * player built so the music can be checked.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.vellavel.game.dialog.CCGamePauseDialog;
import com.vellavel.game.layer.CCNewGameLayer;
import com.vellavel.game.util.GameConstant;
import com.vellavel.ttsgdbp.dcn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The home key, heard through the listener the activity starts, pauses a running level. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyTest {

	@Test
	public void homeKeyPausesARunningLevel() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A one-element array lets the listener lambda store the player.
		MediaPlayer[] last = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> last[0] = player);
		GameHost host = new GameHost().startToMenu();
		MenuCoverTest.closePlacard(host);

		// as the points layer starts point 2 of scene 1
		GameConstant.inSceneId = 1;
		GameConstant.inPointId = 2;
		CCNewGameLayer level = CCNewGameLayer.layer();
		level.setRunTargetBean(1, 2, false);
		MenuCoverTest.running().ccFadeTransitionToScene(level);
		host.waitSeconds(2);
		assertSame(level, MenuCoverTest.running());
		// The last player built is the level's music, with source bg_game_1.
		assertEquals(R.raw.bg_game_1, shadowOf(last[0]).getSourceResId());
		assertTrue(last[0].isPlaying());
		assertFalse(level.isGamePause());

		// Sent through the game activity; waitSeconds then idles the looper so the receiver runs
		// before the checks.
		host.game().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		host.waitSeconds(1);
		assertTrue(level.isGamePause());
		assertFalse(level.isTouchEnabled());
		assertNotNull(MenuCoverTest.child(level, CCGamePauseDialog.class));
	}
}
