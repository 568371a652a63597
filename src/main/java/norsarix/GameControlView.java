/*
 * Draws one frame of the game world through a camera that follows the active ball, layering
 * scenery, background markers, units, pieces, an on-screen panel with the hit count, a heart and a
 * power bar. bindUnits must supply the object arrays before paint. Images load in stages:
 * loadImages does its work only while loadState is 1, while the goal and heart images come from
 * their own loaders. paint reads the static currentIndex and GameScene's hitCount and charge. The
 * scratch fields drawX, drawY, drawIndex, loopIndex and currentImage carry values between paint,
 * drawUnits and drawPart.
 */
package norsarix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import background.BackgroundArt;
import gameimage.EpImages;
import gameimage.PartImages;
import gameimage.ProjectileImages;
import other.AngledMover;
import other.Ball;
import other.MovingObject;
import other.PositionedObject;
import util.GameResources;

/**
 * 游戏结构与视图
 */
public final class GameControlView {
    /**
     * Sized to the screen and first aimed at (360, 410) by the constructor; paint re-aims it at
     * the active piece every frame.
     */
    public Camera camera;

    Ball[] pieces;
    /**
     * One row per piece; drawUnits reads column 0 as the index into pieces, so row order is
     * drawing order. Column 1 is not read in this class.
     */
    public int[][] pieceStates;

    /**
     * Index of the active piece in pieces; the camera, the status image and the power bar all
     * follow it. Being static, it is shared by every instance.
     */
    public static int currentIndex = 0;

    MovingObject[] units;
    /**
     * Same layout as pieceStates, for units: column 0 of each row is the index drawn at that
     * position in the order.
     */
    public int[][] unitStates;

    /**
     * Matched to pieces by index; each token's state chooses the projectile or effect image drawn
     * under its piece.
     */
    AngledMover[] pieceTokens;
    AngledMover[] unitTokens;

    public PositionedObject bonusMarker;
    public PositionedObject goalMarker;
    /**
     * Drawn with effect set B, which has six frames, so its frame must be 0 to 5.
     */
    public AngledMover targetToken;

    /**
     * Entry 0 uses the two head images and entries 1 to 4 the four-frame arm sets.
     */
    PositionedObject[] markers;

    BackgroundArt background;

    // 绘制时使用的临时坐标与索引
    // ----------------------------------------
    int drawX, drawY, drawIndex, loopIndex;
    // ----------------------------------------
    Image currentImage = null;

    /**
     * Chosen by a ball's power (1 front, 2 mid, 3 back) and then by its kind; tailParts serves
     * every object that is not a ball.
     */
    PartImages frontParts, midParts, backParts, tailParts;
    // ----------------------------------------
    EpImages fxImagesA, fxImagesB, fxImagesC;
    // ----------------------------------------
    ProjectileImages projectileImagesA, projectileImagesB, projectileImagesC;

    // 延时加载状态:
    public int loadState;
    // 阴影图像
    public Image shadowImage;
    /**
     * Marker 0 shows image 0 for frames up to 4 and image 1 for higher frames.
     */
    public Image headImages[];
    public Image arm1Images[];
    public Image arm2Images[];
    public Image arm3Images[];
    public Image arm4Images[];
    // 0-9数字图像
    public Image digitImages[];
    // 力量条图像
    public Image powerImage;
    // 心型
    public Image heartImage;
    /**
     * Indexed by bonusMarker's frame, 0 or 1, each drawn at its own offset from the heart.
     */
    public Image heartFrameImages[];
    // 目标
    public Image goalImage;
    // 状态图像
    public Image statusImage;
    public Image panelImage;

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // 一些特效
    public Image sparkImages[];
    public Image ayImage;
    public Image hitImage;
    public Image ptImage;
    public Image scImage;

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    public GameControlView() {
        background = new BackgroundArt();
        background.resetPositions();
        // The viewport is the whole screen; the first paint replaces this starting target.
        camera = new Camera(GameResources.screenWidth, GameResources.screenHeight);
        camera.setTarget(360, 410);
    }

    /**
     * Keeps references to the caller's arrays rather than copies, so later changes to their
     * contents show in the next paint.
     */
    public final void bindUnits(Ball[] pieces, AngledMover[] pieceTokens, MovingObject[] units, AngledMover[] unitTokens, PositionedObject[] markers) {
        this.pieces = pieces;
        this.pieceTokens = pieceTokens;
        this.units = units;
        this.unitTokens = unitTokens;
        this.markers = markers;

        // Fresh tables hold two zeros per entry, so every row points at entry 0 until column 0 is
        // filled with real indices.
        pieceStates = new int[pieces.length][2];
        unitStates = new int[units.length][2];
    }

