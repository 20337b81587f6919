/*
 * Stores local notifications through NotificationDao and turns due ones into ordered broadcasts.
 * saveNotification inserts or overwrites a row by id. When the broadcast time is under five
 * minutes away, it posts a NotificationTimeoutTask to a main-looper Handler; reschedulePending
 * does the same for the rows the DAO returns as upcoming. resendCachedNotifications broadcasts the
 * rows returned for state 1 and rewrites them with zeroed numeric fields. One lazily created
 * instance is used, and its synchronized methods share the static DAO and the single static
 * cachedRecord buffer.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationDao;
import cn.jpush.android.data.NotificationRecord;
import cn.jpush.android.util.JLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalNotificationScheduler {

	/**
	 * Filled once in the static initializer by passing each entry through decode; the methods
	 * below index into it by position.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Created at most once, inside the lock in getInstance; the context of that first call is the
	 * one kept.
	 */
	private static LocalNotificationScheduler instance = null;

	private static Object lock = new Object();

	/**
	 * Bound to the main looper, so every posted timeout task runs on the application's main
	 * thread.
	 */
	private Handler handler = null;

	Context context = null;
	String packageName = "";

	/**
	 * Created by whichever method first needs it and reused afterwards; each method opens it and
	 * closes it around its own work.
	 */
	static NotificationDao dbHelper = null;

	/**
	 * A single worker thread, so background tasks run one at a time in the order they are
	 * submitted.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * One buffer for every row read: readRecord overwrites it, so its values hold only until the
	 * next read, and synchronization keeps two methods from filling it at once.
	 */
	static NotificationRecord cachedRecord = new NotificationRecord();

	// each character is XORed with a repeating five-value key
	private static String decode(String encoded) {
		// The key cycles by position; for example, index 7 gives 7 % 5 = 2, so key 94. Interning
		// makes equal results share one instance.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 15;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 56;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Later calls ignore their context argument and return the instance built on the first call.
	 */
	public static LocalNotificationScheduler getInstance(Context context) {
		JLogger.debug();
		synchronized (lock) {
			if (instance == null) {
				instance = new LocalNotificationScheduler(context);
			}
		}
		return instance;
	}

	private LocalNotificationScheduler(Context context) {
		JLogger.debug();
		handler = new Handler(Looper.getMainLooper());
		this.context = context;
		packageName = this.context.getPackageName();
	}

	/**
	 * Negative ids are rejected. A delay of zero or less posts the task to run as soon as the main
	 * looper reaches it; otherwise postDelayed waits that many milliseconds. For example, a
	 * broadcast due 90000 ms from now posts with a delay of 90000.
	 */
	private synchronized void scheduleTimeout(long notificationId, long delay) {
		JLogger.debug();
		if (notificationId < 0) {
			JLogger.error();
			return;
		}
		if (handler != null) {
			NotificationTimeoutTask task = new NotificationTimeoutTask(this, notificationId);
			if (delay <= 0) {
				JLogger.debug();
				handler.post(task);
			} else {
				new StringBuilder(strings[11]).append(delay);
				JLogger.debug();
				handler.postDelayed(task, delay);
			}
		}
	}

	/**
	 * Receivers must hold the permission formed by appKey plus strings[3], and appKey is also
	 * added as a category, so only filters declaring it match. The extra under strings[4] is
	 * always 1.
	 */
	final void sendNotificationBroadcast(Context context,String packageName, String appKey,
			String notificationContent) {
		JLogger.debug();
		Intent notificationIntent = new Intent(strings[5]);

		notificationIntent.putExtra(strings[8], notificationContent);
		notificationIntent.putExtra(strings[7], appKey);
		notificationIntent.putExtra(strings[6], packageName);
		notificationIntent.putExtra(strings[4], 1);
		notificationIntent.addCategory(appKey);
		context.sendOrderedBroadcast(notificationIntent, appKey + strings[3]);
		JLogger.debug();
	}

	final synchronized void resendCachedNotifications(Context context) {
		JLogger.debug();
		Cursor cursor = null;

		// Any exception is logged and ends the loop early, and the cursor is still closed in
		// finally.
		try {
			if (dbHelper == null) {
				dbHelper = new NotificationDao(context);
			}
			dbHelper.open(true);
			long now = System.currentTimeMillis();
			cursor = dbHelper.queryByState(1, now);
			if (cursor.moveToFirst()) {
				do {
					dbHelper.readRecord(cursor, cachedRecord);
					sendNotificationBroadcast(context, cachedRecord.getContent(), packageName, "" );
					// After each broadcast, the same id is rewritten with its three numeric fields
					// set to 0 and its content and times kept.
					dbHelper.update(cachedRecord.getNotificationId(), 0, 0,
							0, cachedRecord.getContent(), cachedRecord.getBroadcastTime(),
							cachedRecord.getCreateTime());
				} while (cursor.moveToNext());
			}
			dbHelper.close();
		} catch (Exception e) {
			JLogger.warn(strings[1], strings[13] + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads the row for nid and, when its count is above zero, rewrites it with the second numeric
	 * field set to 1 and the other values kept. Exceptions are swallowed, and true is returned on
	 * every path.
	 */
	public final synchronized boolean refreshNotification(Context context,
			long nid) {
		JLogger.debug(strings[1], strings[0]);

		if (dbHelper == null) {
			dbHelper = new NotificationDao(context);
		}
		
		Cursor cursor = null;
		try {
			dbHelper.open(true);
			cursor = dbHelper.queryById(nid, 0);
			dbHelper.readRecord(cursor, cachedRecord);
			if (cachedRecord.getCount()>  0) {
				new StringBuilder(strings[2]).append(cachedRecord.getCount());
				JLogger.debug();
				dbHelper.update(nid, 0,
						1, 0,
						cachedRecord.getContent(), cachedRecord.getBroadcastTime(),
						cachedRecord.getCreateTime());
			}
			dbHelper.close();
		} catch (Exception e) {
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	public final synchronized boolean saveNotification(
			Context context, JPushLocalNotification localNotification) {
		JLogger.debug(strings[1], strings[9]);

		long now = System.currentTimeMillis();
		// This is negative when the broadcast time has already passed. It is taken from the clock
		// before the database work, so scheduling uses the time of this call.
		long timeDiff = localNotification.getBroadcastTime() - now ;
		if (ServiceInterface.isServiceStopped(context)) {
			JLogger.debug();
		}
		if (dbHelper == null) {
			dbHelper = new NotificationDao(context);
		}

		Cursor cursor = null;
		try {
			dbHelper.open(true);
			cursor = dbHelper.queryById(localNotification.getNotificationId(),
					0);
			dbHelper.readRecord(cursor, cachedRecord);
			if (cachedRecord.getNotificationId() != localNotification
					.getNotificationId()) {
				// Record doesn't exists, add it to DB
				dbHelper.insert(localNotification
						.getNotificationId(),
						1, 0,
						0, localNotification.toJSON(),
						localNotification.getBroadcastTime(), now);
			} else {
				// An existing row is overwritten with the same values an insert would write, so
				// saving an id twice replaces the row rather than adding a second one.
				dbHelper.update(localNotification.getNotificationId(),
						1, 0, 0,
						localNotification.toJSON(),
						localNotification.getBroadcastTime(), now);
			}
			dbHelper.close();
		} catch (Exception e) {
			// failures are ignored; scheduling below still happens
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// only notifications due within the next five minutes go to the handler
		if (timeDiff < 5 * 60 * 1000) {
			// Example: a timeDiff of 120000 is below 300000, so the task is posted with a
			// two-minute delay; a timeDiff of 600000 is left in the database for
			// reschedulePending.
			scheduleTimeout(localNotification.getNotificationId(), timeDiff);
		}
		return true;
	}

	/**
	 * Unlike the other database methods, nothing here is caught, so a DAO failure reaches the
	 * caller.
	 */
	public final synchronized void syncDatabase(Context context) {
		JLogger.debug(strings[1], strings[10]);

		if (dbHelper == null) {
			dbHelper = new NotificationDao(context);
		}
		dbHelper.open(true);
		if (dbHelper.purge()) {
			JLogger.debug();
		}
		dbHelper.close();
	}
	/**
	 * Load pending schedules to timer
	 * 
	 * @param context
	 */
	public final synchronized void reschedulePending(Context context) {
		JLogger.debug();
		Cursor cursor = null;
		try {
			// Only a failure while constructing the DAO reaches the outer catch; errors while
			// querying are swallowed by the inner one.
			if (dbHelper == null) {
				dbHelper = new NotificationDao(context);
			}
			try {
				dbHelper.open(false);
				long now = System.currentTimeMillis();
				// The window is 5 * 60 * 1000 = 300000 ms, matching saveNotification. Each delay
				// is the broadcast time minus now, so rows already due are posted at once.
				cursor = dbHelper.queryUpcoming(now, 5 * 60 * 1000);
				if (cursor.moveToFirst()) {
					do {
						dbHelper.readRecord(cursor, cachedRecord);
						scheduleTimeout(cachedRecord.getNotificationId(),
								cachedRecord.getBroadcastTime() - now);
					} while (cursor.moveToNext());
				}
				dbHelper.close();
			} catch (Exception e) {
				// ignored; the cursor is still closed below
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			new StringBuilder(strings[12]).append(e);
			JLogger.debug();
			e.printStackTrace();
		}
	}

	public final void runInBackground(final Context context) {
		JLogger.debug();
		// Returns immediately; the task runs later on the executor's single thread, behind any
		// earlier submissions.
		executor.execute(new SchedulerBackgroundTask(this, context));
	}
}
