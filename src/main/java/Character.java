/*
 * Moves and draws a sprite over an 8x8 tile grid inside a 128-pixel square. paint either plays the
 * warp shrink-and-grow or calls move, which steps speed pixels in the subState direction and then
 * backs off one pixel at a time while isBlocked finds a tile of value 0 or 1 under the box.
 * Drawing uses drawClipped, which AnimatedSprite and Wanderer also call. Frames advance after each
 * paint unless the state is STILL. hurtTicks is only read here, and with timer it makes the sprite
 * blink.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Character {

	public Image image;
	public short[] frames;
	public int frame = 0;
	public int frameStep = 1;
	public int flags = 0;
	public int width, height;
	public int anchorX, anchorY;
	public int x, y;
	public byte state = 0;
	public byte subState = 0;
	public int timer = 0;
	public int hurtTicks;
	public int speed = 4;
	public int hp = 5;
	public int warpTicks = 0;
	private int tileWidth = 8;
	private int tileHeight = 8;

	public Character(Image image, int frameWidth, int frameHeight, int anchorX,
			int anchorY) {
		this.image = image;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.width = frameWidth;
		this.height = frameHeight;
	}

	/**
	 * Only the normal state moves. After a step the position is clamped to 0..128-size and pushed
	 * back one pixel per check until isBlocked clears, so a step into a wall ends flush against
	 * it. Example: moving north at speed 4 from y=18 while tile row 1 (y 8..15) is solid, y
	 * becomes 14, overlaps, and is pushed back to 16.
	 */
	private void move(short[][] background) {		
		switch (state) {
		case Character.STATE_NORMAL: {
			switch (subState) {
			case Character.DIR_NORTH: {
				y -= speed;
				if (y <= 0)
					y = 0;
				while (isBlocked(background, x, y, tileWidth, tileHeight,
						(short) 0)) {
					y++;
					// Stops the push-back at the far edge so a column blocked all the way cannot
					// loop forever.
					if (y >= 128 - height) {
						y = 128 - height;
						break;
					}
				}
				break;
			}
			case Character.DIR_SOUTH:
				y += speed;
				if (y >= 128 - height)
					y = 128 - height;
				while (isBlocked(background, x, y, tileWidth, tileHeight,
						(short) 0)) {
					y--;
					if (y <= 0) {
						y = 0;
						break;
					}
				}
				break;
			case Character.DIR_WEST:
				x -= speed;
				if (x <= 0)
					x = 0;
				while (isBlocked(background, x, y, tileWidth, tileHeight,
						(short) 0)) {
					x++;
					if (x >= 128 - width) {
						x = 128 - width;
						break;
					}
				}
				break;
			case Character.DIR_EAST:
				x += speed;
				if (x >= 128 - width)
					x = 128 - width;
				while (isBlocked(background, x, y, tileWidth, tileHeight,
						(short) 0)) {
					x--;
					if (x <= 0) {
						x = 0;
						break;
					}
				}
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * warpTicks 1–8 shrink the drawn height by 2 px per tick, and 9–15 grow it back; tick 4 draws
	 * height−8 rows, 8 px lower. At 16 it resets to 0 and the state to normal. The
	 * caller starts this by setting warpTicks to 1.
	 */
	public final void paint(Graphics g, short[][] bg) {
		if (warpTicks <= 8 && warpTicks > 0) {
			state = Character.STATE_STILL;
			drawClipped(g, image, x, y + warpTicks * 2, frames[frame]
					* width + anchorX, anchorY + warpTicks * 2, width, height
					- (warpTicks * 2));
			warpTicks++;
		} else if (warpTicks > 8 && warpTicks <= 16) {
			state = Character.STATE_STILL;
			drawClipped(g, image, x, y + (16 - warpTicks) * 2,
					frames[frame] * width + anchorX,
					anchorY + (16 - warpTicks) * 2, width, height
							- ((16 - warpTicks) * 2));
			warpTicks++;
			if (warpTicks == 16) {
				warpTicks = 0;
				state = Character.STATE_NORMAL;
			}
		} else {
			move(bg);
			// While hurtTicks is non-zero, timer cycles 0,2,1,0, so the sprite is drawn on every
			// third call and blinks.
			if(timer % 3 == 0)
				drawClipped(g, image, x, y, frames[frame] * width + anchorX,
						anchorY, width, height);
		}
		if (hurtTicks != 0 && timer == 0) {
			timer = 3;
		}
		if (timer != 0)
			timer--;
		// Warp sets STILL, so the frame holds during the warp; on the tick the warp ends the state
		// is already normal and the frame advances.
		if (state != Character.STATE_STILL) {
			nextFrame();
		}
	}

	/**
	 * Uses strict bounds, so edge points are outside; x=10, width 16 contains ax 11..25 only.
	 */
	public final boolean contains(int ax, int ay) {
		if (x < ax && (x + width) > ax && y < ay && (y + height) > ay) {
			return true;}
		return false;
	}

	private void nextFrame() {
		frame += frameStep;
		frame %= frames.length;
		if (frame >= frames.length)
			frame = frames.length - 1;
	}

	/**
	 * Returns true when any tile under the box at (x2, y2), sized by the character's width and
	 * height, equals type or 1, unless FLAG_PASS_THROUGH_ANY is set. Columns run from the start
	 * tile to the tile holding the last pixel, and an edge landing on a boundary drops the extra
	 * one. Example with 8-pixel tiles and width 16: x2=6 covers columns 0..2, and x2=8 gives
	 * 24/8=3 with remainder 0, so columns 1..2. move keeps the box within 0..127, so the grid
	 * needs 16 rows and 16 columns.
	 */
	private boolean isBlocked(short[][] backGround, int x2, int y2, int width2,
			int height2, short type) {
		if ((flags & Character.FLAG_PASS_THROUGH_ANY) == Character.FLAG_PASS_THROUGH_ANY) {
			return false;
		}
		int cols = 0, rows = 0, length = 0;
		int startX = x2 / width2;
		int startY = y2 / height2;
		int endX = (x2 + width - Character.CHECK_TILE_OFFSET_X) / width2;
		int endY = (y2 + height - Character.CHECK_TILE_OFFSET_Y) / height2;

		int remainRight = (x2 + width - Character.CHECK_TILE_OFFSET_X)
				% width2;
		int remainBottom = (y2 + height - Character.CHECK_TILE_OFFSET_Y)
				% height2;

		if (remainRight == 0) {
			endX--;
		}
		if (remainBottom == 0) {
			endY--;
		}

		cols = endX - startX + 1;
		rows = endY - startY + 1;

		length = cols * rows;

		System.out.println("len = " + length);

		// One index walks the tile rectangle row by row: i / cols is the row offset and i % cols
		// is the column offset.
		for (int i = 0; i < length; i++) {
			int y = (i / cols) + startY;
			int x = (i % cols) + startX;
			if (backGround[y][x] == type) {
				return true;
			}
			if (backGround[y][x] == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The result is the clock in milliseconds modulo range, so calls in the same millisecond
	 * repeat a value; range 0 throws ArithmeticException.
	 */
	public static int randomInt(int range) {
		return (int) (System.currentTimeMillis() % range);
	}

	/**
	 * Clips to the destination rectangle and draws the whole image shifted by (srcX, srcY), so
	 * only the width x height region at srcX, srcY shows at (x, y). The clip stays set afterward,
	 * which is why Wanderer resets it to the full 128x128 area.
	 */
	public static void drawClipped(Graphics g, Image image, int x, int y,
			int srcX, int srcY, int width, int height) {
		g.setClip(x, y, width, height);
		g.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * subState values that move switches on.
	 */
	public static final byte DIR_NORTH = 0;
	public static final byte DIR_SOUTH = 1;
	public static final byte DIR_WEST = 2;
	public static final byte DIR_EAST = 3;
	/**
	 * Pulled in from the box's right and bottom edges in isBlocked; at 0 the full box is checked.
	 */
	public static final int CHECK_TILE_OFFSET_X = 0;
	public static final int CHECK_TILE_OFFSET_Y = 0;
	/**
	 * Bit in flags that makes isBlocked report no collision.
	 */
	public static final int FLAG_PASS_THROUGH_ANY = 32;
	public static final byte STATE_NORMAL = 0;
	public static final byte STATE_STILL = 1;
}
