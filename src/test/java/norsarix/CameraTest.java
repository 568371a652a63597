/*
 * Checks the offset Camera computes to keep an officer image in view on a 360x410 square. A
 * smaller view centres the image and stops at the square's edges, and a larger view centres the
 * square.
 */
package norsarix;

import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;

import game.GameMIDlet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class CameraTest {
    // Images need the host's device.
    @BeforeClass
    public static void startHost() {
        Headless.main(new String[] {"--usesystemclassloader", "game.GameMIDlet"});
    }

    @AfterClass
    public static void endGame() {
        ((GameMIDlet) MIDletBridge.getCurrentMIDlet()).quit();
    }

    @Test
    public void theViewFollowsTheOfficerAndStopsAtTheSquaresEdges() {
        // As GameControlView aims it: a 176x208 view over the 360x410 square.
        final Camera camera = new Camera(176, 208);
        camera.setTarget(360, 410);
        final Image officer = Image.createImage(20, 35);
        camera.setImage(officer, 10, 10);
        assertArrayEquals("near edges", new int[] {0, 0}, camera.computeOffset());
        camera.setImage(officer, 200, 200);
        // The image's centre is (200+10, 200+17), and half the view, (88, 104), minus that centre
        // puts the officer mid-screen.
        assertArrayEquals("centred", new int[] {88 - 210, 104 - 217}, camera.computeOffset());
        camera.setImage(officer, 330, 390);
        // Near the far corner the offset stops at view size minus square size, so no space beyond
        // the square shows.
        assertArrayEquals("far edges", new int[] {176 - 360, 208 - 410}, camera.computeOffset());

        final Camera large = new Camera(400, 500);
        large.setTarget(360, 410);
        large.setImage(officer, 200, 200);
        // With room to spare the square is centred: (400-360)/2 = 20 and (500-410)/2 = 45,
        // whatever the image position.
        assertArrayEquals("a view larger than the square centres it", new int[] {20, 45}, large.computeOffset());
    }
}
