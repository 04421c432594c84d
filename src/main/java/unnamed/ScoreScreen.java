package unnamed;

import javax.microedition.lcdui.Form;

public final class ScoreScreen extends Form {

    public template midlet;

    public ScoreScreen(template midlet) {
        super("High Score");
        this.midlet = midlet;
    }
}
