/*
 * Square level-select button that labels itself with the level's id. It carries its
 * LevelDefinition so code handling a touch can read which level was picked.
 */
package za.co.solrarix.galaxy.ui;

import com.solrarix.galago.ui.panel.Panel;
import com.jme3.math.ColorRGBA;

import za.co.solrarix.galaxy.game.LevelDefinition;

/**
 * A button for selecting levels.
 */
public class LevelButton extends SmallButton {

    private LevelDefinition levelDefinition;

    public LevelButton(Panel panel, LevelDefinition levelDefinition) {
        // Appending an empty string turns the id into a String for both the button id and the
        // label.
        super(panel, levelDefinition.getId() + "", "Interface/button-small.png", 90f, 90f);
        setText(levelDefinition.getId() + "");
        setTextColor(ColorRGBA.White);
        setFontSize(25);
        this.levelDefinition = levelDefinition;
    }

    public LevelDefinition getLevelDefinition() {
        return levelDefinition;
    }

    /**
     * Replaces only the stored definition; the label keeps the id given to the constructor.
     */
    public void setLevelDefinition(LevelDefinition levelDefinition) {
        this.levelDefinition = levelDefinition;
    }
}
