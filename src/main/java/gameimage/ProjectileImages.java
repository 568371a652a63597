/*
 * Loads projectile frames from "/<n>p<i>.png" files: sets 0 and 1 get two frames and set 2 gets
 * three, and the array length alone drives the loading loop.
 */
package gameimage;

import javax.microedition.lcdui.Image;

import util.GameResources;

/**
 * 子弹
 */
public final class ProjectileImages {

    public Image frames[];

    public final void loadProjectileFrames(int fnumb) {
        switch (fnumb) {
            case 1:
            case 0:
                frames = new Image[2];
                break;

            case 2:
                frames = new Image[3];
                break;
        }
        for (int i = 0; i < frames.length; i++) {
            frames[i] = GameResources.loadImage("/" + fnumb + "p" + i + ".png");
        }
    }
}
