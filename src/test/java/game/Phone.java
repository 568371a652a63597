package game;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * The game as MicroEmulator's headless host starts it. Keys go through the host's event queue, so
 * they interleave with the game's own paints as on a phone.
 */
final class Phone {
    final GameMIDlet midlet;
    final GameScreen game;
    final DisplayAccess display;

    Phone() {
        // The system class loader puts the game in the test's own classes, so the cast below and
        // field reads work.
        Headless.main(new String[] {"--usesystemclassloader", "game.GameMIDlet"});
        this.midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        this.game = this.midlet.screen;
        this.display = MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess();
    }

    /** Past the loading bar and the title image, on the main menu. */
    static Phone atMenu() {
        final Phone phone = new Phone();
        // The title needs fire to open the menu, and the screen object is only set once that fire
        // is handled.
        phone.waitFor(() -> phone.game.state == 0);
        phone.tap(Canvas.KEY_NUM5);
        phone.waitFor(() -> phone.game.screen != null && phone.game.state == 1);
        return phone;
    }

    /** In play on the first stage: new game, past the briefing. */
    static Phone inPlay() {
        final Phone phone = atMenu();
        // The first fire picks new game at the top of the menu; the second leaves the briefing.
        phone.tap(Canvas.KEY_NUM5);
        phone.tap(Canvas.KEY_NUM5);
        phone.waitFor(() -> phone.game.state == 3);
        return phone;
    }

    void press(final int key) {
        this.display.keyPressed(key);
        // Each event is synced, so an assert after it sees the handled result, not a race with the
        // host thread.
        this.sync();
    }

    void release(final int key) {
        this.display.keyReleased(key);
        this.sync();
    }

    void tap(final int key) {
        this.press(key);
        this.release(key);
    }

    /** A soft-key command on a form, handled on the host's event thread as a press would be. */
    void command(final Command command, final Displayable form) {
        // Run on the host's event thread, in order with the key events, as a real soft key would
        // be.
        this.midlet.display.callSerially(() -> this.display.commandAction(command, form));
        this.sync();
    }

    /** Waits until the host has handled every event queued so far. */
    void sync() {
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after everything queued ahead of it, so this countdown marks all
        // earlier events handled.
        this.midlet.display.callSerially(done::countDown);
        // An ended game's queue stops, so nothing queued after its exit is handled.
        this.waitFor(() -> done.getCount() == 0 || this.ended());
    }

    void waitFor(final BooleanSupplier condition) {
        // Polls every 20 ms and fails the test after 20 seconds.
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    boolean ended() {
        // Once this game ends, the host's current MIDlet is no longer it.
        return MIDletBridge.getCurrentMIDlet() != this.midlet;
    }

    /** Ends the game, so that its loop no longer paints or touches the scene's shared counters. */
    void close() {
        if (!this.ended()) {
            this.midlet.quit();
        }
    }
}
