/*
 * Builds the large "PLAYER" popup with a ship button, a highscores button and a wobbling
 * five-digit hi-score readout; callers set the score and attach listeners to the two buttons.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.WobbleEffect;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;
import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;

public class PlayerDialog extends LargePopupDialog {

    private LargeButton playerButton;
    private Button leaderBoard;
    private Label scoreHeadingLabel;
    private Label scoreLabel;

    public PlayerDialog(Window window) {
        super("PLAYER", window);

        playerButton = new LargeButton(this, "playerbutton", "Interface/button-ship4.png");
        playerButton.centerAt(0, -10);

        leaderBoard = new Button(this, "leaderBoardbutton", "Highscores");
        leaderBoard.centerBottom(0, 25);

        scoreHeadingLabel = new Label(this, "HI-SCORE", 24, 250, 32);
        scoreHeadingLabel.setTextColor(ColorRGBA.LightGray);
        scoreHeadingLabel.setAlignment(BitmapFont.Align.Center);
        // The heading sits 40 from the top and the score 70, so the score reads just below it.
        scoreHeadingLabel.centerTop(0, 40);

        // Starts as "00000" until setScore is called.
        scoreLabel = new Label(this, "00000", 22, 160, 32);
        scoreLabel.setTextColor(ColorRGBA.Yellow);
        scoreLabel.setAlignment(BitmapFont.Align.Center);
        scoreLabel.centerTop(0, 70);
        scoreLabel.addEffect(new WobbleEffect(scoreLabel, 1.1f, 0.6f));

    }

    public void addPlayerButtonListener(TouchButtonListener touchButtonListener) {
        playerButton.addTouchButtonListener(touchButtonListener);
    }

    public void addLeaderBoardButtonListener(TouchButtonListener touchButtonListener) {
        leaderBoard.addTouchButtonListener(touchButtonListener);
    }

    public void setScore(int score) {
        scoreLabel.setText(pad(score));
    }

    /**
     * Converts the int to text and left-pads with zeros to five characters: 1234 becomes "01234",
     * while 123456 keeps all six digits.
     */
    private String pad(int value) {
        String temp = "" + value;
        while (temp.length() < 5) {
            temp = "0" + temp;
        }
        return temp;
    }
}
