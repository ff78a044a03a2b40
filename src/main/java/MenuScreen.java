import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Menu canvas the game starts in and returns to, and the text drawing the game canvas uses.
final class MenuScreen extends FullCanvas {

    /**
     * Static and not final, so one style is shared by every title this class draws.
     */
    static int titleStyle = Font.STYLE_BOLD; // style of the titles
    ValentinesHeart_N40 game; // hosting MIDlet
    int page; // page of the gift list (0 to 5)
    Image softkeyImage; // hint drawn at the bottom centre when a screen waits for 5
    String[] textLines; // lines of the instructions panel
    int selection; // chosen main menu item (0: New Game, 1: Exit)

    // Bind the menu to its MIDlet and load the softkey image it keeps.
    MenuScreen(ValentinesHeart_N40 game) {

        this.game = game;
        try {
            softkeyImage = Image.createImage("/softkey.png");
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }

    }

    // Open a new game's gift list at its first page.
    final void prepareForGame() {

        page = 0;

    }

    // Free the game canvas's images, so that it loads its current level's images when it is next shown.
    public final void showNotify() {

        // This runs every time the menu is shown, so leaving play through the menu always drops
        // the level's images.
        game.canvas.unloadImages();

    }

    // Draw the main menu, or the compatibility kept when a game is over (screenState 17).
    public final void paint(Graphics g) {

        g.setColor(255, 102, 123);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(200, 0, 0);
        g.fillRect(0, 0, getWidth(), 15);
        drawStyledText(g, "Valentine's Heart", getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER, Font.FACE_SYSTEM, titleStyle);

        // 17 marks the game-over screen. 5 clears it back to 0, the main menu.
        if (ValentinesHeart_N40.screenState == 17) {

            drawText(g, "Compatibility", getWidth() / 2, 40, Graphics.TOP | Graphics.HCENTER);
            drawStyledText(g, game.canvas.keptCompatibility + "%", getWidth() / 2, 55, Graphics.TOP | Graphics.HCENTER, Font.FACE_SYSTEM, titleStyle);
            g.drawImage(softkeyImage, getWidth() / 2, getHeight() - 4, Graphics.BOTTOM | Graphics.HCENTER);

        } else {

            g.setColor(255, 255, 255);
            // The white bar sits 2 px above the chosen item's text. Selection 0 puts it at y 38
            // behind "New Game" at 40; selection 1 puts it at y 58 behind "Exit" at 60.
            g.fillRect(20, 38 + selection * 20, getWidth() - 40, 16);
            drawText(g, "New Game", getWidth() / 2, 40, Graphics.TOP | Graphics.HCENTER);
            drawText(g, "Exit", getWidth() / 2, 60, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // 2/up and 8/down move the selection, 5/fire chooses; on the game-over screen 5/fire goes back to the main menu.
    public final void keyPressed(int keyCode) {

        // -5, -1 and -2 are the raw fire, up and down codes. The digit keys do the same.
        if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {

            if (ValentinesHeart_N40.screenState == 17) {
                ValentinesHeart_N40.screenState = 0;
            } else if (selection == 0) {
                // A new game always starts at level 1 on the gift list (state 3), whatever level a
                // left game had reached.
                game.canvas.level = 1;
                game.canvas.state = 3;
                game.canvas.restartGame();
                game.display.setCurrent(game.canvas);
            } else {
                // The MIDlet cleans up through destroyApp before telling the platform it has
                // ended.
                game.destroyApp(true);
                game.notifyDestroyed();
            }

        } else if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
            // There is no wrap: up on New Game and down on Exit leave the selection where it is.
            selection = 0;
        } else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
            selection = 1;
        }
        // Repaints after every key, whether it was handled or not.
        repaint();

    }

    // Draw the lines one under another from y down, at left edge x, one small-font height apart.
    final void drawLines(Graphics g, String[] lines, int y, int x) {

        // Spacing uses the plain small font, the same one drawText draws with.
        int lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        for (int i = 0; i < lines.length; i++) {
            drawText(g, lines[i], x, y + i * lineHeight, 0);
        }
    }

    // Draw the text in black in the plain small system font, placed by the anchor.
    static void drawText(Graphics g, String text, int x, int y, int anchor) {

        drawStyledText(g, text, x, y, anchor, Font.FACE_SYSTEM, Font.STYLE_PLAIN);

    }

    // Draw the text in black in the small font of that face and style, placed by the anchor.
    static void drawStyledText(Graphics g, String text, int x, int y, int anchor, int face, int style) {

        // Colour and font are set on every call, so a caller's fill colour never tints the text.
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(face, style, Font.SIZE_SMALL));
        g.drawString(text, x, y, anchor);

    }

}
