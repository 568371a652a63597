/*
 * Draws a fixed background scene from PNG images loaded when the object is built: diagonal rows of
 * repeated tiles, glow and edge images, two guide lines and two jump buttons. All images except
 * the jump buttons are shifted by the offset in positions[0], so changing or resetting that one
 * pair moves them together. Callers choose which draw methods to run and in what order.
 */
package background;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.GameResources;

public final class BackgroundArt {
    public Image rightImage    = GameResources.loadImage("/bg/r.png");
    public Image leftImage     = GameResources.loadImage("/bg/l.png");
    public Image leftGlowImage = GameResources.loadImage("/bg/lg2.png");
    public Image rightGlowImage = GameResources.loadImage("/bg/rg.png");
    public Image hdxImage      = GameResources.loadImage("/bg/hdx.png");
    public Image downLeftImage = GameResources.loadImage("/bg/dl.png");
    public Image downRightImage = GameResources.loadImage("/bg/dr.png");
    public Image jumpImage0;
    public Image jumpImage1;
    /**
     * One row of {x, y} pixel offsets; only row 0 is read by the draw methods.
     */
    public int[][] positions;

    public BackgroundArt(){
        GameResources.loadImage("/bg/yl.png");
        GameResources.loadImage("/bg/yr.png");
        jumpImage0 = GameResources.loadImage("/bg/j0.png");
        jumpImage1 = GameResources.loadImage("/bg/j1.png");
        positions = new int[1][2];
    }

    public final void resetPositions() {
        for (int i = 0; i < positions.length; ++i) {
            positions[i][0] = 0;
            positions[i][1] = 0;
        }
    }

    public final void drawScenery(final Graphics g) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each coordinate is the tile's top-left
        // corner. In this row x grows by 36 and y falls by 20 per tile, so with a zero offset tile
        // 7 lands at (252, 95).
        for (int i = 0; i < 8; ++i) {
            g.drawImage(downLeftImage, positions[0][0] + 36 * i, positions[0][1] + 235 - i * 20, 20);
        }
        for (int i = 0; i < 5; ++i) {
            g.drawImage(downRightImage, positions[0][0] + 176 + i * 36, positions[0][1] + 137 + i * 20 + 100, 20);
        }
        for (int i = 0; i < 6; ++i) {
            g.drawImage(hdxImage, positions[0][0] + 176 - i * 24, positions[0][1] + 137 + i * 12 + 40, 20);
        }
        for (int i = 0; i < 8; ++i) {
            g.drawImage(downLeftImage, positions[0][0] + 16 * i + 100, positions[0][1] + 230 - i * 8 + 32, 20);
        }
        // The glow is drawn before leftImage so that the left image is painted over it.
        g.drawImage(leftGlowImage, positions[0][0], positions[0][1] + 67, 20);
        g.drawImage(leftImage, positions[0][0], positions[0][1], 20);
        g.setColor(14408448);
        // These lines use screen coordinates with no offset, so they stay in place when positions
        // changes.
        g.drawLine(0, 207, 198, 108);
        g.drawLine(187, 179, 360, 267);
    }
    public final void drawRightSprites(final Graphics g) {
        g.drawImage(rightImage, positions[0][0] + 205 + 13, positions[0][1] - 20 + 5, 20);
        g.drawImage(rightImage, positions[0][0] + 205 + 13 + 78, positions[0][1] - 20 + 5 + 40, 20);
    }
    public final void drawRightGlow(final Graphics g) {
        g.drawImage(rightGlowImage, positions[0][0] + 176 + 10, positions[0][1] + 137 + 2, 20);
    }
    public final void drawJumpButtons(final Graphics g) {
        // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so both buttons rest their lower edge on y
        // 410, at fixed screen x 0 and 162.
        g.drawImage(jumpImage0, 0, 410, 36);
        g.drawImage(jumpImage1, 162, 410, 36);
    }
}
