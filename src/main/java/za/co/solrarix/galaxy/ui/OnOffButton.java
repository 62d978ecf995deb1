/*
 * A toggle button drawn at 80% of 154x54, giving 123.2x43.2 with a 19.2 font and green text.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.button.ToggleButton;
import com.solrarix.galago.ui.panel.Panel;
import com.jme3.math.ColorRGBA;

public class OnOffButton extends ToggleButton {

    private static float scale = 0.80f;

    public OnOffButton(Panel panel, String id) {
        super(panel, id, "Interface/button.png", 154 * scale, 54 * scale);
        setFontSize(24 * scale);
        setTextColor(ColorRGBA.Green);
    }
}
