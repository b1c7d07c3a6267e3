/*
 * Each test plays one job of the game through the booted MIDlet, pressing keys on the canvas and
 * reading its fields through GameDriver, then asserts on state numbers, field values and what a
 * RecordingGraphics captured. All tests share one MIDlet and its memory record store, so most
 * begin with GameDriver.mainMenu or play to reset the fields they rely on; start, mainMenu, exit
 * and recordStore end the MIDlet and the next GameDriver.boot brings it back. In these tests -2
 * and -1 move down and up, -3 and -4 left and right, -5 selects, -7 is the right soft key and 53
 * is the 5 key.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One test for each of the game's jobs, played through the running MIDlet. */
public class JobsTest {

	/**
	 * The store the game keeps progress (record 1) and ranking in, opened here directly through
	 * RecordStore.
	 */
	private static final String STORE = "gamerms0523";

	@Test
	public void start() {
		// Quitting first forces boot through a full start, so startStates holds this start's logo
		// states.
		if (MainProcessor.instance != null) {
			MainProcessor.quit();
		}
		GameDriver.boot();
		List<long[]> seen = GameDriver.startStates;
		// Exactly three states, 3, 4 and 5, each lasting at least 2.9 s; an extra entry would mean
		// the start passed another state.
		assertEquals(3, seen.size());
		assertEquals(3, seen.get(0)[0]);
		assertEquals(4, seen.get(1)[0]);
		assertEquals(5, seen.get(2)[0]);
		assertTrue(seen.get(1)[1] - seen.get(0)[1] >= 2900);
		assertTrue(seen.get(2)[1] - seen.get(1)[1] >= 2900);
		GameDriver.press(-5);
		assertEquals(0, GameDriver.state());
	}

	@Test
	public void mainMenu() {
		GameDriver.mainMenu();
		// Down from 1 gives 2; up twice from 2 wraps past 1 to 5, and down from 5 wraps back to 1,
		// so the menu has five entries.
		GameDriver.press(-2);
		assertEquals(2, GameDriver.num("menuIndex"));
		GameDriver.press(-1);
		GameDriver.press(-1);
		assertEquals(5, GameDriver.num("menuIndex"));
		GameDriver.press(-2);
		assertEquals(1, GameDriver.num("menuIndex"));
		// Two downs from 1 reach entry 3, which opens state 20; -7 returns to the menu, and -7 on
		// the menu ends the MIDlet.
		GameDriver.press(-2);
		GameDriver.press(-2);
		GameDriver.press(-5);
		assertEquals(20, GameDriver.state());
		GameDriver.press(-7);
		assertEquals(0, GameDriver.state());
		GameDriver.press(-7);
		assertNull(MainProcessor.instance);
	}

	@Test
	public void newGame() {
		GameDriver.mainMenu();
		// musicOn 0 means music on (see recordStore), and a fresh SoundPlayer gives a tune whose
		// state starts known.
		GameDriver.set("musicOn", (byte) 0);
		GameDriver.set("sound", new SoundPlayer());
		RecordingGraphics g = new RecordingGraphics();
		// Inside betweenFrames only these ten paints draw, and each draws one loading string, from
		// 10% to 100%.
		GameDriver.betweenFrames(() -> {
			GameDriver.press(-5);
			for (int i = 0; i < 10; i++) {
				GameDriver.canvas().paint(g);
			}
		});
		assertEquals(10, g.strings.size());
		assertEquals("正在加载第1关10%", g.strings.get(0));
		assertEquals("正在加载第1关100%", g.strings.get(9));
		assertEquals(16, GameDriver.state());
		assertEquals(1, GameDriver.num("chapter"));
		// In the chapter 1 story -2 and -1 scroll listOffset; -7 moves on to state 13.
		GameDriver.press(-2);
		assertEquals(1, GameDriver.num("listOffset"));
		GameDriver.press(-1);
		assertEquals(0, GameDriver.num("listOffset"));
		GameDriver.press(-7);
		assertEquals(13, GameDriver.state());
		GameDriver.frames(2);
		// State 13 shows the round image first and the go image up to 7.5 s later, then play
		// starts; a tune state of 0 is what these tests read as playing.
		assertNotNull(GameDriver.get("letterRoundImg"));
		assertNull(GameDriver.get("letterGo"));
		assertEquals(0, tune().getState());
		GameDriver.waitFor(() -> GameDriver.get("letterGo") != null, 2500);
		assertEquals(13, GameDriver.state());
		GameDriver.waitFor(() -> GameDriver.state() == 2, 1500);
	}

