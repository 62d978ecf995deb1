package com.solrarix.galago.app;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.jme3.app.SimpleApplication;
import com.jme3.app.StatsAppState;
import com.jme3.audio.AudioListenerState;
import com.jme3.bullet.BulletAppState;
import com.jme3.input.KeyInput;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.controls.KeyTrigger;
import com.solrarix.galago.listener.SensorListener;
import com.solrarix.galago.manager.EffectManager;
import com.solrarix.galago.manager.GameSaves;
import com.solrarix.galago.manager.ModelManager;
import com.solrarix.galago.manager.SoundManager;
import com.solrarix.galago.screen.ScreenManager;
import com.solrarix.galago.ui.Widget;
import com.solrarix.galago.ui.WidgetAccessor;
import com.solrarix.galago.ui.listener.GoogleAPIErrorListener;
import com.solrarix.galago.ui.window.Window;
import com.solrarix.galago.util.SharedSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Replacement written from the game's calls: the jME application that holds the managers, the
 * screens and the 2D window. Escape goes to the active screen instead of quitting, and losing the
 * window's focus pauses the active screen.
 *
 * The platform services of a phone (analytics, ads, sharing, rating, vibration, achievements,
 * Google sign-in and leaderboards, the tilt sensor) do not exist on the desktop: the do* methods
 * below are stand-ins that log what they were asked and fake no result.
 */
public abstract class Base3DApplication extends SimpleApplication {

    private static final Logger LOG = Logger.getLogger(Base3DApplication.class.getName());
    private static final String ESCAPE = "GALAGO-ESCAPE";
    private BulletAppState bulletAppState;
    private TweenManager tweenManager;
    private SoundManager soundManager;
    private ModelManager modelManager;
    private EffectManager effectManager;
    private GameSaves gameSaves;
    private ScreenManager screenManager;
    private Window window;
    private GoogleAPIErrorListener googleAPIErrorListener;
    private final ArrayList<SensorListener> sensorListeners = new ArrayList<SensorListener>();

    public Base3DApplication() {
        super(new StatsAppState(), new AudioListenerState());
        SharedSystem.getInstance().setBaseApplication(this);
    }

    @Override
    public void simpleInitApp() {
        setPauseOnLostFocus(false);
        setDisplayStatView(false);
        setDisplayFps(false);
        Tween.registerAccessor(Widget.class, new WidgetAccessor());
        tweenManager = new TweenManager();
        bulletAppState = new BulletAppState();
        stateManager.attach(bulletAppState);
        bulletAppState.startPhysics();
        bulletAppState.setSpeed(0);
        soundManager = new SoundManager(this);
        modelManager = new ModelManager(assetManager);
        effectManager = new EffectManager(rootNode);
        gameSaves = new GameSaves(new File(System.getProperty("galaxy.saves",
                System.getProperty("user.home") + File.separator + ".galaxy" + File.separator + "saves.properties")));
        window = new Window(this);
        screenManager = new ScreenManager(this);
        inputManager.deleteMapping(INPUT_MAPPING_EXIT);
        inputManager.addMapping(ESCAPE, new KeyTrigger(KeyInput.KEY_ESCAPE));
        inputManager.addListener(new ActionListener() {
            public void onAction(String name, boolean isPressed, float tpf) {
                if (isPressed) {
                    screenManager.escapeScreen();
                }
            }
        }, ESCAPE);
        initApplication();
    }

    /**
     * Registers the game's screens, sounds and effects, and shows the first screen.
     */
    protected abstract void initApplication();

    @Override
    public void simpleUpdate(float tpf) {
        tweenManager.update(tpf);
        screenManager.update(tpf);
    }

    @Override
    public void loseFocus() {
        super.loseFocus();
        screenManager.pauseScreen();
    }

    public BulletAppState getBulletAppState() {
        return bulletAppState;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    public GameSaves getGameSaves() {
        return gameSaves;
    }

    public ScreenManager getScreenManager() {
        return screenManager;
    }

    public Window getWindow() {
        return window;
    }

    public boolean isMobileApp() {
        return false;
    }

    public void showDebuging() {
        bulletAppState.setDebugEnabled(true);
    }

    public void showStats() {
        setDisplayStatView(true);
        setDisplayFps(true);
    }

    public void hideStats() {
        setDisplayStatView(false);
        setDisplayFps(false);
    }

    public void addSensorListener(SensorListener sensorListener) {
        sensorListeners.add(sensorListener);
    }

    /**
     * The host side of the tilt sensor: hands one reading (radians) to every listener. A phone
     * calls it for each reading; the desktop has no sensor.
     */
    public void doSensorAction(float fisting, float tilting, float twisting) {
        for (SensorListener sensorListener : sensorListeners) {
            sensorListener.doSensorAction(fisting, tilting, twisting);
        }
    }

    public void setGoogleAPIErrorListener(GoogleAPIErrorListener googleAPIErrorListener) {
        this.googleAPIErrorListener = googleAPIErrorListener;
    }

    public void doAnalyticsAction(String screen, String action, String label) {
        LOG.info("Analytics stand-in: " + screen + " " + action + " (" + label + ")");
    }

    public void showAds(String type, boolean show) {
        LOG.info("Ads stand-in: " + type + (show ? " shown" : " hidden"));
    }

    public void doShareApplication() {
        LOG.info("Share stand-in: no share sheet on the desktop.");
    }

    public void doRateApplication() {
        LOG.info("Rate stand-in: no app store on the desktop.");
    }

    public void doMoreApplications() {
        LOG.info("More games stand-in: no app store on the desktop.");
    }

    public void doVibrate() {
        LOG.info("Vibrate stand-in: no vibrator on the desktop.");
    }

    public void doUnlockAchievement(String id) {
        LOG.info("Achievements stand-in: not signed in, " + id + " not sent.");
    }

    public void doAddHighscore(String leaderboard, int score) {
        LOG.info("Leaderboard stand-in: not signed in, score " + score + " for " + leaderboard + " not sent.");
    }

    public void doGoogleSignIn() {
        LOG.info("Google sign-in stand-in: no Google Play services on the desktop, nobody signed in.");
    }

    /**
     * Asks for a leaderboard; without Google Play services the answer is an error, given to the
     * registered listener.
     */
    public void doShowLeaderboard(String leaderboard) {
        LOG.info("Leaderboard stand-in: " + leaderboard + " asked for.");
        if (googleAPIErrorListener != null) {
            googleAPIErrorListener.onGoogleAPIError("Google Play services are not available.");
        }
    }
}
