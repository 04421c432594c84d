/*
 * Builds the high-score entry form from the current score and the stored table, then on OK inserts
 * the typed name into ScoreStore's arrays, saves them and goes back to the game canvas with the
 * score cleared. The table is read once at construction, so the entries shown are those of that
 * moment.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import ui.ScreenManager;

/**
 * Shown after a run whose score beats a stored one: the new score, the five stored entries and a
 * field for the player's name.
 */
public final class ScoreScreen extends Form implements CommandListener {

    public template midlet;
    public TextField nameField;
    public Command okCommand;

    public ScoreScreen(template midlet) {
        super("High Score");
        this.midlet = midlet;
        this.append("Your score: " + midlet.gameCanvas.score + "\n");
        for (int i = 0; i < 5; ++i) {
            this.append((i + 1) + ". " + ScoreStore.names[i] + "  " + ScoreStore.scores[i] + "\n");
        }
        // Names hold at most 10 characters of any kind.
        this.nameField = new TextField("Your name", "", 10, TextField.ANY);
        this.append(this.nameField);
        this.okCommand = new Command("OK", Command.OK, 1);
        this.addCommand(this.okCommand);
        this.setCommandListener(this);
    }

    /**
     * OK puts the name and score in rank, the lowest entry falling off, saves the table and
     * starts a new game on the level menu.
     */
    public void commandAction(Command command, Displayable displayable) {
        RoadRidersCanvas game = this.midlet.gameCanvas;
        int rank = 0;
        // Stops at the first entry the score beats; a tie goes below it. With 100, 80, 60, 40, 20
        // and 70, rank ends at 2, and it never passes 4.
        while (rank < 4 && game.score <= ScoreStore.scores[rank]) {
            ++rank;
        }
        // Shifts from the bottom up, so each entry moves before it is overwritten and the old
        // fifth falls off.
        for (int i = 4; i > rank; --i) {
            ScoreStore.names[i] = ScoreStore.names[i - 1];
            ScoreStore.scores[i] = ScoreStore.scores[i - 1];
        }
        ScoreStore.names[rank] = this.nameField.getString();
        ScoreStore.scores[rank] = game.score;
        ScoreStore.save();
        game.score = 0;
        ScreenManager.show(game);
    }
}
