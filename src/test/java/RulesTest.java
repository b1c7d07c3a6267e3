/*
 * Checks the rules the game's jobs rest on. Record bytes, ranking insertion and sprite movement
 * and state changes are driven by calling paint on hand-built objects with one shared
 * RecordingGraphics. Rules that need the running game (score weights, HUD digits, the level-end
 * key, item effects) go through GameDriver.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, through the classes' own code. */
public class RulesTest {

	private final RecordingGraphics g = new RecordingGraphics();

	@Test
	public void recordLayoutAndRankingInsert() throws Exception {
		ScoreEntry progress = new ScoreEntry();
		progress.count = 3;
		progress.level = 1;
		progress.time = 258;
		// Three big-endian ints, count, level, time: 258 = 1*256 + 2 gives 0, 0, 1, 2; a name
		// entry is a two-byte length and its letters, then the score.
		assertArrayEquals(new byte[] { 0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 1, 2 }, progress.toBytes());
		byte[] entry = ScoreEntry.encodeNameEntry(7, "player");
		assertArrayEquals(new byte[] { 0, 6, 'p', 'l', 'a', 'y', 'e', 'r', 0, 0, 0, 7 }, entry);

		GameDriver.boot();
		// A store of its own leaves the game's ranking alone; the five scores come back
		// descending, 35 goes between 40 and 30 and pushes out 10, and elementAt(3) is third place
		// since element 0 is progress.
		RecordStoreManager store = new RecordStoreManager("rules-ranking");
		for (int score = 10; score <= 50; score += 10) {
			store.open();
			store.insertRecord(score, "p" + score);
		}
		assertEquals(Arrays.asList(50, 40, 30, 20, 10), scores(store));
		store.insertRecord(35, "new");
		assertEquals(Arrays.asList(50, 40, 35, 30, 20), scores(store));
		assertEquals("new", ((ScoreEntry) store.records.elementAt(3)).name);
		store.insertRecord(5, "low");
		assertEquals("a score below all is not inserted", Arrays.asList(50, 40, 35, 30, 20), scores(store));
		ScoreEntry first = (ScoreEntry) store.records.elementAt(0);
		assertEquals(1, first.count);
	}

	@Test
	public void pathWalkerSnapsAtSegmentEndAndWrapsToFirstPoint() {
		AnimatedSprite bug = new AnimatedSprite(null, 16, 16, 0, 0, AnimatedSprite.SPRITE_KIND_BUG);
		// Steps of 4 along (0,0) to (10,0): 4, 8, then 12 would pass 10, so it stops at 10 and
		// takes leg 1; back 6, 2, then -2 would pass 0, so it stops at 0 and wraps to leg 0.
		bug.path = new int[][] { { 0, 0 }, { 10, 0 } };
		bug.frames = new short[3];
		bug.state = AnimatedSprite.STATE_NORMAL;
		int[] xs = new int[6];
		int[] legs = new int[6];
		for (int i = 0; i < 6; i++) {
			bug.paint(g);
			xs[i] = bug.x;
			legs[i] = bug.pathIndex;
		}
		assertArrayEquals(new int[] { 4, 8, 10, 6, 2, 0 }, xs);
		assertArrayEquals(new int[] { 0, 0, 1, 1, 1, 0 }, legs);
		assertEquals("walking left uses the left strip", 6, bug.frames[0]);
	}

	@Test
	public void heroBacksOffWallTilesAndStopsAtScreenEdge() {
		short[][] map = new short[16][16];
		for (short[] row : map) {
			Arrays.fill(row, (short) 2);
		}
		map[0][4] = 0;
		map[5][4] = 1;
		// A step into a tile of 0 or 1 puts the hero back to x 16; at the edges x and y stay
		// within 0 to 112.
		assertEquals("backs off a tile of 0", 16, step(map, 14, 0, Character.DIR_EAST).x);
		assertEquals("backs off a tile of 1", 16, step(map, 14, 40, Character.DIR_EAST).x);
		assertEquals(112, step(map, 110, 80, Character.DIR_EAST).x);
		assertEquals(0, step(map, 2, 80, Character.DIR_WEST).x);
		assertEquals(0, step(map, 80, 2, Character.DIR_NORTH).y);
		assertEquals(112, step(map, 80, 110, Character.DIR_SOUTH).y);
	}

	private Character step(short[][] map, int x, int y, byte direction) {
		Character hero = new Character(null, 16, 16, 0, 0);
		hero.frames = new short[] { 0 };
		hero.setPosition(x, y);
		hero.state = Character.STATE_NORMAL;
		hero.subState = direction;
		hero.paint(g, map);
		return hero;
	}

