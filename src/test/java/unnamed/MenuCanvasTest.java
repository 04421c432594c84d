/*
 * Drives the in-play menu and the compete question with key codes on the headless phone. Each test
 * starts the MIDlet still, so its own Phone.frames calls are the only game steps, opens the menu
 * from a run, then checks where select leads and which game state survives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.Random;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuCanvasTest {

    @Test
    public void continueReturnsToTheSameRun() throws Exception {
        template midlet = Phone.startStill();
        RoadRidersCanvas canvas = Phone.play(midlet);
        Phone.frames(canvas, 30);
        canvas.kills = 4;
        int distance = canvas.distance;
        // -6 on the game canvas opens the submenu, as the next assert shows.
        Phone.press(canvas, -6);
        MenuCanvas menu = midlet.menuCanvas;
        assertEquals("submenu", menu.menuState);
        Phone.shows(midlet, menu);
        // Up from 0 wraps to the last of three items; Down from there wraps back to 0.
        menu.keyPressed(-1);
        assertEquals(2, menu.menuIndex);
        menu.keyPressed(-2);
        assertEquals(0, menu.menuIndex);

        menu.keyPressed(-5);
        Phone.shows(midlet, canvas);
        assertEquals(0, canvas.screenMode);
        assertEquals(4, canvas.kills);
        // at most the one frame that showing the canvas paints
        assertEquals(distance, canvas.distance, 20);
    }

    @Test
    public void musicOffKeepsTheLossTuneSilent() throws Exception {
        template midlet = Phone.startStill();
        RoadRidersCanvas canvas = Phone.play(midlet);
        Phone.press(canvas, -6);
        MenuCanvas menu = midlet.menuCanvas;
        // 56 is KEY_NUM8 and 53 KEY_NUM5: down to the music item and toggle it; 50 (KEY_NUM2) and
        // 53 then go up to Continue.
        menu.keyPressed(56);
        menu.keyPressed(53);
        assertFalse(canvas.musicOn);
        menu.keyPressed(50);
        menu.keyPressed(53);
        Phone.shows(midlet, canvas);

        // A fixed seed makes the biker shot, and so the lost life, repeatable.
        canvas.random = new Random(5);
        canvas.lives = 1;
        canvas.bikerCount = 1;
        // Bounded at 1400 frames, so a run without a shot fails the asserts instead of hanging.
        for (int frame = 0; frame < 1400 && canvas.countdown > 0; ++frame) {
            Phone.frames(canvas, 1);
        }
        assertEquals(0, canvas.lives);
        assertEquals(0, canvas.countdown);
        // The loss tune that the scorecard otherwise plays must not have started.
        assertNotEquals(Player.STARTED, midlet.player.getState());
    }

    @Test
    public void competeAgainYesStartsNewGameAtScoreZero() throws Exception {
        template midlet = Phone.startStill();
        ScoreStore.scores = new int[]{100, 80, 60, 40, 20};
        RoadRidersCanvas canvas = Phone.play(midlet);
        canvas.score = 20;
        // 20 only ties the lowest stored score, so the run ends at the compete question rather
        // than the score screen.
        Phone.endShortRun(canvas);
        MenuCanvas menu = midlet.menuCanvas;
        assertEquals("wannacompete", menu.menuState);
        Phone.shows(midlet, menu);

        // Index 0 is Yes.
        menu.keyPressed(-5);
        assertEquals(0, canvas.score);
        Phone.shows(midlet, canvas);
        assertEquals(1, canvas.screenMode);
        assertEquals(1, canvas.menuShowing);
    }
}
