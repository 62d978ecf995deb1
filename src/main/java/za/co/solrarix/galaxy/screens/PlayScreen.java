/*
 * Runs one playable mission and links the level, the player and the dialogs around it. init builds
 * the HUD label, the dialogs and their button listeners. Each load picks a level definition by
 * levelCount, builds a new Level and Player, and registers this screen as the level's game
 * listener, and show then starts the help or countdown flow. Keyboard, touch controller and tilt
 * sensor only set the left, right and shoot flags, which update applies to the player while the
 * level runs. Level callbacks update dialogs and saves, and store score, lives and levelCount for
 * the next load unless resetGame clears them.
 */
package za.co.solrarix.galaxy.screens;

import com.solrarix.galago.control.camera.CameraShaker;
import com.solrarix.galago.games.physics.PhysicsGameListener;
import com.solrarix.galago.listener.SensorListener;
import com.solrarix.galago.screen.AbstractScreen;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.button.ControlButton;
import com.solrarix.galago.ui.listener.TouchButtonAdapter;
import com.solrarix.galago.util.Timer;
import com.jme3.input.KeyInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.KeyTrigger;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import za.co.solrarix.galaxy.MainApplication;
import za.co.solrarix.galaxy.game.BarrierControl;
import za.co.solrarix.galaxy.game.BulletControl;
import za.co.solrarix.galaxy.game.EnemyControl;
import za.co.solrarix.galaxy.game.Level;
import za.co.solrarix.galaxy.game.LevelDefinition;
import za.co.solrarix.galaxy.game.Player;
import za.co.solrarix.galaxy.game.WeaponUpgradeControl;
import za.co.solrarix.galaxy.ui.CountDownDialog;
import za.co.solrarix.galaxy.ui.CountDownListener;
import za.co.solrarix.galaxy.ui.DebugDialog;
import za.co.solrarix.galaxy.ui.GameOverDialog;
import za.co.solrarix.galaxy.ui.HelpDialog;
import za.co.solrarix.galaxy.ui.InfoDialog;
import za.co.solrarix.galaxy.ui.LevelCompleteDialog;
import za.co.solrarix.galaxy.ui.PauseDialog;
import za.co.solrarix.galaxy.ui.RateDialog;
import za.co.solrarix.galaxy.ui.ScoreDialog;
import za.co.solrarix.galaxy.ui.ShowListener;

public class PlayScreen extends AbstractScreen implements ActionListener, PhysicsGameListener, SensorListener {

    /**
     * Action names used both to register key triggers in initInput and to tell keys apart in
     * onAction, so the two places must use the same constants.
     */
    private static final String KEYBOARD_LEFT = "KEY-LEFT";
    private static final String KEYBOARD_RIGHT = "KEY-RIGHT";
    private static final String KEYBOARD_ENTER = "KEY-ENTER";
    private static final String KEYBOARD_SPACE = "KEY-SPACE";
    /**
     * Replaced on every load and null before the first one, which is why doPauseGame, onAction,
     * doSensorAction and isGamePaused check level or player for null.
     */
    private Level level;
    private LevelDefinition levelDefinition;
    private Player player;
    private ControlButton controlButton;
    private PauseDialog pauseDialog;
    private RateDialog rateDialog;
    private DebugDialog debugDialog;
    private HelpDialog helpDialog;
    private ScoreDialog scoreDialog;
    private GameOverDialog gameOverDialog;
    private CountDownDialog countDownDialog;
    private InfoDialog infoDialog;
    private LevelCompleteDialog levelCompleteDialog;
    private MainApplication mainApplication;
    private CameraShaker cameraShaker;
    /**
     * Camera offsets from the origin: loadCamera places the camera at (0, 50, 170) and aims it at
     * (0, 50, 0), so it looks straight down the negative z axis at player height.
     */
    private float cameraToPlayerDistance = 170;
    private float cameraToPlayerHeight = 50;
    /**
     * Last sensor tilt in degrees, clamped to plus or minus maxTiltAngle; tilts within plus or
     * minus startTiltAngle count as level and move nothing.
     */
    private float tiltAngle;
    private float maxTiltAngle = 35;
    private float startTiltAngle = 2f;
    private Label debugLabel;
    /**
     * Measures a long press on the pause button: started on touch down and advanced only in
     * update, so it runs only while the level is started and not paused.
     */
    private Timer statsTimer = new Timer(200);
    private float dieVolume = 0.3f;
    private float powerdepletedVolume = 0.4f;
    /**
     * Full music volume is used while a mission is being played; the low volume is used during
     * load and countdown, after completion and on exit.
     */
    private float musicVolume = 0.3f;
    private float musicVolumeLow = 0.2f;
    /**
     * Input flags written by the key, touch and sensor listeners and read by update; load clears
     * them so a key held at the end of one mission does not act in the next.
     */
    private boolean left = false;
    private boolean right = false;
    private boolean shoot = false;
    /**
     * Chooses the sound the game over dialog plays when it is shown.
     */
    private boolean win = false;
    /**
     * When true, the next load resets score, lives and levelCount and stops the level music; load
     * clears it again after the reset.
     */
    private boolean resetGame = false;
    /**
     * Carried from one mission to the next: doGameCompleted stores them and load passes them to
     * the new Player.
     */
    private int score = 0;
    private int lives = 3;
    /**
     * Index into the level manager's list of definitions; past the end of the list, load uses a
     * random definition.
     */
    private int levelCount = 0;

