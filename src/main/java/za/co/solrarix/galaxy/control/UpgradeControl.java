/*
 * Tumbles the controlled spatial at a fixed 100 degrees per second about both its Y and Z axes,
 * and holds still whenever the play screen reports the game paused.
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
public class UpgradeControl extends AbstractControl {

    protected Vector3f rotator = null;

    public UpgradeControl() {
        // X stays 0, and Y and Z are in degrees per second.
        this.rotator = new Vector3f(0.0f, 100.0f, 100.0f);
    }

    protected void controlUpdate(float tpf) {
        if (rotator != null && !((MainApplication) SharedSystem.getInstance().getBaseApplication()).getPlayScreen().isGamePaused()) {
            // At tpf 0.02, Y and Z each advance 2 degrees, about 0.035 radians, per frame.
            spatial.rotate(rotator.x * FastMath.DEG_TO_RAD * tpf, rotator.y * FastMath.DEG_TO_RAD * tpf, rotator.z * FastMath.DEG_TO_RAD * tpf);
        }

    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }

    /**
     * Every instance spins the same way, so a fresh control matches this one.
     */
    public Control cloneForSpatial(Spatial spatial) {
        UpgradeControl control = new UpgradeControl();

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
