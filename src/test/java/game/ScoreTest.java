/*
 * Covers what follows a lost stage. A local form puts the score into the top five and the record
 * store, and an online path picks a country and sends the score as an HTTP query. The world top
 * ten is then fetched back from a server. The game's HTTP goes through the proxy named in system
 * properties, so a local HttpServer on that port receives each request, and a stopped one gives a
 * refused connection. The host shows forms and alerts through its event queue, so the helpers wait
 * on display.getCurrent() before touching a form.
 */
package game;

import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM4;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM6;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;
import static javax.microedition.lcdui.Canvas.KEY_POUND;
import static javax.microedition.lcdui.Canvas.KEY_STAR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import com.sun.net.httpserver.HttpServer;
import norsarix.GameScene;
import other.MovingObject;
import org.junit.After;
import org.junit.Test;
import stub.ScoreServer;

public class ScoreTest {
    private Phone phone;
    private GameScreen game;
    private HttpServer server;

    @After
    public void endGame() {
        // The phone ends first, so that no request from the game is still outgoing when the server
        // stops.
        if (this.phone != null) {
            this.phone.close();
        }
        if (this.server != null) {
            this.server.stop(0);
        }
    }

    /** The game reaches its score server through the HTTP proxy setting, as the README starts it. */
    private void useServer(final HttpServer server) {
        this.server = server;
        // System properties are global to the JVM, so each test that talks to a server points them
        // at its own port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void useNoServer() throws Exception {
        // Port 0 takes a free port. Stopping the server at once leaves the proxy aimed at a port
        // where nothing listens, so each request fails.
        this.useServer(ScoreServer.start(0));
        this.server.stop(0);
        this.server = null;
    }

    /** Plays a stage to its loss with 2 hits from 4 throws, a score of 100, onto the submit screen. */
    private void loseAStage() {
        // Later calls reuse the phone, which is back on the main menu after a submit. The two fire
        // taps then open the briefing and start play.
        if (this.phone == null) {
            this.phone = Phone.atMenu();
            this.game = this.phone.game;
        }
        this.phone.tap(KEY_NUM5);
        this.phone.tap(KEY_NUM5);
        this.phone.waitFor(() -> this.game.state == 3);
        // These counts are written once in state 3, before the officers fall, so the results and
        // the submit screen see them.
        this.game.scene.shotsFired = 4;
        GameScene.hitCount = 2;
        for (final MovingObject officer : this.game.slots) {
            officer.life = 0;
        }
        this.phone.waitFor(() -> this.game.state == 11);
        // Fire on the results screen of a lost stage opens screen 7, the submit screen.
        this.phone.tap(KEY_NUM5);
        assertEquals(7, this.game.screen.screenId);
    }

    private ScoreForm fill(final String name, final String email) {
        final ScoreForm form = this.game.scoreForm;
        // The fields are set directly rather than typed, and only after the host shows this exact
        // form.
        this.phone.waitFor(() -> this.phone.midlet.display.getCurrent() == form);
        form.nameField.setString(name);
        form.emailField.setString(email);
        return form;
    }

    /** The host shows a new screen through its event queue, a step behind the call that sets it. */
    private Displayable shown(final Class<? extends Displayable> kind) {
        this.phone.waitFor(() -> kind.isInstance(this.phone.midlet.display.getCurrent()));
        return this.phone.midlet.display.getCurrent();
    }

    private void assertBackOnTheMainMenu() {
        // Back on the menu means GameScreen is the current displayable again, in state 1 on screen
        // 0.
        this.shown(GameScreen.class);
        assertEquals(1, this.game.state);
        assertEquals(0, this.game.screen.screenId);
    }

    private static String storedState() throws Exception {
        // The false argument opens the store without creating it, so this throws if nothing has
        // been saved yet.
        final RecordStore store = RecordStore.openRecordStore("riotcontrol", false);
        try {
            // The whole saved state is one UTF string in record 1, and the finally block closes
            // the store even when the read fails.
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
        } finally {
            store.closeRecordStore();
        }
    }

