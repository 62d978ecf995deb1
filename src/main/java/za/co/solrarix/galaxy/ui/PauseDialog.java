/*
 * Builds the small "PAUSED" popup with four image buttons in a row (menu, settings, replay and
 * play) and exposes one listener hook per button.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;

public class PauseDialog extends SmallPopupDialog {

    /**
     * Never assigned, so it stays null.
     */
    protected Label text;
    
    protected SmallButton exitButton;
    protected SmallButton settingsButton;
    protected SmallButton restartButton;
    protected SmallButton resumeButton;

    
    public PauseDialog(Window window) {
        super("PAUSED", window);
        
        // Uses the same row layout as the menu popup: x offsets -96, -32, 32 and 96 at y offset
        // -5, so exit is leftmost and resume rightmost.
        exitButton = new SmallButton(this, "exitButtoningame", "Interface/button-menu.png");
        exitButton.centerAt(-96, -5);

        
        settingsButton = new SmallButton(this, "settingsButtonInGame", "Interface/button-settings.png");
        settingsButton.centerAt(-32, -5);
        
        restartButton = new SmallButton(this, "restartButtonInGame", "Interface/button-replay.png");
        restartButton.centerAt(32, -5);
              
        resumeButton = new SmallButton(this, "resumeButtonInGame", "Interface/button-play.png");
        resumeButton.centerAt(96, -5);

    }
    
    /**
     * Listeners go to buttons created in the constructor, so these hooks can be called any time
     * after construction.
     */
    public void addResumeButtonListener(TouchButtonListener touchButtonListener) {
        resumeButton.addTouchButtonListener(touchButtonListener);
    }
    
    public void addSettingsButtonListener(TouchButtonListener touchButtonListener) {
        settingsButton.addTouchButtonListener(touchButtonListener);
    }
    
    public void addRestartButtonListener(TouchButtonListener touchButtonListener) {
        restartButton.addTouchButtonListener(touchButtonListener);
    }
    
    public void addExitButtonListener(TouchButtonListener touchButtonListener) {
        exitButton.addTouchButtonListener(touchButtonListener);
    }

}
