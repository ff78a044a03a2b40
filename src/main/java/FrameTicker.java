import javax.microedition.lcdui.Displayable;

// Frame ticker: repaints the current screen about every 100 ms and holds the canvas's count of 10-frame ticks.
final class FrameTicker implements Runnable {

    ValentinesHeart_N40 game; // hosting MIDlet
    int count; // one more every 10 frames the game canvas paints
    Thread thread; // the running ticker thread, null when stopped

    // Bind the ticker to its MIDlet.
    FrameTicker(ValentinesHeart_N40 game) {
        this.game = game;
    }

    // Start repainting on a thread of its own.
    void start() {

        thread = new Thread(this);
        thread.start();

    }

    // Stop repainting; the running thread ends after its current frame.
    void stop() {

        thread = null;

    }

    // Repaint the current screen, the game canvas through its own repaintArea(), about every 100 ms.
    public void run() {

        while (thread == Thread.currentThread()) {

            Displayable current = game.display.getCurrent();
            if (current == game.canvas) {
                game.canvas.repaintArea();
            } else if (current == game.menu) {
                game.menu.repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

}
