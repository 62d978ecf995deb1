/*
 * Base for small titled popups that open by stretching sideways from zero width with an elastic
 * ease and close by squeezing back to zero width. An optional ShowListener is told when the open
 * animation finishes and again after the close completes.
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
 * A small popup dialog.
 * 
 * 
 */
public abstract class SmallPopupDialog extends PopupDialog {
    
    protected ShowListener showListener;

    public SmallPopupDialog(String heading, Window window) {
        super(window, "Interface/popup-small.png", 350, 128);
        setTitle(heading);
        setTitleColor(ColorRGBA.White);
        setTitleSize(20f);
        title.centerTop(0, -5);
    }
    
    public void addShowListener(ShowListener showListener) {
        // A later call replaces the earlier listener, since only one is held.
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
        // An X scale of 0 with a Y scale of 1 makes the tween to (1, 1) widen the dialog while its
        // height stays fixed.
        setScales(0, 1);
        // tween type 2 scales the dialog
        Tween.to(this, 2, 0.4f).target(1, 1).ease(Elastic.OUT).delay(0f).setCallback(new TweenCallback() {

            public void onEvent(int i, BaseTween<?> btwn) {
                fireShowShownListener();
            }
        }).start(window.getApplication().getTweenManager());
    }

    @Override
    public void hide() {
        setScale(1);
        Tween.to(this, 2, 0.2f).target(0, 1).delay(0f).setCallback(new TweenCallback() {

            public void onEvent(int i, BaseTween<?> btwn) {
                // The real hide waits for the end of the 0.2 second squeeze, and the hidden notice
                // comes after it, so listeners see a dialog that is already hidden.
                SmallPopupDialog.super.hide();
                fireShowHiddenListener();
            }
        }).start(window.getApplication().getTweenManager());
    }
}
