// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that uses the
// whole screen, so getWidth() and getHeight() give the full display.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    /**
     * addCommand doesn't throw here, unlike Nokia's.
     */
    protected FullCanvas() {
        this.setFullScreenMode(true);
    }
}
