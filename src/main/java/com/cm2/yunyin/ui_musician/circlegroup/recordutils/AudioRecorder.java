/*
 * Records voice to AMR-NB files with MediaRecorder. ready creates the voice folder, picks a new
 * file named from the current milliseconds and configures a fresh recorder. start then prepares
 * and starts it, and stop stops and releases it and sets it to null. So every recording needs
 * ready before start, and a second start without a new ready has no recorder to use.
 */
package com.cm2.yunyin.ui_musician.circlegroup.recordutils;

import android.media.MediaRecorder;

import com.cm2.yunyin.framework.contant.Constants;

import java.io.File;
import java.io.IOException;

/**
 * 用 MediaRecorder 录制 amr 格式的语音
 */
public class AudioRecorder implements RecordImp {

    private MediaRecorder recorder;
    private String fileFolder = Constants.FILE_PATH_BASE + File.separator + "voice";
    private String fileName;
    /**
     * Guards start and stop so repeated calls do nothing.
     */
    private boolean isRecording = false;

    @Override
    public void ready() {
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A new file each time; the previous name is overwritten, so deleteOldFile can only remove
        // the latest file.
        fileName = fileFolder + File.separator + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(fileName);
    }

    @Override
    public void start() {
        if (!isRecording) {
            try {
                recorder.prepare();
            } catch (IOException e) {
                // Turns the checked prepare failure into an unchecked one for the caller, and
                // recording state is not set.
                throw new IllegalStateException("录音准备失败", e);
            }
            recorder.start();
            isRecording = true;
        }
    }

    @Override
    public void stop() {
        if (isRecording) {
            try {
                recorder.stop();
            } finally {
                // Runs even when stop() throws, e.g. when it is called right after start, so the
                // recorder is always released and the state reset.
                recorder.release();
                recorder = null;
                isRecording = false;
            }
        }
    }

    @Override
    public void deleteOldFile() {
        if (fileName != null) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public double getAmplitude() {
        if (!isRecording || recorder == null) {
            return 0;
        }
        // MediaRecorder reports the peak since the previous call, so polling at a steady rate
        // gives a level meter; the value is 0 when not recording.
        return recorder.getMaxAmplitude();
    }

    @Override
    public String getFileName() {
        return fileName;
    }
}