	@Test
	public void play() {
		GameDriver.play(1, 0);
		Character player = GameDriver.player();
		Character partner = GameDriver.partner();
		// The level starts with the player at x 0 and the partner at x 112, mirrored: the partner
		// moves the other way.
		assertEquals(0, player.x);
		assertEquals(112, partner.x);
		GameDriver.hold(-4, 12);
		assertEquals("the wall at column 4 stops the player", 16, player.x);
		assertTrue("the partner goes on the other way", partner.x <= 112 - 24);
		assertEquals(112, player.y);
		assertEquals(0, partner.y);
		// Holding 54 leaves x alone; holding -3 brings both back to their start, and three more
		// frames show no drift.
		GameDriver.hold(54, 40);
		assertEquals(16, player.x);
		GameDriver.hold(-3, 40);
		assertEquals(0, player.x);
		assertEquals(112, partner.x);
		GameDriver.frames(3);
		assertEquals(0, player.x);

		RecordingGraphics g = new RecordingGraphics();
		GameDriver.paint(g, "drawHud");
		// The HUD draws tool1Img and digitImage five times each.
		assertEquals(5, g.placesOf((javax.microedition.lcdui.Image) GameDriver.get("tool1Img")).size());
		assertEquals(5, g.placesOf((javax.microedition.lcdui.Image) GameDriver.get("digitImage")).size());
		int time = GameDriver.num("timeLeft");
		GameDriver.waitFor(() -> GameDriver.num("timeLeft") == time - 1, 2500);
		// The time from the first tick to the second is measured, so the partial first second does
		// not count; one tick takes at least 900 ms.
		long tick = System.currentTimeMillis();
		GameDriver.waitFor(() -> GameDriver.num("timeLeft") == time - 2, 2500);
		assertTrue(System.currentTimeMillis() - tick >= 900);
	}

	@Test
	public void items() {
		GameDriver.play(1, 1);
		// Type 23 waits in state -2 until its timer reaches limit; setting timer to limit between
		// frames makes it show at (8, 88).
		Wanderer water = GameDriver.item(23);
		assertEquals(-2, water.state);
		GameDriver.waitFor(() -> water.timer >= 1, 1500);
		GameDriver.betweenFrames(() -> water.timer = water.limit);
		GameDriver.frames(2);
		assertEquals(1, water.state);
		assertEquals(8, water.targetX);
		assertEquals(88, water.targetY);

		Character player = GameDriver.player();
		// Only the target point counts, not where the sheet is drawn; taking the item adds the
		// first weight, 100, and raises hp from 5 to 6.
		player.setPosition(water.x, water.y);
		GameDriver.frames(3);
		assertEquals("nothing is taken at the sheet offset", 0, GameDriver.num("itemCount"));
		player.setPosition(8, 88);
		GameDriver.frames(3);
		assertEquals(1, GameDriver.num("itemCount"));
		assertEquals(100, GameDriver.num("score"));
		assertEquals(6, player.hp);
		assertEquals(0, water.state);
	}

	@Test
	public void enemies() {
		GameDriver.play(1, 1);
		// vibrateOn 0 means vibrate on, so a hit should print a vibrate line, caught by
		// printedWhile.
		GameDriver.set("vibrateOn", (byte) 0);
		AnimatedSprite bug = (AnimatedSprite) ((Vector) GameDriver.get("enemies")).elementAt(0);
		GameDriver.waitFor(() -> bug.x < 100, 1000);
		assertEquals(24, bug.y);
		Character player = GameDriver.player();
		String printed = printedWhile(() -> {
			player.setPosition(bug.x, bug.y);
			// Moving away once hurtTicks is set keeps it to one touch: hp 5 becomes 4.
			GameDriver.waitFor(() -> player.hurtTicks != 0, 500);
			player.setPosition(0, 112);
			GameDriver.frames(2);
		});
		assertTrue(printed.contains("vibrate"));
		assertEquals("a touch costs one heart", 4, player.hp);
		assertTrue("the hit mark was shown, the hero blinks", player.hurtTicks > 0 && player.hurtTicks < 4);

		// With hurtTicks 0 the hero can be hurt at once, so one touch takes hp 1 to 0 and the game
		// reaches state 15.
		player.hp = 1;
		player.hurtTicks = 0;
		player.setPosition(bug.x, bug.y);
		GameDriver.waitFor(() -> GameDriver.state() == 15, 1000);
		assertEquals(0, player.hp);
	}

