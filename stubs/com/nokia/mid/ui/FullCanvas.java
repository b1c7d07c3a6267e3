// Stand-in for Nokia's UI API full-screen canvas (no registry serves it): hands the work on to
// MIDP 2's full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Defines none of Nokia's soft-key constants.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
