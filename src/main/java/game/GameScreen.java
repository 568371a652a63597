/*
 * Runs the whole game on one full-screen canvas. A background thread asks for a repaint about
 * every 60 ms, and paint and keyPressed branch on the integer state: -1 for the loading intro, 0
 * for the title, 1 for menu screens, 3 for play, 10 for the country picker and 11 for results.
 * Menus are driven by a ScreenController made when the player leaves the title, and play by a
 * StageController made on the first restartGame; both are inner classes that read and write this
 * object's fields. Game logic advances inside paint, so play speed follows the repaint rate.
 */
package game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import norsarix.GameControlView;
import norsarix.GameScene;
import other.AngledMover;
import other.Ball;
import other.MovingObject;
import other.PositionedObject;
import util.GameResources;

public final class GameScreen extends FullCanvas implements Runnable {
    GameMIDlet midlet;
    /**
     * Shared counter whose meaning depends on state. It is the loading-bar progress in the intro,
     * a capped counter in state -3, the loop index of checkWaveDone, and the end-of-stage timer in
     * drawStage.
     */
    int frame;
    /**
     * Chooses the branch taken in paint and keyPressed. It starts at -1 so that the first paints
     * draw the loading intro.
     */
    int state;
    /**
     * Also shared. It holds the text page on screen 1 and the option on screen 30, and on screen 7
     * the computed score that is passed to the score form.
     */
    int subState;
    ScreenController screen;
    Image bgImage;
    Image currentImage;
    ScoreForm scoreForm;
    HighScoreForm list;
    CountryPicker countryPicker;
    GameResources gameUtil;
    StageController stageController;
    Thread thread;
    Ball[] slots;
    MovingObject[] rioters;
    AngledMover[] slotViews;
    AngledMover[] rioterCharges;
    PositionedObject[] buttons;
    AngledMover bonusPanel;
    PositionedObject ballButton;
    PositionedObject bonusButton;
    GameControlView resources;
    GameScene scene;
    /**
     * 0 while a stage is running, -1 once all slots have no life left, and 1 once all rioters have
     * none.
     */
    int result;
    /**
     * Rioter count for the next stage: 2 at the start of a game, plus one for each stage won.
     */
    int rioterCount;
    boolean paused;
    /**
     * Whole seconds counted by run while the game is not paused; restartGame clears it.
     */
    public static int ticks;
    /**
     * The timing fields for run: the start of the current frame, how long that frame took, the
     * start of the current one-second window, and whether that window is open.
     */
    long frameStart;
    long frameTime;
    long secondStart;
    boolean secondTicked;

    public GameScreen(final GameMIDlet midlet, final GameResources gameUtil) {
        this.midlet = midlet;
        // The high-score list is created up front, so screen 4 can show it at any time without
        // building it first.
        this.list = new HighScoreForm(this.midlet);
        this.gameUtil = gameUtil;
        this.resources = new GameControlView();
        this.scene = new GameScene();
        this.resources.loadState = 1;
        this.state = -1;
        // The intro image must be loaded before the thread starts, because the first repaint in
        // state -1 draws it.
        this.currentImage = GameResources.loadImage("/l_s60.png");
        this.startThread();
    }

    final void startThread() {
        // A new thread is started only when this is called from another thread, so code already
        // running on the game thread never starts a second loop.
        if (Thread.currentThread() != this.thread) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    /**
     * Rebuilds one rioter and one charge per rioterCount, so each stage gets rioterCount rioters (2
     * on the first stage, one more per cleared stage).
     */
    public final void initRioters() {
        // The old arrays are dropped before the new ones are allocated, so the previous stage's
        // objects can be collected; the System.gc call at the end asks for that memory back.
        this.rioters = null;
        this.rioterCharges = null;
        this.rioters = new MovingObject[this.rioterCount];
        this.rioterCharges = new AngledMover[this.rioterCount];
        for (int i = 0; i < this.rioters.length; ++i) {
            this.rioters[i] = new MovingObject();
            this.rioterCharges[i] = new AngledMover();
            this.rioters[i].init(0, 3, i);
            this.rioters[i].ticks = 0;
            this.rioterCharges[i].setParams(0, -1);
            // The first 30 rioters are placed along a diagonal in pairs: i=0 sits at (135,150), i=1
            // and 2 at (133,152), i=3 and 4 at (131,154). From the 31st rioter on, all of them stack
            // at (125,160).
            if (i < 30) {
                this.rioters[i].setPosition(135 - 2 * ((i + 1) / 2), 150 + 2 * ((i + 1) / 2));
            } else {
                this.rioters[i].setPosition(125, 160);
            }
            // Each charge is placed 15 pixels right of its rioter and follows the rioter's position at
            // setup.
            this.rioterCharges[i].setPosition(this.rioters[i].getX() + 15, this.rioters[i].getY());
            // Both objects are registered with GameScene here. setupStage hands the finished
            // arrays to the scene and the view afterwards.
            GameScene.initUnit(this.rioters[i]);
            GameScene.initShot(this.rioterCharges[i]);
        }
        System.gc();
    }

    /**
     * Resets one of the three slots for a new stage, and initSlots must have created slots and
     * slotViews first. Slot 0 becomes the controlled slot, with ticks 1 and
     * GameControlView.currentIndex 0. The other slots get ticks 0, the same marker that the switch
     * key in handleKey moves from slot to slot.
     */
    public final void setupSlot(final int active) {
        this.slots[active].setup(0, 3, 1, active);
        this.slotViews[active].setParams(0, 1);
        if (active == 0) {
            this.slots[active].ticks = 1;
            GameControlView.currentIndex = 0;
        } else {
            this.slots[active].ticks = 0;
        }
        // Only indexes 0 to 2 have a start position, which matches the three slots that initSlots
        // creates.
        switch (active) {
            case 0: {
                this.slots[active].setPosition(220, 250);
                break;
            }
            case 1: {
                this.slots[active].setPosition(240, 255);
                break;
            }
            case 2: {
                this.slots[active].setPosition(250, 230);
                break;
            }
        }
        // The view object sits 15 pixels to the right of its slot, the same offset the rioter
        // charges use.
        this.slotViews[active].setPosition(this.slots[active].getX() + 15, this.slots[active].getY());
        GameScene.initUnit(this.slots[active]);
        GameScene.initShot(this.slotViews[active]);
    }

    /**
     * Creates the three slot objects once. setupSlot sets their stats and positions for each
     * stage, so the same objects serve the whole game.
     */
    public final void initSlots() {
        this.slots = new Ball[3];
        this.slotViews = new AngledMover[3];
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new Ball();
            this.slotViews[i] = new AngledMover();
        }
    }

    /**
     * Builds the hit areas that setupStage hands to the scene and the view. The loop runs i from 0
     * to 4, and each case sets a position, a size, a frame limit (6 for the first area, 4 for the
     * rest) and frame 0.
     */
    public final void initButtons() {
        this.buttons = new PositionedObject[5];
        for (int i = 0; i < this.buttons.length; ++i) {
            switch (i) {
                case 0: {
                    this.buttons[0] = new PositionedObject();
                    this.buttons[0].setPosition(20, 130);
                    this.buttons[0].setSize(55, 20);
                    this.buttons[0].setLimit(6);
                    this.buttons[i].setFrame(0);
                    break;
                }
                case 1: {
                    this.buttons[1] = new PositionedObject();
                    this.buttons[1].setPosition(78, 66);
                    this.buttons[1].setSize(30, 60);
                    this.buttons[1].setLimit(4);
                    this.buttons[i].setFrame(0);
                    break;
                }
                case 2: {
                    this.buttons[i] = new PositionedObject();
                    this.buttons[i].setPosition(118, 70);
                    this.buttons[i].setSize(13, 36);
                    this.buttons[i].setLimit(4);
                    this.buttons[i].setFrame(0);
                    break;
                }
                case 3: {
                    this.buttons[i] = new PositionedObject();
                    this.buttons[i].setPosition(20, 92);
                    this.buttons[i].setSize(13, 36);
                    this.buttons[i].setLimit(4);
                    this.buttons[i].setFrame(0);
                    break;
                }
                case 4: {
                    this.buttons[i] = new PositionedObject();
                    this.buttons[i].setPosition(0, 128);
                    this.buttons[i].setSize(13, 36);
                    this.buttons[i].setLimit(4);
                    this.buttons[i].setFrame(0);
                    break;
                }
                case 5: {
                    this.buttons[0] = new PositionedObject();
                    this.buttons[0].setPosition(50, 140);
                    this.buttons[0].setSize(70, 40);
                    this.buttons[0].setLimit(6);
                    this.buttons[i].setFrame(0);
                    break;
                }
            }
        }
    }

