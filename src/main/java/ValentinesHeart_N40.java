import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet the phone starts: it holds the display, the menu, the game canvas and the frame ticker.
public final class ValentinesHeart_N40 extends MIDlet {

    static int screenState; // menu screen to show (15: the player left a game, 17: a game is over)
    Display display; // the MIDlet's display
    MenuScreen menu; // menu the game starts in and returns to
    HeartGameCanvas canvas; // the game canvas
    FrameTicker ticker = new FrameTicker(this); // repaints the current screen about 10 times a second
    int screenWidth; // full-screen width in pixels
    int screenHeight; // full-screen height in pixels

    // Create the menu, read the full-screen size from it, then create the game canvas.
    public ValentinesHeart_N40() {
        display = Display.getDisplay(this);
        menu = new MenuScreen(this);
        screenWidth = menu.getWidth();
        screenHeight = menu.getHeight();
        canvas = new HeartGameCanvas(this);
    }

    // Show the menu on the first start, and start the frame ticker.
    protected void startApp() {

        if (display.getCurrent() == null) {
            display.setCurrent(menu);
        }
        ticker.start();

    }

    // Stop the frame ticker while the phone pauses the MIDlet.
    protected void pauseApp() {

        ticker.stop();

    }

    // Stop the frame ticker when the MIDlet ends.
    protected void destroyApp(boolean unconditional) {

        ticker.stop();

    }

}
