package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu canvas. It holds the menu art that the game canvas draws too.
 */
public final class MenuCanvas extends FullCanvas {

    public template midlet;
    public Image background;
    public Image button;
    public Image selectedButton;
    public Image arrow;
    public Image promptImage;
    // one picture per stage, from index 1 like the game canvas's frame arrays
    public Image[] levelImages = new Image[4];
    public String menuState = "";
    public int menuIndex = 0;

    public MenuCanvas(template midlet) {
        this.midlet = midlet;
        try {
            this.background = Image.createImage("/png/background.png");
            this.button = Image.createImage("/png/button.png");
            this.selectedButton = Image.createImage("/png/selectedbutton.png");
            this.arrow = Image.createImage("/png/arrow.png");
            this.promptImage = Image.createImage("/png/prompt.png");
            for (int level = 1; level < 4; ++level) {
                this.levelImages[level] = Image.createImage("/png/level" + level + ".png");
            }
        } catch (Exception ex) {
            System.out.println("Exception Catch" + ex);
        }
    }

    public void paint(Graphics g) {
        g.drawImage(this.background, 0, 0, 20);
    }
}
