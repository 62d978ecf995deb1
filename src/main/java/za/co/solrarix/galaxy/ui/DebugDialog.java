/*
 * Popup with five stacked text buttons for debug toggles and for exit. Each add-listener method
 * hands its listener to exactly one button, and the dialog itself attaches no behaviour to any of
 * them, so callers wire up every action.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;

/**
 * Dialog with buttons for toggling debug options.
 */
public class DebugDialog extends LargePopupDialog {

    protected Label text;
    /**
     * Created in the field initializer, which runs after the LargePopupDialog constructor returns.
     * The panel is therefore already built when the button attaches to it.
     */
    protected Button debugButton = new Button(this, "popup debug button", "Debug physics");
    protected Button backgroundButton;
    protected Button statsButton;
    protected Button fxButton;
    protected Button exitButton;

    public DebugDialog(Window window) {
        super("DEBUG", window);

        // The buttons sit 60 units apart, from y 120 down to -120. At the default 0.85 scale each
        // is about 54.4 high, leaving roughly 5.6 between neighbours.
        debugButton.centerAt(0, 120);

        backgroundButton = new Button(this, "popup backgroundButton", "Background");
        backgroundButton.centerAt(0, 60);

        statsButton = new Button(this, "popup stats button", "Stats");
        statsButton.centerAt(0, 0);


        fxButton = new Button(this, "popup fx button", "FX particles");
        fxButton.centerAt(0, -60);

        exitButton = new Button(this, "popup exitButton button", "Exit");
        exitButton.centerAt(0, -120);

    }

    public void addDebugButtonListener(TouchButtonListener touchButtonListener) {
        debugButton.addTouchButtonListener(touchButtonListener);
    }

    public void addStatsButtonListener(TouchButtonListener touchButtonListener) {
        statsButton.addTouchButtonListener(touchButtonListener);
    }

    public void addFxButtonListener(TouchButtonListener touchButtonListener) {
        fxButton.addTouchButtonListener(touchButtonListener);
    }

    public void addBackgroundButtonListener(TouchButtonListener touchButtonListener) {
        backgroundButton.addTouchButtonListener(touchButtonListener);
    }

    /**
     * The exit action is left to the caller like the others; the dialog does not hide itself when
     * Exit is touched.
     */
    public void addExitButtonListener(TouchButtonListener touchButtonListener) {
        exitButton.addTouchButtonListener(touchButtonListener);
    }
}