	@Test
	public void win() {
		GameDriver.play(1, 0);
		Character player = GameDriver.player();
		Character partner = GameDriver.partner();
		// Both on the goal where its sheet is drawn does nothing; the goal counts at (56, 40) and
		// (56, 72), where state 14 begins and chapter becomes 2.
		player.setPosition(96, 16);
		partner.setPosition(96, 16);
		GameDriver.frames(3);
		assertEquals("no win at the goal's sheet offset", 2, GameDriver.state());
		player.setPosition(56, 40);
		partner.setPosition(56, 72);
		GameDriver.waitFor(() -> GameDriver.state() == 14, 1000);
		GameDriver.frames(1);
		assertEquals(2, GameDriver.num("chapter"));
		int time = GameDriver.num("timeBonus");
		// Time bonus times 10 plus five hearts at weight 40: a timeBonus of 120 gives 1200 + 200 =
		// 1400.
		int score = time * 10 + 5 * 40;
		assertEquals(score, GameDriver.num("score"));

		// Past animStep 40 the tally is fully drawn: label and value pairs, then the total.
		GameDriver.waitFor(() -> GameDriver.num("animStep") > 40, 4000);
		RecordingGraphics g = new RecordingGraphics();
		GameDriver.paint(g, null);
		assertEquals(Arrays.asList("道具", "0", "杀敌", "0", "时间", "" + time * 10, "生命", "200", "得分", "" + score, "总分", "" + score), g.strings);
		// The next chapter opens at state 13 with the player at x 112.
		GameDriver.pressUntil(-5, () -> GameDriver.state() != 14);
		GameDriver.waitFor(() -> GameDriver.state() == 13, 3000);
		assertEquals(2, GameDriver.num("chapter"));
		assertEquals(112, GameDriver.player().x);
	}

	@Test
	public void lose() {
		GameDriver.play(1, 0);
		// Set between frames so the next tick ends the time, giving state 15 and only the 200 life
		// bonus.
		GameDriver.betweenFrames(() -> GameDriver.set("timeLeft", 1));
		GameDriver.waitFor(() -> GameDriver.state() == 15, 1500);
		GameDriver.frames(1);
		assertEquals(5 * 40, GameDriver.num("score"));
		GameDriver.waitFor(() -> GameDriver.num("animStep") > 40, 4000);
		RecordingGraphics g = new RecordingGraphics();
		GameDriver.paint(g, null);
		assertTrue(g.strings.containsAll(Arrays.asList("总分", "200")));
		GameDriver.pressUntil(-5, () -> GameDriver.state() != 15);
		// Reaching state 18, name entry, shows the ranking's fifth score is below 200.
		assertEquals("200 beats the fifth ranking entry", 18, GameDriver.state());
	}

	@Test
	public void nameEntry() throws Exception {
		GameDriver.mainMenu();
		List<Integer> scores = new ArrayList<>();
		for (ScoreEntry entry : GameDriver.ranking(MainProcessor.instance.recordStore)) {
			scores.add(entry.score);
		}
		// The score one above the second entry goes before the first lower score: [50, 40, 30, 20,
		// 10] and 41 give place 1 and [50, 41, 40, 30, 20].
		int score = scores.get(1) + 1;
		int place = 0;
		while (scores.get(place) >= score) {
			place++;
		}
		scores.add(place, score);
		scores.remove(5);
		GameDriver.set("score", score);
		GameDriver.set("state", (byte) 18);
		// From cursor 0, right then down gives 7; -5 enters H, -3 moves to G, two -5 give HGG, -7
		// deletes one, -1 moves to A and -5 gives HGA.
		GameDriver.press(-4);
		GameDriver.press(-2);
		assertEquals(7, GameDriver.num("nameCursor"));
		GameDriver.press(-5);
		GameDriver.press(-3);
		GameDriver.press(-5);
		GameDriver.press(-5);
		GameDriver.press(-7);
		assertEquals(2, GameDriver.num("nameLength"));
		GameDriver.press(-1);
		GameDriver.press(-5);
		assertEquals("HGA", new String((char[]) GameDriver.get("nameChars"), 0, 3));
		// The last -5 stores the name in its place and returns to state 0.
		GameDriver.press(-5);
		assertEquals(0, GameDriver.state());

		List<ScoreEntry> after = GameDriver.ranking(MainProcessor.instance.recordStore);
		assertEquals("HGA", after.get(place).name);
		for (int i = 0; i < 5; i++) {
			assertEquals((int) scores.get(i), after.get(i).score);
		}

		GameDriver.set("state", (byte) 18);
		GameDriver.press(-7);
		assertEquals("right soft leaves an empty name", 0, GameDriver.state());
	}

