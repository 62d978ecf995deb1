package com.solrarix.galago.ui.panel;

import com.jme3.ui.Picture;
import com.solrarix.galago.ui.Widget;
import com.solrarix.galago.ui.window.Window;

/**
 * Replacement written from the game's calls: a widget that holds widgets, drawn with an optional
 * picture stretched over its size (a null picture draws nothing).
 */
public class Panel extends Widget {

    protected String pictureFile;
    protected Picture picture;

    public Panel(Window window, Panel parent, String pictureFile, float width, float height) {
        super(window, parent, width, height);
        this.pictureFile = pictureFile;
        if (pictureFile != null) {
            picture = new Picture("picture");
            picture.setWidth(width);
            picture.setHeight(height);
            picture.setPosition(-width * 0.5f, -height * 0.5f);
            attachChild(picture);
            updatePicture(pictureFile);
        }
    }

    /**
     * Attaches the widget here unless it is already a child.
     */
    public void add(Widget widget) {
        if (widget.getParent() != this) {
            attachChild(widget);
        }
    }

    public boolean hasPicture() {
        return picture != null;
    }

    public void updatePicture(String pictureFile) {
        if (picture != null) {
            picture.setImage(window.getApplication().getAssetManager(), pictureFile, true);
        }
    }

    public void updateToOriginalPicture() {
        updatePicture(pictureFile);
    }
}
