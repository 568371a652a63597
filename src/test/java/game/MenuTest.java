/*
 * Drives the game's start and main menu with key taps on a headless Phone, then checks
 * GameScreen's state, the current screen's id and selection, and the menu labels held in gameUtil.
 * Each test builds its own Phone, either at start or already on the menu. The @After hook quits
 * it, so the next test's host starts from scratch.
 */
package game;

import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;
import static javax.microedition.lcdui.Canvas.KEY_STAR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class MenuTest {
    private Phone phone;

    @After
    public void endGame() {
        // The phone is still null when a test fails before it builds one.
        if (this.phone != null) {
            this.phone.close();
        }
    }

    @Test
    public void startShowsLoadingBarThenTitleAndFireOpensMainMenuWithMusic() {
        this.phone = new Phone();
        final GameScreen game = this.phone.game;
        // State -1 covers the loading bar, before the title image.
        assertEquals(-1, game.state);
        // Twenty frames later the loop is running but still in state -1, so the loading bar is
        // drawn for several frames rather than skipped.
        this.phone.waitFor(() -> game.frame > 20);
        assertEquals("loading bar", -1, game.state);
        // State 0 is the title image, and fire moves it to state 1 on screen 0, the main menu.
        this.phone.waitFor(() -> game.state == 0);
        this.phone.tap(KEY_NUM5);
        assertEquals(1, game.state);
        assertEquals(0, game.screen.screenId);
        assertEquals(7, game.gameUtil.menuItems.length);
        // Item 2 is the sound item, and its label depends on soundState.
        assertEquals("3VUKA NET", game.gameUtil.menuItems[2]);
        assertEquals("music on", 1, game.gameUtil.soundState);
        assertNotNull(game.bgImage);
    }

    @Test
    public void selectionWrapsAndSoundItemTogglesItsLabel() {
        this.phone = Phone.atMenu();
        final GameScreen game = this.phone.game;
        // A fresh menu selects item 0. NUM2 steps up and NUM8 steps down, each wrapping around the
        // seven items.
        this.phone.tap(KEY_NUM2);
        assertEquals("up from the top wraps to the last item", 6, game.screen.selected);
        this.phone.tap(KEY_NUM8);
        assertEquals("down from the last wraps to the top", 0, game.screen.selected);
        // Two steps down from item 0 reach the sound item. Each fire flips soundState between 1
        // and 2 and swaps the item's label to match.
        this.phone.tap(KEY_NUM8);
        this.phone.tap(KEY_NUM8);
        this.phone.tap(KEY_NUM5);
        assertEquals("3VUK EST\u00E8", game.gameUtil.menuItems[2]);
        assertEquals(2, game.gameUtil.soundState);
        this.phone.tap(KEY_NUM5);
        assertEquals("3VUKA NET", game.gameUtil.menuItems[2]);
        assertEquals(1, game.gameUtil.soundState);
    }

    @Test
    public void helpTopFiveAndAboutOpenAndFireGoesBack() {
        this.phone = Phone.atMenu();
        final GameScreen game = this.phone.game;
        // Each pair is the number of NUM8 steps down from item 0 and the screen id that fire opens
        // on that item.
        final int[][] itemAndScreen = {{1, 2}, {3, 3}, {5, 5}};
        for (final int[] pair : itemAndScreen) {
            for (int i = 0; i < pair[0]; ++i) {
                this.phone.tap(KEY_NUM8);
            }
            this.phone.tap(KEY_NUM5);
            assertEquals(pair[1], game.screen.screenId);
            // Fire on any of these screens returns to screen 0 with the selection reset to 0, so
            // the next pair can count its steps from the top again.
            this.phone.tap(KEY_NUM5);
            assertEquals(0, game.screen.screenId);
            assertEquals(0, game.screen.selected);
        }
    }

    @Test
    public void newGameShowsTwoBriefingPagesThenFireStartsPlay() {
        this.phone = Phone.atMenu();
        final GameScreen game = this.phone.game;
        // Fire on item 0 opens screen 1, the briefing, whose pages live in the shared canvas.
        this.phone.tap(KEY_NUM5);
        assertEquals(1, game.screen.screenId);
        // Only the reference is kept. Turning the page replaces the array, so the identity check
        // below tells the pages apart without copying them.
        final String[] firstPage = game.gameUtil.canvas.lines;
        this.phone.tap(KEY_NUM8);
        assertEquals(1, game.subState);
        assertTrue(game.gameUtil.canvas.lines != firstPage);
        this.phone.tap(KEY_NUM2);
        assertEquals(0, game.subState);
        assertArrayEquals(firstPage, game.gameUtil.canvas.lines);
        // Fire on the briefing starts play in state 3 with three officer slots and two rioters.
        this.phone.tap(KEY_NUM5);
        assertEquals(3, game.state);
        assertEquals("officers", 3, game.slots.length);
        assertEquals("rioters on the first stage", 2, game.rioters.length);
    }

    @Test
    public void exitFromTheMainMenuAndFromThePauseMenuEndsTheGame() {
        this.phone = Phone.atMenu();
        // Up from item 0 wraps to item 6, the exit. ended() sees the exit as the host's current
        // MIDlet no longer being this one.
        this.phone.tap(KEY_NUM2);
        this.phone.tap(KEY_NUM5);
        assertTrue(this.phone.ended());

        // The first phone has already ended, so only this second phone is left for @After to
        // close.
        this.phone = Phone.inPlay();
        // Star opens the pause menu, and up from its first item wraps to its last, the exit.
        this.phone.tap(KEY_STAR);
        this.phone.tap(KEY_NUM2);
        this.phone.tap(KEY_NUM5);
        assertTrue(this.phone.ended());
    }
}
