/*
 * Moves and draws the civilian car and the escort rider on each call: draw is the update as well
 * as the paint. While the road runs both gain 12 road units a frame with a small random sway, and
 * when either leaves past the left edge it is placed again ahead beyond the right edge in a random
 * lane with its hit flag cleared. Hit flags are set outside this class; here they stop movement,
 * and the rider's also hides its sprite.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The escort rider beside the armoured truck and a civilian car, each in one of three lanes. Both
 * move along the road slower than the copter, so they come in on the right and leave on the left,
 * then come round ahead again. x values are road coordinates like the canvas's distance.
 */
public final class Truck {

    public int carX = 200;
    public int riderX = 275;
    public int carOffset = 15;      // sway, added to carX
    public int riderOffset = 15;    // sway, added to riderX
    public boolean riderHit = false;
    public boolean carHit = false;
    public int riderLane = 0;
    public int carLane = 1;
    // bottoms of the lanes, on the three road bands the canvas draws
    public int[] riderLaneY = {90, 147, 190};
    public int[] carLaneY = {92, 149, 192};

    /**
     * A hit car stops and falls behind; a hit escort rider is left to the canvas's leadRider.
     */
    public void draw(Graphics g, int distance, RoadRidersCanvas canvas) {
        Random random = canvas.random;
        // Same running test as the bikers: stopped near the road's end or with no lives left.
        if (distance >= -(canvas.levelLength - 40) && canvas.lives > 0) {
            if (!this.carHit) {
                // Gains fewer units than the copter, so the pair drifts left on screen; the tests
                // count that drift as 8 px a frame.
                this.carX += 12;
                this.carOffset = sway(this.carOffset, random);
            }
            if (!this.riderHit) {
                this.riderX += 12;
                this.riderOffset = sway(this.riderOffset, random);
            }
        }
        // off the left edge: round again ahead, maybe in another lane
        if (this.carX + distance + this.carOffset < -30) {
            // abs(nextInt() % 200) is 0 to 199, so the car comes back 60 to 259 px beyond the
            // right edge.
            this.carX = -distance + canvas.width + 60 + Math.abs(random.nextInt() % 200);
            // Lane 0 to 2 indexes the Y tables.
            this.carLane = Math.abs(random.nextInt() % 3);
            this.carHit = false;
        }
        if (this.riderX + distance + this.riderOffset < -20) {
            this.riderX = -distance + canvas.width + 40 + Math.abs(random.nextInt() % 200);
            this.riderLane = Math.abs(random.nextInt() % 3);
            this.riderHit = false;
            // Readies canvas.leadRider's fall count for the next time the escort is hit.
            canvas.leadRider.fallCounter = 8;
        }

        // the car, a flat 50x20 body where the canvas hit-tests it
        g.setColor(40, 90, 200);
        // The body spans 22 px left to 28 px right of its x, with its bottom 10 px above the lane
        // bottom.
        g.fillRect(this.carX + distance + this.carOffset - 22, this.carLaneY[this.carLane] - 30, 50, 20);
        if (!this.riderHit) {
            // Uses the canvas's frame counter, so the escort animates through slots 1 to 4 in step
            // with it.
            int frame = canvas.frameCounter % 4 + 1;
            int left = this.riderX + distance + this.riderOffset - 12;
            int bottom = this.riderLaneY[this.riderLane];
            g.drawImage(canvas.bikeShadowFrames[frame], left, bottom - 6, 20);
            g.drawImage(canvas.bikeImages[frame], left, bottom - 16, 20);
            g.drawImage(canvas.riderImages[frame], left + 4, bottom - 24, 20);
        }
    }

    // a step of -1, 0 or 1, kept within 10..20
    private static int sway(int offset, Random random) {
        // Java's % keeps the dividend's sign, which is where the negative steps come from; the
        // clamp holds the sway at a bound rather than turning it back.
        offset += random.nextInt() % 2;
        return offset < 10 ? 10 : offset > 20 ? 20 : offset;
    }
}
