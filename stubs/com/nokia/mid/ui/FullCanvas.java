// STAND-IN: the Nokia UI API's FullCanvas belongs to the phone's own runtime and no registry serves it.
// This plain replacement is only a Canvas that puts itself in full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    // Put the canvas in full-screen mode.
    protected FullCanvas() {
        setFullScreenMode(true);
    }

}
