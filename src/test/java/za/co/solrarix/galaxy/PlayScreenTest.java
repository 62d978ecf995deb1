/*
 * Drives the running game through its play screen and checks what the player sees: the opening
 * help and countdown, the layout and patrol of a mission, ship movement and firing, the saucer and
 * weapon upgrades, lost lives, game over, restart and mission completion, and that leaving clears
 * the physics space. Private state is read by reflection through field. Anything that touches the
 * scene or physics is wrapped in call or act so it runs on the application thread, while the
 * assertions stay on the test thread. Each test first reaches the play screen through
 * openPlayScreen or startMission. It then mixes simulated keys, mouse and sensor input with direct
 * calls into the screen's collision handlers, and polls with until for results that take several
 * frames.
 */
package za.co.solrarix.galaxy;

import static org.junit.Assert.*;

import com.jme3.audio.AudioNode;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.input.controls.ActionListener;
import com.jme3.input.event.MouseMotionEvent;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.Control;
import com.solrarix.galago.ui.Label;
import com.solrarix.galago.ui.Widget;
import com.solrarix.galago.ui.button.TouchButton;
import com.solrarix.galago.ui.panel.PopupDialog;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;

import za.co.solrarix.galaxy.control.*;
import za.co.solrarix.galaxy.game.*;
import za.co.solrarix.galaxy.game.weapon.*;
import za.co.solrarix.galaxy.screens.PlayScreen;

/**
 * Playing jobs 9-16 and 19 through the real MainApplication, the rules they rest on, and the mended
 * faults 3, 4 (j15) and 5 (j14, j15) of issue 6. No asserts on the app thread: an Error there stops
 * the game instead of failing the test.
 */
public class PlayScreenTest extends GameTest {

    /**
     * The play screen under test, set at the start of every test and read by nearly every helper
     * below, so those helpers can only be used after it is set.
     */
    private PlayScreen play;

    /**
     * Lets act take a lambda that returns nothing but may throw checked exceptions, which the
     * reflective field reads need.
     */
    private interface Step {
        void run() throws Exception;
    }

