/*
 * Credits popup with a text label, an image, a wobbling More Games button and a small menu button
 * in the bottom-left corner. The dialog gives neither button any behaviour; callers supply it
 * through the two listener methods.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.WobbleEffect;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

/**
 * Credits dialog
 */
public class CreditsDialog extends LargePopupDialog {

    private Label info;
    private Button moreButton;
    private SmallButton menuButton;

    public CreditsDialog(Window window) {
        super("CREDITS", window);

        info = new Label(this, "Developed by Alex Sample", 16, 280, 100);
        info.setTextColor(ColorRGBA.White);
        info.centerAt(0, 90);
        
        Image moreImage = new Image(this, "Interface/moreapps.png", 256, 100);
        moreImage.centerAt(0, 30);

        // Keeps the default 0.85 scale, unlike the scale-1 buttons in the connecting and help
        // dialogs.
        moreButton = new Button(this, "morecreditsbutton", "More Games");
        moreButton.centerAt(0, -60);
        moreButton.addEffect(new WobbleEffect(moreButton, 1.1f, 0.2f));

        menuButton = new SmallButton(this, "menuButton", "Interface/button-menu.png");
        menuButton.leftBottom(30, 30);

    }

    /**
     * Delegates to menuButton; any number of listeners can be added this way, depending on the
     * button.
     */
    public void addMenuButtonListener(TouchButtonListener touchButtonListener) {
        menuButton.addTouchButtonListener(touchButtonListener);
    }

    /**
     * Delegates to moreButton, which is the only place the More Games action comes from.
     */
    public void addMoreButtonListener(TouchButtonListener touchButtonListener) {
        moreButton.addTouchButtonListener(touchButtonListener);
    }
}
