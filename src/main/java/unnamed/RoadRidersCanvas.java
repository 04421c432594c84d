/*
 * Runs a helicopter-gunner shooting stage on a Nokia full-screen canvas: a level menu and a
 * scrolling briefing, then a side-scrolling road where the player moves a crosshair and fires at
 * bikers while sparing the truck's rider and a car. Each call to paint is one game tick: it
 * advances scrolling, counters and banners, runs hit tests through checkOverlap, and draws the
 * frame, so the game moves only as often as the canvas is repainted. keyPressed and keyReleased
 * only set the shared action, inputLock and mode fields that the next paint reads. Result screens
 * set levelDone, and the next fire press then calls resetLevel and endLevel, which compares the
 * score with ScoreStore and switches screens through ScreenManager.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.ScreenManager;

public final class RoadRidersCanvas extends FullCanvas {

    /**
     * Supplies the menu canvas images (background, buttons, prompt, level pictures), the music
     * player and the score screen slot that this canvas draws from and switches to.
     */
    public template midlet;
    public int width;           // screen width
    public int height;          // screen height
    /**
     * Toggled only by key code -7 while in play mode; while true, paint skips the whole game tick
     * and draws the PAUSED box instead, so nothing scrolls or counts.
     */
    public boolean paused = false;
    /**
     * Gates startMusic on the end screens; paired with musicStarted so the player is started once
     * per ending.
     */
    public boolean musicOn = true;
    /**
     * Gains 20 per biker kill and loses 20 for each hit on the truck's rider or the car, but only
     * while it is above 0; endLevel compares it with the five stored high scores.
     */
    public int score = 0;
    public int status = 0;
    /**
     * Set to 1 by endLevel when the score is handed to the score store.
     */
    public int scoreSaved = 0;
    /**
     * 0 or 1 guard so startMusic runs once per end screen instead of every frame; keyPressed
     * clears it after endLevel.
     */
    public int musicStarted;

    // background sprite positions
    public int cityBackX1;
    /**
     * Each scenery layer is drawn as two copies of a 264-px-wide image whose x origins leapfrog
     * each other in paint, so the pair always covers the screen; these are world positions, and
     * scrollOffset is added when drawing.
     */
    public int cityBackX2;
    public int cityY;
    public int treeX1;
    public int treeX2;
    public int treeY;
    public int signX;
    public int signY;
    /**
     * 0 lets paint spawn a new sign; 1 blocks spawning until the sign has scrolled more than 100
     * px off the left edge.
     */
    public int signVisible;     // flag whether sign currently active on screen
    public int tokyoX1;
    public int tokyoX2;
    public int tokyoY;
    public int flyoverX;
    public int flyoverY;
    /**
     * 1 while a flyover is on screen in the Tokyo level; it also masks shots that land on the
     * flyover area.
     */
    public int flyoverActive;   // flag flyover active
    public int hamburgX1;
    public int hamburgX2;
    public int hamburgY;
    /**
     * Road and road-stripe tiles are 176 px wide and, unlike the scenery, are offset by distance,
     * so they move 20 px per frame against the scenery's 8.
     */
    public int roadStripX1;
    public int roadStripX2;
    public int roadStripY;
    public int roadX1;
    public int roadX2;
    public int roadY;

    // scrolling / movement value used across draw logic
    public int scrollOffset;
    /**
     * World offset of the road, lowered by 20 each running frame. The stage is running while
     * distance >= -(levelLength - 40); for levelLength 30000 the last running frame takes it from
     * -29960 to -29980, about 1499 frames in all.
     */
    public int distance;
    public int levelType;       // 1 = Vegas, 2 = Tokyo, 3 = Hamburg
    /**
     * Also fixes the truck's start x, the bikers alert point and which spanStep the constructor
     * picks.
     */
    public int levelLength;     // how far the truck travels before the stage ends
    /**
     * The progress bar spans 42 px, from barBaseX to barBaseX + 42 (108 to 150).
     */
    public int barBaseX;        // x of the progress bar
    public int progressX;       // current x of the progress marker
    /**
     * Distance units per progress-marker pixel. 700 * 42 = 29400, so on a 30000-unit level the
     * marker makes 42 one-pixel steps and ends at 150.
     */
    public int spanStep;
    /**
     * Starts equal to barBaseX; on the first frame after the lives run out paint turns it into the
     * number of bar pixels the marker still has to travel.
     */
    public int barLength;
    /**
     * How many countdown frames pass per extra marker pixel during the run-out after the last
     * life; see paint.
     */
    public int countdownStep;
    /**
     * Menu cursor, wrapped by keyPressed within 0..ScoreStore.unlockedLevels - 1, and mapped to
     * levelType as levelIndex + 1 when play starts.
     */
    public int levelIndex = 0;  // current index in level selection menu
    /**
     * World x of the truck, drawn at truckX + distance; starting at levelLength + 70 it comes on
     * screen only near the end, at screen x 70 when distance equals -levelLength.
     */
    public int truckX;
    public int truckY;

    public String[] levelNames = {"Level 1", "Level 2", "Level 3"};
    /**
     * While 1, paint draws the menu or briefing through paintIntro; while 0 it runs the game tick.
     */
    public int screenMode = 1;  // 1 is intro/menu mode, 0 is play mode
    public int resultScreen;    // 1: level lost, 2: game finished
    /**
     * While -1, movement keys return early and keyReleased leaves action alone, which keeps a
     * scorecard on screen.
     */
    public int inputLock;       // -1 blocks movement keys
    /**
     * 1 shows the level list; the first fire press sets it to 0 so paintIntro shows the briefing
     * of the chosen level.
     */
    public int menuShowing = 1;
    /**
     * Briefing scroll offset, lowered by 2 per intro frame; paintIntro starts play when it reaches
     * exactly -400 or -230, so it must start at an even value above that target, as resetLevel and
     * keyPressed set it to 0.
     */
    public int textScroll = 0;
    /**
     * One of "level1", "level2" or "level3"; paintIntro picks the briefing from it and sets
     * levelType to match.
     */
    public String currentLevel;
    /**
     * Slide-down banner state shared by the three banners: Active turns it on, Phase 1 grows and
     * holds, Phase 2 shrinks, and Height is both the box height and the text baseline.
     */
    public int lostMessageActive = 0;
    public int lostMessagePhase = 1;
    public int lostMessageHeight = 0;
    public int copterMessageActive = 0;
    public int copterMessagePhase = 1;
    public int copterMessageHeight = 0;
    public int lostMessageHold;
    public int copterMessageHold;
    public int bikersHold;
    /**
     * Frames of extra scrolling after the last life is lost; it starts at 50, is counted down in
     * paint and restored by resetLevel.
     */
    public int countdown = 50;
    /**
     * Flipped by fire once the run-out countdown is 0: 1 shows the loss text, and the next press
     * moves on to the scorecard.
     */
    public int lossTextShown;
    public int bikersAlert = 0;
    public int bikersPhase = 1;
    public int bikersHeight = 0;
    /**
     * Blink counter for the prompt image: it counts 1 to 11, the prompt is hidden when it is a
     * multiple of 5, and it wraps to 0 after 11, so the prompt is hidden on 2 of every 11 frames.
     */
    public int animTick;

    /**
     * Briefing lines drawn 13 px apart from y 125; with 21 lines the last starts 260 px below the
     * first, which is why the level 1 briefing scrolls to -400 rather than -230.
     */
    public String[] level1Text = {"With their origins", "in the rough eastside", "neighbourhood, the", "Road Riderz gang are",
            "now a global crime", "organization carrying", "out major heists across", "the world. Word has",
            "reached that they plan", "to waylay an armoured", "truck carrying 1 million", "dollars in cash and",
            "bonds. As the leader", "of a crack helicopter", "assault unit, you are", "entrusted to stop them",
            "at all costs. Time is", "short and the gang is", "ruthless, you need to", "come down hard",
            "and shoot to kill"};
    public String[] level2Text = {"The Road Riderz have", "been thwarted, but", "there is a new threat,",
            "the Enterprise Bank is", "transferring a million", "dollars to its central", "vault and the Road",
            "Rulerz are regrouping", "to strike again."};
    public String[] level3Text = {"You have stopped", "the Road Riderz in ", "their tracks this time,",
            "but all is not over, ", "the Miramar Casino", "is transferring its ", "weekly takings in a ",
            "Securicor armoured truck ", "with minimal security."};

    /**
     * Math.abs(nextInt() % 2) is 0 or 1, so this count is 6 or 7 for level 1, 5 or 6 for level 2
     * and 4 or 5 for level 3.
     */
    public int bikerCount;
    public int lostAnimFrame;
    public int copterAnimFrame;
    public int truckAnimFrame;
    /**
     * Biker kills this stage; it is compared with killTarget to end the stage as cleared, to hide
     * the truck and to suppress the bikers banner.
     */
    public int kills;
    public int killTarget;      // how many bikers must be killed to complete the level
    /**
     * Set to 1 when a cleared stage is confirmed, so keyReleased keeps action at 8 and the
     * scorecard stays up.
     */
    public int menuLocked;
    public int initialBikerCount;
    public int smokeX;
    public int smokeY;
    /**
     * Hits on the truck's rider; shown as part of the casualty column and subtracted in
     * totalScore.
     */
    public int damageCount;
    public int civilianHits;
    /**
     * kills - ((3 - lives) + damageCount + civilianHits), clamped at 0; for example 20 kills, 2
     * lives, 1 rider hit and 2 car hits give 20 - (1 + 3) = 16.
     */
    public int totalScore;
    /**
     * Moved 10 px per frame while a direction is held; x runs 0..163 and y 0..180 from the start
     * at (100, 100).
     */
    public int crosshairX;
    public int crosshairY;
    public int action;          // 0 = none, 1 = up, 2 = down, 3 = left, 4 = right, 5 = fire, 8 = level cleared
    /**
     * Red bar drawn each normal play frame at (49, 201), 54 x 5 px.
     */
    public int flashX;
    public int flashY;
    public int flashWidth;
    public int flashHeight;
    /**
     * Starts at 3; drives the x3/x2/x1 HUD and the lost-lives figure 3 - lives on the scorecard,
     * and 0 starts the run-out and loss screens.
     */
    public int lives;

    // sprites
    public Image[] bikeImages = new Image[5];
    /**
     * Index 0 of every frame array stays null, because the loaders start at 1 and paint picks
     * frames 1 upward, for example frameCounter % 2 + 1.
     */
    public Image[] riderImages = new Image[5];
    public Image[] dirtFrames = new Image[3];
    public Image[] sparkFrames = new Image[3];
    public Image[] smokeFrames = new Image[4];
    public Image[] plateShootFrames = new Image[4];
    public Image[] fallingBike2Frames = new Image[5];
    public Image[] fallingBike3Frames = new Image[5];
    public Image[] fallingBike4Frames = new Image[5];
    public Image[] fallingBike5Frames = new Image[5];
    public Image[] fallingRider2Frames = new Image[5];
    public Image[] fallingRider3Frames = new Image[5];
    public Image[] fallingRider4Frames = new Image[5];
    public Image[] bikerShootFrames = new Image[5];
    public Image fallingBike30;
    public Image fallingBike50;
    public Image fallingRider30;
    public Image fallingRider40;
    public Image[] bikeShadowFrames = new Image[5];
    public Image[] fallingRiderShadowFrames = new Image[3];
    public Image gunImage1;
    public Image gunImage2;
    public Image roadStrip;
    public Image road;
    public Image tarImage;
    public Image truck;
    public Image unit;
    public Image lifeIcon;
    public Image aimImage;
    public Image shotSpark;
    public Image gunFire;
    public Image chopperFire;
    public Image vegasCity;
    public Image vegasTree;
    public Image[] bigSignFrames = new Image[3];
    public Image[] signFrames = new Image[3];
    public Image[] signNewFrames = new Image[3];
    public Image tokyo;
    public Image flyover;
    public Image flyoverShadow;
    public Image hamburg;

    /**
     * 0 for no sign; 1, 2 and 3 choose the big sign, sign and new sign frames when paint draws the
     * Vegas scenery.
     */
    public int signType;        // selects which sign image to draw
    /**
     * Advanced once per scrolling frame; its parity alternates sign frames, muzzle flashes and the
     * shot spark.
     */
    public int frameCounter;
    /**
     * Set to 1 by the result and scorecard screens; the next fire press resets lives, returns to
     * the menu when needed and calls endLevel.
     */
    public int levelDone;
    /**
     * Each rider is drawn every frame with the current distance and hit-tested against the
     * crosshair when firing.
     */
    public Rider[] riders = new Rider[4];
    /**
     * Drawn at the truck rider's position once that rider has been hit.
     */
    public Rider leadRider;
    public Truck truckVehicle;
    public Random random;

    /**
     * Sets up the first stage: level 1 scenery, a 30000-unit length and a 20-kill target, then
     * loads every sprite.
     */
    public RoadRidersCanvas(template midlet) {
        this.midlet = midlet;
        this.width = this.getWidth();
        this.height = this.getHeight();
        this.random = new Random();

        // create riders
        for (int riderIndex = 0; riderIndex < 4; ++riderIndex) {
            // Riders are built with first arguments 60, 100, 140 and 180 and second arguments 8 to
            // 11, and each gets this canvas.
            this.riders[riderIndex] = new Rider(60 + riderIndex * 40, 8 + riderIndex, this);
        }

        this.truckVehicle = new Truck();
        // Built after the truck because it takes the truck's riderLane.
        this.leadRider = new Rider(this.truckVehicle.riderLane, 0, this);

        this.levelType = 1;
        this.levelLength = 30000;
        this.killTarget = 20;
        this.barBaseX = 108;
        this.progressX = this.barBaseX;
        this.barLength = this.barBaseX;
        // Only the 30000 branch can match here because levelLength was just set; any other length
        // would leave spanStep at 0, and paint's -distance % spanStep then throws an
        // ArithmeticException that its catch logs.
        if (this.levelLength == 10000) {
            this.spanStep = 240;
        } else if (this.levelLength == 30000) {
            this.spanStep = 700;
        } else if (this.levelLength == 40000) {
            this.spanStep = 940;
        } else if (this.levelLength == 50000) {
            this.spanStep = 1180;
        }
        // Second copies start one tile width right of the first: 264 for scenery and 176 for the
        // road.
        this.cityBackX1 = 0;
        this.cityBackX2 = 264;
        this.cityY = 0;

        this.treeX1 = 0;
        this.treeX2 = 264;
        this.treeY = 0;

        this.tokyoX1 = 0;
        this.tokyoX2 = 264;
        this.tokyoY = 0;

        this.hamburgX1 = 0;
        this.hamburgX2 = 264;
        this.hamburgY = 0;

        this.roadStripX1 = 0;
        this.roadStripX2 = 176;
        this.roadStripY = 93;

        this.roadX1 = 0;
        this.roadX2 = 176;
        this.roadY = 48;

        this.scrollOffset = 0;
        this.distance = 0;
        this.smokeX = 0;
        this.smokeY = 195;
        // Same start rule as resetLevel: the truck waits 70 units beyond the level length.
        this.truckX = this.levelLength + 70;
        this.truckY = 60;
        this.crosshairX = 100;
        this.crosshairY = 100;
        this.action = 0;

        this.flashX = 49;
        this.flashY = 201;
        this.flashWidth = 54;
        this.flashHeight = 5;
        this.lives = 3;

        // nextInt() % 2 is -1, 0 or 1, so the absolute value adds 0 or 1 to 6.
        this.bikerCount = Math.abs(this.random.nextInt() % 2) + 6;
        this.initialBikerCount = this.bikerCount;
        // All loading shares one try, so the first missing resource stops the rest and leaves the
        // later image fields null; the catch only prints the exception.
        try {
            this.road = Image.createImage("/png/road.png");
            this.roadStrip = Image.createImage("/png/roadstrip.png");
            this.unit = Image.createImage("/png/unit.png");
            this.aimImage = Image.createImage("/png/aim.png");
            this.shotSpark = Image.createImage("/png/shot_spark.png");
            this.gunFire = Image.createImage("/png/gun_fire.png");
            this.gunImage1 = Image.createImage("/png/gun1.png");
            this.gunImage2 = Image.createImage("/png/gun2.png");
            this.chopperFire = Image.createImage("/png/chopper_fire.png");
            this.lifeIcon = Image.createImage("/png/life.png");

            this.truck = Image.createImage("/png/truck.png");
            this.vegasCity = Image.createImage("/png/vegascity.png");
            this.vegasTree = Image.createImage("/png/vegastree.png");
            this.tokyo = Image.createImage("/png/tokyo.png");
            this.flyover = Image.createImage("/png/flyover.png");
            this.flyoverShadow = Image.createImage("/png/flyovershado.png");
            this.hamburg = Image.createImage("/png/hamburg.png");
            this.tarImage = Image.createImage("/tarr.png");

            // sign images (Vegas specific)
            for (int frame = 1; frame < 3; ++frame) {
                // Frames 1 and 2 only, matching frameCounter % 2 + 1 in paint.
                this.bigSignFrames[frame] = Image.createImage("/png/bigsign" + frame + ".png");
                this.signFrames[frame] = Image.createImage("/png/sign" + frame + ".png");
                this.signNewFrames[frame] = Image.createImage("/png/signnew" + frame + ".png");
            }

            // smoke / plateshoot series
            for (int frame = 1; frame < 4; ++frame) {
                // Frames 1 to 3, the indices the explosion sequences in paint use.
                this.smokeFrames[frame] = Image.createImage("/png/smok" + frame + ".png");
                this.plateShootFrames[frame] = Image.createImage("/png/plateshoot" + frame + ".png");
            }

            // bikes/riders arrays (frames 1..4)
            for (int frame = 1; frame < 5; ++frame) {
                // Frames 1 to 4 of each biker series.
                this.bikeImages[frame] = Image.createImage("/png/bikes1" + frame + ".png");
                this.riderImages[frame] = Image.createImage("/png/rider" + frame + ".png");
                this.fallingBike2Frames[frame] = Image.createImage("/png/falling_bik2" + frame + ".png");
                this.fallingBike3Frames[frame] = Image.createImage("/png/falling_bik3" + frame + ".png");
                this.fallingBike4Frames[frame] = Image.createImage("/png/falling_bik4" + frame + ".png");
                this.fallingBike5Frames[frame] = Image.createImage("/png/falling_bik5" + frame + ".png");
                this.bikerShootFrames[frame] = Image.createImage("/png/bikershoot" + frame + ".png");
                this.bikeShadowFrames[frame] = Image.createImage("/png/bikshado" + frame + ".png");
            }

            // bike exploding/falling
            this.fallingBike30 = Image.createImage("/png/falling_bik30.png");
            this.fallingBike50 = Image.createImage("/png/falling_bik50.png");

            // riders falling series
            for (int frame = 1; frame < 5; ++frame) {
                this.fallingRider2Frames[frame] = Image.createImage("/png/falling_rider2" + frame + ".png");
                this.fallingRider3Frames[frame] = Image.createImage("/png/falling_rider3" + frame + ".png");
                this.fallingRider4Frames[frame] = Image.createImage("/png/falling_rider4" + frame + ".png");
            }

            this.fallingRider30 = Image.createImage("/png/falling_rider30.png");
            this.fallingRider40 = Image.createImage("/png/falling_rider40.png");

            // shadows & debris
            for (int frame = 1; frame < 3; ++frame) {
                // Frames 1 and 2 of the shadow, dirt and spark series.
                this.fallingRiderShadowFrames[frame] = Image.createImage("/png/falling_ridershado" + frame + ".png");
                this.dirtFrames[frame] = Image.createImage("/png/dirt" + frame + ".png");
                this.sparkFrames[frame] = Image.createImage("/png/spark" + frame + ".png");
            }

            System.out.println("Image Found");
        } catch (Exception ex) {
            System.out.println("Exception Catch" + ex);
        }
    }

    // true if a corner or the centre of the second box lies inside the first rectangle
    public final boolean checkOverlap(Graphics graphics, int rectX, int rectY, int rectWidth, int rectHeight, int boxX, int boxY, int boxWidth, int boxHeight) {
        // Tests five points of the box: its four corners and its centre, each strictly inside the
        // rectangle. For rect (10, 10, 20, 18) and box (28, 5, 10, 10) the bottom-left corner (28,
        // 15) lies inside, so the result is true. A point exactly on an edge does not count, and a
        // box that crosses the rectangle with no corner and no centre inside reports no overlap.
        boolean overlaps = false;
        if (boxX > rectX && boxX < rectX + rectWidth && boxY > rectY && boxY
                < rectY + rectHeight) {
            overlaps = true;
        } else if (boxX + boxWidth > rectX && boxX + boxWidth < rectX + rectWidth
                && boxY > rectY && boxY < rectY + rectHeight) {
            overlaps = true;
        } else if (boxX + boxWidth > rectX && boxX + boxWidth < rectX + rectWidth
                && boxY + boxHeight > rectY && boxY + boxHeight < rectY + rectHeight) {
            overlaps = true;
        } else if (boxX > rectX && boxX < rectX + rectWidth && boxY + boxHeight > rectY
                && boxY + boxHeight < rectY + rectHeight) {
            overlaps = true;
        } else if (boxX + boxWidth / 2 > rectX && boxX + boxWidth / 2
                < rectX + rectWidth && boxY + boxHeight / 2 > rectY && boxY + boxHeight / 2
                < rectY + rectHeight) {
            overlaps = true;
        } else {
            overlaps = false;
        }

        return overlaps;
    }

    /**
     * Game tick and renderer in one: the play branch changes state before drawing, so the order of
     * steps below fixes what each frame shows.
     */
    public final void paint(Graphics g) {
        // Paused or menu frames skip the whole tick and fall through to the pause or intro drawing
        // at the end.
        if (!this.paused && this.screenMode == 0) {
            // fill screen background (dark)
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
            // Gray fill clears the previous frame under the road and scenery.
            g.setColor(84, 84, 84);
            g.fillRect(0, 0, this.width, this.height);

            // ----- movement logic -----
            if (this.distance >= -(this.levelLength - 40) && this.lives > 0) {
                // scrolling / background movement
                this.scrollOffset -= 8;
                // The road moves 20 px per frame and the scenery 8, which gives the parallax; this
                // runs only while the stage is running and a life remains.
                this.distance -= 20;
                ++this.frameCounter;
            } else if (this.lives == 0) {
                // On the first run-out frame only, barLength becomes the pixels left on the bar:
                // 108 + 42 - progressX. With progressX 120 that is 30 and countdownStep is 50 / 30
                // = 1; with progressX 145 it is 5 and the step is 10. At progressX 150 the
                // division by 0 throws and countdownStep keeps its old value, and more than 50
                // pixels left gives a step of 0.
                if (this.countdown == 50) {
                    System.out.println("br0 " + this.barLength);
                    this.barLength = this.barLength + 42 - this.progressX;
                    System.out.println("br1 " + this.barLength);
                    try {
                        this.countdownStep = Math.abs(this.countdown / this.barLength);
                    } catch (Exception ex) {
                        System.out.println("br1 " + ex);
                    }
                }
                // The run-out keeps scrolling for 50 frames after the last life, then holds still.
                if (this.countdown > 0) {
                    this.scrollOffset -= 8;
                    this.distance -= 20;
                    ++this.frameCounter;
                    --this.countdown;
                }
                try {
                    // Advances the marker on frames where countdown is a multiple of
                    // countdownStep, up to 150; once countdown is 0 every frame matches, so the
                    // marker finishes the bar. A step of 0 throws here and the catch logs it.
                    if (this.countdown % this.countdownStep == 0 && this.progressX < 150) {
                        ++this.progressX;
                    }
                } catch (Exception ex) {
                    System.out.println("bar1 " + ex);
                }
            }
            try {
                // While lives remain the marker gains a pixel each time the travelled distance is
                // a multiple of spanStep: with 700 and 20 units per frame that is every 35 frames.
                if (-this.distance % this.spanStep == 0 && this.lives > 0) {
                    ++this.progressX;
                }
            } catch (Exception ex) {
                System.out.println("RSPAN2 " + ex);
            }
            // An exact match works because distance moves in steps of 20 and levelLength - 5000 is
            // a multiple of 20; for 30000 the alert fires at distance -25000, after 1250 frames.
            if (this.distance == -(this.levelLength - 5000)) {
                this.bikersAlert = 1;
            }

            // sign generation (Vegas)
            if (Math.abs(this.random.nextInt() % 50) == 25 && this.signVisible == 0) {
                // Three independent random draws run each frame; the first that matches while no
                // sign is visible wins and blocks the others. Each sign is placed in scenery
                // coordinates at -scrollOffset + 276, so it enters 276 px right of the screen's
                // left edge.
                this.signType = 1;
                this.signX = -this.scrollOffset + 176 + 100;
                this.signY = -10;
                this.signVisible = 1;
            }
            if (Math.abs(this.random.nextInt() % 50) == 30 && this.signVisible == 0) {
                this.signType = 2;
                this.signX = -this.scrollOffset + 176 + 100;
                this.signY = 0;
                this.signVisible = 1;
            }
            if (Math.abs(this.random.nextInt() % 50) == 10 && this.signVisible == 0) {
                this.signType = 3;
                this.signX = -this.scrollOffset + 176 + 100;
                this.signY = -5;
                this.signVisible = 1;
            }

            // reset sign if left offscreen
            if (this.signX + this.scrollOffset < -100) {
                // Frees the sign slot once its screen x is below -100, so another sign can spawn.
                this.signVisible = 0;
                this.signType = 0;
            }

            // ------------------ background scrolling (left <-> right) ------------------
            if (this.cityBackX1 + this.scrollOffset <= -264) {
                // When a copy's screen x reaches -264 it is fully off the left, so it jumps 264
                // past its partner. For example, at scrollOffset -264 copy 1 is at screen -264 and
                // moves to world 528, which is screen 264, right after copy 2.
                this.cityBackX1 = this.cityBackX2 + 264;
            }
            if (this.cityBackX2 + this.scrollOffset <= -264) {
                this.cityBackX2 = this.cityBackX1 + 264;
            }
            if (this.treeX1 + this.scrollOffset <= -264) {
                this.treeX1 = this.treeX2 + 264;
            }
            if (this.treeX2 + this.scrollOffset <= -264) {
                this.treeX2 = this.treeX1 + 264;
            }
            if (this.tokyoX1 + this.scrollOffset <= -264) {
                this.tokyoX1 = this.tokyoX2 + 264;
            }
            if (this.tokyoX2 + this.scrollOffset <= -264) {
                this.tokyoX2 = this.tokyoX1 + 264;
            }
            if (this.hamburgX1 + this.scrollOffset <= -264) {
                this.hamburgX1 = this.hamburgX2 + 264;
            }
            if (this.hamburgX2 + this.scrollOffset <= -264) {
                this.hamburgX2 = this.hamburgX1 + 264;
            }

            if (this.roadStripX1 + this.distance <= -176) {
                // Same leapfrog for the 176-px road tiles, keyed by distance instead of
                // scrollOffset.
                this.roadStripX1 = this.roadStripX2 + 176;
            }
            if (this.roadStripX2 + this.distance <= -176) {
                this.roadStripX2 = this.roadStripX1 + 176;
            }
            if (this.roadX1 + this.distance <= -176) {
                // Road tiles take their new x from the stripe pair; stripes and road start at the
                // same 0 and 176 and wrap at the same distances, so at distance -176 both
                // roadStripX1 and roadX1 become 352 and stay aligned.
                this.roadX1 = this.roadStripX2 + 176;
            }
            if (this.roadX2 + this.distance <= -176) {
                this.roadX2 = this.roadStripX1 + 176;
            }

            // ------------------ draw road and road stripes ------------------
            g.drawImage(this.road, this.roadX1 + this.distance, this.roadY, 20);
            // Anchor 20 is TOP|LEFT. Rows sit at roadY + 0, 15, 30, 72, 87 and 129 with stripes at
            // 93 and 150, so the stripes cut the road into lanes.
            g.drawImage(this.road, this.roadX2 + this.distance, this.roadY, 20);

            g.drawImage(this.road, this.roadX1 + this.distance, this.roadY + 15, 20);
            g.drawImage(this.road, this.roadX2 + this.distance, this.roadY + 15, 20);

            g.drawImage(this.road, this.roadX1 + this.distance, this.roadY + 30, 20);
            g.drawImage(this.road, this.roadX2 + this.distance, this.roadY + 30, 20);

            g.drawImage(this.roadStrip, this.roadStripX1 + this.distance, this.roadStripY, 20);
            g.drawImage(this.roadStrip, this.roadStripX2 + this.distance, this.roadStripY, 20);

            g.drawImage(this.road, this.roadX1 + this.distance, this.roadY + 72, 20);
            g.drawImage(this.road, this.roadX2 + this.distance, this.roadY + 72, 20);

            g.drawImage(this.road, this.roadX1 + this.distance, this.roadY + 87, 20);
            g.drawImage(this.road, this.roadX2 + this.distance, this.roadY + 87, 20);

            g.drawImage(this.roadStrip, this.roadStripX1 + this.distance, this.roadStripY + 57, 20);
            g.drawImage(this.roadStrip, this.roadStripX2 + this.distance, this.roadStripY + 57, 20);

            g.drawImage(this.road, this.roadX1 + this.distance, this.roadY + 129, 20);
            g.drawImage(this.road, this.roadX2 + this.distance, this.roadY + 129, 20);
            // ------------------ draw background scenery based on level type ------------------
            if (this.levelType == 1) {
                // Vegas background
                g.drawImage(this.vegasCity, this.cityBackX1 + this.scrollOffset, this.cityY, 20);
                // Scenery is drawn after the road, so it lies over the road where they overlap.
                g.drawImage(this.vegasCity, this.cityBackX2 + this.scrollOffset, this.cityY, 20);
                g.drawImage(this.vegasTree, this.treeX1 + this.scrollOffset, this.treeY, 20);
                g.drawImage(this.vegasTree, this.treeX2 + this.scrollOffset, this.treeY, 20);

                if (this.signType == 1) {
                    // frameCounter % 2 + 1 alternates frames 1 and 2 on successive frames.
                    g.drawImage(this.bigSignFrames[this.frameCounter % 2 + 1], this.signX + this.scrollOffset, this.signY, 20);
                }
                if (this.signType == 2) {
                    g.drawImage(this.signFrames[this.frameCounter % 2 + 1], this.signX + this.scrollOffset, this.signY, 20);
                }
                if (this.signType == 3) {
                    g.drawImage(this.signNewFrames[this.frameCounter % 2 + 1], this.signX + this.scrollOffset, this.signY, 20);
                }
            } else if (this.levelType == 2) {
                // Tokyo background
                if (this.tokyoX1 + this.distance < -240 && Math.abs(this.random.nextInt() % 75) == 25 && this.flyoverActive == 0 && this.distance > -(this.levelLength - 500) && this.countdown >= 50) {
                    // Spawns only when the first Tokyo copy's x plus distance is below -240, on
                    // about one draw in 75, when no flyover is active, outside the last 500 units
                    // and before any run-out. The flyover uses distance, so it moves with the road
                    // at 20 px per frame.
                    this.flyoverActive = 1;
                    this.flyoverX = -this.distance + 176 + 100;
                    this.flyoverY = 0;
                }
                g.drawImage(this.tokyo, this.tokyoX1 + this.scrollOffset, this.tokyoY, 20);
                g.drawImage(this.tokyo, this.tokyoX2 + this.scrollOffset, this.tokyoY, 20);
            } else if (this.levelType == 3) {
                // Hamburg background
                g.drawImage(this.hamburg, this.hamburgX1 + this.scrollOffset, this.hamburgY, 20);
                g.drawImage(this.hamburg, this.hamburgX2 + this.scrollOffset, this.hamburgY, 20);
            }

            // crosshair movement
            if (this.distance >= -(this.levelLength - 40) && this.lives > 0) {
                // Steering only applies while the stage is running and a life remains; action
                // stays set until keyReleased, so a held key moves the crosshair 10 px every
                // frame.
                if (this.action == 1 && this.crosshairY >= 10) {
                    this.crosshairY -= 10;
                }
                if (this.action == 2 && this.crosshairY <= 175) {
                    this.crosshairY += 10;
                }
                if (this.action == 3) {
                    if (this.crosshairX >= 10) {
                        this.crosshairX -= 10;
                    }
                    // Snaps to the left edge: a press from 10 both subtracts to 0 and hits this
                    // test, and any x up to 10 ends at 0.
                    if (this.crosshairX <= 10) {
                        this.crosshairX = 0;
                    }
                }
                if (this.action == 4) {
                    if (this.crosshairX <= 160) {
                        this.crosshairX += 10;
                    }
                    // Snaps to 163 once x reaches 160, so the right limit is 163 rather than 170.
                    if (this.crosshairX >= 160) {
                        this.crosshairX = 163;
                    }
                }
            }

            // riders: draw and check hits; shots under the flyover do not count
            for (int riderIndex = 0; riderIndex < 4; ++riderIndex) {
                // Riders are drawn before the truck, flyover and crosshair, so those appear on top
                // of them.
                this.riders[riderIndex].draw(g, this.distance);

                // A shot counts only while firing with lives left, on a rider not already hit, and
                // not when the 10 x 10 crosshair box touches the Tokyo flyover's 90 x 150 cover
                // area.
                if (this.action == 5 && this.lives != 0
                        && !(this.flyoverActive == 1 && this.levelType == 2 && checkOverlap(g, this.flyoverX + this.distance - 10, this.flyoverY + 50, 90, 150, this.crosshairX + 1, this.crosshairY + 1, 10, 10))
                        && !this.riders[riderIndex].hit) {
                    // Rider hitbox is 20 x 18 px, 13 px left of and 25 px above the rider's screen
                    // point; hit stays true until resetLevel, so a rider can be hit only once.
                    this.riders[riderIndex].hit = checkOverlap(g, this.riders[riderIndex].x + this.distance - 13, this.riders[riderIndex].y - 25, 20, 18, this.crosshairX + 1, this.crosshairY + 1, 10, 10);
                    // A hit rider whose position has reached levelLength is marked hit but earns
                    // no kill or score.
                    if (this.riders[riderIndex].hit && this.riders[riderIndex].position < this.levelLength) {
                        ++this.kills;
                        this.score += 20;
                        this.riders[riderIndex].fallCounter = 8;
                    }
                }
            }

            this.truckVehicle.draw(g, this.distance, this);

            // Hitting the truck's rider is a penalty: it counts as damage and takes 20 points, but
            // only while the score is above 0.
            if (this.action == 5 && this.lives != 0 && !this.truckVehicle.riderHit) {
                this.truckVehicle.riderHit = this.checkOverlap(g, this.truckVehicle.riderX + this.distance + this.truckVehicle.riderOffset - 12, this.truckVehicle.riderLaneY[this.truckVehicle.riderLane] - 24, 20, 18, this.crosshairX + 1, this.crosshairY + 1, 10, 10);
                if (this.truckVehicle.riderHit) {
                    ++this.damageCount;
                    if (this.score > 0) {
                        this.score -= 20;
                        System.out.println("score " + this.score);
                    }
                }
            }
            if (this.truckVehicle.riderHit) {
                // After the truck's rider is hit, the lead rider is drawn at that spot.
                this.leadRider.drawAt(g, this.distance, 0, this.truckVehicle.riderX, this.truckVehicle.riderLaneY[this.truckVehicle.riderLane]);
            }

            if (this.action == 5 && this.lives != 0 && !this.truckVehicle.carHit) {
                // The car's hitbox is larger, 50 x 20 px, 22 px left of and 30 px above its screen
                // point.
                this.truckVehicle.carHit = this.checkOverlap(g, this.truckVehicle.carX + this.distance + this.truckVehicle.carOffset - 22, this.truckVehicle.carLaneY[this.truckVehicle.carLane] - 30, 50, 20, this.crosshairX + 1, this.crosshairY + 1, 10, 10);
                // civilian casualty
                if (this.truckVehicle.carHit) {
                    ++this.civilianHits;
                    if (this.score > 0) {
                        this.score -= 20;
                        System.out.println("score " + this.score);
                    }
                }
            }

            // flyover occasional appear (Tokyo)
            if (this.flyoverActive == 1 && this.levelType == 2) {
                // Cleared once more than 100 px off the left; its shadow is drawn first so the
                // flyover covers it.
                if (this.flyoverX + this.distance < -100) {
                    this.flyoverActive = 0;
                }
                g.drawImage(this.flyoverShadow, this.flyoverX + this.distance - 20, this.flyoverY + 48, 20);
                g.drawImage(this.flyover, this.flyoverX + this.distance, this.flyoverY, 20);
            }

            if (this.kills < this.killTarget) {
                // The truck leaves the screen once the kill target is met.
                g.drawImage(this.truck, this.truckX + this.distance, this.truckY, 20);
            }

            // aim cursor
            g.drawImage(this.aimImage, this.crosshairX, this.crosshairY, 20);

            // crosshair spark
            if (this.action == 5 && this.frameCounter % 2 == 0) {
                // The spark shows on even frames only, which makes it flicker while fire is held.
                g.drawImage(this.shotSpark, this.crosshairX - 5, this.crosshairY - 10, 20);
            }

            // Gun images drawing
            if (this.crosshairX > -10 && this.crosshairX <= this.width / 2 - 30) {
                // The gun sprite follows the crosshair band: on a 176-px screen, x up to 58 uses
                // gun1, 59 to 108 uses gun2, and above 108 uses gun1 flipped. Anchor 33 is
                // BOTTOM|HCENTER.
                g.drawImage(this.gunImage1, this.width / 2, this.height - 15, 33);
                if (this.action == 5) {
                    // flicker fires
                    if (this.frameCounter % 2 == 0) {
                        // Anchor 3 centres the muzzle flash; drawing the gun twice more, 2 px
                        // either way, gives recoil jitter while firing.
                        g.drawImage(this.chopperFire, 60, this.height - 45, 3);
                    }
                    g.drawImage(this.gunImage1, this.width / 2 - 2, this.height - 15 - 2, 33);
                    g.drawImage(this.gunImage1, this.width / 2 + 2, this.height - 15 + 2, 33);
                }
            }

            if (this.crosshairX > this.width / 2 - 30 && this.crosshairX <= this.width / 2 + 20) {
                g.drawImage(this.gunImage2, this.width / 2, this.height - 15, 33);
                if (this.action == 5) {
                    if (this.frameCounter % 2 == 0) {
                        g.drawImage(this.chopperFire, this.width / 2, this.height - 45, 3);
                    }
                    g.drawImage(this.gunImage2, this.width / 2, this.height - 15 - 2, 33);
                    g.drawImage(this.gunImage2, this.width / 2, this.height - 15 + 2, 33);
                }
            }

            if (this.crosshairX > this.width / 2 + 20 && this.crosshairX <= this.width + 10) {
                // The left-hand gun, mirrored for the right band.
                directGraphics.drawImage(this.gunImage1, this.width / 2, this.height - 15, 33, DirectGraphics.FLIP_HORIZONTAL);
                if (this.action == 5) {
                    if (this.frameCounter % 2 == 0) {
                        g.drawImage(this.chopperFire, 115, this.height - 45, 3);
                    }
                    directGraphics.drawImage(this.gunImage1, this.width / 2 + 2, this.height - 15 - 2, 33, DirectGraphics.FLIP_HORIZONTAL);
                    directGraphics.drawImage(this.gunImage1, this.width / 2 - 2, this.height - 15 + 2, 33, DirectGraphics.FLIP_HORIZONTAL);
                }
            }

            // HUD: unit info, lives, progress bar
            if (this.lives >= 0 && this.levelType <= 3) {
                try {
                    // Kill count beside the unit badge; the yellow bar is two lines from barBaseX
                    // to barBaseX + 42 at y 200 and 201, and the red 3-px marker is drawn over it
                    // at progressX.
                    g.drawImage(this.unit, 0, this.height - 20, 20);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.setColor(255, 0, 0);
                    g.drawString(String.valueOf(this.kills), 25, this.height - 12, 17);

                    g.setColor(255, 255, 0);
                    g.drawLine(this.barBaseX, 200, this.barBaseX + 42, 200);
                    g.drawLine(this.barBaseX, 201, this.barBaseX + 42, 201);

                    g.setColor(255, 0, 0);
                    g.drawLine(this.progressX, 200, this.progressX + 2, 200);
                    g.drawLine(this.progressX, 201, this.progressX + 2, 201);

                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.setColor(0, 0, 0);
                    // Icons only for 1 to 3 lives; at 0 the corner stays empty.
                    if (this.lives == 3) {
                        g.drawImage(this.lifeIcon, this.width - 40, 0, 20);
                        g.drawString("x3", this.width - 20, 3, 20);
                    }
                    if (this.lives == 2) {
                        g.drawImage(this.lifeIcon, this.width - 40, 0, 20);
                        g.drawString("x2", this.width - 20, 3, 20);
                    }
                    if (this.lives == 1) {
                        g.drawImage(this.lifeIcon, this.width - 40, 0, 20);
                        g.drawString("x1", this.width - 20, 3, 20);
                    }
                } catch (Exception ex) {
                    System.out.println(" Unit error " + ex);
                }
            }

            // overlays / messages
            if (this.lostMessageActive == 1) {
                // Phase 1 grows the banner 1 px per frame to 40, then holds for 5 frames; phase 2
                // shrinks it to -1, where fillRect draws nothing, and then clears the state. The
                // text y follows the height, so the message slides with the box.
                if (this.lostMessagePhase == 1) {
                    if (this.lostMessageHeight > 40 || this.lostMessageHold >= 5) {
                        this.lostMessagePhase = 2;
                    } else if (this.lostMessageHeight < 40) {
                        ++this.lostMessageHeight;
                    } else {
                        ++this.lostMessageHold;
                    }
                } else if (this.lostMessagePhase == 2) {
                    if (this.lostMessageHeight >= 0) {
                        --this.lostMessageHeight;
                    } else {
                        this.lostMessagePhase = 1;
                        this.lostMessageActive = 0;
                        this.lostMessageHold = 0;
                    }
                }
                g.setColor(255, 255, 255);
                g.fillRect(20, 0, this.width - 40, this.lostMessageHeight);
                g.setColor(200, 115, 15);
                g.fillRect(22, 0, this.width - 44, this.lostMessageHeight - 2);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
                g.setColor(0, 0, 0);
                g.drawString("You have lost a", this.width - this.width / 2, this.lostMessageHeight - 20, 33);
                g.drawString("man to heavy fire", this.width - this.width / 2, this.lostMessageHeight - 5, 33);
                //Explosion Animation
                if (this.lostAnimFrame < 20) {
                    // Explosion frames by tick: 0-2 plate 1, 3-4 plate 2, 5-8 plate 1, 9-10 plate
                    // 3, then three ticks each of smoke 1 to 3 anchored BOTTOM|LEFT (36). The tick
                    // stops at 20, so the sequence plays once until resetLevel zeroes it.
                    if (this.lostAnimFrame <= 2) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.lostAnimFrame <= 4) {
                        g.drawImage(this.plateShootFrames[2], 15, this.height - 15, 33);
                    } else if (this.lostAnimFrame <= 6) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.lostAnimFrame <= 8) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.lostAnimFrame <= 10) {
                        g.drawImage(this.plateShootFrames[3], 25, this.height - 10, 33);
                    } else if (this.lostAnimFrame <= 13) {
                        g.drawImage(this.smokeFrames[1], this.smokeX, this.smokeY, 36);
                    } else if (this.lostAnimFrame <= 16) {
                        g.drawImage(this.smokeFrames[2], this.smokeX, this.smokeY, 36);
                    } else if (this.lostAnimFrame <= 19) {
                        g.drawImage(this.smokeFrames[3], this.smokeX, this.smokeY, 36);
                    }
                    ++this.lostAnimFrame;
                }
                if (this.lostAnimFrame > 20) {
                    this.lostAnimFrame = 0;
                }
            }

            if (this.copterMessageActive == 1) {
                // Same grow, hold and shrink cycle as the lost-man banner, with three lines of
                // text.
                if (this.copterMessagePhase == 1) {
                    if (this.copterMessageHeight > 40 || this.copterMessageHold >= 5) {
                        this.copterMessagePhase = 2;
                    } else if (this.copterMessageHeight < 40) {
                        ++this.copterMessageHeight;
                    } else {
                        ++this.copterMessageHold;
                    }
                } else if (this.copterMessagePhase == 2) {
                    if (this.copterMessageHeight >= 0) {
                        --this.copterMessageHeight;
                    } else {
                        this.copterMessagePhase = 1;
                        this.copterMessageActive = 0;
                        this.copterMessageHold = 0;
                    }
                }
                g.setColor(255, 255, 255);
                g.fillRect(20, 0, this.width - 40, this.copterMessageHeight);
                g.setColor(200, 115, 15);
                g.fillRect(22, 0, this.width - 44, this.copterMessageHeight - 2);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
                g.setColor(0, 0, 0);
                g.drawString("Your copter", this.width - this.width / 2, this.copterMessageHeight - 27, 33);
                g.drawString("has sustained", this.width - this.width / 2, this.copterMessageHeight - 15, 33);
                g.drawString("extensive damage", this.width - this.width / 2, this.copterMessageHeight - 2, 33);

                if (this.copterAnimFrame < 20) {
                    if (this.copterAnimFrame <= 2) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.copterAnimFrame <= 4) {
                        g.drawImage(this.plateShootFrames[2], 15, this.height - 15, 33);
                    } else if (this.copterAnimFrame <= 6) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.copterAnimFrame <= 8) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.copterAnimFrame <= 10) {
                        g.drawImage(this.plateShootFrames[3], 25, this.height - 10, 33);
                    } else if (this.copterAnimFrame <= 13) {
                        g.drawImage(this.smokeFrames[1], this.smokeX, this.smokeY, 36);
                    } else if (this.copterAnimFrame <= 16) {
                        g.drawImage(this.smokeFrames[2], this.smokeX, this.smokeY, 36);
                    } else if (this.copterAnimFrame <= 19) {
                        g.drawImage(this.smokeFrames[3], this.smokeX, this.smokeY, 36);
                    }
                    ++this.copterAnimFrame;
                }
                if (this.copterAnimFrame > 20) {
                    this.copterAnimFrame = 0;
                }
            }

            // The whole banner, including its phase updates, is skipped once kills reach
            // killTarget - 2 (18 of 20), so it freezes where it was.
            if (this.bikersAlert == 1 && this.kills < this.killTarget - 2) {
                if (this.bikersPhase == 1) {
                    if (this.bikersHeight > 40 || this.bikersHold >= 5) {
                        this.bikersPhase = 2;
                    } else if (this.bikersHeight < 40) {
                        ++this.bikersHeight;
                    } else {
                        ++this.bikersHold;
                    }
                } else if (this.bikersPhase == 2) {
                    if (this.bikersHeight >= 0) {
                        --this.bikersHeight;
                    } else {
                        this.bikersPhase = 1;
                        this.bikersAlert = 0;
                        this.bikersHold = 0;
                    }
                }

                g.setColor(255, 255, 255);
                g.fillRect(20, 0, this.width - 40, this.bikersHeight);
                g.setColor(200, 115, 15);
                g.fillRect(22, 0, this.width - 44, this.bikersHeight - 2);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL));
                g.setColor(0, 0, 0);
                g.drawString("The bikers are", this.width - this.width / 2, this.bikersHeight - 27, 33);
                g.drawString("approaching the", this.width - this.width / 2, this.bikersHeight - 15, 33);
                g.drawString("armoured truck", this.width - this.width / 2, this.bikersHeight - 2, 33);
            }

            // ------------------ Truck retreat / game over / screen flashes ------------------
            if (this.lives == 0) {
                // Truck drives off after player loses all lives
                if (this.countdown == 4) {
                    // Ordered after the countdown step at the top of paint: at countdown 4 the
                    // truck jumps to screen x 176, then moves 20 px left per frame (156, 136, 116)
                    // and stays at 116. It is drawn without distance, in screen coordinates.
                    this.truckX = 176;
                } else if (this.countdown <= 4 && this.countdown > 0) {
                    this.truckX -= 20;
                }

                g.drawImage(this.truck, this.truckX, this.truckY, 20);

                if (this.musicOn && this.musicStarted == 0) {
                    // musicStarted keeps the player from being restarted on every run-out frame.
                    this.startMusic();
                    this.musicStarted = 1;
                }
                // lossTextShown is toggled by fire once the countdown is 0. The first press shows
                // this text, and the second shows the scorecard.
                if (this.lossTextShown == 1) {
                    // The loss text covers the game frame drawn so far with the menu background.
                    g.drawImage(this.midlet.menuCanvas.background, 0, 0, 20);
                    g.setColor(0, 0, 0);
                    g.fillRect(50, 3, 90, 50);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                    drawOutlinedText(g, "The Road Riderz Rule.", this.width / 2, 60, 255, 102, 0, 255, 255, 0);
                    drawOutlinedText(g, "Having decamped with", this.width / 2, 75, 255, 102, 0, 255, 255, 0);
                    drawOutlinedText(g, "a million dollars,the", this.width / 2, 90, 255, 102, 0, 255, 255, 0);
                    drawOutlinedText(g, "city now blames your", this.width / 2, 105, 255, 102, 0, 255, 255, 0);
                    drawOutlinedText(g, "unit for the mayhem", this.width / 2, 120, 255, 102, 0, 255, 255, 0);
                    drawOutlinedText(g, "caused on the streets.", this.width / 2, 135, 255, 102, 0, 255, 255, 0);

                    ++this.animTick;
                    if (this.animTick % 5 != 0) {
                        // Anchor 0x11 is TOP|HCENTER.
                        g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                    }
                    if (this.animTick > 10) {
                        this.animTick = 0;
                    }
                    // Runs every frame the loss text is shown.
                    this.stopMusic();
                }

                // Explosion animation
                if (this.truckAnimFrame < 20) {
                    if (this.truckAnimFrame <= 2) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.truckAnimFrame <= 4) {
                        g.drawImage(this.plateShootFrames[2], 15, this.height - 15, 33);
                    } else if (this.truckAnimFrame <= 6) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.truckAnimFrame <= 8) {
                        g.drawImage(this.plateShootFrames[1], 25, this.height - 15, 33);
                    } else if (this.truckAnimFrame <= 10) {
                        g.drawImage(this.plateShootFrames[3], 25, this.height - 10, 33);
                    } else if (this.truckAnimFrame <= 13) {
                        g.drawImage(this.smokeFrames[1], this.smokeX, this.smokeY, 36);
                    } else if (this.truckAnimFrame <= 16) {
                        g.drawImage(this.smokeFrames[2], this.smokeX, this.smokeY, 36);
                    } else if (this.truckAnimFrame <= 19) {
                        g.drawImage(this.smokeFrames[3], this.smokeX, this.smokeY, 36);
                    }
                    ++this.truckAnimFrame;
                }
                if (this.truckAnimFrame > 20) {
                    this.truckAnimFrame = 0;
                }
            } else if (this.resultScreen == 1) {
                // level lost screen
                g.drawImage(this.midlet.menuCanvas.background, 0, 0, 20);
                // resultScreen 1 is set by keyPressed when fire is pressed while action is still 5
                // from a failed stage; levelDone lets the following fire press return to the menu.
                g.setColor(0, 0, 0);
                g.fillRect(50, 3, 90, 50);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                drawOutlinedText(g, "The Road Riderz Rule.", this.width / 2, 60, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "Having decamped with", this.width / 2, 75, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "a million dollars,the", this.width / 2, 90, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "city now blames your", this.width / 2, 105, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "unit for the mayhem", this.width / 2, 120, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "caused on the streets.", this.width / 2, 135, 255, 102, 0, 255, 255, 0);

                ++this.animTick;
                if (this.animTick % 5 != 0) {
                    g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                }
                if (this.animTick > 10) {
                    this.animTick = 0;
                }
                this.stopMusic();
                this.levelDone = 1;
            } else if (this.resultScreen == 2) {
                // Victory screen
                g.drawImage(this.midlet.menuCanvas.background, 0, 0, 20);
                // resultScreen 2 is set after clearing the third level.
                g.setColor(0, 0, 0);
                g.fillRect(50, 3, 90, 50);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                drawOutlinedText(g, "The Road Riderz have ", this.width / 2, 60, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "suffered a blow from ", this.width / 2, 75, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "which they may never ", this.width / 2, 90, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "recover. Your unit has ", this.width / 2, 105, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "been commended ", this.width / 2, 120, 255, 102, 0, 255, 255, 0);
                drawOutlinedText(g, "by the president.", this.width / 2, 135, 255, 102, 0, 255, 255, 0);

                ++this.animTick;
                if (this.animTick % 5 != 0) {
                    g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                }
                if (this.animTick > 10) {
                    this.animTick = 0;
                }

                this.stopMusic();
                this.levelDone = 1;
            } else {
                // Normal play frames, with no loss or result screen, end with the red flash bar.
                g.setColor(255, 0, 0);
                g.fillRect(this.flashX, this.flashY, this.flashWidth, this.flashHeight);
            }
            // Run-out finished: the prompt blinks, and once keyPressed has set action 5 on the
            // second press the scorecard replaces the frame each tick.
            if (this.lives == 0 && this.countdown == 0) {
                ++this.animTick;
                if (this.animTick % 5 != 0) {
                    g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                }
                if (this.animTick > 10) {
                    this.animTick = 0;
                }
                if (this.action == 5) {
                    // end of level: show score
                    g.drawImage(this.midlet.menuCanvas.background, 0, 0, 20);
                    g.setColor(0, 0, 0);
                    g.fillRect(50, 3, 90, 50);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    drawOutlinedText(g, "Scorecard", this.width - this.width / 2, 15, 255, 102, 0, 255, 255, 0);

                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // Lost lives, rider hits and car hits each cost one point of the kill count.
                    this.totalScore = this.kills - (3 - this.lives + (this.damageCount + this.civilianHits));
                    if (this.totalScore < 0) {
                        this.totalScore = 0;
                    }

                    g.setColor(255, 255, 255);
                    g.drawString("Kills: ", 20, 52, 20);
                    g.drawString("Damage: ", 20, 72, 20);
                    g.drawString("Civilian Casualty: ", 20, 92, 20);
                    g.drawString("Total: ", 20, 112, 20);

                    g.drawString(String.valueOf(this.kills), 135, 52, 17);
                    g.drawString(String.valueOf(3 - this.lives), 135, 72, 17);
                    g.drawString(String.valueOf(this.damageCount + this.civilianHits), 135, 92, 17);
                    g.drawString(String.valueOf(this.totalScore), 135, 112, 17);
                    for (int line = 0; line < 5; ++line) {
                        // Five rules 20 px apart (y 45 to 125) and three verticals at x 15, 120
                        // and 161 frame the label and value columns; labels sit at y 52 to 112,
                        // between the rules.
                        g.drawLine(15, 45 + line * 20, this.width - 15, 45 + line * 20);
                    }
                    g.drawLine(15, 45, 15, 125);
                    g.drawLine(120, 45, 120, 125);
                    g.drawLine(161, 45, 161, 125);

                    ++this.animTick;
                    if (this.animTick % 5 != 0) {
                        g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                    }
                    if (this.animTick > 10) {
                        this.animTick = 0;
                    }
                    // Lets the next fire press call endLevel.
                    this.levelDone = 1;
                }
            } else if (this.distance < -(this.levelLength - 40)) {
                // Stage over with the target met: the prompt waits for fire, which keyPressed
                // turns into action 8 with menuLocked set, so this scorecard then stays up.
                if (this.kills >= this.killTarget) {
                    g.setColor(200, 200, 20);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL));
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_SMALL));

                    ++this.animTick;
                    if (this.animTick % 5 != 0) {
                        g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                    }
                    if (this.animTick > 10) {
                        this.animTick = 0;
                    }
                    if (this.action == 8) {
                        g.drawImage(this.midlet.menuCanvas.background, 0, 0, 20);
                        g.setColor(0, 0, 0);
                        g.fillRect(50, 3, 90, 50);
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        drawOutlinedText(g, "Scorecard", this.width - this.width / 2, 15, 255, 102, 0, 255, 255, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        // Same formula and layout as the loss scorecard.
                        this.totalScore = this.kills - (3 - this.lives + (this.damageCount + this.civilianHits));
                        if (this.totalScore < 0) {
                            this.totalScore = 0;
                        }

                        g.setColor(255, 255, 255);
                        g.drawString("Kills: ", 20, 52, 20);
                        g.drawString("Damage: ", 20, 72, 20);
                        g.drawString("Civilian Casualty: ", 20, 92, 20);
                        g.drawString("Total: ", 20, 112, 20);

                        g.drawString(String.valueOf(this.kills), 135, 52, 17);
                        g.drawString(String.valueOf(3 - this.lives), 135, 72, 17);
                        g.drawString(String.valueOf(this.damageCount + this.civilianHits), 135, 92, 17);
                        g.drawString(String.valueOf(this.totalScore), 135, 112, 17);

                        for (int line = 0; line < 5; ++line) {
                            g.drawLine(15, 45 + line * 20, this.width - 15, 45 + line * 20);
                        }
                        g.drawLine(15, 45, 15, 125);
                        g.drawLine(120, 45, 120, 125);
                        g.drawLine(161, 45, 161, 125);

                        ++this.animTick;
                        if (this.animTick % 5 != 0) {
                            g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                        }
                        if (this.animTick > 10) {
                            this.animTick = 0;
                        }
                    }
                } else {
                    // Stage over without enough kills: music starts once and fire (action 5 with
                    // inputLock -1) shows the scorecard; unlike the other result screens this one
                    // does not set levelDone.
                    if (this.musicOn && this.musicStarted == 0) {
                        System.out.println("sdlgkldhfgkdhfgkhdfkgh ");
                        this.startMusic();
                        this.musicStarted = 1;
                    }

                    ++this.animTick;
                    if (this.animTick % 5 != 0) {
                        g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                    }
                    if (this.animTick > 10) {
                        this.animTick = 0;
                    }
                    if (this.action == 5) {
                        // end of level: show score
                        g.drawImage(this.midlet.menuCanvas.background, 0, 0, 20);
                        g.setColor(0, 0, 0);
                        g.fillRect(50, 3, 90, 50);
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        drawOutlinedText(g, "Scorecard", this.width - this.width / 2, 15, 255, 102, 0, 255, 255, 0);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        this.totalScore = this.kills - (3 - this.lives + (this.damageCount + this.civilianHits));
                        if (this.totalScore < 0) {
                            this.totalScore = 0;
                        }

                        g.setColor(255, 255, 255);
                        g.drawString("Kills: ", 20, 52, 20);
                        g.drawString("Damage: ", 20, 72, 20);
                        g.drawString("Civilian Casualty: ", 20, 92, 20);
                        g.drawString("Total: ", 20, 112, 20);

                        g.drawString(String.valueOf(this.kills), 135, 52, 17);
                        g.drawString(String.valueOf(3 - this.lives), 135, 72, 17);
                        g.drawString(String.valueOf(this.damageCount + this.civilianHits), 135, 92, 17);
                        g.drawString(String.valueOf(this.totalScore), 135, 112, 17);

                        for (int line = 0; line < 5; ++line) {
                            g.drawLine(15, 45 + line * 20, this.width - 15, 45 + line * 20);
                        }
                        g.drawLine(15, 45, 15, 125);
                        g.drawLine(120, 45, 120, 125);
                        g.drawLine(161, 45, 161, 125);

                        ++this.animTick;
                        if (this.animTick % 5 != 0) {
                            g.drawImage(this.midlet.menuCanvas.promptImage, this.width / 2, this.height - 30, 0x11);
                        }
                        if (this.animTick > 10) {
                            this.animTick = 0;
                        }
                    }
                }
            }
            // Keeps the game frame from also drawing the pause or intro layers below.
            return;
        }
        // Reached while paused or in menu mode; the pause box needs menuShowing to be 0, which the
        // first menu fire press sets.
        if (this.screenMode != 1 && this.menuShowing != 1) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(255, 255, 255);
            g.fillRoundRect(5, this.height / 2 - 10, this.width - 10, 20, 10, 10);
            g.setColor(0, 0, 0);
            g.drawString("PAUSED", this.width / 2, this.height / 2 - 5, 0x11);
            // Anchor 40 is BOTTOM|RIGHT, placing the label in the bottom-right corner.
            g.drawString("Continue", this.width, this.height, 40);
        } else {
            if (this.menuShowing == 1 && this.screenMode == 1) {
                // Entering the menu discards partial kills so the next stage starts from 0.
                if (this.levelType <= 3 && this.kills <= this.killTarget) {
                    this.kills = 0;
                }
                paintIntro(g);
                return;
            }
            if (this.screenMode == 1) {
                paintIntro(g);
            }
        }
    }

    /**
     * Draws text with TOP|HCENTER anchoring. The outline colour is drawn at four 1 px offsets, and
     * the fill colour on top.
     */
    public final void drawOutlinedText(Graphics graphics, String string, int x, int y, int outlineRed, int outlineGreen, int outlineBlue, int fillRed, int fillGreen, int fillBlue) {
        // Fill is drawn last, so the outline shows only as a 1-px halo; the font comes from
        // whatever the caller set on the Graphics.
        graphics.setColor(outlineRed, outlineGreen, outlineBlue);
        graphics.drawString(string, x - 1, y, 17);
        graphics.drawString(string, x + 1, y, 17);
        graphics.drawString(string, x, y + 1, 17);
        graphics.drawString(string, x, y - 1, 17);
        graphics.setColor(fillRed, fillGreen, fillBlue);
        graphics.drawString(string, x, y, 17);
    }

    public final void startMusic() {
        try {
            // Any exception from the player, including a null player, is caught and only printed.
            this.midlet.player.start();
        } catch (Exception ex) {
            System.out.println("exception caught");
        }
    }

    public final void stopMusic() {
        try {
            this.midlet.player.stop();
        } catch (Exception ex) {
            System.out.println("exception caught");
        }
    }

    // level selection menu, or the scrolling briefing of the chosen level
    public final void paintIntro(Graphics g) {
        // The background is drawn first in every intro frame, under the list or the briefing
        // picture.
        g.drawImage(this.midlet.menuCanvas.background, 0, 0, 20);

        if (this.menuShowing == 1) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // All three names are listed; which ones the cursor can reach is decided by the wrap
            // in keyPressed using ScoreStore.unlockedLevels.
            for (int indx = 0; indx < this.levelNames.length; indx++) {
                if (indx == this.levelIndex) {
                    // Rows are 22 px apart from y 60; the selected row gets the highlighted button
                    // and an arrow 60 px left of centre.
                    g.drawImage(this.midlet.menuCanvas.selectedButton, this.width / 2, 60 + indx * 22 - 1, 17);
                    g.drawImage(this.midlet.menuCanvas.arrow, this.width / 2 - 60, 60 + indx * 22 - 3, 17);
                } else {
                    g.drawImage(this.midlet.menuCanvas.button, this.width / 2, 60 + indx * 22 - 1, 17);
                }
                g.setColor(0, 0, 0);
                g.drawString(this.levelNames[indx], this.width / 2, 60 + indx * 22 + 3, 17);
            }
        } else if (this.currentLevel.equals("level1")) {
            // The briefing sets levelType itself, so play starts with the scenery of the level
            // being briefed.
            this.levelType = 1;

            g.drawImage(this.midlet.menuCanvas.levelImages[1], 0, 0, 20);
            // Clips the text to the upper part of the screen, 10 px in from the sides.
            g.setClip(10, 10, this.width - 20, this.height - this.height / 2);
            this.textScroll -= 2;
            // Starts play after 200 frames; at that point the last line, which started at y 385,
            // is at y -15, above the clip.
            if (this.textScroll == -400) {
                this.screenMode = 0;
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            for (int i = 0; i < this.level1Text.length; i++) {
                drawOutlinedText(g, this.level1Text[i], this.width / 2, 125 + i * 13 + this.textScroll, 255, 102, 0, 255, 255, 0);
            }
            g.setClip(0, 0, this.width, this.height);
        } else if (this.currentLevel.equals("level2")) {
            this.levelType = 2;
            g.drawImage(this.midlet.menuCanvas.levelImages[2], 0, 0, 20);
            g.setClip(10, 10, this.width - 20, this.height - this.height / 2);
            this.textScroll -= 2;
            // Nine lines reach 125 + 8 * 13 = 229, so -230 carries the last line just out of view
            // after 115 frames.
            if (this.textScroll == -230) {
                this.screenMode = 0;
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            for (int i = 0; i < this.level2Text.length; i++) {
                drawOutlinedText(g, this.level2Text[i], this.width / 2, 125 + i * 13 + this.textScroll, 255, 102, 0, 255, 255, 0);
            }
            g.setClip(0, 0, this.width, this.height);
        } else if (this.currentLevel.equals("level3")) {
            this.levelType = 3;
            g.drawImage(this.midlet.menuCanvas.levelImages[3], 0, 0, 20);
            // Level 3 clips from (20, 20) instead of (10, 10).
            g.setClip(20, 20, this.width - 20, this.height - this.height / 2);
            this.textScroll -= 2;
            if (this.textScroll == -230) {
                this.screenMode = 0;
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(255, 255, 255);
            for (int i = 0; i < this.level3Text.length; i++) {
                drawOutlinedText(g, this.level3Text[i], this.width / 2, 125 + i * 13 + this.textScroll, 255, 102, 0, 255, 255, 0);
            }
            g.setClip(0, 0, this.width, this.height);
        }
    }

    /**
     * Returns every per-stage field to its start value before a replay or the next level; lives,
     * score and paused are left as they are, and levelType is expected to be set by the caller
     * first, since the biker count and currentLevel follow it.
     */
    public final void resetLevel() {
        // reset background positions
        this.cityBackX1 = 0;
        this.cityBackX2 = 264;
        this.cityY = 0;
        this.tokyoX1 = 0;
        this.tokyoX2 = 264;
        this.tokyoY = 0;
        this.hamburgX1 = 0;
        this.hamburgX2 = 264;
        this.hamburgY = 0;
        this.treeX1 = 0;
        this.treeX2 = 264;
        this.signVisible = 0;
        this.signType = 0;
        this.roadStripX1 = 0;
        this.roadStripX2 = 176;
        this.roadStripY = 93;
        this.roadX1 = 0;
        this.roadX2 = 176;
        this.roadY = 48;
        // reset counters
        this.scrollOffset = 0;
        this.distance = 0;
        this.textScroll = 0;
        this.truckX = this.levelLength + 70;
        // Restores the 50-frame run-out, and barLength goes back to barBaseX so the next run-out
        // recomputes the remaining bar from scratch.
        this.countdown = 50;
        this.progressX = this.barBaseX;
        this.barLength = this.barBaseX;
        // reset alert states
        this.lostMessageActive = 0;
        this.copterMessageActive = 0;
        this.bikersAlert = 0;
        this.lostMessageHold = 0;
        this.copterMessageHold = 0;
        this.bikersHold = 0;
        this.lostAnimFrame = 0;
        this.copterAnimFrame = 0;
        this.truckAnimFrame = 0;
        this.animTick = 0;
        // level cleared: back to the intro
        if (this.levelType <= 3 && this.kills >= this.killTarget) {
            // A cleared stage returns to the intro with kills zeroed; a failed stage keeps its
            // kills for keyPressed to inspect.
            this.screenMode = 1;
            this.textScroll = 0;
            this.kills = 0;
        }
        // Puts the truck's rider and car back at their start positions and makes them hittable
        // again.
        this.truckVehicle.carX = 200;
        this.truckVehicle.riderX = 275;
        this.truckVehicle.carOffset = 15;
        this.truckVehicle.riderOffset = 15;
        this.truckVehicle.riderHit = false;
        this.truckVehicle.carHit = false;
        // score stats
        this.damageCount = 0;
        this.civilianHits = 0;
        this.totalScore = 0;
        // Unlocks movement and keyReleased again.
        this.inputLock = 0;
        for (int riderIndex = 0; riderIndex < 4; ++riderIndex) {
            // Every rider is cleared of its hit and returned to position -30 with its animation
            // reset.
            this.riders[riderIndex].fallCounter = 8;
            this.riders[riderIndex].position = -30;
            this.riders[riderIndex].hit = false;
            this.riders[riderIndex].fallCounter = 8;
            this.riders[riderIndex].frame = 0;
            this.riders[riderIndex].tick = 0;
        }
        // determine number of bikers for this level
        if (this.levelType == 1) {
            // currentLevel follows levelType so the next briefing matches the level being played.
            this.currentLevel = "level1";
            this.bikerCount = Math.abs(this.random.nextInt() % 2) + 6;
            this.initialBikerCount = this.bikerCount;
        }
        if (this.levelType == 2) {
            this.currentLevel = "level2";
            this.bikerCount = Math.abs(this.random.nextInt() % 2) + 5;
            this.initialBikerCount = this.bikerCount;
        }
        if (this.levelType == 3) {
            this.currentLevel = "level3";
            this.bikerCount = Math.abs(this.random.nextInt() % 2) + 4;
            this.initialBikerCount = this.bikerCount;
        }
        // reset aim / crosshair
        this.crosshairX = 100;
        // Same start state as the constructor.
        this.crosshairY = 100;
        // reset flash dimensions
        this.flashX = 49;
        this.flashY = 201;
        this.flashWidth = 54;
        this.flashHeight = 5;
    }

    /**
     * Called from keyPressed when levelDone is 1; it loads the stored table into ScoreStore's
     * arrays before comparing.
     */
    public final void endLevel() {
        this.scoreSaved = 1;
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        // The score qualifies only if it is strictly greater than at least one of the five
        // entries. With stored scores 500, 400, 300, 200 and 100, a score of 100 goes to the
        // "wannacompete" menu and 120 opens the score screen.
        if (this.score <= ScoreStore.scores[0] && this.score <= ScoreStore.scores[1] && this.score <= ScoreStore.scores[2] && this.score <= ScoreStore.scores[3] && this.score <= ScoreStore.scores[4]) {
            // score does not beat any high score: ask to compete again
            this.levelDone = 0;
            this.midlet.menuCanvas.menuState = "wannacompete";
            ScreenManager.show(this.midlet.menuCanvas);
            return;
        }
        // new high score: show the score screen
        this.levelDone = 0;
        // A new ScoreScreen is built on each qualifying end and kept on the midlet.
        this.midlet.scoreScreen = new ScoreScreen(this.midlet);
        ScreenManager.show(this.midlet.scoreScreen);
    }

    /**
     * && binds tighter than ||, so action is cleared for any movement key, or for fire only while
     * the stage is running and menuLocked is 0. Firing therefore lasts only while the key is held,
     * and once the stage is over the result action (5 or 8) survives the release.
     */
    public final void keyReleased(int code) {
        // stop moving the crosshair
        if (this.action == 1 || this.action == 2 || this.action == 3 || this.action == 4
                || this.distance >= -(this.levelLength - 40) && this.menuLocked == 0) {
            // A locked scorecard keeps its action through the release.
            if (this.inputLock == -1) {
                return;
            }
            this.action = 0;
        }
    }

    /**
     * Fire and direction keys each accept a digit key and the matching negative FullCanvas key
     * code.
     */
    public final void keyPressed(int code) {
        switch (code) {
            case KEY_NUM5:
            case -5:
                // In the menu the first press opens the briefing and a second skips it straight
                // into play; both set currentLevel from levelIndex below.
                if (this.screenMode == 1 && this.menuShowing == 1) {
                    this.menuShowing = 0;
                } else if (this.screenMode == 1 && this.menuShowing == 0) {
                    // when user selects a stage, sets the game into play mode
                    this.screenMode = 0;
                    this.levelType = this.levelIndex + 1;
                }
                if (this.levelIndex == 0) {
                    this.currentLevel = "level1";
                } else if (this.levelIndex == 1) {
                    this.currentLevel = "level2";
                } else if (this.levelIndex == 2) {
                    this.currentLevel = "level3";
                }
                // These two checks read the action left by the previous press, before this press
                // recomputes it: 5 means a failed stage is being acknowledged and 8 means a
                // cleared one.
                if (this.action == 5) {
                    this.resultScreen = 1;
                    this.resetLevel();
                }
                if (this.action == 8) {
                    // Levels 1 and 2 advance levelType and the menu cursor; level 3 shows the
                    // victory screen and zeroes kills so the levelDone block sends the player to
                    // the menu.
                    if (this.levelType < 3) {
                        ++this.levelType;
                        ++this.levelIndex;
                        this.resetLevel();
                    } else if (this.levelType == 3) {
                        this.resultScreen = 2;
                        this.kills = 0;
                        this.resetLevel();
                    }
                    // Raising unlockedLevels to the new levelType makes the next level reachable
                    // in the menu, and save persists it.
                    if (ScoreStore.unlockedLevels < this.levelType) {
                        ScoreStore.unlockedLevels = this.levelType;
                    }
                    ScoreStore.save();
                }
                // action is recomputed from the current state: the run-out end toggles the loss
                // text then the scorecard, a finished stage locks input with 8 or 5, and a running
                // stage simply fires.
                if (this.lives == 0 && this.countdown == 0) {
                    if (this.lossTextShown == 1) {
                        this.action = 5;
                        this.inputLock = -1;
                        this.lossTextShown = 0;
                    } else {
                        this.lossTextShown = 1;
                    }
                } else if (this.distance < -(this.levelLength - 40)) {
                    if (this.kills >= this.killTarget) {
                        // menuLocked keeps keyReleased from clearing action 8.
                        this.menuLocked = 1;
                        this.action = 8;
                        this.inputLock = -1;
                    } else {
                        this.action = 5;
                        this.inputLock = -1;
                    }
                } else if (this.distance >= -(this.levelLength - 40)) {
                    this.action = 5;
                    this.menuLocked = 0;
                }

                // Runs last, after a result screen has set levelDone, so it overrides action to 0,
                // restores 3 lives, returns to the menu unless the stage was cleared, and then
                // calls endLevel.
                if (this.levelDone == 1) {
                    this.resultScreen = 0;
                    this.lives = 3;
                    // After the level 3 victory kills is 0; for a stage that ended short of the
                    // target the intro also restarts its briefing scroll.
                    if (this.levelType == 3 && this.kills == 0) {
                        this.screenMode = 1;
                        this.menuShowing = 1;
                    } else if (this.levelType <= 3 && this.kills != this.killTarget) {
                        this.screenMode = 1;
                        this.menuShowing = 1;
                        this.textScroll = 0;
                    }
                    this.action = 0;
                    this.endLevel();

                    this.musicStarted = 0;
                }
                break;
            case KEY_NUM2:
            case -1:
                if (this.screenMode == 1) {
                    --this.levelIndex;
                    if (this.levelIndex < 0) {
                        // Moving up from the first entry wraps to the last unlocked one; with 2
                        // unlocked, 0 becomes 1.
                        this.levelIndex = ScoreStore.unlockedLevels - 1;
                    }
                } else {
                    // In play, up steers the crosshair unless input is locked.
                    if (this.inputLock == -1) {
                        return;
                    }
                    this.action = 1;
                }
                break;

            case KEY_NUM4:
            case -3:
                // Left and right have no menu meaning and set action in any mode unless input is
                // locked.
                if (this.inputLock == -1) {
                    return;
                }
                this.action = 3;
                break;
            case KEY_NUM8:
            case -2:
                if (this.screenMode == 1) {
                    ++this.levelIndex;
                    // Moving down past the last unlocked level wraps to 0.
                    if (this.levelIndex > ScoreStore.unlockedLevels - 1) {
                        this.levelIndex = 0;
                    }
                } else {
                    if (this.inputLock == -1) {
                        return;
                    }
                    this.action = 2;
                }
                break;
            case KEY_NUM6:
            case -4:
                if (this.inputLock == -1) {
                    return;
                }
                this.action = 4;
                break;

            default:
                // Code -6 opens the menu canvas submenu from play, and -7 toggles pause; both do
                // nothing outside play mode.
                if (code == -6) {
                    if (this.screenMode == 0) {
                        this.midlet.menuCanvas.menuIndex = 0;
                        this.midlet.menuCanvas.menuState = "submenu";
                        ScreenManager.show(this.midlet.menuCanvas);
                    }
                } else if (code == -7) {
                    if (this.screenMode == 0) {
                        if (this.paused) {
                            this.paused = false;
                        } else if (!this.paused) {
                            this.paused = true;
                        }
                    }
                }
                break;
        }
    }
}
