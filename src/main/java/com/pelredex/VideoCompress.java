/*
 * Compresses a video by running an FFmpeg command through UtilityAdapter on a background thread,
 * then reports the result. convertVideo stores its arguments in fields and builds a command for
 * H.264 video at CRF 24 with 96k stereo AAC at 44100 Hz. The scaling part of the command depends
 * on isVatical and the given size. On success the instance leaves AliyunFileUploaderManager's
 * shared videoCompressList and an M_SendShowMe_ServiceEvent for the output goes to the default
 * EventBus. On failure the instance also leaves the list and Jpush_LogOutActivity opens with an
 * ffmpegfail extra.
 */
package com.pelredex;

import android.app.Activity;
import android.content.Intent;

import com.cm2.yunyin.event.M_SendShowMe_ServiceEvent;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.login.activity.Jpush_LogOutActivity;
import com.cm2.yunyin.ui_musician.aliyunoss.AliyunFileUploaderManager;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class VideoCompress {
    String cmd; // 执行参数:
    String outFile; // -压缩视频
    String fileInput; // 被压缩的视频路径
    String videoImage; // 视频缩略图
    String content_input; // 视屏描述
    int width; // 视屏的width
    int height; // 视频的height
    boolean isVatical; // 视屏是否是録制的视频
    String progess = ""; // 进度

    /**
     * Used only to start the failure screen; may be null, in which case nothing is shown.
     */
    private Activity context;

    public VideoCompress(Activity context) {
        this.context = context;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getContent_input() {
        return content_input;
    }

    public String getFileInput() {
        return fileInput;
    }

    public String getOutFile() {
        return outFile;
    }

    /**
     * @param fileInput     待压缩视频地址
     * @param outFile       压缩后文件地址
     * @param videoImage    视频缩略图
     * @param content_input 视屏描述
     * @param isVatical     是否是竖屏模式 true，竖屏模式， fasle横屏模式
     * @param width         视频宽度
     * @param height        视频高度
     */
    public void convertVideo(String fileInput, String outFile,
                             String videoImage, String content_input, boolean isVatical,
                             int width, int height) {
        this.outFile = outFile;
        this.fileInput = fileInput;
        this.videoImage = videoImage;
        this.content_input = content_input;
        this.isVatical = isVatical;
        this.width = width;
        this.height = height;

        // Argument-array form of the same options; each branch fills the three nulls at indexes 19
        // to 21 with a scale flag, its value and the output path.
        String[] cmds = {"-y", "-i", fileInput, "-strict", "-2", "-vcodec",
                "libx264", "-preset", "ultrafast", "-crf", "24", "-acodec",
                "aac", "-ar", "44100", "-ac", "2", "-b:a", "96k",
                null, null, null}; // 常规补充的数据
        int i = 19;
        if (isVatical == true) {
            LogUtil.log("1111111111111115555555isVatical = true");
            // A size of -1 on either side means the size is unknown, so the output is fixed at
            // 352x640 with a 9:16 aspect.
            if (width == -1 || height == -1) // 不能获取宽度和高度值，按常规处理
            {
                cmd = "-y -i " + fileInput + " -strict -2 -vcodec libx264 "
                        + "-preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 "
                        + "-b:a 96k "
                        + "-s 352x640 " + "-aspect 9:16 " + outFile;
                cmds[i++] = "-s";
                cmds[i++] = "352x640";
                cmds[i] = outFile;
            } else if (width > height) // 横向图片压缩
            {
                LogUtil.log("1111111111111115555555isVatical = true ----width > height");
                // The wider side goes to 640 and the height is scaled by the same ratio; for
                // 1280x720, bi is 0.5 and heightbi is 360, giving -s 640x360.
                double bi = 640.0 / width; // 缩小比例
                // The int cast drops any fractional pixel.
                int heightbi = (int) (height * bi);
                cmd = "-y -i " + fileInput + " -strict -2 -vcodec libx264 "
                        + "-preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 "
                        + "-b:a 96k "
                        + "-s 640x" + heightbi
                        + (" ")
                        + (outFile);
                cmds[i++] = "-s";
                cmds[i++] = (heightbi) + ("x640");
                cmds[i] = (outFile);
            } else {
                LogUtil.log("1111111111111115555555isVatical = true ----width <= height");
                // Portrait or square input: the height goes to 640; for 720x1280, widthbi is 360,
                // giving -s 360x640.
                double bi = 640.0 / height; // 缩小比例
                int widthbi = (int) (width * bi);
                cmd = "-y -i " + fileInput + " -strict -2 -vcodec libx264 "
                        + "-preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 "
                        + "-b:a 96k "
                        + "-s " + widthbi + "x640"
                        + (" ")
                        + (outFile);
                cmds[i++] = "-s";
                cmds[i++] = ("640x") + widthbi;
                cmds[i] = (outFile);
            }
        } else { // 不是录制的视屏
            LogUtil.log("111111111111111666666666isVatical = fase");
            // Other input is scaled to 640 wide, and the -1 in scale=640:-1 lets FFmpeg keep the
            // aspect ratio.
            cmd = "-y -i " + fileInput
                    + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 "
                    + "-acodec aac -ar 44100 -ac 2 -b:a 96k " + "-vf scale=640:-1 "
                    + outFile;
            cmds[i++] = "-vf";
            cmds[i++] = "scale=640:-1";
            cmds[i] = outFile;
        }

        LogUtil.log("1111111111111   " + cmd);
        // cmd is read from the field when the thread runs, while outFile, content_input and
        // videoImage are the captured parameters.
        new Thread(new Runnable() {

            @Override
            public void run() {
                LogUtil.log("11111111111111111111111111111------ new Thread(new Runnable() {-----");
                boolean x = UtilityAdapter.FFmpegRun("", cmd) == 0; // 执行压缩,返回值0是完成，
                // 非0是失败
                LogUtil.log("11111111111111111111111111111------ boolean x = UtilityAdapter.FFmpegRun(\"\", cmd) == 0;-----" + x);
                if (x == false) {// 压缩失败
                    try {
                        // Any exception from the shared list is swallowed so the failure screen
                        // still opens.
                        AliyunFileUploaderManager.videoCompressList.remove(VideoCompress.this);
                    } catch (Exception e) {
                    }

                    turnToFail();
                } else // 压缩成功
                {
                    try {
                        File file = new File(outFile);
                        AliyunFileUploaderManager.videoCompressList.remove(VideoCompress.this);
                        // The event carries the file name twice, the description, the path, the
                        // size in bytes, the string "2" and the thumbnail; an exception here is
                        // swallowed.
                        EventBus.getDefault().post(new M_SendShowMe_ServiceEvent(1, file.getName(),
                                content_input, file.getName(), outFile, file.length(), "2", videoImage));
                    } catch (Exception e) {
                    }

                }

            }
        }).start();
    }

    private void turnToFail() {
        if (context != null) {
            Intent intent = new Intent(context, Jpush_LogOutActivity.class);
            intent.putExtra("ffmpegfail", "ffmpegfail");
            // NEW_TASK allows the start from this context, and CLEAR_TOP clears activities above
            // an existing instance of the screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }

    /**
     * Turns the progess text into a percentage string: empty stays empty, "done" gives 100, "fail"
     * passes through, and anything else is parsed below.
     */
    public String getProgress(int Duration) {
        if (progess.equals(""))
            return "";
        if (progess.equals("done"))
            return "100";
        if (progess.equals("fail"))
            return "fail";
        int curtime = 0;
        try {
            // Reads characters 6 and 7 of the trimmed text as a number of seconds; for
            // "00:00:30.00" with Duration 60 this gives 30 * 100 / 60 = 50. Short text, a
            // non-number or a zero Duration returns "0".
            String strtime = progess.trim().substring(6, 8);
            curtime = Integer.parseInt(strtime) * 100 / Duration;
        } catch (Exception e) {
            return "0";
        }
        return "" + curtime;
    }

}
