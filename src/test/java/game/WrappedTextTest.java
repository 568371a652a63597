/*
 * Checks that WrappedText wraps words at five characters a line and ends its lines array with a
 * null entry.
 */
package game;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class WrappedTextTest {
    @Test
    public void wordsWrapToTheLineLengthAndALongWordKeepsALineOfItsOwn() {
        final WrappedText text = new WrappedText(176, 208);
        text.setText("aa bb cc", 5);
        assertArrayEquals(new String[] {" aa", "bb cc", null}, text.lines);
        text.setText("abcdefgh ij", 5);
        assertArrayEquals(new String[] {"", "abcdefgh", "ij", null}, text.lines);
    }
}
