/*
 * Shows a rating prompt with a wobbling "Rate Now" button and text-only "Never" and "Later"
 * buttons, and animates itself open and closed. show() sets scale 0 and runs tween type 2 towards
 * (1,1) over 0.4 s. hide() sets scale 1 and runs tween type 2 towards (0,0) over 0.3 s, and only
 * when that finishes calls the inherited hide, so the dialog stays up for the whole closing tween.
 */
package za.co.solrarix.galaxy.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.effect.WobbleEffect;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.panel.PopupDialog;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

public class RateDialog extends PopupDialog {

    private Label info;
    private Image rateAppImage;
    private Button yesButton;
    private TouchButton neverButton;
    private TouchButton laterButton;

    public RateDialog(Window window) {
        super(window, "Interface/popup.png", 400, 350);

        setTitle("RATE");
        setTitleColor(ColorRGBA.White);
        title.centerTop(0, 30);

        info = new Label(this, "We would like to hear some feedback, please rate our game?", 18, 280, 100);
        info.setTextColor(ColorRGBA.LightGray);
        info.centerAt(0, 50);

        rateAppImage = new Image(this, "Interface/rate.png", 200, 58.4f);
        rateAppImage.centerAt(0, -10);

        yesButton = new Button(this, "ratedialogyesbutton", "Rate Now", 1);
        yesButton.centerBottom(0, 70);
        yesButton.addEffect(new WobbleEffect(yesButton, 1.05f, 0.2f));

        // Created with null for the picture and given only text styling, 150x40, then placed 10 in
        // from the left edge and 25 up; the later button mirrors this on the right.
        neverButton = new TouchButton(this, "ratedialogneverbutton", null, 150, 40);
        neverButton.setText("Never");
        neverButton.setTextColor(ColorRGBA.LightGray);
        neverButton.setFontSize(24);
        add(neverButton);
        neverButton.leftBottom(10, 25);

        laterButton = new TouchButton(this, "ratedialoglaterbutton", null, 150, 40);
        laterButton.setText("Later");
        laterButton.setTextColor(ColorRGBA.LightGray);
        laterButton.setFontSize(24);
        add(laterButton);
        laterButton.rightBottom(10, 25);

    }

    public void addYesButtonListener(TouchButtonListener touchButtonListener) {
        yesButton.addTouchButtonListener(touchButtonListener);
    }

    public void addNeverButtonListener(TouchButtonListener touchButtonListener) {
        neverButton.addTouchButtonListener(touchButtonListener);
    }

    public void addLaterButtonListener(TouchButtonListener touchButtonListener) {
        laterButton.addTouchButtonListener(touchButtonListener);
    }

    @Override
    public void show() {

        super.show();
        
        setScale(0);
        Tween.to(this, 2, 0.4f).target(1, 1).delay(0f)
                .start(window.getApplication().getTweenManager());

    }

    @Override
    public void hide() {

        setScale(1);
        Tween.to(this, 2, 0.3f).target(0, 0).delay(0f).setCallback(new TweenCallback() {
            public void onEvent(int i, BaseTween<?> bt) {
                // Qualified super is needed inside the anonymous callback; an unqualified hide()
                // here would call this override again and start another closing tween.
                RateDialog.super.hide();
            }
        }).start(window.getApplication().getTweenManager());

    }

}
