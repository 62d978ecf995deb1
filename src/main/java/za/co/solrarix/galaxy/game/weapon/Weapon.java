/*
 * Base for weapon settings, where each subclass supplies only fixed values. doShoot spawns one
 * physics bullet per turret from those values. Each bullet is a loaded model placed at its turret,
 * given a zero-gravity sphere rigid body and a BulletControl that also listens for physics ticks.
 * The Level passed in supplies the model loader, the scene node and the physics space.
 */
package za.co.solrarix.galaxy.game.weapon;

import com.jme3.bullet.collision.shapes.SphereCollisionShape;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

import java.util.ArrayList;

import za.co.solrarix.galaxy.game.BulletControl;
import za.co.solrarix.galaxy.game.Level;

public abstract class Weapon {

    private Level level;

    public Weapon(Level level) {
        this.level = level;
    }

    protected abstract String getModel();

    public abstract float getSpeed();

    /**
     * Player fires only while its per-period counter is below this value, so it caps volleys per
     * shoot period, not bullets per volley.
     */
    public abstract int getBulletCount();

    /**
     * Player installs this as its shoot timer length after each period.
     */
    public abstract float getShootTime();

    public abstract String getSound();

    /**
     * Radius of the sphere collision shape each bullet gets in fireBullet.
     */
    public abstract float getCollisionRadius();

    public abstract int getHitDamage();

    public abstract String getName();
    
    public abstract String getAchievementId();

    public void doShoot(ArrayList<Spatial> turrets) {

        // A null or empty turret list fires nothing; otherwise each turret gets one bullet.
        if (turrets != null && !turrets.isEmpty()) {
            for (int i = 0; i < turrets.size(); i++) {
                Spatial spatial = turrets.get(i);
                fireBullet(spatial);
            }
        }
    }

    private void fireBullet(Spatial turret) {

        Spatial bullet = level.getBaseApplication().getModelManager().getModel(getModel());
        bullet.setName("bullet");
        // Cloned so the bullet does not share the turret's translation vector.
        bullet.setLocalTranslation(turret.getWorldTranslation().clone());
        // Preloads the bullet's render data before it joins the scene.
        level.getBaseApplication().getRenderManager().preloadScene(bullet);
        level.getLevelNode().attachChild(bullet);

        // Sphere sized by getCollisionRadius, with mass 1; gravity is cleared once the control is
        // attached.
        RigidBodyControl bulletBodyControl = new RigidBodyControl(new SphereCollisionShape(getCollisionRadius()), 1.0f);
        bullet.addControl(bulletBodyControl);
        bulletBodyControl.setGravity(Vector3f.ZERO);
        level.getBaseApplication().getBulletAppState().getPhysicsSpace().add(bulletBodyControl);

        // The control receives the body, the level, the speed and this weapon, and is also
        // registered for physics ticks.
        BulletControl bulletControl = new BulletControl(bulletBodyControl, level, getSpeed(), this);
        bullet.addControl(bulletControl);
        level.getBaseApplication().getBulletAppState().getPhysicsSpace().addTickListener(bulletControl);

    }
}
