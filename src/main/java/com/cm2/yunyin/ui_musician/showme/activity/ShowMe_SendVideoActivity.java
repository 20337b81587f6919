/*
 * Lets a user publish one video whose path arrives in the "videopath" extra: the thumbnail is
 * shown, and Send uploads that thumbnail as a JPEG to an OSS bucket before passing the video to a
 * compressor. A tap on Send calls send, which builds the thumbnail bitmap. send calls upload,
 * which creates the OSS client on first use and puts the bytes on a worker thread. On success the
 * UI thread calls sendVideo, which reads the video's size and rotation, starts compression with
 * the uploaded key and finishes the activity. The worker thread is kept in a field so onDestroy
 * can stop it.
 */
package com.cm2.yunyin.ui_musician.showme.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.MyVideoThumbLoader;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.aliyunoss.AliyunFileUploaderManager;
import com.cm2.yunyin.ui_musician.aliyunoss.sample.PutObjectSamples;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PictureUtil;
import com.cm2.yunyin.widget.TitleBar;
import com.pelredex.VideoCompress;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mabeijianxi.camera.VCamera;

import org.json.JSONObject;

public class ShowMe_SendVideoActivity extends BaseActivity
{

	private ImageView iv_video_screenshot;

	private EditText et_content;
	/**
	 * Path of the video to publish, read from the "videopath" extra; an empty value makes initData
	 * finish the activity.
	 */
	private String videoUri;

	@Override
	public void setContentLayout()
	{

		setContentView(R.layout.m_activity_showme_send_video);

		initData();

		initSmallVideo(this);

	}

	/**
	 * Points the recording SDK's cache at the app's video folder, turns on its debug output and
	 * initializes it; static, so it needs only a Context.
	 */
	public static void initSmallVideo(Context context)
	{
		VCamera.setVideoCachePath(Constants.FILE_PATH_Video);
		// 开启调试输出
		VCamera.setDebugMode(true);
		// 初始化拍摄sdk
		VCamera.initialize(context);
	}

	private void initData()
	{
		videoUri = getIntent().getStringExtra("videopath");
		// A missing or empty path shows a toast and finishes, because every later step uses this
		// path.
		if (TextUtils.isEmpty(videoUri))
		{
			ToastUtils.showToast("视频不存在");
			finish();
		}
	}

	private TitleBar mTitleBar;
	MyVideoThumbLoader loader;

	public void initView()
	{
		loader = new MyVideoThumbLoader();

		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);

		mTitleBar.setTitle("传视频");
		mTitleBar.setBack(true);

		mTitleBar.setTitleRight("发送");
		mTitleBar.setOnRightclickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps less than 1000 ms after the previous tap are ignored, and they still move
				// the timestamp. With taps at 0, 600 and 1500 ms, only the first sends: 600 is 600
				// ms after 0, and 1500 is 900 ms after 600.
				if ((System.currentTimeMillis() - lastCileckTime) < 1000)
				{
					lastCileckTime = System.currentTimeMillis();
					return;
				}
				lastCileckTime = System.currentTimeMillis();

				// sendType starts at 2, the video branch of send; 0 is rejected here with a toast.
				if (sendType == 0)
				{
					ToastUtils.showToast("发布类型异常");
					return;
				}

				String content = et_content.getText().toString().trim();

