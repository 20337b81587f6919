/*
 * Plays one voice clip per instance, from a local file path or a network URL, when its view is
 * clicked, and a second click on the same clip stops it. The static fields isPlaying,
 * voiceurl_old, currentPlayListener and isBigSond are shared by every instance. onClick reads
 * them, stops the instance named by currentPlayListener, then calls playVoice_file or
 * playVoice_net, which set them again. stopPlayVoice and the completion callbacks reset them.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cm2.yunyin.framework.util.LogUtil;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

    String voiceurl_new;
    /**
     * Path or URL of the clip now playing, shared by all instances. It is compared in onClick to
     * tell a repeat click from a click on another clip, and stopPlayVoice sets it to null.
     */
    static String voiceurl_old;
    Activity activity;
    MediaPlayer mediaPlayer = null;
    /**
     * For network clips this turns true as soon as buffering starts, before any sound is heard.
     */
    public static boolean isPlaying = false;
    /**
     * The instance whose MediaPlayer holds the current clip. onClick stops playback through it
     * because stopPlayVoice only touches the caller's own player.
     */
    public static VoicePlayClickListener currentPlayListener = null;
    /**
     * Static, so one route choice applies to every instance, and both play methods read it on each
     * start.
     */
    static boolean isBigSond = true; // true=扬声器播放，false=听筒播放
    /**
     * Starts at 0, so the first click always passes the one-second check.
     */
    long oldtime;
    boolean isNet;

    public VoicePlayClickListener(View v, Activity activity, String voiceurl_new, boolean isNet) {
        this.activity = activity;
        this.isNet = isNet;
        this.voiceurl_new = voiceurl_new;
    }


    // 停止播放录音
    public void stopPlayVoice() {
        System.out.println("ssssstop=====================");
        if (mediaPlayer != null) {
            // Stop and release are in separate try blocks, so a failure in stop still lets release
            // run.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }

            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }

        }

        // The shared state is cleared even when mediaPlayer is already null. That is the path
        // taken from the completion listeners.
        isPlaying = false;
        voiceurl_old = null;

    }

    // 播放录音本地
    public void playVoice_file(String str) {
        // A missing file returns before any shared state or audio routing changes.
        File file = new File(str);
        if (!file.exists()) {
            return;
        }
        // Recorded so that a second click on this same path takes onClick's stop branch.
        voiceurl_old = "" + str;

        // 控制喇叭还是听筒
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // The speaker route uses normal mode with speakerphone on, raises the music stream one
        // step with the volume panel shown, and puts the player on the ring stream. The earpiece
        // route uses in-call mode and the voice-call stream.
        if (isBigSond) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            // setAudioStreamType has to come before prepare to take effect. prepare is synchronous
            // and blocks the calling thread until the file is ready.
            mediaPlayer.setDataSource(str);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener releases and nulls the player itself, so the stopPlayVoice that
                    // follows skips stop and release and only resets the shared fields.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice();
                }

            });
            // isPlaying is set only after prepare succeeds, so a swallowed failure from
            // setDataSource or prepare leaves it false.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();
        } catch (Exception e) {
        }


    }

    // 播放录音网络
    public void playVoice_net(String str) {
        // A null or empty URL returns before any state changes.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        voiceurl_old = "" + str;

        // 控制喇叭还是听筒
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Unlike the file path, the speaker route here applies no volume step.
        mediaPlayer = new MediaPlayer();
        if (isBigSond) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
        try {
            System.out.println("play====1=================");
            mediaPlayer.setDataSource(str);
            LogUtil.log("1111", "录音网络路径: " + str);
            // prepareAsync returns at once. start and showAnimation run later from onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(mp -> {
                System.out.println("play====2=================");
                mediaPlayer.release();
                mediaPlayer = null;
                stopPlayVoice();
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentPlayListener = VoicePlayClickListener.this;
                    mediaPlayer.start();
                    showAnimation();
                }
            });

            // Because this is set while preparation is still running, a click on the same clip
            // during buffering takes onClick's stop branch and releases the preparing player.
            isPlaying = true;
            currentPlayListener = this;
        } catch (Exception e) {
        }


    }

    // show the voice playing action
    private void showAnimation() {
        System.out.println("showAnimation=====================");

    }

    @Override
    public void onClick(View v) {
        //这行代码防止，一秒内点击两次就执行两次动画，就会挡住后面一次的点击一次了
        if ((System.currentTimeMillis() - oldtime) < 1000) {
            // An ignored click still moves oldtime, which extends the window. With clicks 600 ms
            // apart only the first is accepted, since each later gap is 600 ms.
            oldtime = System.currentTimeMillis();
            return;
        }
        oldtime = System.currentTimeMillis();

        // While a clip plays, a click on the same clip stops it and returns. A click on a
        // different clip stops the old one and falls through to start this one.
        if (isPlaying) {

            System.out.println("onClick=====================");
            // A null voiceurl_new becomes "", which can never match the non-empty voiceurl_old
            // this branch requires.
            if ((voiceurl_old != null) && (!voiceurl_old.equals(""))
                    && (voiceurl_old.equals((voiceurl_new == null) ? "" : voiceurl_new))) {
                System.out.println("onClick====0=================");
                // 如果是当前点击播放的录音就停止播放
                currentPlayListener.stopPlayVoice();
                return;
            } else { // 如果是其它录音，就停止，重头播放别的
                System.out.println("onClick====1=================");
                currentPlayListener.stopPlayVoice();
            }

        }

        // Only the network path shows a toast before playing.
        if (isNet) {
            Toast.makeText(activity, "播放录音", Toast.LENGTH_LONG).show();
            System.out.println("onClick====3=================");
            System.out.println("voiceurl_new==" + voiceurl_new);
            playVoice_net(voiceurl_new);
        } else {
            System.out.println("onClick====4=================");
            playVoice_file(voiceurl_new);
        }


    }


}
