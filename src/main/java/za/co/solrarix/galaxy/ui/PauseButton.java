/*
 * A square touch button with a touch effect. Size and font scale together, so the default scale of
 * 1 gives 50x50 with a 24 font, and 0.5 gives 25x25 with a 12 font.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.effect.TouchEffect;
import com.solrarix.galago.ui.panel.Panel;

public class PauseButton extends TouchButton {

    public PauseButton(Panel panel, String id, String text) {
        this(panel, id, text, 1f);
    }

    public PauseButton(Panel panel, String id, String text, float scale) {
        super(panel, id, "Interface/smallbutton.png", 50 * scale, 50 * scale);
        setFontSize(24 * scale);
        setText(text);

        addEffect(new TouchEffect(this));
    }
}
