package com.solrarix.galago.control;

import com.jme3.anim.AnimComposer;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.SceneGraphVisitor;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;
import com.solrarix.galago.listener.AnimationListener;

import java.util.ArrayList;

/**
 * Replacement written from the game's calls: plays the animation clips of the model it is added
 * to (through jME's AnimComposer) and tells the listeners when a one-shot clip has ended.
 */
public class AnimationControl extends AbstractControl {

    private final ArrayList<AnimationListener> animationListeners = new ArrayList<AnimationListener>();
    private AnimComposer composer;
    private String current;
    private boolean loop;

    public void addAnimationListener(AnimationListener animationListener) {
        animationListeners.add(animationListener);
    }

    /**
     * Returns false when the model has no clip of that name.
     */
    public boolean play(String name, boolean loop, boolean blend, float speed) {
        AnimComposer animComposer = getComposer();
        if (animComposer == null || animComposer.getAnimClip(name) == null) {
            return false;
        }
        animComposer.setCurrentAction(name);
        animComposer.setGlobalSpeed(speed);
        this.current = name;
        this.loop = loop;
        return true;
    }

    private AnimComposer getComposer() {
        if (composer == null && spatial != null) {
            spatial.depthFirstTraversal(new SceneGraphVisitor() {
                public void visit(Spatial child) {
                    if (composer == null) {
                        composer = child.getControl(AnimComposer.class);
                    }
                }
            });
        }
        return composer;
    }

    @Override
    protected void controlUpdate(float tpf) {
        if (current != null && !loop && composer.getTime() >= composer.getCurrentAction().getLength()) {
            String done = current;
            current = null;
            for (AnimationListener animationListener : new ArrayList<AnimationListener>(animationListeners)) {
                animationListener.doAnimationDone(done);
            }
        }
    }

    @Override
    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
}
