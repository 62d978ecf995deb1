/*
 * Gives a barrier a hit count and removes it with a sound and an explosion effect once damage has
 * used that count up. The first update while the level is started and unpaused grabs the spatial's
 * RigidBodyControl and zeroes its gravity.
 */
package za.co.solrarix.galaxy.game;

import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

public class BarrierControl extends AbstractControl {

    private RigidBodyControl rigidBodyControl;
    private int lives = 6;
    private boolean started = false;
    private Level level;

    public BarrierControl(Level level, int hits) {
        this.level = level;
        this.lives = hits;
    }

    protected void controlUpdate(float tpf) {

        if (level.isStarted() && !level.isPaused()) {
            // The spatial must already carry a RigidBodyControl by the time the level starts.
            if (rigidBodyControl == null) {
                rigidBodyControl = spatial.getControl(RigidBodyControl.class);
                rigidBodyControl.setGravity(Vector3f.ZERO);
                
                if (!started) {
                    started = true;
                }
            }
        }
    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }

    protected void doDie() {
        level.getBaseApplication().getSoundManager().playSound("explode");
        level.getBaseApplication().getEffectManager().doEffect("explode", spatial.getWorldTranslation());

        level.getBaseApplication().getBulletAppState().getPhysicsSpace().remove(rigidBodyControl);

        spatial.removeFromParent();
    }

    public void doDamage(int hits) {
        // Death comes on the hit after lives reach zero. With 6 lives and 1-damage hits, six calls
        // count down to 0 and the seventh calls doDie.
        if (lives > 0) {
            lives -= hits;

        } else {
            doDie();
        }
    }
}
