package com.solrarix.galago.manager;

/**
 * Replacement written from the game's calls: what the game saves between runs.
 */
public class GameData {

    private int score = 0;
    private int gamesPlayed = 0;
    private boolean musicOn = true;
    private boolean soundOn = true;
    private boolean rated = false;
    private boolean onlinePlayer = false;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public boolean isOnlinePlayer() {
        return onlinePlayer;
    }

    public void setOnlinePlayer(boolean onlinePlayer) {
        this.onlinePlayer = onlinePlayer;
    }
}
