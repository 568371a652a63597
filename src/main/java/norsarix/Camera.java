/*
 * Computes the Graphics translation that makes a view of viewWidth by viewHeight follow an image
 * across a larger area. setImage records the image position and size, setTarget records the area
 * size, and applyTo turns them into an offset via computeOffset and applies it. Each axis is
 * handled on its own by the same rules, so both setters should be called before applyTo.
 */
package norsarix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Camera {
    private int imageX;
    private int imageY;
    private int viewWidth;
    private int viewHeight;
    /**
     * Compared against the view size on the same axis, so these act as the extent of the scrolled
     * area.
     */
    private int targetX;
    private int targetY;
    private int imageWidth;
    private int imageHeight;
    
    public Camera(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }
    
    public final void setImage(Image image, int x, int y) {
        this.imageX = x;
        this.imageY = y;
        this.imageWidth = image.getWidth();
        this.imageHeight = image.getHeight();
    }
    
    public final void setTarget(int x, int y) {
        this.targetY = y;
        this.targetX = x;
    }
    
    // Computes the translation that keeps the image centred in the view without leaving the target area
    public final int[] computeOffset() {
        int[] offset = new int[2];
        if (this.viewWidth == this.targetX) {
           offset[0] = 0; 
        } else if(this.viewWidth > this.targetX) {
            // Area smaller than the view is centred: view 176, area 150 gives offset 13.
            offset[0] = this.viewWidth - this.targetX >> 1;
        } else if (this.viewWidth < this.targetX) {
            // Image centre past half a view from the start and more than half a view from the far
            // end: scroll so the centre sits mid-view. View 176, area 400, imageX 100, width 40:
            // centre 120, so offset 88 - 120 = -32.
            if (this.imageX + (this.imageWidth >> 1) > (this.viewWidth >> 1) && this.targetX - (this.imageX + (this.imageWidth >> 1)) > (this.viewWidth >> 1)) {
                offset[0] = (this.viewWidth >> 1) - (this.imageX + (this.imageWidth >> 1));
            } else if (this.imageX + (this.imageWidth >> 1) <= (this.viewWidth >> 1)) {
                // Near the start the view stays pinned at offset 0.
                offset[0] = 0;
            } else if (this.targetX - (this.imageX + (this.imageWidth >> 1)) <= (this.viewWidth >> 1)) {
                // Near the far end the view is pinned to the area's end: view 176, area 400 gives
                // -224.
                offset[0] = this.viewWidth - this.targetX;
            }
        }
        
        if (this.viewHeight == this.targetY) {
            offset[1] = 0;
        } else if (this.viewHeight > this.targetY) {
            offset[1] = this.viewHeight - this.targetY >> 1;
        } else if (this.viewHeight < this.targetY) {
            // Vertical offset follows the same three cases as the horizontal one above.
            if (this.imageY + (this.imageHeight >> 1) > (this.viewHeight >> 1) && this.targetY - (this.imageY + (this.imageHeight >> 1)) > (this.viewHeight >> 1)) {
                offset[1] = (this.viewHeight >> 1) - (this.imageY + (this.imageHeight >> 1));
            } else if (this.imageY + (this.imageHeight >> 1) <= (this.viewHeight >> 1)) {
                offset[1] = 0;
            } else if (this.targetY - (this.imageY + (this.imageHeight >> 1)) <= (this.viewHeight >> 1)) {
                offset[1] = this.viewHeight - this.targetY;
            }
        }
        
        return offset;
    }
    
    /**
     * Before setTarget, both target values are 0, so the view-larger branch applies and the offset
     * is half the view size.
     */
    public final void applyTo(Graphics graphics) {
        int[] offset = this.computeOffset();
        this.translate(graphics, offset[0], offset[1]);
    }
    
    /**
     * Graphics.translate adds to the current translation, so applying twice to the same Graphics
     * doubles the shift.
     */
    private void translate(Graphics graphics, int dx, int dy) {
        graphics.translate(dx, dy);
    }
    
}
