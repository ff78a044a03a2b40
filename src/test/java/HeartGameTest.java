import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

// The game's jobs and the rules they rest on, played through the MIDlet running in MicroEmulator's headless host.
public class HeartGameTest {

    // colours of the placeholder art
    static final int ROAD1 = 0x3C3C3C;
    static final int ROAD2 = 0x505050;
    static final int ROAD3 = 0x464646;
    static final int ROAD4 = 0x323246;
    static final int HEART1 = 0xFFE1E6;
    static final int HEART2 = 0xBE001E;
    static final int WHITE = 0xFFFFFF;

    ValentinesHeart_N40 game;
    HeartGameCanvas canvas;

    // Start the MIDlet as the phone does, then stop its ticker the way the MIDlet stops it, so that each frame is the test's own.
    @Before
    public void start() throws InterruptedException {
        ValentinesHeart_N40.screenState = 0; // fresh, as on a phone: the test's classes outlive each MIDlet
        // The system class loader lets the test cast to and read the MIDlet's own classes. 128 by
        // 128 is the screen size the asserts expect.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "128", "128", "ValentinesHeart_N40"});
        game = (ValentinesHeart_N40) MIDletBridge.getCurrentMIDlet();
        game.pauseApp();
        canvas = game.canvas;
        settle();
    }

    // Wait until the event thread has done what is queued (a screen change and its showNotify).
    void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs only after the events already queued, so the latch trips once those
        // are done.
        game.display.callSerially(done::countDown);
        // Fails instead of hanging when the event thread is stuck.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    // Press a key on the current screen, as the player does, then let the screen change it makes happen.
    void press(int keyCode) throws InterruptedException {
        if (game.display.getCurrent() == game.menu) {
            game.menu.keyPressed(keyCode);
        } else {
            canvas.keyPressed(keyCode);
        }
        settle();
    }

    // Draw one frame of the game canvas, as the ticker does.
    void frame() {
        canvas.repaintArea();
        canvas.serviceRepaints();
    }

