/*
 * Checks the tip labels of the pay dialogs against the pay SDK's column style file in the app's
 * cache directory, and against the built-in words when that file is absent. tips builds six
 * dialogs on the menu and joins the text of the first CCLabel in each with '|'. The file test
 * writes the file before the game starts and reads GameActivity's private separator constants by
 * reflection, so the file follows whatever values they hold. GameActivity.fin is static and is
 * cleared after each test so that one test's loaded file does not carry over.
 */
package com.vellavel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.vellavel.game.activity.GameActivity;
import com.vellavel.game.dialog.CCPLacardDialog;
import com.vellavel.game.dialog.FuhuoLibaoDialog;
import com.vellavel.game.dialog.LibaoDialog;
import com.vellavel.game.dialog.ShuangbeiLibaoDialog;
import com.vellavel.game.dialog.YjmjLiBaoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay SDK's column style file gives the pay tip words; without it the dialogs keep their own. */
@RunWith(RobolectricTestRunner.class)
public class PayTipTest {

	@After
	public void noFile() {
		GameActivity.fin = null;
	}

	/** The tip words of the placard (as the menu shows it on entry), gold, gift, one-key max, double score and revive packs */
	private static String tips() {
		CCLayer menu = Pay.layer();
		// The placard is found on the menu because it shows on entry; the other five are created
		// on the menu by their ccDialog factories.
		CCNode[] dialogs = {Pay.find(menu, "CCPLacardDialog", null), LibaoDialog.ccDialog(menu, LibaoDialog.TAG_JB),
				LibaoDialog.ccDialog(menu, LibaoDialog.TAG_CW_Normal), YjmjLiBaoDialog.ccDialog(menu),
				ShuangbeiLibaoDialog.ccDialog(menu), FuhuoLibaoDialog.ccDialog(menu)};
		StringBuilder out = new StringBuilder();
		for (CCNode dialog : dialogs) {
			out.append(((CCLabel) Pay.find(dialog, "CCLabel", null)).getString()).append('|');
		}
		return out.toString();
	}

	@Test
	public void builtInWordsWithoutTheFile() {
		new GameHost().startToMenu();
		assertNull(GameActivity.fin);
		// The trailing spaces after the second and third entries belong to the expected built-in
		// words.
		assertEquals("资费20元/月    客服电话:4000000000|资费10元/月    客服电话:4000000000 |资费20元/月    客服电话:4000000000 |"
				+ "资费20元/月    客服电话:4000000000|10元/月|10元/月|", tips());
	}

	/** The file as the SDK leaves it; its separators are the game's own, read at run time */
	@Test
	public void wordsOfTheColumnStyleFile() throws Exception {
		String task = constant("SPLITCODE_TASK"), parameter = constant("SPLITCODE_PARAMETER");
		// The file is "200", then the HTTPSTATECODE separator, then eight records joined by
		// SPLITCODE_TASK. Each record has nine fields joined by SPLITCODE_PARAMETER: the id,
		// 100+i, 200+i, "tip " plus the id, then "1", "250", "9", "8" and "7". The record for 834
		// is at i 1, so it carries 101 and 201.
		StringBuilder file = new StringBuilder("200").append(constant("HTTPSTATECODE"));
		String[] ids = {"724", "834", "1261", "733", "732", "727", "737", "835"};
		for (int i = 0; i < ids.length; i++) {
			file.append(i == 0 ? "" : task).append(String.join(parameter, ids[i], "" + (100 + i), "" + (200 + i), "tip " + ids[i], "1", "250", "9", "8", "7"));
		}
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ColumnFontStyle.txt"));
		out.write(file.toString().getBytes("UTF-8"));
		out.close();

		new GameHost().startToMenu();
		assertNotNull(GameActivity.fin);
		assertEquals(ids.length, GameActivity.id.length);
		// Each dialog is mapped to an id: placard 737, gold 834, gift 724, one-key max 727, double
		// 733, revive 732. The ids 1261 and 835 are read but not shown by these six.
		assertEquals("tip 737|tip 834|tip 724|tip 727|tip 733|tip 732|", tips());
		CCLabel gold = (CCLabel) Pay.find(LibaoDialog.ccDialog(Pay.layer(), LibaoDialog.TAG_JB), "CCLabel", null);
		// The gold dialog's record (i 1) gives x 101, opacity 250 and red 9, which shows that the
		// record's fields reach the label.
		assertEquals(101f, gold.getPosition().x, 0);
		assertEquals(250, gold.getOpacity());
		assertEquals(9, gold.getColor().r);
	}

	/**
	 * Reads a private static String field by reflection; it throws if the field is missing.
	 */
	private static String constant(String name) throws Exception {
		Field field = GameActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return (String) field.get(null);
	}
}
