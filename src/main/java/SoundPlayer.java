/*
 * Plays one Nokia Sound at a time. While the current sound's state is 0 (playing), only a strictly
 * higher priority replaces it; otherwise a new Sound is built at gain 128. muted blocks sound and
 * vibration.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public final class SoundPlayer {

	private volatile boolean muted = false;

	private Sound sound = null;

	private volatile int priority = 0;

	public final void stop() {
		try {
			if (sound == null) {
				return;
			}
			sound.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void play(int priority, byte[] data, int loops) {
		if (muted) {
			return;
		}
		try {
			if (sound != null && sound.getState() == 0) {
				if (priority <= this.priority) {
					return;
				}
				sound.stop();
				sound.init(data, 1);
				sound.play(loops);
				this.priority = priority;
			} else {
				sound = new Sound(data, 1);
				sound.setGain(128);
				sound.play(loops);
				this.priority = priority;
			}
		} catch (Exception e) {
			// A failed play drops the priority so the next request can play.
			this.priority = 0;
		}
	}

	public final void vibrate() {
		if (muted) {
			return;
		}
		try {
			DeviceControl.startVibra(100, 300L);
			System.out.println("vibrate");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
