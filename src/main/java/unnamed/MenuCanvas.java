/*
 * Draws and drives the two text menus shown over the game: the in-play menu with Continue, a music
 * toggle and Exit, and the compete-again question with Yes and No. menuState picks the item list
 * and menuIndex the highlighted item. menuState is only read here, so whoever shows this canvas
 * sets it first. Select either changes the game canvas's musicOn or score, hands the display back
 * to the game canvas through ScreenManager, or ends the MIDlet.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.ScreenManager;

/**
 * The menu canvas. It holds the menu art that the game canvas draws too, and shows the in-play
 * menu ("submenu") and the compete-again question ("wannacompete").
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
    /**
     * Only "submenu" and "wannacompete" are tested for; every other value falls through to the
     * Yes/No list.
     */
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
            // Starts at 1, so slot 0 stays null and the index matches the level number.
            for (int level = 1; level < 4; ++level) {
                this.levelImages[level] = Image.createImage("/png/level" + level + ".png");
            }
        } catch (Exception ex) {
            System.out.println("Exception Catch" + ex);
        }
    }

    // the items of the current state; the music item names what it switches to
    private String[] items() {
        if (this.menuState.equals("submenu")) {
            // Built anew on each call, so the music label follows musicOn right after a toggle.
            return new String[]{"Continue", this.midlet.gameCanvas.musicOn ? "Music Off" : "Music On", "Exit"};
        }
        return new String[]{"Yes", "No"};
    }

    // drawn as the game canvas draws its level menu
    public final void paint(Graphics g) {
        int width = this.getWidth();
        String[] items = this.items();
        // Anchor 20 is TOP|LEFT, so the background fills from the corner; the later anchors of 17
        // are TOP|HCENTER and centre on width / 2.
        g.drawImage(this.background, 0, 0, 20);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (this.menuState.equals("wannacompete")) {
            this.midlet.gameCanvas.drawOutlinedText(g, "Compete again?", width / 2, 30, 255, 102, 0, 255, 255, 0);
        }
        // Rows are 22 px apart from y = 60; item 1 gives a button at 81, an arrow at 79 and 60 px
        // left of centre, and text at 85.
        for (int indx = 0; indx < items.length; indx++) {
            if (indx == this.menuIndex) {
                g.drawImage(this.selectedButton, width / 2, 60 + indx * 22 - 1, 17);
                g.drawImage(this.arrow, width / 2 - 60, 60 + indx * 22 - 3, 17);
            } else {
                g.drawImage(this.button, width / 2, 60 + indx * 22 - 1, 17);
            }
            g.setColor(0, 0, 0);
            g.drawString(items[indx], width / 2, 60 + indx * 22 + 3, 17);
        }
    }

    /**
     * Up and down wrap around the items, select acts on the one at menuIndex.
     */
    public final void keyPressed(int code) {
        RoadRidersCanvas game = this.midlet.gameCanvas;
        // Recounted on every key so the wrap follows the current list: 3 items in the submenu, 2
        // otherwise.
        int count = this.items().length;
        switch (code) {
            case KEY_NUM2:
            case -1:
                --this.menuIndex;
                // Up from item 0 in the submenu wraps to 2.
                if (this.menuIndex < 0) {
                    this.menuIndex = count - 1;
                }
                break;
            case KEY_NUM8:
            case -2:
                ++this.menuIndex;
                if (this.menuIndex > count - 1) {
                    this.menuIndex = 0;
                }
                break;
            case KEY_NUM5:
            case -5:
                // Tested before the music item: the last index is 2 of 3 in the submenu and 1 of 2
                // in the question.
                if (this.menuIndex == count - 1) {
                    // Exit, or No to competing again
                    this.midlet.destroyApp(true);
                    // destroyApp only stops the frame loop, so notifyDestroyed is what ends the
                    // MIDlet.
                    this.midlet.notifyDestroyed();
                } else if (this.menuState.equals("submenu") && this.menuIndex == 1) {
                    // Only the flag flips; the menu stays up and the repaint below relabels the
                    // item.
                    game.musicOn = !game.musicOn;
                } else {
                    // Continue goes on with the run; Yes starts a new game from the level menu
                    if (this.menuState.equals("wannacompete")) {
                        // Cleared before the canvas is shown, so the new game starts from zero;
                        // Continue leaves the score as it was.
                        game.score = 0;
                    }
                    ScreenManager.show(game);
                }
                break;
            default:
                break;
        }
        // Every key repaints, handled or not.
        this.repaint();
    }
}
