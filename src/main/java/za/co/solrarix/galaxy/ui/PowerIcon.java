/*
 * Shows one of four power-level images, swapping the picture as the power value crosses fixed
 * thresholds.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.panel.Panel;

public class PowerIcon extends Image {

    private static final float scale = 0.9f;

    public PowerIcon(Panel panel) {
        super(panel, "Interface/power1.png", 81*scale, 50*scale);
    }

    public void updatePower(int power) {
        // Above 50 picks power4, 26 to 50 power3, 11 to 25 power2, and 10 or less, including zero
        // and negatives, power1.
        if (power > 50) {
            updatePicture("Interface/power4.png");
        } else if (power > 25) {
            updatePicture("Interface/power3.png");
        } else if (power > 10) {
            updatePicture("Interface/power2.png");
        } else {
            updatePicture("Interface/power1.png");
        }
    }
}
