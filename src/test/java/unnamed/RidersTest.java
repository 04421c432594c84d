/*
 * Checks the run's rules end to end on the headless phone: shot bikers score kills, shots on the
 * car or escort cost points, biker fire costs lives with alternating banners, and the end of a run
 * leads through scorecard, loss or victory screens and level unlock. Frames are stepped by hand,
 * and fixed Random seeds make the bikers' chance shots repeatable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.media.Player;

import org.junit.Test;

public class RidersTest {

    // fire for one frame with the crosshair at x, y
    private static void fireAt(RoadRidersCanvas canvas, int x, int y) {
        // Sets the crosshair directly and holds 53 (KEY_NUM5) across exactly one frame, so one
        // shot lands there.
        canvas.crosshairX = x;
        canvas.crosshairY = y;
        canvas.keyPressed(53);
        Phone.frames(canvas, 1);
        canvas.keyReleased(53);
    }

    // frames until the riders' fire has cost a life
    private static void framesUntilLifeLost(RoadRidersCanvas canvas) {
        int lives = canvas.lives;
        // Bounded, so a run where no shot comes fails on the assert instead of hanging.
        for (int frame = 0; frame < 1400 && canvas.lives == lives; ++frame) {
            Phone.frames(canvas, 1);
        }
        assertEquals(lives - 1, canvas.lives);
    }

    @Test
    public void riderShotCountsKillAndFallsThenComesRound() throws Exception {
        RoadRidersCanvas canvas = Phone.play(Phone.startStill());
        Phone.frames(canvas, 10);
        Rider rider = canvas.riders[0];
        // where the rider is on the next frame: it gains its speed on the road each frame
        fireAt(canvas, rider.x + canvas.distance + rider.speed - 10, rider.y - 22);
        assertTrue(rider.hit);
        assertEquals(1, canvas.kills);
        // One kill is worth 20 from a score of 0.
        assertEquals(20, canvas.score);

        // Eight draws of the fall in all: still hit after seven, back on the road after the
        // eighth.
        Phone.frames(canvas, 7);
        assertTrue(rider.hit);
        Phone.frames(canvas, 1);
        assertFalse(rider.hit);
        // At screen x -30, where a rider starts over.
        assertEquals(-30, rider.x + canvas.distance);
    }

    @Test
    public void shotsOnCarAndEscortRiderCostPoints() throws Exception {
        RoadRidersCanvas canvas = Phone.play(Phone.startStill());
        Phone.frames(canvas, 20);
        Truck truck = canvas.truckVehicle;
        // Starts at 60 so both 20-point penalties stay above zero.
        canvas.score = 60;
        // both lose 8 px a frame on the copter
        fireAt(canvas, truck.carX + canvas.distance + truck.carOffset - 10, truck.carLaneY[truck.carLane] - 25);
        assertTrue(truck.carHit);
        assertEquals(1, canvas.civilianHits);
        // A car hit counts as a civilian hit and takes 20.
        assertEquals(40, canvas.score);
        fireAt(canvas, truck.riderX + canvas.distance + truck.riderOffset - 15, truck.riderLaneY[truck.riderLane] - 20);
        assertTrue(truck.riderHit);
        // An escort hit counts as damage and also takes 20.
        assertEquals(1, canvas.damageCount);
        assertEquals(20, canvas.score);

        // the hit car stops, falls behind the copter and comes round ahead again
        int carX = truck.carX;
        Phone.frames(canvas, 1);
        // A hit car no longer gains its 12 a frame.
        assertEquals(carX, truck.carX);
        // Bounded wait for it to leave past the left edge and be placed again.
        for (int frame = 0; frame < 20 && truck.carHit; ++frame) {
            Phone.frames(canvas, 1);
        }
        assertFalse(truck.carHit);
        // Placed again beyond the right edge.
        assertTrue(truck.carX + canvas.distance > canvas.width);
    }

    @Test
    public void bikerFireCostsLivesWithBannersInTurn() throws Exception {
        RoadRidersCanvas canvas = Phone.play(Phone.startStill());
        // Seed 5 makes the first shot, and so the lost life, repeatable.
        canvas.random = new Random(5);
        // With one shot left, the next biker shot costs a life.
        canvas.bikerCount = 1;
        framesUntilLifeLost(canvas);
        assertEquals(canvas.initialBikerCount, canvas.bikerCount);
        // From 3 lives the first loss leaves 2, an even count, so the lost banner starts.
        assertEquals(1, canvas.lostMessageActive);
        assertEquals(0, canvas.copterMessageActive);

        canvas.bikerCount = 1;
        framesUntilLifeLost(canvas);
        // One life left, odd, so the copter banner.
        assertEquals(1, canvas.copterMessageActive);
    }

    @Test
    public void lastLifeLostEndsInEscapeLossTextAndScorecard() throws Exception {
        template midlet = Phone.startStill();
        RoadRidersCanvas canvas = Phone.play(midlet);
        canvas.random = new Random(5);
        canvas.lives = 1;
        canvas.bikerCount = 1;
        framesUntilLifeLost(canvas);
        // Time for the loss sequence to finish, with countdown at 0 and truckX settled.
        Phone.frames(canvas, 50);
        assertEquals(0, canvas.countdown);
        assertEquals(116, canvas.truckX);
        // Music is on here, so the loss plays the tune; the next press stops it, which puts the
        // player back in PREFETCHED.
        assertEquals(Player.STARTED, midlet.player.getState());

        Phone.press(canvas, 53);
        Phone.frames(canvas, 1);
        assertEquals(1, canvas.lossTextShown);
        assertEquals(Player.PREFETCHED, midlet.player.getState());
        Phone.press(canvas, 53);
        Phone.frames(canvas, 1);
        assertEquals(1, canvas.levelDone);
        Phone.press(canvas, 53);
        assertEquals(1, canvas.screenMode);
        assertEquals(1, canvas.menuShowing);
        // Lives are back at 3 for the next game.
        assertEquals(3, canvas.lives);
    }

    @Test
    public void endShortOfTargetShowsScorecardThenLossScreenThenMenu() throws Exception {
        RoadRidersCanvas canvas = Phone.play(Phone.startStill());
        // Seed 1 with the usual bikerCount; with fewer than 20 kills the end sign leads to action
        // 5, the loss path.
        canvas.random = new Random(1);
        Phone.playToEnd(canvas);
        assertEquals(1, canvas.signVisible);
        Phone.press(canvas, 53);
        assertEquals(5, canvas.action);
        Phone.press(canvas, 53);
        assertEquals(1, canvas.resultScreen);
        Phone.frames(canvas, 1);
        assertEquals(1, canvas.levelDone);
        Phone.press(canvas, 53);
        assertEquals(1, canvas.screenMode);
        assertEquals(1, canvas.menuShowing);

        // played again, the stage's trees cover the screen and new signs roll in
        Phone.press(canvas, -5);
        Phone.press(canvas, -5);
        Phone.frames(canvas, 1);
        // scrollOffset turns road x into screen x for scenery; at least one tree starts at or left
        // of the screen's left edge.
        assertTrue(Math.min(canvas.treeX1, canvas.treeX2) + canvas.scrollOffset <= 0);
        // Bounded wait for a sign to scroll in from the right.
        for (int frame = 0; frame < 100 && canvas.signX + canvas.scrollOffset >= canvas.width; ++frame) {
            Phone.frames(canvas, 1);
        }
        assertTrue(canvas.signX + canvas.scrollOffset < canvas.width);
    }

    @Test
    public void twentyKillsClearStageIntoNextBriefing() throws Exception {
        RoadRidersCanvas canvas = Phone.play(Phone.startStill());
        // Reset because ScoreStore is static and keeps whatever other tests left in it.
        ScoreStore.unlockedLevels = 1;
        // 20 kills meets the target, so the end sign leads to action 8, the clear path.
        canvas.kills = 20;
        Phone.playToEnd(canvas);
        Phone.press(canvas, 53);
        assertEquals(8, canvas.action);
        Phone.press(canvas, 53);
        assertEquals(2, canvas.levelType);
        assertEquals(1, canvas.screenMode);
        assertEquals(0, canvas.menuShowing);
        assertEquals("level2", canvas.currentLevel);
        // Clearing level 1 unlocks level 2.
        assertEquals(2, ScoreStore.unlockedLevels);
        // saved: loading the store gives it back
        ScoreStore.unlockedLevels = 1;
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        assertEquals(2, ScoreStore.unlockedLevels);
        Phone.frames(canvas, 1);
        // One frame into the briefing, textScroll has moved to -2.
        assertEquals(-2, canvas.textScroll);
    }

    @Test
    public void clearingStageThreeShowsVictoryThenMenu() throws Exception {
        template midlet = Phone.startStill();
        // Three unlocked levels let the menu reach level 3.
        ScoreStore.unlockedLevels = 3;
        RoadRidersCanvas canvas = Phone.newGame(midlet);
        // One press of 50 (KEY_NUM2) in the level menu picks level 3, as the assert confirms, and
        // select twice plays it.
        Phone.press(canvas, 50);
        Phone.press(canvas, 53);
        Phone.press(canvas, 53);
        assertEquals(3, canvas.levelType);
        canvas.kills = 20;
        Phone.playToEnd(canvas);
        Phone.press(canvas, 53);
        Phone.press(canvas, 53);
        // 2 is the victory screen after the last stage, against 1 for the loss screen.
        assertEquals(2, canvas.resultScreen);
        Phone.frames(canvas, 1);
        assertEquals(1, canvas.levelDone);
        Phone.press(canvas, 53);
        assertEquals(1, canvas.screenMode);
        assertEquals(1, canvas.menuShowing);
    }
}
