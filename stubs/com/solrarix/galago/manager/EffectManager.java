package com.solrarix.galago.manager;

import com.jme3.effect.ParticleEmitter;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.control.AbstractControl;

import java.util.HashMap;

/**
 * Replacement written from the game's calls: plays the particle bursts that the application
 * registers by name, each a copy that removes itself once its particles have died. While the
 * manager is switched off no effect is played.
 */
public class EffectManager {

    private final Node effectNode = new Node("effects");
    private final HashMap<String, ParticleEmitter> effects = new HashMap<String, ParticleEmitter>();
    private boolean enabled = true;

    public EffectManager(Node rootNode) {
        rootNode.attachChild(effectNode);
    }

    public void addEffect(String name, ParticleEmitter emitter) {
        effects.put(name, emitter);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void doEffect(String name, Vector3f position) {
        if (!enabled || !effects.containsKey(name)) {
            return;
        }
        final ParticleEmitter emitter = effects.get(name).clone();
        emitter.setLocalTranslation(position);
        effectNode.attachChild(emitter);
        emitter.emitAllParticles();
        emitter.addControl(new AbstractControl() {
            private float time = 0;

            @Override
            protected void controlUpdate(float tpf) {
                time += tpf;
                if (time > emitter.getHighLife()) {
                    emitter.removeFromParent();
                }
            }

            @Override
            protected void controlRender(RenderManager rm, ViewPort vp) {
            }
        });
    }
}
