package com.solrarix.galago.games.physics;

import com.jme3.scene.Spatial;

/**
 * Replacement written from the game's calls: told of the end of a game, of score changes and of
 * collisions. In a collision with a bullet, collided is the bullet; with the player, collider is
 * the player.
 */
public interface PhysicsGameListener {

    public void doGameOver();

    public void doGameCompleted();

    public void doScoreChanged(int score);

    public void doCollisionPlayerWithStatic(Spatial collided, Spatial collider);

    public void doCollisionPlayerWithPickup(Spatial collided, Spatial collider);

    public void doCollisionPlayerWithEnemy(Spatial collided, Spatial collider);

    public void doCollisionPlayerWithBullet(Spatial collided, Spatial collider);

    public void doCollisionPlayerWithObstacle(Spatial collided, Spatial collider);

    public void doCollisionEnemyWithBullet(Spatial collided, Spatial collider);

    public void doCollisionEnemyWithEnemy(Spatial collided, Spatial collider);

    public void doCollisionEnemyWithObstacle(Spatial collided, Spatial collider);

    public void doCollisionObstacleWithBullet(Spatial collided, Spatial collider);
}