    @Test
    public void theFormSavesTheScoreIntoTheTopFiveAndTheRecordStore() throws Exception {
        this.loseAStage();
        // Pound on the submit screen opens the local score form, while star opens the country
        // picker for an online submit.
        this.phone.tap(KEY_POUND);
        final ScoreForm form = this.fill("ANN", "ann@mail.example");
        this.phone.command(form.okCommand, form);
        this.assertBackOnTheMainMenu();
        // The score of 100 goes above the five placeholder names at 0. The stored string holds the
        // five names and scores, then the last name and email, each separated by its own
        // character.
        assertArrayEquals(new String[] {"ANN", "B", "C", "D", "E"}, this.phone.midlet.playerNames);
        assertArrayEquals(new int[] {100, 0, 0, 0, 0}, this.phone.midlet.scores);
        assertEquals("ANN@100/B*0~C^0(D)0!E#0%ANN&ann@mail.example$+", storedState());

        // A tie ranks below the score already there; the last of the five falls off.
        this.loseAStage();
        this.phone.tap(KEY_POUND);
        this.phone.command(this.fill("BOB", "bob@mail.example").okCommand, this.game.scoreForm);
        assertArrayEquals(new String[] {"ANN", "BOB", "C", "D", "E"}, this.phone.midlet.playerNames);

        // A restart reads the five back from the record store.
        this.phone.midlet.playerNames = new String[] {"", "", "", "", ""};
        this.phone.midlet.scores = new int[5];
        this.phone.midlet.startApp();
        assertArrayEquals(new String[] {"ANN", "BOB", "C", "D", "E"}, this.phone.midlet.playerNames);
        assertArrayEquals(new int[] {100, 100, 0, 0, 0}, this.phone.midlet.scores);
        assertEquals("BOB", this.phone.midlet.playerName);
        assertEquals("bob@mail.example", this.phone.midlet.playerEmail);
        // Three steps down from item 0, then fire, open screen 3, the top five.
        this.phone.tap(KEY_NUM8);
        this.phone.tap(KEY_NUM8);
        this.phone.tap(KEY_NUM8);
        this.phone.tap(KEY_NUM5);
        assertEquals("REKORDX", 3, this.game.screen.screenId);
    }

    @Test
    public void anEmptyFieldShowsTheAlertAndResetSavesNothing() throws Exception {
        this.loseAStage();
        this.phone.tap(KEY_POUND);
        // An empty email is enough to show the alert. Afterwards the form is current again, so the
        // entries are kept for another try.
        final ScoreForm form = this.fill("ANN", "");
        this.phone.command(form.okCommand, form);
        final Alert alert = (Alert) this.shown(Alert.class);
        assertEquals("IMY I MYLO NE PONYTNX", alert.getString());
        this.phone.waitFor(() -> this.phone.midlet.display.getCurrent() == form);

        // Reset leaves the form without saving, so the record still holds the placeholders and an
        // empty name and email.
        this.phone.command(form.resetCommand, form);
        this.assertBackOnTheMainMenu();
        assertEquals("A", this.phone.midlet.playerNames[0]);
        assertEquals("A@0/B*0~C^0(D)0!E#0%&$+", storedState());
    }

    @Test
    public void anOnlineScoreGoesOutEncodedWithItsCountryAndIsSavedLocallyEvenWithTheServerDown() throws Exception {
        final List<String> queries = new ArrayList<>();
        // It listens on loopback on a free port, records the raw query of each request and answers
        // 200 with no body (length -1).
        final HttpServer capture = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        capture.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        capture.start();
        this.useServer(capture);

        this.loseAStage();
        // Star on the submit screen opens the country picker as GameScreen state 10.
        this.phone.tap(KEY_STAR);
        assertEquals("country picker", 10, this.game.state);
        final CountryPicker picker = this.game.countryPicker;
        // NUM4 and NUM6 step through 26 groups, from 0 to 25, wrapping at both ends. NUM2 and NUM8
        // step through the countries of the current group, also wrapping.
        this.phone.tap(KEY_NUM4);
        assertEquals("groups wrap from a to z", 25, picker.regionIndex);
        this.phone.tap(KEY_NUM6);
        assertEquals(0, picker.regionIndex);
        this.phone.tap(KEY_NUM2);
        assertEquals("countries wrap within the group", picker.countries[0].length - 1, picker.countryIndex);
        this.phone.tap(KEY_NUM8);
        assertEquals(0, picker.countryIndex);
        // Seventeen steps right from group 0 reach group 17, one step down picks its country at
        // index 1, and fire takes it.
        for (int i = 0; i < 17; ++i) {
            this.phone.tap(KEY_NUM6);
        }
        this.phone.tap(KEY_NUM8);
        this.phone.tap(KEY_NUM5);
        assertEquals("ROSSIY", this.phone.midlet.country);

        final ScoreForm form = this.fill("ANN LEE", "ann+1@mail.example");
        this.phone.command(form.okCommand, form);
        // The query carries the name with its space as an underscore and the email
        // percent-encoded, with + as %2B and @ as %40. The score is 100 from 2 hits out of 4
        // throws.
        assertEquals(List.of("game=RIOTSQUAD&name=ANN_LEE&score=100&series=N60&email=ann%2B1%40mail.example&country=ROSSIY"), queries);
        assertNull("the connection is closed", form.connection.getURL());
        this.assertBackOnTheMainMenu();
        // The online path saves locally too, so the name also heads the top five.
        assertEquals("ANN LEE", this.phone.midlet.playerNames[0]);

        this.useNoServer();
        this.loseAStage();
        this.phone.tap(KEY_STAR);
        // Fire takes whichever country the picker has selected, and then the request fails against
        // the stopped server.
        this.phone.tap(KEY_NUM5);
        this.phone.command(this.fill("BOB", "bob@mail.example").okCommand, this.game.scoreForm);
        this.assertBackOnTheMainMenu();
        assertEquals("saved locally all the same", "BOB", this.phone.midlet.playerNames[1]);
        assertTrue(storedState().startsWith("ANN LEE@100/BOB*100~"));
    }

