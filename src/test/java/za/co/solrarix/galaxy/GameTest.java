/*
 * Base for the game's integration tests. Each test starts a headless MainApplication on a deleted
 * save file, and the test thread then works on the game only by queueing calls to the
 * application's thread and polling for their results with deadlines. call is the core of this, and
 * run, until, key and click all go through it. The game's private state is read by reflection
 * through field. startMission chains these steps to reach a running level from the menu, and
 * stopGame stops the application after every test.
 */
package za.co.solrarix.galaxy;

import com.jme3.input.controls.ActionListener;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;
import com.solrarix.galago.ui.button.TouchButton;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;

import za.co.solrarix.galaxy.game.Level;
import za.co.solrarix.galaxy.screens.PlayScreen;

/**
 * Starts the real MainApplication headless on a fresh save file for each test, and drives it on
 * the application's own thread.
 */
public abstract class GameTest {

    /**
     * Comes from the galaxy.saves system property. If the property is not set, new File(null)
     * throws and this class fails to initialise.
     */
    protected static final File SAVES = new File(System.getProperty("galaxy.saves"));
    protected MainApplication app;

    @Before
    public void startGame() throws Exception {
        // Deleting the save file first makes every test start from default game data, whether or
        // not a file was there.
        SAVES.delete();
        app = startApp();
    }

    @After
    public void stopGame() {
        app.stop(true);
    }

    /**
     * Static and separate from startGame, so a test can stop the application and start a new one
     * on the same save file to check what persisted.
     */
    protected static MainApplication startApp() throws Exception {
        MainApplication application = new MainApplication();
        AppSettings settings = new AppSettings(true);
        settings.setResolution(480, 800);
        settings.setFrameRate(60);
        // A null audio renderer runs the game without an audio device; sounds are still registered
        // and logged.
        settings.setAudioRenderer(null);
        application.setSettings(settings);
        application.setShowSettings(false);
        application.start(JmeContext.Type.Headless);
        long end = System.currentTimeMillis() + 20000;
        // Polls every 50 ms for up to 20 s. initApplication sets the active screen on the
        // application's own thread, so a non-null screen means the menu has been shown.
        while (application.getScreenManager() == null || application.getScreenManager().getActiveScreen() == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("The game did not start.");
            }
            Thread.sleep(50);
        }
        // An empty task queued and awaited returns only once the update loop has run queued work,
        // so the game is already ticking when the test starts.
        application.enqueue(new Callable<Object>() {
            public Object call() {
                return null;
            }
        }).get();
        return application;
    }

    /**
     * Runs the call on the application's thread, between two frames.
     */
    protected <T> T call(Callable<T> callable) throws Exception {
        // Polls isDone with a 30 s deadline instead of blocking on get, so a stopped application
        // makes the test fail rather than wait forever. An exception thrown by the callable comes
        // back from get wrapped in an ExecutionException.
        Future<T> task = app.enqueue(callable);
        long end = System.currentTimeMillis() + 30000;
        while (!task.isDone()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The game did not run the call.");
            }
            Thread.sleep(5);
        }
        return task.get();
    }

    protected void run(final Runnable runnable) throws Exception {
        call(new Callable<Object>() {
            public Object call() {
                runnable.run();
                return null;
            }
        });
    }

    /**
     * Sleeps the test thread only, and the game keeps running meanwhile; for example, 0.6 s
     * becomes 600 ms.
     */
    protected static void wait(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    /**
     * Waits until the condition, checked on the application's thread, holds.
     */
    protected void until(String what, float seconds, Callable<Boolean> condition) throws Exception {
        // The condition is always checked once before the deadline is, and it is checked again
        // every 50 ms; with seconds set to 5 the deadline is 5000 ms away.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for: " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * A key press or release on a screen's own key listener.
     */
    protected void key(final ActionListener listener, final String mapping, final boolean pressed) throws Exception {
        run(new Runnable() {
            public void run() {
                // Calls the listener directly with a 0.016 s frame time, bypassing the input
                // manager's key mappings.
                listener.onAction(mapping, pressed, 0.016f);
            }
        });
    }

    /**
     * From the menu: Play, then Play on HOW TO PLAY when it shows, until the mission's level runs.
     */
    protected PlayScreen startMission() throws Exception {
        final PlayScreen play = app.getPlayScreen();
        wait(0.6f);
        // The menu screen is cast to ActionListener so its own Enter mapping can be fired.
        key((ActionListener) app.getScreenManager().getScreen("menu"), "KEY-ENTER-MENU", true);
        until("the play screen", 5, new Callable<Boolean>() {
            public Boolean call() {
                return play.isActive();
            }
        });
        wait(0.6f);
        key(play, "KEY-ENTER", true);
        until("the level to start", 10, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The level is a private field of the play screen, so it is read by reflection on
                // each check.
                return ((Level) field(play, "level")).isStarted();
            }
        });
        return play;
    }

    /**
     * Presses and releases the mouse on the middle of the button, through the window.
     */
    protected void click(final TouchButton button) throws Exception {
        run(new Runnable() {
            public void run() {
                // The button's world translation is used as the screen point, truncated to whole
                // pixels for the motion event.
                float x = button.getWorldTranslation().x;
                float y = button.getWorldTranslation().y;
                app.getInputManager().onMouseMotionEvent(new MouseMotionEvent((int) x, (int) y, 0, 0, 0, 0));
                // The press and release go through the window, which picks the touched button
                // itself, so a dialog lying over the button takes the touch instead.
                app.getWindow().onAction("touch", true, 0.016f);
                app.getWindow().onAction("touch", false, 0.016f);
            }
        });
    }

    /**
     * Reads a private field of the game's own objects, such as a screen's dialog.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // Starts at the runtime class and walks up the superclasses, so the first class that
        // declares the name wins and a subclass field hides one of the same name higher up.
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked, so a wrong expected type fails with ClassCastException
                // where the caller uses the value.
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(name);
    }
}
