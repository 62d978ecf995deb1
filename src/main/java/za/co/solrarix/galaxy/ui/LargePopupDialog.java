/*
 * Base for the game's 350 by 400 popups, with the title near the top edge. show() collapses the
 * panel with setScales(1, 0), then tweens toward (1, 1) with an elastic ease after showDelay and
 * notifies the ShowListener. hide() tweens toward (1, 0) over 0.2 s and only then performs the
 * real hide and sends the hidden notification. Subclasses change showDelay to postpone the entry.
 */
package za.co.solrarix.galaxy.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Elastic;

import com.solrarix.galago.ui.panel.PopupDialog;
import com.solrarix.galago.ui.window.Window;
import com.jme3.math.ColorRGBA;

/**
 * Abstract class for a popup dialog that has a show and hide animation.
 */
public abstract class LargePopupDialog extends PopupDialog {

    /**
     * Single listener slot: a second addShowListener replaces the first, and with none set both
     * notifications are skipped.
     */
    protected ShowListener showListener;
    protected float showDelay = 0.1f;

    public LargePopupDialog(String heading, Window window) {
        super(window, "Interface/popup.png", 350, 400);
        setTitle(heading);
        setTitleColor(ColorRGBA.White);
        setTitleSize(20);

        title.centerTop(0, -5);
    }

    public void addShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    protected void fireShowShownListener() {
        if (showListener != null) {
            showListener.shown();
        }
    }

    protected void fireShowHiddenListener() {
        if (showListener != null) {
            showListener.hidden();
        }
    }

    @Override
    public void show() {
        super.show();

        //Scale its height to zero
        setScales(1f, 0);

        // The shown callback fires when this tween completes, 0.5 s after show() with the default
        // 0.1 s delay.
        Tween.to(this, 2, 0.4f)
                .target(1, 1)
                .delay(showDelay)
                .ease(Elastic.OUT)
                .setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int i, BaseTween<?> bt) {
                        fireShowShownListener();
                    }
                })
                .start(window.getApplication().getTweenManager());
    }

    @Override
    public void hide() {
        // Starts the 0.2 s collapse from full size.
        setScale(1f);

        Tween.to(this, 2, 0.2f)
                .target(1, 0)
                .delay(0f)
                .setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int i, BaseTween<?> bt) {
                        // Calls PopupDialog.hide() explicitly; a plain hide() here would reach
                        // this override again and start another collapse instead of hiding.
                        LargePopupDialog.super.hide();
                        fireShowHiddenListener();
                    }
                })
                .start(window.getApplication().getTweenManager());
    }
}
