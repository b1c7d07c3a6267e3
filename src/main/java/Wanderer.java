/*
 * Draws a sprite that appears for a while and then hides, driven by timer, which is only compared
 * and reset here, so outside code must raise it. After a wait, the sprite picks a target point
 * from path and plays frames there. x and y are offsets into the image, and the screen position is
 * (targetX, targetY). type selects the frame sequence, and type 27 never leaves the attack state
 * on its own.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Wanderer {

	public int pauseX = 0;
	public int effectSeconds = 0;
	public Image image;
	public short[] frames;
	public int frame = 0;
	public int width, height;
	public int x, y;
	public byte state;
	public byte type;
	public int lastTimeLeft;
	public int delay = 10000; 
	public int timer = 0;
	public int[][] path = null;
	public int targetX = -1;
	public int targetY = -1;
	public int[] waypoints;
	public int limit;
	public int stateLimit;

	/**
	 * Starting from the mode wait, the sprite attacks after limit. The attack lasts until
	 * stateLimit and is followed by a wait of delay before the next attack. Wait states draw
	 * nothing and clear the target to -1.
	 */
	public final void paint(Graphics g) {
		switch (state) {
		case Wanderer.STATE_RANDOM_WAITING: {
			if (timer >= delay) {
				state = Wanderer.STATE_RANDOM_ATTACK;
				timer = 0;
				pickTarget();
			} else {
				frame = 0;
				targetX = -1;
				targetY = -1;
			}
			break;
		}
		case Wanderer.STATE_RANDOM_ATTACK:
			// This call still draws after the switch, since the code below runs regardless.
			if (timer >= stateLimit && type != 27) {
				state = Wanderer.STATE_AFTER_ATTACK;
				timer = 0;
			}
			// Picks a target when none is set, for example when outside code sets the attack state
			// directly.
			if (targetX < 0 || targetY < 0) {
				if (path.length == 1) {
					targetX = path[0][0];
					targetY = path[0][1];
				} else{
					int index = Character.randomInt(path.length - 1);
					targetX = path[index][0];
					targetY = path[index][1];
				}
			}
			Character.drawClipped(g, image, targetX, targetY, frames[frame]
					* width + x, y, width, height);
			// Resets the clip left by drawClipped to the full 128x128 area.
			g.setClip( 0, 0,  128, 128);
			advanceFrame();
			break;			
		case Wanderer.STATE_MODE_WAITING: {
			if(timer >= limit){
				state = Wanderer.STATE_RANDOM_ATTACK;
				timer= 0;
				pickTarget();
			}
			else {
				frame = 0;
				targetX = -1;
				targetY = -1;
			}
			break;
		}
		case Wanderer.STATE_AFTER_ATTACK: {
			if(timer >= delay){
				state = Wanderer.STATE_RANDOM_ATTACK;
				timer= 0;
				pickTarget();
			}
			else {
				frame = 0;
				targetX = -1;
				targetY = -1;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * A single waypoint is used as is; otherwise randomInt(path.length - 1) gives 0..length-2,
	 * e.g. 0..2 for four points.
	 */
	private void pickTarget() {
		if (path.length == 1) {
			targetX = path[0][0];
			targetY = path[0][1];
		} else {
			int index = Character.randomInt(path.length - 1);
			targetX = path[index][0];
			targetY = path[index][1];
		}
	}

	/**
	 * Types not listed leave frames null, so the attack state needs one of the listed types.
	 */
	public Wanderer(Image image, int width, int height, int x, int y,
			byte type) {
		this.image = image;
		this.type = type;
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.state = Wanderer.STATE_MODE_WAITING;
		switch (type) {
		default:
			break;
		case 20: {
			frames = new short[] { 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
			break;
		}
		case 21: {
			frames = new short[] { 3, 3, 3, 2, 2, 2, 1, 1, 1, 0, 0, 0 };
			break;
		}
		case 23: {
			frames = new short[] { 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
			break;
		}
		case 24: {
			frames = new short[] { 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
			break;
		}
		case 25: {
			frames = new short[] { 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
			break;
		}
		case 26: {
			frames = new short[] { 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0 };
			break;
		}
		case 27: {
			frames = new short[] { 2 };
			break;
		}
		}
	}

	/**
	 * When frame reaches the second-to-last entry it restarts at 0, and the listed types swap in a
	 * shorter loop. Example type 20: entries 0..16 of 18 play once, then the six-entry loop shows
	 * indexes 0..4 repeatedly. Type 27 stays at 0 through the modulo.
	 */
	private void advanceFrame() {
		frame++;
		if (frame == frames.length - 1) {
			frame = 0;
			switch (type) {
			default:
				break;
			case 20:
			case 23:
			case 24:
			case 25:
			case 26: {
				frames = new short[] { 0, 0, 0, 1, 1, 1 };
				break;
			}
			case 21: {
				frames = new short[] { 0, 0, 0, 1, 1, 1, 2, 2 };
				break;
			}
			}
		}
		frame %= frames.length;
	}

	/**
	 * STATE_MODE_WAITING is the state set by the constructor.
	 */
	public static final byte STATE_AFTER_ATTACK = 0;
	public static final byte STATE_RANDOM_ATTACK = 1;
	public static final byte STATE_RANDOM_WAITING = 2;
	public static final byte STATE_MODE_WAITING = -2;
}