				send(content);

			}
		});

		et_content = (EditText) findViewById(R.id.et_content);

		iv_video_screenshot = (ImageView) findViewById(R.id.iv_video_screenshot);

		iv_video_screenshot.setOnClickListener(this);

		// The path is set as the view's tag before the asynchronous thumbnail load starts.
		iv_video_screenshot.setTag(videoUri);
		loader.showThumbByAsynctack(videoUri, iv_video_screenshot);

	}

	@Override
	public void onNetChanged(boolean state, boolean isReConnected)
	{

	}

	long lastCileckTime;

	/**
	 * Selects the branch in send: 2 uploads the video, while 1 and 3 do nothing.
	 */
	int sendType = 2;

	/**
	 * Thumbnail built by the last send attempt; it is recycled before the next one is built.
	 */
	Bitmap bitmap_upload = null;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.iv_video_screenshot:

				startActivity(new Intent(ShowMe_SendVideoActivity.this, ShowMeVideoPreviewPlayActivity.class).putExtra("videoUrl", videoUri));

				break;
			default:
				break;
		}

	}

	/**
	 * Worker thread running the thumbnail upload; null until upload starts it.
	 */
	Thread uploadThresd = null;

	@SuppressWarnings("deprecation")
	protected void onDestroy()
	{
		super.onDestroy();
		// An upload still running when the activity is destroyed is stopped and interrupted, and
		// any exception from this is ignored.
		if (uploadThresd != null && uploadThresd.isAlive())
		{
			try
			{
				uploadThresd.stop();
				uploadThresd.interrupt();
				uploadThresd = null;
			}
			catch (Exception e)
			{
			}
		}
	}

	private void send(String inputContent)
	{
		if (!NetUtil.isNetAvailable(ShowMe_SendVideoActivity.this))
		{
			ToastUtils.showToast("网络异常");
			return;
		}
		if (sendType == 1)
		{
		}
		else if (sendType == 2)
		{
			if (StringUtil.isNullOrEmpty(videoUri))
			{
				ToastUtils.showToast("视频为空");
				return;
			}
			// Recycling the previous attempt's bitmap keeps repeated taps from holding several
			// thumbnails in memory.
			if (bitmap_upload != null)
			{
				bitmap_upload.recycle();
				bitmap_upload = null;
			}
			bitmap_upload = loader.getVideoThumbToCache(videoUri);
			if (bitmap_upload == null)
			{
				ToastUtils.showToast("暂未获取到视频图片");
				return;
			}
			// The thumbnail goes up as compressed bytes; the video itself is only handed to the
			// compressor later, in sendVideo.
			upload(BitmapUtil.compressImage2Byte(bitmap_upload), videoUri, inputContent);

		}
		else if (sendType == 3)
		{
		}
	}

	/**
	 * Called from upload's success path with videoUrl set to the OSS key of the uploaded thumbnail
	 * and videoPath set to the local video.
	 */
	public void sendVideo(final String inputContent, String videoPath, String videoUrl)
	{
		hideSoftKeyboard();
		if (!isLoginAndAuthOk())
		{
			return;
		}

		VideoCompress compress = new VideoCompress(ShowMe_SendVideoActivity.this);
		// Width and height stay -1 if the metadata can't be read or parsed, and are passed to
		// convertVideo as they are.
		int width = -1;
		int height = -1;
		boolean isVert = false;
		try
		{
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(videoPath);
			String w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			LogUtil.log("1111", "111111111111111000rotation" + rotation);
			try
			{
				LogUtil.log("1111", "1111111111111112222222isVert = false");
				// A rotation of 90 or 270 means the frames are stored sideways, so the video
				// counts as vertical. A missing rotation makes parseFloat throw, which leaves
				// isVert false.
				if (Float.parseFloat(rotation) == 90 || Float.parseFloat(rotation) == 270)
				{
					isVert = true;
					LogUtil.log("1111", "1111111111111114444444isVert = true");
				}
				else
				{
					LogUtil.log("1111", "1111111111111113333333333isVert = false");
				}
			}
			catch (Exception e)
			{
				LogUtil.log("1111", "11111111111111 1 Exception isVert = fase");
			}
			try
			{
				width = Integer.parseInt(w);
				height = Integer.parseInt(h);
			}
			catch (Exception e)
			{
			}
		}
		catch (Exception e)
		{
		}

		// Reading metadata can take time, so compression is not started if the activity is already
		// closing.
		if (isFinishing())
		{
			return;
		}

		// The output name joins the album directory, the current milliseconds, the user id and
		// ".mp4". For example, millis 1234 and id "56" give "<dir>123456.mp4".
		String outputPath = PictureUtil.getAlbumDir_path_video_upload() + System.currentTimeMillis() + SoftApplication.softApplication.getUserInfo().id + ".mp4";
		compress.convertVideo(videoPath, outputPath, videoUrl, inputContent, isVert, width, height);

		// The compressor is held in the manager's static list rather than by this activity, which
		// finishes on the next line.
		AliyunFileUploaderManager.videoCompressList.add(compress);

		finish();
	}

	private OSS oss;
	private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";

	private static final String testBucket = "yun-yin";

	/**
	 * Builds the OSS client on first use only; later calls return at once and reuse oss.
	 */
	void initOss()
	{
		if (oss != null)
		{
			return;
		}

		OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider()
		{
			@Override
			public OSSFederationToken getFederationToken()
			{
				try
				{
					// Each credential request fetches temporary credentials from the app's server
					// as JSON: key id, secret, security token and expiration. Any failure is
					// logged, and the method returns null.
					URL stsUrl = new URL(SoftApplication.softApplication.getAppInfo().serverAddress + "/ClassicalMusic/file/aliToken.home");

					System.out.println("1111111111111111111111111" + stsUrl.getPath());
					HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
					InputStream input = conn.getInputStream();
					String jsonText = IOUtils.readStreamAsString(input, "utf-8");
					JSONObject jsonObjs = new JSONObject(jsonText);
					String ak = jsonObjs.getString("AccessKeyId");
					String sk = jsonObjs.getString("AccessKeySecret");
					String expire = jsonObjs.getString("Expiration");
					String token = jsonObjs.getString("SecurityToken");

					return new OSSFederationToken(ak, sk, token, expire);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtil.log("111", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
					System.out.println("1111111111111111111111111eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
				}
				return null;
			}
		};

		// Timeouts are 15 s for connecting and for the socket, with up to 5 concurrent requests
		// and 2 retries after a failure.
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时
		conf.setSocketTimeout(15 * 1000); // socket超时
		conf.setMaxConcurrentRequest(5); // 最大并发请求数
		conf.setMaxErrorRetry(2); // 失败后最大重试次数

		OSSLog.enableLog();

		oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);

	}

	/**
	 * 上传视频截图到testBucket中，成功后压缩并发送视频
	 *
	 * @param data
	 *            截图数据
	 * @param videoPath
	 *            视频路径
	 * @param inputContent
	 *            输入的内容
	 */
	void upload(final byte[] data, final String videoPath, final String inputContent)
	{
		if (!isLoginAndAuthOk())
		{
			return;
		}

		// An empty array returns before the progress dialog is shown, so nothing needs dismissing.
		if (data.length <= 0)
		{
			return;
		}

		if (isFinishing())
		{
			return;
		}
		// The dialog opens here and is dismissed on the UI thread on both the failure path and the
		// success path of the worker.
		showProgressDialog();
		initOss();
		uploadThresd = new Thread(new Runnable()
		{
			public void run()
			{
				// Object key for the thumbnail, built from the current time and the user id with
				// ".jpg"; on success it is handed to sendVideo.
				final String key = System.currentTimeMillis() + softApplication.getUserInfo().id + ".jpg";
				PutObjectSamples putObjectSamples = new PutObjectSamples(oss, testBucket, key, "");
				boolean result = putObjectSamples.putObjectFromByteArray(data);
				if (!result)
				{
					// 上传失败
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							dismissProgressDialog();
							// The dialog is dismissed even while the activity is finishing; only
							// the failure toast is skipped.
							if (isFinishing())
							{
								return;
							}
							ToastUtils.showToast("上传失败");
						}
					});
					return;
				}
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						// 正常上传完成，进行上报
						dismissProgressDialog();
						if (!isFinishing())
						{
							// The videoUri field is passed as the video path, and the key just
							// uploaded is passed as videoUrl.
							sendVideo(inputContent, videoUri, key);
						}
					}
				});
			}
		});
		uploadThresd.start();
	}
}
