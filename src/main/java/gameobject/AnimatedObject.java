/*
 * Adds a frame counter that wraps at a limit to a positioned, sized object, along with step, stamp
 * and velocity fields that are plain values.
 */
package gameobject;

/**
 * 在位置和尺寸之外带有动画帧参数的对象。
 */
public class AnimatedObject extends SizedObject {

    private int frame;
    private int step;
    private int limit;
    public long stamp;
    public int velocityX, velocityY;

    // ---------------------------------------------------
    public final int getFrame() {
        return frame;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getStep() {
        return step;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Moves frame on by one and sends it back to 0 once it reaches limit, so with limit 3 it runs
     * 0, 1, 2, 0; a limit of 0 or less keeps it at 0.
     */
    public final void advance() {
        setFrame(getFrame() + 1);
        if (getFrame() >= getLimit()) {
            setFrame(0);
        }
    }
}
