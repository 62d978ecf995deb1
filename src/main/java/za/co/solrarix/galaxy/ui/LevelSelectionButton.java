/*
 * Wraps a LevelButton and a score label in a 100x100 panel tied to one level definition. Touch
 * listeners, enabled state and picture changes all go to the inner button rather than to the
 * panel.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.listener.TouchButtonListener;
import com.solrarix.galago.ui.panel.Panel;
import com.jme3.font.BitmapFont;
import com.jme3.math.ColorRGBA;

import za.co.solrarix.galaxy.game.LevelDefinition;

public class LevelSelectionButton extends Panel {

    private LevelDefinition levelDefinition;
    protected LevelButton levelButton;
    protected Label scoreLabel;

    public LevelSelectionButton(Panel parent, LevelDefinition levelDefinition) {
        super(parent.getWindow(), parent, null, 100, 100);

        this.levelDefinition = levelDefinition;
        this.levelButton = new LevelButton(this, this.levelDefinition);
        this.levelButton.center();

        this.scoreLabel = new Label(this, "0000", 14, 80, 30);
        this.scoreLabel.setTextColor(ColorRGBA.Yellow);
        this.scoreLabel.centerBottom(0, 15);
        this.scoreLabel.setAlignment(BitmapFont.Align.Center);

    }

    /**
     * Left-pads with zeros to five characters, so "42" becomes "00042"; strings of five or more
     * characters pass through unchanged.
     */
    private String pad(String temp) {
        while (temp.length() < 5) {
            temp = "0" + temp;
        }
        return temp;
    }

    public void setScore(String score) {
        // An empty score shows a single space instead of being padded to "00000"; score must not
        // be null, since length() is called on it.
        if (score.length() == 0) {
            scoreLabel.setText(" ");
        } else {
            scoreLabel.setText(pad(score));
        }
    }

    public LevelDefinition getLevelDefinition() {
        return levelDefinition;
    }

    public void addTouchButtonListener(TouchButtonListener touchButtonListener) {
        this.levelButton.addTouchButtonListener(touchButtonListener);
    }

    public void setEnabled(boolean enabled) {
        this.levelButton.setEnabled(enabled);
    }

    @Override
    public void updatePicture(String pictureFile) {
        this.levelButton.updatePicture(pictureFile);
    }

    @Override
    public void updateToOriginalPicture() {
        this.levelButton.updateToOriginalPicture();
    }

}
