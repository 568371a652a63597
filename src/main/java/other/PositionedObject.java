package other;

import gameobject.AnimatedObject;

public class PositionedObject extends AnimatedObject
{
    public final void setPosition2(int x, int y) {
        // Writes posX/posY only, not the AnimatedObject position read by getX/getY.
        posX = x;
        posY = y;
    }

    public int posX;
    public int posY;
}
