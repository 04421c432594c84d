/*
 * Holds the one Display that every screen switch goes through; it must be set before any show
 * call.
 */
package ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Switches screens on the MIDlet's Display, which the MIDlet hands over at start.
 */
public final class ScreenManager {

    public static Display display;

    public static void show(Displayable screen) {
        display.setCurrent(screen);
    }
}
