/*
 * Renders text with a bitmap font packed into one image. For each character it clips drawing to
 * the glyph's cell, then draws the whole image shifted so the wanted glyph lands in that cell.
 * Capitals, digits, punctuation and lowercase letters each come from their own band of the image.
 * Capitals and digits use a fixed 6-pixel pitch, lowercase uses the offset and width tables, and
 * punctuation uses fixed offsets. drawText saves the caller's clip, optionally centers the text
 * with measureWidth, and restores the clip at the end.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.GameResources;

public final class TextRenderer {
    /**
     * Extra pixels after each lowercase glyph and between characters in measureWidth. It is shared
     * by all callers and is 0 until setSpacing runs.
     */
    static int letterSpacing;
    /**
     * X position of each lowercase glyph in its band of the font image, with 'a' at index 0.
     */
    static final int[] glyphOffsets;
    /**
     * Pixel width of each lowercase glyph, indexed the same way. It serves as both the clip width
     * and the base advance.
     */
    static final int[] glyphWidths;

    static {
        glyphOffsets = new int[]{0, 5, 10, 15, 20, 25, 29, 34, 38, 39, 42, 46, 48, 53, 57, 62, 67, 72, 77, 82, 86, 90, 95, 100, 104, 108};
        glyphWidths = new int[]{5, 5, 5, 5, 5, 4, 5, 4, 1, 3, 4, 2, 5, 4, 5, 5, 5, 5, 5, 4, 4, 5, 5, 4, 4, 4};
    }

    /**
     * Sets the spacing to one pixel. WrappedText's constructor calls this, so text drawn after
     * that has one pixel between lowercase glyphs and measureWidth counts one-pixel gaps.
     */
    static void setSpacing() {
        TextRenderer.letterSpacing = 1;
    }

    private static int measureWidth(final String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            final char c;
            // A lowercase letter uses its table width, a space counts 3 and any other char counts
            // 5. With letterSpacing 1, 5 plus a gap matches drawText's 6-pixel advance for digits
            // and capitals. For "Ab c": 5 + 5 + 3 + 5 = 18, plus 3 gaps, gives 21.
            if ((c = text.charAt(i)) >= 'a' && c <= 'z') {
                final int n = text.charAt(i) - 'a';
                width += TextRenderer.glyphWidths[n];
            }
            else if (c == ' ') {
                width += 3;
            }
            else {
                width += 5;
            }
        }
        // There is one gap fewer than there are characters, so an empty string measures
        // -letterSpacing.
        width += (text.length() - 1) * TextRenderer.letterSpacing;
        return width;
    }

    static void drawText(final Graphics g, final String s, int x, final int y, final int alignment, final Image fontImage) {
        // The caller's clip is kept so each glyph clip can be intersected with it and the full
        // clip put back at the end. Without that restore, later drawing would stay clipped to the
        // last glyph.
        final int savedClipX = g.getClipX();
        final int savedClipY = g.getClipY();
        final int savedClipW = g.getClipWidth();
        final int savedClipH = g.getClipHeight();
        // Centering happens only when alignment equals GameResources.centered; any other value
        // draws from x as the left edge.
        if (alignment == GameResources.centered) {
            // Halving the measured width puts the middle of the text on x. A 21-pixel string at x
            // 120 starts at 110.
            x -= measureWidth(s) / 2;
        }
        for (int i = 0; i < s.length(); ++i) {
            final char ch;
            // Digits: the image is drawn 8 pixels up so that its second band falls on y, and
            // shifted left 6 pixels per digit, so '3' draws the image at x - 18.
            if ((ch = s.charAt(i)) < ':' && ch > '/') {
                final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                applyClip(g, clip);
                g.drawImage(fontImage, x - (ch - '0') * 6, y - 8, 0);
                x += 6;
            }
            else if (ch > '@' && ch < '[') {
                final int[] clip2 = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                applyClip(g, clip2);
                g.drawImage(fontImage, x - (ch - 'A') * 6, y, 0);
                x += 6;
            }
            else if (ch > '`' && ch < '{') {
                final int n3 = ch - 'a';
                final int[] clip3 = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, TextRenderer.glyphWidths[n3], 8);
                applyClip(g, clip3);
                g.drawImage(fontImage, x - TextRenderer.glyphOffsets[n3], y - 24, 0);
                x = x + TextRenderer.glyphWidths[n3] + TextRenderer.letterSpacing;
            }
            else {
                // The remaining glyphs sit in the band 16 pixels down at fixed x offsets. Most use
                // a 5 by 8 cell and a 6-pixel advance, while the apostrophe and '.' advance only
                // 2.
                switch (ch) {
                    case '!': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 18, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '#': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 96, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '$': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 132, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '%': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 84, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '&': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 138, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '\'': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 36, y - 16, 0);
                        x += 2;
                        break;
                    }
                    case '(': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 53, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case ')': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 58, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '*': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 90, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '+': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 102, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case ',': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 6, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '-': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 42, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '.': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x, y - 16, 0);
                        x += 2;
                        break;
                    }
                    case '/': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 78, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case ':': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 66, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case ';': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 72, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '=': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 114, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '>': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 120, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '?': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 12, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '@': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 24, y - 16, 0);
                        x += 6;
                        break;
                    }
                    // '_' uses the same offset as '-', so both draw the same cell.
                    case '_': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 42, y - 16, 0);
                        x += 6;
                        break;
                    }
                    // The braces use an 8 by 4 cell at x offset 149. Drawn 19 and 14 pixels up,
                    // '{' and '}' show different four-row slices of the image.
                    case '{': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 8, 4);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 149, y - 19, 0);
                        x += 6;
                        break;
                    }
                    case '|': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 144, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '}': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 8, 4);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 149, y - 14, 0);
                        x += 6;
                        break;
                    }
                    case '\u00e8': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 108, y - 16, 0);
                        x += 6;
                        break;
                    }
                    case '\u00f9': {
                        final int[] clip = computeClip(savedClipX, savedClipY, savedClipW, savedClipH, x, y, 5, 8);
                        applyClip(g, clip);
                        g.drawImage(fontImage, x - 126, y - 16, 0);
                        x += 6;
                        break;
                    }
                    // A char with no glyph, including space, draws nothing and advances 3.
                    default: {
                        x += 3;
                        break;
                    }
                }
            }
        }
        g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
    }

    // Intersection of the saved clip rectangle with the glyph cell.
    private static int[] computeClip(final int savedClipX, final int savedClipY, final int savedClipW, final int savedClipH, final int x, final int y, final int w, final int h) {
        // The left and top edges are the larger of the two rectangles' edges. The right and bottom
        // edges are the smaller, and subtracting gives width and height. With a clip of (0, 0,
        // 240, 320) and a 5-wide glyph at x 238, the left is 238 and the right is min(240, 243) =
        // 240, so the width is 2. A glyph wholly outside the clip gets a zero or negative width or
        // height.
        final int[] clip;
        (clip = new int[4])[0] = ((savedClipX > x) ? savedClipX : x);
        clip[1] = ((savedClipY > y) ? savedClipY : y);
        clip[2] = savedClipX + savedClipW;
        int n;
        if (clip[2] >= x + w) {
            n = x + w;
        }
        else {
            n = clip[2];
        }
        clip[2] = n;
        clip[2] -= clip[0];
        clip[3] = savedClipY + savedClipH;
        int n2;
        if (clip[3] >= y + h) {
            n2 = y + h;
        }
        else {
            n2 = clip[3];
        }
        clip[3] = n2;
        clip[3] -= clip[1];
        return clip;
    }

    /**
     * Takes the {x, y, width, height} array built by computeClip.
     */
    private static void applyClip(final Graphics g, final int[] clip) {
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }
}
