/*
 * Keeps one app-wide MediaPlayer that plays the raw video resource as a repeating sound.
 * getInstance hands out a lazily created singleton. playVideoMsg creates or resets the player and
 * starts it, and stop releases it so the next play builds a new one. JCCallActivity calls stop
 * once a call is talking.
 */
package com.drameria.an.xing.watch.video;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;

import java.io.IOException;

public class AudioPlayerUtil {
    private static final String TAG = "AudioRecordTest";
    private MediaPlayer mPlayer;
    private static AudioPlayerUtil mChatPlayer;

    /**
     * Double-checked: the lock is taken only while no instance exists yet.
     */
    public static AudioPlayerUtil getInstance() {
        if (mChatPlayer == null) {
            synchronized (AudioPlayerUtil.class) {
                if (mChatPlayer == null)
                    mChatPlayer = new AudioPlayerUtil();
            }
        }
        return mChatPlayer;
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void playVideoMsg() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            // A reused player must be reset before a new data source can be set.
            mPlayer.reset();
        }

        AssetFileDescriptor fd = AppApplication.get().getApplicationContext().getResources().openRawResourceFd(R.raw.video);
        try {
            // Offset and length are needed because the raw resource sits inside the APK file
            // rather than in a file of its own.
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mPlayer.prepare();
            fd.close();
            mPlayer.start();
            // The first completion restarts playback and turns on looping, so from then on the
            // sound repeats until stop is called.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayer.start();
                    mPlayer.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
