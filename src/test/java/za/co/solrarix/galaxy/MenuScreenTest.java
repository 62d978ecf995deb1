/*
 * Tests the menu screen through its real dialogs: start-up state, play, settings, credits, share,
 * the leaderboard path with its error, popups blocking play, Escape, saved data across runs, and
 * the dialogs offered after games. Log messages from the application and sound manager loggers are
 * collected into one shared list, and logged counts them by prefix to tell which platform call or
 * music start took place. Dialogs and buttons are private fields of the menu screen, reached
 * through dialog and button, and shown and hidden wait for their tweens before a test acts or
 * checks. saved reads the save file directly to check what was written.
 */
package za.co.solrarix.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jme3.ui.Picture;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.Widget;
import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.PopupDialog;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import za.co.solrarix.galaxy.game.Level;
import za.co.solrarix.galaxy.game.LevelDefinition;
import za.co.solrarix.galaxy.game.Player;
import za.co.solrarix.galaxy.screens.MenuScreen;
import za.co.solrarix.galaxy.screens.PlayScreen;

public class MenuScreenTest extends GameTest {

    /**
     * Written on the application's thread and read on the test thread, so the list is
     * synchronized; logged also locks it while streaming.
     */
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static final Logger[] LOGGERS = {Logger.getLogger("com.solrarix.galago.app.Base3DApplication"),
        Logger.getLogger("com.solrarix.galago.manager.SoundManager")};

    /** A test that calls into an application that has stopped fails here instead of hanging. */
    @Rule
    public Timeout timeout = Timeout.seconds(90);

    static {
        // The handlers are added once per class load and never removed, so LOG is cleared after
        // each test instead.
        for (Logger logger : LOGGERS) {
            logger.addHandler(new Handler() {
                public void publish(LogRecord record) {
                    LOG.add(record.getMessage());
                }

                public void flush() {
                }

                public void close() {
                }
            });
        }
    }

    @After
    public void clearLog() {
        LOG.clear();
    }

    @Test
    public void startsOnTheMenuWithPlayerAndMenuDialogs() throws Exception {
        MenuScreen menu = (MenuScreen) app.getScreenManager().getScreen("menu");
        assertTrue(menu.isActive());
        assertEquals(menu, app.getScreenManager().getActiveScreen());
        assertTrue(((PopupDialog) field(menu, "playerDialog")).isVisible());
        assertTrue(((PopupDialog) field(menu, "menuDialog")).isVisible());
        assertTrue(((Widget) field(menu, "heading")).isShowing());
        // Exactly one music start is logged, because music is on by default after the save file is
        // deleted.
        assertEquals(1, logged("Music level playing."));
    }

    @Test
    public void playButtonLoadsMissionOne() throws Exception {
        shown("playerDialog", "menuDialog");
        click(button("menuDialog", "playButton"));
        final PlayScreen play = app.getPlayScreen();
        until("the play screen", 10, () -> play.isActive());
        assertFalse(dialog("playerDialog").isVisible() || dialog("menuDialog").isVisible());
        assertEquals(1, ((LevelDefinition) field(play, "levelDefinition")).getId());
        // Mission 1's level is expected to hold 16 enemies as soon as the play screen is active.
        assertEquals(16, ((List<?>) field(field(play, "level"), "enemies")).size());
    }

    @Test
    public void settingsToggleMusicAndSoundAndClose() throws Exception {
        shown("playerDialog", "menuDialog");
        click(button("menuDialog", "settingsButton"));
        shown("settingsDialog");
        assertFalse(dialog("playerDialog").isVisible() || dialog("menuDialog").isVisible());
        click(button("settingsDialog", "musicButton"));
        click(button("settingsDialog", "soundButton"));
        // The clicks write the save file at once; it is read here as properties, with "false"
        // meaning the choice is off.
        assertEquals("false", saved("musicOn"));
        assertEquals("false", saved("soundOn"));
        assertTrue(muted("musicMuted") && muted("soundMuted"));
        assertEquals("Interface/button-music-off.png", icon("musicButton"));
        assertEquals("Interface/button-sound-off.png", icon("soundButton"));
        // Clearing the log here means the count below sees only the music start caused by turning
        // music back on.
        LOG.clear();
        click(button("settingsDialog", "musicButton"));
        assertEquals("true", saved("musicOn"));
        assertFalse(muted("musicMuted"));
        assertEquals("Interface/button-music-on.png", icon("musicButton"));
        assertEquals(1, logged("Music level playing."));
        click(button("settingsDialog", "menuButton"));
        hidden("settingsDialog");
        shown("playerDialog", "menuDialog");
    }

