/*
 * Draws nothing: drawString records each text in draw order and drawImage records the image with
 * its x and y, while clips, colours and shapes are ignored. Tests compare strings directly and ask
 * placesOf where an image landed, for example digit glyphs offset by their value.
 */
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A Graphics that draws nothing and keeps the strings and image positions the game draws. */
final class RecordingGraphics extends Graphics {

	final List<String> strings = new ArrayList<>();
	private final List<Object[]> images = new ArrayList<>();
	private Font font = Font.getDefaultFont();

	/** Where each drawing of this image was placed: x, y. */
	List<int[]> placesOf(Image image) {
		List<int[]> places = new ArrayList<>();
		for (Object[] drawn : images) {
			// Matches by identity, so only the same Image object counts; the anchor is not kept.
			if (drawn[0] == image) {
				places.add((int[]) drawn[1]);
			}
		}
		return places;
	}

	public void drawString(String str, int x, int y, int anchor) {
		strings.add(str);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		images.add(new Object[] { img, new int[] { x, y } });
	}

	public Font getFont() {
		return font;
	}

	/**
	 * The font is kept so code that reads the font back gets the one it set.
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	public void setClip(int x, int y, int width, int height) {
	}

	public void setColor(int rgb) {
	}

	public void setColor(int red, int green, int blue) {
	}

	public void fillRect(int x, int y, int width, int height) {
	}

	public void drawRect(int x, int y, int width, int height) {
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}
}
