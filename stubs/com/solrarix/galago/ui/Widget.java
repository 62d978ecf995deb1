package com.solrarix.galago.ui;

import com.jme3.math.Vector2f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.solrarix.galago.ui.effect.Effect;
import com.solrarix.galago.ui.panel.Panel;
import com.solrarix.galago.ui.window.Window;

import java.util.ArrayList;

/**
 * Replacement written from the game's calls: a 2D element on the GUI node. Its position is the
 * offset of its centre from the centre of its parent (the window for a widget without a parent),
 * with y up; children are drawn one step in front of their parent.
 */
public class Widget extends Node {

    protected Window window;
    protected float width;
    protected float height;
    protected boolean visible = true;
    protected boolean enabled = true;

    public Widget(Window window, Panel parent, float width, float height) {
        super("widget");
        this.window = window;
        this.width = width;
        this.height = height;
        if (parent != null) {
            parent.add(this);
            setLocalTranslation(0, 0, 1);
        } else {
            window.getRootNode().attachChild(this);
        }
    }

    public Window getWindow() {
        return window;
    }

    public void show() {
        setVisible(true);
        for (Effect effect : getEffects()) {
            effect.shown();
        }
    }

    public void hide() {
        setVisible(false);
        for (Effect effect : getEffects()) {
            effect.hidden();
        }
    }

    /**
     * The effects added to this widget.
     */
    protected ArrayList<Effect> getEffects() {
        ArrayList<Effect> effects = new ArrayList<Effect>();
        for (int i = 0; i < getNumControls(); i++) {
            if (getControl(i) instanceof Effect) {
                effects.add((Effect) getControl(i));
            }
        }
        return effects;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setCullHint(visible ? CullHint.Inherit : CullHint.Always);
    }

    /**
     * True when this widget and every widget above it are visible and the window holds it.
     */
    public boolean isShowing() {
        Spatial spatial = this;
        while (spatial != window.getRootNode()) {
            if (spatial == null || (spatial instanceof Widget && !((Widget) spatial).isVisible())) {
                return false;
            }
            spatial = spatial.getParent();
        }
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addEffect(Effect effect) {
        addControl(effect);
    }

    public void setScale(float scale) {
        setScales(scale, scale);
    }

    public void setScales(float scaleX, float scaleY) {
        setLocalScale(scaleX, scaleY, 1);
    }

    public void setPosition(float x, float y) {
        setLocalTranslation(x, y, getLocalTranslation().z);
    }

    public Vector2f getPosition() {
        return new Vector2f(getLocalTranslation().x, getLocalTranslation().y);
    }

    public void move(float x, float y) {
        setPosition(getLocalTranslation().x + x, getLocalTranslation().y + y);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    protected float getParentWidth() {
        return getParent() instanceof Widget ? ((Widget) getParent()).getWidth() : window.getWidth();
    }

    protected float getParentHeight() {
        return getParent() instanceof Widget ? ((Widget) getParent()).getHeight() : window.getHeight();
    }

    @Override
    public Widget center() {
        setPosition(0, 0);
        return this;
    }

    public void centerAt(float x, float y) {
        setPosition(x, y);
    }

    public void centerTop(float x, float down) {
        setPosition(x, (getParentHeight() - height) * 0.5f - down);
    }

    public void centerBottom(float x, float up) {
        setPosition(x, (height - getParentHeight()) * 0.5f + up);
    }

    public void leftBottom(float right, float up) {
        setPosition((width - getParentWidth()) * 0.5f + right, (height - getParentHeight()) * 0.5f + up);
    }

    public void rightBottom(float left, float up) {
        setPosition((getParentWidth() - width) * 0.5f - left, (height - getParentHeight()) * 0.5f + up);
    }

    public void rightTop(float left, float down) {
        setPosition((getParentWidth() - width) * 0.5f - left, (getParentHeight() - height) * 0.5f - down);
    }

    public void leftCenter(float right, float y) {
        setPosition((width - getParentWidth()) * 0.5f + right, y);
    }

    /**
     * True when the screen point lies inside this widget as it is drawn now (scale included).
     */
    public boolean contains(float x, float y) {
        float halfWidth = width * 0.5f * getWorldScale().x;
        float halfHeight = height * 0.5f * getWorldScale().y;
        return Math.abs(x - getWorldTranslation().x) <= halfWidth && Math.abs(y - getWorldTranslation().y) <= halfHeight;
    }
}