    // 绘制函数
    public final void paint(Graphics g) {
        // Resets the clip to the whole screen, undoing the small power-bar clip left at the end of
        // the previous paint; without it the next frame would draw only inside the bar.
        g.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);

        // 基于当前活动球设定相机目标
        int[] offset;
        // Aims the camera at the active piece shifted 50 pixels up and left, passing the first
        // wide frame of the front part set, and applies the camera to g before any world drawing.
        camera.setImage(frontParts.wideFrames[0], pieces[currentIndex].getX() - 50, pieces[currentIndex].getY() - 50);
        camera.applyTo(g);

        background.drawScenery(g);

        // 绘制背景图像:
        // ////////////////////////////////////
        for (loopIndex = 0; loopIndex < markers.length; loopIndex++) {
            drawX = markers[loopIndex].getX();
            drawY = markers[loopIndex].getY();
            drawIndex = markers[loopIndex].getFrame();
            switch (loopIndex) {
                case 0:
                    if (markers[loopIndex].getFrame() <= 4) {
                        currentImage = headImages[0];
                    } else {
                        currentImage = headImages[1];
                    }
                    break;
                case 1:
                    // Arm sets hold four images, so these marker frames must be 0 to 3.
                    currentImage = arm1Images[drawIndex];
                    break;
                case 2:
                    currentImage = arm2Images[drawIndex];
                    break;
                case 3:
                    currentImage = arm3Images[drawIndex];
                    break;
                case 4:
                    currentImage = arm4Images[drawIndex];
                    break;
            }
            // Anchor 20 is TOP|LEFT, so the marker position is the image's top-left corner.
            g.drawImage(currentImage, drawX, drawY, 20);
        }

        background.drawRightGlow(g);
        // ////////////////////////////////////
        // 单位数不少于4时绘制目标图像
        // ////////////////////////////////////
        if (units.length >= 4) {
            g.drawImage(goalImage, goalMarker.getX(), goalMarker.getY(), 20);
        }
        background.drawRightSprites(g);
        // Units draw at z level 1 and pieces at level 2 afterwards, so pieces cover units; the
        // level also decides which projectile and effect sets drawUnits uses.
        drawUnits(g, units, unitTokens, unitStates, 1);
        if (units.length >= 4) {
            // The target effect shows only when its token state is 1, flying.
            if (targetToken.state == 1) {
                // Anchor 24 is TOP|RIGHT, so the token position is the image's top-right corner.
                g.drawImage(fxImagesB.frames[targetToken.getFrame()], targetToken.getX(), targetToken.getY(), 24);
            }
        }

        // Anchor 40 is BOTTOM|RIGHT, putting the status image's bottom-right corner at the piece's
        // x and lower edge (y plus height); it is drawn before the pieces, so they cover it.
        g.drawImage(statusImage, pieces[currentIndex].getX(), pieces[currentIndex].getY() + pieces[currentIndex].getHeight(), 40);

        drawUnits(g, pieces, pieceTokens, pieceStates, 2);

        background.drawJumpButtons(g);

        // ////////////////////////////////////
        // 绘制界面面板与计数
        // ////////////////////////////////////
        offset = camera.computeOffset();
        // Subtracting the camera offset from fixed screen positions places two panel copies 27
        // pixels apart, 27 pixels above the bottom edge of the view.
        for (loopIndex = 0; loopIndex < 2; loopIndex++) {
            g.drawImage(panelImage, -offset[0] + 27 * loopIndex, -offset[1] + GameResources.screenHeight - 27, 20);
        }
        // With gap 9 the digits sit 18 pixels apart and are centred on the start x plus 9.
        drawNumber(g, -offset[0] + 27, -offset[1] + GameResources.screenHeight - 26, GameScene.hitCount, 9);

