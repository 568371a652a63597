/*
 * Holds shared game settings and assets. setDevice picks the screen size and key codes for a
 * device name, builds the text canvas and loads two images. buildMenu fills the menu text and
 * drives the background MIDI player, and getSin/getCos give fixed-point trig from a quarter-wave
 * table. Static fields such as random, gravity and the screen size are used by the movers, while
 * keys, menu and player belong to the instance. buildMenu(0) reads deviceModel, which setDevice
 * sets; without loadMusic first, the players cannot be built and the menu runs silent.
 */
package util;

import game.WrappedText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameResources {

    /**
     * One generator shared by all movers.
     */
    public static final Random random = new Random();

    /**
     * Set only by setDevice; an unlisted device name leaves them at their earlier values (0 before
     * any call).
     */
    public static int screenWidth;
    public static int screenHeight;

    // Sine of 0..90 degrees scaled to 0..255
    private static int[] SIN_TABLE = new int[]
                                                   {
        0,   4,   8,  13,  17,  22,  26,  31,
        35,  40,  44,  48,  53,  57,  61,  66,
        70,  74,  79,  83,  87,  91,  95,  100,
        104, 108, 112, 116, 120, 124, 128, 131,
        135, 139, 143, 146, 150, 154, 157, 161,
        164, 167, 171, 174, 177, 181, 184, 187,
        190, 193, 196, 198, 201, 204, 207, 209,
        212, 214, 217, 219, 221, 223, 226, 228,
        230, 232, 233, 235, 237, 238, 240, 242,
        243, 244, 246, 247, 248, 249, 250, 251,
        252, 252, 253, 254, 254, 255, 255, 255, 
        255, 255, 255};

    /**
     * Holds the last image that loaded; loadImage returns it even when a later load fails.
     */
    static Image cachedImage = null;

    public static String deviceModel;

    public static String gameId;

    public WrappedText canvas;

    public static int centered = 20;

    /**
     * Added to AngledMover's velocityY on each accelerate call; since velocity is divided by 100
     * when moving, 400 raises the per-call y step by 4.
     */
    public static int gravity = 400;


    /**
     * Filled by setKeys: the Key fields hold keypad codes, the JoyKey and SoftKey fields hold
     * negative device codes.
     */
    public int fireKey, fireJoyKey;
    public int upKey, upJoyKey;
    public int downKey, downJoyKey;
    public int leftKey, leftJoyKey;
    public int rightKey, rightJoyKey;
    public int starKey, leftSoftKey;
    public int poundKey, rightSoftKey;
    public int switchKey;

    public int textTop, labelInset, lineStep;
    public String[] menuItems;

    /**
     * 1 means buildMenu starts the music and 2 means it stops it; any other value leaves
     * menuItems[2] blank and makes toggleMusic do nothing.
     */
    public int soundState;


    public int labelRise;
    public Image blackImage, whiteImage;

    /**
     * Unlisted names skip the size branch but still store the name, set keys, and build the canvas
     * and images.
     */
    public final void setDevice(String aDevice) {
        if (aDevice.equals("N60") || aDevice.equals("M2") || aDevice.equals("S4")) {

            screenWidth = 176;
            screenHeight = 208;

        } else if (aDevice.equals("N240_320") || aDevice.equals("M3") || aDevice.equals("S3")) {

            screenWidth = 240;
            screenHeight = 320;

        } else if (aDevice.equals("N40") || aDevice.equals("S1") || aDevice.equals("S2") || aDevice.equals("SE1")) {

            screenWidth = 128;
            screenHeight = 128;
        } else if (aDevice.equals("N40_128_160")) {

            screenWidth = 128;
            screenHeight = 160;

        }

        deviceModel = aDevice;		
        setKeys(aDevice);
        // Built after the size branch so it gets the chosen dimensions.
        canvas = new WrappedText(screenWidth, screenHeight);
        // A failed load yields the image cached by an earlier call, or null if there was none.
        blackImage = loadImage("/t/bNT.png");
        whiteImage = loadImage("/t/wNT.png");
    }

    private void setKeys(String aDevice) {

        // A device in neither list keeps its earlier key codes; only switchKey is always set.
        if (aDevice.equals("N60") || aDevice.equals("N40") || aDevice.equals("S1") || aDevice.equals("S2") || aDevice.equals("S3") || aDevice.equals("S4") || aDevice.equals("SE1") || aDevice.equals("N240_320") || aDevice.equals("N40_128_160")) {
            // The two layouts share the keypad codes and up = -1; they differ in the other
            // negative navigation and soft-key codes.
            fireKey = Canvas.KEY_NUM5;
            fireJoyKey = -5;
            upKey = Canvas.KEY_NUM2;
            upJoyKey = -1;
            downKey = Canvas.KEY_NUM8;
            downJoyKey = -2;
            leftKey = Canvas.KEY_NUM4;
            leftJoyKey = -3;
            rightKey = Canvas.KEY_NUM6;
            rightJoyKey = -4;
            starKey = Canvas.KEY_STAR;
            leftSoftKey = -6;
            poundKey = Canvas.KEY_POUND;
            rightSoftKey = -7;
        } else if (aDevice.equals("M2") || aDevice.equals("M3")) {
            fireKey = Canvas.KEY_NUM5;
            fireJoyKey = -20;
            upKey = Canvas.KEY_NUM2;
            upJoyKey = -1;
            downKey = Canvas.KEY_NUM8;
            downJoyKey = -6;
            leftKey = Canvas.KEY_NUM4;
            leftJoyKey = -2;
            rightKey = Canvas.KEY_NUM6;
            rightJoyKey = -5;
            starKey = Canvas.KEY_STAR;
            leftSoftKey = -21;
            poundKey = Canvas.KEY_POUND;
            rightSoftKey = -22;
        }

        switchKey = Canvas.KEY_NUM0;
    }

    /**
     * Index 0 builds a menu per device group and index 99 a four-item list; any other index, or a
     * device in neither group for index 0, leaves menuItems unchanged.
     */
    public final void buildMenu(int anIndex) {

        switch (anIndex)
        {
            case 0:
                if (deviceModel.equals("N60") || deviceModel.equals("M2") || deviceModel.equals("S4") ||
                        deviceModel.equals("N240_320") || deviceModel.equals("M3") || deviceModel.equals("S3") ||
                        deviceModel.equals("N40_128_160"))
                {
                    // Index 2 is blank and is filled by the soundState switch below; menuItems[2]
                    // is the sound toggle entry.
                    menuItems = new String[]{"NA4AT\u00E8 IGRU","POMOGI","","REKORDX", "MIROVOZ 4EMPIONAT","O IGRUWKE","VXHOD"};

                    // The old player is closed before a fresh looping one is made, so repeated
                    // buildMenu(0) calls don't leave earlier players open.
                    releaseMusic();
                    initBgMusic();

                    switch (soundState)
                    {
                        case 1:
                            menuItems[2] = "3VUKA NET";
                            startMusic();
                            break;
                        case 2:
                            menuItems[2] = "3VUK EST\u00E8";
                            stopMusic();
                            break;
                    }
                } 
                else if (deviceModel.equals("N40") || deviceModel.equals("S1") || deviceModel.equals("S2") ||
                        deviceModel.equals("SE1"))
                {
                    // This group gets no sound entry and no music setup, so menuItems[2] here
                    // holds the third text item.
                    menuItems = new String[]{"NA4AT\u00E8 IGRU","POMOGI","REKORDX", "MIROVOZ 4EMPIONAT","O IGRUWKE","VXHOD"};
                }

                break;
            case 99: 
                menuItems = new String[]{"PRODOLJIT\u00E8","NOVAY IGRA","GLAVNOE MENQ","VXHOD"};
                break;
        }		
    }


    /**
     * Does nothing unless soundState is 1 or 2.
     */
    public final void toggleMusic() {

        switch (soundState)
        {
            // Each branch swaps the label, flips soundState between 1 and 2 and matches playback
            // to it, so two calls restore the starting state.
            case 1:
                menuItems[2] = "3VUK EST\u00E8";
                soundState = 2;
                stopMusic();
                break;

            case 2:
                menuItems[2] = "3VUKA NET";
                soundState = 1;
                startMusic();
                break;
        }
    }

    public final void setTextLayout(int top, int inset, int step)
    {
        textTop = top;
        labelInset = inset;
        lineStep = step;
    }

    /**
     * Returns null when the bytes are null or no MIDI player can be made; the exception is
     * printed, not thrown, so callers check for null.
     */
    private static Player createPlayer(byte[] aData) {
        Player player = null;

        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(aData);
            player = Manager.createPlayer(stream, "audio/midi");
        } catch (Exception e) {
            System.out.println(e);
        }
        return player;
    }

    /**
     * Copies the resource one byte at a time into memory. A missing resource or a read error
     * leaves the result null because every exception is swallowed, and the streams are closed only
     * on success.
     */
    private byte[] readResource(String aFile) {

        DataInputStream input = null;
        ByteArrayOutputStream output = null;
        byte[] data = null;

        try {
            input = new DataInputStream(getClass().getResourceAsStream(aFile));
            output = new ByteArrayOutputStream();
            int read = 0;

            while ((read = input.read()) > -1) {
                output.write(read);
            }

            data = output.toByteArray();
            input.close();
            output.close();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * The raw MIDI bytes stay in memory so players can be rebuilt from them each time.
     */
    byte[] bgMidi;
    byte[] hitMidi;

    /**
     * Only one player exists at a time, either the background loop or the hit sound, and each
     * replaces the other through releaseMusic.
     */
    Player player;

    public final void loadMusic() {

        bgMidi = readResource("/s/bg.mid");
        hitMidi = readResource("/s/hit.mid");

    }

    private void initBgMusic() {
        try {
            player = null;

            player = createPlayer(bgMidi);

            // With no MIDI data or no player the menu is built without music.
            if (player == null) {
                return;
            }
            player.prefetch();
            player.realize();
            // A loop count of -1 repeats the background track until it is stopped.
            player.setLoopCount(-1);
        }
        catch (MediaException e) 
        {
            return;
        }
    }

    /**
     * A null player is skipped and any failure from start is ignored.
     */
    public final void startMusic() {
        try {

            if (player != null) {
                player.start();
            }
        }
        catch (Exception e) {
        }
    }

    private void stopMusic() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * player is nulled after close so that later start and stop calls skip it; an exception before
     * that keeps the old reference.
     */
    public final void releaseMusic() {
        try {
            if (player != null) {
                player.stop();
                player.close();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the background player, so background music stays off until buildMenu(0) builds it
     * again; the hit player has no loop count set.
     */
    public final void playHitSound() {		
        releaseMusic();
        player = createPlayer(hitMidi);
        startMusic();
    }

    public static int getSin(int anAngle) {
        // The table spans only a quarter turn: the other three are read from it through
        // sin(-a) = -sin(a) and sin(180 - a) = sin(a).
        if (anAngle < 0) {
            return -getSin(-anAngle);
        }
        // Example: getSin(210) becomes -getSin(30) = -128, and getSin(120) reads index 60 = 221.
        anAngle %= 360;
        if (anAngle >= 180) {
            return -getSin(anAngle - 180);
        }
        return SIN_TABLE[anAngle > 90 ? 180 - anAngle : anAngle];
    }

    public static int getCos(int anAngle) {
        // cos(a) = sin(90 - a); cos(0) reads sin(90) = 255.
        return getSin(90 - anAngle);
    }

    public static Image loadImage(String anUrl) {
        try {
            cachedImage = Image.createImage(anUrl);
        } catch (Exception e) {
        }

        return cachedImage;
    }
    
    /**
     * Writes a static field from an instance method, so every instance sees the same id.
     */
    public final void setGameId(String anId) {
        gameId = anId;
    }

}
