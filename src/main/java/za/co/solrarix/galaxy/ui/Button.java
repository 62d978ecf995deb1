/*
 * A themed text button with a fixed background image. Its size is 254 by 64 times a scale, its
 * font is 28 times the same scale, and it has a touch effect.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.effect.TouchEffect;
import com.solrarix.galago.ui.panel.Panel;

/**
 * Large text button with a touch effect.
 */
public class Button extends TouchButton {

    /**
     * Uses scale 0.85, which gives about 215.9 by 54.4 with font size 23.8.
     */
    public Button(Panel panel, String id, String text) {
        this(panel, id, text, 0.85f);
    }

    public Button(Panel panel, String id, String text, float scale) {
        super(panel, id, "Interface/button.png", 254 * scale, 64 * scale);
        setFontSize(28 * scale);
        setText(text);
        addEffect(new TouchEffect(this));
    }
}
