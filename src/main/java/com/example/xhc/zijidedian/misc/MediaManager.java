/*
 * Plays one audio URL at a time through a single shared static MediaPlayer. play creates that
 * player on first use and resets it on later calls, while stop and isPlaying act on whatever
 * player exists.
 */
package com.example.xhc.zijidedian.misc;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.example.xhc.zijidedian.util.Logger;

import java.io.IOException;

public class MediaManager {

    private static MediaPlayer player;

    private static Logger logger = Logger.forTag("MediaManager");

    public static void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public static void play(String url, MediaPlayer.OnCompletionListener listener) {
        if (player == null) {
            player = new MediaPlayer();
            // Returning false makes MediaPlayer also call the completion listener, so callers
            // learn of the failure; reset readies the player for the next setDataSource.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    player.reset();
                    return false;
                }
            });
        } else {
            // reset stops current playback and clears the old source, which setDataSource requires
            // before it may be called again.
            player.reset();
        }
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(listener);
            player.setDataSource(url);
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A failed setDataSource is reported as a completion so callers can handle it like the
            // end of playback.
            if (listener != null) {
                listener.onCompletion(player);
            }
        }
    }

    public static boolean isPlaying() {
        if (player != null) {
            // Without a player, that is before the first play, this returns false.
            return player.isPlaying();
        }
        return false;
    }

}