    // Draw frames until the condition holds.
    void framesUntil(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // Caps a wait at 2000 frames, so the test fails rather than looping forever.
            assertTrue("no end in sight", i < 2000);
            frame();
        }
    }

    // New Game from the menu, through the six gift pages and the instructions, to play.
    void play() throws InterruptedException {
        press(Canvas.KEY_NUM5);
        // Pages 0 to 5 take five downs. The 5 on the last page opens the instructions.
        for (int i = 0; i < 5; i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
        framesUntil(() -> canvas.state == 0);
    }

    // Let the clock run out on these scores, wait for the heart to fill, then press 5.
    void endLevel(int guyScore, int girlScore) throws InterruptedException {
        canvas.guyScore = guyScore;
        canvas.girlScore = girlScore;
        canvas.timeLeft = 1;
        framesUntil(() -> canvas.state == 1 && canvas.displayedCompatibility == canvas.compatibility);
        press(Canvas.KEY_NUM5);
    }

    // Put a gift of that kind (its row in the canvas's table) in lane 0, its top left corner at (x, y).
    void placeGift(int gift, int x, int y) {
        canvas.laneGift[0] = gift;
        canvas.laneState[0] = 0;
        canvas.laneX[0] = x - canvas.canvasWidth + canvas.laneOffset[0];
        canvas.laneY[0] = y;
    }

    // The colour at (x, y) of an image, or of the last frame on the screen when the image is null.
    static int rgb(Image image, int x, int y) {
        int[] rgb = new int[1];
        (image != null ? image : ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage())
                .getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so the plain RGB constants compare.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void startShowsTheMenuOnTheFullScreen() {
        assertSame(game.menu, game.display.getCurrent());
        assertEquals(128, game.screenWidth);
        assertEquals(128, game.screenHeight);
    }

    @Test
    public void newGameOpensLevelOnesGiftListAndExitEndsTheMidlet() throws InterruptedException {
        press(Canvas.KEY_NUM5);
        assertSame(canvas, game.display.getCurrent());
        assertEquals(1, canvas.level);
        assertEquals(3, canvas.state);
        assertTrue(canvas.imagesLoaded);
        assertEquals(ROAD1, rgb(canvas.roadImage, 0, 0));

        // A fresh MIDlet, since the exit check ends this one.
        start();
        press(Canvas.KEY_NUM8);
        game.menu.keyPressed(-5);
        // Exiting ends the MIDlet and stops its ticker thread.
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
        assertEquals(null, game.ticker.thread);
    }

    @Test
    public void giftListPagesWithinItsSixPagesAndItsLastOpensTheInstructions() throws InterruptedException {
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM2);
        assertEquals(0, game.menu.page);
        // Six downs from page 0 stop at page 5, the last page.
        for (int i = 0; i < 6; i++) {
            press(Canvas.KEY_NUM8);
        }
        assertEquals(5, game.menu.page);
        press(-1);
        assertEquals(4, game.menu.page);
        // A 5 before the last page keeps the gift list open (state 3).
        press(Canvas.KEY_NUM5);
        assertEquals(3, canvas.state);

        for (int i = 0; i < 5; i++) {
            press(-2);
        }
        press(-5);
        assertEquals(2, canvas.state);
    }

    @Test
    public void instructionsSlideUpWithTheirTextThenDownIntoPlay() throws InterruptedException {
        press(Canvas.KEY_NUM5);
        for (int i = 0; i < 5; i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
        // 128 is the full screen height, so the panel is all the way up. One more frame draws its
        // text.
        framesUntil(() -> canvas.panelOffset == 128);
        frame();
        assertEquals("Control the guy to", game.menu.textLines[0]);
        assertEquals(0xC80000, rgb(null, 1, 64));

        framesUntil(() -> canvas.state == 0);
        assertEquals(0, canvas.panelOffset);
    }

    @Test
    public void playCountsDownJumpsAndScoresACaughtGift() throws InterruptedException {
        play();
        int time = canvas.timeLeft;
        int road = canvas.roadScroll;
        // Ten frames take one second off the clock.
        for (int i = 0; i < 10; i++) {
            frame();
        }
        assertEquals(time - 1, canvas.timeLeft);
        assertTrue(road != canvas.roadScroll);

        press(Canvas.KEY_NUM1);
        assertEquals(1, canvas.actionStates[1]);
        press(Canvas.KEY_NUM2);
        framesUntil(() -> canvas.actionStates[0] == 2);
        // This is the top of the guy's jump. He stands at 125 on level 1.
        assertEquals(71, canvas.playerY[0]);

        // a zippo (row 15 of the table: the guy's catch gives the girl 8) right where the guy is
        placeGift(15, 34, 40);
        frame();
        assertEquals(1, canvas.laneState[0]);
        // Catching a zippo scores for the girl, not the guy.
        assertEquals(8, canvas.girlScore);
        assertEquals(0, canvas.guyScore);

        framesUntil(() -> canvas.actionStates[0] == 0 && canvas.actionStates[1] == 0);
        assertEquals(125, canvas.playerY[0]);
        int x = canvas.laneX[0] + canvas.canvasWidth - canvas.laneOffset[0];
        frame();
        assertEquals(WHITE, rgb(null, x + 2, canvas.laneY[0] - 3));

        // the ticker, running again, draws the frames
        int frames = canvas.paintTicks;
        // One second of the running ticker must draw more than three frames.
        game.startApp();
        Thread.sleep(1000);
        game.pauseApp();
        assertTrue(canvas.paintTicks > frames + 3);
    }

    @Test
    public void levelScoreFillsTheHeartAndOpensEachNextLevelThenTheMenu() throws InterruptedException {
        play();
        // 90 = 2 × 50 × 100 / 110, rounded down: twice the lower score as a share of the total.
        canvas.guyScore = 60;
        canvas.girlScore = 50;
        framesUntil(() -> canvas.state == 1);
        assertEquals(0, canvas.timeLeft);
        assertEquals(110, canvas.totalScore);
        assertEquals(90, canvas.compatibility);
        framesUntil(() -> canvas.displayedCompatibility == 90);
        frame();
        assertEquals(HEART1, rgb(null, 40, 55)); // the empty top tenth of the heart
        assertEquals(HEART2, rgb(null, 40, 60)); // the fill, 90% of its height, from its foot

        press(Canvas.KEY_NUM5);
        assertEquals(2, canvas.level);
        assertEquals(0, canvas.state);
        // Each level's clock starts at 99.
        assertEquals(99, canvas.timeLeft);
        assertEquals(ROAD2, rgb(canvas.roadImage, 0, 0));
        endLevel(60, 50);
        assertEquals(3, canvas.level);
        // Level 3 stands the guy at 115, not 125.
        assertEquals(115, canvas.playerY[0]);
        assertEquals(ROAD3, rgb(canvas.roadImage, 0, 0));
        endLevel(60, 50);
        assertEquals(4, canvas.level);
        assertEquals(ROAD4, rgb(canvas.roadImage, 0, 0));
        endLevel(60, 50);
        // After level 4 the menu shows the game-over screen, with the last compatibility kept.
        assertSame(game.menu, game.display.getCurrent());
        assertEquals(17, ValentinesHeart_N40.screenState);
        assertEquals(90, canvas.keptCompatibility);
    }

    @Test
    public void poundPausesAndResumesPlay() throws InterruptedException {
        play();
        press(Canvas.KEY_POUND);
        // While paused, frames are drawn but the counter stays still.
        int frames = canvas.frameCounter;
        frame();
        frame();
        assertEquals(frames, canvas.frameCounter);
        assertEquals(WHITE, rgb(null, 2, 64));
        // 2 and star are ignored while paused: no jump and no leaving.
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_STAR);
        assertEquals(0, canvas.actionStates[0]);
        assertSame(canvas, game.display.getCurrent());

        // -7 resumes play.
        press(-7);
        frame();
        assertTrue(canvas.frameCounter > frames);
    }

    @Test
    public void starLeavesForTheMenuAndNewGameStartsAgainAtLevelOne() throws InterruptedException {
        play();
        endLevel(60, 50);
        assertEquals(2, canvas.level);
        press(Canvas.KEY_STAR);
        assertSame(game.menu, game.display.getCurrent());
        // 15 marks a game left by star. Showing the menu drops the canvas images.
        assertEquals(15, ValentinesHeart_N40.screenState);
        assertFalse(canvas.imagesLoaded);

        press(Canvas.KEY_NUM5);
        assertEquals(1, canvas.level);
        assertEquals(3, canvas.state);
        assertEquals(ROAD1, rgb(canvas.roadImage, 0, 0));
    }

    @Test
    public void compatibilityIsTheShareOfTheTotalTheScoresAgreeOnAndZeroWithoutPoints() throws InterruptedException {
        play();
        // 30 and 10 agree on 2 × 10 of 40 points, which is 50%.
        endLevel(30, 10);
        assertEquals(40, canvas.totalScore);
        assertEquals(50, canvas.keptCompatibility);

        start();
        play();
        // No points gives 0% without failing on the zero total.
        endLevel(0, 0);
        assertEquals(0, canvas.totalScore);
        assertEquals(0, canvas.keptCompatibility);
    }

    @Test
    public void theNextLevelTakesSixtyPercentAndOneHundredPoints() throws InterruptedException {
        // 70/30 gives 60% of 100 points and passes; 71/30 gives 59% (6000 / 101); 50/49 gives 98%
        // but of only 99 points. Both short cases end the game.
        int[][] cases = {{70, 30, 2}, {71, 30, 1}, {50, 49, 1}}; // guy, girl, level after 5
        for (int[] c : cases) {
            start();
            play();
            endLevel(c[0], c[1]);
            assertEquals(c[2], canvas.level);
            assertSame(c[2] == 2 ? canvas : game.menu, game.display.getCurrent());
        }
        // A failed level ends on the game-over screen.
        assertEquals(17, ValentinesHeart_N40.screenState);
    }

    @Test
    public void aStandingPlayerMissesAGiftAndScoresNeverGoBelowZero() throws InterruptedException {
        play();
        // At y 49 the gift passes over a standing guy.
        placeGift(15, 34, 49);
        for (int i = 0; i < 5; i++) {
            frame();
        }
        assertEquals(0, canvas.laneState[0]);
        assertEquals(0, canvas.girlScore);

        // perfume (row 2: the guy's catch costs the girl 1) caught at the top of a jump, with the girl at 0
        press(Canvas.KEY_NUM2);
        framesUntil(() -> canvas.actionStates[0] == 2);
        placeGift(2, 34, 40);
        frame();
        // State 2 marks a costly catch. The girl's score stays at 0 rather than going to -1.
        assertEquals(2, canvas.laneState[0]);
        assertEquals(0, canvas.girlScore);
    }

    @Test
    public void aLaneHalfwayAcrossRespawnsTheNextGiftBehindIt() throws InterruptedException {
        play();
        frame();
        // Puts lane 0 at screen x 66, just past the middle of the 128-wide screen.
        canvas.laneX[0] = 64 - canvas.canvasWidth + canvas.laneOffset[0] + 2;
        frame();
        // The next lane respawns 72 px behind, with a random gift (1 to 20) at a random height (35
        // to 49).
        assertEquals(canvas.laneX[0] + 72, canvas.laneX[1]);
        assertEquals(0, canvas.laneState[1]);
        assertTrue(canvas.laneGift[1] >= 1 && canvas.laneGift[1] <= 20);
        assertTrue(canvas.laneY[1] >= 35 && canvas.laneY[1] <= 49);

        // the last lane hands on to the first
        canvas.laneX[2] = 64 - canvas.canvasWidth + canvas.laneOffset[2] + 2;
        frame();
        assertEquals(canvas.laneX[2] + 72, canvas.laneX[0]);
    }

}
