/*
 * Tests the play screen's pause, debug, rate and tilt handling and its Enter and Escape keys, and
 * builds the game's custom widgets on a menu panel to check their pictures and text. Each test
 * reaches a running level through running, which waits for the score bar to settle, and then
 * drives input through press, touch, key and escape. Each test registers its own log handler on
 * the application logger, so platform holds only that test's ad, rate and similar messages, which
 * gameOver clears for every game. Private screen, level and manager state is read by reflection to
 * check the results.
 */
package za.co.solrarix.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jme3.app.StatsAppState;
import com.jme3.audio.AudioNode;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.ui.Picture;
import com.solrarix.galago.manager.GameSaves;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.Widget;
import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.Panel;
import com.solrarix.galago.util.Timer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import za.co.solrarix.galaxy.game.Level;
import za.co.solrarix.galaxy.game.LevelDefinition;
import za.co.solrarix.galaxy.game.Player;
import za.co.solrarix.galaxy.screens.PlayScreen;
import za.co.solrarix.galaxy.ui.LeftButton;
import za.co.solrarix.galaxy.ui.LevelButton;
import za.co.solrarix.galaxy.ui.LevelSelectionButton;
import za.co.solrarix.galaxy.ui.OnOffButton;
import za.co.solrarix.galaxy.ui.PauseButton;
import za.co.solrarix.galaxy.ui.PowerIcon;
import za.co.solrarix.galaxy.ui.RightButton;
import za.co.solrarix.galaxy.ui.ShipButton;

/**
 * Pause, debug, rate, tilt and Enter/Escape on the play screen (issue 5, the mended Escape of issue
 * 6 #2), and the widgets not yet placed on a screen (job 20).
 */
public class PlayControlsTest extends GameTest {

