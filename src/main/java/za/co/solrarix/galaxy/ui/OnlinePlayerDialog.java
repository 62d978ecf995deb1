/*
 * Builds a large popup offering a connect action and a return-to-menu action, with an image and an
 * explanatory label; callers attach touch listeners to the two buttons.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.WobbleEffect;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

public class OnlinePlayerDialog extends LargePopupDialog {

    /**
     * Field initializers run after the superclass constructor returns, so this label is created
     * once the popup is set up and before the constructor body positions it.
     */
    protected Label text = new Label(this, "Connect to google+ and challage your friends. Become ranked number 1 in the world!", 20, 300, 200);
    protected Button exitButton;
    protected Image googleImage;
    protected Button connectButton;

    public OnlinePlayerDialog(Window window) {
        super("GOOGLE PLAY", window);

        text.setTextColor(ColorRGBA.LightGray);
        text.centerAt(0, 60);

        exitButton = new Button(this, "popup cancel online button", "Menu", 1);
        exitButton.centerBottom(0, 15);

        googleImage = new Image(this, "Interface/google.png", 64, 64);
        googleImage.centerAt(0, 0);

        connectButton = new Button(this, "popup connect online button", "Connect >>", 1);
        // Connect sits 75 up from the bottom edge, above the exit button at 15.
        connectButton.centerBottom(0, 75);
        connectButton.addEffect(new WobbleEffect(connectButton, 1.05f, 0.2f));

    }

    public void addConnectButtonListener(TouchButtonListener touchButtonListener) {
        connectButton.addTouchButtonListener(touchButtonListener);
    }

    public void addExitButtonListener(TouchButtonListener touchButtonListener) {
        exitButton.addTouchButtonListener(touchButtonListener);
    }
}
