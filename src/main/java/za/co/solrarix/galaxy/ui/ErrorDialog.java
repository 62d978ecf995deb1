/*
 * Popup titled ERROR that shows a warning image above a message label, with a Close button that
 * hides the dialog on touch release. setErrorMessage swaps the text, so one instance can be shown
 * again for a new error.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.listener.TouchButtonAdapter;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

/**
 * Dialog for showing error messages to users
 */
public class ErrorDialog extends LargePopupDialog {

    private Image warningImage;
    private Label errorMessageLabel;
    private Button okButton;

    public ErrorDialog(Window window, String errorMessage) {
        super("ERROR", window);

        warningImage = new Image(this, "Interface/warning.png", 64, 64);
        warningImage.centerAt(0, 40);

        errorMessageLabel = new Label(this, errorMessage, 22, 300f, 100f);
        errorMessageLabel.centerAt(0, -35);
        errorMessageLabel.setTextColor(ColorRGBA.LightGray);

        // Uses the default 0.85 scale and sits 25 units above the bottom edge.
        okButton = new Button(this, "error_dialog_ok_button", "Close");
        okButton.centerBottom(0, 25f);
        okButton.addTouchButtonListener(new TouchButtonAdapter() {

            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                hide();
            }
        });



    }

    /**
     * Only the label text changes; the title, image, button and layout stay as built.
     */
    public void setErrorMessage(String errorMessage) {
        errorMessageLabel.setText(errorMessage);
    }
}
