/*
 * Calls GameScene.update directly on a hand-built stage of three officers and two rioters, each
 * with one shot, to check one rule per tick without the game loop. Tests set timestamps,
 * velocities, keyState and the static charge, hitCount and currentIndex, then read life, kind and
 * shot state. Those statics belong to GameScene and GameControlView rather than to this scene, so
 * setUpStage resets them before each test.
 */
package norsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import other.AngledMover;
import other.Ball;
import other.MovingObject;
import other.PositionedObject;
import util.GameResources;

/** The scene's rules, one update at a time, on a stage set up as GameScreen sets one up. */
public class SceneRulesTest {
    private final GameScene scene = new GameScene();
    private final Ball[] officers = new Ball[3];
    private final AngledMover[] officerShots = new AngledMover[3];
    private final MovingObject[] rioters = new MovingObject[2];
    private final AngledMover[] rioterShots = new AngledMover[2];

    @Before
    public void setUpStage() {
        for (int i = 0; i < this.officers.length; ++i) {
            this.officers[i] = new Ball();
            this.officers[i].setup(0, 3, 1, i);
            // The officers stand at x = 300, 330 and 360 on y = 300, and the rioters at (200, 100)
            // and (200, 150).
            this.officers[i].setPosition(300 + 30 * i, 300);
            this.officerShots[i] = new AngledMover();
            this.officerShots[i].setParams(0, 1);
            GameScene.initUnit(this.officers[i]);
            GameScene.initShot(this.officerShots[i]);
            // A stamp of now means the first update sees almost no time passed.
            this.officers[i].stamp = System.currentTimeMillis();
        }
        for (int i = 0; i < this.rioters.length; ++i) {
            this.rioters[i] = new MovingObject();
            this.rioters[i].init(0, 3, i);
            this.rioters[i].setPosition(200, 100 + 50 * i);
            this.rioterShots[i] = new AngledMover();
            this.rioterShots[i].setParams(0, -1);
            GameScene.initUnit(this.rioters[i]);
            GameScene.initShot(this.rioterShots[i]);
            this.rioters[i].stamp = System.currentTimeMillis();
        }
        this.scene.setEntities(this.officers, this.officerShots, this.rioters, this.rioterShots, new PositionedObject[0]);
        // A fresh GameResources gives each test its own settings.
        this.scene.settings = new GameResources();
        GameControlView.currentIndex = 0;
        GameScene.charge = 0;
        GameScene.hitCount = 0;
    }

    /** Puts a charge in the air at (x, y), just moved, so the next update leaves it there. */
    private static void fly(final AngledMover shot, final int x, final int y, final int velocityY) {
        shot.state = 1;
        shot.setPosition(x, y);
        shot.velocityY = velocityY;
        shot.stamp = System.currentTimeMillis();
    }

    @Test
    public void aFallingChargeHitsARioterOnceAndCountsButARisingOneFliesOver() {
        // Rioter 0 stands at (200, 100), so a charge at (190, 102) overlaps it. A velocityY of
        // -2000 counts as rising and passes over, while -300 counts as falling and hits.
        fly(this.officerShots[0], 190, 102, -2000);
        this.scene.update();
        assertEquals("rising charges fly over", 3, this.rioters[0].life);

        fly(this.officerShots[0], 190, 102, -300);
        this.scene.update();
        assertEquals(2, this.rioters[0].life);
        // A hit costs one life, from 3 to 2, sets kind 2, counts a hit and bursts the charge into
        // state 2.
        assertEquals("hit", 2, this.rioters[0].kind);
        assertEquals(1, GameScene.hitCount);
        assertEquals("the charge bursts", 2, this.officerShots[0].state);

        fly(this.officerShots[0], 190, 102, -300);
        this.scene.update();
        assertEquals("a rioter just hit is not hit again", 2, this.rioters[0].life);
    }

    @Test
    public void aRioterChargeHitsAnOfficerWithoutCounting() {
        // The charge at (305, 305) overlaps officer 0 at (300, 300). It costs a life, but hitCount
        // only counts the officers' hits.
        fly(this.rioterShots[1], 305, 305, 0);
        this.scene.update();
        assertEquals(2, this.officers[0].life);
        assertEquals(0, GameScene.hitCount);
    }

    @Test
    public void holdingFireChargesUpToAHundredAndAThrowGoesFurtherWithMore() {
        // keyState 64 holds fire, and sixty updates push the charge to its cap of 100.
        this.scene.keyState = 64;
        for (int i = 0; i < 60; ++i) {
            this.scene.update();
        }
        assertEquals(100, GameScene.charge);
        this.scene.keyState = 0;
        this.scene.setState(this.officers[0], 1);
        // A stamp of 0 makes the throw look long under way, so the next update releases the
        // charge.
        this.officers[0].stamp = 0;
        this.scene.update();
        assertEquals("the charge is thrown", 1, this.officerShots[0].state);
        assertEquals("and spent", 0, GameScene.charge);
        final int strong = this.officerShots[0].velocityX;

        // A charge of 20 still throws left, with a negative velocityX, but less far than the full
        // charge.
        GameScene.charge = 20;
        this.scene.setState(this.officers[1], 1);
        this.officers[1].stamp = 0;
        this.scene.update();
        assertTrue(strong < this.officerShots[1].velocityX && this.officerShots[1].velocityX < 0);

        // With officer 2's own charge already in the air, setState refuses the throw and kind
        // stays 0.
        this.officerShots[2].state = 1;
        this.scene.setState(this.officers[2], 1);
        assertEquals("no second throw while a charge is in the air", 0, this.officers[2].kind);
    }

    @Test
    public void aRioterStopsItsWalkThenThrows() {
        // One tick of walking left with a velocityY of 150. The first update keeps the rioter
        // walking (kind 0), and by the second the velocity has decayed to 0 and it throws.
        this.rioters[0].ticks = 1;
        this.rioters[0].velocityY = 150;
        this.scene.update();
        assertEquals(0, this.rioters[0].kind);
        this.scene.update();
        assertEquals("velocityY has decayed to 0", 1, this.rioters[0].kind);
    }

    @Test
    public void unitsThatWalkIntoABarrierArePushedBack() {
        // The rioters' first barrier starts with a box at (85, 243).
        this.rioters[0].setPosition(100, 220);
        // A velocityY of 2600 moves a rioter 10 pixels in the open (220 to 230), but the box at
        // (85, 243) holds rioter 0 at 220.
        this.rioters[0].ticks = 1;
        this.rioters[0].velocityY = 2600;
        this.scene.update();
        assertEquals(220, this.rioters[0].getY());
        this.rioters[1].setPosition(300, 220);
        this.rioters[1].ticks = 1;
        this.rioters[1].velocityY = 2600;
        this.scene.update();
        assertEquals("in the open it walks", 230, this.rioters[1].getY());

        // The officers' first wall runs down from (105, 241).
        this.officers[0].setPosition(127, 260);
        // keyState 16 moves the officer left. At x = 127 the wall keeps it there, and in the open
        // it steps from 200 to 198.
        this.scene.keyState = 16;
        this.scene.update();
        assertEquals(127, this.officers[0].getX());
        this.officers[0].setPosition(200, 260);
        this.scene.update();
        assertEquals(198, this.officers[0].getX());
    }
}
