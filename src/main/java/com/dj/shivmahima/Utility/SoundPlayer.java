/*
 * Plays short sounds through a SoundPool at full volume and normal rate. loadSound returns an id
 * that playSound takes, and release frees the pool.
 */
package com.dj.shivmahima.Utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {

    private float rate = 1.0f;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private Context context;
    private SoundPool soundPool;

    public SoundPlayer(Context context) {
        this.context = context;
        this.soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
    }

    public int loadSound(int resource) {
        return soundPool.load(context, resource, 1);
    }

    public void playSound(int soundId) {
        // Plays once at priority 1. Loading is asynchronous, so an id played before its load
        // completes may produce no sound.
        soundPool.play(soundId, leftVolume, rightVolume, 1, 0, rate);
    }

    public void release() {
        soundPool.release();
    }
}
