package com.solrarix.galago.games.physics;

import com.jme3.math.Vector3f;
import com.jme3.scene.Node;

/**
 * Replacement written from the game's calls: the player of a PhysicsGame, on its own node in the
 * level at the game's start position, with lives and a score.
 */
public abstract class PhysicsPlayer {

    protected PhysicsGame game;
    protected Node playerNode = new Node("player");
    protected int lives = 3;
    protected int score = 0;

    public PhysicsPlayer(PhysicsGame game) {
        this.game = game;
    }

    protected abstract void init();

    public void load() {
        game.player = this;
        playerNode.setLocalTranslation(game.startPosition);
        game.getLevelNode().attachChild(playerNode);
        init();
    }

    public void start() {
    }

    public void close() {
        playerNode.removeFromParent();
    }

    public abstract void doDie();

    public Vector3f getPosition() {
        return playerNode.getWorldTranslation();
    }

    public int getScore() {
        return score;
    }

    public void addScore(int points) {
        score += points;
        game.fireScoreChanged(score);
    }

    /**
     * Takes lives; when none are left the player dies and the game is over.
     */
    public void doDamage(int hits) {
        lives -= hits;
        if (lives <= 0) {
            doDie();
            game.doGameOver();
        }
    }
}
