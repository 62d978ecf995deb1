package com.solrarix.galago.manager;

import com.jme3.app.Application;
import com.jme3.audio.AudioData;
import com.jme3.audio.AudioNode;
import com.jme3.audio.AudioSource;

import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Replacement written from the game's calls: plays the sounds and music that the application
 * registers by name. Without an audio device (a headless run) nothing is played.
 */
public class SoundManager {

    private static final Logger LOG = Logger.getLogger(SoundManager.class.getName());
    private final Application application;
    private final HashMap<String, AudioNode> sounds = new HashMap<String, AudioNode>();
    private final HashMap<String, AudioNode> music = new HashMap<String, AudioNode>();
    private boolean soundMuted = false;
    private boolean musicMuted = false;

    public SoundManager(Application application) {
        this.application = application;
    }

    public void addSound(String name, String file) {
        sounds.put(name, load(file, false));
    }

    public void addMusic(String name, String file) {
        music.put(name, load(file, true));
    }

    private AudioNode load(String file, boolean looping) {
        AudioNode node = new AudioNode(application.getAssetManager(), file, AudioData.DataType.Buffer);
        node.setPositional(false);
        node.setLooping(looping);
        return node;
    }

    private boolean hasAudio() {
        return application.getAudioRenderer() != null;
    }

    public void playSound(String name) {
        if (!soundMuted && hasAudio() && sounds.containsKey(name)) {
            sounds.get(name).playInstance();
        }
    }

    public void playMusic(String name) {
        AudioNode node = music.get(name);
        if (!musicMuted && node != null && node.getStatus() != AudioSource.Status.Playing) {
            LOG.info("Music " + name + " playing.");
            if (hasAudio()) {
                node.play();
            }
        }
    }

    public void stopMusic(String name) {
        AudioNode node = music.get(name);
        if (node != null && hasAudio()) {
            node.stop();
        }
    }

    public void setMusicVolume(String name, float volume) {
        if (music.containsKey(name)) {
            music.get(name).setVolume(volume);
        }
    }

    public void muteSound(boolean mute) {
        soundMuted = mute;
    }

    public void muteMusic(boolean mute) {
        musicMuted = mute;
        if (mute) {
            for (String name : music.keySet()) {
                stopMusic(name);
            }
        }
    }
}
