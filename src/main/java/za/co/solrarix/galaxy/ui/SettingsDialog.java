/*
 * Settings popup holding a row of four small buttons. The music and sound buttons each flip a flag
 * in the saved game data, write the save, apply the new state to the sound manager and then redraw
 * their icons from that same data, so the icons always follow the stored flags. The menu button
 * has no action of its own; callers attach one through addMenuButtonListener. Showing the dialog
 * refreshes the icons first, so they match the saved state even if it changed elsewhere.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.listener.TouchButtonAdapter;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;

/**
 * A small dialog with a menu button and buttons to toggle music and sound.
 *
 */
public class SettingsDialog extends SmallPopupDialog {

    private SmallButton menuButton;
    private SmallButton musicButton;
    private SmallButton soundButton;
    private SmallButton vibrateButton;

    public SettingsDialog(Window window) {
        super("SETTINGS", window);

        menuButton = new SmallButton(this, "menuButton", "Interface/button-menu.png");
        // Centres are 64 apart (-96, -32, 32, 96), which matches the default 64x64 SmallButton
        // size, so the four buttons sit side by side across the popup.
        menuButton.centerAt(-96, -5);

        musicButton = new SmallButton(this, "musicButton", "Interface/button-music-on.png");
        musicButton.centerAt(-32, -5);
        musicButton.addTouchButtonListener(new TouchButtonAdapter() {
            public void doTouchUp(float x, float y, float tpf, String uid) {
                // The click sound plays before the music flag is changed.
                window.getApplication().getSoundManager().playSound("button");

                if (window.getApplication().getGameSaves().getGameData().isMusicOn()) {
                    window.getApplication().getGameSaves().getGameData().setMusicOn(false);
                } else {
                    window.getApplication().getGameSaves().getGameData().setMusicOn(true);
                }
                // The save is written before the sound manager is updated, so the new music
                // setting is stored before it is applied.
                window.getApplication().getGameSaves().save();
                //Update the sound settings
                window.getApplication().getSoundManager().muteMusic(!window.getApplication().getGameSaves().getGameData().isMusicOn());

                // Turning music back on also sets the level track's volume to 0.3 and starts it
                // again; turning it off only mutes.
                if (window.getApplication().getGameSaves().getGameData().isMusicOn()) {
                    window.getApplication().getSoundManager().setMusicVolume("level", 0.3f);
                    window.getApplication().getSoundManager().playMusic("level");
                } 
                updateIcons();
            }
        });
        soundButton = new SmallButton(this, "soundButton", "Interface/button-sound-on.png");
        soundButton.centerAt(32, -5);
        soundButton.addTouchButtonListener(new TouchButtonAdapter() {
            public void doTouchUp(float x, float y, float tpf, String uid) {
                window.getApplication().getSoundManager().playSound("button");

                if (window.getApplication().getGameSaves().getGameData().isSoundOn()) {
                    window.getApplication().getGameSaves().getGameData().setSoundOn(false);
                } else {
                    window.getApplication().getGameSaves().getGameData().setSoundOn(true);
                }
                window.getApplication().getGameSaves().save();
                
                //Update the sound settings
                window.getApplication().getSoundManager().muteSound(!window.getApplication().getGameSaves().getGameData().isSoundOn());

                // updateIcons reads the flags back from the game data instead of swapping
                // pictures, so the icons cannot get out of step with the saved state.
                updateIcons();
            }
        });
        vibrateButton = new SmallButton(this, "playButton", "Interface/button-small.png");
        vibrateButton.centerAt(96, -5);

    }

    public void addMenuButtonListener(TouchButtonListener touchButtonListener) {
        // Listeners are added to the button, not replaced.
        menuButton.addTouchButtonListener(touchButtonListener);
    }

    protected void updateIcons() {
        //sounds
        if (window.getApplication().getGameSaves().getGameData().isSoundOn()) {
            soundButton.updatePicture("Interface/button-sound-on.png");
        } else {
            soundButton.updatePicture("Interface/button-sound-off.png");
        }

        //music
        if (window.getApplication().getGameSaves().getGameData().isMusicOn()) {
            musicButton.updatePicture("Interface/button-music-on.png");
        } else {
            musicButton.updatePicture("Interface/button-music-off.png");
        }
    }
    
    @Override
    public void show() {
        // The icons are set before the parent show starts its animation, so the right pictures are
        // visible from the first frame.
        updateIcons();
        super.show();
    }
}
