package com.solrarix.galago.games.physics;

import com.jme3.bounding.BoundingBox;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.PhysicsTickListener;
import com.jme3.bullet.collision.PhysicsCollisionEvent;
import com.jme3.bullet.collision.PhysicsCollisionListener;
import com.jme3.bullet.collision.shapes.BoxCollisionShape;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.math.Vector3f;
import com.jme3.scene.Node;
import com.jme3.scene.SceneGraphVisitor;
import com.jme3.scene.Spatial;
import com.solrarix.galago.app.Base3DApplication;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Replacement written from the game's calls: a level on jME's bullet physics. The subclass builds
 * it in init; the physics steps only between start and pause or close, and collisions are sorted
 * into player, enemy, obstacle, pickup and bullet (a spatial named "bullet") and handed to the
 * listeners while the game runs.
 */
public abstract class PhysicsGame implements PhysicsCollisionListener {

    protected Base3DApplication baseApplication;
    protected Node levelNode;
    protected PhysicsPlayer player;
    protected boolean started = false;
    protected boolean paused = false;
    protected Vector3f startPosition = new Vector3f();
    private final ArrayList<PhysicsGameListener> listeners = new ArrayList<PhysicsGameListener>();
    private final HashSet<Spatial> enemies = new HashSet<Spatial>();
    private final HashSet<Spatial> obstacles = new HashSet<Spatial>();
    private final HashSet<Spatial> pickups = new HashSet<Spatial>();

    public PhysicsGame(Base3DApplication baseApplication, Node levelNode) {
        this.baseApplication = baseApplication;
        this.levelNode = levelNode;
    }

    public abstract void init();

    public void load() {
        init();
        getPhysicsSpace().addCollisionListener(this);
    }

    public void start(PhysicsPlayer player) {
        this.player = player;
        started = true;
        paused = false;
        player.start();
        baseApplication.getBulletAppState().setSpeed(1);
    }

    public void pause() {
        paused = true;
        baseApplication.getBulletAppState().setSpeed(0);
    }

    public void resume() {
        paused = false;
        baseApplication.getBulletAppState().setSpeed(1);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Removes every body, tick listener and node that the level holds.
     */
    public void close() {
        final PhysicsSpace space = getPhysicsSpace();
        baseApplication.getBulletAppState().setSpeed(0);
        space.removeCollisionListener(this);
        levelNode.depthFirstTraversal(new SceneGraphVisitor() {
            public void visit(Spatial spatial) {
                for (int i = 0; i < spatial.getNumControls(); i++) {
                    if (spatial.getControl(i) instanceof PhysicsTickListener) {
                        space.removeTickListener((PhysicsTickListener) spatial.getControl(i));
                    }
                }
            }
        });
        space.removeAll(levelNode);
        if (player instanceof PhysicsTickListener) {
            space.removeTickListener((PhysicsTickListener) player);
        }
        levelNode.detachAllChildren();
        enemies.clear();
        obstacles.clear();
        pickups.clear();
        started = false;
    }

    public void doGameOver() {
        for (PhysicsGameListener listener : new ArrayList<PhysicsGameListener>(listeners)) {
            listener.doGameOver();
        }
    }

    public void fireGameCompletedListener() {
        for (PhysicsGameListener listener : new ArrayList<PhysicsGameListener>(listeners)) {
            listener.doGameCompleted();
        }
    }

    void fireScoreChanged(int score) {
        for (PhysicsGameListener listener : new ArrayList<PhysicsGameListener>(listeners)) {
            listener.doScoreChanged(score);
        }
    }

    public void addGameListener(PhysicsGameListener listener) {
        listeners.add(listener);
    }

    public PhysicsPlayer getPlayer() {
        return player;
    }

    public Node getLevelNode() {
        return levelNode;
    }

    public Base3DApplication getBaseApplication() {
        return baseApplication;
    }

    public void log(String text) {
        System.out.println(text);
    }

    private PhysicsSpace getPhysicsSpace() {
        return baseApplication.getBulletAppState().getPhysicsSpace();
    }

    public void createEnemy(Spatial spatial, float mass) {
        enemies.add(addBody(spatial, mass));
    }

    public void createObstacle(Spatial spatial, float mass) {
        obstacles.add(addBody(spatial, mass));
    }

    public void createPickup(Spatial spatial) {
        pickups.add(addBody(spatial, 0));
    }

    /**
     * Attaches the spatial to the level with a box body the size of its bounds. A body without
     * mass is kinematic: the game's controls move it by setting its location.
     */
    private Spatial addBody(Spatial spatial, float mass) {
        levelNode.attachChild(spatial);
        BoundingBox bounds = (BoundingBox) spatial.getWorldBound();
        RigidBodyControl body = new RigidBodyControl(new BoxCollisionShape(bounds.getExtent(null)), mass);
        if (mass == 0) {
            body.setKinematic(true);
            body.setKinematicSpatial(false);
        }
        spatial.addControl(body);
        getPhysicsSpace().add(body);
        return spatial;
    }

    public void collision(PhysicsCollisionEvent event) {
        if (!started || paused || event.getNodeA() == null || event.getNodeB() == null) {
            return;
        }
        Spatial a = event.getNodeA();
        Spatial b = event.getNodeB();
        if (isPlayer(b) || (!isPlayer(a) && isBullet(a))) {
            Spatial swap = a;
            a = b;
            b = swap;
        }
        for (PhysicsGameListener listener : new ArrayList<PhysicsGameListener>(listeners)) {
            if (isPlayer(a)) {
                if (isBullet(b)) {
                    listener.doCollisionPlayerWithBullet(b, a);
                } else if (enemies.contains(b)) {
                    listener.doCollisionPlayerWithEnemy(b, a);
                } else if (pickups.contains(b)) {
                    listener.doCollisionPlayerWithPickup(b, a);
                } else if (obstacles.contains(b)) {
                    listener.doCollisionPlayerWithObstacle(b, a);
                } else {
                    listener.doCollisionPlayerWithStatic(b, a);
                }
            } else if (isBullet(b)) {
                if (enemies.contains(a)) {
                    listener.doCollisionEnemyWithBullet(b, a);
                } else if (obstacles.contains(a)) {
                    listener.doCollisionObstacleWithBullet(b, a);
                }
            } else if (enemies.contains(a) && enemies.contains(b)) {
                listener.doCollisionEnemyWithEnemy(a, b);
            } else if (enemies.contains(a) && obstacles.contains(b)) {
                listener.doCollisionEnemyWithObstacle(b, a);
            } else if (obstacles.contains(a) && enemies.contains(b)) {
                listener.doCollisionEnemyWithObstacle(a, b);
            }
        }
    }

    private boolean isPlayer(Spatial spatial) {
        return player != null && spatial == player.playerNode;
    }

    private boolean isBullet(Spatial spatial) {
        return "bullet".equals(spatial.getName());
    }
}
