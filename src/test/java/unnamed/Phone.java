/*
 * Runs the MIDlet headless with an in-memory record store, stops its frame loop, then steps the
 * game by calling paint on an off-screen image. The helpers chain: newGame builds a canvas, play
 * presses through the level menu and briefing, playToEnd and endShortRun drive a run to its end
 * screens, and shows waits for the emulator to switch screens.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;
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
        // Record stores live in memory, so nothing is written to disk.
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "unnamed.template"});
        return (template) MIDletBridge.getCurrentMIDlet();
    }

    /** Started with its frame loop ended, so that only the test paints frames. */
    static template startStill() throws InterruptedException {
        template midlet = start();
        // destroyApp only clears running; the sleep gives the loop, which sleeps 80 ms a turn,
        // time to see it and exit.
        midlet.destroyApp(true);
        Thread.sleep(200);
        return midlet;
    }

    /**
     * A new game canvas, made as the MIDlet makes it at start. It is not shown, because showing a
     * canvas makes the emulator paint it, and each paint is a game frame.
     */
    static RoadRidersCanvas newGame(template midlet) {
        // Replaces the canvas startApp made, so the menus and score screen reach this one through
        // midlet.gameCanvas.
        midlet.gameCanvas = new RoadRidersCanvas(midlet);
        return midlet.gameCanvas;
    }

    /** A new game, with select pressed in the level menu and again in level 1's briefing. */
    static RoadRidersCanvas play(template midlet) {
        RoadRidersCanvas canvas = newGame(midlet);
        press(canvas, -5);
        press(canvas, -5);
        return canvas;
    }

    /** Frames until the road has run to its end, with more shots to take than a run brings. */
    static void playToEnd(RoadRidersCanvas canvas) {
        // More shots to take than a run brings, so biker fire cannot cost a life before the road
        // ends.
        canvas.bikerCount = 10000;
        // The same end test Rider and Truck use for the road running.
        while (canvas.distance >= -(canvas.levelLength - 40)) {
            frames(canvas, 1);
        }
    }

    /** A run short of the kill target, through its scorecard and loss screen to endLevel. */
    static void endShortRun(RoadRidersCanvas canvas) {
        playToEnd(canvas);
        // 53 is KEY_NUM5: the presses go through the scorecard and loss screen, and the single
        // frame paints the result before the last press reaches endLevel.
        press(canvas, 53);
        press(canvas, 53);
        frames(canvas, 1);
        press(canvas, 53);
    }

    static void frames(RoadRidersCanvas canvas, int count) {
        // One off-screen image is painted over on every frame; paint is called directly, not
        // through the display.
        Graphics g = Image.createImage(canvas.width, canvas.height).getGraphics();
        for (int i = 0; i < count; ++i) {
            canvas.paint(g);
        }
    }

    /** Waits for a screen change, and for the paint the emulator gives a newly shown canvas. */
    static void shows(template midlet, Displayable screen) throws InterruptedException {
        for (int wait = 0; wait < 50 && midlet.display.getCurrent() != screen; ++wait) {
            Thread.sleep(100);
        }
        assertSame(screen, midlet.display.getCurrent());
        Thread.sleep(300);
    }

    static void press(RoadRidersCanvas canvas, int code) {
        canvas.keyPressed(code);
        // Released too, so the canvas sees no key held into later frames.
        canvas.keyReleased(code);
    }
}
