package com.solrarix.galago.screen;

import com.jme3.app.state.AbstractAppState;
import com.jme3.input.InputManager;
import com.jme3.renderer.Camera;
import com.jme3.scene.Node;
import com.solrarix.galago.app.Base3DApplication;
import com.solrarix.galago.ui.panel.Panel;
import com.solrarix.galago.ui.window.Window;

/**
 * Replacement written from the game's calls: one screen of the game, an app state kept by the
 * ScreenManager under its name. It has its own 3D node and its own 2D layer (hudPanel), which are
 * on screen only while it is the active screen. init runs once, before the first showing; load and
 * show run on every showing; exit when it is left.
 */
public abstract class AbstractScreen extends AbstractAppState {

    protected Base3DApplication baseApplication;
    protected Window window;
    protected Panel hudPanel;
    protected Node rootNode;
    protected Camera camera;
    protected InputManager inputManager;
    String name;
    String previousScreen;
    boolean active = false;
    boolean initDone = false;
    float waitExit = 0;
    private ScreenManager screenManager;

    void setup(ScreenManager screenManager, String name) {
        this.screenManager = screenManager;
        this.name = name;
        baseApplication = screenManager.getApplication();
        window = baseApplication.getWindow();
        camera = baseApplication.getCamera();
        inputManager = baseApplication.getInputManager();
        rootNode = new Node(name);
        hudPanel = new Panel(window, null, null, window.getWidth(), window.getHeight());
        hudPanel.setVisible(false);
    }

    protected abstract void init();

    protected abstract void load();

    protected abstract void show();

    protected abstract void exit();

    protected abstract void pause();

    public abstract void doEscape(boolean touchEvent);

    public boolean isActive() {
        return active;
    }

    public void showScreen(String name) {
        screenManager.showScreen(name);
    }

    public void setPreviousScreen(String previousScreen) {
        this.previousScreen = previousScreen;
    }

    /**
     * Goes back to the previous screen; with none, the application ends.
     */
    public void exitScreen() {
        screenManager.exitScreen(this);
    }

    /**
     * Wait, in hundredths of a second, between asking to leave this screen and leaving it.
     */
    public void setWaitExit(float waitExit) {
        this.waitExit = waitExit;
    }
}
