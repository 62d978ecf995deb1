package com.solrarix.galago.ui.window;

import com.jme3.input.MouseInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.MouseButtonTrigger;
import com.jme3.math.Vector2f;
import com.jme3.scene.Node;
import com.jme3.system.AppSettings;
import com.solrarix.galago.app.Base3DApplication;
import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.PopupDialog;

import java.util.ArrayList;

/**
 * Replacement written from the game's calls: the 2D root over the whole application. It turns
 * left mouse presses and releases (touches on a phone) into touch events on the front-most shown,
 * enabled button under the pointer, unless a popup lies over it there.
 */
public class Window implements ActionListener {

    private static final String TOUCH = "GALAGO-TOUCH";
    private static final float POPUP_LAYER = 10f;
    private final Base3DApplication application;
    private final Node rootNode = new Node("window");
    private final ArrayList<TouchButton> buttons = new ArrayList<TouchButton>();
    private final ArrayList<PopupDialog> popups = new ArrayList<PopupDialog>();
    private TouchButton pressedButton;

    public Window(Base3DApplication application) {
        this.application = application;
        rootNode.setLocalTranslation(getWidth() * 0.5f, getHeight() * 0.5f, 0);
        application.getGuiNode().attachChild(rootNode);
        application.getInputManager().addMapping(TOUCH, new MouseButtonTrigger(MouseInput.BUTTON_LEFT));
        application.getInputManager().addListener(this, TOUCH);
    }

    public Base3DApplication getApplication() {
        return application;
    }

    public AppSettings getAppSettings() {
        return application.getContext().getSettings();
    }

    public float getWidth() {
        return getAppSettings().getWidth();
    }

    public float getHeight() {
        return getAppSettings().getHeight();
    }

    public Node getRootNode() {
        return rootNode;
    }

    public void addButton(TouchButton button) {
        buttons.add(button);
    }

    /**
     * Each popup lies in front of the popups built before it.
     */
    public void addPopup(PopupDialog popup) {
        popups.add(popup);
        popup.setLocalTranslation(popup.getLocalTranslation().x, popup.getLocalTranslation().y, popups.size() * POPUP_LAYER);
    }

    /**
     * Hides every popup at once, dropping their running tweens; used when the screen changes.
     */
    public void hidePopups() {
        for (PopupDialog popup : popups) {
            application.getTweenManager().killTarget(popup);
            popup.setVisible(false);
            popup.setScale(1f);
        }
    }

    /**
     * The front-most shown, enabled button under the point, or null; a shown popup with a picture
     * over the point hides the buttons behind it.
     */
    public TouchButton getButtonAt(float x, float y) {
        TouchButton found = null;
        for (TouchButton button : buttons) {
            if (button.isEnabled() && button.isShowing() && button.contains(x, y)
                    && (found == null || button.getWorldTranslation().z > found.getWorldTranslation().z)) {
                found = button;
            }
        }
        for (PopupDialog popup : popups) {
            if (found != null && popup.hasPicture() && popup.isShowing() && popup.contains(x, y)
                    && popup.getWorldTranslation().z > found.getWorldTranslation().z) {
                found = null;
            }
        }
        return found;
    }

    public void onAction(String name, boolean isPressed, float tpf) {
        Vector2f cursor = application.getInputManager().getCursorPosition();
        TouchButton button = getButtonAt(cursor.x, cursor.y);
        if (isPressed) {
            pressedButton = button;
            if (button != null) {
                button.fireTouchDown(cursor.x, cursor.y, tpf, "mouse");
            }
        } else {
            if (pressedButton != null && pressedButton != button) {
                pressedButton.setScale(1f);
            }
            pressedButton = null;
            if (button != null) {
                button.fireTouchUp(cursor.x, cursor.y, tpf, "mouse");
            }
        }
    }
}
