package other;

public final class Ball extends MovingObject
{
    public final void setup(int x, int y, int power, int angle) {

        super.init(x, y, angle);

        // Overrides the 20x18 size that init sets; the call order matters, since setSize must run
        // after init.
        this.power = power;

        setSize(20, 35);
    }

    public int power;
}
