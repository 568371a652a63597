/*
 * Adds a power value to MovingObject and enlarges it to 20 by 35.
 */
package other;

public final class Ball extends MovingObject
{
    public final void setup(int x, int life, int power, int index) {

        super.init(x, life, index);

        this.power = power;

        setSize(20, 35);
    }

    public int power;
}
