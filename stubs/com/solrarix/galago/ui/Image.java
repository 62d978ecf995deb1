package com.solrarix.galago.ui;

import com.jme3.texture.Texture;
import com.solrarix.galago.ui.panel.Panel;

/**
 * Replacement written from the game's calls: a picture on a panel. Without a size it takes the
 * size of the picture itself.
 */
public class Image extends Panel {

    public Image(Panel panel, String pictureFile, float width, float height) {
        super(panel.getWindow(), panel, pictureFile, width, height);
    }

    public Image(Panel panel, String pictureFile) {
        this(panel, pictureFile, size(panel, pictureFile).getWidth(), size(panel, pictureFile).getHeight());
    }

    private static com.jme3.texture.Image size(Panel panel, String pictureFile) {
        Texture texture = panel.getWindow().getApplication().getAssetManager().loadTexture(pictureFile);
        return texture.getImage();
    }
}
