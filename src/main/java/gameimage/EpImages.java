/*
 * Loads a numbered set of six effect frames from "/ep/<n>d0.png" to "/ep/<n>d5.png", replacing
 * whatever array frames held before.
 */
package gameimage;

import javax.microedition.lcdui.Image;

import util.GameResources;

public final class EpImages {

    public Image frames[];

    // ///////////////////////////////////////////////////////////////////
    public final void loadEpFrames(int fnumb) {
        frames = new Image[6];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = GameResources.loadImage("/ep/" + fnumb
                    + "d" + i + ".png");
        }
    }
}
