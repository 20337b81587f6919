/*
 * Records a voice clip for a circle post: the button alternately starts and ends recording through
 * a RecordImp recorder. Starting launches a background ticker that sleeps 100 ms per loop, adds
 * 0.1 s to the recording time, reads the microphone amplitude and posts message 1 to a main-thread
 * Handler, which redraws the level image and seconds counter. Ending, cancelling or reaching the
 * 60-second cap stops the recorder, interrupts the ticker and posts message 123 to reset the UI. A
 * kept clip's file path and whole seconds go to Circle_SendANewCircleActivity, and this screen
 * then finishes. The fields recordState, recodeTime, voiceValue and isCanceled are read and
 * written by both the UI thread and the ticker.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.AudioRecorder;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecordImp;

//朋友圈添加语音
public class SendCircle_AddVoiceActivity extends BaseActivity {
    private static final int RECORD_ON = 1;// 正在录音
    private static final int RECORD_OFF = 0; // 不在录音
    /**
     * A manual end below this many seconds deletes the clip instead of forwarding it.
     */
    private static final int MIN_RECORD_TIME = 1; // 最短录音时长 1秒
    TextView title_left_tv, title_center_tv;
    Button voice_btn;
    /**
     * Tells the button whether a tap should end or start recording; only startVoice and endVoice
     * change it.
     */
    boolean isBegin = false;
    /**
     * At 0.1 s per tick, the ticker reaches this cap after roughly 600 loops.
     */
    private float theBigTime = 60;  //最大录音时长 1分钟
    private Thread mRecordThread;
    private int recordState = 0;  //录音状态
    /**
     * Reset to 0 at the start of each ticker run and truncated to an int when handed on, so 2.9 s
     * becomes 2.
     */
    private float recodeTime = 0.0f; // 录音时长，达到最大录音时长就自动停止录音
    private double voiceValue = 0.0; //话筒的音量大小，用来改变音量动画的
    private ImageView dialogImg; // 录音动画的控件
    private TextView dialogTextView;
    private TextView record_dialog_time; // 录音已开始计时的时间
    /**
     * When true, endVoice deletes the file rather than forwarding it, and the ticker stops polling
     * amplitude.
     */
    private boolean isCanceled = false; // 录音是否被取消
    private RecordImp mAudioRecorder = new AudioRecorder();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_sendcircle_addvoice);
    }

    @Override
    public void initView() {
        title_left_tv = (TextView) findViewById(R.id.title_left_tv);
        title_left_tv.setOnClickListener(this);
        voice_btn = (Button) findViewById(R.id.voice_btn);
        voice_btn.setOnClickListener(this);
        dialogImg = (ImageView) findViewById(R.id.record_dialog_img);
        dialogTextView = (TextView) findViewById(R.id.record_dialog_txt);
        record_dialog_time = (TextView) findViewById(R.id.record_dialog_time);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back button throws the recording away: the flag forces deletion, then the
            // screen closes.
            case R.id.title_left_tv:
                isCanceled = true;
                cancelVoice();
                finish();
                break;

            case R.id.voice_btn:
                if (isBegin) {//录音状态结束录音
                    endVoice();
                } else {//非录音状态开始录音
                    startVoice();

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key discards the recording the same way as the title back button.
        isCanceled = true;
        cancelVoice();
        super.onBackPressed();
    }


    void startVoice() {
        // The guard makes a repeated start while recording do nothing.
        if (recordState != RECORD_ON) {// 不在录音状态
            if (mAudioRecorder != null) {
                mAudioRecorder.ready();
                // The state must be ON before the ticker starts, or its while loop would exit on
                // its first check.
                recordState = RECORD_ON;
                isBegin = true;
                voice_btn.setText("结束录音");
                try {
                    mAudioRecorder.start();// 开始录音
                    callRecordTimeThread();// 启动录音的监听
                } catch (Exception e) {
                    e.printStackTrace();
                    isCanceled = false;
                    cancelVoice(); // catch住异常后，停止录音并删除录音文件
                }
            }
        }
    }

    void endVoice() {
        // Setting OFF first lets the ticker leave its loop, and the interrupt below wakes it out
        // of its sleep.
        recordState = RECORD_OFF;
        isBegin = false;

        try {//停止录音/释放录音
            mAudioRecorder.stop();//停止录音
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If recording never started, mRecordThread is null and the resulting exception is
            // caught here.
            mRecordThread.interrupt();//释放录音线程资源
        } catch (Exception e) {
            e.printStackTrace();
        }

        voiceValue = 0.0;

        if (isCanceled) { // 断定录音是被取消或是失败的

            try {
                mAudioRecorder.deleteOldFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Example: stopping after 7 ticks leaves about 0.7 s, which is deleted with a toast;
            // after 25 ticks, about 2.5 s is forwarded as 2.
            if (recodeTime < MIN_RECORD_TIME) {
                ToastUtils.showToast("时间太短  录音失败");
                try {
                    mAudioRecorder.deleteOldFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {// 完成录音
                recordEnd((int) recodeTime, mAudioRecorder.getFileName());
            }
        }

        // Cleared so the next recording is not treated as cancelled.
        isCanceled = false;
        recordHandler.sendEmptyMessage(123);
    }

    // 取消录音
    void cancelVoice() {
        // Unlike endVoice, this always deletes the file and leaves isBegin unchanged.
        recordState = RECORD_OFF;
        try {//停止录音/释放录音
            mAudioRecorder.stop();//停止录音
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mRecordThread.interrupt();//释放录音线程资源
        } catch (Exception e) {
            e.printStackTrace();
        }

        voiceValue = 0.0;
        // 停止录音并删除录音文件
        try {
            mAudioRecorder.deleteOldFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        recordHandler.sendEmptyMessage(123);

    }

    private Runnable recordThread = new Runnable() {

        @Override
        public void run() {
            recodeTime = 0.0f;
            while (recordState == RECORD_ON) {
                try {
                    // An interrupt during the sleep is caught below, and the loop then stops
                    // because recordState is already OFF.
                    Thread.sleep(100);
                    recodeTime += 0.1;
                    if (!isCanceled) {
                        try {
                            voiceValue = mAudioRecorder.getAmplitude();
                            // Any message code other than 123 makes the handler redraw the level
                            // image and counter.
                            recordHandler.sendEmptyMessage(1);
                        } catch (Exception e) {
                        }
                    }

                    // On the cap, the ticker stops recording itself; recordEnd moves the hand-off
                    // onto the UI thread.
                    if (recodeTime >= theBigTime) {// 大于录音最大时长
                        recordState = RECORD_OFF;
                        mAudioRecorder.stop();
                        mRecordThread.interrupt();
                        voiceValue = 0.0;
                        isCanceled = false;
                        recordEnd((int) recodeTime, mAudioRecorder.getFileName());
                        recordHandler.sendEmptyMessage(123);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 123 restores the idle state: start text, the lowest level frame and a 0''
            // counter.
            if (msg.what == 123) {

                try {
                    voice_btn.setText("开始录音");
                    dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_00);
                    record_dialog_time.setText("0''");
                } catch (Exception e) {

                }

            } else {

                setDialogImage();


            }
        }

        ;
    };

    private void callRecordTimeThread() {
        // A fresh Thread is needed for each recording because a finished Thread cannot be
        // restarted.
        mRecordThread = new Thread(recordThread);
        LogUtil.log("1111", "---------------------------------------------------------------------------------");
        mRecordThread.start();
    }

    // 根据音量切换录音动画并刷新录音时长
    private void setDialogImage() {

        // Maps amplitude onto frames 00 to 07, so 700 shows frame 01 and 1500 shows frame 03;
        // values exactly on an inner boundary such as 1000 match no branch and keep the previous
        // frame.
        if (voiceValue < 100.0) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_00);
        } else if (voiceValue < 600.0) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_01);
        } else if (voiceValue > 1000.0 && voiceValue < 1200) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_02);
        } else if (voiceValue > 1200.0 && voiceValue < 1400) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_02);
        } else if (voiceValue > 1400.0 && voiceValue < 1600) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_03);
        } else if (voiceValue > 1600.0 && voiceValue < 1800) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_03);
        } else if (voiceValue > 1800.0 && voiceValue < 2000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_04);
        } else if (voiceValue > 2000.0 && voiceValue < 3000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_04);
        } else if (voiceValue > 3000.0 && voiceValue < 4000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_05);
        } else if (voiceValue > 4000.0 && voiceValue < 6000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_05);
        } else if (voiceValue > 6000.0 && voiceValue < 8000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_06);
        } else if (voiceValue > 8000.0 && voiceValue < 10000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_06);
        } else if (voiceValue > 10000.0 && voiceValue < 12000) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_07);
        } else if (voiceValue > 12000.0) {
            dialogImg.setImageResource(R.mipmap.m_circlevoice_record_animate_07);
        }
        // Shows whole seconds, so 2.7 s appears as 2''.
        record_dialog_time.setText((int) recodeTime + "''");
    }


    void recordEnd(final int recordTime, final String filePath) {
        // Runs on the UI thread because the ticker thread can also call this method at the time
        // cap.
        runOnUiThread(() -> {

            ToastUtils.showToast("录音结束");
            Bundle bundle = new Bundle();
            // The next screen receives type 1, the file path, and the duration as a string.
            bundle.putInt("sendType", 1);
            bundle.putString("voicePath", filePath);
            bundle.putString("voiceTime", recordTime + "");
            UIManager.turnToAct(this, Circle_SendANewCircleActivity.class, bundle);
            finish();

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }

}
