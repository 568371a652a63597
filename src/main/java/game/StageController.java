package game;

import javax.microedition.lcdui.Graphics;

/**
 * The stage in play: GameScreen paints, updates and feeds keys to it in state 3.
 */
abstract class StageController {
    abstract void resetInput();

    abstract void setupStage();

    abstract void drawStage(Graphics graphics);

    abstract void updateStage();

    abstract void handleKey(int n);

    /**
     * Menus take no releases, but play does: a held key keeps moving or charging until its release
     * arrives.
     */
    abstract void handleRelease(int n);
}
