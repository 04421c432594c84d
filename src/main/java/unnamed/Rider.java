/*
 * Moves, draws and animates one enemy biker: draw is both the per-frame update and the paint, so
 * each call advances its position, animation frame and shot timer. It reads the canvas's sprite
 * arrays and distance, and writes the canvas's bikerCount, lives and banner flags when a shot runs
 * the count out. Once hit is set from outside, draw hands each frame to drawAt, which plays eight
 * fall steps while counting fallCounter down, after which draw puts the rider back at the left
 * edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A biker on its own row. x and position are road coordinates like the canvas's distance, so the
 * rider is drawn at x + distance. It rides in from the left edge towards the truck, now and then
 * fires on the copter, and once hit falls over fallCounter's 8 steps and comes round again.
 */
public final class Rider {

    public RoadRidersCanvas canvas;
    public int x;               // road x where it is drawn; it stays put while the rider falls
    public int y;               // its row, the bottom of its sprite
    public int speed;           // px per frame it gains on the road
    /**
     * With the sprite drawn 13 px left of x, a start of -30 puts it at screen x -43, off the left
     * edge, at distance 0.
     */
    public int position = -30;  // how far along the road it has ridden
    public boolean hit = false;
    public int fallCounter = 8; // falling steps left once hit
    public int frame = 0;       // animation frame 1..4, since slot 0 of the frame arrays is empty
    public int tick = 0;        // frames of the current shot still to show

    public Rider(int y, int speed, RoadRidersCanvas canvas) {
        this.y = y;
        this.speed = speed;
        this.canvas = canvas;
        // x copies position only until the first draw, which copies it again on every frame the
        // rider is not hit.
        this.x = this.position;
    }

    public void draw(Graphics g, int distance) {
        RoadRidersCanvas c = this.canvas;
        if (this.hit) {
            // Drawn at the x it had when hit, since position does not advance in this branch.
            this.drawAt(g, distance, 0, this.x, this.y);
            // drawAt counts 8 down to 0 over eight calls, and the eighth call's frame both draws
            // the last step and resets, so a hit lasts eight draws.
            if (this.fallCounter == 0) {
                // fallen: it comes round again from the left
                this.hit = false;
                this.fallCounter = 8;
                // Road x for screen x -30, because the rider is drawn at x + distance.
                this.position = -distance - 30;
                this.x = this.position;
            }
            return;
        }
        // The road stops 40 short of levelLength and when no lives are left; after that the biker
        // holds still and never fires.
        boolean roadRuns = distance >= -(c.levelLength - 40) && c.lives > 0;
        if (roadRuns) {
            // Gains 20 + speed road units a frame; the tests aim at x + distance + speed for the
            // next frame, so on screen it moves speed px.
            this.position += 20 + this.speed;
        }
        // Screen x is position + distance; past width + 20 it has left the right edge.
        if (this.position + distance > c.width + 20) {
            // gone on the right: round again from the left
            this.position = -distance - 30;
        }
        this.x = this.position;
        // Cycles 1, 2, 3, 4, 1: frame 4 gives 4 % 4 + 1 = 1, never slot 0.
        this.frame = this.frame % 4 + 1;
        int left = this.x + distance - 13;

        // Fires now and then while on screen and in play. Each shot takes one from bikerCount,
        // and when that runs out the copter loses a life and one of the banners starts, in turn.
        if (this.tick == 0 && roadRuns && c.resultScreen == 0 && left > 0 && left < c.width - 20
                && Math.abs(c.random.nextInt() % 400) == 0) {
            // Fires only with no shot showing, the road running, no result screen, the sprite
            // inside the screen and a roll where abs(nextInt() % 400) is 0, about 1 frame in 400;
            // the shot then shows for 4 frames.
            this.tick = 4;
            --c.bikerCount;
            if (c.bikerCount == 0) {
                --c.lives;
                c.bikerCount = c.initialBikerCount;
                // From 3 lives the first loss leaves 2, even, and starts the lost banner; the next
                // leaves 1, odd, and starts the copter banner.
                if (c.lives % 2 == 0) {
                    c.lostMessageActive = 1;
                    c.lostAnimFrame = 0;
                } else {
                    c.copterMessageActive = 1;
                    c.copterAnimFrame = 0;
                }
            }
        }

        // Drawn back to front: shadow, dirt, bike, then the rider or shooting rider on top; the
        // dirt alternates slots 1 and 2.
        g.drawImage(c.bikeShadowFrames[this.frame], left, this.y - 7, 20);
        g.drawImage(c.dirtFrames[this.frame % 2 + 1], left - 10, this.y - 10, 20);
        g.drawImage(c.bikeImages[this.frame], left, this.y - 17, 20);
        if (this.tick > 0) {
            // Counted down as it is drawn, so a tick of 4 shows four frames of fire before the
            // next roll can come.
            --this.tick;
            g.drawImage(c.bikerShootFrames[this.frame], left + 4, this.y - 25, 20);
            g.drawImage(c.gunFire, left + 16, this.y - 26, 20);
        } else {
            g.drawImage(c.riderImages[this.frame], left + 4, this.y - 25, 20);
        }
    }

    /**
     * One step of the falling animation at road x, screen y (the bottom of the sprite) and an x
     * offset; nothing once fallCounter has run down.
     */
    public void drawAt(Graphics g, int distance, int offset, int x, int y) {
        if (this.fallCounter <= 0) {
            return;
        }
        RoadRidersCanvas c = this.canvas;
        // step runs 0 to 7 as fallCounter goes 8 to 1, and frame cycles slots 1 to 4.
        int step = 8 - this.fallCounter;
        int frame = step % 4 + 1;
        int left = x + distance + offset - 13;
        Image bike;
        Image rider;
        // Phases by step: 0-1 use set 2, 2-3 set 3, 4-5 set 4, 6 bike set 5 with a single rider
        // image, and 7 single images for both.
        if (step < 2) {
            bike = c.fallingBike2Frames[frame];
            rider = c.fallingRider2Frames[frame];
        } else if (step < 4) {
            bike = c.fallingBike3Frames[frame];
            rider = c.fallingRider3Frames[frame];
        } else if (step < 6) {
            bike = c.fallingBike4Frames[frame];
            rider = c.fallingRider4Frames[frame];
        } else if (step == 6) {
            bike = c.fallingBike5Frames[frame];
            rider = c.fallingRider30;
        } else {
            bike = c.fallingBike50;
            rider = c.fallingRider40;
        }
        // Tar and shadow go under the bike; the rider slides 1 px right and down per step, so at
        // step 7 it sits 7 px off its start.
        g.drawImage(c.tarImage, left, y - 6, 20);
        g.drawImage(c.fallingRiderShadowFrames[step % 2 + 1], left, y - 7, 20);
        g.drawImage(bike, left, y - 19, 20);
        g.drawImage(rider, left + 4 + step, y - 25 + step, 20);
        // Sparks only on the first two steps, from slots 1 and 2.
        if (step < 2) {
            g.drawImage(c.sparkFrames[step + 1], left + 6, y - 12, 20);
        }
        // Decremented after drawing, so eight calls draw steps 0 to 7 and any later call returns
        // at once.
        --this.fallCounter;
    }
}