	@Test
	public void ranking() throws Exception {
		GameDriver.mainMenu();
		// Heading and three column labels, then place, name and score for each of five entries: 4
		// + 15 strings.
		List<String> expected = new ArrayList<>(Arrays.asList("==排行榜==", "排名", "姓名", "分数"));
		int place = 1;
		for (ScoreEntry entry : GameDriver.ranking(MainProcessor.instance.recordStore)) {
			expected.addAll(Arrays.asList("" + place++, entry.name, "" + entry.score));
		}
		assertEquals(4 + 5 * 3, expected.size());
		// Entry 3 opens state 20, whose second item opens the ranking in state 11; -7 goes back to
		// 20.
		GameDriver.press(-2);
		GameDriver.press(-2);
		GameDriver.press(-5);
		GameDriver.press(-2);
		GameDriver.press(-5);
		assertEquals(11, GameDriver.state());
		RecordingGraphics g = new RecordingGraphics();
		GameDriver.paint(g, "drawRanking");
		assertEquals(expected, g.strings);
		GameDriver.press(-7);
		assertEquals(20, GameDriver.state());
	}

	@Test
	public void pause() {
		GameDriver.mainMenu();
		// Music on, so the toggles below have a playing tune to stop.
		GameDriver.set("musicOn", (byte) 0);
		GameDriver.play(1, 0);
		// 53 pauses (state 7) and holds timeLeft; -5 and -7 both resume, and -7 also pauses.
		GameDriver.press(53);
		assertEquals(7, GameDriver.state());
		int time = GameDriver.num("timeLeft");
		GameDriver.sleep(1200);
		assertEquals("time stands still in the pause", time, GameDriver.num("timeLeft"));
		GameDriver.press(-5);
		assertEquals(2, GameDriver.state());
		GameDriver.press(-7);
		assertEquals(7, GameDriver.state());
		GameDriver.press(-7);
		assertEquals(2, GameDriver.state());

		// -6 opens the menu in state 12 and -6 again leaves it; its fourth entry, taken with 53,
		// opens settings in state 8.
		GameDriver.press(-6);
		assertEquals(12, GameDriver.state());
		GameDriver.press(-6);
		assertEquals("continue", 2, GameDriver.state());
		GameDriver.press(-6);
		GameDriver.frames(1);
		for (int i = 0; i < 3; i++) {
			GameDriver.press(-2);
		}
		GameDriver.press(53);
		assertEquals(8, GameDriver.state());
		assertEquals(0, tune().getState());
		// Right or left flips musicOn, and the tune stops whenever musicOn becomes 1.
		GameDriver.press(-4);
		assertEquals(1, GameDriver.num("musicOn"));
		assertTrue("music off stops the tune", tune().getState() != 0);
		GameDriver.press(-4);
		assertEquals(0, tune().getState());
		GameDriver.press(-3);
		assertTrue("left turns the tune off too", tune().getState() != 0);
		GameDriver.press(-3);
		assertEquals(0, tune().getState());
		// -2 moves to vibrate; right flips it and flips it back, and -2 wraps to 0, so there are
		// two entries.
		int vibrate = GameDriver.num("vibrateOn");
		GameDriver.press(-2);
		GameDriver.press(-4);
		assertEquals(1 - vibrate, GameDriver.num("vibrateOn"));
		GameDriver.press(-4);
		GameDriver.press(-2);
		assertEquals("the pause settings hold music and vibrate only", 0, GameDriver.num("settingsIndex"));
		GameDriver.press(-5);
		assertEquals(2, GameDriver.state());

		GameDriver.press(-6);
		GameDriver.frames(1);
		// -1 wraps to menuIndex 5; 53 there goes to the main menu.
		GameDriver.press(-1);
		assertEquals(5, GameDriver.num("menuIndex"));
		GameDriver.press(53);
		assertEquals(0, GameDriver.state());
		assertTrue("back to the main menu stops the tune", tune().getState() != 0);
	}

