/*
 * Drives the player's ship: init loads the ship model, wraps it in a box-shaped rigid body with no
 * gravity and registers the ship as a physics tick listener. Input methods set the left, right and
 * shoot flags, and a per-frame control turns those flags into a signed power value, a tilt target
 * and rate-limited shots. physicsTick then moves the body along x by power times powerPercentage
 * and wraps it to the other side past Level.MAX_WIDTH. Both stages do nothing until the game has
 * started and while it is paused, and doDie unhooks the body and the listener.
 */
package za.co.solrarix.galaxy.game;

import com.solrarix.galago.games.physics.PhysicsGame;
import com.solrarix.galago.games.physics.PhysicsPlayer;
import com.solrarix.galago.util.Timer;
import com.jme3.bounding.BoundingBox;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.PhysicsTickListener;
import com.jme3.bullet.collision.shapes.BoxCollisionShape;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;

import java.util.ArrayList;

import za.co.solrarix.galaxy.game.weapon.BulletWeapon;
import za.co.solrarix.galaxy.game.weapon.Weapon;

public class Player extends PhysicsPlayer implements PhysicsTickListener {

    private Node model;
    protected boolean left;
    protected boolean right;
    protected boolean shoot = false;
    protected Quaternion quaternion;
    /**
     * Fraction of the remaining angle the model turns toward quaternion each frame.
     */
    private float rotatedelay = 0.1f;
    private RigidBodyControl rigidBodyControl;
    protected float TILT_ANGLE = 30f;
    /**
     * Size of the value power jumps to while a direction is held; after release power steps back
     * toward 0 by velocity each frame.
     */
    protected float MAX_POWER = 0.6f;
    protected float power = 0;
    protected float velocity = 0.05f;
    /**
     * Scales power into a per-tick x step; it is set from outside, and stop resets it to 0.
     */
    protected float powerPercentage = 0f;
    /**
     * Starts with a period of 30; after each period it takes the current weapon's shoot time.
     */
    protected Timer shootTimer = new Timer(30);
    /**
     * Counts the frames that asked for a shot since the timer last reset.
     */
    protected int shootCounter = 0;
    protected int MAX_SHOOT_CLOCK = 5;
    protected Weapon weapon;

    public Player(PhysicsGame physicsGame, int lives, int score) {
        super(physicsGame);
        this.lives = lives;
        this.score = score;
    }

    @Override
    protected void init() {

        quaternion = new Quaternion();
        // The cast requires the model to be a Node, and getTurrets relies on that model's direct
        // children.
        model = (Node) game.getBaseApplication().getModelManager().getModel("Models/ship/ship.j3o");
        model.setLocalScale(0.9f);
        playerNode.attachChild(model);
        BoundingBox bb = (BoundingBox) model.getWorldBound();

        // The box collision shape takes the model's bounding half-extents, and the body has mass
        // 1.
        rigidBodyControl = new RigidBodyControl(new BoxCollisionShape(new Vector3f(bb.getXExtent(), bb.getYExtent(), bb.getZExtent())), 1);
        playerNode.addControl(rigidBodyControl);
        game.getBaseApplication().getBulletAppState().getPhysicsSpace().add(rigidBodyControl);
        // Registers physicsTick, which does the actual moving.
        game.getBaseApplication().getBulletAppState().getPhysicsSpace().addTickListener(this);

        // No gravity on the body; physicsTick also forces y and z to 0.
        rigidBodyControl.setGravity(Vector3f.ZERO);

        playerNode.addControl(new AbstractControl() {
            @Override
            protected void controlUpdate(float tpf) {
                if (!game.isStarted() || game.isPaused()) {
                    return;
                }

                // While a direction is held, power snaps to full strength and the model tilts.
                // After release it steps toward 0, so 0.6 reaches about 0 after 12 frames of 0.05.
                if (left) {
                    power = -MAX_POWER;
                    quaternion.fromAngles(0, -TILT_ANGLE * FastMath.DEG_TO_RAD, 0);
                } else if (right) {
                    power = MAX_POWER;
                    quaternion.fromAngles(0, TILT_ANGLE * FastMath.DEG_TO_RAD, 0);
                } else if (power > 0) {
                    power -= velocity;
                } else if (power < 0) {
                    power += velocity;
                } else {
                    power = 0;
                }

                // Rotates the model 10% of the way toward the target each frame, so the tilt eases
                // in and out.
                model.getLocalRotation().slerp(quaternion, rotatedelay);

                if (shoot) {
                    doShoot();
                }

                // Each period resets the counter, so with a bullet count of 1, holding shoot fires
                // once per period. The next period's length is read from the weapon again, so an
                // upgrade takes effect after the current period.
                shootTimer.update(tpf);
                if (shootTimer.finished()) {
                    shootCounter = 0;
                    shootTimer.setMaxTime(weapon.getShootTime());
                    shootTimer.reset();
                }

            }

            @Override
            protected void controlRender(RenderManager rm, ViewPort vp) {
            }
        });


        // The default weapon. The cast requires game to be a Level.
        weapon = new BulletWeapon((Level) game);

    }

