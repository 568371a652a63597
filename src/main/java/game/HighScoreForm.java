/*
 * Fetches a global top-ten list over HTTP and shows it as text lines on this form, with a back
 * command that returns to the game screen. loadScores appends a waiting line, builds the request
 * from GameResources.gameId, GameResources.deviceModel and a count of 10, reads the whole body
 * into rawData and then calls showScores. showScores splits rawData into name/score rows in
 * scores, clears the form and lists ten rows. On any failure, or when back is pressed, control
 * goes to midlet.screen with its state set to 1 and the form is emptied so it can be loaded again.
 */
package game;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import util.GameResources;

final class HighScoreForm extends Form implements CommandListener {
    
    private Command backCommand;
    /**
     * Shown for 3000 ms whenever loadScores fails anywhere between opening the connection and
     * displaying the list.
     */
    private Alert errorAlert;                  
    GameMIDlet midlet;
    HttpConnection connection;
    /**
     * Holds [name, score] pairs per row; 11 rows are parsed, but only the first 10 are shown.
     */
    private String[][] scores;
    /**
     * Response body built one char per byte read by a plain cast, so bytes are not decoded through
     * any character encoding.
     */
    private String rawData;

    HighScoreForm(GameMIDlet midlet) {
        super("MIROVXE S4ETA");
        this.midlet = midlet;
        this.backCommand = new Command("\u041d\u0430\u0437\u0410\u0414", Command.BACK, 1);
        this.errorAlert = new Alert("OWIBKA SVY3I");
        this.errorAlert.setString("NE PROVO3GLAWENNAY DATA.");
        this.errorAlert.setType(AlertType.ERROR);
        this.errorAlert.setTimeout(3000);
        setCommandListener(this);
    }

    /**
     * Runs the network exchange on the calling thread and returns only after the list or the error
     * alert is shown.
     */
    public final void loadScores() {
        append("POJALUZSTA OJIDAZTE OKON4ANIY 3AGRU3KI...");
        InputStream is = null;
        try {
            this.scores = null;
            scores = new String[11][2];
            this.rawData = "";
            int itemCount = 10;
            this.connection = (HttpConnection)Connector.open(new StringBuffer().append("http://www.highscores.example/backend/globalhighscore.asp").append("?game=").append(GameResources.gameId).append("&series=").append(GameResources.deviceModel).append("&top=").append(itemCount).toString());
            is = this.connection.openInputStream();
            // getLength gives -1 when the server sends no length, which selects the read-to-end
            // loop below.
            int length = (int)this.connection.getLength();
            this.connection.getResponseCode();
            if (length > 0) {
                int b;
                // Reads at most length bytes, but stops early if the stream ends first.
                for(int i = 0; i < length && (b = is.read()) != -1; i++) {
                    this.rawData = new StringBuffer().append(this.rawData).append((char)b).toString();
                }
         
            } else {
                int ch;
                while((ch = is.read()) != -1) {
                    this.rawData = new StringBuffer().append(this.rawData).append((char)ch).toString();
                }
            }
            this.showScores();

        } catch (Exception e) {
            // Leaves the form for the game screen, then shows the alert and clears the waiting
            // line so the next loadScores starts from an empty form.
            midlet.screen.state = 1;
            midlet.display.setCurrent(midlet.screen);
            midlet.display.setCurrent(this.errorAlert);
            while(this.size() > 0) {
                this.delete(this.size() - 1);
            }
            e.printStackTrace();
        } finally {
            try {
                // Cleanup errors are printed and not rethrown, so loadScores itself never throws.
                this.connection.close();
                this.connection = null;
                System.gc();
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showScores() {
        try {
            int temp = 0;
            int temp1 = 0;

            // Removes the waiting line that loadScores appended as item 0.
            this.delete(0);
            // Row 0's name is seeded with "" so the appends below do not start from null, which
            // StringBuffer would write as "null"; later fields are seeded when their separator is
            // met.
            this.scores[0][0] = "";

            // Entries are separated by "~~": name and score alternate
            for(int i = 0; i < this.rawData.length(); ++i) {
                char letter = this.rawData.charAt(i);
                // Trace for "Ann~~120~~Bob~~90": "Ann" fills scores[0][0], the first "~~" moves to
                // [0][1] for "120", the next moves to row 1, giving [1][0]="Bob" and [1][1]="90".
                // A single '~' stays in the text.
                if (letter == '~' && i + 1 < this.rawData.length() && this.rawData.charAt(i + 1) == '~') {
                    if (temp1 == 1) {
                        // Parsing stops rather than move past row 10, so any further data is
                        // ignored.
                        if (temp + 1 >= this.scores.length) {
                            break;
                        }
                        ++temp;
                        temp1 = 0;
                    } else {
                        ++temp1;
                    }

                    this.scores[temp][temp1] = "";
                    ++i;
                } else {
                    this.scores[temp][temp1] = (new StringBuffer()).append(this.scores[temp][temp1]).append(letter).toString();
                }
            }

            while(this.size() > 0) {
                this.delete(this.size() - 1);
            }

            this.append("Top 10");

            temp = 0;
            // Lists rows 0 to 9 in order, one form item each.
            while(true) {
                if(temp >= 10) {
                    break;
                }

                // Rows never reached stay null; String.valueOf turns them into the text "null", so
                // they show the placeholder line like empty ones.
                if (String.valueOf(this.scores[temp][0]).length() != 0 && !String.valueOf(this.scores[temp][0]).equals("null")) {
                    // For example, row 0 {"Ann","120"} becomes "1. Ann - 120".
                    this.append(new StringBuffer().append("").append(temp + 1).append(". ").append(this.scores[temp][0]).append(" - ").append(this.scores[temp][1]).append("\n").toString());
                } else if (String.valueOf(this.scores[temp][0]).length() == 0 || String.valueOf(this.scores[temp][0]).equals("null")) {
                    this.append("NET IGRAQWIH IGROKOV");
                }

                ++temp;
            }
        } catch (Exception e) {
            // A parse error is only printed; the back command is still added below, so the user
            // can always leave a shown list.
            e.printStackTrace();
        }

        this.addCommand(this.backCommand);
    }

    /**
     * Back press: returns to the game screen in state 1, empties the form and removes the command,
     * which showScores adds again after the next successful load.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            try {
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            midlet.screen.state = 1;
            midlet.display.setCurrent(midlet.screen);

            while(this.size() > 0) {
                this.delete(this.size() - 1);
            }

            this.removeCommand(this.backCommand);
        }
    }
}
