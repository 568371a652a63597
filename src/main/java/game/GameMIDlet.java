/*
 * Sets up the game's resources, the display and the main GameScreen when constructed. On each
 * start it restores the high-score table and the last player details from the string that
 * ScoreForm keeps. The five names and scores held here are the live table that ScoreForm rewrites
 * and saves. playerName, playerEmail and country prefill ScoreForm's fields and go into its
 * submissions. quit runs destroyApp before notifyDestroyed.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import util.GameResources;

public class GameMIDlet extends MIDlet {
    String[] playerNames = {"ALENA", "BONY", "VIKA", "DAWA", "EVA"};
    int[] scores = {0, 0, 0, 0, 0};
    String playerName;
    String playerEmail;
    String country;
    public GameScreen screen;
    public Display display;

    public GameMIDlet() {
        final GameResources g = new GameResources();
        g.setGameId("RIOTSQUAD");
        g.setDevice("N60");
        g.loadMusic();
        this.display = Display.getDisplay(this);
        this.screen = new GameScreen(this, g);
    }

    @Override
    public void startApp() {
        this.loadScores();
        // getCurrent is null until a displayable has been set, so the screen thread is started and
        // shown only on the first start, not when startApp runs again after a pause.
        if (this.display.getCurrent() == null) {
            this.screen.startThread();
            this.display.setCurrent(this.screen);
        }
    }

    // Saved state layout: name@score/name*score~name^score(name)score!name#score%player&email$country+
    private void loadScores() {
        // Each int passed to indexOf is the char code of one separator from the layout above.
        // indexOf finds the first occurrence, so stored names, email and country must not contain
        // any separator character.
        ScoreForm.loadState();
        // A missing or empty state keeps the built-in names and zero scores.
        if (ScoreForm.savedState == null || ScoreForm.savedState.equals("")) {
            return;
        }
        // Fields are filled in order, so if one parse fails, the fields already set keep their new
        // values and the rest keep their old ones. The default record A@0/B*0~C^0(D)0!E#0%&$+
        // gives names A to E, all scores 0, and an empty player name, email and country.
        try {
            this.playerNames[0] = ScoreForm.savedState.substring(0, ScoreForm.savedState.indexOf(64));
            this.scores[0] = Integer.parseInt(ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(64) + 1, ScoreForm.savedState.indexOf(47)));
            this.playerNames[1] = ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(47) + 1, ScoreForm.savedState.indexOf(42));
            this.scores[1] = Integer.parseInt(ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(42) + 1, ScoreForm.savedState.indexOf(126)));
            this.playerNames[2] = ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(126) + 1, ScoreForm.savedState.indexOf(94));
            this.scores[2] = Integer.parseInt(ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(94) + 1, ScoreForm.savedState.indexOf(40)));
            this.playerNames[3] = ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(40) + 1, ScoreForm.savedState.indexOf(41));
            this.scores[3] = Integer.parseInt(ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(41) + 1, ScoreForm.savedState.indexOf(33)));
            this.playerNames[4] = ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(33) + 1, ScoreForm.savedState.indexOf(35));
            this.scores[4] = Integer.parseInt(ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(35) + 1, ScoreForm.savedState.indexOf(37)));
            this.playerName = ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(37) + 1, ScoreForm.savedState.indexOf(38));
            this.playerEmail = ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(38) + 1, ScoreForm.savedState.indexOf(36));
            this.country = ScoreForm.savedState.substring(ScoreForm.savedState.indexOf(36) + 1, ScoreForm.savedState.indexOf(43));
        }
        catch (Exception e) {
            System.out.println(e);
            System.out.println("xxxxxxxxxxxx");
        }
    }

    @Override
    public void pauseApp() {
    }

    @Override
    public void destroyApp(final boolean unconditional) {
    }

    public final void quit() {
        try {
            this.destroyApp(false);
            this.notifyDestroyed();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
