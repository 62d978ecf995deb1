package com.solrarix.galago.listener;

/**
 * Replacement written from the game's calls: told when a one-shot animation ends.
 */
public interface AnimationListener {

    public void doAnimationDone(String animationName);
}
