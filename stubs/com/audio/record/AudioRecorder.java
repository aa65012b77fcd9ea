/*
 * Replacement for the outside audio recorder (com.audio.record.AudioRecorder), which no registry
 * serves. Written from its callers over android.media.MediaRecorder, with only the members they
 * use. It records AAC in an MPEG-4 container, whatever the file name says; MediaPlayer reads it
 * by its content.
 */
package com.audio.record;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Messages to the handler, when set: what 0 started, 2 every second while recording, 1 stopped
 * (Bundle "AUDIO_LENGTH" in seconds plus the key/value pairs given to stop), 10 failed to start.
 */
public class AudioRecorder implements Runnable {
    private final int source;
    private String outputFile;
    private Handler handler;
    private int sampleRate = 44100;
    private MediaRecorder recorder;
    private long startTime;

    private AudioRecorder(int source) {
        this.source = source;
    }

    public static AudioRecorder create(int source) {
        return new AudioRecorder(source);
    }

    public AudioRecorder setOutputFile(String outputFile) {
        this.outputFile = outputFile;
        return this;
    }

    public AudioRecorder setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public AudioRecorder setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void start() {
        if (recorder != null) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(source);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(outputFile);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            send(10, null);
            return;
        }
        startTime = System.currentTimeMillis();
        send(0, null);
        if (handler != null) {
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * @param extras key/value pairs put in the stop message's Bundle
     */
    public void stop(String... extras) {
        if (recorder == null) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was written
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        Bundle data = new Bundle();
        data.putInt("AUDIO_LENGTH", (int) ((System.currentTimeMillis() - startTime + 500) / 1000));
        for (int i = 0; i + 1 < extras.length; i += 2) {
            data.putString(extras[i], extras[i + 1]);
        }
        send(1, data);
    }

    /**
     * Ticks every second while recording.
     */
    @Override
    public void run() {
        if (recorder != null) {
            send(2, null);
            handler.postDelayed(this, 1000);
        }
    }

    private void send(int what, Bundle data) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            if (data != null) {
                message.setData(data);
            }
            message.sendToTarget();
        }
    }

    /**
     * Length of a recorded file in ms, 0 when it can't be read.
     */
    public static int getDuration(String file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
