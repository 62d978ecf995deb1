package com.solrarix.galago.util;

import com.solrarix.galago.app.Base3DApplication;

/**
 * Replacement written from the game's calls: hands out the running application to code that has
 * no reference to it, such as controls loaded with a model.
 */
public class SharedSystem {

    private static final SharedSystem INSTANCE = new SharedSystem();
    private Base3DApplication baseApplication;

    public static SharedSystem getInstance() {
        return INSTANCE;
    }

    public Base3DApplication getBaseApplication() {
        return baseApplication;
    }

    public void setBaseApplication(Base3DApplication baseApplication) {
        this.baseApplication = baseApplication;
    }
}
