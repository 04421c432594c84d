package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the tests' phone, and drives its canvas
 * frame by frame.
 */
final class Phone {

    static template start() {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "unnamed.template"});
        return (template) MIDletBridge.getCurrentMIDlet();
    }

    /** Started with its frame loop ended, so that only the test paints frames. */
    static template startStill() throws InterruptedException {
        template midlet = start();
        midlet.destroyApp(true);
        Thread.sleep(200);
        return midlet;
    }

    /**
     * A new game canvas, made as the MIDlet makes it at start. It is not shown, because showing a
     * canvas makes the emulator paint it, and each paint is a game frame.
     */
    static RoadRidersCanvas newGame(template midlet) {
        midlet.gameCanvas = new RoadRidersCanvas(midlet);
        return midlet.gameCanvas;
    }

    static void frames(RoadRidersCanvas canvas, int count) {
        Graphics g = Image.createImage(canvas.width, canvas.height).getGraphics();
        for (int i = 0; i < count; ++i) {
            canvas.paint(g);
        }
    }

    static void press(RoadRidersCanvas canvas, int code) {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }
}
