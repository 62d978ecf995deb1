/*
 * How-to-play popup with a Controls heading, a centred description, an image and a Play button.
 * The button's behaviour comes from addPlayButtonListener. show(String) puts its argument in the
 * title before the inherited animated show.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;
import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;

/**
 * Help dialog
 */
public class HelpDialog extends LargePopupDialog {

    private Label infoControl;
    private Image image;
    private Button playButton;

    public HelpDialog(Window window) {
        super("HOW TO PLAY", window);

        Label controls = new Label(this, "Controls", 22, 120, 30);
        controls.setTextColor(ColorRGBA.Green);
        controls.centerAt(0, 120);

        infoControl = new Label(this, "Tilt device left or right to turn and touch to shoot.", 16, 280, 100);
        infoControl.setTextColor(ColorRGBA.LightGray);
        infoControl.setAlignment(BitmapFont.Align.Center);
        infoControl.centerAt(0, 60);

        image = new Image(this, "Interface/controls-mobile.png", 160, 104);
        image.centerAt(0, -20);

        // Scale 1 gives the full 254 by 64 button.
        playButton = new Button(this, "gotitbutton", "Play", 1f);
        playButton.centerBottom(0, 25f);

    }

    /**
     * The dialog does not hide itself on Play; the listener decides what follows.
     */
    public void addPlayButtonListener(TouchButtonListener touchButtonListener) {
        playButton.addTouchButtonListener(touchButtonListener);
    }

    /**
     * The argument replaces the HOW TO PLAY heading and stays as the title for any later show()
     * that is called without an argument.
     */
    public void show(String level) {

        title.setText(level);
        super.show();

    }
}
