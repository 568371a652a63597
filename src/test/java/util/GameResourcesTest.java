/*
 * Runs JUnit 4 checks on GameResources: the menu still gets seven items when background music was
 * never loaded, and the integer sine and cosine, scaled so a full value is 255, keep the
 * symmetries of angles in degrees.
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameResourcesTest {
    @Test
    public void theMainMenuIsBuiltWithoutBackgroundMusic() {
        // loadMusic never ran, as if /s/bg.mid were missing.
        final GameResources resources = new GameResources();
        // deviceModel is static, so this value stays set for any later test in the same JVM.
        GameResources.deviceModel = "N60";
        resources.buildMenu(0);
        assertEquals(7, resources.menuItems.length);
    }

    @Test
    public void sineAndCosineCoverTheWholeTurn() {
        assertEquals(GameResources.getSin(40), GameResources.getSin(140));
        assertEquals(255, GameResources.getSin(90));
        assertEquals(-GameResources.getSin(30), GameResources.getSin(-30));
        assertEquals(-GameResources.getSin(40), GameResources.getSin(220));
        assertEquals(255, GameResources.getCos(0));
        assertEquals(-255, GameResources.getCos(180));
        assertEquals(GameResources.getSin(50), GameResources.getCos(40));
    }
}
