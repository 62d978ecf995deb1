/*
 * Spins the controlled spatial about its Y axis at a random rate and direction chosen per
 * instance, and holds still while the play screen reports the game paused.
 */
package za.co.solrarix.galaxy.control;

import com.solrarix.galago.util.SharedSystem;
import com.jme3.export.JmeExporter;
import com.jme3.export.JmeImporter;
import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.jme3.scene.control.Control;

import java.io.IOException;

import za.co.solrarix.galaxy.MainApplication;

/**
 * Rotates the spatial
 */
public class MissleControl extends AbstractControl {

    protected Vector3f rotator = null;

    /**
     * nextRandomInt includes both bounds, so each direction is equally likely and the rate falls
     * between 400 and 600 degrees per second.
     */
    public MissleControl() {
        if (FastMath.nextRandomInt(0, 1) == 0) {
            this.rotator = new Vector3f(0.0f, FastMath.nextRandomInt(400, 600), 0.0f);
        } else {
            this.rotator = new Vector3f(0.0f, -FastMath.nextRandomInt(400, 600), 0.0f);
        }
    }

    protected void controlUpdate(float tpf) {
        if (rotator != null && !((MainApplication) SharedSystem.getInstance().getBaseApplication()).getPlayScreen().isGamePaused()) {
            // Degrees per second become radians for this frame: at 500 and tpf 0.016 the spatial
            // turns 8 degrees, about 0.14 radians.
            spatial.rotate(rotator.x * FastMath.DEG_TO_RAD * tpf, rotator.y * FastMath.DEG_TO_RAD * tpf, rotator.z * FastMath.DEG_TO_RAD * tpf);
        }

    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }

    /**
     * The clone rolls its own random direction and rate instead of copying this one's.
     */
    public Control cloneForSpatial(Spatial spatial) {
        MissleControl control = new MissleControl();

        return control;
    }

    public void read(JmeImporter im) throws IOException {
        super.read(im);
        im.getCapsule(this);

    }

    public void write(JmeExporter ex) throws IOException {
        super.write(ex);
        ex.getCapsule(this);

    }
}
