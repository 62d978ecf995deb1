package com.solrarix.galago.manager;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.scene.Spatial;

/**
 * Replacement written from the game's calls: loads models (a fresh copy each call) and materials.
 */
public class ModelManager {

    private final AssetManager assetManager;

    public ModelManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public Spatial getModel(String path) {
        return assetManager.loadModel(path);
    }

    public Material getMaterial(String path) {
        return assetManager.loadMaterial(path);
    }
}
