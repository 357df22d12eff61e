/*
 * Records every MediaPlayer that Robolectric creates and checks which raw track is started as the
 * activity pauses, resumes and restarts, and as the music button toggles. playableSounds gives
 * each source 60 s of media info so the players can be prepared and started, and it collects them
 * for playing(). The music switch is saved in UserData and survives a restart, so the After method
 * turns it back on for later tests.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.vellavel.game.database.dao.UserData;
import com.vellavel.ttsgdbp.dcn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each layer's music, paused with the activity, and the music switch, which holds after a restart. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * Holds players from every host in the test; stopped or released ones are simply not in the
	 * STARTED state.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void playableSounds() {
		// Every source reports a 60000 ms duration and a zero preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void musicOnForLaterTests() {
		UserData.sharedData().saveGameMusicEnabled(true);
	}

	/** The raw id of the track that plays, 0 when none does. */
	private int playing() {
		int track = 0;
		for (MediaPlayer player : players) {
			if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
				// Fails if a second player is started at the same time, so at most one track ever
				// plays.
				assertEquals(0, track);
				track = shadowOf(player).getSourceResId();
			}
		}
		return track;
	}

	@Test
	public void musicFollowsLayersActivityAndSwitch() {
		GameHost host = new GameHost().startToMenu();
		assertEquals(R.raw.bg_menu_cover, playing());
		host.gameController().pause();
		assertEquals(0, playing());
		host.gameController().resume();
		assertEquals(R.raw.bg_menu_cover, playing());

		MenuCoverTest.closePlacard(host);

		// (740, 40) is the music button. Turning it off stops the track and saves the switch as
		// off.
		host.tap(740, 40);
		assertEquals(0, playing());
		assertFalse(UserData.sharedData().isGameMusicEnabled());

		// A full pause, stop and destroy, then a new host. The saved switch keeps the new menu
		// silent, even through a pause and resume, and shows btnMusic_Off.
		host.gameController().pause().stop().destroy();
		host = new GameHost().startToMenu();
		assertEquals(0, playing());
		assertNotNull(MenuCoverTest.running().getChildByName("btnMusic_Off"));
		host.gameController().pause().resume();
		assertEquals(0, playing());
		MenuCoverTest.closePlacard(host);
		host.tap(740, 40);
		assertEquals(R.raw.bg_menu_cover, playing());
	}
}
