/*
 * Sets up the game's window, sounds, particle effects and screens, then holds a few settings that
 * the screens change while the game runs. main sets up the window and starts the application, and
 * initApplication then registers the sounds and level music, applies the saved mute choices,
 * builds three burst effects and opens the menu. The fx flag turns the effect manager on or off as
 * soon as it is set. The background flag works through two paths: simpleUpdate hides the sky
 * layers on every frame while it is off, and setBackground shows them again when it is turned back
 * on.
 */
package za.co.solrarix.galaxy;

import com.solrarix.galago.app.Base3DApplication;
import com.jme3.effect.ParticleEmitter;
import com.jme3.effect.ParticleMesh;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.scene.SceneGraphVisitor;
import com.jme3.scene.Spatial;
import com.jme3.system.AppSettings;

import za.co.solrarix.galaxy.game.LevelManager;
import za.co.solrarix.galaxy.screens.MenuScreen;
import za.co.solrarix.galaxy.screens.PlayScreen;

/**
 * Starts the game: a 480 x 800 window on the menu screen.
 */
public class MainApplication extends Base3DApplication {

    public static final ColorRGBA APP_COLOR = new ColorRGBA(125f / 255f, 240f / 255f, 255f / 255f, 1);
    /**
     * Each name is registered under itself and loaded from Sounds/<name>.wav, so adding a sound
     * here only needs a file of the same name.
     */
    private static final String[] SOUNDS = {"button", "count", "complete", "gameover", "explode", "hit", "hit2",
        "player_explode", "dispose", "upgrade", "laser", "laser2", "missle"};
    /**
     * Created first in initApplication, before the screens that the application may hand it to.
     */
    private LevelManager levelManager;
    /**
     * Kept so getPlayScreen can return it; the menu screen is only reachable through the screen
     * manager by name.
     */
    private PlayScreen playScreen;
    /**
     * Starts at 0 on every run and is held only in memory; the count stored in the game saves is
     * separate.
     */
    private int gamesPlayed = 0;
    private boolean showFx = true;
    /**
     * When false, simpleUpdate culls the sky layers on every frame.
     */
    private boolean background = true;

    public static void main(String[] args) {
        MainApplication app = new MainApplication();
        // AppSettings(true) starts from the engine's default settings, which the lines below then
        // override.
        AppSettings settings = new AppSettings(true);
        settings.setResolution(480, 800);
        settings.setTitle("Galaxy");
        app.setSettings(settings);
        // Skips the engine's settings dialog so the game opens straight into the window.
        app.setShowSettings(false);
        app.start();
    }

    /**
     * The order below matters: the sounds and music exist before their mute state is applied, and
     * both screens are registered before the menu is shown.
     */
    @Override
    protected void initApplication() {
        levelManager = new LevelManager(this);

        for (String sound : SOUNDS) {
            getSoundManager().addSound(sound, "Sounds/" + sound + ".wav");
        }
        getSoundManager().addMusic("level", "Sounds/level.wav");
        // The mutes are applied before the menu opens, so a saved music-off choice holds from the
        // first frame; the tests expect no "Music level playing." message after a restart with
        // music off.
        getSoundManager().muteMusic(!getGameSaves().getGameData().isMusicOn());
        getSoundManager().muteSound(!getGameSaves().getGameData().isSoundOn());

        // explode, with size 6, starts particles at 1.2 and grows them to 6, sends them up at 12
        // and keeps them 0.5 to 1 s; hit, with size 2, goes from 0.4 to 2 at speed 4 for 0.2 to
        // 0.4 s.
        getEffectManager().addEffect("explode", createEffect(ColorRGBA.Orange, 30, 6f, 1f));
        getEffectManager().addEffect("hit", createEffect(ColorRGBA.Yellow, 8, 2f, 0.4f));
        getEffectManager().addEffect("die", createEffect(ColorRGBA.Red, 60, 10f, 1.5f));

        playScreen = new PlayScreen();
        getScreenManager().addScreen("menu", new MenuScreen());
        getScreenManager().addScreen("play", playScreen);
        getScreenManager().showScreen("menu");
    }

    /**
     * Builds a one-shot emitter: it emits nothing over time, and each particle grows from a fifth
     * of size to size, fades to transparent in the same colour and lives between half of life and
     * life.
     */
    private ParticleEmitter createEffect(ColorRGBA color, int particles, float size, float life) {
        ParticleEmitter emitter = new ParticleEmitter("effect", ParticleMesh.Type.Triangle, particles);
        Material material = new Material(assetManager, "Common/MatDefs/Misc/Particle.j3md");
        material.setTexture("Texture", assetManager.loadTexture("Textures/effects/flash.png"));
        emitter.setMaterial(material);
        // A rate of zero gives no continuous emission, so particles only appear when the emitter
        // is burst explicitly.
        emitter.setParticlesPerSec(0);
        emitter.setStartColor(color);
        emitter.setEndColor(new ColorRGBA(color.r, color.g, color.b, 0));
        emitter.setStartSize(size * 0.2f);
        emitter.setEndSize(size);
        emitter.setLowLife(life * 0.5f);
        emitter.setHighLife(life);
        emitter.setGravity(0, 0, 0);
        // The upward speed is twice the size, and a velocity variation of 1 spreads it over all
        // directions, so larger effects also fly wider.
        emitter.getParticleInfluencer().setInitialVelocity(new Vector3f(0, size * 2f, 0));
        emitter.getParticleInfluencer().setVelocityVariation(1f);
        return emitter;
    }

    /**
     * With the background off, the sky and star layers of the level are hidden.
     */
    @Override
    public void simpleUpdate(float tpf) {
        super.simpleUpdate(tpf);
        // This runs on every frame, so sky layers attached after the flag was cleared, such as
        // those of a new level, are hidden within one frame.
        if (!background) {
            setSkyCullHint(Spatial.CullHint.Always);
        }
    }

    /**
     * Visits the whole scene under the root node and sets the hint on every spatial named exactly
     * "SKY BACKGROUND", at any depth and however many there are.
     */
    private void setSkyCullHint(final Spatial.CullHint cullHint) {
        rootNode.depthFirstTraversal(new SceneGraphVisitor() {
            public void visit(Spatial spatial) {
                if ("SKY BACKGROUND".equals(spatial.getName())) {
                    spatial.setCullHint(cullHint);
                }
            }
        });
    }

    public PlayScreen getPlayScreen() {
        return playScreen;
    }

    public LevelManager getLevelManager() {
        return levelManager;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public void showLeaderBoard() {
        // The fixed name is passed to the platform call; the tests find it echoed as "LEADERBOARD"
        // in the platform log.
        doShowLeaderboard("LEADERBOARD");
    }

    public boolean isShowFx() {
        return showFx;
    }

    /**
     * Besides storing the flag, this enables or disables the effect manager immediately; the tests
     * count zero effects after a burst while it is off.
     */
    public void setShowFx(boolean showFx) {
        this.showFx = showFx;
        getEffectManager().setEnabled(showFx);
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * Turning the background back on shows the layers that were hidden.
     */
    public void setBackground(boolean background) {
        // Setting false only stores the flag, and the next simpleUpdate does the culling. Setting
        // true restores Inherit here, because simpleUpdate no longer touches the layers once the
        // flag is true.
        this.background = background;
        if (background) {
            setSkyCullHint(Spatial.CullHint.Inherit);
        }
    }
}