    /**
     * Adapts a void step to call by returning null, so the step runs wherever call runs its bodies
     * and its exceptions still reach the test.
     */
    private void act(Step step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses, so this throws
     * NoSuchFieldException for an inherited field.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    // From here to shipX: for the app thread (in call, act or until).
    private Level level() throws Exception {
        // Re-read on every use rather than cached, because a restart or the next mission replaces
        // the level and the player, and the tests compare old and new references.
        return field(play, "level");
    }

    private Player player() throws Exception {
        return field(play, "player");
    }

    /**
     * The node that carries the ship's rigid body; tests move it with setPhysicsLocation and check
     * its parent to see whether the ship was destroyed.
     */
    private Spatial ship() throws Exception {
        return field(player(), "playerNode");
    }

    private List<EnemyControl> enemies() throws Exception {
        return field(level(), "enemies");
    }

    /**
     * Returns null for a spatial without a RigidBodyControl, so positions and the other callers
     * would throw on such a spatial.
     */
    private static RigidBodyControl body(Spatial spatial) {
        return spatial.getControl(RigidBodyControl.class);
    }

    /**
     * toAngles returns the x, y and z angles in radians, so index 1 is the turn about Y; j11 reads
     * above 0.1 as a lean right and below -0.1 as a lean left.
     */
    private float yaw() throws Exception {
        return ((Spatial) field(player(), "model")).getLocalRotation().toAngles(null)[1];
    }

    /**
     * Scans only the direct children of the level node, in child order, so controls on nested
     * spatials are missed; spinAndFlow walks the whole tree for that reason.
     */
    private List<Spatial> with(Class<? extends Control> type) throws Exception {
        List<Spatial> found = new ArrayList<>();
        for (Spatial spatial : level().getLevelNode().getChildren()) {
            if (spatial.getControl(type) != null) {
                found.add(spatial);
            }
        }
        return found;
    }

    /**
     * Keeps the order of with, so two snapshots taken a moment apart can be compared element by
     * element, as j09 and j10 do.
     */
    private List<Vector3f> positions(Class<? extends Control> type) throws Exception {
        List<Vector3f> found = new ArrayList<>();
        for (Spatial spatial : with(type)) {
            found.add(body(spatial).getPhysicsLocation());
        }
        return found;
    }

    /**
     * Ship bullets are those whose weapon is not an EnemyWeapon; the enemies' own fire is left
     * out.
     */
    private List<Spatial> shots() throws Exception {
        List<Spatial> found = new ArrayList<>();
        for (Spatial spatial : with(BulletControl.class)) {
            if (!(field(spatial.getControl(BulletControl.class), "weapon") instanceof EnemyWeapon)) {
                found.add(spatial);
            }
        }
        return found;
    }

    /** One real bullet of the ship's weapon, from its first turret. */
    private Spatial bullet() throws Exception {
        // The turret sublist is copied so the weapon gets its own list rather than a view of the
        // player's turrets. The newest child of the level node is then taken as the bullet just
        // fired, so nothing else may be attached between the two lines.
        player().getWeapon().doShoot(new ArrayList<Spatial>(player().getTurrets().subList(0, 1)));
        Node node = level().getLevelNode();
        return node.getChild(node.getQuantity() - 1);
    }

    private float shipX() throws Exception {
        // Wraps the read in call so the test thread can take the ship's x between waits.
        return call(() -> player().getPosition().x);
    }

    /** New ship bullets seen in the time, with where each was first seen. */
    private Map<Spatial, Vector3f> shotsFor(float seconds) throws Exception {
        // Identity keys count each bullet spatial once. Bullets already flying go into old and are
        // skipped, and each new one keeps the position of its first sighting, near where it left
        // the turret.
        Map<Spatial, Vector3f> seen = new IdentityHashMap<>();
        List<Spatial> old = call(this::shots);
        // For example, 2 s gives an end time 2000 ms after now; polling every 20 ms means a bullet
        // that appears and is removed within one gap is never seen.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            for (Spatial shot : call(this::shots)) {
                if (!old.contains(shot) && !seen.containsKey(shot)) {
                    seen.put(shot, body(shot).getPhysicsLocation());
                }
            }
            Thread.sleep(20);
        }
        return seen;
    }

    /**
     * Counts which of the score dialog's ship1 to ship3 widgets are visible, giving a number from
     * 0 to 3 that the tests compare with the player's lives.
     */
    private int icons() throws Exception {
        return call(() -> {
            int shown = 0;
            for (int i = 1; i <= 3; i++) {
                shown += ((Widget) field(field(play, "scoreDialog"), "ship" + i)).isVisible() ? 1 : 0;
            }
            return shown;
        });
    }

    private static String text(Object dialog, String label) throws Exception {
        return ((Label) field(dialog, label)).getText();
    }

    /**
     * The pointer is moved onto the control button's world position before the touch action is
     * sent, so the press or release is delivered at that button.
     */
    private void mouse(boolean pressed) throws Exception {
        act(() -> {
            Vector3f at = ((TouchButton) field(play, "controlButton")).getWorldTranslation();
            app.getInputManager().onMouseMotionEvent(new MouseMotionEvent((int) at.x, (int) at.y, 0, 0, 0, 0));
            app.getWindow().onAction("touch", pressed, 0.016f);
        });
    }

    /**
     * Waits for the popup to be visible, at full height scale and with no tween still running on
     * it, so its labels are final and its buttons take clicks.
     */
    private void fullyShown(PopupDialog dialog) throws Exception {
        until("the dialog to open", 8, () -> dialog.isVisible() && dialog.getLocalScale().y == 1f
                && !app.getTweenManager().containsTarget(dialog));
    }

    /** Bodies, tick listeners (BulletAppState is one), collision listeners. */
    private List<Integer> physics() throws Exception {
        // Returns three counts in this order: rigid bodies, tick listeners and collision
        // listeners. With no level loaded the tests expect 0, 1 and 0.
        return call(() -> {
            PhysicsSpace space = app.getBulletAppState().getPhysicsSpace();
            return Arrays.asList(space.getRigidBodyList().size(), ((Collection<?>) field(space, "tickListeners")).size(),
                    ((Collection<?>) field(space, "collisionListeners")).size());
        });
    }

    private void openPlayScreen() throws Exception {
        // The screen is taken before the menu's enter key, so until can poll it for activation.
        play = app.getPlayScreen();
        wait(0.6f);
        key((ActionListener) app.getScreenManager().getScreen("menu"), "KEY-ENTER-MENU", true);
        until("the play screen", 5, () -> play.isActive());
    }

    @Test
    public void j09HowToPlayThenCountdownThenTheLevelStarts() throws Exception {
        openPlayScreen();
        PopupDialog help = field(play, "helpDialog");
        PopupDialog countDown = field(play, "countDownDialog");
        // Level music is expected at volume 0.2 while the help dialog shows and at 0.3 once the
        // level has started.
        AudioNode music = ((Map<String, AudioNode>) field(app.getSoundManager(), "music")).get("level");
        assertTrue(help.isVisible());
        assertFalse(countDown.isVisible());
        assertEquals(0.2f, music.getVolume(), 1e-6f);
        List<Vector3f> before = call(() -> positions(EnemyControl.class));
        // Ticks one enemy by hand before the start; if that moved anything, the positions compared
        // in the loop below would differ and the test would fail.
        act(() -> enemies().get(1).prePhysicsTick(app.getBulletAppState().getPhysicsSpace(), 0.016f)); // issue 13 #1
        wait(0.6f);
        click(field(help, "playButton"));
        List<String> seen = new ArrayList<>();
        until("the level to start", 10, () -> {
            if (level().isStarted()) {
                return true;
            }
            String message = text(countDown, "title");
            // Each countdown title is recorded only when it differs from the last one recorded, so
            // repeated polls of the same title count once and the list shows the order of titles.
            if (countDown.isVisible() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(message))) {
                seen.add(message);
            }
            if (!before.equals(positions(EnemyControl.class))) {
                seen.add("moved before the start");
            }
            return false;
        });
        assertEquals(Arrays.asList("Mission 1", "Fight"), seen);
        assertTrue(((PopupDialog) field(play, "scoreDialog")).isVisible());
        assertEquals(0.3f, music.getVolume(), 1e-6f);
        wait(0.3f);
        // After 0.3 s of play, the same enemies must have moved from their positions before the
        // start.
        assertNotEquals(before, call(() -> positions(EnemyControl.class)));
    }

    @Test
    public void j10LevelHasItsRowsBarriersSaucerAndStarsAndEnemiesPatrol() throws Exception {
        play = startMission();
        List<String> expected = new ArrayList<>();
        // Triples of enemy type, half row width and height. For alien1 with 3, i runs from -3 to
        // 2, giving x -24, -16, -8, 0, 8, 16 at y 85. That is 6 + 4 + 6 = 16 enemies, the count
        // j12 and j15 build on.
        Object[] rows = {"alien1", 3, 85, "alien2", 2, 75, "alien1", 3, 65};
        for (int row = 0; row < rows.length; row += 3) {
            for (int i = -(Integer) rows[row + 1]; i < (Integer) rows[row + 1]; i++) {
                expected.add(rows[row] + " " + i * 8 + " " + rows[row + 2]);
            }
        }
        expected.addAll(Arrays.asList("barrier -30 15", "barrier -10 15", "barrier 10 15", "barrier 30 15"));
        // Only the saucer's side is checked (x above 45) with its exact height of 95; layers
        // counts the level node's children named SKY BACKGROUND.
        expected.addAll(Arrays.asList("saucer true 95.0", "layers 2"));
        assertEquals(expected, call(() -> {
            List<String> list = new ArrayList<>();
            for (EnemyControl enemy : enemies()) {
                list.add(field(enemy, "type") + at(body(enemy.getSpatial()).getPhysicsLocation()));
            }
            for (Vector3f at : positions(BarrierControl.class)) {
                list.add("barrier" + at(at));
            }
            Vector3f saucer = positions(SaucerEnemyControl.class).get(0);
            list.add("saucer " + (saucer.x > 45) + " " + saucer.y);
            int layers = 0;
            for (Spatial child : level().getLevelNode().getChildren()) {
                layers += "SKY BACKGROUND".equals(child.getName()) ? 1 : 0;
            }
            list.add("layers " + layers);
            return list;
        }));

        List<Vector3f> before = call(() -> positions(EnemyControl.class));
        wait(1f);
        List<Vector3f> after = call(() -> positions(EnemyControl.class));
        // In one second every row enemy must move right by more than 2 units and lower.
        for (int i = 1; i < before.size(); i++) { // 0 is the saucer, which flies left
            assertTrue("patrols", after.get(i).x - before.get(i).x > 2f);
            assertTrue("drops", after.get(i).y < before.get(i).y);
        }

        EnemyControl turner = call(() -> enemies().get(0));
        float speed = field(turner, "horizontalSpeed");
        float drop = field(turner, "verticalSpeed");
        // Placing the enemy just past MAX_XPOS makes its next physics tick reverse its patrol.
        act(() -> body(turner.getSpatial()).setPhysicsLocation(new Vector3f((Float) field(turner, "MAX_XPOS") + 0.01f,
                body(turner.getSpatial()).getPhysicsLocation().y, 0)));
        until("a turn at the end of the patrol", 2, () -> (Float) field(turner, "horizontalSpeed") < 0);
        // One turn from speed s and drop d gives -(s + 0.25) and d - 0.005. A kill adds another
        // 0.25 and 0.005, giving -(s + 0.5) and d - 0.01.
        assertEquals(-(speed + 0.25f), (Float) field(turner, "horizontalSpeed"), 1e-4f);
        assertEquals(drop - 0.005f, (Float) field(turner, "verticalSpeed"), 1e-5f);
        act(() -> enemies().get(1).doDie());
        assertEquals("each kill speeds the others up", -(speed + 0.5f), (Float) field(turner, "horizontalSpeed"), 1e-4f);
        assertEquals(drop - 0.01f, (Float) field(turner, "verticalSpeed"), 1e-5f);
        // Paused, then forced past the edge and ticked by hand; the speed must stay -(s + 0.5), so
        // the pause blocks the turn.
        act(() -> {
            level().pause();
            body(turner.getSpatial()).setPhysicsLocation(new Vector3f((Float) field(turner, "MAX_XPOS") + 0.01f, 50, 0));
            turner.prePhysicsTick(app.getBulletAppState().getPhysicsSpace(), 0.016f);
        });
        assertEquals("issue 13 #1: no turn while paused", -(speed + 0.5f), (Float) field(turner, "horizontalSpeed"), 1e-4f);
    }

    private static String at(Vector3f at) {
        // Rounds to whole units with a leading space, for example (-23.6, 85.2) becomes " -24 85".
        return " " + Math.round(at.x) + " " + Math.round(at.y);
    }

    @Test
    public void j11ArrowsAndTiltMoveTheShipWhichWrapsAndLeans() throws Exception {
        play = startMission();
        float[] farthest = {0};
        key(play, "KEY-RIGHT", true);
        until("the ship to move right and lean", 3, () -> player().getPosition().x > 5 && yaw() > 0.1f);
        // Records the largest distance from the centre seen before the ship reappears between -20
        // and -35 on the left; it should be about 45, within 2.5.
        until("the ship to wrap round", 5, () -> {
            float x = player().getPosition().x;
            farthest[0] = Math.max(farthest[0], Math.abs(x));
            return x < -20 && x > -35;
        });
        key(play, "KEY-RIGHT", false);
        assertEquals("wraps at the edges", 45, farthest[0], 2.5f);
        float x = shipX();
        wait(0.3f);
        assertEquals("stops when the key is let go", x, shipX(), 0.01f);
        key(play, "KEY-LEFT", true);
        until("the ship to move left and lean", 3, () -> player().getPosition().x < x - 5 && yaw() < -0.1f);
        key(play, "KEY-LEFT", false);
        float left = shipX();
        // A tilt of -20 degrees, given in radians as the first sensor value, must carry the ship
        // right. All zeros must hold it still.
        act(() -> app.doSensorAction(-20 * FastMath.DEG_TO_RAD, 0, 0));
        until("a tilt to move the ship", 3, () -> player().getPosition().x > left + 5);
        act(() -> app.doSensorAction(0, 0, 0));
        float level = shipX();
        wait(0.3f);
        assertEquals("a level phone holds the ship", level, shipX(), 0.01f);
    }

    @Test
    public void j12SpaceOrHeldMouseFiresFromTheTurretsAtTheWeaponsRate() throws Exception {
        play = startMission();
        // The ship stays still while firing, so every new bullet must start within 0.05 of this x.
        float x = shipX();
        key(play, "KEY-SPACE", true);
        Map<Spatial, Vector3f> shots = shotsFor(2f);
        key(play, "KEY-SPACE", false);
        // Two seconds at one bullet per 0.8 s gives two or three shots. The upper bound of 4
        // leaves room for polling and for the first shot coming at once.
        assertTrue("a bullet per 0.8 s: " + shots.size(), shots.size() >= 2 && shots.size() <= 4);
        for (Vector3f at : shots.values()) {
            assertEquals("from the turret", x, at.x, 0.05f);
        }
        // Sixteen enemies start the mission, so fewer means a bullet killed one, which must score
        // at least 10.
        until("a bullet to kill an enemy", 5, () -> enemies().size() < 16);
        assertTrue(call(() -> player().getScore()) >= 10);

        act(() -> {
            player().setWeapon(new RapidLazerWeapon(level()));
            body(ship()).setPhysicsLocation(new Vector3f(42, 0, 0)); // out of the enemies' fire
        });
        wait(0.9f);
        mouse(true);
        shots = shotsFor(2f);
        mouse(false);
        // Two seconds at one bullet per 0.2 s gives about ten; at least 7 allows for polling gaps
        // and start-up lag.
        assertTrue("a bullet per 0.2 s: " + shots.size(), shots.size() >= 7);
        wait(0.1f);
        // After the release and a 0.1 s margin, no new ship bullet may appear for half a second.
        assertTrue("letting go stops", shotsFor(0.5f).isEmpty());
    }

    @Test
    public void bulletsNeedHitsAndScoreByEnemyTypeAndWearBarriersDown() throws Exception {
        openPlayScreen();
        act(() -> {
            set(play, "levelCount", 7);
            play.showScreen("play");
        });
        wait(0.6f);
        key(play, "KEY-ENTER", true);
        until("mission 8 (alien1-4) to start", 10, () -> level().isStarted());
        // Real bullets just below a barrier, delivered by the physics before any enemy fires.
        Spatial barrier = call(() -> with(BarrierControl.class).get(0));
        List<String> barrierHits = new ArrayList<>();
        // Each bullet is placed 4 units below the barrier, and the loop waits until the bullet is
        // removed before firing the next, so every entry records the barrier after exactly that
        // many hits.
        for (int i = 1; i <= 4; i++) {
            Spatial shot = call(() -> {
                Spatial bullet = bullet();
                body(bullet).setPhysicsLocation(barrier.getLocalTranslation().add(0, -4, 0));
                return bullet;
            });
            until("the barrier to stop bullet " + i, 3, () -> shot.getParent() == null);
            barrierHits.add(call(() -> (barrier.getParent() != null) + " " + (body(barrier).getPhysicsSpace() != null)));
        }
        // Three bullets leave the barrier standing; the fourth removes it from both the scene and
        // the physics space.
        assertEquals(Arrays.asList("true true", "true true", "true true", "false false"), barrierHits);
        // Expected bullets and points per type: alien1 takes 1 for 10, alien2 2 for 20, alien3 3
        // for 30 and alien4 2 for 40.
        assertEquals(Arrays.asList("alien1 1 10", "alien2 2 20", "alien3 3 30", "alien4 2 40"), call(this::hits));
    }

    /** Bullets until an enemy of each type dies, and the points it gave. */
    private List<String> hits() throws Exception {
        List<String> list = new ArrayList<>();
        for (String type : new String[]{"alien1", "alien2", "alien3", "alien4"}) {
            EnemyControl enemy = null;
            // Keeps the last enemy of the type in list order; if the mission has none of a type,
            // enemy stays null and the loop below throws.
            for (EnemyControl candidate : enemies()) {
                enemy = type.equals(field(candidate, "type")) ? candidate : enemy;
            }
            int score = player().getScore();
            int bullets = 0;
            // The collision handler is called directly with a fresh bullet, bypassing physics. The
            // cap of 9 stops an enemy that never dies from looping forever.
            while (!enemy.isDead() && bullets < 9) {
                play.doCollisionEnemyWithBullet(bullet(), enemy.getSpatial());
                bullets++;
            }
            list.add(type + " " + bullets + " " + (player().getScore() - score));
        }
        return list;
    }

    @Test
    public void j13SaucerGives100AndAnUpgradeThatSwapsTheWeaponOrVanishesAfter5s() throws Exception {
        play = startMission();
        Spatial saucer = call(() -> with(SaucerEnemyControl.class).get(0));
        int score = call(() -> player().getScore());
        act(() -> {
            // At x 45 the ship is out of reach of every spot an upgrade can appear at (-45 to 40).
            body(ship()).setPhysicsLocation(new Vector3f(45, 0, 0));
            body(saucer).setPhysicsLocation(new Vector3f(45, 12, 0));
        });
        key(play, "KEY-SPACE", true);
        until("the saucer to be shot down", 3, () -> !with(WeaponUpgradeControl.class).isEmpty());
        key(play, "KEY-SPACE", false);
        wait(0.2f);
        assertEquals(score + 100, (int) call(() -> player().getScore()));
        assertEquals(1, (int) call(() -> with(WeaponUpgradeControl.class).size()));
        // Once shot down, the saucer is sent back past x 45 for a new pass instead of being
        // removed.
        assertTrue("the saucer starts a new pass", call(() -> body(saucer).getPhysicsLocation().x) > 45);

        Spatial upgrade = call(() -> with(WeaponUpgradeControl.class).get(0));
        Weapon offered = upgrade.getControl(WeaponUpgradeControl.class).getWeapon();
        // Holding right from x 45 makes the ship wrap round and sweep the row until it touches the
        // upgrade.
        key(play, "KEY-RIGHT", true);
        until("the ship to fly into the upgrade", 8, () -> player().getWeapon() == offered);
        key(play, "KEY-RIGHT", false);
        assertNull(upgrade.getParent());
        PopupDialog info = field(play, "infoDialog");
        assertTrue(info.isVisible());
        assertEquals(offered.getName(), text(info, "title"));

        Spatial missed = call(() -> {
            body(ship()).setPhysicsLocation(new Vector3f(42, 0, 0)); // out of the enemies' fire
            // A second upgrade is placed at -10 while the ship waits at 42, so it is never
            // collected and must time out by itself.
            level().makeUpgradeAvailable();
            Spatial created = with(WeaponUpgradeControl.class).get(0);
            body(created).setPhysicsLocation(new Vector3f(-10, 0, 0));
            return created;
        });
        wait(4f);
        assertNotNull("still there after 4 s", missed.getParent());
        // The uncollected upgrade must still be present after 4 s and gone from both scene and
        // physics within 4 s more, leaving the collected weapon in place.
        until("the upgrade to vanish", 4, () -> missed.getParent() == null && body(missed).getPhysicsSpace() == null);
        assertSame(offered, call(() -> player().getWeapon()));
    }

    @Test
    public void j14EnemyFireAndRammingCostLivesAndAnEnemyAtTheBottomEndsTheGame() throws Exception {
        play = startMission();
        // Waits up to 20 s for the enemies' own fire to hit the ship; three lives become two.
        until("an enemy bullet to hit the ship", 20, () -> player().getLives() < 3);
        assertEquals(2, (int) call(() -> player().getLives()));
        assertEquals(2, icons());
        assertTrue("the camera shakes", (Boolean) field(field(play, "cameraShaker"), "shaking"));

        EnemyControl rammer = call(() -> enemies().get(0));
        // The enemy is put 2 units above the ship, so the physics delivers a ram. The enemy dies,
        // one more life is lost, and the icons must follow.
        act(() -> body(rammer.getSpatial()).setPhysicsLocation(player().getPosition().add(0, 2, 0)));
        until("the rammed enemy to die", 3, () -> rammer.isDead());
        assertEquals(1, (int) call(() -> player().getLives()));
        assertEquals("fault 5: the icons follow a ram", 1, icons());

        act(() -> body(enemies().get(0).getSpatial()).setPhysicsLocation(
                new Vector3f(player().getPosition().x > 0 ? -30 : 30, -2, 0)));
        PopupDialog over = field(play, "gameOverDialog");
        until("game over", 3, () -> over.isVisible());
        assertTrue("paused, the ship destroyed", call(() -> level().isPaused() && ship().getParent() == null));
    }

    private void ramThreeTimes() throws Exception {
        // The same first enemy is rammed three times within one app-thread step, which takes all
        // three lives at once.
        act(() -> {
            for (int i = 0; i < 3; i++) {
                play.doCollisionPlayerWithEnemy(enemies().get(0).getSpatial(), ship());
            }
        });
    }

    @Test
    public void j15GameOverShowsAndSavesThisMissionsScoreThenRestartOrExit() throws Exception {
        play = startMission();
        // The stored best score is preset to 5. Three rams on alien1 enemies at 10 points each
        // make this mission's 30, shown padded to five digits.
        act(() -> app.getGameSaves().getGameData().setScore(5));
        Player first = player();
        ramThreeTimes();
        PopupDialog over = field(play, "gameOverDialog");
        fullyShown(over);
        assertEquals("fault 4: the score of this mission", "00030", text(over, "scoreLabel"));
        assertEquals("00005", text(over, "bestLabel"));
        assertEquals(0, icons());
        Properties saved = new Properties();
        try (FileReader reader = new FileReader(SAVES)) {
            saved.load(reader);
        }
        // After game over the saves file must hold score 30 and one game played.
        assertEquals(Arrays.asList("30", "1"), Arrays.asList(saved.getProperty("score"), saved.getProperty("gamesPlayed")));

        click(field(over, "restartButton"));
        until("the restart", 5, () -> player() != first);
        assertEquals(1, ((LevelDefinition) field(play, "levelDefinition")).getId());
        assertEquals(Arrays.asList(3, 0), call(() -> Arrays.asList(player().getLives(), player().getScore())));
        assertEquals("fault 5: the icons are reset", 3, icons());
        // A fresh level has 22 bodies (16 + 1 + 4 + 1, from the 16 row enemies, the saucer, four
        // barriers and the ship), 19 tick listeners and one collision listener. Anything left over
        // from the old level would raise these counts.
        assertEquals("only the new level's bodies and listeners", Arrays.asList(16 + 1 + 4 + 1, 1 + 16 + 1 + 1, 1), physics());

        until("the level to start", 10, () -> level().isStarted());
        ramThreeTimes();
        fullyShown(over);
        click(field(over, "exitButton"));
        until("the menu", 5, () -> app.getScreenManager().getScreen("menu").isActive());
        // Exiting to the menu must leave the same empty counts as before any level loaded.
        assertEquals("the level is gone", Arrays.asList(0, 1, 0), physics());
    }

    @Test
    public void j16MissionCompletesOnlyWithTheLastRowEnemyThenTheNextCarriesScoreAndLives() throws Exception {
        play = startMission();
        Player first = player();
        PopupDialog done = field(play, "levelCompleteDialog");
        act(() -> {
            // One ram costs a life, and all but one row enemy die. The saucer is only damaged, to
            // show that saucer kills do not complete the mission.
            play.doCollisionPlayerWithEnemy(enemies().get(0).getSpatial(), ship());
            while (enemies().size() > 1) {
                enemies().get(0).doDie();
            }
            with(SaucerEnemyControl.class).get(0).getControl(SaucerEnemyControl.class).doDamage(1);
        });
        assertTrue("the saucer does not count", call(() -> level().isStarted() && !done.isVisible()));
        // Killing the last row enemy must stop the level and show the completion dialog at once.
        act(() -> enemies().get(0).doDie());
        assertTrue(call(() -> done.isVisible() && !level().isStarted()));
        assertEquals("Mission Completed", text(done, "title"));
        until("the next mission", 5, () -> player() != first);
        assertEquals(2, ((LevelDefinition) field(play, "levelDefinition")).getId());
        // Mission 2 has 18 enemies. Lives 2 carry over, and so does the score: twelve alien1 at 10
        // and four alien2 at 20 from the cleared rows, plus 100 for the saucer, gives 300.
        assertEquals(18, (int) call(() -> enemies().size()));
        assertEquals(Arrays.asList(2, 12 * 10 + 4 * 20 + 100), call(() -> Arrays.asList(player().getLives(), player().getScore())));
        assertEquals(2, icons());
    }

    @Test
    public void fault3LoadingPastTheLastMissionPlaysARandomOne() throws Exception {
        openPlayScreen();
        act(() -> {
            set(play, "levelCount", 12);
            play.showScreen("play");
        });
        LevelDefinition mission = field(play, "levelDefinition");
        assertTrue(app.getLevelManager().getLevels().contains(mission));
        assertTrue(call(() -> play.isActive() && enemies().size() > 0));
    }

    @Test
    public void leavingBeforeTheStartLeavesNothingOfTheLevelBehind() throws Exception {
        openPlayScreen();
        // Escaping before the countdown must still remove every body and listener the level added.
        act(() -> app.getScreenManager().escapeScreen());
        until("the menu", 5, () -> app.getScreenManager().getScreen("menu").isActive());
        assertEquals(Arrays.asList(0, 1, 0), physics());
    }

    @Test
    public void j19MissilesAndUpgradesSpinAndStarsScrollUntilThePause() throws Exception {
        play = startMission();
        act(() -> {
            player().setWeapon(new MissleWeapon(level()));
            level().makeUpgradeAvailable();
            // Missiles are fired while an upgrade waits on the far side from the ship, so neither
            // is removed by touching the other before both snapshots are taken.
            body(with(WeaponUpgradeControl.class).get(0)).setPhysicsLocation(
                    new Vector3f(player().getPosition().x > 0 ? -30 : 30, 0, 0));
        });
        key(play, "KEY-SPACE", true);
        until("a missile", 3, () -> !shots().isEmpty());
        key(play, "KEY-SPACE", false);
        List<Object> moving = call(this::spinAndFlow);
        wait(0.2f);
        List<Object> moved = call(this::spinAndFlow);
        // Only the first three entries are compared: missile rotation, upgrade rotation and the
        // first star layer's offset. Each must change over 0.2 s of play.
        for (int i = 0; i < 3; i++) {
            assertNotEquals(Arrays.asList("missile spins", "upgrade spins", "stars scroll").get(i), moving.get(i), moved.get(i));
        }
        act(() -> play.doEscape(false));
        List<Object> paused = call(this::spinAndFlow);
        wait(0.3f);
        // After the pause, the whole snapshot, every star layer included, must stay the same over
        // 0.3 s.
        assertEquals(paused, call(this::spinAndFlow));
    }

    /** The rotation of what carries the missile's and upgrade's spin; the stars' offset. */
    private List<Object> spinAndFlow() throws Exception {
        List<Object> state = new ArrayList<>();
        // Finds any spatial in the whole tree holding the control and keeps the first one's
        // rotation. The clone matters because getLocalRotation returns the live quaternion, which
        // would keep changing inside the snapshot.
        for (Class<? extends Control> spin : Arrays.asList(MissleControl.class, UpgradeControl.class)) {
            List<Object> carriers = new ArrayList<>();
            level().getLevelNode().depthFirstTraversal(spatial -> {
                if (spatial.getControl(spin) != null) {
                    carriers.add(spatial.getLocalRotation().clone());
                }
            });
            // When no carrier exists, a fixed placeholder text is stored instead, so two snapshots
            // would match and the spin check would fail.
            state.add(carriers.isEmpty() ? "no " + spin.getSimpleName() : carriers.get(0));
        }
        level().getLevelNode().depthFirstTraversal(spatial -> {
            if (spatial.getControl(FlowControl.class) != null) {
                // Stars are checked by their material's TranslateAmount as text, one entry per
                // FlowControl geometry in traversal order.
                state.add(((Geometry) spatial).getMaterial().getParam("TranslateAmount").getValue().toString());
            }
        });
        return state;
    }
}
