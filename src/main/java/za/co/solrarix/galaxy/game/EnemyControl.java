/*
 * Drives one enemy. Physics ticks slide its rigid body sideways and slowly downward, bouncing it
 * between an X range set from its start position and speeding it up on each bounce. Frame updates
 * attach the animation control, fetch the body, end the game if the enemy sinks below y -1, and
 * fire its weapon on a timer when a downward ray from a turret finds the player. Damage steps
 * through the hit and run animations, and doDie scores the kill, tells the level and clears level,
 * which marks the enemy dead.
 */
package za.co.solrarix.galaxy.game;

import com.solrarix.galago.control.AnimationControl;
import com.solrarix.galago.listener.AnimationListener;
import com.solrarix.galago.util.Timer;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.PhysicsTickListener;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.collision.CollisionResult;
import com.jme3.collision.CollisionResults;
import com.jme3.math.FastMath;
import com.jme3.math.Ray;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;

import java.util.ArrayList;

import za.co.solrarix.galaxy.game.weapon.EnemyWeapon;
import za.co.solrarix.galaxy.game.weapon.Weapon;

/**
 * Controls a single enemy
 *
 */
public class EnemyControl extends AbstractControl implements AnimationListener, PhysicsTickListener {

    protected AnimationControl animationControl;
    protected RigidBodyControl rigidBodyControl;
    protected int lives = 3;
    protected boolean started = false;
    protected float verticalSpeed = -0.45f;
    protected float verticalVelocity = 0.005f;
    protected float horizontalSpeed = 4.0f;//Changes with every patrol
    protected float horizontalVelocity = 0.25f;
    protected float ENEMY_MOVEMENT = 12.0f;
    protected Timer shootTimer = new Timer(30.0f);
    protected int shootCounter = 0;
    protected int MAX_SHOOT_CLOCK = 5;
    protected boolean active = true;
    protected Level level;
    protected Vector3f position;
    protected String type;
    //Movement ranges
    protected float MAX_XPOS;
    protected float MIN_XPOS;
    protected Weapon weapon;
    protected Ray ray;
    protected CollisionResults results;

    public EnemyControl(Level level, int hits, Vector3f position, boolean left, String type) {
        this.level = level;
        this.lives = hits;
        this.position = position;
        this.type = type;
        // The range is lopsided. With position.x 10 it runs from 2 to 26, which is 8 units left
        // and 16 units right of the start.
        MAX_XPOS = position.x + ENEMY_MOVEMENT + 4.0f;
        MIN_XPOS = position.x - ENEMY_MOVEMENT + 4.0f;

        if (left) {
            // An enemy that starts left moves at -4 units per second instead of 4.
            horizontalSpeed *= -1;
        }
        weapon = new EnemyWeapon(level);
        ray = new Ray();
        results = new CollisionResults();
    }

    public void prePhysicsTick(PhysicsSpace space, float tpf) {
        // Runs before each physics step. Leaving the range while the level runs reverses direction
        // and speeds the enemy up. The body is known from the first started update on.
        if (rigidBodyControl != null && level.isStarted() && !level.isPaused()
                && (rigidBodyControl.getPhysicsLocation().x < MIN_XPOS || rigidBodyControl.getPhysicsLocation().x > MAX_XPOS)) {
            //Out of bounds. Go back!
            changeDirection();
        }

    }

    public void physicsTick(PhysicsSpace space, float tpf) {
        if (level.isStarted() && !level.isPaused()) {
            rigidBodyControl.clearForces();
            rigidBodyControl.setAngularFactor(0.0f);
            rigidBodyControl.setLinearVelocity(Vector3f.ZERO);
            // Velocity is zeroed and the body is moved directly each step, so collisions do not
            // push it. At the starting speeds and tpf 1/60 it moves about 0.067 sideways and
            // 0.0075 down, with Z held at 0.
            rigidBodyControl.setPhysicsLocation(rigidBodyControl.getPhysicsLocation().add(horizontalSpeed * tpf, verticalSpeed * tpf, 0).multLocal(1, 1, 0));

        }

    }

    protected void controlUpdate(float tpf) {
        if (level.isStarted() && !level.isPaused()) {
            //Check whether the enemy reached the bottom
            if (rigidBodyControl != null && rigidBodyControl.getPhysicsLocation().y < -1.0f) {
                level.getPlayer().doDie();
                level.doGameOver();
            }

            // The first started update only attaches the animation control to the "alien" child,
            // so the spatial must be a Node with that child. The idle animation and the shoot
            // timer start on the next update.
            if (animationControl == null) {
                animationControl = new AnimationControl();
                //Create the animation control
                Spatial animSpatial = ((Node) spatial).getChild("alien");
                animSpatial.addControl(animationControl);
                animationControl.addAnimationListener(this);

            } else if (!started) {
                //Start idle animation
                animationControl.play("idle", true, false, 1.0f);
                started = true;
                shootTimer.start();

            }

            // The spatial must carry a RigidBodyControl, and until this runs prePhysicsTick skips
            // its bounds check.
            if (rigidBodyControl == null) {
                rigidBodyControl = spatial.getControl(RigidBodyControl.class);
                rigidBodyControl.setGravity(Vector3f.ZERO);

            }

            if (isActive()) {
                shootTimer.update(tpf);
                if (shootTimer.finished()) {

                    //Now shoot as many as the clip can shoot
                    if (shootCounter < weapon.getBulletCount()) {
                        ArrayList<Spatial> turrets = getTurrets();
                        if (turrets.size() > 0 && checkCollision()) {
                            weapon.doShoot(turrets);
                            level.getBaseApplication().getSoundManager().playSound(weapon.getSound());

                            animationControl.play("attack", false, false, 1.0f);

                        }
                    }

                    shootCounter++;
                    if (shootCounter >= MAX_SHOOT_CLOCK) {
                        shootCounter = 0;
                    }

                    // The first wait uses the 30.0 set at construction, and every later wait uses
                    // the weapon's shoot time.
                    shootTimer.setMaxTime(weapon.getShootTime());
                    shootTimer.reset();

                }
            }
        }

    }

