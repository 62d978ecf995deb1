/*
 * Builds the small "MENU" popup with four image buttons for share, settings, help and play, and
 * lets callers attach a touch listener to each one.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;

public class MenuDialog extends SmallPopupDialog {

    private SmallButton shareButton;
    private SmallButton settingsButton;
    private SmallButton aboutButton;
    private SmallButton playButton;

    public MenuDialog(Window window) {
        super("MENU", window);

        shareButton = new SmallButton(this, "sharemenubutton", "Interface/button-share.png");
        // The four buttons sit in one row at x offsets -96, -32, 32 and 96, spaced 64 apart and
        // symmetric about the centre, all at y offset -5.
        shareButton.centerAt(-96, -5);

        
        settingsButton = new SmallButton(this, "settingsButton", "Interface/button-settings.png");
        settingsButton.centerAt(-32, -5);
        
        aboutButton = new SmallButton(this, "aboutButton", "Interface/button-help.png");
        aboutButton.centerAt(32, -5);
              
        playButton = new SmallButton(this, "playButton", "Interface/button-play.png");
        playButton.centerAt(96, -5);
    }

    /**
     * Each add method forwards to its own button, so a listener fires for that button only.
     */
    public void addShareButtonListener(TouchButtonListener touchButtonListener) {
        shareButton.addTouchButtonListener(touchButtonListener);
    }

    public void addSettingsButtonListener(TouchButtonListener touchButtonListener) {
        settingsButton.addTouchButtonListener(touchButtonListener);
    }

    public void addAboutButtonListener(TouchButtonListener touchButtonListener) {
        aboutButton.addTouchButtonListener(touchButtonListener);
    }

    public void addPlayButtonListener(TouchButtonListener touchButtonListener) {
        playButton.addTouchButtonListener(touchButtonListener);
    }
}
