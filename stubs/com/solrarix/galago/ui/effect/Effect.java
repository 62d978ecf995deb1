package com.solrarix.galago.ui.effect;

import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;
import com.solrarix.galago.ui.Widget;

/**
 * Replacement written from the game's calls: a per-frame control on a widget, told when the widget
 * is shown, hidden, touched or released, and when the effect is switched on or off.
 */
public abstract class Effect extends AbstractControl {

    protected Widget widget;

    public Effect(Widget widget) {
        this.widget = widget;
    }

    protected abstract void doShow();

    protected abstract void doHide();

    protected abstract void doTouchDown();

    protected abstract void doTouchUp();

    protected abstract void doEnabled(boolean enabled);

    public void shown() {
        doShow();
    }

    public void hidden() {
        doHide();
    }

    public void touchedDown() {
        doTouchDown();
    }

    public void touchedUp() {
        doTouchUp();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        doEnabled(enabled);
    }

    @Override
    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
}
