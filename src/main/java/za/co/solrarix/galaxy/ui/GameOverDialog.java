/*
 * End-of-level popup used both when the ship is destroyed and when a level is completed. The
 * constructor builds a fixed layout of score labels and three small buttons with no behaviour;
 * callers attach it through the add-listener methods. show(...) then fills in the title, message,
 * zero-padded scores and score wobble, and runs the inherited animated show. That show waits 1.6 s
 * here instead of the default 0.1 s.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.effect.WobbleEffect;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.window.Window;
import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;

/**
 * Game over panel that is displayed at the end of a level.
 */
public class GameOverDialog extends LargePopupDialog {

    protected Label text;
    private ColorRGBA scoreColor = ColorRGBA.Yellow;
    protected Label info, scoreLabel, bestLabel;
    /**
     * Starts disabled; only show() for a completed level whose score beats oldScore turns it on.
     */
    private WobbleEffect highWobble;
    protected SmallButton restartButton, exitButton, nextButton;

    public GameOverDialog(Window window) {
        super("GAME OVER", window);

        // Raises LargePopupDialog's delay before the entry tween, so the popup grows in 1.6 s
        // after show() is called.
        this.showDelay = 1.6f;

        info = new Label(this, "Failed to complete level.", 16, 280, 100);
        info.setTextColor(ColorRGBA.White);
        info.centerAt(0, 120);

        //Score panel
        Label scoreHeadingLabel = new Label(this, "SCORE", 22, 120, 30);
        scoreHeadingLabel.setTextColor(ColorRGBA.LightGray);
        scoreHeadingLabel.centerAt(0, 60);
        scoreHeadingLabel.setAlignment(BitmapFont.Align.Center);

        scoreLabel = new Label(this, "0", 26, 170, 30);
        scoreLabel.setTextColor(scoreColor);
        scoreLabel.centerAt(0, 30);
        scoreLabel.setAlignment(BitmapFont.Align.Center);

        Label bestHeadingLabel = new Label(this, "HI-SCORE", 22, 120, 30);
        bestHeadingLabel.setTextColor(ColorRGBA.LightGray);
        bestHeadingLabel.centerAt(0, -20);
        bestHeadingLabel.setAlignment(BitmapFont.Align.Center);

        bestLabel = new Label(this, "0", 26, 170, 30);
        bestLabel.setTextColor(scoreColor);
        bestLabel.centerAt(0, -50);
        bestLabel.setAlignment(BitmapFont.Align.Center);

        highWobble = new WobbleEffect(scoreLabel, 1.1f, 0.5f);
        scoreLabel.addEffect(highWobble);
        highWobble.setEnabled(false);

        restartButton = new SmallButton(this, "popup restart button", "Interface/button-replay.png");
        restartButton.centerBottom(0, 30);

        exitButton = new SmallButton(this, "popup exit button", "Interface/button-menu.png");
        exitButton.leftBottom(30, 30);

        nextButton = new SmallButton(this, "play gameover Button", "Interface/button-play.png");
        nextButton.rightBottom(30, 30);
    }

    public void addRestartButtonListener(TouchButtonListener touchButtonListener) {
        restartButton.addTouchButtonListener(touchButtonListener);
    }

    public void addExitButtonListener(TouchButtonListener touchButtonListener) {
        exitButton.addTouchButtonListener(touchButtonListener);
    }

    public void addNextButtonListener(TouchButtonListener touchButtonListener) {
        nextButton.addTouchButtonListener(touchButtonListener);
    }

    /**
     * Shows the dialog for a lost game or a completed level with the scores.
     */
    public void show(boolean gameOver, int score, int oldScore, int level) {

        // gameOver takes priority: level is ignored and the next button is hidden. Otherwise the
        // title becomes, for example, Level 3. A score of 1200 over an oldScore of 900 enables the
        // wobble, while an equal score does not.
        if (gameOver) {
            setTitle("Game Over");
            highWobble.setEnabled(false);
            // Each branch that disables the wobble also sets the label back to scale 1, so it
            // shows at normal size.
            scoreLabel.setScale(1f);
            info.setText("Your ship has been destroyed by the alien invaders.");
            nextButton.setVisible(false);
        } else {
            setTitle("Level " + level);
            if (score > oldScore) {
                highWobble.setEnabled(true);
            } else {
                highWobble.setEnabled(false);
                scoreLabel.setScale(1f);
            }

            info.setText("Well done, you completed this level. You can now move on to the next level.");
            nextButton.setVisible(true);
        }

        scoreLabel.setText(pad(score));
        // HI-SCORE shows oldScore as it was passed, not the larger of the two values.
        bestLabel.setText(pad(oldScore));

        super.show();

        // Visibility of nextButton is set again after super.show(), so the choice made from
        // gameOver is what holds once the inherited show has run.
        if (gameOver) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }
    }

    /**
     * Left-pads with zeros to five characters: 42 becomes 00042, 0 becomes 00000, and 123456 is
     * returned unchanged.
     */
    private String pad(int value) {

        String temp = value + "";

        while (temp.length() < 5) {
            temp = "0" + temp;
        }

        return temp;

    }
}
