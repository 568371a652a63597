/*
 * A drifting object. init stores the starting x and life, randomizeVelocity gives it a random
 * heading, and each move call slows the vertical speed and steps the position by a 250th of the
 * velocity.
 */
package other;

import util.GameResources;

public class MovingObject extends PositionedObject
{		
    public final void init(int x, int life, int index) {

        setStats(x, life);
        this.index = index;
        setSize(20, 18);

    }


    public final void randomizeVelocity() {

        int dx, dy;

        // Masking the sign bit keeps nextInt non-negative, so % 2 gives 0 or 1; frame2 holds each
        // coin flip until its last assignment below.
        frame2 = (GameResources.random.nextInt() & Integer.MAX_VALUE) % 2;
        dx = frame2 != 0 ? -1 : 1;
        // Horizontal speed magnitude is 300..499 and vertical is 540..739, each with a random
        // sign.
        velocityX = dx * (300 + ((GameResources.random.nextInt() & Integer.MAX_VALUE) % 200));

        frame2 = (GameResources.random.nextInt() & Integer.MAX_VALUE) % 2;
        dy = frame2 != 0 ? -1 : 1;
        velocityY = dy * (540 + ((GameResources.random.nextInt() & Integer.MAX_VALUE) % 200));

        // frame2 ends in 4..11.
        frame2 = 4 + ((GameResources.random.nextInt() & Integer.MAX_VALUE) % 8);

    }


    public final void move() {

        // Vertical speed decays towards zero and stops within +-100
        if (velocityY < -100) 
        {
            velocityY += 50;
        }
        else if (velocityY > 100) 
        {
            velocityY -= 50;
        } 
        else 
        {
            velocityY = 0;
        }

        // velocityX never decays here, so horizontal drift stays constant: 400 moves x by 1 per
        // call.
        setX(getX() + (velocityX / 250));
        setY(getY() + (velocityY / 250));

    }

    public int randomSeed;

    public int index;

    public int phase;

    public int frame2;

    // 0 idle or walking, 1 throwing, 2 hit, 3 down
    public int kind;

    // 1 while a rioter walks, or while this officer is under control
    public int ticks;

}
