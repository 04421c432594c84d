/*
 * Starts the app: sets the shared Display, loads stored scores, builds the menu and game canvases,
 * prepares the MIDI player and shows the game canvas, then runs a thread that repaints it every 80
 * ms. Each serviced repaint is one game step, so this loop is what moves the game. destroyApp only
 * clears running, which ends the loop at its next check.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import ui.ScreenManager;

/**
 * The MIDlet. It creates the screens once and drives the game canvas, whose state advances one
 * step per painted frame, with a frame loop.
 */
public class template extends MIDlet implements Runnable {

    public Display display;
    public MenuCanvas menuCanvas;
    public ScoreScreen scoreScreen;
    public Player player;
    public RoadRidersCanvas gameCanvas;
    public boolean running;

    /**
     * Called again when the MIDlet resumes, so the screens are only created the first time.
     */
    public void startApp() {
        if (this.gameCanvas != null) {
            return;
        }
        this.display = Display.getDisplay(this);
        // Set before any screen is shown, since ScreenManager.show goes through it.
        ScreenManager.display = this.display;
        // stored scores and unlocked levels, before the level menu reads them
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        this.menuCanvas = new MenuCanvas(this);
        this.gameCanvas = new RoadRidersCanvas(this);
        try {
            // Realized and prefetched now so later playback starts with less delay; if loading
            // fails the exception is printed and startup goes on.
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/tune.mid"), "audio/midi");
            this.player.realize();
            this.player.prefetch();
        } catch (Exception ex) {
            System.out.println("exception caught " + ex);
        }
        ScreenManager.show(this.gameCanvas);
        this.running = true;
        // The thread ends when running goes false or its sleep is interrupted.
        new Thread(this).start();
    }

    // frame loop: one frame about every 80 ms while the game canvas is shown
    public void run() {
        while (this.running) {
            // No frames while another screen is current, so the game holds still under the menus.
            if (this.gameCanvas.isShown()) {
                this.gameCanvas.repaint();
                // serviceRepaints waits until paint returns, so two frames never run at once.
                this.gameCanvas.serviceRepaints();
            }
            try {
                Thread.sleep(80);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        this.running = false;
    }
}
