/*
 * Animated popup titled CONNECTING that shows a message supplied by the caller above a single
 * button. Touching the button runs the dialog's hide, so the user can dismiss the wait themselves.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.listener.TouchButtonAdapter;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

/**
 * Dialog shown to users while waiting for a connection.
 */
public class ConnectingDialog extends LargePopupDialog {

    private Label messageLabel;
    private Button okButton;

    /**
     * The message is used as the body text.
     */
    public ConnectingDialog(Window window, String message) {
        super("CONNECTING", window);

        // The message fills a 300 by 100 light grey label centred in the panel.
        messageLabel = new Label(this, message, 22, 300f, 100f);
        messageLabel.centerAt(0, 0);
        messageLabel.setTextColor(ColorRGBA.LightGray);
        
        // Scale 1 gives the full 254 by 64 button instead of the 0.85 default.
        okButton = new Button(this, "connecting_dialog_ok_button", "I'll wait", 1f);
        okButton.centerBottom(0, 25f);
        okButton.addTouchButtonListener(new TouchButtonAdapter() {

            // Acts on touch release, not press, and simply hides the dialog.
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                hide();
            }
        });

    }
}
