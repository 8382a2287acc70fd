package com.drameria.an.xing.watch.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Single shared player for chat voice messages. It animates the given icon while the file plays;
 * when playing ends (or another message starts) the icon stops and the completion listener runs,
 * posted to the main thread so that it may update a list that is binding the next message.
 */
public class ChatPlayer {
    private static ChatPlayer mChatPlayer;
    private MediaPlayer mPlayer;
    private AnimationDrawable mDrawable;
    private MediaPlayer.OnCompletionListener mListener;

    public static ChatPlayer getInstance() {
        if (mChatPlayer == null) {
            synchronized (ChatPlayer.class) {
                if (mChatPlayer == null)
                    mChatPlayer = new ChatPlayer();
            }
        }
        return mChatPlayer;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mListener = listener;
    }

    public void startPlaying(String path, AnimationDrawable drawable) {
        finish();
        mPlayer = new MediaPlayer();
        mDrawable = drawable;
        mPlayer.setOnCompletionListener(mp -> finish());
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            mDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Stops the current message, if any, and tells its listener.
     */
    private void finish() {
        if (mPlayer == null) return;
        MediaPlayer player = mPlayer;
        mPlayer = null;
        mDrawable.stop();
        mDrawable.selectDrawable(0);
        MediaPlayer.OnCompletionListener listener = mListener;
        mListener = null;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onCompletion(player));
        player.release();
    }
}
