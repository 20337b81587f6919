/*
 * Runs in the background to keep a local cache of chat-user profiles current and to start
 * resumable file uploads to Alibaba OSS. On creation it registers with EventBus, builds one OSS
 * client whose temporary credentials come from the app server, and starts a profile refresh.
 * Refreshes run on a single worker thread: the user names of local chat conversations (or one
 * given name) are sent in one request, and each returned profile is saved through M_UserInfoDao.
 * An upload event with status 1 becomes an upload task in AliyunFileUploaderManager's list, and
 * its callbacks update a shared UploadFileInfo and notify listeners.
 */
package com.cm2.yunyin.ui_musician.main.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.cm2.yunyin.event.M_MyHXUserInfoEvent;
import com.cm2.yunyin.event.M_SendShowMe_ActivityDataEvent;
import com.cm2.yunyin.event.M_SendShowMe_ServiceEvent;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_musician.aliyunoss.AliyunFileUploaderManager;
import com.cm2.yunyin.ui_musician.aliyunoss.OnSendShowProcessStatusListener;
import com.cm2.yunyin.ui_musician.aliyunoss.UploadFileInfo;
import com.cm2.yunyin.ui_musician.aliyunoss.sample.ResuambleUploadSamples;
import com.cm2.yunyin.ui_musician.main.bean.M_UserInfo_IM_Response;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import easeui.init.db.M_UserInfoDao;
import easeui.init.domain.M_UserInfo_IM;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Binding returns a MyBinder, which declares no methods, so bound clients get no calls into this
 * service through it.
 */
@SuppressWarnings("rawtypes") public class M_MaintabService extends Service {
	private IBinder binder = new MyBinder();
	/**
	 * Shared by both getHXUserrData overloads. While it is alive, further refresh requests are
	 * dropped rather than queued, so only one profile fetch runs at a time.
	 */
	Thread newThread;

	@Override public IBinder onBind(Intent intent) {
		return binder;
	}

	class MyBinder extends Binder {

	}

	@Override public void onCreate() {
		super.onCreate();
		LogUtil.log("1111", "M_MaintabService=======onCreate=");
		// Both @Subscribe handlers receive events only after this registration, and it must be
		// matched by the unregister in onDestroy.
		EventBus.getDefault().register(this);
		// Must come before any upload event is handled, because uploads use the oss field built
		// here.
		initOss();
		getHXUserrData();
	}

	@Subscribe public void onEventMainThread(M_MyHXUserInfoEvent event) {
		int status = event.status;
		// An empty name refreshes every conversation partner, a name of "yunyin_service" is
		// ignored, and any other name refreshes that single user.
		if (TextUtils.isEmpty(event.name)) {
			getHXUserrData();
		} else {
			if (event.name.equals("yunyin_service")) {
				return;
			}
			getHXUserrData(event.name);
		}
	}

