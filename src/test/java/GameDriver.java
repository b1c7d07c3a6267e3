/*
 * Drives the game from JUnit through the real MIDlet. boot starts it in MicroEmulator's headless
 * host on the first call, or re-creates it through the emulator already running, then polls the
 * canvas's state until it reaches 5 and logs each change in startStates. Tests act only through
 * keyPressed and keyReleased on the canvas, and through reflection on its declared fields named as
 * strings. Timing rests on waitFor, which polls with a tripled timeout and fails by assertion.
 * frames counts the game's own frameCounter, and betweenFrames holds the game's frames so a change
 * lands between two of them.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Boots the real MIDlet under MicroEmulator's headless host (once per JVM, and again after a test
 * ended it), presses keys on its canvas and reads the game's own fields.
 */
final class GameDriver {

	/** The states the last start went through, each with the time it was first seen. */
	static final List<long[]> startStates = new ArrayList<>();

	/**
	 * Every helper reaches the game through this, so each throws a NullPointerException while no
	 * MainProcessor instance exists; boot must come first.
	 */
	static GameCanvas canvas() {
		return MainProcessor.instance.canvas;
	}

	/** Starts the MIDlet unless it runs, and waits through its logos to the title screen. */
	static synchronized void boot() {
		// A running instance means no restart; the tests show instance turns null when the MIDlet
		// ends, which is what lets a later boot start it again.
		if (MainProcessor.instance != null) {
			return;
		}
		// Cleared only here, so after a boot that found the MIDlet running the list still holds
		// the earlier start's states.
		startStates.clear();
		// The first boot in a JVM has no emulator yet, so the host is started on its own thread
		// with memory record stores and the system class loader; later boots reuse that emulator
		// and only re-create the MIDlet.
		if (MIDletBridge.getMicroEmulator() == null) {
			new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MainProcessor" })).start();
		} else {
			sleep(200); // the ended MIDlet's thread sees instance == null and stops
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		waitFor(() -> MainProcessor.instance != null && MainProcessor.instance.canvas != null, 10000);
		// Each poll reads the state once and logs it only when it differs from the last entry, so
		// a start that passes 3, 4 and 5 leaves exactly three entries, each with the time it first
		// appeared.
		waitFor(() -> {
			int state = state();
			if (startStates.isEmpty() || startStates.get(startStates.size() - 1)[0] != state) {
				startStates.add(new long[] { state, System.currentTimeMillis() });
			}
			return state == 5;
		}, 10000);
	}

	/** From wherever the last test left the game, back to a fresh main menu. */
	static void mainMenu() {
		boot();
		// paused is static, so it survives from one test to the next unless reset; the score
		// weights written are those of difficulty 0.
		GameCanvas.paused = false;
		set("difficulty", 0);
		set("savedDifficulty", (byte) 0);
		set("scoreWeights", new int[] { 100, 200, 40, 10 });
		set("menuIndex", 1);
		set("chapter", (byte) 1);
		set("state", (byte) 0);
		// Two frames let the game run with the new fields before any key is pressed.
		frames(2);
	}

	/** Main menu, new game, through the loading bar (and chapter 1's story) to the first frame of play. */
	static void play(int chapter, int difficulty) {
		mainMenu();
		set("difficulty", difficulty);
		set("chapter", (byte) chapter);
		press(-5);
		// Chapter 1 shows state 16 (its story) before 13, and -7 leaves it; other chapters go
		// straight to 13.
		waitFor(() -> state() == 16 || state() == 13, 3000);
		if (state() == 16) {
			press(-7);
		}
		waitFor(() -> state() == 2, 5000);
		frames(1);
	}

	/** From the main menu's first entry to its settings. */
	static void openSettings() {
		// Three presses of -2 move menuIndex from 1 to 4, the settings entry that -5 opens.
		for (int i = 0; i < 3; i++) {
			press(-2);
		}
		press(-5);
	}

	/** Presses a key until the game answers, as keys are ignored while a level end paints. */
	static void pressUntil(int key, BooleanSupplier answered) {
		// The key is pressed again on every poll, 20 ms apart, until the game answers or 24 s
		// pass.
		waitFor(() -> {
			press(key);
			sleep(20);
			return answered.getAsBoolean();
		}, 8000);
	}

	static void press(int key) {
		GameCanvas canvas = canvas();
		// Release follows at once, so the game never sees the key held, unlike hold.
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	/** Holds a key down for a number of frames, and lets the frame that sees it let go end. */
	static void hold(int key, int count) {
		canvas().keyPressed(key);
		frames(count);
		canvas().keyReleased(key);
		// The extra frame lets the frame that saw the release finish, so positions read afterwards
		// no longer change.
		frames(1);
	}

	static void frames(int count) {
		// Waits until frameCounter has grown by more than count: from 100, frames(2) needs 103,
		// within (2*200+1000)*3 = 4200 ms.
		int start = num("frameCounter");
		waitFor(() -> num("frameCounter") - start > count, count * 200L + 1000);
		canvas().serviceRepaints();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interruption is rethrown unchecked so lambdas and BooleanSuppliers can sleep.
			throw new RuntimeException(e);
		}
	}

	static void waitFor(BooleanSupplier condition, long ms) {
		// Every timeout is tripled: waitFor(c, 1000) fails after 3 s; the condition is polled
		// every 5 ms.
		long end = System.currentTimeMillis() + ms * 3; // room for a slow machine
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(5);
		}
	}