    private static final Logger PLATFORM = Logger.getLogger("com.solrarix.galago.app.Base3DApplication");
    /**
     * Copy-on-write, because the application's thread appends messages while the test thread
     * streams and clears the list.
     */
    private final List<String> platform = new CopyOnWriteArrayList<String>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            platform.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };
    private PlayScreen play;

    @Before
    public void listen() {
        // The handler is added per test and removed after it, so messages from one test never
        // reach another test's list.
        PLATFORM.addHandler(handler);
    }

    @After
    public void stopListening() {
        PLATFORM.removeHandler(handler);
    }

    @Test
    public void pauseButtonEscapeAndFocusLossPauseAndResumeOrEnterGoOn() throws Exception {
        play = running();
        final Level level = field(play, "level");
        final Widget scoreBar = field(play, "scoreDialog");
        final Widget paused = field(play, "pauseDialog");
        press(field(scoreBar, "pauseButton"));
        until("PAUSED, the score bar gone", 5, () -> level.isPaused() && paused.isVisible() && !scoreBar.isVisible());
        // Pausing silences the level music and stops the physics; resuming restores the music
        // volume to 0.3.
        assertEquals(0f, musicVolume(), 0f);
        assertEquals(0f, app.getBulletAppState().getSpeed(), 0f);
        // A short press on the pause button pauses the game; only a hold opens DEBUG.
        assertFalse("a tap is no hold", ((Widget) field(play, "debugDialog")).isVisible());
        press(field(paused, "resumeButton"));
        until("resumed", 5, () -> !level.isPaused() && !paused.isVisible() && scoreBar.isVisible());
        assertSame(level, field(play, "level"));
        assertEquals(0.3f, musicVolume(), 0.001f);

        escape();
        until("paused by Escape", 5, () -> level.isPaused() && paused.isVisible());
        key(play, "KEY-ENTER", true);
        until("resumed by Enter", 5, () -> !level.isPaused() && !paused.isVisible());
        // Losing focus pauses the game the same way Escape does.
        run(() -> app.loseFocus());
        until("paused by focus loss", 5, () -> level.isPaused() && paused.isVisible());
        press(field(paused, "exitButton"));
        until("the menu", 5, () -> app.getScreenManager().getScreen("menu").isActive());
    }

    /** Enter then Escape in one frame: PAUSED stays up, and on resuming the score bar comes back in place. */
    @Test
    public void pauseRightAfterResumeKeepsPausedAndTheScoreBarComesBack() throws Exception {
        // Both steps are done in one call below, so Enter and Escape are handled in the same
        // frame.
        play = running();
        final Level level = field(play, "level");
        final Widget paused = field(play, "pauseDialog");
        final TouchButton resume = field(paused, "resumeButton");
        escape();
        until("PAUSED", 5, () -> ready(resume));
        run(() -> {
            play.onAction("KEY-ENTER", true, 0.016f);
            app.getScreenManager().escapeScreen();
        });
        wait(0.6f);
        assertTrue("PAUSED still up", call(() -> level.isPaused() && paused.isVisible()));
        key(play, "KEY-ENTER", true);
        until("the score bar back in place", 5, () -> barAtRest());
    }

    /** Issue 6 #2: Escape acted only on a running level; now it resumes PAUSED and leaves GAME OVER. */
    @Test
    public void escapeResumesPausedAndLeavesGameOverWhereFocusLossDoesNotPause() throws Exception {
        play = running();
        final Level level = field(play, "level");
        escape();
        until("paused", 5, () -> level.isPaused());
        escape();
        until("resumed by Escape", 5, () -> !level.isPaused() && !((Widget) field(play, "pauseDialog")).isVisible());
        gameOver();
        run(() -> app.loseFocus());
        // Over GAME OVER, a focus loss leaves PAUSED hidden, and Escape leads to the menu.
        assertFalse("no PAUSED over GAME OVER", ((Widget) field(play, "pauseDialog")).isVisible());
        escape();
        until("the menu", 5, () -> app.getScreenManager().getScreen("menu").isActive());
    }

    @Test
    public void restartFromPausedStartsMissionOneAfresh() throws Exception {
        play = running();
        final Level first = field(play, "level");
        // Completing the game with 50 points moves to mission 2 and carries the score over.
        call(() -> {
            ((Player) field(play, "player")).addScore(50);
            first.fireGameCompletedListener();
            return null;
        });
        Level second = nextLevel(first, 15);
        assertEquals(2, ((LevelDefinition) field(play, "levelDefinition")).getId());
        assertEquals(50, ((Player) field(play, "player")).getScore());
        escape();
        press(field(field(play, "pauseDialog"), "restartButton"));
        // Restarting from PAUSED goes back to mission 1 with the score reset to 0 and 3 lives.
        nextLevel(second, 10);
        assertEquals(1, ((LevelDefinition) field(play, "levelDefinition")).getId());
        assertEquals(0, ((Player) field(play, "player")).getScore());
        assertEquals(3, ((Player) field(play, "player")).getLives());
    }

    @Test
    public void holdingPauseOpensDebugWhoseButtonsSwitchViewsAndExitCloses() throws Exception {
        play = running();
        final Widget debug = openDebug();
        // The hold that opens DEBUG also pauses the level.
        assertTrue(((Level) field(play, "level")).isPaused());

        press(field(debug, "debugButton"));
        assertTrue(call(() -> app.getBulletAppState().isDebugEnabled()));

        press(field(debug, "statsButton"));
        final StatsAppState stats = app.getStateManager().getState(StatsAppState.class);
        assertEquals(Spatial.CullHint.Never, stats.getStatsView().getCullHint());
        assertEquals(Spatial.CullHint.Never, stats.getFpsText().getCullHint());
        assertTrue(((Widget) field(play, "debugLabel")).isVisible());

        press(field(debug, "fxButton"));
        assertFalse(app.isShowFx());
        assertEquals(0, effectsAfterOneBurst());
        press(field(debug, "fxButton"));
        assertEquals(1, effectsAfterOneBurst());

        press(field(debug, "backgroundButton"));
        until("sky and stars culled", 5, () -> skyCulled(true));
        press(field(debug, "backgroundButton"));
        until("sky and stars back", 5, () -> skyCulled(false));

        press(field(debug, "exitButton"));
        until("DEBUG closed", 5, () -> !debug.isVisible());
        key(play, "KEY-ENTER", true);
        until("resumed", 5, () -> !((Widget) field(play, "pauseDialog")).isVisible() && barAtRest());
        run(() -> app.doSensorAction(-40 * FastMath.DEG_TO_RAD, 0, 0));
        // A -40 degree reading shows as -35, the tilt the play screen allows at most.
        assertEquals("tilt=-35.0", call(() -> ((Label) field(play, "debugLabel")).getText()));
        escape();
        press(field(field(play, "pauseDialog"), "exitButton"));
        until("the menu", 5, () -> app.getScreenManager().getScreen("menu").isActive());
        // Leaving the play screen hides the stats view again.
        assertEquals("stats hidden on leaving", Spatial.CullHint.Always, stats.getStatsView().getCullHint());
    }

    @Test
    public void openDebugBlocksResumeRestartAndExitUntilClosed() throws Exception {
        play = running();
        final Level level = field(play, "level");
        Widget debug = openDebug();
        Widget paused = field(play, "pauseDialog");
        key(play, "KEY-ENTER", true);
        escape();
        for (String button : new String[] {"resumeButton", "restartButton", "exitButton"}) {
            final TouchButton b = field(paused, button);
            // The touch-ups are fired directly on the buttons, bypassing the window's hit test,
            // and still do nothing while DEBUG is open.
            run(() -> b.fireTouchUp(0, 0, 0.016f, "mouse"));
        }
        assertTrue(play.isActive());
        assertSame(level, field(play, "level"));
        assertTrue(level.isPaused() && debug.isVisible());
        press(field(debug, "exitButton"));
        until("DEBUG closed", 5, () -> !debug.isVisible());
        key(play, "KEY-ENTER", true);
        assertFalse(level.isPaused());
    }

    @Test
    public void everyFourthGameOverAsksToRateBlockingExitAndAdsAlternate() throws Exception {
        play = running();
        final Widget rate = field(play, "rateDialog");
        // Starting at 2 makes this the third game, which shows the plain ad and neither the rate
        // dialog nor the interstitial.
        run(() -> app.setGamesPlayed(2));
        gameOver();
        assertFalse(rate.isVisible());
        assertEquals(3, app.getGamesPlayed());
        assertTrue(platform.contains("Ads stand-in: ADMOB shown"));
        assertFalse(platform.contains("Ads stand-in: ADMOB_INTER shown"));

        Level level = field(play, "level");
        key(play, "KEY-ENTER", true);
        nextLevel(level, 10);
        gameOver();
        // On the fourth game over the in-memory count goes back to 0, the rate dialog shows and
        // the interstitial ad is logged.
        assertTrue("RATE on the 4th game over", rate.isVisible());
        assertEquals(0, app.getGamesPlayed());
        assertTrue(platform.contains("Ads stand-in: ADMOB_INTER shown"));
        escape();
        // While the rate dialog is open, Escape does not leave the play screen.
        assertTrue("exit waits for an answer", play.isActive());

        platform.clear();
        press(field(rate, "laterButton"));
        // Choosing later shows the interstitial and leaves the player not rated, and Escape can
        // leave once the dialog is closed.
        assertTrue(platform.contains("Ads stand-in: ADMOB_INTER shown"));
        assertFalse(app.getGameSaves().getGameData().isRated());
        until("RATE closed", 5, () -> !rate.isVisible());
        escape();
        until("the menu", 5, () -> app.getScreenManager().getScreen("menu").isActive());
    }

    @Test
    public void rateNowAndNeverSaveRatedAndARatedPlayerIsNotAskedAgain() throws Exception {
        play = running();
        final Widget rate = field(play, "rateDialog");
        fourthGameOver(false);
        press(field(rate, "yesButton"));
        assertTrue(platform.contains("Rate stand-in: no app store on the desktop."));
        // A new GameSaves on the same file reads back what was written, rather than the
        // application's copy in memory.
        assertTrue(new GameSaves(SAVES).getGameData().isRated());

        fourthGameOver(true);
        assertFalse("rated: no RATE", rate.isVisible());

        // Clearing the flag in memory makes the next fourth game ask again, so the never answer
        // can be checked.
        run(() -> app.getGameSaves().getGameData().setRated(false));
        fourthGameOver(true);
        press(field(rate, "neverButton"));
        assertTrue(new GameSaves(SAVES).getGameData().isRated());
    }

    @Test
    public void tiltMovesTheShipBeyondTwoDegreesWithPowerGrowingToFullAt35() throws Exception {
        play = running();
        final Player player = field(play, "player");
        final float x = call(() -> player.getPosition().x);
        run(() -> app.doSensorAction(-20 * FastMath.DEG_TO_RAD, 0, 0));
        // -20 degrees is past the dead zone, so the ship moves right by more than 2 units within 5
        // s.
        until("the ship moving right", 5, () -> player.getPosition().x > x + 2);

        // 17.5 degrees is half of 35, giving power 0.5. 50 degrees goes past 35 and is clamped to
        // 1.0. 1.5 degrees is inside the dead zone, and no tilt is taken at all while paused.
        assertEquals("right at half power", "false true 0.5", tilt(-17.5f));
        assertEquals("left, clamped to full power", "true false 1.0", tilt(50));
        assertEquals("dead zone", "false false 0.0", tilt(1.5f));
        escape();
        assertEquals("ignored while paused", "false false 0.0", tilt(20));
    }

    @Test
    public void unplacedWidgetsBuildAndShowOnAPanel() throws Exception {
        final Panel hud = field(app.getScreenManager().getScreen("menu"), "hudPanel");
        final LevelDefinition mission = app.getLevelManager().getLevels().get(0);
        final List<Widget> widgets = new ArrayList<Widget>();
        // The widgets are built and shown on the application's thread, on the menu's HUD panel.
        final LevelSelectionButton selection = call(() -> {
            LevelSelectionButton button = new LevelSelectionButton(hud, mission);
            widgets.add(button);
            widgets.add(new LevelButton(hud, mission));
            widgets.add(new ShipButton(hud));
            widgets.add(new PowerIcon(hud));
            widgets.add(new LeftButton(hud, "left"));
            widgets.add(new RightButton(hud, "right"));
            widgets.add(new za.co.solrarix.galaxy.ui.ControlButton(hud));
            widgets.add(new OnOffButton(hud, "onoff"));
            widgets.add(new PauseButton(hud, "pause", "II"));
            for (Widget widget : widgets) {
                widget.show();
            }
            return button;
        });
        for (Widget widget : widgets) {
            assertTrue(widget.getClass().getSimpleName(), call(() -> widget.isShowing()));
        }

        final PowerIcon power = (PowerIcon) widgets.get(3);
        // The pairs map power values to the picture shown: above 50 shows 4, 26 to 50 shows 3, 11
        // to 25 shows 2, and 10 shows 1.
        int[] values = {51, 50, 26, 25, 11, 10};
        int[] pictures = {4, 3, 3, 2, 2, 1};
        for (int i = 0; i < values.length; i++) {
            final int value = values[i];
            assertEquals("power " + value, "Interface/power" + pictures[i] + ".png", call(() -> {
                power.updatePower(value);
                Picture picture = field(power, "picture");
                return picture.getMaterial().getTextureParam("Texture").getTextureValue().getKey().getName();
            }));
        }
        // Scores are padded with zeros to five digits; an empty score shows a single space, and
        // longer scores are left as they are.
        String[][] scores = {{"", " "}, {"42", "00042"}, {"123456", "123456"}};
        for (final String[] score : scores) {
            assertEquals(score[1], call(() -> {
                selection.setScore(score[0]);
                return ((Label) field(selection, "scoreLabel")).getText();
            }));
        }
    }

    // ---- helpers ----

    /** The mission's level running, its score bar in place. */
    private PlayScreen running() throws Exception {
        play = startMission();
        until("the score bar in place", 5, () -> barAtRest());
        return play;
    }

    private boolean barAtRest() throws Exception {
        Widget bar = field(play, "scoreDialog");
        // At rest means centred vertically: with an 800-pixel window and a bar 100 high, y must be
        // exactly 350.
        return bar.isVisible() && bar.getLocalTranslation().y == (app.getWindow().getHeight() - bar.getHeight()) / 2;
    }

    /** The button, at full size, is the one a click at its centre reaches. */
    private boolean ready(TouchButton button) {
        Vector3f at = button.getWorldTranslation();
        // The scale must be within 0.001 of 1, and the window's hit test at the button's centre
        // must return this button, not a dialog lying over it.
        return Math.abs(button.getWorldScale().x - 1) < 0.001f && Math.abs(button.getWorldScale().y - 1) < 0.001f
                && app.getWindow().getButtonAt(at.x, at.y) == button;
    }

    private void press(final TouchButton button) throws Exception {
        // Waits up to 5 s for the button to be ready, so the click is not lost to a tween still
        // running or to an overlapping dialog.
        until("a button ready to click", 5, () -> ready(button));
        click(button);
    }

    /**
     * Half of a click: moves the cursor to the button, then only presses or only releases, so a
     * hold can span several frames.
     */
    private void touch(final TouchButton button, final boolean pressed) throws Exception {
        run(() -> {
            Vector3f at = button.getWorldTranslation();
            app.getInputManager().onMouseMotionEvent(new MouseMotionEvent((int) at.x, (int) at.y, 0, 0, 0, 0));
            app.getWindow().onAction("touch", pressed, 0.016f);
        });
    }

    private void escape() throws Exception {
        run(() -> app.getScreenManager().escapeScreen());
    }

    /** Holds the score bar's pause button until the hold timer runs out, releases it: DEBUG opens. */
    private Widget openDebug() throws Exception {
        TouchButton pause = field(field(play, "scoreDialog"), "pauseButton");
        final Timer hold = field(play, "statsTimer");
        until("the pause button", 5, () -> ready(pause));
        touch(pause, true);
        // The touch stays down until the play screen's hold timer finishes; releasing earlier
        // would count as a tap and pause instead.
        until("a 2 s hold", 10, () -> hold.finished());
        touch(pause, false);
        final Widget debug = field(play, "debugDialog");
        assertTrue(debug.isVisible());
        return debug;
    }

    /** Kills the ship and waits for GAME OVER at full size; the run's platform log starts afresh. */
    private void gameOver() throws Exception {
        // Clearing first means the ad check below can only match this game's message.
        platform.clear();
        call(() -> {
            ((Player) field(play, "player")).doDamage(3);
            return null;
        });
        final Widget dialog = field(play, "gameOverDialog");
        // GAME OVER counts as done once the dialog is at full height and an ad message ending in
        // "shown" has been logged.
        until("GAME OVER", 8, () -> dialog.isVisible() && dialog.getLocalScale().y == 1f
                && platform.stream().anyMatch(line -> line.startsWith("Ads stand-in") && line.endsWith("shown")));
    }

    /** Restarts from GAME OVER when asked, then ends a game as the run's 4th. */
    private void fourthGameOver(boolean restart) throws Exception {
        if (restart) {
            Level level = field(play, "level");
            key(play, "KEY-ENTER", true);
            nextLevel(level, 10);
        }
        // Setting the count to 3 just before the game ends makes this game over the fourth.
        run(() -> app.setGamesPlayed(3));
        gameOver();
    }

    private Level nextLevel(final Level old, float seconds) throws Exception {
        until("the next level to run", seconds, () -> {
            Level level = field(play, "level");
            // A new Level instance must have started and be unpaused; the old instance being
            // started still does not count.
            return level != old && level.isStarted() && !level.isPaused();
        });
        return field(play, "level");
    }

    private float musicVolume() throws Exception {
        // Reads the private music map of the sound manager and returns the current volume of the
        // level track.
        return call(() -> ((Map<String, AudioNode>) field(app.getSoundManager(), "music")).get("level").getVolume());
    }

    /** The effects shown after one burst, then cleared. */
    private int effectsAfterOneBurst() throws Exception {
        return call(() -> {
            Node effects = field(app.getEffectManager(), "effectNode");
            // Cleared before and after, so leftover effects are not counted and none carry over;
            // the result is 1 with effects on and 0 with them off.
            effects.detachAllChildren();
            app.getEffectManager().doEffect("explode", Vector3f.ZERO);
            int count = effects.getQuantity();
            effects.detachAllChildren();
            return count;
        });
    }

    private boolean skyCulled(boolean culled) {
        int[] seen = new int[2];
        app.getRootNode().depthFirstTraversal(spatial -> {
            if ("SKY BACKGROUND".equals(spatial.getName())) {
                seen[0]++;
                seen[1] += spatial.getCullHint() == Spatial.CullHint.Always ? 1 : 0;
            }
        });
        // There must be at least one sky layer, and either all of them or none of them culled, so
        // a partly hidden sky fails both checks.
        return seen[0] > 0 && seen[1] == (culled ? seen[0] : 0);
    }

    /** One reading of the tilt sensor in degrees, then the play screen's left and right and the ship's power. */
    private String tilt(final float degrees) throws Exception {
        return call(() -> {
            app.doSensorAction(degrees * FastMath.DEG_TO_RAD, 0, 0);
            float power = field(field(play, "player"), "powerPercentage");
            // Power is rounded to three decimals, so 0.49999 reads as 0.5 in the string "left
            // right power".
            return field(play, "left") + " " + field(play, "right") + " " + Math.round(power * 1000) / 1000f;
        });
    }
}
