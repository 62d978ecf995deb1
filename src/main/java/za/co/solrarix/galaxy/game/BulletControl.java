/*
 * Each physics step moves a bullet's rigid body along Y by speed times tpf and pins Z to 0. Each
 * frame update removes the bullet once it passes y 115 or -10, and both steps run only while the
 * level is started and unpaused. doDispose plays the effects, unhooks the bullet from the physics
 * space and the scene, and clears level, which isDead uses as its dead flag.
 */
package za.co.solrarix.galaxy.game;

import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.PhysicsTickListener;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

import za.co.solrarix.galaxy.game.weapon.Weapon;

/**
 * Moves a bullet vertically and removes it once it leaves the play area.
 */
public class BulletControl extends AbstractControl implements PhysicsTickListener {

    private float speed = 50.0f;
    private RigidBodyControl rigidBodyControl;
    private Level level;
    private Weapon weapon;

    public BulletControl(RigidBodyControl rigidBodyControl, Level level, float speed, Weapon weapon) {
        this.rigidBodyControl = rigidBodyControl;
        this.level = level;
        this.speed = speed;
        this.weapon = weapon;

    }

    public void prePhysicsTick(PhysicsSpace space, float tpf) {
    }

    public void physicsTick(PhysicsSpace space, float tpf) {
        if (level != null && level.isStarted() && !level.isPaused()) {
            // Forces, spin and velocity are cleared so the body is placed only by the direct
            // position set below. At speed 50 and tpf 1/60 the bullet moves about 0.83 units per
            // step, and a negative speed moves it down.
            rigidBodyControl.clearForces();
            rigidBodyControl.setAngularFactor(0.0f);
            rigidBodyControl.setLinearVelocity(Vector3f.ZERO);
            rigidBodyControl.setPhysicsLocation(rigidBodyControl.getPhysicsLocation().add(0, speed * tpf, 0).multLocal(1, 1, 0));

        }

    }

    protected void controlUpdate(float tpf) {
        if (level != null && level.isStarted() && !level.isPaused()) {

            if (rigidBodyControl.getPhysicsLocation().y >= 115) {
                //The bullet shot up to the top
                doDispose();
            }
            if (rigidBodyControl.getPhysicsLocation().y <= -10) {
                //The bullet shot down to the bottom
                doDispose();
            }
        }

    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }

    /**
     * Plays the hit effects and removes the bullet.
     */
    public void doDispose() {

        //Do hit effects
        level.getBaseApplication().getEffectManager().doEffect("hit", rigidBodyControl.getPhysicsLocation());

        // Both bounds are included, so each hit sound is picked with equal odds.
        if (FastMath.nextRandomInt(0, 1) == 1) {
            level.getBaseApplication().getSoundManager().playSound("hit");
        } else {
            level.getBaseApplication().getSoundManager().playSound("hit2");
        }

        // The tick listener goes first so physicsTick stops moving a body that is about to leave
        // the physics space.
        level.getBaseApplication().getBulletAppState().getPhysicsSpace().removeTickListener(this);
        //Now remove the bullet from the world
        level.getBaseApplication().getBulletAppState().getPhysicsSpace().remove(rigidBodyControl);
        spatial.removeFromParent();
        // With level null, isDead returns true, and the null checks in physicsTick and
        // controlUpdate stop any further movement or a second dispose.
        level = null;
    }

    public boolean isDead() {
        return level == null;
    }

    public int getHitDamage() {
        return weapon.getHitDamage();

    }
}