        // ////////////////////////////////////
        // 单位数不少于5时在场景中绘制心型
        // ////////////////////////////////////
        if (units.length >= 5) {
            g.drawImage(heartImage, bonusMarker.getX(), bonusMarker.getY(), 20);
            // 绘制心型帧图像:
            switch (bonusMarker.getFrame()) {
                case 0:
                    drawX = 22;
                    drawY = 27;
                    break;
                case 1:
                    drawX = 18;
                    drawY = 18;
                    break;
            }
            g.drawImage(heartFrameImages[bonusMarker.getFrame()], bonusMarker.getX() + drawX, bonusMarker.getY() + drawY,
                    20);
        }
        // 按蓄力值裁剪力量条:
        // ////////////////////////////////////
        g.setClip(pieces[currentIndex].getX(), pieces[currentIndex].getY() + 35 - 5 * (GameScene.charge / 10),
                8, 5 * (GameScene.charge / 10));

        // ////////////////////////////////////
        // 把力量条图像画在活动球边上
        // ////////////////////////////////////
        g.drawImage(powerImage, pieces[currentIndex].getX(), pieces[currentIndex].getY() + 15, 36);
        // The clip set above is 8 pixels wide and 5*(charge/10) tall and ends 35 pixels below the
        // piece's y, so it grows upward in steps of 10 charge: charge 47 gives 20 pixels, from
        // y+15 to y+35. Anchor 36 is BOTTOM|LEFT; this second copy ends 30 pixels below the first,
        // and the clip stays set after paint returns.
        g.drawImage(powerImage, pieces[currentIndex].getX(), pieces[currentIndex].getY() + 15 + 30, 36);

