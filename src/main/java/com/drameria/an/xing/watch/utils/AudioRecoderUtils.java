/*
 * A non-null mMediaRecorder marks a running recording: startRecord returns early while it is set
 * and stopRecord while it is not, so repeated calls do nothing. startRecord prepares the file and
 * recorder and starts a polling runnable on the main looper. stopRecord removes that runnable,
 * stops and releases the recorder, then reports the file.
 */
package com.drameria.an.xing.watch.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.drameria.an.xing.watch.AppApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into an .amr file in the app's files folder. While recording, the
 * listener gets the volume (dB) and the elapsed time every 100 ms; after stopRecord it gets the
 * file and the length in milliseconds.
 */
public class AudioRecoderUtils {
    /**
     * Polling interval in milliseconds.
     */
    private static final int SPACE = 100;
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;
    private OnAudioStatusUpdateListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mUpdateStatus = new Runnable() {
        @Override
        public void run() {
            if (mMediaRecorder == null) return;
            // getMaxAmplitude gives the peak since the previous call, from 0 to 32767, so each
            // poll reports the loudest sample of the last interval; 1000 gives 20 × log10(1000) =
            // 60 dB, and values up to 1 give 0, which avoids log10(0).
            double ratio = mMediaRecorder.getMaxAmplitude();
            double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
            if (mListener != null) {
                mListener.onUpdate(db, System.currentTimeMillis() - mStartTime);
            }
            // The runnable reposts itself until stopRecord removes it.
            mHandler.postDelayed(this, SPACE);
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    public void startRecord() {
        if (mMediaRecorder != null) return;
        File dir = new File(AppApplication.get().getFilesDir(), "record");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        mFilePath = file.getPath();
        mMediaRecorder = new MediaRecorder();
        try {
            file.createNewFile();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs the source, format, encoder and output set in this order before
            // prepare and start.
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Timing begins after start, so the reported length leaves out setup time.
            mStartTime = System.currentTimeMillis();
            mHandler.post(mUpdateStatus);
        } catch (IOException | RuntimeException e) {
            // no microphone or no permission: nothing is recorded
            mMediaRecorder.release();
            // Clearing the field lets a later startRecord try again.
            mMediaRecorder = null;
            file.delete();
        }
    }

    public void stopRecord() {
        if (mMediaRecorder == null) return;
        // Polling stops first so the runnable never queries a released recorder.
        mHandler.removeCallbacks(mUpdateStatus);
        // The length is measured before stop; a start at 10000 ms and a stop at 13450 ms gives
        // 3450.
        long time = System.currentTimeMillis() - mStartTime;
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound was taken: the file holds nothing
            recorded = false;
            new File(mFilePath).delete();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (recorded && mListener != null) {
            mListener.onStop(mFilePath, time);
        }
    }

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath, long time);
    }
}