    protected void doShoot() {

        // The counter still advances past the limit, so later frames in the same period fire
        // nothing.
        if (shootCounter < weapon.getBulletCount()) {
            weapon.doShoot(getTurrets());
            game.getBaseApplication().getSoundManager().playSound(weapon.getSound());
        }
        shootCounter++;

    }

    @Override
    public void doDie() {
        game.getBaseApplication().getSoundManager().playSound("player_explode");
        game.getBaseApplication().getEffectManager().doEffect("die", getPosition());
        // Removes the listener and the body before close, so physicsTick no longer moves a body
        // that has left the space.
        game.getBaseApplication().getBulletAppState().getPhysicsSpace().removeTickListener(this);
        game.getBaseApplication().getBulletAppState().getPhysicsSpace().remove(rigidBodyControl);
        close();

    }

    @Override
    public Vector3f getPosition() {
        return rigidBodyControl.getPhysicsLocation();
    }

    public void shoot() {
        shoot = true;
    }

    public void stopshoot() {
        shoot = false;
    }

    public void left() {
        left = true;
        right = false;
    }

    public void right() {
        left = false;
        right = true;
    }

    /**
     * Levels the tilt target and zeroes powerPercentage, so the ship stops moving on the next tick
     * even though power is still decaying.
     */
    public void stop() {
        if (left) {
            quaternion.fromAngles(0, 0, 0);
        } else if (right) {
            quaternion.fromAngles(0, 0, 0);
        }
        powerPercentage = 0;
        left = false;
        right = false;
    }

    /**
     * Collects only the model's direct children named turret. Before init it returns an empty
     * list, which Weapon.doShoot treats as nothing to fire.
     */
    public ArrayList<Spatial> getTurrets() {
        ArrayList<Spatial> points = new ArrayList<Spatial>();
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

    @Override
    public void start() {
        super.start();
        shootTimer.start();
    }

    @Override
    public void prePhysicsTick(PhysicsSpace space, float tpf) {
    }

    @Override
    public void physicsTick(PhysicsSpace space, float tpf) {

        if (game.isStarted() && !game.isPaused()) {
            // Forces and velocity are cleared each tick, so the body moves only by the position
            // set below and never through the simulation.
            rigidBodyControl.clearForces();
            rigidBodyControl.setAngularFactor(0);
            rigidBodyControl.setLinearVelocity(Vector3f.ZERO);
            // Adds power*powerPercentage to x, then zeroes y and z. For example, power 0.6 with
            // powerPercentage 0.5 moves the ship 0.3 per tick.
            rigidBodyControl.setPhysicsLocation(rigidBodyControl.getPhysicsLocation().add(power * powerPercentage, 0, 0).multLocal(1, 0, 0));
            // Wrap around to the opposite side of the screen
            if (getPosition().x > Level.MAX_WIDTH) {
                // Past either edge, the ship is placed on the opposite edge with y 0 and z kept.
                rigidBodyControl.setPhysicsLocation(new Vector3f(-Level.MAX_WIDTH, 0, getPosition().z));
            }
            if (getPosition().x < -Level.MAX_WIDTH) {
                rigidBodyControl.setPhysicsLocation(new Vector3f(Level.MAX_WIDTH, 0, getPosition().z));
            }
        }
    }

    public int getLives() {
        return lives;
    }

    public void setPowerPercentage(float powerPercentage) {
        this.powerPercentage = powerPercentage;
    }

    public void setWeapon(Weapon weapon) {
        this.weapon = weapon;
    }

    public Weapon getWeapon() {
        return weapon;
    }
}