	@Test
	public void itemWaitsShowsThenHidesUntilItsDelay() {
		Wanderer water = new Wanderer(null, 16, 16, 48, 0, (byte) 23);
		water.path = new int[][] { { 8, 88 } };
		water.limit = 2;
		water.stateLimit = 3;
		// Shows at (8, 88) when timer reaches limit 2, hides at stateLimit 3 with targetX -1, and
		// shows again at delay 4.
		water.delay = 4;
		water.paint(g);
		assertEquals(-1, water.targetX);
		water.timer = 2;
		water.paint(g);
		assertEquals(Wanderer.STATE_RANDOM_ATTACK, water.state);
		assertEquals(8, water.targetX);
		assertEquals(88, water.targetY);
		water.timer = 3;
		water.paint(g);
		assertEquals(Wanderer.STATE_AFTER_ATTACK, water.state);
		water.paint(g);
		assertEquals(-1, water.targetX);
		water.timer = 4;
		water.paint(g);
		assertEquals("shows again after its delay", Wanderer.STATE_RANDOM_ATTACK, water.state);
		assertEquals(8, water.targetX);

		// Type 27 keeps showing even at timer 1000.
		Wanderer goal = new Wanderer(null, 16, 16, 96, 0, (byte) 27);
		goal.path = new int[][] { { 56, 56 } };
		goal.paint(g);
		goal.timer = 1000;
		goal.paint(g);
		assertEquals("the goal never hides", Wanderer.STATE_RANDOM_ATTACK, goal.state);
	}

	@Test
	public void crowsFlyDiagonalsMolesPopUpAndDownSnakesStrikeThenWait() {
		AnimatedSprite crow = new AnimatedSprite(null, 16, 16, 0, 0, AnimatedSprite.SPRITE_KIND_CROW);
		crow.frames = new short[] { 0, 1 };
		crow.state = AnimatedSprite.STATE_NORMAL;
		crow.setPosition(0, 64);
		// The crow moves diagonally so x + y stays 64; the sixteenth paint puts it back at (0,
		// 64), waiting.
		for (int i = 0; i < 15; i++) {
			crow.paint(g);
			assertEquals(64, crow.x + crow.y);
		}
		crow.paint(g);
		assertEquals(AnimatedSprite.STATE_WAITING, crow.state);
		assertEquals(0, crow.x);
		assertEquals(64, crow.y);

		AnimatedSprite mole = new AnimatedSprite(null, 16, 16, 0, 0, AnimatedSprite.SPRITE_KIND_MOLE);
		mole.frames = new short[] { 0, 1, 2 };
		mole.state = AnimatedSprite.STATE_NORMAL;
		// The mole shows frames 1, 2, 1, 0, 0 and waits; the snake shows 1, 2, 0, 0 and waits
		// until timer reaches stateLimit, then strikes with frame 1.
		assertEquals(Arrays.asList(1, 2, 1, 0, 0), frames(mole, 5));
		assertEquals(AnimatedSprite.STATE_WAITING, mole.state);
		assertEquals(1, mole.frameStep);

		AnimatedSprite snake = new AnimatedSprite(null, 16, 16, 0, 0, AnimatedSprite.SPRITE_KIND_SNAKE);
		snake.frames = new short[] { 0, 1, 2 };
		snake.state = AnimatedSprite.STATE_NORMAL;
		snake.stateLimit = 10;
		assertEquals(Arrays.asList(1, 2, 0, 0), frames(snake, 4));
		assertEquals(AnimatedSprite.STATE_WAITING, snake.state);
		snake.timer = 10;
		snake.paint(g);
		assertEquals("strikes again after its wait", AnimatedSprite.STATE_NORMAL, snake.state);
		assertEquals(1, snake.frame);
	}

