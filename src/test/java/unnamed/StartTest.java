/*
 * Drives the game canvas with simulated key presses and frames to check the level menu, the
 * briefing that leads into play, and in-game scrolling, aiming and pausing. Each test builds its
 * game through Phone. The first test also relies on the canvas's own frame loop, waiting on it
 * with sleeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsLevelMenuAndFramesRun() throws Exception {
        template midlet = Phone.start();
        RoadRidersCanvas canvas = midlet.gameCanvas;
        Phone.shows(midlet, canvas);
        assertEquals(176, canvas.width);
        assertEquals(220, canvas.height);
        assertEquals(1, canvas.screenMode);
        assertEquals(1, canvas.menuShowing);

        Phone.press(canvas, -5);
        Thread.sleep(600);
        // No frames are stepped by hand after -5, so only the running loop can have moved
        // textScroll below zero during the sleep.
        assertTrue("the frame loop scrolls the briefing", canvas.textScroll < 0);
        midlet.destroyApp(true);

        // the level menu: up and down wrap among the unlocked levels only
        Thread.sleep(200);
        canvas = Phone.newGame(midlet);
        Phone.press(canvas, -2);
        // Before unlocking, -2 at index 0 leaves the index at 0.
        assertEquals(0, canvas.levelIndex);
        ScoreStore.unlockedLevels = 2;
        Phone.press(canvas, 56);
        // With two levels unlocked, 56 (KEY_NUM8) goes 0 to 1 and then wraps to 0, and 50
        // (KEY_NUM2) wraps 0 to 1.
        assertEquals(1, canvas.levelIndex);
        Phone.press(canvas, 56);
        assertEquals(0, canvas.levelIndex);
        Phone.press(canvas, 50);
        assertEquals(1, canvas.levelIndex);

        // select opens level 2's briefing, whose end starts play on that stage
        Phone.press(canvas, 53);
        assertEquals("level2", canvas.currentLevel);
        // The briefing stays up for 114 frames, and the 115th frame ends it and starts play with
        // levelType 2.
        Phone.frames(canvas, 114);
        assertEquals(1, canvas.screenMode);
        Phone.frames(canvas, 1);
        assertEquals(0, canvas.screenMode);
        assertEquals(2, canvas.levelType);
    }

    @Test
    public void selectSkipsBriefingThenPlayScrollsAimsAndPauses() throws Exception {
        template midlet = Phone.startStill();
        RoadRidersCanvas canvas = Phone.newGame(midlet);
        Phone.press(canvas, -5);
        Phone.frames(canvas, 3);
        // A second -5 three frames into the briefing skips it straight into play on level 1.
        Phone.press(canvas, -5);
        assertEquals(0, canvas.screenMode);
        assertEquals(1, canvas.levelType);

        Phone.frames(canvas, 5);
        // Distance falls by 20 each frame, so five frames give -100.
        assertEquals(-100, canvas.distance);
        canvas.keyPressed(54);
        Phone.frames(canvas, 2);
        canvas.keyReleased(54);
        Phone.frames(canvas, 1);
        // Holding 54 (KEY_NUM6) for two frames, plus one frame after release, puts the crosshair
        // at 120.
        assertEquals(120, canvas.crosshairX);

        Phone.press(canvas, -7);
        assertTrue(canvas.paused);
        Phone.frames(canvas, 5);
        // The three aiming frames take distance to -160, and the five paused frames leave it
        // there.
        assertEquals(-160, canvas.distance);
        Phone.press(canvas, -7);
        assertFalse(canvas.paused);
        Phone.frames(canvas, 1);
        // One unpaused frame resumes the fall of 20 per frame.
        assertEquals(-180, canvas.distance);
    }
}