	@Test
	public void saveAndContinue() throws Exception {
		GameDriver.play(3, 0);
		// The menu's second entry saves: state 19 reports chapter 3 and record 1's count becomes
		// 3.
		GameDriver.press(-6);
		GameDriver.frames(1);
		GameDriver.press(-2);
		GameDriver.press(53);
		assertEquals(19, GameDriver.state());
		GameDriver.frames(2);
		RecordingGraphics g = new RecordingGraphics();
		GameDriver.paint(g, null);
		assertTrue(g.strings.contains("保存成功,当前是第3关"));
		GameDriver.press(-5);
		assertEquals(2, GameDriver.state());
		GameDriver.frames(1);
		ScoreEntry progress = new ScoreEntry();
		progress.fromBytes(RecordStore.openRecordStore(STORE, false).getRecord(1));
		assertEquals(3, progress.count);

		GameDriver.mainMenu();
		// The menu's second entry continues from the saved chapter 3, straight to state 13; 88 is
		// the partner's start y there.
		GameDriver.press(-2);
		GameDriver.press(-5);
		GameDriver.waitFor(() -> GameDriver.state() == 13, 3000);
		assertEquals(3, GameDriver.num("chapter"));
		assertEquals(88, GameDriver.partner().y);
	}

	@Test
	public void help() {
		GameDriver.mainMenu();
		GameDriver.press(-2);
		GameDriver.press(-2);
		GameDriver.press(-5);
		assertEquals(20, GameDriver.state());
		// -5 in state 20 opens help (state 9); listOffset stops at 0 going up.
		GameDriver.press(-5);
		assertEquals(9, GameDriver.state());
		GameDriver.press(-1);
		assertEquals(0, GameDriver.num("listOffset"));
		GameDriver.press(-2);
		GameDriver.press(-2);
		assertEquals(2, GameDriver.num("listOffset"));
		GameDriver.press(-1);
		assertEquals(1, GameDriver.num("listOffset"));
		GameDriver.press(-7);
		assertEquals(20, GameDriver.state());

		// -1 then -5 opens the credits in state 21; -1 resets scrollY to 0, -2 scrolls by at least
		// 32.
		GameDriver.press(-1);
		GameDriver.press(-5);
		assertEquals(21, GameDriver.state());
		GameDriver.waitFor(() -> GameDriver.num("scrollY") < -2, 2000); // the credits scroll by themselves
		GameDriver.press(-1);
		assertEquals(0, GameDriver.num("scrollY"));
		GameDriver.press(-2);
		assertTrue(GameDriver.num("scrollY") <= -32);
		GameDriver.press(-7);
		assertEquals(20, GameDriver.state());
	}

	@Test
	public void settings() {
		GameDriver.mainMenu();
		byte music = (byte) GameDriver.num("musicOn");
		GameDriver.openSettings();
		assertEquals(8, GameDriver.state());
		// -4 flips musicOn and -3 flips it back.
		GameDriver.press(-4);
		assertEquals(1 - music, GameDriver.num("musicOn"));
		GameDriver.press(-3);
		assertEquals(music, GameDriver.num("musicOn"));
		GameDriver.press(-1);
		assertEquals("up from music wraps to difficulty", 2, GameDriver.num("settingsIndex"));
		// Two rights change difficulty, but -7 drops the change.
		GameDriver.press(-4);
		GameDriver.press(-4);
		GameDriver.press(-7);
		assertEquals("right soft cancels", 0, GameDriver.num("difficulty"));
		assertEquals(0, GameDriver.state());

		GameDriver.openSettings();
		GameDriver.press(-1);
		// Left from difficulty 0 wraps to 2, again to 1, and -5 keeps 1; a new game then loads one
		// enemy and two items.
		GameDriver.press(-3);
		assertEquals(2, GameDriver.num("savedDifficulty"));
		GameDriver.press(-3);
		GameDriver.press(-5);
		assertEquals(1, GameDriver.num("difficulty"));
		assertEquals(0, GameDriver.state());
		GameDriver.press(-5);
		GameDriver.waitFor(() -> GameDriver.state() == 16, 3000);
		assertEquals("more enemies", 1, ((Vector) GameDriver.get("enemies")).size());
		assertEquals("more items", 2, ((Vector) GameDriver.get("items")).size());
	}

