/*
 * Splits a string into lines of limited character length and draws them centered, one under
 * another, with TextRenderer. setText must run before drawLines, which reads the stored lines. The
 * constructor also sets TextRenderer's shared letter spacing to 1.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.GameResources;

public final class WrappedText {
    int width;
    String[] lines;
    static TextRenderer font;

    public WrappedText(final int width, final int num) {
        this.width = width;
        WrappedText.font = new TextRenderer();
        TextRenderer.setSpacing();
    }

    public static void drawText(final Graphics g, final String str, final int x, final int y, final Image img) {
        TextRenderer.drawText(g, str, x, y, GameResources.centered, img);
    }

    public final void drawLines(final Graphics g, final int dy, final int lineOff, final Image fontImage) {
        for (int i = 0; i < this.lines.length; ++i) {
            if (this.lines[i] != null) {
                // Each line is centered on half the stored width and placed lineOff pixels below
                // the one before. The null slot that wrapWords leaves at the end is skipped.
                drawText(g, this.lines[i], this.width / 2, dy + i * lineOff, fontImage);
            }
        }
    }

    public final void setText(final String s, final int n) {
        this.lines = wrapWords(splitText(s, " "), n);
    }

    private static String[] splitText(final String s, final String delim) {
        int index = 0;
        final Vector vector = new Vector();
        String[] result = null;
        int i = 0;
        i = s.indexOf(delim);
        // For "ab cd" and a space: "ab" is cut at index 2, the search resumes at 3 and finds
        // nothing, and the tail "cd" is added after the loop.
        while (i < s.length() && i != -1) {
            vector.addElement(s.substring(index, i));
            i = s.indexOf(delim, index = i + delim.length());
        }
        vector.addElement(s.substring(index + 1 - delim.length()));
        result = new String[vector.size()];
        for (i = 0; i < vector.size(); ++i) {
            result[i] = (String)vector.elementAt(i);
        }
        return result;
    }

    private static String[] wrapWords(final String[] words, final int maxLen) {
        String[] wrapped = null;
        String cur = "";
        String prev = "";
        final Vector text = new Vector();
        for (int i = 0; i < words.length; ++i) {
            // Each candidate puts a space before the word, so the first line starts with a space.
            // Words [ab, cd, efg] with a limit of 6 give " ab cd" and "efg". A first word longer
            // than the limit leaves an empty first line.
            if ((cur = prev + " " + words[i]).length() > maxLen) {
                text.addElement(prev);
                cur = words[i];
            }
            prev = cur;
        }
        text.addElement(cur);
        // One extra slot stays null at the end.
        wrapped = new String[text.size() + 1];
        for (int i = 0; i < text.size(); ++i) {
            wrapped[i] = (String)text.elementAt(i);
        }
        return wrapped;
    }
}
