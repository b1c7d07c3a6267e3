/*
 * Steps one animated sprite on each call of paint. A state machine holds off drawing through three
 * kinds of wait. In the normal state, movement rules for bug, crow, mole or snake run before the
 * current frame is drawn through Character.drawClipped and advanced by nextFrame. paint only
 * compares and resets timer and never increments it, so the waits end only when outside code
 * raises timer. frames, and path for bugs, must be set before the normal state runs, and
 * moveAlongPath writes frames[0..2] directly.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite {

	public int frame = 0;
	public int frameStep = 1;
	public byte state = 0;
	public byte subState = 0;
	public int x;
	public int y;
	/**
	 * Closed loop of [x, y] waypoints; pathIndex is the waypoint the current segment starts from.
	 */
	public int[][] path = null;
	public int pathIndex = 0;
	public int frameWidth;
	public int frameHeight;
	public int anchorX;
	public int anchorY;
	public short speed = 4;
	public short damage = 1;
	/**
	 * frameLimit, stateLimit and modeLimit are the timer thresholds for the start, plain and mode
	 * waits in paint.
	 */
	public short frameLimit;
	public short stateLimit;
	public short modeLimit = 10000;
	public short timer;
	public Image image;
	public short[] frames;
	public byte kind;

	public AnimatedSprite(Image image, int frameWidth, int frameHeight,
			int anchorX, int anchorY, byte kind) {
		this.image = image;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.kind = kind;
		// Starting in the start wait means nothing is drawn until timer reaches frameLimit.
		this.state = AnimatedSprite.STATE_START_WAITING;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Moves speed pixels from waypoint pathIndex toward the next one, wrapping from the last
	 * waypoint to the first, and loads a three-frame walk cycle for the direction. A segment must
	 * be horizontal or vertical, or nothing moves. An overshoot is clamped to the segment end and
	 * pathIndex advances modulo path.length. Example: from (0,0) toward (10,0) at speed 4, x goes
	 * 4, 8, then 12 is clamped to 10 and the next segment begins.
	 */
	private void moveAlongPath() {
		int x2 = 0;
		int y2 = 0;
		int ox = path[pathIndex][0];
		int oy = path[pathIndex][1];
		
		if (pathIndex == path.length - 1) {
			x2 = path[0][0];
			y2 = path[0][1];
		} else {
			x2 = path[pathIndex + 1][0];
			y2 = path[pathIndex + 1][1];
		}
		
		if (oy == y2) {
			if (x2 >= ox) { // 向右
				frames[0] = 9;
				frames[1] = 10;
				frames[2] = 11;
				x += speed;
				if (x < ox) {
					x = ox;
					pathIndex++;
					pathIndex %= path.length;
				} else if (x > x2) {
					x = x2;
					pathIndex++;
					pathIndex %= path.length;
				}
			} else { // 向左
				frames[0] = 6;
				frames[1] = 7;
				frames[2] = 8;
				x -= speed;
				if (x < x2) {
					x = x2;
					pathIndex++;
					pathIndex %= path.length;
				} else if (x > ox) {
					x = ox;
					pathIndex++;
					pathIndex %= path.length;
				}
			}
		} else if (ox == x2) {
			if (y2 >= oy) { // 向下
				frames[0] = 3;
				frames[1] = 4;
				frames[2] = 5;
				y += speed;
				if (y < oy) {
					y = oy;
					pathIndex++;
					pathIndex %= path.length;
				} else if (y > y2) {
					y = y2;
					pathIndex++;
					pathIndex %= path.length;
				}
			} else { // 向上
				frames[0] = 0;
				frames[1] = 1;
				frames[2] = 2;
				y -= speed;
				if (y < y2) {
					y = y2;
					pathIndex++;
					pathIndex %= path.length;
				} else if (y > oy) {
					y = oy;
					pathIndex++;
					pathIndex %= path.length;
				}
			}
		}
	}

	public final void paint(Graphics g) {
		switch (state) {
		case AnimatedSprite.STATE_START_WAITING:
			if (timer >= frameLimit) {
				state = AnimatedSprite.STATE_NORMAL;
				timer = 0;
				frame = 0;
			}
			break;
		case AnimatedSprite.STATE_MODE_WAITING:
			if (timer >= modeLimit) {
				state = AnimatedSprite.STATE_NORMAL;
				timer = 0;
				frame = 0;
			}
			break;
		case AnimatedSprite.STATE_WAITING:
			if (timer < stateLimit) {
				break;
			}
			state = AnimatedSprite.STATE_NORMAL;
			timer = 0;
			frame = 0;
			// 等待结束后本帧立即按正常状态处理
		case AnimatedSprite.STATE_NORMAL:
			switch (kind) {
			case AnimatedSprite.SPRITE_KIND_BUG:
				moveAlongPath();
				break;
			case AnimatedSprite.SPRITE_KIND_CROW:
				// Each subState flies a 45-degree line with y derived from x. Example for case 0
				// at speed 4: x=20 gives y=44, and once y reaches 0 (x=64) the crow jumps back to
				// (0,64) and waits.
				switch (subState) {
				case 0:
					x += speed;
					y = 64 - x;
					if (y <= 0) {
						x = 0;
						y = 64;
						state = AnimatedSprite.STATE_WAITING;
						frame = 0;
					}
					break;
				case 1:
					x += speed;
					y = x - 64;
					if (x >= 112) {
						x = 64;
						y = 0;
						state = AnimatedSprite.STATE_WAITING;
						frame = 0;
					}
					break;
				case 2:
					x -= speed;
					y = 64 + x;
					if (x <= 0) {
						x = 64;
						y = 112;
						state = AnimatedSprite.STATE_WAITING;
						frame = 0;
					}
					break;
				case 3:
					x -= speed;
					// At the reset point (128,40) the next step gives x=124, y=44, which stays on
					// this line.
					y = 168 - x;
					if (y >= 128) {
						x = 128;
						y = 40;
						state = AnimatedSprite.STATE_WAITING;
						frame = 0;
					}
					break;
				default:
					break;
				}
				break;
			case AnimatedSprite.SPRITE_KIND_MOLE:
				// The mole plays forward to the last frame, then backward. Back at frame 0 it waits
				// with frameStep reset to 1. Waiting skips nextFrame, so frame never goes
				// negative.
				if (frame == frames.length - 1) {
					frameStep = -1;
				} else if (frame == 0 && frameStep == -1) {
					state = AnimatedSprite.STATE_WAITING;
					timer = 0;					
					frameStep = 1;
				}
				break;
			case AnimatedSprite.SPRITE_KIND_SNAKE:
				// The snake waits as soon as frame reaches the last entry, before drawing, so that
				// entry is never shown. Drawing restarts at frame 0 after stateLimit.
				if (frame == frames.length - 1) {
					state = AnimatedSprite.STATE_WAITING;
					frame = 0;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Nothing is drawn in any of the three wait states. STATE_STILL draws but holds the frame.
		if (state != AnimatedSprite.STATE_MODE_WAITING
				&& (state != AnimatedSprite.STATE_START_WAITING & state != AnimatedSprite.STATE_WAITING)) {
			// Source x picks column frames[frame] of a horizontal strip; e.g. frameWidth 16,
			// anchorX 0 and frames[frame]=10 read from x=160.
			Character.drawClipped(g, image, x, y, frames[frame] * frameWidth
					+ anchorX, anchorY, frameWidth, frameHeight);
			if (state != AnimatedSprite.STATE_STILL) {
				nextFrame();
			}
		}
	}

	/**
	 * Adds frameStep (1, or -1 for the mole's reverse pass) and wraps with %; with three entries,
	 * frame 2 steps to 0.
	 */
	private void nextFrame() {
		frame += frameStep;
		// For the mole, this holds the last frame instead of wrapping to 0.
		if (kind == AnimatedSprite.SPRITE_KIND_MOLE && frame == frames.length) {
			frame = frames.length - 1;
		}
		frame %= frames.length;
		if (frame >= frames.length)
			frame = frames.length - 1;
	}

	/**
	 * Matched against kind in paint to choose the movement rule.
	 */
	public static final byte SPRITE_KIND_BUG = 10;
	public static final byte SPRITE_KIND_CROW = 11;
	public static final byte SPRITE_KIND_MOLE = 12;
	public static final byte SPRITE_KIND_SNAKE = 13;
	
	//等待 stateLimit 后恢复正常，特征:【无动画】
	public static final byte STATE_WAITING = 2;
	
	//等待 modeLimit 后恢复正常，特征:【无动画】
	public static final byte STATE_MODE_WAITING = 3;
	
	//显示但不播放动画
	public static final byte STATE_STILL = 4;
	
	//正常状态，特征:【动画】
	public static final byte STATE_NORMAL = 5;
	
	//初始等待 frameLimit 后恢复正常，特征:【无动画】
	public static final byte STATE_START_WAITING = 7;
}
