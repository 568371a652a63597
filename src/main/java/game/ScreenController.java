package game;

import javax.microedition.lcdui.Graphics;

/**
 * One menu screen at a time, picked by screenId; GameScreen paints and feeds keys to it in state 1.
 */
abstract class ScreenController {
    /**
     * The screen on show; the tests read 0 as the main menu, 1 as the briefing and 99 as the pause
     * menu.
     */
    int screenId;
    int selected;

    abstract void draw(Graphics graphics);

    abstract void handleKey(int n);

    abstract void show(int screenId);
}