    protected void changeDirection() {
        horizontalSpeed *= -1;
        //Also ramp up the speed
        increaseSpeed();

    }

    protected void increaseSpeed() {
        // Each bounce adds 0.005 to the downward speed and 0.25 to the sideways speed. After one
        // flip from 4 the speeds are -4.25 sideways and -0.455 vertical. A sideways speed of zero
        // stays zero.
        verticalSpeed -= verticalVelocity;
        if (horizontalSpeed > 0) {
            horizontalSpeed += horizontalVelocity;
        } else if (horizontalSpeed < 0) {
            horizontalSpeed -= horizontalVelocity;

        }

    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }

    /**
     * Remove the enemy
     */
    public void doDie() {
        // level is null after the first call, so a repeat call neither scores again nor removes
        // the body twice.
        if (!isDead()) {
            level.getBaseApplication().getSoundManager().playSound("explode");
            level.getBaseApplication().getEffectManager().doEffect("explode", spatial.getWorldTranslation());

            level.getBaseApplication().getBulletAppState().getPhysicsSpace().removeTickListener(this);

            level.getBaseApplication().getBulletAppState().getPhysicsSpace().remove(rigidBodyControl);
            spatial.removeFromParent();

            //Get the level points for the enemy type
            int score = 0;
            // Any type other than alien1 to alien4 scores 0.
            if ("alien1".equals(type)) {
                score = 10;
            } else if ("alien2".equals(type)) {
                score = 20;
            } else if ("alien3".equals(type)) {
                score = 30;

            } else if ("alien4".equals(type)) {
                score = 40;
            }
            
            ((Player) level.getPlayer()).addScore(score);
            level.doEnemyKill(this);
            level = null;
        }
    }

    /**
     * Apply damage to this enemy.
     *
     * @param hits
     */
    public void doDamage(int hits) {
        if (lives > 0) {
            lives -= hits;

            // Only a hit that lands exactly on 0 plays "run". One remaining life taken by a
            // 2-damage hit goes to -1 and just plays "hit". In both cases the next doDamage call,
            // with lives at or below 0, kills the enemy.
            if (lives == 0) {
                //Last hit
                if (animationControl.play("run", false, false, 1.0f)) {
                    // The enemy stops shooting while "run" plays, and doAnimationDone turns
                    // shooting back on when the animation ends. If play returns false, the hit
                    // animation plays instead.
                    active = false;

                } else {
                    animationControl.play("hit", false, false, 1.0f);
                    active = true;
                }
            } else {
                //Hit animation
                animationControl.play("hit", false, false, 1.0f);
                active = true;
            }

        } else {
            doDie();
        }
    }

    public void doAnimationDone(String animationName) {
        if (animationName.equals("run")) {
            active = true;
        }

        // The hit, attack and run animations play once, so each one returns the alien to the
        // looping idle when it finishes.
        if (animationName.equals("hit") || animationName.equals("attack") || animationName.equals("run")) {
            //Go back to idle
            animationControl.play("idle", true, false, 1.0f);

        }

    }

    /**
     * Only direct children named "turret" count, so nested turrets are not found.
     */
    private ArrayList<Spatial> getTurrets() {
        ArrayList<Spatial> points = new ArrayList<Spatial>();
        Node model = ((Node) spatial);

        //Store all the turret locations
        if (model != null) {
            for (int i = 0; i < model.getQuantity(); i++) {
                Spatial spatial = model.getChild(i);
                if (spatial.getName().equals("turret")) {
                    points.add(spatial);
                }
            }

        }

        return points;
    }

    private boolean checkCollision() {
        boolean collided = false;
        Vector3f v = Vector3f.UNIT_Y.negate();//Player direction        
        results.clear();
        // The caller has already checked that a turret exists, and the ray starts at the first one
        // and points straight down.
        ray.setOrigin(getTurrets().get(0).getWorldTranslation());
        ray.setDirection(v);

        if (level.getLevelNode().collideWith(ray, results) >= 1) {
            CollisionResult col = results.getClosestCollision();
            //Give other chances
            if (FastMath.nextRandomInt(0, 6) == 0) {
                if (col.getGeometry().getName().equals("barrier") || col.getGeometry().getName().equals("player")) {
                    collided = true;
                }

            } else {
                if (col.getGeometry().getName().equals("player")) {
                    collided = true;
                }

            }
        }

        return collided;
    }

    private void log(String text) {
        System.out.println(text);
    }

    /**
     * Speeds the enemy up without reversing its direction, unlike changeDirection.
     */
    public void doIncreaseSpeed() {
        increaseSpeed();

    }

    public boolean isDead() {
        return level == null;

    }

    public boolean isActive() {
        return active;
    }
}