	static int state() {
		return num("state");
	}

	static Character player() {
		return (Character) get("player");
	}

	static Character partner() {
		return (Character) get("partner");
	}

	/** The level's first item of a type. */
	static Wanderer item(int type) {
		for (Object item : (Vector) get("items")) {
			if (((Wanderer) item).type == type) {
				return (Wanderer) item;
			}
		}
		throw new AssertionError("no item of type " + type);
	}

	/** The five ranking entries, as a store reads them back. */
	static List<ScoreEntry> ranking(RecordStoreManager store) throws Exception {
		// Reloads the records first; element 0 is skipped because it holds the progress entry, so
		// the list begins with the top-ranked entry.
		store.open();
		List<ScoreEntry> entries = new ArrayList<>();
		for (int i = 1; i < store.records.size(); i++) {
			entries.add((ScoreEntry) store.records.elementAt(i));
		}
		return entries;
	}

	static int num(String name) {
		// Any Number is accepted, so byte, short and int fields read alike.
		return ((Number) get(name)).intValue();
	}

	static Object get(String name) {
		return get(canvas(), name);
	}

	static void set(String name, Object value) {
		set(canvas(), name, value);
	}

	static Object get(Object target, String name) {
		try {
			return field(target, name).get(target);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs an action while the game's own frames wait. */
	static void betweenFrames(Runnable action) {
		GameCanvas canvas = canvas();
		// hideNotify holds the game's frames; the 80 ms sleep lets a frame under way end, and
		// showNotify in finally restarts them even if the action fails.
		canvas.hideNotify();
		sleep(80);
		canvas.serviceRepaints();
		try {
			action.run();
		} finally {
			canvas.showNotify();
		}
	}

	/** Paints one frame into g, or calls one of the canvas's drawing methods, between the game's own frames. */
	static void paint(RecordingGraphics g, String method) {
		betweenFrames(() -> {
			try {
				// A null method paints the whole frame; otherwise a GameCanvas method taking only
				// a Graphics is found by name and made accessible.
				if (method == null) {
					canvas().paint(g);
				} else {
					Method m = GameCanvas.class.getDeclaredMethod(method, javax.microedition.lcdui.Graphics.class);
					m.setAccessible(true);
					m.invoke(canvas(), g);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	private static Field field(Object target, String name) {
		try {
			// getDeclaredField searches only the target's own class, so a field inherited from a
			// superclass cannot be reached this way.
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}
}