    /**
     * @param resetGame the resetGame to set
     */
    public void setResetGame(boolean resetGame) {
        // Takes effect only if set before the next load, which reads and clears the flag.
        this.resetGame = resetGame;
    }

    @Override
    protected void init() {
        // The application must be a MainApplication, because the screen uses its sound, level and
        // screen managers and its games-played counter.
        mainApplication = (MainApplication) baseApplication;
        mainApplication.addSensorListener(this); //Used for tilting controlls
        // Hidden until the debug dialog's stats button shows it; doSensorAction writes the tilt
        // into it only while it is visible.
        debugLabel = new Label(hudPanel, "Debug: (0,0,0)", 18);
        debugLabel.centerTop(0, 100);
        debugLabel.setVisible(false);
        pauseDialog = new PauseDialog(window);
        pauseDialog.addExitButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "pause_exit_action", "Pause exit button clicked.");
                doExitGameAction();
            }
        });
        countDownDialog = new CountDownDialog(window);
        countDownDialog.centerAt(0, 50);
        countDownDialog.addCountDownListener(new CountDownListener() {
            // Starts the level only if the screen is still active, because the countdown can end
            // after the player has left. Music goes from the low loading volume to full.
            @Override
            public void doCountDownDone() {
                if (isActive()) {
                    level.start(player);
                    scoreDialog.show();
                    mainApplication.getSoundManager().setMusicVolume("level", musicVolume);
                    mainApplication.getSoundManager().playMusic("level");
                }
            }

            @Override
            public void doCounterTick() {
                baseApplication.getSoundManager().playSound("count");
            }
        });
        infoDialog = new InfoDialog(window);
        infoDialog.center();
        levelCompleteDialog = new LevelCompleteDialog(window);
        levelCompleteDialog.center();
        // The level complete countdown moves on by itself: doNextGameAction shows the play screen
        // again, and because doGameCompleted left resetGame false and raised levelCount, load
        // builds the next mission.
        levelCompleteDialog.addCountDownListener(new CountDownListener() {
            @Override
            public void doCountDownDone() {
                if (isActive()) {
                    doNextGameAction();
                }
            }

            @Override
            public void doCounterTick() {
                baseApplication.getSoundManager().playSound("count");
            }
        });

        controlButton = new ControlButton(hudPanel, "controller", window.getWidth(), window.getHeight());
        controlButton.center();
        controlButton.addTouchButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchDown(float touchX, float touchY, float tpf, String uid) {
                // Shooting can start only while the level runs, but touch up clears the flag even
                // when paused, so a release during a pause still stops shooting.
                if (isActive() && level.isStarted() && !level.isPaused()) {
                    shoot = true;
                }
            }

            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive() && level.isStarted()) {
                    shoot = false;
                }
            }
        });
        scoreDialog = new ScoreDialog(window);
        scoreDialog.addPauseButtonTouchListener(new TouchButtonAdapter() {
            // A long press on pause opens the debug dialog: touch down starts statsTimer, and if
            // it has finished by touch up the debug dialog is shown. The game is then paused in
            // both cases, and doPauseGame ignores the call if the level is already paused.
            @Override
            public void doTouchDown(float touchX, float touchY, float tpf, String uid) {
                statsTimer.start();
            }

            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "pause_action", "Pause button clicked.");
                if (statsTimer.finished()) {
                    debugDialog.show();
                    statsTimer.stop();
                }
                doPauseGame();
            }
        });
        pauseDialog.addRestartButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "restart_action", "Restart button clicked.");
                doRestartGameAction();
            }
        });
        pauseDialog.addResumeButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "resume_action", "Resume button clicked.");
                doResumeGameAction();
            }
        });
        gameOverDialog = new GameOverDialog(window);
        gameOverDialog.addExitButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "exit_action", "Exit button clicked.");
                doExitGameAction();
            }
        });
        gameOverDialog.addRestartButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "restart_action", "Restart button clicked.");
                doRestartGameAction();
            }
        });
        gameOverDialog.addNextButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "next_action", "Next button clicked.");
                doNextGameAction();
            }
        });
        // Showing the game over dialog pauses the level and chooses an ad by the parity of the
        // rate counter that doGameOver keeps. That counter runs 1, 2, 3, 0, so "ADMOB_INTER" is
        // shown at 2 and 0 and "ADMOB" at 1 and 3.
        gameOverDialog.addShowListener(new ShowListener() {
            @Override
            public void shown() {
                if (isActive()) {
                    level.pause();
                    if (win) {
                        baseApplication.getSoundManager().playSound("complete");
                    } else {
                        baseApplication.getSoundManager().playSound("gameover");
                    }
                    if (mainApplication.getGamesPlayed() % 2 == 0) {
                        baseApplication.showAds("ADMOB_INTER", true);
                    } else {
                        baseApplication.showAds("ADMOB", true);
                    }
                }
            }

            @Override
            public void hidden() {
                //basically do nothing
            }
        });

        helpDialog = new HelpDialog(window);
        helpDialog.addPlayButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                baseApplication.doAnalyticsAction("PlayScreen", "help_action", "Help button clicked.");
                doPlayGameAction();
            }
        });

        rateDialog = new RateDialog(window);
        // Later only hides the dialog and leaves the saved rated flag unset, so doGameOver can
        // show it again when the counter wraps again.
        rateDialog.addLaterButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    baseApplication.doAnalyticsAction("PlayScreen", "rate_later_action", "Rate later button clicked.");
                    baseApplication.getSoundManager().playSound("button");
                    baseApplication.showAds("ADMOB_INTER", true);
                    rateDialog.hide();
                }
            }
        });
        // Never and Yes store rated as true and save it, and doGameOver shows the rate dialog only
        // while that flag is unset.
        rateDialog.addNeverButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    baseApplication.doAnalyticsAction("PlayScreen", "rate_never_action", "Rate never button clicked.");
                    baseApplication.getSoundManager().playSound("button");
                    baseApplication.showAds("ADMOB_INTER", true);
                    baseApplication.getGameSaves().getGameData().setRated(true);
                    baseApplication.getGameSaves().save();
                    rateDialog.hide();
                }
            }
        });
        rateDialog.addYesButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    baseApplication.doAnalyticsAction("PlayScreen", "rate_yes_action", "Rate yes button clicked.");
                    baseApplication.getSoundManager().playSound("button");
                    baseApplication.doRateApplication();
                    baseApplication.getGameSaves().getGameData().setRated(true);
                    baseApplication.getGameSaves().save();
                    rateDialog.hide();
                }
            }
        });
        // While this dialog is visible, play, resume, restart and exit do nothing, so only its own
        // exit button closes it.
        debugDialog = new DebugDialog(window);
        debugDialog.addDebugButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    baseApplication.showDebuging();
                }
            }
        });
        debugDialog.addStatsButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    baseApplication.showStats();
                    debugLabel.show();
                }
            }
        });
        debugDialog.addFxButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    mainApplication.setShowFx(!mainApplication.isShowFx());
                }
            }
        });
        debugDialog.addBackgroundButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    mainApplication.setBackground(!mainApplication.isBackground());
                }
            }
        });
        debugDialog.addExitButtonListener(new TouchButtonAdapter() {
            @Override
            public void doTouchUp(float touchX, float touchY, float tpf, String uid) {
                if (isActive()) {
                    debugDialog.hide();
                }
            }
        });

        // Shared by doGameOver and the hit handlers, which shake the camera with different
        // strengths and durations.
        cameraShaker = new CameraShaker(camera, rootNode);
    }

    /**
     * Two routes lead to the countdown. If the saved games-played count is zero, the help dialog
     * is shown first. Its play button calls this method again, and because help is then visible,
     * it is hidden and the countdown starts.
     */
    protected void doPlayGameAction() {
        if (isActive() && !debugDialog.isVisible()) {
            baseApplication.showAds("ADMOB_INTER", false);
            mainApplication.showAds("ADMOB", false);

            if (helpDialog.isVisible()) {
                baseApplication.getSoundManager().playSound("button");
                helpDialog.hide();
                countDownDialog.show();
            } else {
                if (mainApplication.getGameSaves().getGameData().getGamesPlayed() == 0) {
                    baseApplication.getSoundManager().playSound("button");
                    helpDialog.show();
                } else {
                    baseApplication.getSoundManager().playSound("button");
                    countDownDialog.show();
                }
            }
        }
    }

    /**
     * Shows the play screen again without setting resetGame, so load keeps score, lives and
     * levelCount. After a game over these fields are unchanged, since only doGameCompleted updates
     * them, so the same mission loads with the values it started with.
     */
    protected void doNextGameAction() {
        if (isActive()) {
            gameOverDialog.hide();
            rateDialog.hide();
            baseApplication.getSoundManager().playSound("button");
            showScreen("play");
        }
    }

    /**
     * Restores the music volume and restarts the music that doPauseGame set to zero and stopped.
     */
    protected void doResumeGameAction() {
        if (isActive() && !debugDialog.isVisible()) {
            mainApplication.showAds("ADMOB", false);
            baseApplication.getSoundManager().playSound("button");
            level.resume();
            pauseDialog.hide();
            scoreDialog.show();
            gameOverDialog.hide();
            rateDialog.hide();
            mainApplication.getSoundManager().setMusicVolume("level", musicVolume);
            mainApplication.getSoundManager().playMusic("level");
        }
    }

    /**
     * Setting resetGame before showing the play screen makes load start again from the first level
     * with 3 lives and a score of zero.
     */
    protected void doRestartGameAction() {
        if (isActive() && !debugDialog.isVisible()) {
            gameOverDialog.hide();
            rateDialog.hide();
            debugDialog.hide();
            baseApplication.getSoundManager().playSound("button");
            resetGame = true;
            showScreen("play");
        }
    }

    /**
     * Exit is blocked while the rate dialog is visible, so the player has to answer it first.
     */
    protected void doExitGameAction() {
        if (isActive() && !rateDialog.isVisible() && !debugDialog.isVisible()) {
            gameOverDialog.hide();
            rateDialog.hide();
            debugDialog.hide();
            baseApplication.getSoundManager().playSound("button");
            baseApplication.hideStats();
            showScreen("menu");
        }
    }

    public void doPauseGame() {
        // The guards make this do nothing before init or load, when no level exists, or when the
        // level is already paused or not started, so the lifecycle pause() can call it at any
        // time.
        if (isActive() && isEnabled() && isInitialized() && level != null && !level.isPaused() && level.isStarted()) {
            mainApplication.showAds("ADMOB", true);
            level.pause();
            scoreDialog.hide();
            pauseDialog.show();
            // The volume is set to zero and the music is stopped; doResumeGameAction restores
            // both.
            mainApplication.getSoundManager().setMusicVolume("level", 0);
            mainApplication.getSoundManager().stopMusic("level");
        }
    }

    protected void initInput() {
        // load runs for every mission, so the hasMapping check registers the mappings and this
        // listener only once.
        if (!inputManager.hasMapping(KEYBOARD_LEFT)) {
            inputManager.addMapping(KEYBOARD_LEFT, new KeyTrigger(KeyInput.KEY_LEFT));
            inputManager.addMapping(KEYBOARD_RIGHT, new KeyTrigger(KeyInput.KEY_RIGHT));
            inputManager.addMapping(KEYBOARD_ENTER, new KeyTrigger(KeyInput.KEY_RETURN));
            inputManager.addMapping(KEYBOARD_SPACE, new KeyTrigger(KeyInput.KEY_SPACE));
            inputManager.addListener(this, KEYBOARD_LEFT, KEYBOARD_RIGHT, KEYBOARD_ENTER, KEYBOARD_SPACE);
        }
    }

    /**
     * Initialize the camera
     */
    private void loadCamera() {
        // With height 50 and distance 170, the camera sits at (0, 50, 170) and looks at (0, 50, 0)
        // with y as up.
        camera.setLocation(new Vector3f(0, cameraToPlayerHeight, cameraToPlayerDistance));
        camera.lookAt(new Vector3f(0, cameraToPlayerHeight, 0), Vector3f.UNIT_Y);
    }

    @Override
    protected void load() {
        left = false;
        right = false;
        shoot = false;
        win = false;

        // After a restart the carried values go back to their starting ones, and the music is
        // stopped so it starts over below.
        if (resetGame) {
            resetGame = false;
            score = 0;
            lives = 3;
            levelCount = 0;
            mainApplication.getSoundManager().stopMusic("level");
        }
        mainApplication.getSoundManager().setMusicVolume("level", musicVolumeLow);
        mainApplication.getSoundManager().playMusic("level");

        // A definition is taken from the list while levelCount is inside it. For example, with 5
        // definitions, a levelCount of 5 gives null here and a random definition is used, as for
        // every later mission.
        levelDefinition = levelCount < mainApplication.getLevelManager().getLevels().size() ? mainApplication.getLevelManager().getLevels().get(levelCount) : null;

        if (levelDefinition == null) {
            levelDefinition = mainApplication.getLevelManager().getRandomLevelDefinition();
        }

        // A new Level and Player are built for every mission; the Player gets the carried lives
        // and score, and the life display is set to match.
        level = new Level(mainApplication, rootNode, levelDefinition);
        level.load();
        player = new Player(level, lives, score);
        player.load();
        scoreDialog.setLife(lives);

        // Key mappings are added only when the app is not a mobile app; the controller button and
        // tilt sensor are the inputs on mobile.
        if (!baseApplication.isMobileApp()) {
            initInput();
        }

        loadCamera();

        // The listener is added after the level and player are loaded, so collision, score, game
        // over and completion callbacks reach this screen.
        level.addGameListener(this);

    }

    @Override
    protected void show() {
        setPreviousScreen(null);
        // The countdown opens with the mission id of the definition chosen in load, so load must
        // have run before show.
        countDownDialog.setFirstMessage("Mission " + levelDefinition.getId());
        doPlayGameAction();
        debugLabel.hide();
    }

    @Override
    protected void exit() {
        // The level is closed, and the menu screen is told it is being reached from a game.
        level.close();
        mainApplication.getSoundManager().setMusicVolume("level", musicVolumeLow);
        ((MenuScreen) mainApplication.getScreenManager().getScreen("menu")).setFromGameScreen(true);
        mainApplication.getSoundManager().stopMusic("level");
    }

    @Override
    public void update(float tpf) {
        // Input flags are applied only while the level runs and a player exists; otherwise the
        // player gets no movement or shoot calls.
        if (isActive() && level.isStarted() && !level.isPaused() && player != null) {

            statsTimer.update(tpf);
            scoreDialog.setScore(player.getScore());

            // If left and right are both set, as two held arrow keys can do, left wins.
            if (left) {
                player.left();
            } else if (right) {
                player.right();
            } else {
                player.stop();
            }

            if (shoot) {
                player.shoot();
            } else {
                player.stopshoot();
            }
        }
    }

    @Override
    public void doEscape(boolean touchEvent) {
        // The branches below are tested in order against the current dialog and level state.
        if (isActive() && isEnabled() && isInitialized()) {
            // A running level is paused. Before the start with help visible, Escape exits. A pause
            // dialog resumes, and a game over dialog, whose show listener paused the level, exits.
            if (isActive() && level.isStarted() && !level.isPaused()) {
                doPauseGame();
            } else if (isActive() && !level.isStarted() && helpDialog.isVisible()) {
                doExitGameAction();
            } else if (isActive() && level.isStarted() && level.isPaused() && pauseDialog.isVisible()) {
                doResumeGameAction();
            } else if (isActive() && level.isPaused() && gameOverDialog.isVisible()) {
                doExitGameAction();
            }
        }
    }

    public void onAction(String name, boolean isPressed, float tpf) {
        if (isActive() && name != null) {
            // Arrow keys take effect only while the level runs; a press sets full power, as keys
            // have no tilt strength.
            if (level != null && level.isStarted() && player != null && !level.isPaused()) {
                if (KEYBOARD_LEFT.equals(name)) {
                    if (isPressed) {
                        left = true;
                        player.setPowerPercentage(1.0f);
                    } else {
                        left = false;
                    }
                }
                if (KEYBOARD_RIGHT.equals(name)) {
                    if (isPressed) {
                        right = true;
                        player.setPowerPercentage(1.0f);
                    } else {
                        right = false;
                    }
                }
            }
            // Enter acts on the dialog in view: it confirms help, resumes from pause, or restarts
            // from game over.
            if (KEYBOARD_ENTER.equals(name) && isPressed) {
                if (!level.isStarted() && helpDialog.isVisible()) {
                    doPlayGameAction();
                } else if (level.isStarted() && level.isPaused() && pauseDialog.isVisible()) {
                    doResumeGameAction();
                } else if (level.isStarted() && level.isPaused() && gameOverDialog.isVisible()) {
                    doRestartGameAction();
                }
            }
            // Space sets or clears shoot whatever the level state, but update applies the flag
            // only while the level runs.
            if (KEYBOARD_SPACE.equals(name)) {
                if (isPressed) {
                    shoot = true;
                } else {
                    shoot = false;
                }
            }
        }
    }

    public void doGameOver() {
        // This local score hides the field of the same name, so a game over leaves the carried
        // score field unchanged.
        int score = player.getScore();
        cameraShaker.shake(0.1f, 150);
        win = false;
        level.pause();

        //counter for rate dialog.
        int played = mainApplication.getGamesPlayed();
        played += 1;
        if (played > 3) {
            played = 0;

            if (!baseApplication.getGameSaves().getGameData().isRated()) {
                rateDialog.show();
            }
        }
        mainApplication.setGamesPlayed(played);
        mainApplication.getSoundManager().stopMusic("level");

        // The saved best score and the leaderboard are updated only when this score is higher; the
        // old best is still passed to the dialog for comparison.
        int oldScore = mainApplication.getGameSaves().getGameData().getScore();
        if (score > oldScore) {
            mainApplication.getGameSaves().getGameData().setScore(score);
            mainApplication.doAddHighscore("LEADERBOARD", score);
        }

        // The saved games-played count, not the rate counter, decides in doPlayGameAction whether
        // help is shown first.
        baseApplication.getGameSaves().getGameData().setGamesPlayed(baseApplication.getGameSaves().getGameData().getGamesPlayed() + 1);
        mainApplication.getGameSaves().save();

        gameOverDialog.show(true, score, oldScore, levelDefinition.getId());
    }

    /**
     * Completing a mission stores the player's score and lives, raises levelCount and clears
     * resetGame, so the next load continues the run with the next definition. The level complete
     * dialog's countdown then calls doNextGameAction.
     */
    public void doGameCompleted() {
        mainApplication.getSoundManager().setMusicVolume("level", musicVolumeLow);
        win = true;
        level.pause();

        baseApplication.getGameSaves().getGameData().setGamesPlayed(baseApplication.getGameSaves().getGameData().getGamesPlayed() + 1);
        mainApplication.getGameSaves().save();

        score = player.getScore();
        levelCount += 1;
        lives = player.getLives();
        resetGame = false;

        levelCompleteDialog.show();
    }

    /**
     * Collisions of this kind, and the other empty handlers below, have no effect on this screen.
     */
    public void doCollisionPlayerWithStatic(Spatial collided, Spatial collider) {
    }

    public void doCollisionPlayerWithPickup(Spatial collided, Spatial collider) {
        // The isDead check skips pickups already marked dead; the dialog shows the weapon's name,
        // and an achievement is unlocked only if the weapon has an id for one.
        WeaponUpgradeControl wc = collided.getControl(WeaponUpgradeControl.class);
        if (wc != null && !wc.isDead()) {
            wc.doPickup();
            infoDialog.show(wc.getWeapon().getName());

            if (wc.getWeapon().getAchievementId() != null) {
                baseApplication.doUnlockAchievement(wc.getWeapon().getAchievementId());
            }
        }

    }

    public void doCollisionPlayerWithEnemy(Spatial collided, Spatial collider) {
        // Ramming a live enemy kills it and costs the player one damage point, with a strong shake
        // and a vibration; the life display is then refreshed from the player.
        EnemyControl ec = collided.getControl(EnemyControl.class);
        if (ec != null && !ec.isDead()) {
            ec.doDie();
            cameraShaker.shake(0.5f, 100);
            baseApplication.doVibrate();
            player.doDamage(1);
            scoreDialog.setLife(player.getLives());
        }
    }

    public void doCollisionPlayerWithBullet(Spatial collided, Spatial collider) {
        // Here the collided spatial is the bullet; the damage comes from the bullet's own hit
        // damage.
        BulletControl bc = collided.getControl(BulletControl.class);
        if (bc != null && !bc.isDead()) {
            bc.doDispose();
            cameraShaker.shake(0.5f, 100);
            baseApplication.doVibrate();            
            player.doDamage(bc.getHitDamage());
            scoreDialog.setLife(player.getLives());
        }
    }

    public void doCollisionEnemyWithBullet(Spatial collided, Spatial collider) {
        BulletControl bc = collided.getControl(BulletControl.class);
        if (bc != null && !bc.isDead()) {
            // The bullet is used up only if it hits an active enemy, so a bullet that touches an
            // inactive enemy keeps flying.
            EnemyControl ec = collider.getControl(EnemyControl.class);
            if (ec != null && ec.isActive()) {
                bc.doDispose();
                ec.doDamage(bc.getHitDamage());
            }
        }
    }

    public void doCollisionEnemyWithEnemy(Spatial collided, Spatial collider) {
    }

    public void doCollisionPlayerWithObstacle(Spatial collided, Spatial collider) {
    }

    public void doCollisionEnemyWithObstacle(Spatial collided, Spatial collider) {
    }

    public void doCollisionObstacleWithBullet(Spatial collided, Spatial collider) {
        // The bullet is used up even if the obstacle has no BarrierControl; only barriers take
        // damage.
        BulletControl bc = collided.getControl(BulletControl.class);
        if (bc != null && !bc.isDead()) {
            bc.doDispose();
            BarrierControl brc = collider.getControl(BarrierControl.class);
            if (brc != null) {
                brc.doDamage(bc.getHitDamage());
            }
        }
    }

    public void doScoreChanged(int score) {
        scoreDialog.setScore(score);
    }

    /**
     * Tilt controls steering and power. fisting is converted from radians to degrees and clamped
     * to 35. Power is |tilt| / 35, so 0.5 rad gives about 28.6 degrees, a power of about 0.82 and
     * left set. A negative tilt past -2 degrees sets right; anything within 2 degrees stops
     * movement with zero power.
     */
    public void doSensorAction(float fisting, float tilting, float twisting) {

        if (isActive() && level != null && level.isStarted() && !level.isPaused()) {
            tiltAngle = fisting * FastMath.RAD_TO_DEG;
            if (tiltAngle < -maxTiltAngle) {
                tiltAngle = -maxTiltAngle;
            } else if (tiltAngle > maxTiltAngle) {
                tiltAngle = maxTiltAngle;
            }
            if (debugLabel.isVisible()) {
                debugLabel.setText("tilt=" + tiltAngle);
            }

            player.setPowerPercentage(1.0f - ((maxTiltAngle - FastMath.abs(tiltAngle)) / maxTiltAngle));

            if (tiltAngle < -startTiltAngle) {
                left = false;
                right = true;
            } else if (tiltAngle > startTiltAngle) {
                left = true;
                right = false;
            } else {
                left = false;
                right = false;
                player.setPowerPercentage(0);
            }
        }

    }

    /**
     * Counts as paused whenever there is no level or it has not started yet, as well as when the
     * level itself is paused.
     */
    public boolean isGamePaused() {
        return level == null || !level.isStarted() || level.isPaused();
    }

    /**
     * The screen lifecycle pause uses the same guarded path as the pause button.
     */
    @Override
    protected void pause() {
        doPauseGame();
    }
}