	private List<Integer> frames(AnimatedSprite enemy, int count) {
		List<Integer> frames = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			enemy.paint(g);
			frames.add(enemy.frame);
		}
		return frames;
	}

	@Test
	public void scoreWeightsFollowDifficulty() {
		for (int difficulty = 0; difficulty < 3; difficulty++) {
			GameDriver.mainMenu();
			GameDriver.openSettings();
			GameDriver.press(-1);
			for (int i = 0; i < difficulty; i++) {
				GameDriver.press(-4);
			}
			GameDriver.press(-5);
			int times = difficulty + 1;
			// Each difficulty multiplies the base weights 100, 200, 40, 10 by difficulty + 1:
			// difficulty 2 gives 300, 600, 120, 30.
			assertArrayEquals(new int[] { 100 * times, 200 * times, 40 * times, 10 * times }, (int[]) GameDriver.get("scoreWeights"));
		}
	}

	@Test
	public void timeShownAsMinutesAndSeconds() {
		GameDriver.play(1, 0);
		// The pause keeps timeLeft at the set value while the HUD paints; 754 s is 12:34.
		GameDriver.press(53);
		GameDriver.set("timeLeft", 754);
		GameDriver.paint(g, "drawHud");
		GameDriver.press(53);
		int[] columns = { 88, 96, 104, 112, 120 };
		List<int[]> glyphs = g.placesOf((Image) GameDriver.get("digitImage"));
		int[] shown = new int[5];
		for (int i = 0; i < 5; i++) {
			// Each glyph is drawn 7 pixels left of its column per glyph index, so (column - x) / 7
			// recovers it: 88 - 81 gives 1.
			shown[i] = (columns[i] - glyphs.get(i)[0]) / 7;
		}
		assertArrayEquals("12:34, glyph 10 the colon", new int[] { 1, 2, 10, 3, 4 }, shown);
	}

	@Test
	public void levelEndKeyGoesToMainMenuWhenScoreOnlyTiesFifthEntry() {
		GameDriver.mainMenu();
		GameDriver.betweenFrames(() -> {
			// Element 5 is the fifth entry, as element 0 is progress; matching its score only
			// ties, so -5 goes to the main menu and resets chapter to 1.
			int fifth = ((ScoreEntry) ((Vector) GameDriver.get("rankList")).elementAt(5)).score;
			GameDriver.set("score", fifth);
			GameDriver.set("chapter", (byte) 4);
			GameDriver.set("state", (byte) 15);
			GameDriver.press(-5);
		});
		assertEquals(0, GameDriver.state());
		assertEquals(1, GameDriver.num("chapter"));
	}

	@Test
	public void itemEffects() {
		GameDriver.play(5, 1);
		Character player = GameDriver.player();
		Character partner = GameDriver.partner();

		// hp 10 is the cap, so taking water adds nothing.
		player.hp = 10;
		player.setPosition(96, 8);
		GameDriver.frames(3);
		assertEquals(1, GameDriver.num("itemCount"));
		assertEquals("water adds no heart past ten", 10, player.hp);

		player.setPosition(112, 8);
		// The swap puts the player at (0, 32) and the partner at (112, 8); -4 held through it
		// walks the player on once warpTicks is 0.
		GameDriver.waitFor(() -> player.x == 0 && player.y == 32, 2000);
		assertEquals("swap", 112, partner.x);
		assertEquals(8, partner.y);
		GameDriver.canvas().keyPressed(-4);
		GameDriver.waitFor(() -> player.warpTicks == 0, 2000);
		GameDriver.frames(2);
		GameDriver.canvas().keyReleased(-4);
		assertTrue("a key held through the swap walks on after it", player.x > 0);
		partner.setPosition(112, 8);

		// Type 26, shown by forcing its timer, carries the player from (64, 32) to (64, 8).
		Wanderer teleport = GameDriver.item(26);
		GameDriver.betweenFrames(() -> teleport.timer = teleport.limit);
		GameDriver.frames(2);
		player.setPosition(64, 32);
		GameDriver.waitFor(() -> player.x == 64 && player.y == 8, 2000);

		AnimatedSprite bug = (AnimatedSprite) ((Vector) GameDriver.get("enemies")).elementAt(0);
		GameDriver.betweenFrames(() -> bug.timer = bug.frameLimit);
		GameDriver.waitFor(() -> bug.state == AnimatedSprite.STATE_NORMAL, 1000);
		// The clock, type 24, takes 50 to at least 59 (a tick may fall in between) and stops the
		// bug, whose y then stays fixed.
		GameDriver.betweenFrames(() -> GameDriver.set("timeLeft", 50));
		Wanderer clock = GameDriver.item(24);
		GameDriver.betweenFrames(() -> clock.timer = clock.limit);
		GameDriver.frames(2);
		player.setPosition(80, 8);
		GameDriver.waitFor(() -> bug.state == AnimatedSprite.STATE_STILL, 1000);
		assertTrue("clock adds ten seconds", GameDriver.num("timeLeft") >= 59);
		int frozenAt = bug.y;
		GameDriver.frames(3);
		assertEquals(frozenAt, bug.y);

		// Type 25 sets flag 0x02; a touch then kills the bug, adding the second weight, 200.
		Wanderer weapon = GameDriver.item(25);
		GameDriver.betweenFrames(() -> weapon.timer = weapon.limit);
		GameDriver.frames(2);
		player.setPosition(112, 24);
		GameDriver.waitFor(() -> (player.flags & 0x02) != 0, 1000);
		GameDriver.frames(1);
		int score = GameDriver.num("score");
		player.setPosition(bug.x, bug.y);
		GameDriver.waitFor(() -> GameDriver.num("enemyCount") == 1, 1000);
		assertEquals(AnimatedSprite.STATE_MODE_WAITING, bug.state);
		assertEquals(score + 200, GameDriver.num("score"));
	}

	private static List<Integer> scores(RecordStoreManager store) throws Exception {
		List<Integer> scores = new ArrayList<>();
		for (ScoreEntry entry : GameDriver.ranking(store)) {
			scores.add(entry.score);
		}
		return scores;
	}
}
