/*
 * Runs a two-player gift-catching game on a FullCanvas. paint both advances and draws the active
 * screen chosen by state: gameplay, level score, the instructions panel or the gift list.
 * keyPressed changes that state, starts jumps and turns gift pages. During gameplay three lanes of
 * gifts scroll right to left, each gift in play is tested against both players and scores at most
 * once, and the clock drops every ten frames until computeCompatibility rates how close the two
 * scores ended. loadImages (run from showNotify) fills the image fields for the current level, the
 * loadLevel methods swap only level-specific backgrounds and standing frames, and paint relies on
 * those arrays already being filled.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main full-screen game canvas that renders every phase of the Valentine's gift-chasing minigame.
final class HeartGameCanvas extends FullCanvas {

    /**
     * Used for the screen size, the display, the menu screen and its page and softkey image, and
     * the shared ticker counter.
     */
    ValentinesHeart_N40 game; // hosting MIDlet
    /**
     * Selects which assets loadImages fetches and which background, lane speed and landing height
     * paint uses; keyPressed moves it from 1 to 2 to 3 to 4 after a passed level, and a value
     * outside 1 to 4 matches none of the switches.
     */
    byte level; // current level (1 to 4)
    /**
     * Transitions seen here: 2 becomes 0 once the instructions panel has slid back down, 0 becomes
     * 1 when timeLeft reaches zero, 1 becomes 0 when confirm advances to the next level, and 3
     * becomes 2 when confirm is pressed on the last gift page.
     */
    byte state; // inner screen state (0: gameplay, 1: level score, 2: instructions, 3: gift list)
    /**
     * Copied once in the constructor; every scroll wrap, lane position and centred draw is
     * measured against it.
     */
    int canvasWidth; // width of the active canvas in pixels
    /**
     * Baseline for the road strip and for the bottom edge of the instructions panel.
     */
    int canvasHeight; // height of the active canvas in pixels
    /**
     * Set after a load attempt even when one image failed; only unloadImages clears it.
     */
    boolean imagesLoaded; // image assets currently loaded
    /**
     * Drives the clock, the sky shift, the water flicker and the blinking percentage; resetGame
     * sets it back to 0 for each level.
     */
    int frameCounter; // global frame tick counter
    /**
     * Assigned by computeCompatibility as guyScore plus girlScore of the level just played;
     * keyPressed needs it to be at least 100 to advance.
     */
    int totalScore; // cumulative total score (guy + girl)
    /**
     * Written by computeCompatibility and returnToMenu and cleared by restartGame.
     */
    int keptCompatibility; // compatibility kept after the level ends
    /**
     * Wraps from 1000 back to 0; each multiple of 10, including 0, advances game.ticker.count.
     */
    int paintTicks; // paint tick counter
    /**
     * Raised when the girl catches a gift from herGiftImages and lowered when she catches one from
     * himGiftImages; clamped to zero on every gameplay frame.
     */
    int guyScore; // guy's accumulated score
    /**
     * Raised when the guy catches a gift from himGiftImages and lowered when he catches one from
     * herGiftImages; clamped to zero on every gameplay frame.
     */
    int girlScore; // girl's accumulated score
    /**
     * Drops by one every 10 gameplay frames, so from 99 it reaches 0 after 990 frames and the
     * level ends.
     */
    int timeLeft = 99; // remaining time on the level clock
    /**
     * Always between 0 and 100, because both scores are clamped to zero or more before it is
     * computed.
     */
    int compatibility; // computed compatibility percentage
    /**
     * Climbs by one per score-screen frame until it equals compatibility; the confirm key does
     * nothing until then.
     */
    int displayedCompatibility; // currently animated compatibility value
    /**
     * While set, paint only draws the banner and advances no counter, and keyPressed ignores every
     * key except the pause pair.
     */
    boolean paused; // is the game paused
    /**
     * Supplies each lane's gift type (1 to 20) and height (35 to 49).
     */
    Random random = new Random(); // shared random number generator
    /**
     * Seven frames: slot 0 is the level-specific standing frame and slots 1 to 6 are shared. Slots
     * 0 to 5 cycle while she stands, and slot 6 is both the jump pose and the size of her
     * collision box.
     */
    Image girlImages[]; // girl sprite animation frames
    /**
     * Same layout as girlImages: slot 0 level-specific, slots 0 to 5 cycled while standing, slot 6
     * for jumps and collision size.
     */
    Image guyImages[]; // guy sprite animation frames
    /**
     * Slot 0 is drawn above the guy and slot 1 above the girl, and only while that player stands.
     */
    Image buttonImages[]; // key hint images drawn above the players
    /**
     * Indexed by the digit value, so digitImages[7] shows 7; used for the floating points after a
     * catch.
     */
    Image digitImages[]; // digits 0-9 as pre-rendered images
    /**
     * Four tiles; tile i is placed by entry i of the level's buildingX and buildingY arrays.
     */
    Image buildingImages[]; // background building scenery tiles
    /**
     * Gift type 2k+2 draws herGiftImages[k] and is worth k+1 points.
     */
    Image herGiftImages[]; // female gift sprites (scrolling pickups)
    /**
     * Gift type 2k+1 draws himGiftImages[k] and is worth k+1 points.
     */
    Image himGiftImages[]; // male gift sprites (scrolling pickups)
    /**
     * Level 3 fills both slots with the walking figure's two frames; level 4 fills only slot 0
     * with the sliding vehicle.
     */
    Image walkerImages[]; // walking man / bus sprites
    Image skyImage; // sky backdrop strip
    Image farSkyImage; // far sky strip
    Image roadImage; // road strip
    /**
     * Level 3 draws it at y 122 on two of every three frames; level 4 draws it twice side by side
     * and scrolls it with buildingScroll.
     */
    Image waterImage; // water strip (level 3) or scrolling strip (level 4)
    /**
     * Drawn one digit-width left of the number when a lane shows lost points.
     */
    Image minusImage; // minus sign for negative point numbers
    /**
     * Drawn whole on the score screen, with the clipped fill image on top.
     */
    Image heartOutlineImage; // compatibility gauge outline heart
    Image heartFillImage; // compatibility gauge filled heart
    /**
     * Drawn centred over the 22-row header bar on the gameplay and instructions screens.
     */
    Image panelImage; // header panel strip drawn at the top centre
    /**
     * Keys start a jump only from 0; paint moves a player from 1 to 2 at the top of the jump and
     * from 2 back to 0 on landing.
     */
    int[] actionStates = {0, 0}; // [0]=guy action state, [1]=girl action state (0: standing, 1: jumping up, 2: coming down)
    /**
     * Positions are the bottom-centre anchor of each sprite, so collision code subtracts half the
     * width and the full height to get the top-left corner.
     */
    int[] playerX = {40, 20}; // current X positions: [0]=guy, [1]=girl
    /**
     * Copied into playerX by resetGame.
     */
    int[] startX = {40, 20}; // initial X positions for level reset
    /**
     * Ground level is 125, or 115 in level 3; a jump peaks at 71.
     */
    int[] playerY = {125, 125}; // current Y positions: [0]=guy, [1]=girl
    /**
     * Copied into playerY by resetGame.
     */
    int[] startY = {125, 125}; // initial Y positions for level reset
    /**
     * Applied by resetPositions after the level 3 assets load; the Y value 115 matches the level 3
     * landing height.
     */
    int[] resetX = {40, 20}; // X positions restored when swapping between levels
    int[] resetY = {115, 115}; // Y positions restored when swapping between levels
    /**
     * A lane leaves 0 on its first catch, so each gift scores once; it returns to 0 only when the
     * lane is respawned or reset.
     */
    int[] laneState = {0, 0, 0}; // state per lane (0: gift in play, 1: points won shown, 2: points lost shown)
    /**
     * 0 means unassigned: the next gameplay frame picks a type from 1 to 20 and draws nothing for
     * that lane. Odd types are gifts for him, even types gifts for her, and types 2k+1 and 2k+2
     * are both worth k+1 points.
     */
    int[] laneGift = {0, 0, 0}; // item type assigned to each lane (0-20)
    /**
     * Every lane grows by the same step on every frame (2, 4 or 6 by level), so all three offsets
     * stay equal.
     */
    int[] laneOffset = {0, 0, 0}; // horizontal scroll translation per lane
    /**
     * Screen X is laneX + canvasWidth - laneOffset; with a 128-pixel canvas, lane 0 at offset 0
     * sits at x 160, just past the right edge.
     */
    int[] laneX = {32, 500, 500}; // lane X positions (initialized far off-screen to the right)
    /**
     * Copied back into laneX by resetGame.
     */
    int[] laneStartX = {32, 500, 500}; // initial lane X positions for level reset
    /**
     * Spawned gifts get 35 to 49; resetGame restores 500.
     */
    int[] laneY = {500, 500, 500}; // lane Y positions (initialized below the visible canvas)
    // Per-tile background scenery positions (X/Y) for the four-tile cityscape.
    int[] buildingX1 = {0, 73, 71, 103};
    /**
     * Entry i of an X and Y pair places buildingImages[i]. paint draws each tile twice, the second
     * copy one scroll period further right: canvasWidth in most levels, twice that in level 3.
     */
    int[] buildingY1 = {73, 52, 83, 83};
    int[] buildingX2 = {97, 115, 0, 47};
    int[] buildingY2 = {91, 95, 71, 81};
    /**
     * Level 3 scrolls over twice the canvas width, which leaves room for X offsets such as 206.
     */
    int[] buildingX3 = {45, 108, 0, 206};
    int[] buildingY3 = {47, 53, 65, 100};
    int[] buildingX4 = {9, 51, 60, 80};
    int[] buildingY4 = {86, 99, 100, 63};
    /**
     * Cycles 0 to 5 on each gameplay frame except in level 3, where it keeps the value left by
     * resetGame.
     */
    int animFrame; // active girl/guy sprite animation frame index
    /**
     * Starts at twice canvasWidth and loses 8 per frame until it passes minus canvasWidth.
     */
    int slideX; // horizontal slide translation of the bus
    /**
     * Only the values 0, 2 and 4 are used.
     */
    int slideState; // state machine for the slide animation timeline
    /**
     * Climbs 1 per frame and wraps to 0 after reaching the level's scroll period.
     */
    int buildingScroll; // background scrolling scenery translation on the X axis
    /**
     * Climbs 2 per frame and wraps to 0 once it has reached canvasWidth.
     */
    int roadScroll; // road strip scrolling translation on the X axis
    /**
     * Moves in steps of 4 between 0 and 128; the panel's top edge sits at canvasHeight minus this
     * value.
     */
    int panelOffset; // instruction panel scrolling offset
    int manFrame; // walking man animation frame counter
    /**
     * 0 raises the panel, 1 to 9 count frames while it is up, 10 lowers it; only restartGame sets
     * it back to 0.
     */
    int textState; // integer index tracking the dialogue scrolling timeline
    /**
     * Moves between 0 and 450, one step every 150 gameplay frames; larger values shift the sky
     * gradient's channels down.
     */
    int skyOffset; // shift of the gradient sky background
    /**
     * Set to 1 when skyOffset is at 0 or below and to -1 at 450 or above; resetGame sets it to 0,
     * and the next gameplay frame sets it to 1.
     */
    int skySpeed; // direction of the gradient sky shift
    /**
     * Per-gift collision results for each player, overwritten on every frame a lane carrying that
     * gift is tested and read in that same frame.
     */
    boolean guyHitsHerGift0;
    boolean girlHitsHerGift0;
    boolean guyHitsHimGift1;
    boolean girlHitsHimGift1;
    boolean guyHitsHerGift1;
    boolean girlHitsHerGift1;
    boolean guyHitsHimGift2;
    boolean girlHitsHimGift2;
    boolean guyHitsHerGift2;
    boolean girlHitsHerGift2;
    boolean guyHitsHimGift3;
    boolean girlHitsHimGift3;
    boolean guyHitsHerGift3;
    boolean girlHitsHerGift3;
    boolean guyHitsHimGift4;
    boolean girlHitsHimGift4;
    boolean guyHitsHerGift4;
    boolean girlHitsHerGift4;
    boolean guyHitsHimGift0;
    boolean girlHitsHimGift0;
    boolean guyHitsHimGift5;
    boolean girlHitsHimGift5;
    boolean guyHitsHerGift5;
    boolean girlHitsHerGift5;
    boolean guyHitsHimGift6;
    boolean girlHitsHimGift6;
    boolean guyHitsHerGift6;
    boolean girlHitsHerGift6;
    boolean guyHitsHimGift7;
    boolean girlHitsHimGift7;
    boolean guyHitsHerGift7;
    boolean girlHitsHerGift7;
    boolean guyHitsHimGift8;
    boolean girlHitsHimGift8;
    boolean guyHitsHerGift8;
    boolean girlHitsHerGift8;
    boolean guyHitsHimGift9;
    boolean girlHitsHimGift9;
    boolean guyHitsHerGift9;
    boolean girlHitsHerGift9;

    // Bind the canvas to its hosting MIDlet and cache the display dimensions.
    public HeartGameCanvas(ValentinesHeart_N40 game) {
        // Width and height are copied once here; nothing in this class updates them later.
        this.game = game;
        canvasWidth = game.screenWidth;
        canvasHeight = game.screenHeight;
    }

    // Load (or reload) all sprite images for the active level.
    public final void loadImages() {

        // The guard stops repeated showNotify calls from decoding the images again while they are
        // loaded.
        if (!imagesLoaded) {

            // game.menu.prepareForGame() runs before any image is created.
            game.menu.prepareForGame();

            try {

                // Only slot 0 of each player array is set inside the level switch; slots 1 to 6
                // are filled after it for every level.
                girlImages = new Image[7];
                guyImages = new Image[7];
                // level must be set before this call; a value outside 1 to 4 leaves the
                // level-specific images unset.
                switch (level) {

                    case 1: // level 1
                    {

                        // Levels 1, 2 and 4 use the standing frames b1 and g1; level 3 uses b8 and
                        // g8.
                        girlImages[0] = Image.createImage("/b1.png");
                        guyImages[0] = Image.createImage("/g1.png");

                        // background
                        skyImage = Image.createImage("/bg11.png");
                        farSkyImage = Image.createImage("/bg12.png");
                        // Four tiles, matching the four entries in each buildingX and buildingY
                        // array.
                        buildingImages = new Image[4];
                        buildingImages[0] = Image.createImage("/building11.png");
                        buildingImages[1] = Image.createImage("/building12.png");
                        buildingImages[2] = Image.createImage("/building13.png");
                        buildingImages[3] = Image.createImage("/building14.png");
                        roadImage = Image.createImage("/road1.png");

                    }
                    break;
                    case 2: // level 2
                    {

                        girlImages[0] = Image.createImage("/b1.png");
                        guyImages[0] = Image.createImage("/g1.png");

                        // background
                        roadImage = Image.createImage("/road2.png");
                        skyImage = Image.createImage("/bg21.png");
                        buildingImages = new Image[4];
                        buildingImages[0] = Image.createImage("/building21.png");
                        buildingImages[1] = Image.createImage("/building22.png");
                        buildingImages[2] = Image.createImage("/building23.png");
                        buildingImages[3] = Image.createImage("/building24.png");

                    }
                    break;
                    case 3: // level 3
                    {

                        girlImages[0] = Image.createImage("/b8.png");
                        guyImages[0] = Image.createImage("/g8.png");

                        // background
                        roadImage = Image.createImage("/road3.png");
                        skyImage = Image.createImage("/bg31.png");
                        farSkyImage = Image.createImage("/bg32.png");
                        buildingImages = new Image[4];
                        // Level 3 needs two walker frames for the figure that paint alternates.
                        walkerImages = new Image[2];
                        buildingImages[0] = Image.createImage("/building31.png");
                        buildingImages[1] = Image.createImage("/building32.png");
                        buildingImages[2] = Image.createImage("/building33.png");
                        buildingImages[3] = Image.createImage("/building34.png");
                        walkerImages[0] = Image.createImage("/man1.png");
                        walkerImages[1] = Image.createImage("/man2.png");
                        waterImage = Image.createImage("/water.png");

                    }
                    break;
                    case 4: // last level
                    {

                        girlImages[0] = Image.createImage("/b1.png");
                        guyImages[0] = Image.createImage("/g1.png");
                        roadImage = Image.createImage("/road4.png");
                        skyImage = Image.createImage("/bg41.png");
                        farSkyImage = Image.createImage("/bg42.png");
                        buildingImages = new Image[4];
                        // Two slots are allocated and only slot 0 is filled; level 4 paint draws
                        // only walkerImages[0].
                        walkerImages = new Image[2];
                        buildingImages[0] = Image.createImage("/building41.png");
                        buildingImages[1] = Image.createImage("/building42.png");
                        buildingImages[2] = Image.createImage("/building43.png");
                        buildingImages[3] = Image.createImage("/building44.png");

                        walkerImages[0] = Image.createImage("/bus.png");
                        // In level 4 waterImage holds a scenery strip that paint scrolls along
                        // with the buildings.
                        waterImage = Image.createImage("/bg43.png");

                    }
                    break;
                }
                // Shared frames for every level; slot 6 doubles as the jump pose and the collision
                // size.
                girlImages[1] = Image.createImage("/b2.png");
                girlImages[2] = Image.createImage("/b3.png");
                girlImages[3] = Image.createImage("/b4.png");
                girlImages[4] = Image.createImage("/b5.png");
                girlImages[5] = Image.createImage("/b6.png");
                girlImages[6] = Image.createImage("/b7.png");
                guyImages[1] = Image.createImage("/g2.png");
                guyImages[2] = Image.createImage("/g3.png");
                guyImages[3] = Image.createImage("/g4.png");
                guyImages[4] = Image.createImage("/g5.png");
                guyImages[5] = Image.createImage("/g6.png");
                guyImages[6] = Image.createImage("/g7.png");

                // score images
                digitImages = new Image[10];
                buttonImages = new Image[2];
                digitImages[0] = Image.createImage("/s0.png");
                digitImages[1] = Image.createImage("/s1.png");
                digitImages[2] = Image.createImage("/s2.png");
                digitImages[3] = Image.createImage("/s3.png");
                digitImages[4] = Image.createImage("/s4.png");
                digitImages[5] = Image.createImage("/s5.png");
                digitImages[6] = Image.createImage("/s6.png");
                digitImages[7] = Image.createImage("/s7.png");
                digitImages[8] = Image.createImage("/s8.png");
                digitImages[9] = Image.createImage("/s9.png");
                minusImage = Image.createImage("/mns.png");
                buttonImages[0] = Image.createImage("/2.png");
                buttonImages[1] = Image.createImage("/1.png");

                // gifts
                himGiftImages = new Image[10];
                herGiftImages = new Image[10];
                herGiftImages[0] = Image.createImage("/gg0.png");
                herGiftImages[1] = Image.createImage("/gg1.png");
                herGiftImages[2] = Image.createImage("/gg2.png");
                herGiftImages[3] = Image.createImage("/gg3.png");
                herGiftImages[4] = Image.createImage("/gg4.png");
                herGiftImages[5] = Image.createImage("/gg5.png");
                herGiftImages[6] = Image.createImage("/gg6.png");
                herGiftImages[7] = Image.createImage("/gg7.png");
                herGiftImages[8] = Image.createImage("/gg8.png");
                herGiftImages[9] = Image.createImage("/gg9.png");
                himGiftImages[0] = Image.createImage("/gb0.png");
                himGiftImages[1] = Image.createImage("/gb1.png");
                himGiftImages[2] = Image.createImage("/gb2.png");
                himGiftImages[3] = Image.createImage("/gb3.png");
                himGiftImages[4] = Image.createImage("/gb4.png");
                himGiftImages[5] = Image.createImage("/gb5.png");
                himGiftImages[6] = Image.createImage("/gb6.png");
                himGiftImages[7] = Image.createImage("/gb7.png");
                himGiftImages[8] = Image.createImage("/gb8.png");
                himGiftImages[9] = Image.createImage("/gb9.png");

                // misc
                heartOutlineImage = Image.createImage("/heart1.png");
                heartFillImage = Image.createImage("/heart2.png");
                panelImage = Image.createImage("/panel.png");

            } catch (Exception e) {

                // An exception ends the remaining loads in the block and is only printed;
                // imagesLoaded is still set below, so the guard blocks another attempt until
                // unloadImages runs.
                System.out.println("Error in image loading" + e);

            }
            imagesLoaded = true;
        }
    }

    // Release all decoded images and request GC.
    public final void unloadImages() {
        // Nothing is released when no images are loaded.
        if (imagesLoaded) {

            try {

                // Dropping every reference lets the garbage collector reclaim the decoded bitmaps
                // once nothing else holds them.
                girlImages = null;
                guyImages = null;
                buttonImages = null;
                digitImages = null;
                buildingImages = null;
                herGiftImages = null;
                himGiftImages = null;
                walkerImages = null;
                // background
                skyImage = null;
                farSkyImage = null;
                roadImage = null;
                waterImage = null;
                // score images
                minusImage = null;
                // misc
                heartOutlineImage = null;
                heartFillImage = null;
                panelImage = null;
                // Collection is requested only after every image field has been cleared.
                System.gc();
                // Clearing the flag lets the next showNotify run loadImages again.
                imagesLoaded = false;

            } catch (Exception err) {
                System.out.println("Error in image loading" + err);
            }
        }
    }

    // Re-acquire images when the canvas becomes the current displayable.
    public final void showNotify() {

        // The platform calls showNotify each time this canvas becomes visible; the loadImages
        // guard makes repeat calls do nothing while images are loaded.
        loadImages();

    }

    // Overlap test between a moving sprite and a static sprite, both placed by their top-left corners.
    private static boolean boxesIntersect(Image movingImage, Image staticImage, int movingX, int movingY, int staticX,
                                          int staticY) {

        // Sizes come from the images themselves, so callers pass top-left corners, not the
        // bottom-centre anchors used for drawing.
        int movingWidth = movingImage.getWidth();
        int movingHeight = movingImage.getHeight();
        int staticWidth = staticImage.getWidth();
        int staticHeight = staticImage.getHeight();
        // Each clause pairs one horizontal relation (reaching in from the left, lying inside,
        // reaching in from the right or spanning) with one vertical relation of the same kinds;
        // all comparisons but one clause's are inclusive, so shared edges can count. Example:
        // moving 20×20 at (10,10), static 10×10 at (25,15): the right edge 30 lies in 25 to 35 and
        // the moving box spans 15 to 25 vertically, so the left-reach and vertical-span clause
        // returns true.
        return ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX > staticX) && (movingX < staticX + staticWidth) && (movingX + movingWidth < staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight));
    }

    // Same overlap test as boxesIntersect, used for the second player.
    private static boolean boxesIntersectAlt(Image movingImage, Image staticImage, int movingX, int movingY, int staticX,
                                             int staticY) {

        // Sizes are read from the images passed in, and paint always passes girlImages[6], so her
        // box has the jump frame's size even while she stands.
        int movingWidth = movingImage.getWidth();
        int movingHeight = movingImage.getHeight();
        int staticWidth = staticImage.getWidth();
        int staticHeight = staticImage.getHeight();
        // No clause can hold unless both the horizontal and the vertical spans touch or overlap,
        // so a gift still at x 160 cannot register against a player near x 20.
        return ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX > staticX) && (movingX < staticX + staticWidth) && (movingX + movingWidth < staticX
                + staticWidth) && (movingY >= staticY) && (movingY <= staticY + staticHeight) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight <= staticY + staticHeight))
                || ((movingX <= staticX) && (movingX + movingWidth >= staticX) && (movingX + movingWidth <= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight))
                || ((movingX >= staticX) && (movingX <= staticX + staticWidth) && (movingX + movingWidth >= staticX
                + staticWidth) && (movingY <= staticY) && (movingY + movingHeight >= staticY) && (movingY
                + movingHeight >= staticY + staticHeight));
    }

    // Main canvas render loop — dispatches on the current screen state and paints everything.
    public final void paint(Graphics g) {

        // Every counter and position in the game advances only inside this branch, so pausing
        // freezes the game where it stands.
        if (!paused) {

            // paintTicks runs from 0 to 1000 and wraps; because 0 and 1000 are both multiples of
            // 10, the ticker advances 101 times per 1001 paints.
            paintTicks = paintTicks < 1000 ? paintTicks + 1 : 0;
            if (paintTicks % 10 == 0) {
                game.ticker.count++;
            }
            g.setColor(0, 0, 0);
            // Clears a fixed 250×250 area; the black set here also carries into the first sky line
            // when that line's computed colour is rejected.
            g.fillRect(0, 0, 250, 250);
            switch (state) {

                case 0: // gameplay
                {

                    // frameCounter counts gameplay frames only and is set back to 0 by resetGame
                    // for each level.
                    frameCounter++;
                    // At one clock step per 10 frames, the 99 units of a level last 990 frames.
                    if (frameCounter % 10 == 0) {
                        timeLeft--;
                    }

                    // Within one 990-frame level this adds at most 6 steps, at frames 150, 300,
                    // 450, 600, 750 and 900.
                    if (frameCounter % 150 == 0) {
                        skyOffset += skySpeed;

                    }

                    // Direction is chosen after the add, so the offset reaches 450 exactly before
                    // turning back; this also replaces skySpeed 0 with 1 on the first frame after
                    // resetGame.
                    if (skyOffset >= 450) {
                        skySpeed = -1;
                    } else if (skyOffset <= 0) {
                        skySpeed = 1;
                    }
                    // Draws 155 one-pixel lines from y 22 to y 176, each shaded from its row and
                    // skyOffset. Example at skyOffset 0, row 149: red 100+149 = 249, green 170+49
                    // = 219, blue 225+29 = 254.
                    for (int i = 0; i < 155; i++) {

                        int red = (100 + i) - (skyOffset / 6);
                        int green = (170 + (i / 3)) - (skyOffset / 3);
                        int blue = (225 + (i / 5)) - (skyOffset / 2);

                        // A colour is applied only when all three channels lie strictly between 0
                        // and 255; otherwise the line reuses the previous colour. At skyOffset 0,
                        // rows 150 to 154 give blue 255 and reuse row 149's colour; at skyOffset
                        // 450, row 0 gives blue 0 and keeps the black from the clear.
                        if (red > 0 && red < 255) {
                            if (green > 0 && green < 255) {
                                if (blue > 0 && blue < 255) {
                                    g.setColor(red, green, blue);
                                }
                            }
                        }
                        g.drawLine(0, 22 + i, canvasWidth, 22 + i);

                    }

                    // Each level draws its scenery back to front; only the images, offsets, scroll
                    // period and layers differ.
                    switch (level) {

                        case 1: {

                            // background
                            g.drawImage(skyImage, 0, 94, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(farSkyImage, (canvasWidth / 2), 34, Graphics.TOP | Graphics.LEFT);
                            // Each tile is drawn twice, canvasWidth apart, so as buildingScroll
                            // runs from 0 to canvasWidth the second copy slides into the first
                            // one's place and the wrap back to 0 shows no jump.
                            for (int i = 0; i < buildingX1.length; i++) {
                                g.drawImage(buildingImages[i], buildingX1[i] - buildingScroll, buildingY1[i], Graphics.TOP | Graphics.LEFT);
                                g.drawImage(buildingImages[i], buildingX1[i] + canvasWidth - buildingScroll, buildingY1[i], Graphics.TOP | Graphics.LEFT);
                            }
                            // Buildings move 1 pixel per frame, half the road's speed.
                            buildingScroll = buildingScroll < canvasWidth ? buildingScroll + 1 : 0;
                            // The road is anchored by its bottom-left corner at canvasHeight, so
                            // it sits on the bottom edge whatever its height; the second copy
                            // canvasWidth to the right covers the gap while it scrolls.
                            g.drawImage(roadImage, 0 - roadScroll, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(roadImage, 0 - roadScroll + canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            // Advancing by 2 means that with canvasWidth 128 the road reaches 128
                            // and then wraps to 0 on the next frame.
                            roadScroll = roadScroll < canvasWidth ? roadScroll + 2 : 0;

                        }
                        break;
                        // Level 2 has no far layer; its sky strip starts at y 35.
                        case 2: {

                            // background
                            g.drawImage(skyImage, 0, 35, Graphics.TOP | Graphics.LEFT);
                            for (int i = 0; i < buildingX2.length; i++) {
                                g.drawImage(buildingImages[i], buildingX2[i] - buildingScroll, buildingY2[i], Graphics.TOP | Graphics.LEFT);
                                g.drawImage(buildingImages[i], buildingX2[i] + canvasWidth - buildingScroll, buildingY2[i], Graphics.TOP | Graphics.LEFT);
                            }
                            buildingScroll = buildingScroll < canvasWidth ? buildingScroll + 1 : 0;
                            g.drawImage(roadImage, 0 - roadScroll, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(roadImage, 0 - roadScroll + canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            roadScroll = roadScroll < canvasWidth ? roadScroll + 2 : 0;

                        }
                        break;
                        case 3: {

                            // background
                            g.drawImage(skyImage, 0, 60, Graphics.TOP | Graphics.LEFT);
                            for (int i = 0; i < buildingX3.length; i++) {
                                g.drawImage(buildingImages[i], buildingX3[i] - buildingScroll, buildingY3[i], Graphics.TOP | Graphics.LEFT);
                                // Level 3 spaces the copies two canvas widths apart and wraps at
                                // twice canvasWidth, so its building layer repeats half as often.
                                g.drawImage(buildingImages[i], buildingX3[i] + canvasWidth * 2 - buildingScroll, buildingY3[i], Graphics.TOP | Graphics.LEFT);
                            }
                            buildingScroll = buildingScroll < canvasWidth * 2 ? buildingScroll + 1 : 0;
                            g.drawImage(roadImage, 0 - roadScroll, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(roadImage, 0 - roadScroll + canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            roadScroll = roadScroll < canvasWidth ? roadScroll + 2 : 0;

                        }
                        break;
                        case 4: {

                            // background
                            g.drawImage(skyImage, 0, 53, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(farSkyImage, 0, 94, Graphics.TOP | Graphics.LEFT);
                            // Here waterImage is a strip that moves with the buildings, drawn
                            // twice canvasWidth apart like them.
                            g.drawImage(waterImage, 0 - buildingScroll, 98, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(waterImage, 0 - buildingScroll + canvasWidth, 98, Graphics.TOP | Graphics.LEFT);
                            for (int i = 0; i < buildingX4.length; i++) {
                                g.drawImage(buildingImages[i], buildingX4[i] - buildingScroll, buildingY4[i], Graphics.TOP | Graphics.LEFT);
                                g.drawImage(buildingImages[i], buildingX4[i] + canvasWidth - buildingScroll, buildingY4[i], Graphics.TOP | Graphics.LEFT);
                            }
                            buildingScroll = buildingScroll < canvasWidth ? buildingScroll + 1 : 0;
                            g.drawImage(roadImage, 0 - roadScroll, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            g.drawImage(roadImage, 0 - roadScroll + canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                            roadScroll = roadScroll < canvasWidth ? roadScroll + 2 : 0;
                        }
                        break;

                    }

                    // Each of the three lanes is drawn, scored, advanced and checked for respawn
                    // in this one pass.
                    for (int i = 0; i < laneGift.length; i++) {

                        switch (laneState[i]) {

                            // gift still in play: draw it and test both players against it
                            case 0: {

                                switch (laneGift[i]) {

                                    case 0: {
                                        // nextInt() % 20 lies in -19 to 19 and its absolute value
                                        // in 0 to 19, so the type is 1 to 20; the height 35 +
                                        // 0..14 puts the gift at y 35 to 49. Nothing is drawn for
                                        // this lane on this frame.
                                        laneGift[i] = 1 + Math.abs(random.nextInt() % 20);
                                        laneY[i] = 35 + Math.abs(random.nextInt() % 15);
                                    }
                                    break;
                                    // Type 1 is him gift slot 0, worth 1. The guy catching it adds
                                    // to girlScore and shows a gain; the girl catching it
                                    // subtracts from guyScore and shows a loss. Each player's
                                    // top-left corner is the anchor minus half the jump frame's
                                    // width and minus its full height.
                                    case 1: {

                                        g.drawImage(himGiftImages[0], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift0 = boxesIntersect(guyImages[6], himGiftImages[0], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift0 = boxesIntersectAlt(girlImages[6], himGiftImages[0], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        // If both players touch the gift on one frame, both score
                                        // changes apply and the girl's test, which runs later,
                                        // leaves laneState at 2.
                                        if (guyHitsHimGift0) {

                                            girlScore++;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift0) {

                                            guyScore--;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    // Type 2 is her gift slot 0, worth 1, with the roles inverted:
                                    // the guy catching it costs girlScore, the girl catching it
                                    // earns guyScore.
                                    case 2: {

                                        g.drawImage(herGiftImages[0], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift0 = boxesIntersect(guyImages[6], herGiftImages[0], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift0 = boxesIntersectAlt(girlImages[6], herGiftImages[0], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift0) {

                                            girlScore--;
                                            laneState[i] = 2;
                                        }

                                        // When both touch it on one frame, the girl's test runs
                                        // last and leaves laneState at 1.
                                        if (girlHitsHerGift0) {
                                            guyScore++;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    // Types 3 and 4 repeat the pattern with slot 1 and 2 points;
                                    // each later pair uses the next slot and one more point, up to
                                    // types 19 and 20 with slot 9 and 10 points.
                                    case 3: {

                                        g.drawImage(himGiftImages[1], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift1 = boxesIntersect(guyImages[6], himGiftImages[1], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift1 = boxesIntersectAlt(girlImages[6], himGiftImages[1], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift1) {

                                            girlScore += 2;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift1) {

                                            guyScore -= 2;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    case 4: {

                                        g.drawImage(herGiftImages[1], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift1 = boxesIntersect(guyImages[6], herGiftImages[1], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift1 = boxesIntersectAlt(girlImages[6], herGiftImages[1], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift1) {

                                            girlScore -= 2;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift1) {
                                            // Two single increments add the same 2 points as the
                                            // += 2 used in the other cases.
                                            guyScore++;
                                            guyScore++;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    case 5: {

                                        g.drawImage(himGiftImages[2], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift2 = boxesIntersect(guyImages[6], himGiftImages[2], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift2 = boxesIntersectAlt(girlImages[6], himGiftImages[2], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift2) {

                                            girlScore += 3;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift2) {

                                            guyScore -= 3;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    case 6: {

                                        g.drawImage(herGiftImages[2], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift2 = boxesIntersect(guyImages[6], herGiftImages[2], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift2 = boxesIntersectAlt(girlImages[6], herGiftImages[2], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift2) {

                                            girlScore -= 3;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift2) {

                                            guyScore += 3;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    // Type 7 = 2×3+1, so him slot 3 and 4 points.
                                    case 7: {

                                        g.drawImage(himGiftImages[3], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift3 = boxesIntersect(guyImages[6], himGiftImages[3], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift3 = boxesIntersectAlt(girlImages[6], himGiftImages[3], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift3) {

                                            girlScore += 4;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift3) {

                                            guyScore -= 4;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    case 8: {

                                        g.drawImage(herGiftImages[3], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift3 = boxesIntersect(guyImages[6], herGiftImages[3], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift3 = boxesIntersectAlt(girlImages[6], herGiftImages[3], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift3) {

                                            girlScore -= 4;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift3) {
                                            guyScore += 4;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    case 9: {

                                        g.drawImage(himGiftImages[4], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift4 = boxesIntersect(guyImages[6], himGiftImages[4], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift4 = boxesIntersectAlt(girlImages[6], himGiftImages[4], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift4) {

                                            girlScore += 5;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift4) {

                                            guyScore -= 5;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    // Type 10 = 2×4+2, so her slot 4 and 5 points.
                                    case 10: {

                                        g.drawImage(herGiftImages[4], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift4 = boxesIntersect(guyImages[6], herGiftImages[4], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift4 = boxesIntersectAlt(girlImages[6], herGiftImages[4], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift4) {
                                            girlScore -= 5;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift4) {
                                            guyScore += 5;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    case 11: {

                                        g.drawImage(himGiftImages[5], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift5 = boxesIntersect(guyImages[6], himGiftImages[5], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift5 = boxesIntersectAlt(girlImages[6], himGiftImages[5], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift5) {

                                            girlScore += 6;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift5) {

                                            guyScore -= 6;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    case 12: {

                                        g.drawImage(herGiftImages[5], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift5 = boxesIntersect(guyImages[6], herGiftImages[5], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift5 = boxesIntersectAlt(girlImages[6], herGiftImages[5], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift5) {
                                            girlScore -= 6;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift5) {
                                            guyScore += 6;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    // Type 13 = 2×6+1, so him slot 6 and 7 points.
                                    case 13: {

                                        g.drawImage(himGiftImages[6], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift6 = boxesIntersect(guyImages[6], himGiftImages[6], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift6 = boxesIntersectAlt(girlImages[6], himGiftImages[6], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift6) {

                                            girlScore += 7;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift6) {

                                            guyScore -= 7;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    case 14: {

                                        g.drawImage(herGiftImages[6], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift6 = boxesIntersect(guyImages[6], herGiftImages[6], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift6 = boxesIntersectAlt(girlImages[6], herGiftImages[6], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift6) {

                                            girlScore -= 7;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift6) {
                                            guyScore += 7;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    case 15: {

                                        g.drawImage(himGiftImages[7], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift7 = boxesIntersect(guyImages[6], himGiftImages[7], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift7 = boxesIntersectAlt(girlImages[6], himGiftImages[7], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift7) {

                                            girlScore += 8;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift7) {

                                            guyScore -= 8;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    case 16: {

                                        g.drawImage(herGiftImages[7], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift7 = boxesIntersect(guyImages[6], herGiftImages[7], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift7 = boxesIntersectAlt(girlImages[6], herGiftImages[7], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift7) {

                                            girlScore -= 8;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift7) {
                                            guyScore += 8;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    // Type 17 = 2×8+1, so him slot 8 and 9 points.
                                    case 17: {

                                        g.drawImage(himGiftImages[8], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift8 = boxesIntersect(guyImages[6], himGiftImages[8], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift8 = boxesIntersectAlt(girlImages[6], himGiftImages[8], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift8) {

                                            girlScore += 9;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift8) {

                                            guyScore -= 9;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    case 18: {

                                        g.drawImage(herGiftImages[8], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift8 = boxesIntersect(guyImages[6], herGiftImages[8], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift8 = boxesIntersectAlt(girlImages[6], herGiftImages[8], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift8) {

                                            girlScore -= 9;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift8) {
                                            guyScore += 9;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                    case 19: {

                                        g.drawImage(himGiftImages[9], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHimGift9 = boxesIntersect(guyImages[6], himGiftImages[9], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHimGift9 = boxesIntersectAlt(girlImages[6], himGiftImages[9], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHimGift9) {

                                            girlScore += 10;
                                            laneState[i] = 1;
                                        }

                                        if (girlHitsHimGift9) {

                                            guyScore -= 10;
                                            laneState[i] = 2;
                                        }
                                    }
                                    break;
                                    // Type 20 = 2×9+2, so her slot 9 and the largest value, 10
                                    // points.
                                    case 20: {

                                        g.drawImage(herGiftImages[9], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.TOP | Graphics.LEFT);
                                        guyHitsHerGift9 = boxesIntersect(guyImages[6], herGiftImages[9], playerX[0] - guyImages[6].getWidth() / 2, playerY[0]
                                                - guyImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        girlHitsHerGift9 = boxesIntersectAlt(girlImages[6], herGiftImages[9], playerX[1] - girlImages[6].getWidth() / 2, playerY[1]
                                                - girlImages[6].getHeight(), laneX[i] + canvasWidth - laneOffset[i], laneY[i]);
                                        if (guyHitsHerGift9) {

                                            girlScore -= 10;
                                            laneState[i] = 2;
                                        }

                                        if (girlHitsHerGift9) {
                                            guyScore += 10;
                                            laneState[i] = 1;
                                        }

                                    }
                                    break;
                                }
                            }
                            break;

                            // show the points won
                            case 1: {

                                // After a catch the lane keeps scrolling but shows the value
                                // instead of the gift, anchored by its bottom-left at laneY, so
                                // the number sits just above where the gift's top edge was.
                                switch (laneGift[i]) {

                                    // Types 2k+1 and 2k+2 share digit k+1; type 12, for instance,
                                    // shows digitImages[6].
                                    case 1:
                                    case 2: {

                                        g.drawImage(digitImages[1], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 3:
                                    case 4: {

                                        g.drawImage(digitImages[2], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 5:
                                    case 6: {

                                        g.drawImage(digitImages[3], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 7:
                                    case 8: {

                                        g.drawImage(digitImages[4], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 9:
                                    case 10: {

                                        g.drawImage(digitImages[5], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 11:
                                    case 12: {

                                        g.drawImage(digitImages[6], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 13:
                                    case 14: {

                                        g.drawImage(digitImages[7], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 15:
                                    case 16: {

                                        g.drawImage(digitImages[8], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    case 17:
                                    case 18: {

                                        g.drawImage(digitImages[9], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                    // ten points: digits 1 and 0
                                    case 19:
                                    // Ten needs two images: the 1 at the lane position and the 0
                                    // one digit-1 width to its right.
                                    case 20: {

                                        g.drawImage(digitImages[1], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(digitImages[0], laneX[i] + canvasWidth - laneOffset[i] + digitImages[1].getWidth(), laneY[i],
                                                Graphics.BOTTOM | Graphics.LEFT);
                                    }
                                    break;
                                }
                            }
                            break;
                            // show the points lost
                            case 2: {

                                // Lost points repeat the same digits and add the minus sign one
                                // digit-width to the left of the first digit.
                                switch (laneGift[i]) {

                                    case 1:
                                    case 2: {

                                        g.drawImage(digitImages[1], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[1].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 3:
                                    case 4: {

                                        g.drawImage(digitImages[2], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[2].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 5:
                                    case 6: {

                                        g.drawImage(digitImages[3], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[3].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 7:
                                    case 8: {

                                        g.drawImage(digitImages[4], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[4].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 9:
                                    case 10: {

                                        g.drawImage(digitImages[5], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[5].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 11:
                                    case 12: {

                                        g.drawImage(digitImages[6], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[6].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 13:
                                    case 14: {

                                        g.drawImage(digitImages[7], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[7].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 15:
                                    case 16: {

                                        g.drawImage(digitImages[8], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[8].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    case 17:
                                    case 18: {

                                        g.drawImage(digitImages[9], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[9].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                    // ten points: digits 1 and 0
                                    case 19:
                                    case 20: {

                                        // For 10 the minus sits left of the 1, using the width of
                                        // digit 1 as the gap.
                                        g.drawImage(digitImages[1], laneX[i] + canvasWidth - laneOffset[i], laneY[i], Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(digitImages[0], laneX[i] + canvasWidth - laneOffset[i] + digitImages[1].getWidth(), laneY[i],
                                                Graphics.BOTTOM | Graphics.LEFT);
                                        g.drawImage(minusImage, laneX[i] + canvasWidth - laneOffset[i] - digitImages[1].getWidth(), laneY[i], Graphics.BOTTOM
                                                | Graphics.LEFT);
                                    }
                                    break;
                                }
                            }
                            break;

                        }

                        // Lanes scroll 2 pixels per frame in level 1, 4 in levels 2 and 3 and 6 in
                        // level 4; any other level leaves them still.
                        switch (level) {

                            case 1: {
                                laneOffset[i] += 2;
                            }
                            break;
                            case 2:
                            case 3: {
                                laneOffset[i] += 4;
                            }
                            break;
                            case 4: {
                                laneOffset[i] += 6;
                            }
                            break;
                        }

                        // halfway across: respawn the next lane behind this one
                        if (laneX[i] + canvasWidth - laneOffset[i] == canvasWidth / 2) {

                            // Lane 2 hands over to lane 0, so the three lanes form a ring; the
                            // respawned lane gets state 0, a fresh type and height even if it was
                            // still showing points.
                            if (i < 2) {

                                laneGift[i + 1] = 1 + Math.abs(random.nextInt() % 20);
                                laneState[i + 1] = 0;
                                laneY[i + 1] = 35 + Math.abs(random.nextInt() % 15);
                                laneX[i + 1] = laneX[i] + 72;

                            } else {

                                laneGift[0] = 1 + Math.abs(random.nextInt() % 20);
                                laneState[0] = 0;
                                laneY[0] = 35 + Math.abs(random.nextInt() % 15);
                                laneX[0] = laneX[i] + 72;

                            }

                        }

                    }

                    if (level != 3) {
                        // Frames 0 to 5 cycle once per paint; slot 6 is left for the jump pose.
                        animFrame = animFrame < 5 ? animFrame + 1 : 0;
                    }

                    // Slide cycle: state 0 moves to 2, state 2 places slideX at twice canvasWidth,
                    // and state 4 moves it left 8 pixels per frame and returns to 0 once it passes
                    // minus canvasWidth. With canvasWidth 128 that runs from 256 down to -136 in
                    // 49 steps.
                    switch (slideState) {

                        case 0: {

                            if (frameCounter % 1 == 0) {

                                slideState = 2;
                            }

                        }
                        break;
                        case 2: {

                            // Starting at twice the width keeps the centred vehicle off-screen for
                            // its first frames.
                            slideX = canvasWidth + canvasWidth;
                            slideState = 4;

                        }
                        break;
                        case 4: {

                            if (slideX >= -1 * canvasWidth) {
                                slideX -= 8;
                            } else {

                                slideState = 0;
                            }
                            // The slide runs in every level, but only level 4 draws anything for
                            // it: the vehicle centred on slideX with its bottom at y 121.
                            if (level == 4) {
                                g.drawImage(walkerImages[0], slideX, 121, Graphics.BOTTOM | Graphics.HCENTER);
                            }

                        }
                        break;

                    }

                    // The guy (index 0) is drawn before the girl, so she overlaps him where they
                    // cross.
                    for (int i = 0; i < actionStates.length; i++) {

                        switch (actionStates[i]) {

                            case 0: {

                                switch (i) {

                                    case 0: {

                                        // A standing player shows their key hint with its bottom
                                        // at y 80, above the head, plus the current animFrame.
                                        g.drawImage(buttonImages[0], playerX[0], 80, Graphics.BOTTOM | Graphics.HCENTER);
                                        g.drawImage(guyImages[animFrame], playerX[0], playerY[0], Graphics.BOTTOM | Graphics.HCENTER);

                                    }
                                    break;

                                    case 1: {

                                        g.drawImage(buttonImages[1], playerX[1], 80, Graphics.BOTTOM | Graphics.HCENTER);
                                        g.drawImage(girlImages[animFrame], playerX[1], playerY[1], Graphics.BOTTOM | Graphics.HCENTER);

                                    }

                                    break;

                                }

                            }
                            break;
                            case 1: {

                                // Rises 4 pixels per frame while above 73: from 125 the steps are
                                // 121, 117, up to 73, then it snaps to 71 and starts falling, 14
                                // frames after takeoff.
                                if (playerY[i] > 73) {
                                    playerY[i] -= 4;
                                } else {
                                    playerY[i] = 71;
                                    actionStates[i] = 2;
                                }

                                switch (i) {

                                    case 0: {

                                        g.drawImage(guyImages[6], playerX[0], playerY[0], Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    break;

                                    case 1: {

                                        g.drawImage(girlImages[6], playerX[1], playerY[1], Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    break;

                                }
                            }
                            break;

                            case 2: {

                                // Falls 6 per frame: in level 3 from 71 to 113 and then snaps to
                                // 115; elsewhere from 71 to 119 and then snaps to 125, each
                                // level's ground line.
                                if (level == 3) {
                                    if (playerY[i] < 113) {
                                        playerY[i] += 6;
                                    } else {
                                        playerY[i] = 115;
                                        actionStates[i] = 0;
                                    }
                                } else {
                                    if (playerY[i] < 119) {
                                        playerY[i] += 6;
                                    } else {
                                        playerY[i] = 125;
                                        actionStates[i] = 0;
                                    }
                                }

                                switch (i) {

                                    case 0: {

                                        g.drawImage(guyImages[6], playerX[0], playerY[0], Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    break;

                                    case 1: {

                                        g.drawImage(girlImages[6], playerX[1], playerY[1], Graphics.BOTTOM | Graphics.HCENTER);
                                    }
                                    break;

                                }
                            }
                            break;

                        }

                    }

                    if (level == 3) {

                        // manFrame runs 0 to 9, so the figure swaps frames every 5 paints.
                        manFrame++;

                        if (manFrame == 10) {
                            manFrame = 0;
                        }

                        if (manFrame < 5) {
                            g.drawImage(walkerImages[1], 70, 80, Graphics.TOP | Graphics.RIGHT);
                        } else {
                            g.drawImage(walkerImages[0], 70, 80, Graphics.TOP | Graphics.RIGHT);
                        }

                        // animate water
                        if (frameCounter % 3 != 0) {
                            g.drawImage(waterImage, 0, 122, Graphics.TOP | Graphics.LEFT);
                        }
                        // In level 3 farSkyImage is drawn after the players, so it covers them
                        // where they overlap.
                        g.drawImage(farSkyImage, 0, 97, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setColor(255, 102, 123);
                    // The header bar covers the top 22 rows, the rows the sky gradient leaves
                    // alone since it starts at y 22.
                    g.fillRect(0, 0, canvasWidth, 22);
                    g.drawImage(panelImage, canvasWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    // Negative scores are clamped here, before they are shown and before
                    // computeCompatibility can run on this frame, so the formula only sees
                    // non-negative scores.
                    if (guyScore < 0) {
                        guyScore = 0;
                    }
                    if (girlScore < 0) {
                        girlScore = 0;
                    }
                    MenuScreen.drawText(g, "Guy:" + guyScore, 15, 4, 0);
                    MenuScreen.drawText(g, "Girl:" + girlScore, 15, 13, 0);
                    MenuScreen.drawText(g, "Time:" + timeLeft, canvasWidth / 2, 8, 0);

                    if (timeLeft <= 0) { // time up

                        // Compatibility is computed once, on the frame the clock runs out, just as
                        // the screen switches to the score view.
                        state = 1; // state for showing the score
                        computeCompatibility();

                    }

                }
                break;

                // level over: show the scores and the compatibility chart
                case 1: {

                    // frameCounter keeps counting on this screen so the finished percentage can
                    // blink.
                    frameCounter++;

                    g.setColor(255, 102, 123);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);

                    g.setColor(200, 0, 0);
                    g.fillRect(0, 0, game.screenWidth, 15);

                    MenuScreen.drawText(g, "Level score", canvasWidth / 2, 5, Graphics.TOP | Graphics.LEFT);
                    MenuScreen.drawText(g, "Guy Score:" + guyScore, canvasWidth / 2, 20, Graphics.TOP | Graphics.LEFT);
                    MenuScreen.drawText(g, "Girl Score:" + girlScore, canvasWidth / 2, 28, Graphics.TOP | Graphics.LEFT);
                    MenuScreen.drawText(g, "Total Score:" + totalScore, canvasWidth / 2, 36, Graphics.TOP | Graphics.LEFT);
                    // draw the percentage as well
                    MenuScreen.drawText(g, "Compatibility chart", canvasWidth / 2, 46, Graphics.TOP | Graphics.LEFT);

                    // The outline is drawn whole and the fill is drawn over it through a clip.
                    g.drawImage(heartOutlineImage, canvasWidth / 2, 52, Graphics.TOP | Graphics.HCENTER);
                    // The clip starts lower as displayedCompatibility falls: at 100 it starts at
                    // row 52, at 50 at 52 + 26 = 78, at 0 at 104, so only the part of the fill
                    // below that row shows.
                    g.setClip(0, 52 + (52 - (displayedCompatibility * 52 / 100)), canvasWidth, 52);
                    g.drawImage(heartFillImage, canvasWidth / 2, 52, Graphics.TOP | Graphics.HCENTER);
                    // The clip goes back to the whole canvas before anything else is drawn.
                    g.setClip(0, 0, canvasWidth, canvasHeight);

                    // While counting, the percentage is drawn on every frame and rises by one.
                    if (displayedCompatibility < compatibility) {
                        MenuScreen.drawText(g, displayedCompatibility + "%", canvasWidth / 2, 108, Graphics.TOP | Graphics.LEFT);
                        displayedCompatibility++;
                    } else {

                        // Once the count is finished the percentage shows on even frames only, and
                        // the softkey image appears at the same moment the confirm key starts
                        // acting.
                        if (frameCounter % 2 == 0) {

                            MenuScreen.drawText(g, displayedCompatibility + "%", canvasWidth / 2, 108, Graphics.TOP | Graphics.LEFT);
                        }

                        g.drawImage(game.menu.softkeyImage, game.screenWidth / 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);

                    }

                }
                break;

                // instructions panel sliding over the start scene
                case 2: {

                    // The instructions screen redraws the gradient and a still level-1 layout,
                    // with no scrolling and no frame counting.
                    for (int i = 0; i < 155; i++) {

                        int red = (100 + i) - (skyOffset / 6);
                        int green = (170 + (i / 3)) - (skyOffset / 3);
                        int blue = (225 + (i / 5)) - (skyOffset / 2);

                        if (red > 0 && red < 255) {
                            if (green > 0 && green < 255) {
                                if (blue > 0 && blue < 255) {
                                    g.setColor(red, green, blue);
                                }
                            }
                        }
                        g.drawLine(0, 22 + i, canvasWidth, 22 + i);

                    }
                    // background
                    g.drawImage(skyImage, 0, 94, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(farSkyImage, (canvasWidth / 2), 34, Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < buildingX1.length; i++) {
                        g.drawImage(buildingImages[i], buildingX1[i], buildingY1[i], Graphics.TOP | Graphics.LEFT);
                    }
                    // draw the road
                    g.drawImage(roadImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
                    // both players at their current positions
                    g.drawImage(guyImages[0], playerX[0], playerY[0], Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawImage(girlImages[0], playerX[1], playerY[1], Graphics.BOTTOM | Graphics.HCENTER);
                    g.setColor(255, 102, 123);
                    g.fillRect(0, 0, canvasWidth, 22);
                    g.drawImage(panelImage, canvasWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    MenuScreen.drawText(g, "Guy:" + guyScore, 15, 4, 0);
                    MenuScreen.drawText(g, "Girl:" + girlScore, 15, 13, 0);
                    MenuScreen.drawText(g, "Time:" + timeLeft, canvasWidth / 2, 8, 0);

                    // the instructions here
                    game.menu.textLines = new String[]{"Control the guy to", "collect all the", "things that his",
                            "date would like and", "control the girl to", "collect all the", "stuff her guy would",
                            "like. If your scores", "are close, it's a", "perfect match."};

                    // The text lines are reassigned to game.menu.textLines on every frame before
                    // drawLines renders them inside the panel.
                    g.setColor(255, 102, 123);
                    // The panel fill starts at canvasHeight - panelOffset, so at offset 128 its
                    // top is 128 rows above the bottom; the 4-pixel bars frame its sides and top.
                    g.fillRect(0, canvasHeight - panelOffset, game.screenWidth, game.screenHeight);

                    g.setColor(200, 0, 0);
                    g.fillRect(0, canvasHeight - panelOffset, 4, 160);
                    g.fillRect(canvasWidth - 4, canvasHeight - panelOffset, 4, 160);
                    g.fillRect(0, canvasHeight - panelOffset - 4, canvasWidth, 4);

                    // Text starts 5 pixels below the panel's top edge and moves up and down with
                    // it.
                    game.menu.drawLines(g, game.menu.textLines, ((0 - panelOffset) + canvasHeight + 5), 10);

                    // Trace: the panel rises 4 per frame for 32 frames; the frame it reaches 128
                    // sets textState to 1 and the check below to 2; eight more frames bring it to
                    // 10; then it sinks 4 per frame and gameplay starts once it is back at 0.
                    switch (textState) {

                        case 0: {

                            if (panelOffset < 128) {

                                panelOffset += 4;

                            } else {
                                textState++;
                            }

                        }
                        break;

                        case 10: {

                            if (panelOffset > 0) {

                                panelOffset -= 4;

                            } else {

                                // textState stays 10 afterwards, so the panel does not rise again
                                // until restartGame clears it.
                                state = 0;
                            }

                        }
                        break;

                    }

                    if (textState >= 1 && textState < 10) {
                        textState++;
                    }

                }
                break;

                // gift list pages
                case 3: {

                    // Six pages selected by game.menu.page: 0 to 2 list gifts for him, 3 to 5
                    // gifts for her, four rows per page except the last page of each list.
                    g.setColor(255, 102, 123);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);

                    switch (game.menu.page) {

                        case 0: {

                            g.setColor(0, 0, 255);
                            g.fillRect(0, 0, game.screenWidth, 15);
                            MenuScreen.drawStyledText(g, "Gifts for him", game.screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT, Font.FACE_SYSTEM, MenuScreen.titleStyle);
                            MenuScreen.drawText(g, "1. I-pod", 10, 25, 0);
                            MenuScreen.drawText(g, "2. Watch", 10, 45, 0);
                            MenuScreen.drawText(g, "3. Wallet", 10, 65, 0);
                            MenuScreen.drawText(g, "4. Mobile", 10, 85, 0);
                            // Each row's image is right-aligned 10 pixels from the edge; slot k
                            // sits beside entry k, and slot 0 beside entry 10 on the page that
                            // ends the list.
                            g.drawImage(himGiftImages[1], canvasWidth - 10, 25, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(himGiftImages[2], canvasWidth - 10, 45, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(himGiftImages[3], canvasWidth - 10, 65, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(himGiftImages[4], canvasWidth - 10, 85, Graphics.TOP | Graphics.RIGHT);
                            // Page 0 draws only the "}" marker and page 5 only "{"; the pages
                            // between draw both, matching the paging limits of 0 and 5 in
                            // keyPressed.
                            MenuScreen.drawText(g, "}", game.screenWidth / 2, game.screenHeight - 20, Graphics.TOP | Graphics.LEFT);

                        }
                        break;

                        case 1: {

                            g.setColor(0, 0, 255);
                            g.fillRect(0, 0, game.screenWidth, 15);
                            MenuScreen.drawStyledText(g, "Gifts for him", game.screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT, Font.FACE_SYSTEM, MenuScreen.titleStyle);
                            MenuScreen.drawText(g, "5. DC", 10, 25, 0);
                            MenuScreen.drawText(g, "6. After Shave", 10, 45, 0);
                            MenuScreen.drawText(g, "7. Zippo", 10, 65, 0);
                            MenuScreen.drawText(g, "8. Tennis Racket", 10, 85, 0);
                            g.drawImage(himGiftImages[5], canvasWidth - 10, 25, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(himGiftImages[6], canvasWidth - 10, 45, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(himGiftImages[7], canvasWidth - 10, 65, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(himGiftImages[8], canvasWidth - 10, 85, Graphics.TOP | Graphics.RIGHT);
                            MenuScreen.drawText(g, "{", game.screenWidth / 2, game.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
                            MenuScreen.drawText(g, "}", game.screenWidth / 2, game.screenHeight - 20, Graphics.TOP | Graphics.LEFT);

                        }
                        break;

                        case 2: {

                            g.setColor(0, 0, 255);
                            g.fillRect(0, 0, game.screenWidth, 15);
                            MenuScreen.drawStyledText(g, "Gifts for him", game.screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT, Font.FACE_SYSTEM, MenuScreen.titleStyle);
                            MenuScreen.drawText(g, "9.\tSwiss Knife", 10, 25, 0);
                            MenuScreen.drawText(g, "10. Binoculars", 10, 45, 0);
                            g.drawImage(himGiftImages[9], canvasWidth - 10, 25, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(himGiftImages[0], canvasWidth - 10, 45, Graphics.TOP | Graphics.RIGHT);
                            MenuScreen.drawText(g, "{", game.screenWidth / 2, game.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
                            MenuScreen.drawText(g, "}", game.screenWidth / 2, game.screenHeight - 20, Graphics.TOP | Graphics.LEFT);

                        }
                        break;

                        case 3: {

                            g.setColor(200, 0, 0);
                            g.fillRect(0, 0, game.screenWidth, 15);
                            MenuScreen.drawStyledText(g, "Gifts for her", game.screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT, Font.FACE_SYSTEM, MenuScreen.titleStyle);
                            MenuScreen.drawText(g, "1. Chocolates", 10, 25, 0);
                            MenuScreen.drawText(g, "2. Solitaire Ring", 10, 45, 0);
                            MenuScreen.drawText(g, "3. Roses", 10, 65, 0);
                            MenuScreen.drawText(g, "4. Teddy Bear", 10, 85, 0);
                            g.drawImage(herGiftImages[1], canvasWidth - 10, 25, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(herGiftImages[2], canvasWidth - 10, 45, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(herGiftImages[3], canvasWidth - 10, 65, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(herGiftImages[4], canvasWidth - 10, 85, Graphics.TOP | Graphics.RIGHT);
                            MenuScreen.drawText(g, "{", game.screenWidth / 2, game.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
                            MenuScreen.drawText(g, "}", game.screenWidth / 2, game.screenHeight - 20, Graphics.TOP | Graphics.LEFT);

                        }
                        break;

                        case 4: {

                            g.setColor(200, 0, 0);
                            g.fillRect(0, 0, game.screenWidth, 15);
                            MenuScreen.drawStyledText(g, "Gifts for her", game.screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT, Font.FACE_SYSTEM, MenuScreen.titleStyle);
                            MenuScreen.drawText(g, "5. Flowers", 10, 25, 0);
                            MenuScreen.drawText(g, "6. Candle", 10, 45, 0);
                            MenuScreen.drawText(g, "7. Lingerie", 10, 65, 0);
                            MenuScreen.drawText(g, "8. Heart Pendant", 10, 85, 0);
                            g.drawImage(herGiftImages[5], canvasWidth - 10, 25, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(herGiftImages[6], canvasWidth - 10, 45, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(herGiftImages[7], canvasWidth - 10, 65, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(herGiftImages[8], canvasWidth - 10, 85, Graphics.TOP | Graphics.RIGHT);
                            MenuScreen.drawText(g, "{", game.screenWidth / 2, game.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
                            MenuScreen.drawText(g, "}", game.screenWidth / 2, game.screenHeight - 20, Graphics.TOP | Graphics.LEFT);

                        }
                        break;

                        case 5: {

                            g.setColor(200, 0, 0);
                            g.fillRect(0, 0, game.screenWidth, 15);
                            MenuScreen.drawStyledText(g, "Gifts for her", game.screenWidth / 2, 5, Graphics.TOP | Graphics.LEFT, Font.FACE_SYSTEM, MenuScreen.titleStyle);
                            MenuScreen.drawText(g, "9. Red Dress", 10, 25, 0);
                            MenuScreen.drawText(g, "10. Perfume", 10, 45, 0);
                            g.drawImage(herGiftImages[9], canvasWidth - 10, 25, Graphics.TOP | Graphics.RIGHT);
                            g.drawImage(herGiftImages[0], canvasWidth - 10, 45, Graphics.TOP | Graphics.RIGHT);
                            MenuScreen.drawText(g, "{", game.screenWidth / 2, game.screenHeight - 25, Graphics.TOP | Graphics.LEFT);
                        }
                        break;

                    }

                    // The softkey image appears only on the last page, the one page where the
                    // confirm key leaves this screen.
                    if (game.menu.page > 4) {
                        g.drawImage(game.menu.softkeyImage, game.screenWidth / 2, game.screenHeight - 4, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
                break;

            }
            // Everything from canvasHeight downward is filled with the header colour after the
            // screen's own drawing.
            g.setColor(255, 102, 123);
            g.fillRect(0, canvasHeight, game.screenWidth, game.screenHeight);
        } else {

            // The paused view is a 20-pixel band across the vertical centre with the word in it;
            // nothing is cleared first.
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.setColor(0xFFFFFF);
            g.fillRect(0, canvasHeight / 2 - 10, canvasWidth, 20);
            g.setColor(0, 0, 0);
            g.drawString("PAUSED", canvasWidth / 2, canvasHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Dispatch keypad events: pause toggle, exit to the menu, confirm on the score and gift screens,
    // page scrolling on the gift list, and jump keys for both players during gameplay.
    public final void keyPressed(int keyCode) {

        // Negative codes are handled together with the matching KEY_ constants. While paused,
        // every key other than the pause pair ends without changing anything.
        switch (keyCode) {

            case -7:
            case Canvas.KEY_POUND: {
                // repaint() is requested right after the toggle.
                paused = paused ? false : true;
                repaint();
            }
            return;
            case -6:
            case Canvas.KEY_STAR: {
                if (!paused) {
                    // Only gameplay reacts: it sets the MIDlet's screenState to 15 and shows the
                    // menu, leaving the images loaded.
                    switch (state) {
                        case 0: // exit to the menu
                        {
                            ValentinesHeart_N40.screenState = 15;
                            game.display.setCurrent(game.menu);
                            return;
                        }
                        case 1:
                        case 2:
                        case 3:
                        default:
                            return;
                    }
                }
            }
            return;
            case -5:
            case Canvas.KEY_NUM5: {
                if (!paused) {
                    // level up - specific to each level

                    switch (state) {

                        case 1: {

                            // Confirm is ignored while the percentage is still counting up.
                            if (displayedCompatibility == compatibility) {

                                // Passing needs a compatibility of at least 60 and a total of at
                                // least 100. Example: guy 60, girl 45 gives total 105, difference
                                // 15, (90 × 100) / 105 = 85, so the game advances; guy 90, girl 20
                                // gives 110, difference 70, (40 × 100) / 110 = 36, so it returns
                                // to the menu.
                                if (compatibility >= 60 && totalScore >= 100) {

                                    switch (level) {

                                        case 1: {

                                            // Assets for the next level load before level and
                                            // state change, and state goes straight to 0, skipping
                                            // the instructions panel.
                                            loadLevelTwo();
                                            level = 2;
                                            state = 0;

                                        }
                                        break;
                                        case 2: {

                                            loadLevelThree();
                                            level = 3;
                                            state = 0;

                                        }
                                        break;
                                        case 3: {

                                            loadLevelFour();
                                            level = 4;
                                            state = 0;

                                        }
                                        break;
                                        case 4: {

                                            // Passing level 4 ends the run the same way as
                                            // failing: the compatibility is kept and the menu is
                                            // shown.
                                            returnToMenu();

                                        }
                                        break;
                                    }

                                } else {

                                    returnToMenu();
                                }
                            }
                        }
                        break;
                        case 3: {

                            // leave the gift list once its last page is reached
                            if (game.menu.page > 4) {

                                state = 2;
                            }
                        }
                    }

                    // The page is reset on every unpaused confirm press whatever the state, so
                    // confirming on an earlier gift page returns to page 0.
                    game.menu.page = 0;

                    return;

                }
            }
            break;
            case -4:
            case Canvas.KEY_NUM6: {
                if (!paused) {

                    return;

                }
            }
            case -3:
            case Canvas.KEY_NUM4: {
                if (!paused) {

                    return;

                }
            }
            case -2:
            case Canvas.KEY_NUM8: {
                if (!paused) {
                    // go to the next gift page if existing

                    switch (state) {

                        case 3: {

                            // Paging stops at 5, the last gift page.
                            if (game.menu.page < 5) {
                                game.menu.page++;
                            }

                        }
                        break;

                    }

                    return;

                }
            }
            break;
            case -1:
            case Canvas.KEY_NUM2: {
                if (!paused) {

                    switch (state) {

                        // guy jumps
                        case 0: {

                            // A jump starts only from standing, so pressing again mid-jump does
                            // nothing.
                            if (actionStates[0] == 0) {
                                actionStates[0] = 1;
                            }

                        }
                        break;
                        // go to the previous gift page if existing
                        case 3: {

                            // Paging stops at 0, the first gift page.
                            if (game.menu.page > 0) {
                                game.menu.page--;
                            }

                        }
                        break;

                    }

                    return;

                }
            }
            case Canvas.KEY_NUM0: {
                if (!paused) {

                    return;

                }
            }
            case Canvas.KEY_NUM1: {
                if (!paused) {

                    switch (state) {

                        // girl jumps
                        case 0: {

                            // The girl's jump also starts only from standing.
                            if (actionStates[1] == 0) {
                                actionStates[1] = 1;
                            }

                        }
                        break;

                    }

                    return;

                }
            }
            case Canvas.KEY_NUM3: {
                if (!paused) {

                    return;

                }

            }
            case Canvas.KEY_NUM7: {
                if (!paused) {

                    return;

                }

            }
            case Canvas.KEY_NUM9: {
                if (!paused) {

                    return;

                }

            }

            return;

        }
    }

    // Prepare the level state before loading heavy assets (delegates to the shared reset).
    private void prepareLevel() {

        // resetGame clears the clock, scores, lanes and players while keeping the totals and the
        // intro timeline.
        resetGame();

    }

    // Transition to level two: reset game state, then load heavy sprite assets for level two.
    private void loadLevelTwo() {

        // The reset runs before and again after the swap, leaving players at startX and startY on
        // the 125 ground line.
        prepareLevel();
        // passed level 1
        // resources to be freed

        walkerImages = null;
        waterImage = null;

        // Only slot 0 of the player arrays and the backgrounds are replaced; shared frames,
        // digits, gifts and hearts stay loaded, and girlImages and guyImages must already exist.
        girlImages[0] = null; // the girl
        guyImages[0] = null; // the guy
        roadImage = null; // road image
        skyImage = null; // sky image
        farSkyImage = null; // far sky image
        buildingImages = null; // building images

        // Collection is requested after the old references are dropped and before the new images
        // are created.
        System.gc();

        try {

            // resources to be loaded


            girlImages[0] = Image.createImage("/b1.png");
            guyImages[0] = Image.createImage("/g1.png");

            // background
            roadImage = Image.createImage("/road2.png");
            skyImage = Image.createImage("/bg21.png");
            buildingImages = new Image[4];
            buildingImages[0] = Image.createImage("/building21.png");
            buildingImages[1] = Image.createImage("/building22.png");
            buildingImages[2] = Image.createImage("/building23.png");
            buildingImages[3] = Image.createImage("/building24.png");

        } catch (Exception e) {

            // A failed load is printed and the rest of the block skipped; the level continues with
            // whatever loaded.
            System.out.println("Error in image loading" + e);

        }

        // The second reset runs after the new images are in place.
        resetGame();

    }

    // Reset game state and snap every actor's position back to its level-swap position.
    private void resetPositions() {

        // resetGame places players at startX and startY, then this loop moves them to resetX and
        // resetY, giving the level 3 ground line of 115.
        resetGame();

        for (int j = 0; j < actionStates.length; j++) {

            playerX[j] = resetX[j];
            playerY[j] = resetY[j];

        }

    }

    // Transition to level three: load heavy sprite assets and reset positions.
    private void loadLevelThree() {

        // No reset runs before this swap; resetPositions at the end resets the state and puts
        // players at y 115.
        walkerImages = null;
        waterImage = null;

        girlImages[0] = null; // the girl
        guyImages[0] = null; // the guy
        roadImage = null; // road image
        skyImage = null; // sky image
        farSkyImage = null; // far sky image
        buildingImages = null; // building images

        System.gc();

        try {

            girlImages[0] = Image.createImage("/b8.png");
            guyImages[0] = Image.createImage("/g8.png");

            // background
            roadImage = Image.createImage("/road3.png");
            skyImage = Image.createImage("/bg31.png");
            farSkyImage = Image.createImage("/bg32.png");
            buildingImages = new Image[4];
            walkerImages = new Image[2];
            buildingImages[0] = Image.createImage("/building31.png");
            buildingImages[1] = Image.createImage("/building32.png");
            buildingImages[2] = Image.createImage("/building33.png");
            buildingImages[3] = Image.createImage("/building34.png");
            walkerImages[0] = Image.createImage("/man1.png");
            walkerImages[1] = Image.createImage("/man2.png");
            waterImage = Image.createImage("/water.png");

        } catch (Exception e) {

            System.out.println("Error in image loading" + e);

        }

        // Runs last, after the level 3 images are loaded.
        resetPositions();

    }

    // Prepare for level four by wiping the current level's state before loading new assets.
    private void resetBeforeLevelFour() {

        // Clears the level state while the level 3 images are still held.
        resetGame();

    }

    // Transition to level four: reset the current level, then load heavy sprite assets for level four.
    private void loadLevelFour() {

        // The reset runs before the swap only; players keep startX and startY from it, on the 125
        // ground line.
        resetBeforeLevelFour();

        // passed level 3
        // resources to be freed
        walkerImages = null;
        waterImage = null;

        girlImages[0] = null; // the girl
        guyImages[0] = null; // the guy
        roadImage = null; // road image
        skyImage = null; // sky image
        farSkyImage = null; // far sky image
        buildingImages = null; // building images
        walkerImages = null;
        waterImage = null;

        System.gc();

        try {

            // resources to be loaded


            girlImages[0] = Image.createImage("/b1.png");
            guyImages[0] = Image.createImage("/g1.png");
            roadImage = Image.createImage("/road4.png");
            skyImage = Image.createImage("/bg41.png");
            farSkyImage = Image.createImage("/bg42.png");
            buildingImages = new Image[4];
            // Two walker slots are allocated; only slot 0 is filled below.
            walkerImages = new Image[2];
            buildingImages[0] = Image.createImage("/building41.png");
            buildingImages[1] = Image.createImage("/building42.png");
            buildingImages[2] = Image.createImage("/building43.png");
            buildingImages[3] = Image.createImage("/building44.png");
            walkerImages[0] = Image.createImage("/bus.png");
            waterImage = Image.createImage("/bg43.png");

        } catch (Exception e) {

            System.out.println("Error in image loading" + e);

        }

    }

    // Reset the clock, scores, lanes and players for a fresh level.
    private void resetGame() {

        // Leaves totalScore, keptCompatibility, slideX, slideState and textState alone;
        // restartGame clears those as well.
        timeLeft = 99;
        buildingScroll = 0;
        roadScroll = 0;
        animFrame = 0;
        manFrame = 0;
        frameCounter = 0;
        panelOffset = 0;
        guyScore = 0;
        girlScore = 0;
        displayedCompatibility = 0;
        compatibility = 0;
        skyOffset = 0;
        // skySpeed 0 is replaced by 1 on the next gameplay frame, since skyOffset is then 0.
        skySpeed = 0;

        // laneGift 0 makes each lane pick a new gift on its first gameplay frame; lanes 1 and 2 go
        // back to laneX 500, far to the right.
        for (int i = 0; i < laneGift.length; i++) {
            laneState[i] = 0;
            laneGift[i] = 0;
            laneOffset[i] = 0;
            laneX[i] = laneStartX[i];
            laneY[i] = 500;
        }

        for (int j = 0; j < actionStates.length; j++) {

            // Both players stand again at their start positions.
            actionStates[j] = 0;
            playerX[j] = startX[j];
            playerY[j] = startY[j];
        }

    }

    // Reset everything, including the totals and the intro animations, for a new game.
    final void restartGame() {

        // Also clears textState, so the instructions panel rises again, and restarts the slide
        // cycle.
        animFrame = 0;
        skyOffset = 0;
        skySpeed = 0;
        keptCompatibility = 0;
        totalScore = 0;
        slideX = 0;
        slideState = 0;
        textState = 0;
        // resetGame runs last, after the run-wide values are cleared.
        resetGame();

    }

    // Keep the compatibility and hand control back to the menu screen.
    private void returnToMenu() {

        // The MIDlet's screenState is set to 17 before the menu is shown.
        keptCompatibility = compatibility;
        ValentinesHeart_N40.screenState = 17;
        game.display.setCurrent(game.menu);

    }

    // Derive the compatibility percentage from the two players' scores.
    private void computeCompatibility() {
        // The result is the share of the total not taken by the difference. Example: guy 30, girl
        // 20 gives total 50, difference 10, (40 × 100) / 50 = 80. Equal scores give 100, one zero
        // score gives 0, and a total of 0 gives 0 instead of dividing by zero; integer division
        // truncates.
        totalScore = girlScore + guyScore;
        compatibility = totalScore > 0 ? ((totalScore - Math.abs(guyScore - girlScore)) * 100) / totalScore : 0;
        keptCompatibility = compatibility;
    }

    // Internal repaint hook that paints only the canvas bounds.
    public final void repaintArea() {

        // Invalidates only the rectangle from (0, 0) to canvasWidth by canvasHeight rather than
        // the whole display.
        repaint(0, 0, canvasWidth, canvasHeight);

    }

}
