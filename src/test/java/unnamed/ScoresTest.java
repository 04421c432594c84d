/*
 * Checks the high-score path: a score above a stored entry leads to the entry form and is saved in
 * rank, while a tie with the lowest goes to the compete question instead.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoresTest {

    @Test
    public void newHighScoreLandsInRankAndIsReadBack() throws Exception {
        template midlet = Phone.startStill();
        // Static table set anew so values from other tests do not leak in.
        ScoreStore.names = new String[]{"A", "B", "C", "D", "E"};
        ScoreStore.scores = new int[]{100, 80, 60, 40, 20};
        RoadRidersCanvas canvas = Phone.play(midlet);
        canvas.score = 70;
        Phone.endShortRun(canvas);
        ScoreScreen screen = midlet.scoreScreen;
        Phone.shows(midlet, screen);

        screen.nameField.setString("ACE");
        // Called directly, as pressing OK would.
        screen.commandAction(screen.okCommand, screen);
        assertEquals(0, canvas.score);
        // Fresh arrays, so the asserts see only what loadScores read from the store.
        ScoreStore.names = new String[5];
        ScoreStore.scores = new int[5];
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        // 70 lands at rank 2 between 80 and 60, and E with 20 falls off.
        assertArrayEquals(new String[]{"A", "B", "ACE", "C", "D"}, ScoreStore.names);
        assertArrayEquals(new int[]{100, 80, 70, 60, 40}, ScoreStore.scores);
    }

    @Test
    public void scoreMustBeatAStoredOneForTheScoreScreen() throws Exception {
        template midlet = Phone.startStill();
        ScoreStore.scores = new int[]{100, 80, 60, 40, 20};
        RoadRidersCanvas canvas = Phone.newGame(midlet);
        canvas.score = 20;
        // endLevel picks between the two screens from the score alone; 20 ties the last entry,
        // which is not enough.
        canvas.endLevel();
        assertEquals("wannacompete", midlet.menuCanvas.menuState);
        // The form is never built on a tie.
        assertEquals(null, midlet.scoreScreen);
        canvas.score = 21;
        // 21 beats 20, so the form is built and shown.
        canvas.endLevel();
        Phone.shows(midlet, midlet.scoreScreen);
    }
}
