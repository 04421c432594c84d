package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Truck {

    public int carX = 200;
    public int riderX = 275;
    public int carOffset = 15;
    public int riderOffset = 15;
    public boolean riderHit = false;
    public boolean carHit = false;
    public int riderLane = 0;
    public int carLane = 1;
    public int[] riderLaneY = {90, 148, 190};
    public int[] carLaneY = {90, 148, 190};

    public void draw(Graphics g, int distance, RoadRidersCanvas canvas) {
    }
}