	@Test
	public void exit() throws Exception {
		GameDriver.mainMenu();
		// Music off and vibrate on, then -1 wraps to entry 5, which ends the MIDlet and writes
		// record 1 with level 1 and time 0; reboot restores both settings.
		GameDriver.set("musicOn", (byte) 1);
		GameDriver.set("vibrateOn", (byte) 0);
		GameDriver.press(-1);
		GameDriver.press(-5);
		assertNull(MainProcessor.instance);
		ScoreEntry progress = new ScoreEntry();
		progress.fromBytes(RecordStore.openRecordStore(STORE, false).getRecord(1));
		assertEquals(1, progress.level);
		assertEquals(0, progress.time);

		GameDriver.boot();
		assertEquals(1, GameDriver.num("musicOn"));
		assertEquals(0, GameDriver.num("vibrateOn"));
	}

	@Test
	public void ending() {
		// The goal points of chapter 8 end it with chapter 9; the key then leads to state 17 with
		// finalPic, then 16 with the first four ending lines, and -7 to name entry.
		GameDriver.play(8, 0);
		GameDriver.player().setPosition(72, 40);
		GameDriver.partner().setPosition(40, 40);
		GameDriver.waitFor(() -> GameDriver.state() == 14, 1000);
		assertEquals(9, GameDriver.num("chapter"));
		GameDriver.waitFor(() -> GameDriver.num("animStep") > 40, 4000);
		GameDriver.pressUntil(-5, () -> GameDriver.state() != 14);
		assertEquals(17, GameDriver.state());
		GameDriver.frames(2);
		assertNotNull(GameDriver.get("finalPic"));
		GameDriver.waitFor(() -> GameDriver.state() == 16, 3500);
		GameDriver.frames(1);
		RecordingGraphics g = new RecordingGraphics();
		GameDriver.paint(g, null);
		assertEquals(Arrays.asList(GameCanvas.endingLines).subList(0, 4), g.strings);
		GameDriver.press(-2);
		assertEquals(1, GameDriver.num("listOffset"));
		GameDriver.press(-7);
		assertEquals(18, GameDriver.state());
	}

	@Test
	public void recordStore() throws Exception {
		// After deleting the store, boot writes six records: progress with count 1, level 0, time
		// 0 and nothing after, then five entries "player" scoring 0.
		GameDriver.boot();
		MainProcessor.quit();
		RecordStore.openRecordStore(STORE, false).closeRecordStore();
		RecordStore.deleteRecordStore(STORE);
		GameDriver.boot();

		RecordStore store = RecordStore.openRecordStore(STORE, false);
		assertEquals(6, store.getNumRecords());
		DataInputStream progress = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		assertEquals(1, progress.readInt());
		assertEquals(0, progress.readInt());
		assertEquals(0, progress.readInt());
		assertEquals(-1, progress.read());
		for (int id = 2; id <= 6; id++) {
			DataInputStream entry = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
			assertEquals("player", entry.readUTF());
			assertEquals(0, entry.readInt());
		}
		assertEquals("music on", 0, GameDriver.num("musicOn"));
		assertEquals("vibrate on", 0, GameDriver.num("vibrateOn"));
	}

	private static com.nokia.mid.sound.Sound tune() {
		// The SoundPlayer's own field named sound holds the Nokia Sound whose getState these tests
		// read.
		return (com.nokia.mid.sound.Sound) GameDriver.get(GameDriver.get("sound"), "sound");
	}

	private static String printedWhile(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush keeps printed lines in the buffer at once; System.out is restored in finally
		// even if the action fails.
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}
}
