// Plain stand-in for Nokia's UI API tone player: the player is a device, so no tone sounds; it only
// keeps its state, 0 while playing and 1 once stopped.
package com.nokia.mid.sound;

public class Sound {

	private int state = 1;

	/**
	 * Tone data and type are ignored here.
	 */
	public Sound(byte[] data, int type) {
	}

	public void init(byte[] data, int type) {
	}

	public void play(int loop) {
		state = 0;
	}

	public void stop() {
		state = 1;
	}

	public int getState() {
		return state;
	}

	public void setGain(int gain) {
	}
}