	@Override public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override public void onDestroy() {
		// Interrupts a running refresh before unregistering.
		if (newThread != null && newThread.isAlive()) {
			newThread.interrupt();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	void getHXUserrData() {
		// With no logged-in user there is nothing to refresh, so no thread is started.
		if (SoftApplication.softApplication.getUserInfo() == null) {
			return;
		}
		if (newThread != null && newThread.isAlive()) {
			return;
		}
		newThread = new Thread(new Runnable() {
			@Override public void run() {
				List<EMConversation> conversations = loadConversationList();
				StringBuffer huanxinStringBuffer = new StringBuffer();
				for (EMConversation emConversation : conversations) {
					// Joins the names with a trailing comma, for example partners a and b give
					// "a,b,", and the next step trims that to "a,b".
					huanxinStringBuffer.append(emConversation.getUserName() + ",");
				}
				if (huanxinStringBuffer.toString().length() > 0) {
					huanxinStringBuffer.replace(huanxinStringBuffer.length() - 1, huanxinStringBuffer.length(), "");
				}
				String huanxins = huanxinStringBuffer.toString();
				// No conversations give an empty string, and the thread ends without a request.
				if (TextUtils.isEmpty(huanxins)) {
					return;
				}
				Request request = RequestMaker_M.getInstance().getHuanxinUserInfos(huanxins);
				SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<M_UserInfo_IM_Response>(getApplicationContext()) {

					// Runs on success only. A null response or null list saves nothing; otherwise
					// each entry is passed to saveBean.
					@Override public void onSuccessed(M_UserInfo_IM_Response t, String msg) {
						if (t != null && t.lm != null) {
							M_UserInfoDao dao = new M_UserInfoDao(getApplicationContext());
							for (M_UserInfo_IM user_info_im : t.lm) {
								dao.saveBean(user_info_im);
							}
						}
					}
				}, new SubBaseParser(M_UserInfo_IM_Response.class));
			}
		});
		newThread.start();
	}

	protected List<EMConversation> loadConversationList() {
		// Gets every conversation the chat SDK holds locally.
		Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		/**
		 * lastMsgTime may change if a new message arrives while collecting, so
		 * synchronize to keep the last message timestamps stable.
		 */
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				// Conversations without messages are skipped, so only users who actually exchanged
				// messages are looked up.
				if (conversation.getAllMessages().size() != 0) {
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
				}
			}
		}
		// Returns the conversations in the order the map's values were iterated.
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * Single-user variant. The caller has already checked that the name is not empty, and the same
	 * guards against a missing user and a running thread apply.
	 */
	void getHXUserrData(final String name) {
		if (SoftApplication.softApplication.getUserInfo() == null) {
			return;
		}
		if (newThread != null && newThread.isAlive()) {
			return;
		}
		newThread = new Thread(new Runnable() {
			@Override public void run() {
				Request request = RequestMaker_M.getInstance().getHuanxinUserInfos(name);
				SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<M_UserInfo_IM_Response>(getApplicationContext()) {

					@Override public void onSuccessed(M_UserInfo_IM_Response t, String msg) {
						if (t != null && t.lm != null) {
							M_UserInfoDao dao = new M_UserInfoDao(getApplicationContext());
							for (M_UserInfo_IM user_info_im : t.lm) {
								dao.saveBean(user_info_im);
							}
						}
					}
				}, new SubBaseParser(M_UserInfo_IM_Response.class));
			}
		});
		newThread.start();
	}

	private OSS oss;

	void initOss() {
		// STS token fetched from the app server
		OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
			// The OSS SDK calls this for credentials. It reads a JSON object with AccessKeyId,
			// AccessKeySecret, SecurityToken and Expiration from a path under the app's server
			// address. Any failure, such as a network error or a missing key, is logged and yields
			// null.
			@Override public OSSFederationToken getFederationToken() {
				try {
					URL stsUrl = new URL(SoftApplication.softApplication.getAppInfo().serverAddress + "/ClassicalMusic/file/aliToken.home");
					System.out.println("1111111111111111111111111" + stsUrl.getPath());
					HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
					InputStream input = conn.getInputStream();
					String jsonText = IOUtils.readStreamAsString(input, "utf-8");
					JSONObject jsonObjs = new JSONObject(jsonText);
					String ak = jsonObjs.getString("AccessKeyId");
					String sk = jsonObjs.getString("AccessKeySecret");
					String token = jsonObjs.getString("SecurityToken");
					String expiration = jsonObjs.getString("Expiration");
					return new OSSFederationToken(ak, sk, token, expiration);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.log("111", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
					System.out.println("1111111111111111111111111eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
				}
				return null;
			}
		};
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
		conf.setSocketTimeout(15 * 1000); // socket超时，15秒
		conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
		conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
		OSSLog.enableLog();
		// One client per service instance, shared by every upload started from the handler below.
		oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
	}

	/**
	 * Endpoint and bucket used by every upload; the endpoint is passed to the OSS client and the
	 * bucket to each upload task.
	 */
	private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
	private static final String testBucket = "yun-yin";

	@Subscribe public void onEventMainThread(M_SendShowMe_ServiceEvent event) {
		// Uploads need the logged-in user's id, so the event is ignored when there is no user.
		if (SoftApplication.softApplication.getUserInfo() == null) {
			return;
		}
		// Only status 1 starts an upload; any other status does nothing.
		switch (event.status) {
		case 1:
			// fileInfo is shared with the listener callbacks, which change its status and sizes in
			// place for observers of the manager.
			final UploadFileInfo fileInfo = new UploadFileInfo();
			fileInfo.setFileName(event.name);
			fileInfo.setUpLoadFileName(event.uploadObject);
			fileInfo.setFilePath(event.uploadFilePath);
			fileInfo.setFileType(event.type);
			fileInfo.setFileImage(event.upLoadFileImage);
			fileInfo.setFileSize(event.size);
			fileInfo.setSendStatus(1);
			// A null event type is passed to the uploader as "3", while fileInfo keeps the
			// original, possibly null, type.
			final ResuambleUploadSamples smaples = new ResuambleUploadSamples(oss, testBucket, event.uploadObject, event.uploadFilePath, fileInfo, event.content,
					SoftApplication.softApplication.getUserInfo().id, event.type == null ? "3" : event.type, event.upLoadFileImage);
			smaples.setOnSendShowProcessStatusListener(new OnSendShowProcessStatusListener() {

				// On failure the task stays in the manager's list with send status 3, and the
				// activity event carries 1.
				@Override public void onFailed() {
					LogUtil.log("1111", "111111111111111111111onfail");
					fileInfo.setSendStatus(3);
					EventBus.getDefault().post(new M_SendShowMe_ActivityDataEvent(1));
					AliyunFileUploaderManager.notifyonSendShowProcessStatusListener();
				}

				// On success the task is removed from the list and marked with send status 2, and
				// the activity event carries 0.
				@Override public void onSuccess() {
					LogUtil.log("1111", "111111111111111111111onSuccess");
					if (AliyunFileUploaderManager.resuambleUploadSamplesList.contains(smaples)) {
						AliyunFileUploaderManager.resuambleUploadSamplesList.remove(smaples);
					}
					fileInfo.setSendStatus(2);
					EventBus.getDefault().post(new M_SendShowMe_ActivityDataEvent(0));
					AliyunFileUploaderManager.notifyonSendShowProcessStatusListener();
				}

				@Override public void onStatusChange() {

				}

				// Each progress callback copies the current and total byte counts into fileInfo
				// and sets the status back to 1.
				@Override public void onProcess(OSSRequest request, long currentSize, long totalSize) {
					LogUtil.log("1111", "111111111111111111111onProcess");
					fileInfo.setCurrentSize(currentSize);
					fileInfo.setFileSize(totalSize);
					fileInfo.setSendStatus(1);
					AliyunFileUploaderManager.notifyonSendShowProcessStatusListener();
				}
			});
			// The upload is started first, then added to the shared list and announced with an
			// activity event carrying 0.
			smaples.resumableUploadWithRecordPathSetting();
			AliyunFileUploaderManager.resuambleUploadSamplesList.add(smaples);
			EventBus.getDefault().post(new M_SendShowMe_ActivityDataEvent(0));
			break;
		}

	}
}
