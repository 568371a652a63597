/*
 * Plays the first stages through a headless Phone and checks the units, charges and outcomes that
 * GameScreen and GameScene expose as fields. Tests mostly steer the game by writing those fields
 * directly, for example zeroing every rioter's life to win. They then poll until the game's own
 * loop reacts, since that loop runs apart from the test thread. GameScene.charge,
 * GameScene.hitCount and GameControlView.currentIndex are static, so the tests read them through
 * the class rather than through a scene.
 */
package game;

import static javax.microedition.lcdui.Canvas.KEY_NUM0;
import static javax.microedition.lcdui.Canvas.KEY_NUM2;
import static javax.microedition.lcdui.Canvas.KEY_NUM5;
import static javax.microedition.lcdui.Canvas.KEY_NUM6;
import static javax.microedition.lcdui.Canvas.KEY_NUM8;
import static javax.microedition.lcdui.Canvas.KEY_POUND;
import static javax.microedition.lcdui.Canvas.KEY_STAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import norsarix.GameControlView;
import norsarix.GameScene;
import org.junit.After;
import org.junit.Test;
import other.MovingObject;

public class PlayTest {
    private Phone phone;
    private GameScreen game;

    @After
    public void endGame() {
        // Null when startPlay failed before building a phone.
        if (this.phone != null) {
            this.phone.close();
        }
    }

    private void startPlay() {
        this.phone = Phone.inPlay();
        this.game = this.phone.game;
    }

    /**
     * Only sets life to 0. Everything that follows, such as a fallen pose, a hand-over or a stage
     * outcome, is left to the game loop.
     */
    private static void knockDown(final MovingObject[] units) {
        for (final MovingObject unit : units) {
            unit.life = 0;
        }
    }

