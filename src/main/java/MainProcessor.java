/*
 * Entry point. The constructor stores itself in instance, opens the score store and builds the
 * canvas, and startApp shows that canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏入口类.
 * 
 */
public class MainProcessor extends MIDlet {

	public static MainProcessor instance;
	public GameCanvas canvas;
	public RecordStoreManager recordStore;

	public MainProcessor() {
        instance = this;
        
        String recordStoreName = "gamerms0523";

        recordStore = new RecordStoreManager(recordStoreName);
        canvas = new GameCanvas(this);
	}

	public void startApp() {
		if (canvas != null) {
			Display.getDisplay(this).setCurrent(canvas);
		}
		
	}

	public void pauseApp() {
		notifyPaused();
	}

	public void destroyApp(boolean unconditional) {
	
	}

	/**
	 * Relies on instance, which it clears, so a second call would fail.
	 */
	public static void quit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

}
