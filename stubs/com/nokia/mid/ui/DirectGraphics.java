// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: draws an image as it
// is, or mirrored for FLIP_HORIZONTAL, through the MIDP 2.0 Graphics it wraps.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 8192;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        // Any manipulation other than exactly FLIP_HORIZONTAL draws unmirrored here, unlike
        // Nokia's.
        int transform = manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        this.g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
