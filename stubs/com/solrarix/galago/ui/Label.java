package com.solrarix.galago.ui;

import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.font.LineWrapMode;
import com.jme3.font.Rectangle;
import com.jme3.math.ColorRGBA;
import com.solrarix.galago.ui.panel.Panel;

/**
 * Replacement written from the game's calls: text in jME's default font, laid out in a box of the
 * given size centred on the label (word-wrapped, vertically centred). Without a size the box fits
 * the first text and the text is centred in it.
 */
public class Label extends Widget {

    protected BitmapText bitmapText;

    public Label(Panel panel, String text, float size, float width, float height) {
        super(panel.getWindow(), panel, width, height);
        BitmapFont font = window.getApplication().getAssetManager().loadFont("Interface/Fonts/Default.fnt");
        bitmapText = new BitmapText(font);
        bitmapText.setSize(size);
        bitmapText.setLineWrapMode(LineWrapMode.Word);
        layout();
        bitmapText.setVerticalAlignment(BitmapFont.VAlign.Center);
        attachChild(bitmapText);
        setText(text);
    }

    public Label(Panel panel, String text, float size) {
        this(panel, text, size, 0, 0);
        width = bitmapText.getLineWidth() + size;
        height = bitmapText.getLineHeight();
        bitmapText.setLineWrapMode(LineWrapMode.NoWrap);
        setAlignment(BitmapFont.Align.Center);
    }

    private void layout() {
        bitmapText.setBox(new Rectangle(-width * 0.5f, height * 0.5f, width, height));
    }

    public void setText(String text) {
        bitmapText.setText(text);
    }

    public String getText() {
        return bitmapText.getText();
    }

    public void setTextColor(ColorRGBA color) {
        bitmapText.setColor(color);
    }

    public void setAlignment(BitmapFont.Align alignment) {
        layout();
        bitmapText.setAlignment(alignment);
    }

    public void setFontSize(float size) {
        bitmapText.setSize(size);
    }
}
