package com.solrarix.galago.manager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Replacement written from the game's calls: keeps the GameData in a properties file, read when
 * the application starts and written on every save.
 */
public class GameSaves {

    private static final Logger LOG = Logger.getLogger(GameSaves.class.getName());
    private final File file;
    private final GameData gameData = new GameData();

    public GameSaves(File file) {
        this.file = file;
        if (file.exists()) {
            Properties properties = new Properties();
            try (Reader reader = new FileReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                LOG.log(Level.WARNING, "Could not read " + file, e);
            }
            gameData.setScore(Integer.parseInt(properties.getProperty("score", "0")));
            gameData.setGamesPlayed(Integer.parseInt(properties.getProperty("gamesPlayed", "0")));
            gameData.setMusicOn(Boolean.parseBoolean(properties.getProperty("musicOn", "true")));
            gameData.setSoundOn(Boolean.parseBoolean(properties.getProperty("soundOn", "true")));
            gameData.setRated(Boolean.parseBoolean(properties.getProperty("rated", "false")));
            gameData.setOnlinePlayer(Boolean.parseBoolean(properties.getProperty("onlinePlayer", "false")));
        }
    }

    public GameData getGameData() {
        return gameData;
    }

    public void save() {
        Properties properties = new Properties();
        properties.setProperty("score", "" + gameData.getScore());
        properties.setProperty("gamesPlayed", "" + gameData.getGamesPlayed());
        properties.setProperty("musicOn", "" + gameData.isMusicOn());
        properties.setProperty("soundOn", "" + gameData.isSoundOn());
        properties.setProperty("rated", "" + gameData.isRated());
        properties.setProperty("onlinePlayer", "" + gameData.isOnlinePlayer());
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, "Saved game data");
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Could not write " + file, e);
        }
    }
}
