/*
 * Collects the player's name and email, then either submits the current score over HTTP or merges
 * it into the five-entry table held by GameMIDlet; both paths save that table. The table is stored
 * as one delimited string in the static savedState. saveScores writes it as record 1 of a record
 * store, and loadState reads it back, seeding a default record when the store is empty. setMode
 * must run before OK is pressed, because OK reads the online flag and the score it sets.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import util.GameResources;

public final class ScoreForm extends Form implements CommandListener {
    GameMIDlet midlet;
    boolean online;
    int score;
    HttpConnection connection;
    static RecordStore recordStore;
    /**
     * Shared with GameMIDlet.loadScores, which parses this string after loadState has filled it.
     */
    static String savedState;
    TextField nameField;
    TextField emailField;
    Command resetCommand;
    Command okCommand;

    public ScoreForm(final GameMIDlet midlet1) {
        super("TVOZ S4ET");
        this.midlet = midlet1;
        this.okCommand = new Command("OK", Command.SCREEN, 1);
        this.resetCommand = new Command("SBROS", Command.CANCEL, 1);
        this.nameField = new TextField("KAK IMY?", "", 15, TextField.ANY);
        this.emailField = new TextField("EMAIL:", "", 30, TextField.ANY);
        this.nameField.setString(midlet1.playerName);
        this.emailField.setString(midlet1.playerEmail);
        this.addCommand(this.okCommand);
        this.addCommand(this.resetCommand);
        this.append(this.nameField);
        this.append(this.emailField);
        this.setCommandListener(this);
    }

    final void setMode(final boolean b, final int i) {
        this.online = b;
        this.score = i;
    }

    public final void commandAction(final Command c, final Displayable d) {
        if (c == this.okCommand) {
            // An empty name or email shows a three-second error alert and returns without leaving
            // the form; Display.setCurrent with an Alert shows the form again once the alert is
            // dismissed.
            if (this.nameField.getString().length() == 0 || this.emailField.getString().length() == 0) {
                final Alert alert = new Alert("OWIBKA");
                alert.setString("IMY I MYLO NE PONYTNX");
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000);
                this.midlet.display.setCurrent(alert);
                return;
            }
            else {
                this.midlet.playerName = this.nameField.getString();
                this.midlet.playerEmail = this.emailField.getString();
                // On the online path, the summary lines are appended and submitScore waits on the
                // HTTP request and then saves the table itself. On the offline path, saveScores
                // merges the score directly. subState is cleared only on the offline path.
                if (this.online) {
                    this.midlet.playerName = this.nameField.getString();
                    this.midlet.playerEmail = this.emailField.getString();
                    this.append("IMY:" + this.midlet.playerName + "\nEMAIL: " + this.midlet.playerEmail + "\nSTRANA: " + this.midlet.country + "\nOXKI: " + this.score + "\n");
                    this.submitScore();
                }
                else {
                    this.saveScores();
                    this.midlet.screen.subState = 0;
                }
            }
            this.midlet.screen.screen.show(0);
            this.midlet.screen.state = 1;
            this.midlet.display.setCurrent(this.midlet.screen);
        }
        else if (c == this.resetCommand) {
            this.midlet.screen.screen.show(0);
            this.midlet.screen.state = 1;
            this.midlet.screen.subState = 0;
            this.midlet.display.setCurrent(this.midlet.screen);
        }
    }

    private boolean updateScores() {
        boolean result = false;
        int tempValue = this.score;
        String tempString = this.midlet.playerName;
        // Carries the new entry down the table. Wherever the carried score beats a slot by strict
        // <, the two swap and the displaced pair is carried on, so the last pair drops off. Scores
        // 50,40,30,20,10 with a new 35 become 50,40,35,30,20. An equal score lands below the
        // existing one.
        for (int i = 0; i < 5; ++i) {
            if (this.midlet.scores[i] < tempValue) {
                result = true;
                int tempInt = this.midlet.scores[i];
                this.midlet.scores[i] = tempValue;
                tempValue = tempInt;
                final String tempStr = this.midlet.playerNames[i];
                this.midlet.playerNames[i] = tempString;
                tempString = tempStr;
            }
        }
        // savedState is rebuilt even when no slot changed, so the player name, email and country
        // are stored as well.
        ScoreForm.savedState = this.midlet.playerNames[0] + "@" + this.midlet.scores[0] + "/" + this.midlet.playerNames[1] + "*" + this.midlet.scores[1] + "~" + this.midlet.playerNames[2] + "^" + this.midlet.scores[2] + "(" + this.midlet.playerNames[3] + ")" + this.midlet.scores[3] + "!" + this.midlet.playerNames[4] + "#" + this.midlet.scores[4] + "%" + this.midlet.playerName + "&" + this.midlet.playerEmail + "$" + this.midlet.country + "+";
        return result;
    }

    private void saveScores() {
        this.updateScores();
        try {
            byte[] b = null;
            try {
                final ByteArrayOutputStream bo = new ByteArrayOutputStream();
                final DataOutputStream out = new DataOutputStream(bo);
                out.writeUTF(ScoreForm.savedState);
                b = bo.toByteArray();
                out.close();
            }
            catch (IOException e) {
                // Turning the IOException into a RecordStoreException lets the single outer catch
                // handle both failures.
                throw new RecordStoreException();
            }
            ScoreForm.recordStore = RecordStore.openRecordStore("riotcontrol", true);
            // setRecord replaces record 1, which loadState creates through createRecord on an
            // empty store, because the first record added to a store gets ID 1. On a store with no
            // record 1, setRecord throws and this ends in the catch.
            ScoreForm.recordStore.setRecord(1, b, 0, b.length);
        }
        catch (RecordStoreException e2) {
            System.out.println("xxxxxxxxx");
        }
        closeStore();
    }

    private void submitScore() {
        this.append("POJALUZSTA OJIDAZTE! 3AGRUJAQTSY DANNXE...");
        try {
            // Spaces in the name become underscores before encoding. Every user value goes through
            // encodeParam, so a null value is sent as the text null.
            this.connection = (HttpConnection)Connector.open("http://www.scores.example/backend/scoresubmission.asp?game=" + GameResources.gameId + "&name=" + encodeParam(this.midlet.playerName.replace(' ', '_')) + "&score=" + this.score + "&series=" + GameResources.deviceModel + "&email=" + encodeParam(this.midlet.playerEmail) + "&country=" + encodeParam(this.midlet.country));
            // getResponseCode makes the request actually go out. The returned status is not
            // checked, so any HTTP response follows the success path.
            this.connection.getResponseCode();
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.removeCommand(this.okCommand);
        }
        catch (Exception e) {
            e.printStackTrace();
            while (this.size() >= 1) {
                this.delete(this.size() - 1);
            }
            this.append("SVY3\u00e8 POTERYNA");
        }
        finally {
            try {
                // connection is null when Connector.open threw; this catch swallows that.
                this.connection.close();
            }
            catch (Exception e) {}
        }
        // The local table is saved whether or not the submission worked.
        this.saveScores();
    }

    private static String encodeParam(final String s) {
        if (s == null) {
            return "null";
        }
        final String hex = "0123456789ABCDEF";
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            // Letters, digits and -_.~ pass through unchanged. Every other char is UTF-8 encoded
            // into one to three bytes, each written as %XX with uppercase hex.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append(c);
                continue;
            }
            final int[] bytes;
            if (c < 0x80) {
                bytes = new int[]{c};
            }
            else if (c < 0x800) {
                // Example: 'é' (0xE9) gives 0xC0|3 = 0xC3 and 0x80|0x29 = 0xA9, so %C3%A9. A space
                // stays one byte and becomes %20.
                bytes = new int[]{0xC0 | (c >> 6), 0x80 | (c & 0x3F)};
            }
            else {
                bytes = new int[]{0xE0 | (c >> 12), 0x80 | ((c >> 6) & 0x3F), 0x80 | (c & 0x3F)};
            }
            for (int j = 0; j < bytes.length; ++j) {
                sb.append('%');
                sb.append(hex.charAt((bytes[j] >> 4) & 0xF));
                sb.append(hex.charAt(bytes[j] & 0xF));
            }
        }
        return sb.toString();
    }

    private static void createRecord() {
        final ByteArrayOutputStream bo = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bo);
        try {
            byte[] b = null;
            try {
                // Default table: names A to E, score 0, empty player fields. loadState substitutes
                // the same text for a blank record.
                ScoreForm.savedState = "A@0/B*0~C^0(D)0!E#0%&$+";
                out.writeUTF(ScoreForm.savedState);
                b = bo.toByteArray();
                out.close();
            }
            catch (IOException e) {
                System.out.println(e);
                throw new RecordStoreException();
            }
            // Requires recordStore to be open already; loadState opens it before calling here.
            ScoreForm.recordStore.addRecord(b, 0, b.length);
        }
        catch (RecordStoreException e2) {
            closeStore();
            System.out.println(e2);
        }
    }

    static void loadState() {
        try {
            ScoreForm.recordStore = RecordStore.openRecordStore("riotcontrol", true);
            if (ScoreForm.recordStore.getNumRecords() == 0) {
                createRecord();
            }
            else {
                final byte[] b;
                if ((b = ScoreForm.recordStore.getRecord(1)) != null) {
                    // If reading fails, savedState keeps whatever value it already had.
                    try {
                        final ByteArrayInputStream bi = new ByteArrayInputStream(b);
                        final DataInputStream in = new DataInputStream(bi);
                        ScoreForm.savedState = in.readUTF();
                        in.close();
                        // A blank stored string becomes the default, so GameMIDlet's parser finds
                        // every separator.
                        if (ScoreForm.savedState.equals("")) {
                            ScoreForm.savedState = "A@0/B*0~C^0(D)0!E#0%&$+";
                        }
                    }
                    catch (IOException ex) {}
                }
            }
        }
        catch (RecordStoreException e) {
            System.out.println(e);
        }
        closeStore();
    }

    private static void closeStore() {
        // Setting the field to null makes later calls do nothing until the store is opened again.
        if (ScoreForm.recordStore != null) {
            try {
                ScoreForm.recordStore.closeRecordStore();
            }
            catch (RecordStoreException ex) {}
            ScoreForm.recordStore = null;
        }
    }
}
