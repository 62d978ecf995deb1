/*
 * Share prompt with an explanatory label, a wobbling Share button and a No thanks button. The
 * caller supplies the actions of both buttons through the two add-listener methods. Showing and
 * hiding animate a uniform scale between 0 and 1 on the application's tween manager.
 */
package za.co.solrarix.galaxy.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.WobbleEffect;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.panel.PopupDialog;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

public class ShareDialog extends PopupDialog {

    private Label info;
    private Button shareButton;
    private Button closeButton;

    public ShareDialog(Window window) {
        super(window, "Interface/popup.png", 400, 350);
        setTitle("SHARE GAME");
        setTitleColor(ColorRGBA.White);
        title.centerTop(0, 30);

        info = new Label(this, "If you enjoyed playing this exciting game please share it "
                + "with your friends and family.", 16, 280, 100);
        info.setTextColor(ColorRGBA.LightGray);
        info.centerAt(0, 30);

        shareButton = new Button(this, "sharedialogyesbutton", "Share", 0.9f);
        shareButton.centerBottom(0, 120);
        shareButton.addEffect(new WobbleEffect(shareButton, 1.05f, 0.2f));

        closeButton = new Button(this, "sharedialogclosebutton", "No thanks", 1f);
        closeButton.centerBottom(0, 25);
    }

    public void addShareButtonListener(TouchButtonListener touchButtonListener) {
        shareButton.addTouchButtonListener(touchButtonListener);
    }

    public void addCloseButtonListener(TouchButtonListener touchButtonListener) {
        closeButton.addTouchButtonListener(touchButtonListener);
    }

    @Override
    public void show() {
        super.show();
        // The scale is reset to 0 after the parent show, so the dialog grows from nothing over 0.4
        // seconds instead of appearing at full size.
        setScale(0);
        // tween type 2 scales the dialog
        Tween.to(this, 2, 0.4f).target(1, 1).delay(0f).start(window.getApplication().getTweenManager());
    }

    @Override
    public void hide() {
        setScale(1);
        // The parent hide runs only in the tween callback, so the dialog stays visible while it
        // shrinks over 0.3 seconds. setScale(1) first makes the shrink start from full size even
        // if a show animation was still running.
        Tween.to(this, 2, 0.3f).target(0, 0).delay(0f).setCallback(new TweenCallback() {
            public void onEvent(int i, BaseTween<?> btwn) {
                ShareDialog.super.hide();
            }
        }).start(window.getApplication().getTweenManager());
    }
}
