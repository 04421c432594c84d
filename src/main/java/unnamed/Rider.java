package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Rider {

    public RoadRidersCanvas canvas;
    public int x;
    public int y;
    public int speed;
    public int position = -30;
    public boolean hit = false;
    public int fallCounter = 8;
    public int frame = 0;
    public int tick = 0;

    public Rider(int y, int speed, RoadRidersCanvas canvas) {
        this.y = y;
        this.speed = speed;
        this.canvas = canvas;
        this.x = this.position;
    }

    public void draw(Graphics g, int distance) {
    }

    public void drawAt(Graphics g, int distance, int unused, int x, int y) {
    }
}