    @Test
    public void theWorldTopTenShowsTheScoresSentOnlineAndTheErrorAlertWithTheServerDown() throws Exception {
        // ScoreServer keeps what it receives, so the top ten below lists the scores sent in this
        // test.
        this.useServer(ScoreServer.start(0));
        this.loseAStage();
        this.phone.tap(KEY_STAR);
        this.phone.tap(KEY_NUM5);
        this.phone.command(this.fill("ANN LEE", "ann@mail.example").okCommand, this.game.scoreForm);
        this.loseAStage();
        // Set again on the submit screen, after the stage has ended. BOB's listed score of 300
        // shows the score sent is read from these fields at submit time.
        this.game.scene.shotsFired = 3;
        GameScene.hitCount = 3;
        this.phone.tap(KEY_STAR);
        this.phone.tap(KEY_NUM5);
        this.phone.command(this.fill("BOB", "bob@mail.example").okCommand, this.game.scoreForm);
        this.assertBackOnTheMainMenu();

        // Three steps up from item 0 wrap to items 6, 5 and then 4, and fire opens screen 4, the
        // world top ten.
        this.phone.tap(KEY_NUM2);
        this.phone.tap(KEY_NUM2);
        this.phone.tap(KEY_NUM2);
        this.phone.tap(KEY_NUM5);
        assertEquals("MIROVOZ 4EMPIONAT", 4, this.game.screen.screenId);
        // Star fetches the list into a HighScoreForm of 11 items: a heading, then BOB before
        // ANN_LEE by score with names as the server holds them, then a fixed text in the first
        // empty place.
        this.phone.tap(KEY_STAR);
        final Form list = (Form) this.shown(HighScoreForm.class);
        assertEquals(11, list.size());
        assertEquals("Top 10", ((StringItem) list.get(0)).getText());
        assertEquals("1. BOB - 300\n", ((StringItem) list.get(1)).getText());
        assertEquals("2. ANN_LEE - 100\n", ((StringItem) list.get(2)).getText());
        assertEquals("NET IGRAQWIH IGROKOV", ((StringItem) list.get(3)).getText());
        // backCommand is private to HighScoreForm, so it is read by reflection to press the form's
        // back soft key.
        final java.lang.reflect.Field back = HighScoreForm.class.getDeclaredField("backCommand");
        back.setAccessible(true);
        this.phone.command((Command) back.get(list), list);
        this.shown(GameScreen.class);
        assertEquals(4, this.game.screen.screenId);

        this.useNoServer();
        // With the server stopped, star shows the error alert, after which the host returns to the
        // game screen. Pound then leads back to the main menu.
        this.phone.tap(KEY_STAR);
        assertEquals("OWIBKA SVY3I", this.shown(Alert.class).getTitle());
        this.shown(GameScreen.class);
        this.phone.tap(KEY_POUND);
        assertEquals(0, this.game.screen.screenId);
    }
}