    /**
     * Clears counters and enters play state 3 with two rioters. The StageController is built once;
     * later calls only clear input and rebuild the stage, so images and buttons load a single
     * time.
     */
    final void restartGame() {
        // frame is cleared here, but the first updateStage overwrites it anyway, because
        // checkWaveDone uses it as its loop counter.
        frame = 0;
        this.state = 3;
        this.paused = false;
        // Restarts the seconds counter that run advances.
        ticks = 0;
        subState = 0;
        this.result = 0;
        this.rioterCount = 2;
        // An anonymous subclass whose instance initializer runs its steps in the order shown.
        // loadImages, initButtons and initSlots must come before setupStage, which reads the slots
        // and buttons they create.
        if (this.stageController == null) {
            this.stageController = new StageController() {
                {
                    GameScreen.this.resources.loadImages();
                    GameScreen.this.initButtons();
                    GameScreen.this.initSlots();
                    this.setupStage();
                    this.resetInput();
                    System.out.println("ODIN ... ");
                }

                // Clears held input and the shot statistics. It is called only from restartGame,
                // so shotsFired and hitCount keep growing across every stage of one game, and the
                // results screen shows the running totals.
                final void resetInput() {
                    GameScreen.this.scene.keyState = 0;
                    GameScreen.this.scene.shotsFired = 0;
                    GameScene.hitCount = 0;
                }

                // Stage setup: new rioters, the three slots with a random power from 1 to 3, then
                // hands every array to the scene and the view. It must run again whenever
                // rioterCount changes.
                final void setupStage() {
                    GameScreen.this.initRioters();
                    for (int i = 0; i < GameScreen.this.slots.length; ++i) {
                        GameScreen.this.setupSlot(i);
                        // Masking the sign bit keeps the value non-negative, so % 3 gives 0 to 2
                        // and the power ends up from 1 to 3. Without the mask, a negative nextInt
                        // would give a remainder from -2 to 0.
                        GameScreen.this.slots[i].power = (GameResources.random.nextInt() & Integer.MAX_VALUE) % 3 + 1;
                    }
                    // The scene and the view receive the same array objects, so both always refer
                    // to the current stage's entities.
                    GameScreen.this.scene.setEntities(GameScreen.this.slots, GameScreen.this.slotViews, GameScreen.this.rioters, GameScreen.this.rioterCharges, GameScreen.this.buttons);
                    GameScreen.this.scene.settings = GameScreen.this.gameUtil;
                    GameScreen.this.resources.bindUnits(GameScreen.this.slots, GameScreen.this.slotViews, GameScreen.this.rioters, GameScreen.this.rioterCharges, GameScreen.this.buttons);
                    // Extra objects appear from the four-rioter stage on. They are created only on
                    // the exact stage where the count first reaches 4 or 5, then reused and reset
                    // on later stages. This depends on rioterCount rising by one from 2.
                    if (GameScreen.this.rioters.length >= 4) {
                        if (GameScreen.this.rioters.length == 4) {
                            GameScreen.this.resources.loadGoalImage();
                            GameScreen.this.bonusButton = new PositionedObject();
                            GameScreen.this.bonusPanel = new AngledMover();
                        }
                        // Stats, limit, frame, step, drift and position are reset on every stage
                        // that uses these objects, so a reused object starts the same way each
                        // time.
                        GameScreen.this.bonusButton.setStats(0, 1);
                        GameScreen.this.bonusButton.setLimit(2);
                        GameScreen.this.bonusButton.setFrame(0);
                        GameScreen.this.bonusButton.setStep(100);
                        GameScreen.this.bonusButton.driftX = -18;
                        GameScreen.this.bonusButton.driftY = 10;
                        GameScreen.this.bonusButton.setPosition(170, 75);
                        // The same object is handed to both the scene and the view, as is
                        // bonusPanel below.
                        GameScreen.this.scene.flyerFromLeft = GameScreen.this.bonusButton;
                        GameScreen.this.resources.goalMarker = GameScreen.this.bonusButton;
                        GameScreen.this.bonusPanel.setParams(-1, -2);
                        GameScreen.this.bonusPanel.setLimit(6);
                        GameScreen.this.bonusPanel.setFrame(0);
                        GameScreen.this.bonusPanel.setStep(150);
                        GameScreen.this.bonusPanel.setPosition(200, 90);
                        GameScreen.this.scene.bomb = GameScreen.this.bonusPanel;
                        GameScreen.this.resources.targetToken = GameScreen.this.bonusPanel;
                    }
                    if (GameScreen.this.rioters.length >= 5) {
                        if (GameScreen.this.rioters.length == 5) {
                            GameScreen.this.resources.loadHeartImages();
                            GameScreen.this.ballButton = new PositionedObject();
                        }
                        // ballButton gets the same reset as bonusButton but with a different drift
                        // and start position.
                        GameScreen.this.ballButton.setStats(0, 1);
                        GameScreen.this.ballButton.setLimit(2);
                        GameScreen.this.ballButton.setFrame(0);
                        GameScreen.this.ballButton.setStep(100);
                        GameScreen.this.ballButton.driftX = 36;
                        GameScreen.this.ballButton.driftY = 20;
                        GameScreen.this.ballButton.setPosition(-100, 0);
                        GameScreen.this.scene.flyerFromRight = GameScreen.this.ballButton;
                        GameScreen.this.resources.bonusMarker = GameScreen.this.ballButton;
                    }
                }

                // Fills the background, paints the view, then runs the end-of-stage sequence. Once
                // result is set, frame counts up: at rioters+5 the result image loads, after
                // rioters+10 it is drawn, and at rioters+20 the game goes to state 11. With 2
                // rioters those points are frames 7, 12 and 22.
                final void drawStage(final Graphics graphics) {
                    // 7829367 is 0x777777, a mid grey that fills the whole screen before the view
                    // paints over it.
                    graphics.setColor(7829367);
                    graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                    GameScreen.this.resources.paint(graphics);
                    if (GameScreen.this.result != 0) {
                        ++GameScreen.this.frame;
                        // frame was left by checkWaveDone at the length of the array that ended
                        // the stage: 3 after a loss (the slots) and rioters.length after a win.
                        // With 2 rioters, a loss therefore reaches each threshold one frame sooner
                        // than a win does. With 4 or more rioters it reaches them later.
                        if (GameScreen.this.frame == GameScreen.this.rioters.length + 5) {
                            switch (GameScreen.this.result) {
                                case -1: {
                                    GameScreen.this.currentImage = GameResources.loadImage("/go.png");
                                    break;
                                }
                                case 1: {
                                    GameScreen.this.currentImage = GameResources.loadImage("/l_u.png");
                                    break;
                                }
                            }
                        }
                        if (GameScreen.this.frame > GameScreen.this.rioters.length + 10) {
                            final int[] ajustVector = GameScreen.this.resources.camera.computeOffset();
                            // The clip and the image position are both shifted by the negated
                            // offset from computeOffset, so they line up with the screen area
                            // rather than the scene origin. Anchor 20 is TOP|LEFT.
                            graphics.setClip(-ajustVector[0], -ajustVector[1], GameResources.screenWidth, GameResources.screenHeight);
                            graphics.drawImage(GameScreen.this.currentImage, -ajustVector[0] + GameResources.screenWidth / 2 - GameScreen.this.currentImage.getWidth() / 2, -ajustVector[1] + GameResources.screenHeight / 2 - GameScreen.this.currentImage.getHeight() / 2, 20);
                        }
                        if (GameScreen.this.frame >= GameScreen.this.rioters.length + 20) {
                            // Once state is 11, paint stops calling drawStage and updateStage, and
                            // keyPressed case 11 decides what happens next.
                            GameScreen.this.state = 11;
                        }
                    }
                }

                // Runs once per paint, after drawStage. The scene keeps updating during the end
                // sequence. The life checks stop once result is non-zero, which leaves frame free
                // for drawStage's timer.
                final void updateStage() {
                    this.sortByHeight(GameScreen.this.slots, GameScreen.this.resources.pieceStates);
                    this.sortByHeight(GameScreen.this.rioters, GameScreen.this.resources.unitStates);
                    GameScreen.this.scene.update();
                    if (GameScreen.this.result == 0) {
                        this.checkWaveDone(GameScreen.this.slots, 1);
                        if (GameScreen.this.result == 0) {
                            this.checkWaveDone(GameScreen.this.rioters, 2);
                        }
                    }
                }

                // Uses GameScreen.frame as its loop counter and leaves it at array.length. That is
                // why drawStage's frame count restarts only after a result is set, because this
                // check is then skipped. The first array to reach total life of 0 decides the
                // result: slots give -1, rioters give 1. The slots are checked first, so a tie
                // counts as a loss.
                private void checkWaveDone(final MovingObject[] array, final int n) {
                    int n2 = 0;
                    GameScreen.this.frame = 0;
                    while (GameScreen.this.frame < array.length) {
                        n2 += array[GameScreen.this.frame].life;
                        ++GameScreen.this.frame;
                    }
                    if (n2 <= 0) {
                        switch (n) {
                            case 1: {
                                GameScreen.this.result = -1;
                                return;
                            }
                            case 2: {
                                GameScreen.this.result = 1;
                                break;
                            }
                        }
                    }
                }

                // Writes (index, Y) pairs into array2 and bubble-sorts them by ascending Y. Index
                // and Y are swapped together so each pair stays intact, and array2 needs at least
                // array.length rows. Example: Ys of 150, 152 and 148 give the index order 2, 0, 1.
                private void sortByHeight(final MovingObject[] array, final int[][] array2) {
                    for (int i = 0; i < array.length; ++i) {
                        array2[i][0] = i;
                        array2[i][1] = array[i].getY();
                    }
                    // array2.length - 1 full passes are always enough for a bubble sort to finish.
                    // With a single row, the outer loop never runs.
                    for (int j = 1; j < array2.length; ++j) {
                        for (int k = 0; k < array2.length - 1; ++k) {
                            if (array2[k][1] > array2[k + 1][1]) {
                                final int n = array2[k + 1][0];
                                array2[k + 1][0] = array2[k][0];
                                array2[k][0] = n;
                                final int n2 = array2[k + 1][1];
                                array2[k + 1][1] = array2[k][1];
                                array2[k][1] = n2;
                            }
                        }
                    }
                }

                // Maps a key to a keyState bit for the scene. The switch key (0) instead switches
                // control to another slot.
                final void handleKey(final int n) {
                    // Each press overwrites keyState with a single value, so only the latest
                    // direction or fire is held. handleRelease clears it again.
                    if (n == GameScreen.this.gameUtil.upKey || n == GameScreen.this.gameUtil.upJoyKey) {
                        GameScreen.this.scene.keyState = 4;
                    } else if (n == GameScreen.this.gameUtil.leftKey || n == GameScreen.this.gameUtil.leftJoyKey) {
                        GameScreen.this.scene.keyState = 16;
                    } else if (n == GameScreen.this.gameUtil.downKey || n == GameScreen.this.gameUtil.downJoyKey) {
                        GameScreen.this.scene.keyState = 8;
                    } else if (n == GameScreen.this.gameUtil.rightKey || n == GameScreen.this.gameUtil.rightJoyKey) {
                        GameScreen.this.scene.keyState = 32;
                    } else if (n == GameScreen.this.gameUtil.switchKey) {
                        // switch control to the next slot that still has life
                        GameScreen.this.slots[GameControlView.currentIndex].ticks = 0;
                        // Moves to the next slot, wrapping from 2 to 0. The loop below tries each
                        // slot once, so with all three down it stops where it began.
                        GameControlView.currentIndex = ++GameControlView.currentIndex >= 3 ? 0 : GameControlView.currentIndex;
                        // Example: starting on slot 0 with slot 1 dead, the first step gives 1 and
                        // one loop step moves on to 2. With all three slots at zero life, the
                        // first step gives 1, and the loop then visits 2, 0 and 1 before its three
                        // tries run out, ending on slot 1.
                        for (int tries = 0; tries < 3 && GameScreen.this.slots[GameControlView.currentIndex].life <= 0; ++tries) {
                            GameControlView.currentIndex = ++GameControlView.currentIndex >= 3 ? 0 : GameControlView.currentIndex;
                        }
                        // The new slot gets ticks 1, the marker setupSlot gives slot 0. Clearing
                        // GameScene.charge means the next fire release does not shoot until charge
                        // is non-zero again.
                        GameScreen.this.slots[GameControlView.currentIndex].ticks = 1;
                        GameScene.charge = 0;
                    } else if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                        GameScreen.this.scene.keyState = 64;
                    }
                }

                // Any release clears keyState. Releasing the fire key shoots only while the stage
                // is running, the current slot is alive and charge is non-zero, and each shot adds
                // one to shotsFired.
                final void handleRelease(final int n) {
                    GameScreen.this.scene.keyState = 0;
                    // The life check reads the slot at currentIndex, and when every slot is down
                    // that can still be a dead one.
                    if ((n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) && GameScreen.this.result == 0 && (GameScreen.this.slots[GameControlView.currentIndex]).life > 0) {
                        if (GameScene.charge != 0) {
                            GameScreen.this.scene.setState(GameScreen.this.slots[GameControlView.currentIndex], 1);
                            ++GameScreen.this.scene.shotsFired;
                        }
                    }
                }
            };
        } else {
            // Later restarts reuse the loaded images, the buttons and the slot objects. resetInput
            // must be called here because the initializer that calls it runs only once.
            this.stageController.resetInput();
            this.stageController.setupStage();
        }
    }

    /**
     * Drops the score form and the country picker. Screen 7 recreates them when they are needed,
     * and the gc call asks for their memory back.
     */
    final void releaseResources() {
        this.scoreForm = null;
        this.countryPicker = null;
        System.gc();
    }

    private void requestRepaint() {
        this.repaint();
    }

    /**
     * Called for each repaint that run requests, and draws the current state. In state 3 it also
     * advances the game, so game logic progresses only when paint runs.
     */
    public final void paint(final Graphics graphics) {
        switch (this.state) {
            // States -5 and 2 paint nothing.
            case -5: {
                return;
            }
            case -3: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                // frame climbs by one per paint until it reaches 21, which is stepped back to 20,
                // so it stays at 20. The fire key in keyPressed case -3 leaves this state.
                ++this.frame;
                switch (this.frame) {
                    case 21: {
                        --this.frame;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            case -1: {
                this.drawIntro(graphics);
                return;
            }
            case 0: {
                // Title image at the top-left corner; anchor 20 is TOP|LEFT.
                graphics.drawImage(this.currentImage, 0, 0, 20);
                return;
            }
            case 1: {
                this.screen.draw(graphics);
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                // While paused, neither draw nor update runs, so the stage is frozen. run also
                // stops counting seconds while paused.
                if (!this.paused) {
                    this.stageController.drawStage(graphics);
                    this.stageController.updateStage();
                    return;
                }
                WrappedText.drawText(graphics, "PAU3A", GameResources.screenWidth / 2, GameResources.screenHeight / 2 - 15, this.gameUtil.blackImage);
                return;
            }
            case 8: {
                this.drawBackground(graphics);
                return;
            }
            case 10: {
                this.drawBackground(graphics);
                this.countryPicker.drawMenu(graphics);
                return;
            }
            case 11: {
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                // Three 30-pixel bands, 60 pixels apart, are centred vertically in the 180 pixels
                // they span. A 208-pixel-high screen gives n = 14 and bands at 14, 74 and 134.
                final int n = (GameResources.screenHeight - 180) / 2;
                final int n2 = GameResources.screenWidth / 2;
                for (int i = 0; i < 3; ++i) {
                    graphics.setColor(4671303);
                    graphics.fillRect(0, n + i * 60, GameResources.screenWidth, 30);
                    switch (i) {
                        case 0: {
                            // Anchor 17 is TOP|HCENTER, so each label is centred on n2, five
                            // pixels inside its band.
                            graphics.drawImage(this.resources.hitImage, n2, n + 5 + 0, 17);
                            break;
                        }
                        case 1: {
                            graphics.drawImage(this.resources.ayImage, n2, n + 5 + 60, 17);
                            break;
                        }
                        case 2: {
                            graphics.drawImage(this.resources.scImage, n2, n + 5 + 120, 17);
                            break;
                        }
                    }
                }
                for (int j = 0; j < 3; ++j) {
                    switch (j) {
                        case 0: {
                            // Each number is drawn 35 pixels below its band's top, just under the
                            // band. Anchor 9 is passed through to drawNumber.
                            this.resources.drawNumber(graphics, n2, n + 5 + j * 60 + 30, GameScene.hitCount, 9);
                            continue;
                        }
                        case 1: {
                            // With no shots fired, rows 1 and 2 break out of the switch and draw 0
                            // after it, which avoids a division by zero. The continue statements
                            // in the other paths skip that fallback.
                            if (this.scene.shotsFired == 0) {
                                break;
                            }
                            // A perfect record is drawn as 100, with ptImage 50 pixels to the
                            // right instead of 40 to leave room for the third digit. Anchor 24 is
                            // TOP|RIGHT.
                            if (this.scene.shotsFired == GameScene.hitCount) {
                                this.resources.drawNumber(graphics, n2, n + 5 + j * 60 + 30, 100, 9);
                                graphics.drawImage(this.resources.ptImage, n2 + 50, n + 5 + j * 60 + 30, 24);
                                continue;
                            }
                            // Integer division: 3 hits from 4 shots give 75, and 2 hits from 3
                            // shots give 66.
                            this.resources.drawNumber(graphics, n2, n + 5 + j * 60 + 30, GameScene.hitCount * 100 / this.scene.shotsFired, 9);
                            graphics.drawImage(this.resources.ptImage, n2 + 40, n + 5 + j * 60 + 30, 24);
                            continue;
                        }
                        case 2: {
                            if (this.scene.shotsFired != 0) {
                                // The score is accuracy times hits: 3 hits from 4 shots give 75 *
                                // 3 = 225. Screen 7 computes the same expression into subState, so
                                // the submitted value matches the one shown here.
                                this.resources.drawNumber(graphics, n2, n + 5 + j * 60 + 30, GameScene.hitCount * 100 / this.scene.shotsFired * GameScene.hitCount, 9);
                                continue;
                            }
                            break;
                        }
                        default: {
                            continue;
                        }
                    }
                    this.resources.drawNumber(graphics, n2, n + 5 + j * 60 + 30, 0, 9);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Loading intro. It draws the centred image on white (anchor 3 is HCENTER|VCENTER) and a
     * 100-pixel bar near the bottom whose red part is frame - 5 wide, so the bar is full at frame
     * 105. At frame 106 it switches to the title state and loads the next image.
     */
    private void drawIntro(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        graphics.drawImage(this.currentImage, GameResources.screenWidth / 2, GameResources.screenHeight / 2, 3);
        ++this.frame;
        if (this.frame < 105) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect((GameResources.screenWidth - 100) / 2, GameResources.screenHeight - 20, 100, 10);
        }
        // Each paint adds one to frame, and while frame is from 11 to 90 a second one is added.
        // Between about 15 and 60 that extra step is taken back, so the bar moves two per paint in
        // roughly 11 to 14 and 60 to 90, and one per paint elsewhere. Example: 29 becomes 30, then
        // 31, then back to 30.
        if (this.frame <= 105 && this.frame >= 5) {
            if (this.frame > 10 && this.frame <= 90) {
                ++this.frame;
            }
            if (this.frame > 15 && this.frame <= 60) {
                --this.frame;
            }
            graphics.setColor(16711680);
            graphics.fillRect((GameResources.screenWidth - 100) / 2, GameResources.screenHeight - 20, this.frame - 5, 10);
        }
        // Above 90, frame moves by exactly one per paint, so it always lands on 106. Case 106 has
        // no break and falls into the empty default.
        switch (this.frame) {
            case 105: {
                return;
            }
            case 106: {
                this.state = 0;
                this.frame = 0;
                // The intro image is released before the title image loads, so both are never held
                // at once.
                this.currentImage = null;
                this.currentImage = GameResources.loadImage("/it.png");
            }
            default: {
            }
        }
    }

    /**
     * Key handling depends on state. In play, the star key opens the pause menu (99) and the pound
     * key toggles pause without a menu.
     */
    public final void keyPressed(final int n) {
        switch (this.state) {
            case -10: {
                // In state -10, fire goes to the menu state and releases the current image.
                if (n == this.gameUtil.fireKey || n == this.gameUtil.fireJoyKey) {
                    this.state = 1;
                    this.currentImage = null;
                    return;
                }
                break;
            }
            case -3: {
                if (n == this.gameUtil.fireKey || n == this.gameUtil.fireJoyKey) {
                    // In state -3, fire returns to the main menu when the controller is on screen
                    // -99, and starts a new game otherwise.
                    if (this.screen.screenId == -99) {
                        this.screen.show(0);
                        return;
                    }
                    this.restartGame();
                    System.out.println("IGROVOZ PROMEJUTOK ... ");
                    return;
                }
                break;
            }
            case 0: {
                if (n == this.gameUtil.fireKey || n == this.gameUtil.fireJoyKey) {
                    // Leaving the title screen: the image is released, music starts and soundState
                    // is set to 1 before the menu controller is built.
                    this.currentImage = null;
                    this.gameUtil.startMusic();
                    this.gameUtil.soundState = 1;
                    // The ScreenController's initializer calls show(0), which already sets state 1
                    // and builds the main menu. bgImage is loaded only after the controller
                    // exists.
                    this.screen = new ScreenController() {
                        {
                            this.show(0);
                        }

                        // Clears the screen to black, draws the background, then adds whatever the
                        // current screenId needs. Screens with no case show only the background.
                        final void draw(final Graphics graphics) {
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                            GameScreen.this.drawBackground(graphics);
                            switch (this.screenId) {
                                case 0:
                                case 10:
                                case 99: {
                                    // Menus 0, 10 and 99 share one list renderer over menuItems,
                                    // which buildMenu fills in show.
                                    this.drawOptions(graphics, GameScreen.this.gameUtil.menuItems, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep);
                                    return;
                                }
                                case 1:
                                case 2:
                                case 6:
                                case 7:
                                case 30: {
                                    this.drawInfo(graphics);
                                    break;
                                }
                                case 3: {
                                    // High-score table: five rows 17 pixels apart, each with a
                                    // rank, a name and a score taken from the midlet's playerNames
                                    // and scores. Both arrays need at least five entries.
                                    WrappedText.drawText(graphics, "Top", GameResources.screenWidth / 2, 70, GameScreen.this.gameUtil.whiteImage);
                                    WrappedText.drawText(graphics, "Top 5", 25, 90, GameScreen.this.gameUtil.whiteImage);
                                    WrappedText.drawText(graphics, "Imy", 85, 90, GameScreen.this.gameUtil.whiteImage);
                                    WrappedText.drawText(graphics, "O4KI", 132, 90, GameScreen.this.gameUtil.whiteImage);
                                    graphics.setColor(16777215);
                                    for (int i = 0; i < 5; ++i) {
                                        // Separator lines at y = 105, 122, 139, 156 and 173.
                                        graphics.fillRect(10, 95 + 17 * i + 10, 156, 1);
                                    }
                                    for (int j = 0; j < 5; ++j) {
                                        // Text rows sit at y = 109 + 17 * row, four pixels below
                                        // each separator.
                                        WrappedText.drawText(graphics, j + 1 + "", 30, 39 + 17 * j + 60 + 10, GameScreen.this.gameUtil.whiteImage);
                                    }
                                    for (int k = 0; k < 5; ++k) {
                                        WrappedText.drawText(graphics, GameScreen.this.midlet.playerNames[k] + "", 85, 39 + 17 * k + 60 + 10, GameScreen.this.gameUtil.whiteImage);
                                    }
                                    for (int l = 0; l < 5; ++l) {
                                        WrappedText.drawText(graphics, GameScreen.this.midlet.scores[l] + "", 132, 39 + 17 * l + 60 + 10, GameScreen.this.gameUtil.whiteImage);
                                    }
                                    break;
                                }
                                case 4:
                                case 5: {
                                    // Screens 4 and 5 draw the wrapped text that show set. Screen
                                    // 4 adds two soft-key hints, each labelInset from its side and
                                    // labelRise above the bottom edge.
                                    GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                    if (this.screenId == 4) {
                                        WrappedText.drawText(graphics, "NA3AD(#)", GameResources.screenWidth - GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                        WrappedText.drawText(graphics, "PRODOLJIT\u00e8(*)", GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                        return;
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }

                        // Draws each item centred at y = n + i * n2, using the black font for the
                        // selected one. With n 80 and n2 25, items land at 80, 105, 130 and so on.
                        private void drawOptions(final Graphics graphics, final String[] array, final int n, final int n2) {
                            for (int i = 0; i < array.length; ++i) {
                                if (i == this.selected) {
                                    WrappedText.drawText(graphics, array[i], GameResources.screenWidth / 2, n + i * n2, GameScreen.this.gameUtil.blackImage);
                                } else {
                                    WrappedText.drawText(graphics, array[i], GameResources.screenWidth / 2, n + i * n2, GameScreen.this.gameUtil.whiteImage);
                                }
                            }
                        }

                        // Screen 1 adds a marker glyph at y = 190 that depends on subState, the
                        // text page. Screen 7 adds the pound and star hints, and the other screens
                        // draw only the wrapped text.
                        private void drawInfo(final Graphics graphics) {
                            switch (this.screenId) {
                                case 1: {
                                    GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                    switch (GameScreen.this.subState) {
                                        case 0: {
                                            WrappedText.drawText(graphics, "}", GameResources.screenWidth / 2, 190, GameScreen.this.gameUtil.whiteImage);
                                            return;
                                        }
                                        case 1: {
                                            WrappedText.drawText(graphics, "{", GameResources.screenWidth / 2, 190, GameScreen.this.gameUtil.whiteImage);
                                            break;
                                        }
                                    }
                                    return;
                                }
                                case 5: {
                                    GameScreen.this.gameUtil.canvas.drawLines(graphics, 70, 12, GameScreen.this.gameUtil.whiteImage);
                                    return;
                                }
                                case 7: {
                                    GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                    WrappedText.drawText(graphics, "Net(#)", GameResources.screenWidth - GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                    WrappedText.drawText(graphics, "DA(*)", GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                    return;
                                }
                                default: {
                                    GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                    break;
                                }
                            }
                        }

                        // Screens with their own key rules are handled here. Every other screen
                        // falls through to dispatchKey, which handles the menus and screens -20,
                        // -100 and 30.
                        final void handleKey(final int n) {
                            switch (this.screenId) {
                                case -200: {
                                    if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                        this.show(-20);
                                        return;
                                    }
                                    break;
                                }
                                case 1: {
                                    // Fire on the instructions screen starts the game through
                                    // restartGame, which sets state 3.
                                    if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                        GameScreen.this.restartGame();
                                        return;
                                    }
                                    if (n == GameScreen.this.gameUtil.downKey || n == GameScreen.this.gameUtil.downJoyKey) {
                                        if (GameScreen.this.subState == 0) {
                                            GameScreen.this.subState = 1;
                                            // In screen 1, down and up switch the text page, and
                                            // subState records which page is shown for the arrow
                                            // drawn in drawInfo.
                                            GameScreen.this.gameUtil.canvas.setText("( MODIFIKACIY I PEREVOD OT @MODDER ).\n\nMOY ASY: 123456789\n\nMODIFIKACIY IGR I PRORAM.\n\nRUSSKIM - RUSSKOE", 20);
                                            return;
                                        }
                                        break;
                                    }
                                    if ((n == GameScreen.this.gameUtil.upKey || n == GameScreen.this.gameUtil.upJoyKey) && GameScreen.this.subState == 1) {
                                        GameScreen.this.subState = 0;
                                        GameScreen.this.gameUtil.canvas.setText("VX GOTOVX? NASTALA PORA USTROIT\u00e8 MILICII NASTOYWUQ VOZNU !!! NEDEQS\u00e8 VX I3U4ILI INSTRUKCIQ!\n", 20);
                                        return;
                                    }
                                    break;
                                }
                                case 2:
                                case 3:
                                case 5: {
                                    if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                        this.show(0);
                                        return;
                                    }
                                    break;
                                }
                                case 4: {
                                    // Screen 4: pound or the right soft key goes back to the main
                                    // menu, and star or the left soft key shows the high-score
                                    // list and loads its scores.
                                    if (n == GameScreen.this.gameUtil.poundKey || n == GameScreen.this.gameUtil.rightSoftKey) {
                                        this.show(0);
                                        return;
                                    }
                                    if (n == GameScreen.this.gameUtil.starKey || n == GameScreen.this.gameUtil.leftSoftKey) {
                                        GameScreen.this.midlet.display.setCurrent(GameScreen.this.list);
                                        GameScreen.this.list.loadScores();
                                        return;
                                    }
                                    break;
                                }
                                case 6: {
                                    // Any key on screen 6 shows screen 66, then replaces show's
                                    // state 1 with 6. In state 6, keyPressed ignores every key and
                                    // paint draws nothing.
                                    this.show(66);
                                    GameScreen.this.state = 6;
                                    return;
                                }
                                case 7: {
                                    // The score is worked out on every key press on screen 7,
                                    // before the key itself is checked. Zero shots give 0 instead
                                    // of a division.
                                    if (GameScreen.this.scene.shotsFired == 0) {
                                        GameScreen.this.subState = 0;
                                    } else {
                                        GameScreen.this.subState = GameScene.hitCount * 100 / GameScreen.this.scene.shotsFired * GameScene.hitCount;
                                    }
                                    // Star goes through the country picker in state 10, which
                                    // shows the form itself after a choice is made. Pound skips
                                    // the country and shows the form at once. Both paths create
                                    // the form only if it is missing, since releaseResources or
                                    // show(0) may have dropped it.
                                    if (n == GameScreen.this.gameUtil.starKey || n == GameScreen.this.gameUtil.leftSoftKey) {
                                        if (GameScreen.this.countryPicker == null) {
                                            GameScreen.this.countryPicker = new CountryPicker(GameScreen.this);
                                        }
                                        if (GameScreen.this.scoreForm == null) {
                                            GameScreen.this.scoreForm = new ScoreForm(GameScreen.this.midlet);
                                        }
                                        GameScreen.this.scoreForm.setMode(true, GameScreen.this.subState);
                                        GameScreen.this.state = 10;
                                        return;
                                    }
                                    if (n == GameScreen.this.gameUtil.poundKey || n == GameScreen.this.gameUtil.rightSoftKey) {
                                        if (GameScreen.this.scoreForm == null) {
                                            GameScreen.this.scoreForm = new ScoreForm(GameScreen.this.midlet);
                                        }
                                        GameScreen.this.scoreForm.setMode(false, GameScreen.this.subState);
                                        GameScreen.this.midlet.display.setCurrent(GameScreen.this.scoreForm);
                                        return;
                                    }
                                    break;
                                }
                                default: {
                                    this.dispatchKey(n);
                                    break;
                                }
                            }
                        }

                        // Fire key selects an item; the down and up keys move the selection,
                        // wrapping over menuItems.length.
                        private void dispatchKey(final int n) {
                            if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                switch (this.screenId) {
                                    // Fire does nothing on screens -30 and 20.
                                    case -30:
                                    case 20: {
                                        return;
                                    }
                                    case -20: {
                                        switch (this.selected) {
                                            case 0: {
                                                this.show(0);
                                                return;
                                            }
                                            default: {
                                                // Any item other than 0 on screen -20 sets screenId
                                                // to -200 directly instead of calling show, so state
                                                // and selection stay unchanged. Fire on -200 then
                                                // returns to -20 through handleKey.
                                                GameScreen.this.frame = 0;
                                                GameScreen.this.subState = 1;
                                                this.screenId = -200;
                                                return;
                                            }
                                        }
                                    }
                                    case 0: {
                                        // These item indexes must match the order of the labels
                                        // that buildMenu put into menuItems for screen 0.
                                        switch (this.selected) {
                                            case 0: {
                                                this.show(1);
                                                GameScreen.this.subState = 0;
                                                // Item 0 opens the instructions on page 0. subState
                                                // is set after show(1) because show does not touch
                                                // it for screen 1. menuItems is cleared and the
                                                // music released on the way into the game.
                                                GameScreen.this.gameUtil.menuItems = null;
                                                GameScreen.this.gameUtil.releaseMusic();
                                                return;
                                            }
                                            case 1: {
                                                this.show(2);
                                                return;
                                            }
                                            case 2: {
                                                GameScreen.this.gameUtil.toggleMusic();
                                                return;
                                            }
                                            case 3: {
                                                this.show(3);
                                                return;
                                            }
                                            case 4: {
                                                this.show(4);
                                                return;
                                            }
                                            case 5: {
                                                this.show(5);
                                                return;
                                            }
                                            case 6: {
                                                // Music is released before the midlet quits.
                                                GameScreen.this.gameUtil.releaseMusic();
                                                GameScreen.this.midlet.quit();
                                                return;
                                            }
                                            default: {
                                                return;
                                            }
                                        }
                                    }
                                    case 1: {
                                        if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                            this.show(0);
                                            return;
                                        }
                                        break;
                                    }
                                    case 10: {
                                        // Screen 10 items: 0 goes back to the main menu, 1 to
                                        // screen 30 and 2 to screen 20.
                                        switch (this.selected) {
                                            case 0: {
                                                this.show(0);
                                                return;
                                            }
                                            case 1: {
                                                this.show(30);
                                                return;
                                            }
                                            case 2: {
                                                this.show(20);
                                                return;
                                            }
                                            default: {
                                                return;
                                            }
                                        }
                                    }
                                    case 30: {
                                        // Fire on screen 30 returns straight to play without
                                        // rebuilding the stage.
                                        GameScreen.this.state = 3;
                                        GameScreen.this.subState = 0;
                                        return;
                                    }
                                    case 99: {
                                        // Pause-menu items: 0 resumes, 1 restarts, 2 goes to the
                                        // main menu and 3 quits.
                                        switch (this.selected) {
                                            case 0: {
                                                // Resuming changes only state and paused. The stage,
                                                // result and counters stay as they were.
                                                GameScreen.this.state = 3;
                                                GameScreen.this.paused = false;
                                                return;
                                            }
                                            case 1: {
                                                GameScreen.this.restartGame();
                                                return;
                                            }
                                            case 2: {
                                                // Quitting to the main menu drops the score form and
                                                // picker. It must use the shared screen so show(0)
                                                // resets rioterCount to 2.
                                                GameScreen.this.releaseResources();
                                                GameScreen.this.screen.show(0);
                                                GameScreen.this.state = 1;
                                                return;
                                            }
                                            case 3: {
                                                GameScreen.this.midlet.quit();
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                                return;
                            }
                            if (n == GameScreen.this.gameUtil.downKey || n == GameScreen.this.gameUtil.downJoyKey) {
                                switch (this.screenId) {
                                    // On screen -100, down steps subState from 1 up to 3 and stops
                                    // there; up steps it back down to 1.
                                    case -100: {
                                        switch (GameScreen.this.subState) {
                                            case 1: {
                                                GameScreen.this.subState = 2;
                                                break;
                                            }
                                            case 2: {
                                                GameScreen.this.subState = 3;
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                        return;
                                    }
                                    case 0:
                                    case 99: {
                                        // Down wraps with modulo: with 7 items, selection 6
                                        // becomes 0.
                                        this.selected = (this.selected + 1) % GameScreen.this.gameUtil.menuItems.length;
                                        return;
                                    }
                                    case 30: {
                                        GameScreen.this.subState = 2;
                                        return;
                                    }
                                    default: {
                                        return;
                                    }
                                }
                            } else if (n == GameScreen.this.gameUtil.upKey || n == GameScreen.this.gameUtil.upJoyKey) {
                                switch (this.screenId) {
                                    case -100: {
                                        switch (GameScreen.this.subState) {
                                            case 2: {
                                                GameScreen.this.subState = 1;
                                                break;
                                            }
                                            case 3: {
                                                GameScreen.this.subState = 2;
                                                return;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case 0:
                                    case 99: {
                                        --this.selected;
                                        if (this.selected < 0) {
                                            // Up wraps by adding the length: with 7 items, -1
                                            // becomes 6.
                                            this.selected += GameScreen.this.gameUtil.menuItems.length;
                                            return;
                                        }
                                        break;
                                    }
                                    case 30: {
                                        // On screen 30, up and down only set subState to 1 or 2,
                                        // and show(30) starts it at 1.
                                        GameScreen.this.subState = 1;
                                        return;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                        }

                        // Every show switches to state 1 and resets the selection to 0. Screen 0
                        // also resets rioterCount to 2 for a fresh game.
                        final void show(final int screenId) {
                            GameScreen.this.state = 1;
                            this.screenId = screenId;
                            switch (this.screenId) {
                                case 0: {
                                    // The score form and picker are dropped on the way back to the
                                    // main menu, so the next game builds fresh ones.
                                    if (GameScreen.this.scoreForm != null) {
                                        GameScreen.this.scoreForm = null;
                                    }
                                    if (GameScreen.this.countryPicker != null) {
                                        GameScreen.this.countryPicker = null;
                                    }
                                    GameScreen.this.gameUtil.buildMenu(this.screenId);
                                    GameScreen.this.gameUtil.setTextLayout(80, 25, 18);
                                    GameScreen.this.rioterCount = 2;
                                    break;
                                }
                                case 99: {
                                    // The pause menu rebuilds menuItems but leaves rioterCount and
                                    // the stage alone, so resuming continues the same stage.
                                    GameScreen.this.gameUtil.buildMenu(this.screenId);
                                    GameScreen.this.gameUtil.setTextLayout(80, 25, 18);
                                    break;
                                }
                                case 1: {
                                    GameScreen.this.gameUtil.canvas.setText("VX GOTOVX? NASTALA PORA USTROIT\u00e8 MILICII NASTOYWUQ VOZNU !!! NEDEQS\u00e8 VX I3U4ILI INSTRUKCIQ!\n", 20);
                                    GameScreen.this.gameUtil.setTextLayout(75, 50, 14);
                                    break;
                                }
                                case 30: {
                                    GameScreen.this.subState = 1;
                                    break;
                                }
                                case 2: {
                                    GameScreen.this.gameUtil.canvas.setText("4EGO KRI4IW? MILICII POKA NET!\nEST\u00e8 DJOZSTIK I KLAVIATURA (2,4,6,8) ! PRAVIL\u00e8NO? BROSOK SMES\u00e8Q: 5 / CENTR UDERJIVAZ DLY DAL\u00e8NOSTI. SMENA IGROKA- 0 !", 20);
                                    GameScreen.this.gameUtil.setTextLayout(80, 50, 14);
                                    break;
                                }
                                case 5: {
                                    GameScreen.this.gameUtil.canvas.setText("TX 3NAEW\u00e8 VSE O FUGO? ESLI NADO TO NAZDEW\u00e8 NA SAZTE PROI3VODITELY IGRX GAMESTUDIO.EXAMPLE!\n\nP.S.\nRXBA FUGA PRI NEPRAVILNOM RA3DELXVANII VXPUSKAET SMERTELNXZ YD!", 20);
                                    GameScreen.this.gameUtil.setTextLayout(75, 50, 12);
                                    break;
                                }
                                case 4: {
                                    GameScreen.this.gameUtil.canvas.setText("VAM NUJEN INTERNET 4TOBX U3NAT\u00e8 RE3UL\u00e8TATIVNXH IGRX PO VSEMU MIRU!", 20);
                                    GameScreen.this.gameUtil.setTextLayout(80, 50, 15);
                                    // Screens 4 and 7 set labelRise to 15 for the soft-key hints
                                    // drawn along the bottom.
                                    GameScreen.this.gameUtil.labelRise = 15;
                                    break;
                                }
                                case 7: {
                                    GameScreen.this.gameUtil.canvas.setText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 20);
                                    GameScreen.this.gameUtil.setTextLayout(80, 50, 12);
                                    GameScreen.this.gameUtil.labelRise = 15;
                                    break;
                                }
                            }
                            this.selected = 0;
                        }
                    };
                    // The background is loaded once here and reused by every menu, by the picker
                    // and by drawBackground.
                    GameScreen.this.bgImage = GameResources.loadImage("/mbg.png");
                    // State 1 is set again once the controller exists, so later keys reach
                    // screen.handleKey.
                    this.state = 1;
                    return;
                }
                break;
            }
            case 1: {
                // Menu keys go to whichever ScreenController exists.
                this.screen.handleKey(n);
                return;
            }
            case 3: {
                if (n == this.gameUtil.starKey || n == this.gameUtil.leftSoftKey) {
                    // Star flips paused and opens the pause menu. Play stops drawing in either
                    // case, because state becomes 1.
                    this.paused = !this.paused;
                    if (this.screen == null) {
                        // A controller is built here only when none exists yet. Its body matches
                        // the title-screen controller, but its initializer opens the pause menu
                        // (99) instead of the main menu.
                        this.screen = new ScreenController() {
                            {
                                this.show(99);
                            }

                            // Same drawing rules as the title-screen controller, so both paths
                            // show identical screens.
                            final void draw(final Graphics graphics) {
                                graphics.setColor(0, 0, 0);
                                graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                                GameScreen.this.drawBackground(graphics);
                                switch (this.screenId) {
                                    case 0:
                                    case 10:
                                    case 99: {
                                        this.drawOptions(graphics, GameScreen.this.gameUtil.menuItems, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep);
                                        return;
                                    }
                                    case 1:
                                    case 2:
                                    case 6:
                                    case 7:
                                    case 30: {
                                        this.drawInfo(graphics);
                                        break;
                                    }
                                    case 3: {
                                        WrappedText.drawText(graphics, "Top", GameResources.screenWidth / 2, 70, GameScreen.this.gameUtil.whiteImage);
                                        WrappedText.drawText(graphics, "Top 5", 25, 90, GameScreen.this.gameUtil.whiteImage);
                                        WrappedText.drawText(graphics, "Imy", 85, 90, GameScreen.this.gameUtil.whiteImage);
                                        WrappedText.drawText(graphics, "O4KI", 132, 90, GameScreen.this.gameUtil.whiteImage);
                                        graphics.setColor(16777215);
                                        for (int i = 0; i < 5; ++i) {
                                            graphics.fillRect(10, 95 + 17 * i + 10, 156, 1);
                                        }
                                        for (int j = 0; j < 5; ++j) {
                                            WrappedText.drawText(graphics, j + 1 + "", 30, 39 + 17 * j + 60 + 10, GameScreen.this.gameUtil.whiteImage);
                                        }
                                        for (int k = 0; k < 5; ++k) {
                                            WrappedText.drawText(graphics, GameScreen.this.midlet.playerNames[k] + "", 85, 39 + 17 * k + 60 + 10, GameScreen.this.gameUtil.whiteImage);
                                        }
                                        for (int l = 0; l < 5; ++l) {
                                            WrappedText.drawText(graphics, GameScreen.this.midlet.scores[l] + "", 132, 39 + 17 * l + 60 + 10, GameScreen.this.gameUtil.whiteImage);
                                        }
                                        break;
                                    }
                                    case 4:
                                    case 5: {
                                        GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                        if (this.screenId == 4) {
                                            WrappedText.drawText(graphics, "NA3AD(#)", GameResources.screenWidth - GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                            WrappedText.drawText(graphics, "PRODOLJIT\u00e8(*)", GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                            return;
                                        }
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }

                            private void drawOptions(final Graphics graphics, final String[] array, final int n, final int n2) {
                                for (int i = 0; i < array.length; ++i) {
                                    if (i == this.selected) {
                                        WrappedText.drawText(graphics, array[i], GameResources.screenWidth / 2, n + i * n2, GameScreen.this.gameUtil.blackImage);
                                    } else {
                                        WrappedText.drawText(graphics, array[i], GameResources.screenWidth / 2, n + i * n2, GameScreen.this.gameUtil.whiteImage);
                                    }
                                }
                            }

                            private void drawInfo(final Graphics graphics) {
                                switch (this.screenId) {
                                    case 1: {
                                        GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                        switch (GameScreen.this.subState) {
                                            case 0: {
                                                WrappedText.drawText(graphics, "}", GameResources.screenWidth / 2, 190, GameScreen.this.gameUtil.whiteImage);
                                                return;
                                            }
                                            case 1: {
                                                WrappedText.drawText(graphics, "{", GameResources.screenWidth / 2, 190, GameScreen.this.gameUtil.whiteImage);
                                                break;
                                            }
                                        }
                                        return;
                                    }
                                    case 5: {
                                        GameScreen.this.gameUtil.canvas.drawLines(graphics, 70, 12, GameScreen.this.gameUtil.whiteImage);
                                        return;
                                    }
                                    case 7: {
                                        GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                        WrappedText.drawText(graphics, "Net(#)", GameResources.screenWidth - GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                        WrappedText.drawText(graphics, "DA(*)", GameScreen.this.gameUtil.labelInset, GameResources.screenHeight - GameScreen.this.gameUtil.labelRise, GameScreen.this.gameUtil.whiteImage);
                                        return;
                                    }
                                    default: {
                                        GameScreen.this.gameUtil.canvas.drawLines(graphics, GameScreen.this.gameUtil.textTop, GameScreen.this.gameUtil.lineStep, GameScreen.this.gameUtil.whiteImage);
                                        break;
                                    }
                                }
                            }

                            // Key handling is identical to the title-screen controller, so a
                            // change to one needs the same change in the other.
                            final void handleKey(final int n) {
                                switch (this.screenId) {
                                    case -200: {
                                        if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                            this.show(-20);
                                            return;
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                            GameScreen.this.restartGame();
                                            return;
                                        }
                                        if (n == GameScreen.this.gameUtil.downKey || n == GameScreen.this.gameUtil.downJoyKey) {
                                            if (GameScreen.this.subState == 0) {
                                                GameScreen.this.subState = 1;
                                                GameScreen.this.gameUtil.canvas.setText("( MODIFIKACIY I PEREVOD OT @MODDER ).\n\nMOY ASY: 123456789\n\nMODIFIKACIY IGR I PRORAM.\n\nRUSSKIM - RUSSKOE", 20);
                                                return;
                                            }
                                            break;
                                        }
                                        if ((n == GameScreen.this.gameUtil.upKey || n == GameScreen.this.gameUtil.upJoyKey) && GameScreen.this.subState == 1) {
                                            GameScreen.this.subState = 0;
                                            GameScreen.this.gameUtil.canvas.setText("VX GOTOVX? NASTALA PORA USTROIT\u00e8 MILICII NASTOYWUQ VOZNU !!! NEDEQS\u00e8 VX I3U4ILI INSTRUKCIQ!\n", 20);
                                            return;
                                        }
                                        break;
                                    }
                                    case 2:
                                    case 3:
                                    case 5: {
                                        if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                            this.show(0);
                                            return;
                                        }
                                        break;
                                    }
                                    case 4: {
                                        if (n == GameScreen.this.gameUtil.poundKey || n == GameScreen.this.gameUtil.rightSoftKey) {
                                            this.show(0);
                                            return;
                                        }
                                        if (n == GameScreen.this.gameUtil.starKey || n == GameScreen.this.gameUtil.leftSoftKey) {
                                            GameScreen.this.midlet.display.setCurrent(GameScreen.this.list);
                                            GameScreen.this.list.loadScores();
                                            return;
                                        }
                                        break;
                                    }
                                    case 6: {
                                        this.show(66);
                                        GameScreen.this.state = 6;
                                        return;
                                    }
                                    case 7: {
                                        if (GameScreen.this.scene.shotsFired == 0) {
                                            GameScreen.this.subState = 0;
                                        } else {
                                            GameScreen.this.subState = GameScene.hitCount * 100 / GameScreen.this.scene.shotsFired * GameScene.hitCount;
                                        }
                                        if (n == GameScreen.this.gameUtil.starKey || n == GameScreen.this.gameUtil.leftSoftKey) {
                                            if (GameScreen.this.countryPicker == null) {
                                                GameScreen.this.countryPicker = new CountryPicker(GameScreen.this);
                                            }
                                            if (GameScreen.this.scoreForm == null) {
                                                GameScreen.this.scoreForm = new ScoreForm(GameScreen.this.midlet);
                                            }
                                            GameScreen.this.scoreForm.setMode(true, GameScreen.this.subState);
                                            GameScreen.this.state = 10;
                                            return;
                                        }
                                        if (n == GameScreen.this.gameUtil.poundKey || n == GameScreen.this.gameUtil.rightSoftKey) {
                                            if (GameScreen.this.scoreForm == null) {
                                                GameScreen.this.scoreForm = new ScoreForm(GameScreen.this.midlet);
                                            }
                                            GameScreen.this.scoreForm.setMode(false, GameScreen.this.subState);
                                            GameScreen.this.midlet.display.setCurrent(GameScreen.this.scoreForm);
                                            return;
                                        }
                                        break;
                                    }
                                    default: {
                                        this.dispatchKey(n);
                                        break;
                                    }
                                }
                            }

                            // Menu selection and fire actions mirror the title-screen controller's
                            // dispatchKey item for item.
                            private void dispatchKey(final int n) {
                                if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                    switch (this.screenId) {
                                        case -30:
                                        case 20: {
                                            return;
                                        }
                                        case -20: {
                                            switch (this.selected) {
                                                case 0: {
                                                    this.show(0);
                                                    return;
                                                }
                                                default: {
                                                    GameScreen.this.frame = 0;
                                                    GameScreen.this.subState = 1;
                                                    this.screenId = -200;
                                                    return;
                                                }
                                            }
                                        }
                                        case 0: {
                                            switch (this.selected) {
                                                case 0: {
                                                    this.show(1);
                                                    GameScreen.this.subState = 0;
                                                    GameScreen.this.gameUtil.menuItems = null;
                                                    GameScreen.this.gameUtil.releaseMusic();
                                                    return;
                                                }
                                                case 1: {
                                                    this.show(2);
                                                    return;
                                                }
                                                case 2: {
                                                    GameScreen.this.gameUtil.toggleMusic();
                                                    return;
                                                }
                                                case 3: {
                                                    this.show(3);
                                                    return;
                                                }
                                                case 4: {
                                                    this.show(4);
                                                    return;
                                                }
                                                case 5: {
                                                    this.show(5);
                                                    return;
                                                }
                                                case 6: {
                                                    GameScreen.this.gameUtil.releaseMusic();
                                                    GameScreen.this.midlet.quit();
                                                    return;
                                                }
                                                default: {
                                                    return;
                                                }
                                            }
                                        }
                                        case 1: {
                                            if (n == GameScreen.this.gameUtil.fireKey || n == GameScreen.this.gameUtil.fireJoyKey) {
                                                this.show(0);
                                                return;
                                            }
                                            break;
                                        }
                                        case 10: {
                                            switch (this.selected) {
                                                case 0: {
                                                    this.show(0);
                                                    return;
                                                }
                                                case 1: {
                                                    this.show(30);
                                                    return;
                                                }
                                                case 2: {
                                                    this.show(20);
                                                    return;
                                                }
                                                default: {
                                                    return;
                                                }
                                            }
                                        }
                                        case 30: {
                                            GameScreen.this.state = 3;
                                            GameScreen.this.subState = 0;
                                            return;
                                        }
                                        case 99: {
                                            switch (this.selected) {
                                                case 0: {
                                                    GameScreen.this.state = 3;
                                                    GameScreen.this.paused = false;
                                                    return;
                                                }
                                                case 1: {
                                                    GameScreen.this.restartGame();
                                                    return;
                                                }
                                                case 2: {
                                                    GameScreen.this.releaseResources();
                                                    // By the time this key arrives,
                                                    // GameScreen.this.screen holds this controller, so
                                                    // show(0) resets rioterCount on it.
                                                    GameScreen.this.screen.show(0);
                                                    GameScreen.this.state = 1;
                                                    return;
                                                }
                                                case 3: {
                                                    GameScreen.this.midlet.quit();
                                                    break;
                                                }
                                                default: {
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    return;
                                }
                                if (n == GameScreen.this.gameUtil.downKey || n == GameScreen.this.gameUtil.downJoyKey) {
                                    switch (this.screenId) {
                                        case -100: {
                                            switch (GameScreen.this.subState) {
                                                case 1: {
                                                    GameScreen.this.subState = 2;
                                                    break;
                                                }
                                                case 2: {
                                                    GameScreen.this.subState = 3;
                                                    break;
                                                }
                                                default: {
                                                    break;
                                                }
                                            }
                                            return;
                                        }
                                        case 0:
                                        case 99: {
                                            this.selected = (this.selected + 1) % GameScreen.this.gameUtil.menuItems.length;
                                            return;
                                        }
                                        case 30: {
                                            GameScreen.this.subState = 2;
                                            return;
                                        }
                                        default: {
                                            return;
                                        }
                                    }
                                } else if (n == GameScreen.this.gameUtil.upKey || n == GameScreen.this.gameUtil.upJoyKey) {
                                    switch (this.screenId) {
                                        case -100: {
                                            switch (GameScreen.this.subState) {
                                                case 2: {
                                                    GameScreen.this.subState = 1;
                                                    break;
                                                }
                                                case 3: {
                                                    GameScreen.this.subState = 2;
                                                    return;
                                                }
                                                default: {
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                        case 0:
                                        case 99: {
                                            --this.selected;
                                            if (this.selected < 0) {
                                                this.selected += GameScreen.this.gameUtil.menuItems.length;
                                                return;
                                            }
                                            break;
                                        }
                                        case 30: {
                                            GameScreen.this.subState = 1;
                                            return;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }
                            }

                            // Same per-screen setup as the title-screen controller's show: screen
                            // 0 resets rioterCount to 2 and drops the score form and picker.
                            final void show(final int screenId) {
                                GameScreen.this.state = 1;
                                this.screenId = screenId;
                                switch (this.screenId) {
                                    case 0: {
                                        if (GameScreen.this.scoreForm != null) {
                                            GameScreen.this.scoreForm = null;
                                        }
                                        if (GameScreen.this.countryPicker != null) {
                                            GameScreen.this.countryPicker = null;
                                        }
                                        GameScreen.this.gameUtil.buildMenu(this.screenId);
                                        GameScreen.this.gameUtil.setTextLayout(80, 25, 18);
                                        GameScreen.this.rioterCount = 2;
                                        break;
                                    }
                                    case 99: {
                                        GameScreen.this.gameUtil.buildMenu(this.screenId);
                                        GameScreen.this.gameUtil.setTextLayout(80, 25, 18);
                                        break;
                                    }
                                    case 1: {
                                        GameScreen.this.gameUtil.canvas.setText("VX GOTOVX? NASTALA PORA USTROIT\u00e8 MILICII NASTOYWUQ VOZNU !!! NEDEQS\u00e8 VX I3U4ILI INSTRUKCIQ!\n", 20);
                                        GameScreen.this.gameUtil.setTextLayout(75, 50, 14);
                                        break;
                                    }
                                    case 30: {
                                        GameScreen.this.subState = 1;
                                        break;
                                    }
                                    case 2: {
                                        GameScreen.this.gameUtil.canvas.setText("4EGO KRI4IW? MILICII POKA NET!\nEST\u00e8 DJOZSTIK I KLAVIATURA (2,4,6,8) ! PRAVIL\u00e8NO? BROSOK SMES\u00e8Q: 5 / CENTR UDERJIVAZ DLY DAL\u00e8NOSTI. SMENA IGROKA- 0 !", 20);
                                        GameScreen.this.gameUtil.setTextLayout(80, 50, 14);
                                        break;
                                    }
                                    case 5: {
                                        GameScreen.this.gameUtil.canvas.setText("TX 3NAEW\u00e8 VSE O FUGO? ESLI NADO TO NAZDEW\u00e8 NA SAZTE PROI3VODITELY IGRX GAMESTUDIO.EXAMPLE!\n\nP.S.\nRXBA FUGA PRI NEPRAVILNOM RA3DELXVANII VXPUSKAET SMERTELNXZ YD!", 20);
                                        GameScreen.this.gameUtil.setTextLayout(75, 50, 12);
                                        break;
                                    }
                                    case 4: {
                                        GameScreen.this.gameUtil.canvas.setText("VAM NUJEN INTERNET 4TOBX U3NAT\u00e8 RE3UL\u00e8TATIVNXH IGRX PO VSEMU MIRU!", 20);
                                        GameScreen.this.gameUtil.setTextLayout(80, 50, 15);
                                        GameScreen.this.gameUtil.labelRise = 15;
                                        break;
                                    }
                                    case 7: {
                                        GameScreen.this.gameUtil.canvas.setText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 20);
                                        GameScreen.this.gameUtil.setTextLayout(80, 50, 12);
                                        GameScreen.this.gameUtil.labelRise = 15;
                                        break;
                                    }
                                }
                                this.selected = 0;
                            }
                        };
                    } else {
                        // An existing controller just switches to the pause menu, and show(99)
                        // also sets state 1.
                        this.screen.show(99);
                    }
                    this.state = 1;
                    return;
                }
                // Pound pauses or resumes in place: state stays 3, and while paused, paint shows
                // only the pause text.
                if (n == this.gameUtil.poundKey || n == this.gameUtil.rightSoftKey) {
                    this.paused = !this.paused;
                    return;
                }
                // All other keys go to the stage controller.
                this.stageController.handleKey(n);
                return;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                // States 4 to 8 ignore keys.
                return;
            }
            case 10: {
                // The picker takes the keys until fire stores a country and shows the score form.
                this.countryPicker.handleKey(n);
                return;
            }
            // On the results screen the fire key either goes to the submit screen after a loss, or
            // adds one rioter and rebuilds the stage after a win. result must be cleared before play
            // resumes, otherwise updateStage would stop checking for the wave end.
            case 11: {
                if (n == this.gameUtil.fireKey || n == this.gameUtil.fireJoyKey) {
                    switch (this.result) {
                        case -1: {
                            // A loss leads to screen 7, where the score from this game's hits and
                            // shots is offered for submission. hitCount and shotsFired stay as
                            // they are until the next restartGame.
                            this.screen.show(7);
                            this.result = 0;
                            return;
                        }
                        case 1: {
                            // A win adds a rioter before setupStage, which reads the new count.
                            // resetInput is not called, so the shot statistics carry over to the
                            // next stage.
                            ++this.rioterCount;
                            this.stageController.setupStage();
                            this.result = 0;
                            this.state = 3;
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Only play reacts to key releases. Case 3 falls through into the empty default.
     */
    public final void keyReleased(final int n) {
        switch (this.state) {
            case 3: {
                this.stageController.handleRelease(n);
            }
            default: {
            }
        }
    }

    /**
     * Game loop: it requests a repaint, sleeps out the rest of a 60 ms frame, and counts whole
     * seconds into ticks while the game is not paused. repaint only queues a request, so frameTime
     * is usually small and the sleep close to 60 ms, about 16 frames a second.
     */
    public final void run() {
        while (true) {
            this.frameStart = System.currentTimeMillis();
            // The one-second window opens on the first frame after the previous window closed, so
            // each counted second lasts at least 1000 ms.
            if (!this.secondTicked) {
                this.secondStart = System.currentTimeMillis();
                this.secondTicked = true;
            }
            this.requestRepaint();
            this.frameTime = System.currentTimeMillis() - this.frameStart;
            // A frame that takes 60 ms or longer goes straight on to the next one without
            // sleeping.
            if (this.frameTime < 60L) {
                try {
                    Thread.sleep(60L - this.frameTime);
                } catch (InterruptedException ex) {
                }
            }
            // When the window has run 1000 ms, a second is counted only if the game is not paused,
            // and the window is closed so the next frame opens a new one.
            if (System.currentTimeMillis() - this.secondStart >= 1000L) {
                if (!this.paused) {
                    ++GameScreen.ticks;
                }
                this.secondTicked = false;
            }
        }
    }

    /**
     * bgImage is loaded when the player leaves the title screen, and anchor 20 places it at the
     * top-left corner.
     */
    public final void drawBackground(final Graphics graphics) {
        graphics.drawImage(this.bgImage, 0, 0, 20);
    }

    /**
     * Called by CountryPicker after it stores the chosen country. scoreForm was created on screen
     * 7 before the picker opened.
     */
    public final void showScoreForm() {
        this.midlet.display.setCurrent(this.scoreForm);
    }

}
