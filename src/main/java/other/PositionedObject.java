package other;

import gameobject.AnimatedObject;

public class PositionedObject extends AnimatedObject
{
    public final void setStats(int x, int life) {
        // Writes posX and life only, not the AnimatedObject position read by getX/getY.
        posX = x;
        this.life = life;
    }

    public int posX;
    public int life;
}