        // ////////////////////////////////////
    }

    // 绘制一个数字:
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    public final void drawNumber(Graphics g, int x, int y, int number, int gap) {
        // Draws a non-negative number with digit images 2*gap apart whose right edges (anchor 24,
        // TOP|RIGHT) are centred on x+gap. A negative number counts zero digits and draws nothing.
        int counter, digitCount = 0, im = 1, cm = 1;
        if (number != 0) {
            // 得到数字的位数:
            for (counter = number; counter > 0; counter /= 10) {
                digitCount++;
            }
            // 绘制数字:
            // ////////////////////////
            int startX = x;
            // ////////////////////////
            if ((digitCount & 1) == 1) {
                startX += gap;
            }
            // Both branches give startX = x + digitCount*gap: an odd count adds gap plus
            // (digitCount-1)*gap, an even count adds digitCount*gap. For 123 with gap 9, startX is
            // x+27.
            startX += (digitCount / 2) * 2 * gap;
            for (counter = 1; counter <= digitCount; counter++) {
                // Raises cm to 10 to the power of the remaining digits minus one, so number/cm is
                // the leading digit; for 123 cm is 100, then 10, then 1.
                for (im = 1; im < (digitCount - (counter - 1)); im++) {
                    cm *= 10;
                }
                // The last digit's right edge lands on startX and each earlier digit 2*gap further
                // left: 123 with gap 9 puts 1, 2 and 3 at x-9, x+9 and x+27.
                g.drawImage(digitImages[(number / cm)], startX + 2 * (counter + -digitCount) * gap, y, 24);
                // Removing the leading digit and resetting cm leaves only the remaining digits for
                // the next pass.
                number %= cm;
                cm = 1;
            }
            // 绘制数字结束
        } else {
            // Zero has no digits to count, so it is drawn alone at x+gap, the same centre that
            // longer numbers use.
            g.drawImage(digitImages[0], x + gap, y, 24);
        }
        // ////////////////////////
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // 绘制单位:
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    private void drawUnits(Graphics g, MovingObject[] units,
            AngledMover[] unitTokens, int[][] unitStates, int zlevel) {
        // Draws objects in the order given by column 0 of the state rows. For each one, the token
        // comes first when life is above 0, then the shadow and the object image, so the object
        // covers its token. drawX, drawY and drawIndex are loaded from the token and then reloaded
        // from the object.
        for (int counter = 0; counter < unitStates.length; counter++) {
            loopIndex = unitStates[counter][0];
            // 存在点/怪物:
            // ////////////////////////////
            if (units[loopIndex].life > 0) {
                drawX = unitTokens[loopIndex].getX();
                drawY = unitTokens[loopIndex].getY();
                drawIndex = unitTokens[loopIndex].getFrame();
                // State 0 draws a projectile only at z level 2, never at level 1; state 1 uses set
                // B (two frames) at level 2 and set C (three frames) at level 1; state 2 draws an
                // effect; any other state draws no token.
                switch (unitTokens[loopIndex].state) {
                    case 0:
                        // At z level 2, objects of kind 2 get no projectile in state 0.
                        if (zlevel == 2 && units[loopIndex].kind != 2) {
                            g.drawImage(projectileImagesA.frames[drawIndex], drawX, drawY, 24);
                        }
                        break;
                    case 1:
                        if (zlevel == 2) {
                            g.drawImage(projectileImagesB.frames[drawIndex], drawX, drawY, 24);
                        } else {
                            g.drawImage(projectileImagesC.frames[drawIndex], drawX, drawY, 24);
                        }
                        break;
                    case 2:
                        // 一些动画效果
                        // ////////////////////////////////////
                        if (zlevel == 1) {
                            // Anchor 17 is TOP|HCENTER; level 1 shifts effect C 8 pixels left, and
                            // level 2 shifts effect A 8 right and 5 down.
                            g.drawImage(fxImagesC.frames[drawIndex], drawX - 8, drawY, 17);
                        } else {
                            g.drawImage(fxImagesA.frames[drawIndex], drawX + 8, drawY + 5, 17);
                        }
                        break;
                }
            }
            // ////////////////////////////
            drawX = units[loopIndex].getX();
            // The object is drawn whatever its life; only its token depends on life being above 0.
            drawY = units[loopIndex].getY();
            drawIndex = units[loopIndex].getFrame();
            // 选择单位图像:
            // //////////////////////////////////////////////
            // 检测当前附件类型:
            // ---------------------------------
            if (units[loopIndex] instanceof Ball) {
                Ball unit = (Ball) units[loopIndex];
                switch (unit.power) {
                    case 1:
                        drawPart(unit.kind, frontParts);
                        break;
                    case 2:
                        drawPart(unit.kind, midParts);
                        break;
                    case 3:
                        drawPart(unit.kind, backParts);
                        break;
                }
            } else {
                // Kind 0 indexes the three wide frames, kind 1 the two turn frames, kind 2 the
                // single z frame and kind 3 the two dash frames, so drawIndex must stay within
                // those counts.
                switch (units[loopIndex].kind) {
                    case 0:
                        currentImage = tailParts.wideFrames[drawIndex];
                        break;
                    case 1:
                        currentImage = tailParts.turnFrames[drawIndex];
                        break;
                    case 2:
                        currentImage = tailParts.zFrames[drawIndex];
                        break;
                    case 3:
                        currentImage = tailParts.dashFrames[drawIndex];
                        // Dash frames are nudged right and down, by (10, 7) for frame 0 and (20,
                        // 20) for frame 1, before the shadow and the image use drawX and drawY.
                        switch (drawIndex) {
                            case 0:
                                drawX += 10;
                                drawY += 7;
                                break;
                            case 1:
                                drawY += 20;
                                drawX += 20;
                                break;
                        }
                        break;
                }
            }

            // 绘制阴影与单位图像
            // ---------------------------------
            if (units[loopIndex].kind != 3) {
                // Anchoring BOTTOM|RIGHT at the image height below drawY lines the shadow's
                // bottom-right corner up with that of the object image, which is drawn TOP|RIGHT
                // at drawX, drawY.
                g.drawImage(shadowImage, drawX, drawY + currentImage.getHeight(), 40);
            }
            g.drawImage(currentImage, drawX, drawY, 24);
            if (units[loopIndex].kind == 2) {
                // frame2 moves on once per paint, so the spark cycles through its three images
                // apart from the object's own frame, and painting itself advances this counter.
                // The spark sits 4 pixels right and 20 pixels up.
                units[loopIndex].frame2++;
                g.drawImage(sparkImages[(units[loopIndex].frame2 % 3)], drawX + 4, drawY - 20, 24);
            }
            // //////////////////////////////////////////////
        }
    }

    /**
     * Sets currentImage from the given part set by kind and drawIndex, and for kind 3 shifts the
     * shared drawX and drawY, which drawUnits then uses for the shadow and the image. drawUnits
     * must load all three fields before calling.
     */
    private void drawPart(int kind, PartImages x) {
        switch (kind) {
            case 0:
                currentImage = x.wideFrames[drawIndex];
                break;

            case 1:
                currentImage = x.turnFrames[drawIndex];
                break;

            case 2:
                currentImage = x.zFrames[drawIndex];
                break;

            case 3:
                currentImage = x.dashFrames[drawIndex];

                // Ball dash frames shift left rather than right: (-5, 7) for frame 0 and (-4, 11)
                // for frame 1.
                switch (drawIndex) {
                    case 0:
                        drawX -= 5;
                        drawY += 7;
                        break;

                    case 1:
                        drawX -= 4;
                        drawY += 11;
                        break;
                }
                break;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////
    // 加载图像函数:
    // ---------------------------------
    private void loadPartSets() {
        // Part sets 0 to 3 become front, mid, back and tail; effect sets 0 to 2 and projectile
        // sets 0 to 2 follow in the same way.
        frontParts = new PartImages();
        frontParts.loadPartFrames(0);
        midParts = new PartImages();
        midParts.loadPartFrames(1);
        backParts = new PartImages();
        backParts.loadPartFrames(2);
        tailParts = new PartImages();
        tailParts.loadPartFrames(3);
        // ////////////////
        fxImagesA = new EpImages();
        fxImagesA.loadEpFrames(0);
        fxImagesB = new EpImages();
        fxImagesB.loadEpFrames(1);
        fxImagesC = new EpImages();
        fxImagesC.loadEpFrames(2);
        // ////////////////
        projectileImagesA = new ProjectileImages();
        projectileImagesA.loadProjectileFrames(0);
        projectileImagesB = new ProjectileImages();
        projectileImagesB.loadProjectileFrames(1);
        projectileImagesC = new ProjectileImages();
        projectileImagesC.loadProjectileFrames(2);
        // ---------------------------------
    }

    public final void loadImages() {
        // Loads only while loadState is 1 and ends by setting it to 2, so later calls do nothing
        // until loadState goes back to 1; calls in any other state do nothing.
        if (loadState == 1) {
            loadPartSets();
            // ////////////////
            shadowImage = GameResources.loadImage("/s.png");
            headImages = new Image[2];
            for (int idx = 0; idx < headImages.length; idx++) {
                headImages[idx] = GameResources.loadImage("/jc" + idx + ".png");
            }
            // ////////////////
            arm1Images = new Image[4];
            for (int idx = 0; idx < arm1Images.length; idx++) {
                arm1Images[idx] = GameResources.loadImage("/bg/xb" + idx + ".png");
            }
            // ////////////////
            arm2Images = new Image[4];
            for (int idx = 0; idx < arm1Images.length; idx++) {
                arm2Images[idx] = GameResources.loadImage("/bg/xs" + idx + ".png");
            }
            // ////////////////
            arm3Images = new Image[4];
            for (int idx = 0; idx < arm3Images.length; idx++) {
                arm3Images[idx] = GameResources.loadImage("/bg/yb" + idx + ".png");
            }
            // ////////////////
            arm4Images = new Image[4];
            for (int idx = 0; idx < arm4Images.length; idx++) {
                arm4Images[idx] = GameResources.loadImage("/bg/ys" + idx + ".png");
            }
            // ////////////////
            digitImages = new Image[10];
            // Ten images for the digits 0 to 9, so drawNumber's number/cm is always a valid index
            // for a non-negative number.
            for (int idx = 0; idx < digitImages.length; idx++) {
                digitImages[idx] = GameResources.loadImage("/nm/" + idx + ".png");
            }
            // ////////////////
            powerImage = GameResources.loadImage("/power.png");
            // ////////////////
            sparkImages = new Image[3];
            // Three images, matching the frame2 % 3 index in drawUnits.
            for (int idx = 0; idx < sparkImages.length; idx++) {
                sparkImages[idx] = GameResources.loadImage("/st" + idx + ".png");
            }
            // ////////////////
            ayImage = GameResources.loadImage("/ay.png");
            hitImage = GameResources.loadImage("/hit.png");
            ptImage = GameResources.loadImage("/pt.png");
            scImage = GameResources.loadImage("/sc.png");
            // ////////////////
            statusImage = GameResources.loadImage("/st.png");
            // ////////////////
            panelImage = GameResources.loadImage("/panel.png");
            // ////////////////
            loadState = 2;
        }
    }

    public final void loadHeartImages() {
        // Loaded apart from loadImages; frame images 0 and 1 match the two bonusMarker frames that
        // paint offsets.
        heartImage = GameResources.loadImage("/h.png");
        heartFrameImages = new Image[2];
        for (int i = 0; i < heartFrameImages.length; i++) {
            heartFrameImages[i] = GameResources.loadImage("/hf" + i + ".png");
        }
    }

    public final void loadGoalImage() {
        // Loaded apart from loadImages; paint draws it at goalMarker.
        goalImage = GameResources.loadImage("/p.png");
    }
}
