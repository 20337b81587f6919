/*
 * Runs one push connection on a worker thread. It creates a native connection through
 * PushProtocol, fetches server info, opens the connection, registers if not yet registered and
 * logs in. It then loops receiving packets until stopped or until a receive error occurs. Parsed
 * packets are dispatched by command, and progress is reported to the owner's Handler with codes
 * 7301, 7303, 7304 and 7306. The connection id is a static AtomicLong shared with stop() and
 * closeConnection, and exits after the connection is created go through closeConnection, except
 * when the id is already 0.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.PushConfig;
import cn.jpush.android.PushConstants;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.PushMessageHandler;
import cn.jpush.android.util.DownloadUtils;
import cn.jpush.android.util.JLogger;
import cn.jpush.protocol.push.messages.PushMessage;
import cn.jpush.protocol.push.messages.PushMessageParser;
import cn.jpush.protocol.push.messages.PushResultMessage;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class PushConnectionThread implements Runnable {
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * A value of 0 means no open connection; closeConnection stores whatever PushProtocol.Close
	 * returns.
	 */
	public static AtomicLong connectionId = new AtomicLong(0);
	private Context context = null;
	private Handler handler = null;
	/**
	 * 当该线程不再被调用时设置为true，让JNI退出。
	 */
	private volatile boolean stopped = false;

	private boolean registerAgain = false;

	public PushConnectionThread(Context context, Handler handler,
			boolean registerAgain) {
		this.context = context;
		this.handler = handler;
		this.registerAgain = false;
	}

	// each character is XORed with a repeating five-value key
	private static String decode(String encoded) {
		// For example, index 3 gives 3 % 5 = 3, so key 66.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 64;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * set while the native close call is running
	 */
	public static AtomicBoolean closing = new AtomicBoolean(false);
	/**
	 * Does nothing but log when the id is 0. Otherwise it sends message 7301 carrying the id left
	 * after Close, even when Close threw.
	 */
	private void closeConnection(){
		JLogger.debug(strings[0], "" + strings[22] + connectionId.get());
		if (0 != connectionId.get()){
			try{
				closing.set(true);
				connectionId.set(PushProtocol.Close(connectionId.get()));
				JLogger.debug(strings[0], "" + strings[21] + connectionId.get());
				closing.set(false);
			}catch(Exception e){
				JLogger.logException();
			}
    	    ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
    				7301), connectionId.get());
		}else{
			JLogger.debug();
		}
	}

	/** 关闭线程 */
	public final void stop() {
		JLogger.debug(strings[0], strings[1] + connectionId.get());
		// The flag is volatile, so the run thread sees it on its next check of the loop condition
		// or before opening.
		this.stopped = true;
		PushProtocol.Stop(connectionId.get());
	}

	public final boolean isStopped() {
		return stopped;
	}

	/** 当线程被启动时进行联网操作 */
	@Override
	public final void run() {
		JLogger.info(strings[0], strings[8] + Thread.currentThread().getId());

		try {
			// A missing native library ends the thread here, before any network step or close.
			connectionId.set(PushProtocol.InitConn());
			new StringBuilder(strings[3]).append(connectionId.get());
			JLogger.debug();
		} catch (UnsatisfiedLinkError e) {
			JLogger.debug(strings[0], strings[9], e);
			return;
		}
		/** 获得服务端IP和端口号 */
		SisInfo sisInfo = ConnectingHelper.sendSis(context);
		
		// configure is skipped when sisInfo is null, but null is still passed on to
		// openConnection.
		if (sisInfo != null) {
			sisInfo.configure();
		}
		
		// Checked once before opening, so a stop() that arrived during the server lookup closes
		// the connection without connecting.
		if (stopped) {
			JLogger.warn();
			closeConnection();
			return;
		}
		
		if (!ConnectingHelper.openConnection(this, context, connectionId.get(), sisInfo)) {
			closeConnection();
			return;
		}

		if (!PushConfig.isRegistered()) {
			/** 向服务器注册 */
			if (!ConnectingHelper
					.register(context, connectionId.get(), registerAgain)) {
				// Only when the retry interval equals 86400 is message 1001 posted after 100 ms;
				// the connection is closed either way.
				if(86400 == PushConfig.getRetryInterval()){
					JLogger.verbose();
					handler.sendEmptyMessageDelayed(1001, 100);
				}else{
					JLogger.verbose();
				}
                closeConnection();
				return;
			} else if (ConnectingHelper.isServiceStopedByRegister()) {
				ConnectingHelper.restoreRtcWhenRegisterSucceed();
				handler.sendEmptyMessageDelayed(1031,
						100);
			}
		}
		// The sign of the result picks the path. A negative value closes, and a positive value,
		// such as 3, reports 7306 and then closes. Zero continues to the receive loop.
		int result = ConnectingHelper.login(context, connectionId.get());
		if (result < 0) {
			closeConnection();
			return;
		} else if (result > 0) {
			// Captured before closeConnection, which replaces the id with the value Close returns.
			long currentConnId = connectionId.get();
			new StringBuilder(strings[10]).append(result);
			JLogger.verbose();
			ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
							7306), currentConnId);
			closeConnection();
			return;
		}
		if (0L != connectionId.get()) {
			long currentConnId = connectionId.get();
			JLogger.verbose(strings[0], strings[17]
					+ currentConnId);
			ConnectingHelper.sendConnectionToHandler(Message.obtain(handler,
					7304), currentConnId);
			// Reused for every receive; each packet is copied into an array of exactly recvLen
			// bytes, so parsers never see leftover bytes from a longer earlier packet.
			byte[] buffer = new byte[8192];
			while (!stopped) {
				JLogger.debug(strings[0], strings[12]);
				
				int recvLen = PushProtocol.RecvPush(connectionId.get(), buffer, 86400);
				
				JLogger.debug(strings[0], strings[16] + recvLen
						+ strings[11] + connectionId.get() + strings[4]
						+ PushConstants.connectionStatus);
				
				// If the id has become 0, the thread returns without calling closeConnection,
				// which would do nothing for 0 anyway.
				if (0L == connectionId.get()) {
					JLogger.warn(strings[0], strings[6]);
					return;
				} else if (recvLen > 0) {
					byte[] data = new byte[recvLen];
					System.arraycopy(buffer, 0, data, 0, recvLen);
					PushMessage push = PushMessageParser.parse(data);
					// Data that does not parse is handed to DownloadUtils only when its type is
					// 100; either way the loop moves on.
					if (push == null) {
						int downloadUrlType = DownloadUtils
								.getMessageType(data);

						if (100 == downloadUrlType) {
							DownloadUtils.handleMessage(context,strings[14], strings[20],
									data);
						} else {
							JLogger.error();
						}

						continue;
					}
					JLogger.debug(strings[0], strings[13]
							+ push.getCommand());
					JLogger.verbose(strings[0], push.toString());
					// Messages carrying a nonzero error code are logged and never dispatched.
					if (push.errorCode != 0) {
						JLogger.warn(strings[0], strings[2]
								+ push.errorCode + strings[18]
								+ push.errorMessage);
						continue;
					}
					// Commands 3 and 25 go to PushMessageHandler with the current id, 10 is only
					// logged, and 19 is treated as a result message.
					switch (push.getCommand()) {
					case 3:
						PushMessageHandler.handleMessage(context, handler, connectionId.get(), push);
						break;
					case 10:
						JLogger.warn();
						break;
					case 25:
						PushMessageHandler.handleControlMessage(context, handler, connectionId.get(), push);
						break;
					/** 服务端返回的结果消息 */
					case 19:
						PushResultMessage res = (PushResultMessage) push;
						int resultCode = res.getResultCode();
						long resultConnId = connectionId.get();
						// Result code 2 reports 7303 to the handler; code 10 and any others are
						// only logged.
						switch (resultCode) {
						case 2:
							JLogger.debug();
							ConnectingHelper.sendConnectionToHandler(
									Message.obtain(handler,
											7303), resultConnId);
							break;
						case 10:
							JLogger.debug();
							break;
						default:
							new StringBuilder(strings[19]).append(resultCode);
							JLogger.warn();
							break;
						}
						break;
					default:
						new StringBuilder(strings[5]).append(push.getCommand());
						JLogger.warn();
						break;
					}

				} else if (recvLen != -994) {
					JLogger.debug(strings[0], strings[7] + recvLen);
					break;
				} else {
					// 继续等待下一个消息
					JLogger.debug();
				}
			}

			// True only when the loop ended because stop() was called rather than because of a
			// receive error.
			if (stopped) {
				JLogger.debug(strings[0], strings[15] + connectionId.get());
			}
			closeConnection();
		} else {
			// Reached when the id is 0 after login; the thread ends with only a warning.
			JLogger.warn();
		}
	}

}
