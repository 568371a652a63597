package gameobject;

/**
 * 带有位置和尺寸的对象
 */

public class SizedObject {

    /**
     * These coordinates are separate from the public driftX and driftY, the step in tenths of a
     * pixel that GameScene moves a flyer by.
     */
    private int y;
    private int x;
    private int height;
    private int width;
    public int driftX, driftY;

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setPosition(int i, int j) {
        x = i;
        y = j;
    }

    public final void setY(int value) {
        y = value;
    }

    public final void setX(int value) {
        x = value;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Only the stored values are set; width and height are not validated, so zero or negative
     * values are accepted.
     */
    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public final int getHeight() {
        return height;
    }
}
