/*
 * Slides its widget down from above the window when shown and back up when hidden, moving it a
 * little on each frame in controlUpdate. doShow and doHide each clear the other flag, so the two
 * motions never run together.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Widget;
import com.solrarix.galago.ui.effect.Effect;

/**
 * This effect moves the dialog on to the screen from top.
 * 
 * 
 */
public class ShowScoreEffect extends Effect {

    protected boolean runShow = false;
    protected boolean runHide = false;
    protected float animationSpeed = 1000f;

    public ShowScoreEffect(Widget widget) {
        super(widget);
    }

    protected void doShow() {
        runShow = true;
        runHide = false;
        //Set to hide position
        widget.setPosition(0, widget.getWindow().getHeight() * 0.5f + widget.getHeight() * 0.5f);
    }

    protected void doHide() {
        runHide = true;
        runShow = false;
    }

    protected void doTouchDown() {
    }

    protected void doTouchUp() {
    }

    protected void doEnabled(boolean enabled) {
    }

    protected void controlUpdate(float tpf) {

        if (runShow) {
            if (widget.getPosition().y > widget.getWindow().getAppSettings().getHeight() * 0.50f - widget.getHeight() * 0.40f) {
                // At 1000 units per second and a tpf of 0.016, the widget moves 16 units per
                // frame. Once it passes the threshold it snaps to the top-centre position.
                widget.move(0, -tpf * animationSpeed);
            } else {
                widget.centerTop(0, 0);
                runShow = false;
            }
        }

        if (runHide) {
            if (widget.getPosition().y < widget.getWindow().getHeight() / 2f + widget.getHeight() / 2f) {
                widget.move(0, animationSpeed * tpf);
            } else {
                runHide = false;
                // Visibility is turned off only when the widget reaches the starting level, so it
                // stays drawn while it rises.
                widget.setVisible(false);
            }
        }

    }
}
