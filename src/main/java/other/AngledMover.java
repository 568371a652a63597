/*
 * Moves an animated object along a launch angle under gravity. setParams picks the mode,
 * applyVelocity sets the starting velocity from the sine table, and each accelerate call adds
 * gravity and then steps the position.
 */
package other;

import gameobject.AnimatedObject;
import util.GameResources;

public final class AngledMover extends AnimatedObject 
{

    public final void setParams(int state, int mode) {

        this.state = state;
        this.mode = mode;

    }

    public final void applyVelocity(int speed, int angle) {

        // The table gives sine scaled to 0..255, so velocityX is speed*sin*255 in the units divided
        // by 100 in accelerate.
        velocityX = (-1) * (speed) * GameResources.getSin(angle);

        // mode must already be set by setParams; a mode other than -2, -1 or 1 leaves velocityY as
        // it was.
        switch (mode) 
        {
            case -2:
                velocityY = 0;
                break;
            case -1:
                velocityY = 0;
                return;
            case 1:
                velocityY = (-1) * (speed) * GameResources.getCos(angle);
                return;
        }
    }

    public final void accelerate() {
        switch (mode) 
        {
            case -2:
            case -1:
                // Modes -2 and -1 fall faster: with gravity 400, each call adds 900, so from rest
                // y moves 9 on the first call.
                velocityY += GameResources.gravity + 500;
                break;
            case 1:
                velocityY += GameResources.gravity;
                break;
        }

        // Division truncates toward zero: speed 10 at angle 90 gives velocityX -2550, which moves
        // x by -25 per call.
        setX(getX() + (velocityX / 100));
        setY(getY() + (velocityY / 100));

    }

    public int state; 

    public int mode; 

}