    /**
     * Reads the top-left pixel and masks off alpha, so the outcome images compare by RGB alone,
     * for example 0x00AA00 for a win.
     */
    private static int colourOf(final Image image) {
        final int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /**
     * Fire on the results screen (state 11) goes straight into the next stage, which is what lets
     * tests chain stages.
     */
    private void winStage() {
        knockDown(this.game.rioters);
        this.phone.waitFor(() -> this.game.state == 11);
        this.phone.tap(KEY_NUM5);
    }

    @Test
    public void officersMoveThrowAndHandOver() {
        this.startPlay();
        final MovingObject officer = this.game.slots[0];
        final int x = officer.getX();
        // The key stays pressed while waiting because the officer keeps moving only as long as it
        // is held. More than 10 pixels rules out a single step.
        this.phone.press(KEY_NUM6);
        this.phone.waitFor(() -> officer.getX() > x + 10);
        this.phone.release(KEY_NUM6);

        // Holding fire builds GameScene.charge, and releasing it at 40 or more throws. Kind 1 is
        // the throwing officer, and slot view state 1 is its charge in the air.
        this.phone.press(KEY_NUM5);
        this.phone.waitFor(() -> GameScene.charge >= 40);
        this.phone.release(KEY_NUM5);
        assertEquals("throwing", 1, officer.kind);
        this.phone.waitFor(() -> this.game.slotViews[0].state == 1);
        assertEquals("the charge is spent", 0, GameScene.charge);
        assertEquals("shots fired", 1, this.game.scene.shotsFired);

        // NUM0 hands control from slot 0 to slot 1. The old officer's ticks drop to 0 and the new
        // one's become 1.
        this.phone.tap(KEY_NUM0);
        assertEquals(1, GameControlView.currentIndex);
        assertEquals(0, officer.ticks);
        assertEquals(1, this.game.slots[1].ticks);
    }

    @Test
    public void riotersWanderAndThrowBack() {
        this.startPlay();
        final MovingObject rioter = this.game.rioters[1];
        final int x = rioter.getX();
        final int y = rioter.getY();
        // Any change in either coordinate counts as wandering. The rioter's own charge then
        // reaching state 1 shows it has thrown.
        this.phone.waitFor(() -> rioter.getX() != x || rioter.getY() != y);
        this.phone.waitFor(() -> this.game.rioterCharges[1].state == 1);
    }

    @Test
    public void aFallenOfficerHandsOverToTheNextByItself() {
        this.startPlay();
        // Zeroing the active officer's life makes the loop hand control to slot 1 without a key.
        // Kind 3 is the fallen officer's later pose.
        this.game.slots[0].life = 0;
        this.phone.waitFor(() -> GameControlView.currentIndex == 1);
        assertEquals(1, this.game.slots[1].ticks);
        this.phone.waitFor(() -> this.game.slots[0].kind == 3);
        // From slot 1 the first NUM0 goes to slot 2, and the second skips fallen slot 0 and lands
        // back on 1.
        this.phone.tap(KEY_NUM0);
        this.phone.tap(KEY_NUM0);
        assertEquals("0 passes over the fallen officer", 1, GameControlView.currentIndex);
    }

    @Test
    public void poundPausesAndStarOpensThePauseMenu() {
        this.startPlay();
        // Pound only toggles paused and leaves the game in state 3.
        this.phone.tap(KEY_POUND);
        assertTrue(this.game.paused);
        this.phone.tap(KEY_POUND);
        assertFalse(this.game.paused);

        // Star switches to the menu state on screen 99, the four-item pause menu, and fire on its
        // first item resumes play unpaused.
        this.phone.tap(KEY_STAR);
        assertEquals(1, this.game.state);
        assertEquals(99, this.game.screen.screenId);
        assertEquals(4, this.game.gameUtil.menuItems.length);
        this.phone.tap(KEY_NUM5);
        assertEquals("continue", 3, this.game.state);
        assertFalse(this.game.paused);

        // A new game from the pause menu while a won stage is ending.
        knockDown(this.game.rioters);
        // Result 1 is set as soon as the stage is won, before the results screen. One step down in
        // the pause menu is the new-game item, and it must clear that pending outcome.
        this.phone.waitFor(() -> this.game.result == 1);
        this.phone.tap(KEY_STAR);
        this.phone.tap(KEY_NUM8);
        this.phone.tap(KEY_NUM5);
        assertEquals("a new game mid stage end", 3, this.game.state);
        assertEquals("with no outcome left over", 0, this.game.result);

        // Two steps up from item 0 of the four wrap to item 3 and then item 2, which leads back to
        // the seven-item main menu.
        this.phone.tap(KEY_STAR);
        this.phone.tap(KEY_NUM2);
        this.phone.tap(KEY_NUM2);
        this.phone.tap(KEY_NUM5);
        assertEquals("main menu", 0, this.game.screen.screenId);
        assertEquals(7, this.game.gameUtil.menuItems.length);
    }

    @Test
    public void aWonStageShowsResultsThenTheNextStageHasOneRioterMore() {
        this.startPlay();
        // These counts are set before the rioters fall so the results screen has figures to show.
        // The outcome image is checked by colour.
        this.game.scene.shotsFired = 4;
        GameScene.hitCount = 3;
        knockDown(this.game.rioters);
        this.phone.waitFor(() -> this.game.state == 11);
        assertEquals(1, this.game.result);
        assertEquals("won image", 0x00AA00, colourOf(this.game.currentImage));
        this.phone.tap(KEY_NUM5);
        // The next stage starts with three rioters, one more than the two of the first stage.
        assertEquals(3, this.game.state);
        assertEquals(0, this.game.result);
        assertEquals(3, this.game.rioters.length);
    }

    @Test
    public void aLostStageShowsResultsThenTheSubmitScreen() {
        this.startPlay();
        // With every officer down the result is -1 (lost), and the results screen then leads to
        // screen 7 for submitting the score.
        knockDown(this.game.slots);
        this.phone.waitFor(() -> this.game.result == -1);
        // With all three officers down, 0 has no one to hand over to and must not hang the keys.
        this.phone.tap(KEY_NUM0);
        this.phone.waitFor(() -> this.game.state == 11);
        assertEquals(-1, this.game.result);
        assertEquals("lost image", 0xAA0000, colourOf(this.game.currentImage));
        this.phone.tap(KEY_NUM5);
        assertEquals(1, this.game.state);
        assertEquals(7, this.game.screen.screenId);
    }

    @Test
    public void theFlyerAndBombComeFromFourRiotersOnAndTheHeartFromFive() {
        this.startPlay();
        this.winStage();
        // After one win the stage has three rioters and still no flyer.
        assertNull(this.game.bonusButton);
        this.winStage();
        // The second win gives four rioters. The goal image is loaded and the flyer appears, but
        // no ball yet.
        assertEquals(4, this.game.rioters.length);
        assertNotNull(this.game.resources.goalImage);
        assertNull(this.game.ballButton);
        final int flyerX = this.game.bonusButton.getX();
        // The flyer moves left, since its x only needs to fall, and its panel reaching state 1
        // shows it has dropped its bomb.
        this.phone.waitFor(() -> this.game.bonusButton.getX() < flyerX);
        this.phone.waitFor(() -> this.game.bonusPanel.state == 1);
        this.winStage();
        // The third win gives five rioters and loads the heart image, and the ball button moves in
        // from off screen past x = -100.
        assertEquals(5, this.game.rioters.length);
        assertNotNull(this.game.resources.heartImage);
        this.phone.waitFor(() -> this.game.ballButton.getX() > -100);
    }
}
