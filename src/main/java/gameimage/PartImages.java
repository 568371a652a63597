/*
 * Loads one numbered set of part frames into four arrays from "/p/" files named by set number, a
 * letter and a frame index: two dash, two turn, three wide and one z frame. Callers index these
 * arrays with an object's frame, so those counts bound the frames each kind may use.
 */
package gameimage;

import javax.microedition.lcdui.Image;

import util.GameResources;

public final class PartImages {

    public Image dashFrames[];
    public Image turnFrames[];
    public Image wideFrames[];
    public Image zFrames[];

    public final void loadPartFrames(int fset) {
        dashFrames = new Image[2];
        for (int i = 0; i < dashFrames.length; i++) {
            dashFrames[i] = GameResources.loadImage("/p/" + fset + "d" + i + ".png");
        }
        // ////////////////
        turnFrames = new Image[2];
        for (int i = 0; i < turnFrames.length; i++) {
            turnFrames[i] = GameResources.loadImage("/p/" + fset + "t" + i + ".png");
        }
        // ////////////////
        wideFrames = new Image[3];
        for (int i = 0; i < wideFrames.length; i++) {
            wideFrames[i] = GameResources.loadImage("/p/" + fset + "w" + i + ".png");
        }
        // ////////////////
        zFrames = new Image[1];
        for (int i = 0; i < zFrames.length; i++) {
            zFrames[i] = GameResources.loadImage("/p/" + fset + "z" + i + ".png");
        }
    }
}
