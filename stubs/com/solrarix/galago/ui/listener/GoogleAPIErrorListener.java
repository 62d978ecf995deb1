package com.solrarix.galago.ui.listener;

/**
 * Replacement written from the game's calls: the answer of the Google services.
 */
public interface GoogleAPIErrorListener {

    public void onGoogleAPIError(String errorMessage);

    public void onGoogleAPIConnected(String message);
}
