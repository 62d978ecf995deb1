package com.solrarix.galago.control.camera;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.control.AbstractControl;
import com.solrarix.galago.util.Timer;

/**
 * Replacement written from the game's calls: shakes the camera around where it stands, driven by a
 * control on the given node. Strength is the largest offset, time is in hundredths of a second.
 */
public class CameraShaker extends AbstractControl {

    private final Camera camera;
    private final Vector3f base = new Vector3f();
    private final Timer timer = new Timer(0);
    private float strength;
    private boolean shaking = false;

    public CameraShaker(Camera camera, Node rootNode) {
        this.camera = camera;
        rootNode.addControl(this);
    }

    public void shake(float strength, float time) {
        if (!shaking) {
            base.set(camera.getLocation());
        }
        this.strength = strength;
        timer.setMaxTime(time);
        timer.start();
        shaking = true;
    }

    @Override
    protected void controlUpdate(float tpf) {
        if (shaking) {
            timer.update(tpf);
            if (timer.finished()) {
                shaking = false;
                camera.setLocation(base);
            } else {
                camera.setLocation(base.add(FastMath.nextRandomFloat() * 2f * strength - strength,
                        FastMath.nextRandomFloat() * 2f * strength - strength, 0));
            }
        }
    }

    @Override
    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
}
