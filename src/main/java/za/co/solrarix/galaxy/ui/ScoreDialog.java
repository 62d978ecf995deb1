/*
 * Builds the in-game score strip: a SCORE heading, a five-digit score, a pause button and up to
 * three ship icons for remaining lives. Callers update it through setScore and setLife and attach
 * a pause listener, and the strip is animated through ShowScoreEffect.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Image;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.panel.PopupDialog;
import com.solrarix.galago.ui.window.Window;
import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;

public class ScoreDialog extends PopupDialog {

    protected Label scoreHeadingLabel;
    protected Label scoreLabel;
    protected SmallButton pauseButton;

    protected Image ship1;
    protected Image ship2;
    protected Image ship3;

    public ScoreDialog(Window window) {
        super(window, null, 480, 74);
        setTitle(" ");

        scoreHeadingLabel = new Label(this, "SCORE", 18, 250, 32);
        scoreHeadingLabel.setTextColor(ColorRGBA.LightGray);
        scoreHeadingLabel.setAlignment(BitmapFont.Align.Center);
        scoreHeadingLabel.centerTop(0, 0);

        // Shows "0" until setScore is first called, after which the text has at least five
        // characters.
        scoreLabel = new Label(this, "0", 24, 100, 26);
        scoreLabel.setTextColor(ColorRGBA.Yellow);
        scoreLabel.setAlignment(BitmapFont.Align.Center);
        scoreLabel.centerAt(0, -5);

        pauseButton = new SmallButton(this, "pausegame", "Interface/button-pause.png");
        pauseButton.rightTop(5, 5);

        ship1 = new Image(this, "Interface/shipsmall.png", 32, 32);
        // Ships are 32 wide and start at 5, 42 and 79, leaving a gap of 5 between icons.
        ship1.leftCenter(5, 0);

        ship2 = new Image(this, "Interface/shipsmall.png", 32, 32);
        ship2.leftCenter(42, 0);

        ship3 = new Image(this, "Interface/shipsmall.png", 32, 32);
        ship3.leftCenter(79, 0);

    
        addEffect(new ShowScoreEffect(this));
        setAnimated(true);
    }

    public void addPauseButtonTouchListener(TouchButtonListener touchButtonListener) {
        pauseButton.addTouchButtonListener(touchButtonListener);
    }

    public void setScore(int score) {
        scoreLabel.setText(pad(score));
    }
    

    /**
     * Left-pads with zeros to five characters: 980 becomes "00980", and larger values keep all
     * their digits.
     */
    private String pad(int value) {
        String temp = "" + value;
        while (temp.length() < 5) {
            temp = "0" + temp;
        }
        return temp;
    }

    public void setLife(int lives) {
        // Three or more lives show all three ships, so lives beyond three are not shown. Lives of
        // 2 and 1 hide ships from the right, and zero or negative hides all of them.
        if (lives >= 3) {
            ship1.setVisible(true);
            ship2.setVisible(true);
            ship3.setVisible(true);
        } else if (lives == 2) {
            ship1.setVisible(true);
            ship2.setVisible(true);
            ship3.setVisible(false);
        } else if (lives == 1) {
            ship1.setVisible(true);
            ship2.setVisible(false);
            ship3.setVisible(false);
        } else {
            ship1.setVisible(false);
            ship2.setVisible(false);
            ship3.setVisible(false);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
