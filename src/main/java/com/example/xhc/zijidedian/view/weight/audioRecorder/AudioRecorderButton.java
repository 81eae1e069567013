/*
 * Press-and-hold voice recorder: ACTION_DOWN starts a MediaRecorder writing an AMR-NB file under
 * external storage, moves track whether the finger is still over the button, and ACTION_UP or
 * ACTION_CANCEL stops and either reports the file and its duration or deletes it. mState drives
 * the button label and is echoed to the listener through changeState, which fires only on real
 * transitions. A non-null mRecorder marks an active recording and is what stopRecording and
 * getVoiceLevel test.
 */
package com.example.xhc.zijidedian.view.weight.audioRecorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.example.xhc.zijidedian.R;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话: 按下开始录音, 松开结束并回调录音文件和时长(秒); 手指上移到按钮外松开则取消.
 * 录音状态回调给页面, 由页面显示录音面板(recorder_layout).
 */
public class AudioRecorderButton extends Button {

    public static final int STATE_NORMAL = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_WANT_TO_CANCEL = 3;

    /**
     * NORMAL means idle; ACTION_MOVE is ignored in this state, so a failed start never enters the
     * cancel state.
     */
    private int mState = STATE_NORMAL;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private AudioRecorderListener mListener;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.weight_recorder_hold);
    }

    public void setAudioRecorderListener(AudioRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != STATE_NORMAL) {
                    // Only vertical position counts: sliding sideways off the button still counts
                    // as recording.
                    boolean outside = event.getY() < 0 || event.getY() > getHeight();
                    changeState(outside ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Sent only on a real ACTION_UP while in STATE_RECORDING; releasing in
                // STATE_WANT_TO_CANCEL, or a gesture cancelled by a parent, discards the file.
                stopRecording(mState == STATE_RECORDING && event.getAction() == MotionEvent.ACTION_UP);
                break;
        }
        return true;
    }

    private void startRecording() {
        File dir = new File(Environment.getExternalStorageDirectory(), "recorder_audios");
        dir.mkdirs();
        // A random name per press, so one recording never overwrites another.
        mFile = new File(dir, UUID.randomUUID() + ".amr");
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // The start time is taken only after start() succeeded, so the duration covers actual
        // recording.
        mStartTime = SystemClock.elapsedRealtime();
        changeState(STATE_RECORDING);
    }

    private void stopRecording(boolean send) {
        if (mRecorder == null) {
            return;
        }
        // Measured before stop() and in fractional seconds, e.g. 2350 ms gives 2.35.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时 stop 会抛异常, 文件无效
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        // The listener hears STATE_NORMAL before onFinished, so the panel can close before the
        // clip is handled.
        changeState(STATE_NORMAL);
        if (send && mListener != null) {
            mListener.onFinished(seconds, mFile.getAbsolutePath());
        } else {
            // Covers cancel, a failed stop and a missing listener, so discarded clips are removed
            // from storage.
            mFile.delete();
        }
    }

    private void changeState(int state) {
        // Repeated MOVE events in the same state return here, so listeners only hear transitions.
        if (mState == state) {
            return;
        }
        mState = state;
        setText(state == STATE_NORMAL ? R.string.weight_recorder_hold
                : state == STATE_RECORDING ? R.string.weight_recorder_release : R.string.weight_recorder_cancel);
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    /** 取当前音量等级 1 ~ maxLevel, 供录音面板显示 */
    public int getVoiceLevel(int maxLevel) {
        // getMaxAmplitude is at most 32767, so the result runs from 1 to maxLevel; e.g. maxLevel 7
        // and amplitude 16384 give 7*16384/32768+1 = 4.
        return mRecorder == null ? 1 : maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
    }

    public interface AudioRecorderListener {
        /** STATE_NORMAL 结束, STATE_RECORDING 录音中, STATE_WANT_TO_CANCEL 松开将取消 */
        void onStateChanged(int state);

        void onFinished(float seconds, String filePath);
    }
}
