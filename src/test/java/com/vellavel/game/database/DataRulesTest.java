package com.vellavel.game.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.vellavel.game.database.bean.ArrayBean;
import com.vellavel.game.database.bean.RunTargetBean;
import com.vellavel.game.database.dao.ArrayDao;
import com.vellavel.game.database.dao.CheckPointsDao;
import com.vellavel.game.database.dao.GPTLogicalHandle;
import com.vellavel.game.database.dao.getFruita;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data rules the level mode rests on: stars and pass, unlocking, the wave script and its generation. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	@Before
	public void openDatabase() {
		// A new database for each test, not the one an earlier test in this JVM left open
		DBOperation.getInstance().recycle();
		DBOperation.getInstance().createDatabases(RuntimeEnvironment.getApplication());
	}

	private static RunTargetBean run(int scene, int point) {
		RunTargetBean rt = new RunTargetBean();
		rt.setScene_id(scene);
		rt.setPoint_id(point);
		return rt;
	}

	@Test
	public void starsAndPass() {
		GPTLogicalHandle h = GPTLogicalHandle.gptHandle();
		// Point 1: a score target of 175, stars at 175, 265 and 350; the multiplier counts
		RunTargetBean r1 = run(1, 1);
		r1.modifyScore(174);
		assertFalse(h.resultToFinish(r1));
		assertEquals(0, h.resultToStar(r1));
		r1.modifyScore(1);
		assertEquals(1, h.resultToStar(r1));
		r1.modifyScore(90);
		assertEquals(2, h.resultToStar(r1));
		r1.setTotalMul(2);
		assertEquals(3, h.resultToStar(r1));
		// Point 3: six 10004 cut, whatever the score
		RunTargetBean r3 = run(1, 3);
		r3.modifyScore(1000);
		r3.addQkFrtCount(10004, 5);
		assertFalse(h.resultToFinish(r3));
		r3.addQkFrtCount(10004, 1);
		assertEquals(3, h.resultToStar(r3));
		// Point 19: one combo of 10; point 20: six 10010 and eight combos
		RunTargetBean r19 = run(3, 3);
		r19.addMustLqNum(9, 1);
		assertFalse(h.resultToFinish(r19));
		r19.addMustLqNum(10, 1);
		assertEquals(1, h.resultToStar(r19));
		RunTargetBean r20 = run(3, 4);
		r20.addQkFrtCount(10010, 6);
		assertFalse(h.resultToFinish(r20));
		r20.modifyLjlq_count(8);
		assertTrue(h.resultToFinish(r20));
		// No such point: failed
		assertEquals(0, h.resultToStar(run(5, 1)));
	}

	@Test
	public void unlockAndBestStars() {
		CheckPointsDao ck = CheckPointsDao.sharedDao();
		assertEquals(Arrays.asList(1), ck.unLockPointIds(1));
		RunTargetBean u = run(1, 1);
		u.setResultStar(0);
		ck.updatePointResult(u);
		assertFalse(ck.isUnLockPoint(1, 2));
		u.setResultStar(2);
		u.setNextUnLock(true);
		ck.updatePointResult(u);
		assertTrue(ck.isUnLockPoint(1, 2));
		u.setResultStar(1);
		ck.updatePointResult(u);
		assertEquals(2, ck.getPointStar(1, 1));
		// A scene's last point opens the next scene; the last scene's opens nothing
		u.setPoint_id(8);
		ck.updatePointResult(u);
		assertEquals(Arrays.asList(1, 2), ck.unLockSceneIds());
		assertEquals(Arrays.asList(1), ck.unLockPointIds(2));
		u.setScene_id(3);
		assertTrue(ck.updatePointResult(u));
		assertEquals(Arrays.asList(1, 2), ck.unLockSceneIds());
	}

	@Test
	public void waveScript() {
		ArrayDao ad = ArrayDao.dao();
		Array<Array<ArrayBean>> w = ad.createArrayData(new String[] {
				"01|1|1|1|10004|100,0|371|300,0|2.5|0.9", "01|1|1|1|10016|120,-220|380|320,-220|2.8|0.9",
				"2|2|1|1|10022|400,500|90|400,500|2.5|1.0", "bad", null, "03|1|1|1|10099|1,2|3|4,5|6|7"});
		assertEquals(3, w.size);
		assertEquals(2, w.get(0).size);
		ArrayBean b = w.get(0).get(1);
		assertEquals(10016, b.getFruit_id());
		assertEquals(120f, b.getStartPos().x, 0);
		assertEquals(320f, b.getDropPos().x, 0);
		assertEquals(2.8f, b.getUpdn_time(), 1e-6);
		assertEquals(0.9f, b.getInterval_time(), 1e-6);
		// The jump's height is the turning y over the start: up from below, down from above
		assertEquals(371f, w.get(0).get(0).getHighPos(), 0);
		assertEquals(600f, b.getHighPos(), 0);
		assertEquals(-410f, w.get(1).first().getHighPos(), 0);
		assertEquals(5, w.get(1).first().getFruitBean().getType());
		assertNull(w.get(2).first().getFruitBean());
		assertEquals(0, ad.createArrayData(null).size);
	}

	@Test
	public void generatedScripts() {
		// Groups of one bomb, each 20 countdown steps after the last; a fruit line counts down by
		// at most its next time, rounded down, plus one
		getFruita.cleanFruit();
		getFruita.setTime(30);
		getFruita.setGameType(2);
		getFruita.setScore(420);
		getFruita.setScoreLevel(20);
		getFruita.setZhadan(1, 20, 1, 10);
		getFruita.setFruitMaxNum(0, 8);
		getFruita.setFruitNum(12);
		int steps = 0;
		for (String line : getFruita.getFruit_String()) {
			String[] f = line.split("\\|");
			if (Integer.parseInt(f[4]) >= 10016) {
				assertTrue(line, steps >= 20);
				steps = 0;
			} else {
				steps += (int) Float.parseFloat(f[9]) + 1;
			}
		}
		// Speed mode: one fruit a wave
		getFruita.cleanFruit();
		getFruita.fruit_minNum = 1;
		getFruita.setGameType(1);
		getFruita.setTime(45);
		getFruita.setScore(100);
		getFruita.setScoreLevel(20);
		getFruita.setFruitNum(12);
		String[] speed = getFruita.getFruit_String();
		assertNotNull(speed);
		for (int i = 0; i < speed.length; i++) {
			assertEquals(i + 1, Integer.parseInt(speed[i].split("\\|")[0]));
		}
		// Quota mode with as many quota fruits as fruits: one wave (1.3 s) of three, all of type 5
		getFruita.cleanFruit();
		getFruita.fruit_minNum = 3;
		getFruita.gameNandu = 0.5f;
		getFruita.setGameType(4);
		getFruita.setTime(1);
		getFruita.setFruitNum(4);
		getFruita.setScoreLevel(0);
		getFruita.setFruit(new int[] {5, 3});
		String[] quota = getFruita.getFruit_String();
		assertEquals(3, quota.length);
		for (String line : quota) {
			assertEquals("10005", line.split("\\|")[4]);
		}
	}
}
