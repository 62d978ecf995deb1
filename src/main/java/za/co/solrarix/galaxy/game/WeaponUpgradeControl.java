/*
 * Control for a weapon pickup. Once the level is running, it takes the spatial's rigid body,
 * removes its gravity and starts a lifetime timer of 500, disposing of itself when the timer runs
 * out. doPickup hands the weapon to the player. Both paths remove the body and the spatial and
 * null out level, which is what isDead reports.
 */
package za.co.solrarix.galaxy.game;

import com.solrarix.galago.util.Timer;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

import za.co.solrarix.galaxy.game.weapon.Weapon;

public class WeaponUpgradeControl extends AbstractControl {
    
    private RigidBodyControl rigidBodyControl;
    private Timer availableTimer = new Timer(500);
    private Level level;
    private Weapon weapon;

    public WeaponUpgradeControl(Level level, Weapon weapon) {
        this.level = level;
        this.weapon = weapon;
    }

    @Override
    protected void controlUpdate(float tpf) {
        if (!level.isStarted() || level.isPaused()) {
            return;
        }
        
        if (rigidBodyControl == null) {
            // Looked up lazily on the first active update, so a RigidBodyControl must already be
            // on the spatial by then.
            rigidBodyControl = spatial.getControl(RigidBodyControl.class);
            rigidBodyControl.setGravity(Vector3f.ZERO);
            availableTimer.start();

        }
        
        availableTimer.update(tpf);
        
        if (availableTimer.finished()) {
            doDispose();
        }
        
    }

    @Override
    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
    
    protected void doDispose() {

        level.getBaseApplication().getSoundManager().playSound("dispose");
        level.getBaseApplication().getBulletAppState().getPhysicsSpace().remove(rigidBodyControl);
        spatial.removeFromParent();
        level = null;
    }
    
    public boolean isDead() {
        return level == null;
    }
    
    /**
     * Valid only while isDead is false, since it dereferences level and the rigid body found on
     * the first update.
     */
    public void doPickup() {
        ((Player) level.getPlayer()).setWeapon(weapon);
        level.getBaseApplication().getSoundManager().playSound("upgrade");
        level.getBaseApplication().getBulletAppState().getPhysicsSpace().remove(rigidBodyControl);
        spatial.removeFromParent();
        level = null;
    }

    public Weapon getWeapon() {
        return weapon;
    }
    
}