    @Test
    public void creditsMenuButtonClosesAndMoreGamesCallsThePlatform() throws Exception {
        shown("playerDialog", "menuDialog");
        click(button("menuDialog", "aboutButton"));
        shown("creditsDialog");
        assertFalse(dialog("playerDialog").isVisible() || dialog("menuDialog").isVisible());
        click(button("creditsDialog", "menuButton"));
        hidden("creditsDialog");
        shown("playerDialog", "menuDialog");
        click(button("menuDialog", "aboutButton"));
        shown("creditsDialog");
        click(button("creditsDialog", "moreButton"));
        // The more-games call is logged and also closes the credits dialog, bringing the menu
        // back.
        assertEquals(1, logged("More games stand-in"));
        hidden("creditsDialog");
        shown("playerDialog", "menuDialog");
    }

    @Test
    public void shareButtonCallsThePlatformShare() throws Exception {
        shown("menuDialog");
        click(button("menuDialog", "shareButton"));
        assertEquals(1, logged("Share stand-in"));
    }

    @Test
    public void highscoresShowsConnectingThenTheErrorAndSavesTheOnlinePlayer() throws Exception {
        // The sign-in call made at start-up is logged exactly once.
        assertEquals(1, logged("Google sign-in stand-in"));
        shown("playerDialog");
        click(button("playerDialog", "leaderBoard"));
        // The connecting dialog is visible straight after the click, and the error dialog later
        // replaces it.
        assertTrue(dialog("connectingDialog").isVisible());
        assertEquals(1, logged("Leaderboard stand-in: LEADERBOARD"));
        assertEquals("true", saved("onlinePlayer"));
        shown("errorDialog");
        hidden("connectingDialog");
        assertEquals("Google Play services are not available.",
                ((Label) field(dialog("errorDialog"), "errorMessageLabel")).getText());
        click(button("errorDialog", "okButton"));
        hidden("errorDialog");
    }

    @Test
    public void onlinePlayerFlagIsSavedOnTheFirstClickOnly() throws Exception {
        shown("playerDialog");
        click(button("playerDialog", "leaderBoard"));
        // The first click wrote the save file, which must exist for this delete to succeed. The
        // second click must not write it again, so the file stays absent.
        assertTrue(SAVES.delete());
        shown("errorDialog");
        click(button("errorDialog", "okButton"));
        hidden("errorDialog");
        click(button("playerDialog", "leaderBoard"));
        shown("errorDialog");
        assertFalse(SAVES.exists());
    }

    @Test
    public void anOpenPopupBlocksPlayUntilClosed() throws Exception {
        shown("playerDialog", "menuDialog");
        click(button("playerDialog", "leaderBoard"));
        shown("errorDialog");
        // With the error dialog open, neither the play button nor Enter leaves the menu; after the
        // dialog closes, Enter alone starts play.
        click(button("menuDialog", "playButton"));
        enter();
        wait(0.5f);
        assertTrue(menu().isActive() && dialog("menuDialog").isVisible());
        click(button("errorDialog", "okButton"));
        hidden("errorDialog");
        enter();
        until("the play screen", 10, () -> app.getPlayScreen().isActive());
    }

    @Test
    public void escapeClosesCreditsThenRateThenLeavesTheGame() throws Exception {
        shown("playerDialog", "menuDialog");
        click(button("menuDialog", "aboutButton"));
        shown("creditsDialog");
        // Escape and the menu check run in one call, so each Escape here only closes the top
        // dialog. The third Escape, on the bare menu, stops the application.
        escapeStays();
        hidden("creditsDialog");
        shown("playerDialog", "menuDialog");
        run(() -> dialog("rateDialog").show());
        shown("rateDialog");
        escapeStays();
        hidden("rateDialog");
        run(() -> app.getScreenManager().escapeScreen());
        leaves();
    }

    @Test
    public void savedDataLastsAcrossRuns() throws Exception {
        shown("playerDialog", "menuDialog");
        click(button("playerDialog", "leaderBoard"));
        shown("errorDialog");
        click(button("errorDialog", "okButton"));
        hidden("errorDialog");
        shown("menuDialog");
        click(button("menuDialog", "settingsButton"));
        shown("settingsDialog");
        click(button("settingsDialog", "musicButton"));
        click(button("settingsDialog", "soundButton"));
        click(button("settingsDialog", "menuButton"));
        // Four games in all: this one, then three restarts, so the rate dialog appears after the
        // fourth game over.
        final PlayScreen play = startMission();
        call(() -> {
            ((Player) field(play, "player")).addScore(1230);
            return null;
        });
        gameOver(play);
        for (int game = 2; game <= 4; game++) {
            restart(play);
            gameOver(play);
        }
        final PopupDialog rate = field(play, "rateDialog");
        until("the rate dialog", 10, () -> rate.isVisible() && rate.getLocalScale().x == 1f);
        click((TouchButton) field(rate, "yesButton"));
        // Stopped and started through startApp rather than startGame, so the save file is kept and
        // the new run has to load it.
        app.stop(true);
        LOG.clear();
        app = startApp();
        // The saved score of 1230 is shown padded to five digits.
        assertEquals("01230", ((Label) field(dialog("playerDialog"), "scoreLabel")).getText());
        assertTrue(muted("musicMuted") && muted("soundMuted"));
        assertEquals(0, logged("Music level playing."));
        // The saved count is 4, although the application's in-memory counter is reset after a
        // fourth game.
        assertEquals(4, app.getGameSaves().getGameData().getGamesPlayed());
        assertTrue(app.getGameSaves().getGameData().isOnlinePlayer() && app.getGameSaves().getGameData().isRated());
    }

