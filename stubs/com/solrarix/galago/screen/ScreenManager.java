package com.solrarix.galago.screen;

import com.solrarix.galago.app.Base3DApplication;

import java.util.HashMap;

/**
 * Replacement written from the game's calls: keeps the screens by name and switches between them.
 * The screen being left stops being active at once and is left after its exit wait; the new one
 * is then loaded and shown. Showing the active screen again reloads it.
 */
public class ScreenManager {

    private final Base3DApplication application;
    private final HashMap<String, AbstractScreen> screens = new HashMap<String, AbstractScreen>();
    private AbstractScreen activeScreen;
    private AbstractScreen nextScreen;
    private boolean leaving = false;
    private float wait = 0;

    public ScreenManager(Base3DApplication application) {
        this.application = application;
    }

    public Base3DApplication getApplication() {
        return application;
    }

    public void addScreen(String name, AbstractScreen screen) {
        screen.setup(this, name);
        screens.put(name, screen);
        application.getStateManager().attach(screen);
    }

    public AbstractScreen getScreen(String name) {
        return screens.get(name);
    }

    public AbstractScreen getActiveScreen() {
        return activeScreen;
    }

    public void showScreen(String name) {
        leave(screens.get(name));
    }

    void exitScreen(AbstractScreen screen) {
        if (screen.previousScreen != null) {
            showScreen(screen.previousScreen);
        } else {
            leave(null);
        }
    }

    private void leave(AbstractScreen next) {
        nextScreen = next;
        leaving = true;
        wait = 0;
        if (activeScreen != null) {
            activeScreen.active = false;
            wait = activeScreen.waitExit / 100f;
        }
        if (wait <= 0) {
            doSwitch();
        }
    }

    public void update(float tpf) {
        if (leaving) {
            wait -= tpf;
            if (wait <= 0) {
                doSwitch();
            }
        }
    }

    private void doSwitch() {
        leaving = false;
        AbstractScreen previous = activeScreen;
        if (previous != null) {
            application.getWindow().hidePopups();
            previous.exit();
            previous.rootNode.removeFromParent();
            previous.hudPanel.setVisible(false);
        }
        activeScreen = nextScreen;
        if (activeScreen == null) {
            application.stop();
            return;
        }
        activeScreen.previousScreen = previous != null ? previous.name : null;
        if (!activeScreen.initDone) {
            activeScreen.initDone = true;
            activeScreen.init();
        }
        activeScreen.load();
        application.getRootNode().attachChild(activeScreen.rootNode);
        activeScreen.hudPanel.setVisible(true);
        activeScreen.active = true;
        activeScreen.show();
    }

    public void pauseScreen() {
        if (activeScreen != null) {
            activeScreen.pause();
        }
    }

    public void escapeScreen() {
        if (activeScreen != null) {
            activeScreen.doEscape(false);
        }
    }
}
