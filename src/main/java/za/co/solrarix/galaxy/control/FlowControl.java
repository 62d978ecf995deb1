/*
 * Scrolls the texture of the controlled geometry by feeding a growing UV offset into its material.
 * The first unpaused update caches the Geometry's material and reads the optional "xSpeed" and
 * "ySpeed" user data. After that, every unpaused frame adds speed times tpf to the offset and
 * writes it to the material's "TranslateAmount" parameter, so the offset freezes while the play
 * screen reports the game paused.
 */
package za.co.solrarix.galaxy.control;

import com.solrarix.galago.util.SharedSystem;
import com.jme3.export.JmeExporter;
import com.jme3.export.JmeImporter;
import com.jme3.material.Material;
import com.jme3.math.Vector2f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Geometry;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.jme3.scene.control.Control;

import java.io.IOException;

import za.co.solrarix.galaxy.MainApplication;

public class FlowControl extends AbstractControl {

    private Material material;
    private float xSpeed = 0.0f;
    private float ySpeed = 0.0f;
    private Vector2f uvTranslate = new Vector2f(0, 0);

    public FlowControl() {
    }

    protected void controlUpdate(float tpf) {
        if (!((MainApplication) SharedSystem.getInstance().getBaseApplication()).getPlayScreen().isGamePaused()) {
            // Setup runs only until a material is cached. A spatial that is not a Geometry never
            // gets one, so the control then does nothing. The speeds must be stored as strings,
            // because they are read back as String and parsed.
            if (material == null && spatial instanceof Geometry) {
                material = ((Geometry) spatial).getMaterial();

                String xStr = spatial.getUserData("xSpeed");
                if (xStr != null) {
                    xSpeed = Float.parseFloat(xStr);
                }
                String yStr = spatial.getUserData("ySpeed");
                if (yStr != null) {
                    ySpeed = Float.parseFloat(yStr);
                }

            }

            if (material != null) {

                uvTranslate.addLocal(xSpeed * tpf, ySpeed * tpf);
                // Each axis snaps back to 0 once it reaches ±1 rather than wrapping. With xSpeed
                // 0.5 and tpf 0.02 the offset grows 0.01 per frame and resets after about 100
                // frames.
                if (uvTranslate.x >= 1.0f || uvTranslate.x <= -1.0f) {
                    uvTranslate = uvTranslate.setX(0.0f);
                }

                if (uvTranslate.y >= 1.0f || uvTranslate.y <= -1.0f) {
                    uvTranslate = uvTranslate.setY(0.0f);
                }

                material.setVector2("TranslateAmount", uvTranslate);
            }
        }
    }

    protected void controlRender(RenderManager rm, ViewPort vp) {
    }

    /**
     * The copy starts with no cached material and zero speeds, and reads both from its new
     * spatial's user data on its first update.
     */
    public Control cloneForSpatial(Spatial spatial) {
        FlowControl control = new FlowControl();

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