    @Test
    public void afterGamesTheMenuOffersOnlinePlayThenShare() throws Exception {
        PlayScreen play = startMission();
        gameOver(play);
        // After one game, returning to the menu offers online play but not share yet.
        run(() -> app.getScreenManager().escapeScreen());
        shown("onlinePlayerDialog");
        assertFalse(dialog("shareDialog").isVisible());
        assertEquals(1, logged("Google sign-in stand-in"));
        LOG.clear();
        click(button("onlinePlayerDialog", "exitButton"));
        // Leaving the online-player dialog shows the interstitial ad.
        assertEquals(1, logged("Ads stand-in: ADMOB_INTER shown"));
        hidden("onlinePlayerDialog");
        // This is the second game and the restart below is the third; after that, both dialogs
        // show on return to the menu.
        startMission();
        gameOver(play);
        restart(play);
        gameOver(play);
        run(() -> app.getScreenManager().escapeScreen());
        shown("onlinePlayerDialog", "shareDialog");
        LOG.clear();
        // Share lies under the online-player dialog, which takes the touch.
        click(button("shareDialog", "shareButton"));
        assertEquals(0, logged("Share stand-in"));
        click(button("onlinePlayerDialog", "connectButton"));
        assertTrue(dialog("connectingDialog").isVisible());
        assertEquals(1, logged("Leaderboard stand-in: LEADERBOARD"));
        assertEquals("true", saved("onlinePlayer"));
        shown("errorDialog");
        hidden("onlinePlayerDialog", "connectingDialog");
        click(button("errorDialog", "okButton"));
        hidden("errorDialog");
        click(button("shareDialog", "shareButton"));
        assertEquals(1, logged("Share stand-in"));
        hidden("shareDialog");
        run(() -> app.getScreenManager().escapeScreen());
        leaves();
    }

    private MenuScreen menu() {
        return (MenuScreen) app.getScreenManager().getScreen("menu");
    }

    /**
     * Wraps the checked exception so dialog can be used inside the Runnable passed to run.
     */
    private PopupDialog dialog(String name) {
        try {
            return field(menu(), name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private TouchButton button(String dialog, String name) throws Exception {
        return field(dialog(dialog), name);
    }

    /** Waits until the dialogs are shown at full size, their show tweens done. */
    private void shown(String... names) throws Exception {
        for (final String name : names) {
            // The scale checks require exactly 1 on both axes, so this waits until the show tween
            // has finished, not just until the dialog is visible.
            until(name + " shown", 10, () -> dialog(name).isVisible()
                    && dialog(name).getLocalScale().x == 1f && dialog(name).getLocalScale().y == 1f);
        }
    }

    private void hidden(String... names) throws Exception {
        for (final String name : names) {
            until(name + " hidden", 10, () -> !dialog(name).isVisible());
        }
    }

    private void gameOver(final PlayScreen play) throws Exception {
        call(() -> {
            ((Player) field(play, "player")).doDamage(3);
            return null;
        });
        until("the game over dialog", 10, () -> ((PopupDialog) field(play, "gameOverDialog")).isVisible());
    }

    /** Enter on GAME OVER starts over from mission 1. */
    private void restart(final PlayScreen play) throws Exception {
        key(play, "KEY-ENTER", true);
        until("the level to start", 10, () -> ((Level) field(play, "level")).isStarted());
    }

    private void enter() throws Exception {
        key(menu(), "KEY-ENTER-MENU", true);
    }

    private void escapeStays() throws Exception {
        // The Escape and the check happen in the same call, so the menu's state is observed on the
        // frame the Escape was handled.
        assertTrue("Escape left the menu", call(() -> {
            app.getScreenManager().escapeScreen();
            return menu().isActive();
        }));
    }

    private void leaves() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Polls the context every 50 ms for up to 10 s and fails the test if the application is
        // still running.
        while (app.getContext().isCreated()) {
            assertTrue("the application did not stop", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private boolean muted(String name) throws Exception {
        // Reads the sound manager's private boolean mute fields, such as musicMuted.
        return field(app.getSoundManager(), name);
    }

    private String icon(String button) throws Exception {
        Picture picture = field(button("settingsDialog", button), "picture");
        // Returns the asset name of the texture on the button's picture, which the settings
        // buttons swap between the on and off icons.
        return picture.getMaterial().getTextureParam("Texture").getTextureValue().getKey().getName();
    }

    private static String saved(String key) throws Exception {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(SAVES)) {
            properties.load(reader);
        }
        // Gives null if the key was never saved.
        return properties.getProperty(key);
    }

    private static long logged(String start) {
        synchronized (LOG) {
            // Messages are matched by prefix, so any text after the given start is ignored.
            return LOG.stream().filter(message -> message.startsWith(start)).count();
        }
    }
}
