/*
 * Abstract base that gathers the inputs for a location request: a cell snapshot from
 * CellCollector, Wi‑Fi records from WifiHelper and a cached location string from LocationCache.
 * start runs once until stop, checks permission names from strings before reading each source, and
 * then calls the subclass's update. requestLocation acts only when state is 1; it moves state to
 * 2, sends message 1 to handler, and then starts a Wi‑Fi scan, schedules message 5 or sets
 * requestPending. handler is never assigned here and must be set before requestLocation runs.
 */
package cn.jpush.android.cell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.DownloadUtils;
import cn.jpush.android.util.JLogger;

import java.util.Date;

import org.json.JSONArray;

public abstract class LocationProvider {

	public static int scanTimeout = 15000;
	/**
	 * When false and the network branch is taken, requestLocation schedules message 5 after 8000
	 * ms instead of setting requestPending.
	 */
	public static boolean scanEnabled = true;

	/**
	 * Index 4 is the default provider name; indexes 0 to 3 are passed to permission checks.
	 */
	private static final String[] strings;
	
	public String provider;
	/**
	 * Wi‑Fi records from start when Wi‑Fi is available and readable; otherwise null.
	 */
	JSONArray resultCells;
	private JSONArray cellsSnapshot;
	private boolean wifiAvailable;
	protected boolean scanning;
	/**
	 * requestLocation acts only on 1 and sets 2; no other transition happens in this class.
	 */
	int state;
	int scanCount;
	boolean requestPending;
	LocationHandler handler;
	long lastUpdateTime;
	int[] neighbourCids;
	Context appContext;
	WifiHelper wifiHelper;
	CellCollector cellCollector;
	private boolean networkEnabled = false;
	private boolean listening = false;

	private final Date startedAt = new Date();

	boolean cacheOnly = false;
	boolean locationRequested;
	private boolean started = false;
	private String lastLocation;
	private LocationCache locationCache;

	final BroadcastReceiver wifiReceiver = new ScanReceiver(this);

	static boolean debug;
	/**
	 * Reset to 0 in start whenever a fresh cached location is taken.
	 */
	private int failureCount;

	static {
		// Same scheme as in CellCollector with a different five-value key: the default branch
		// fills slot 0, stages 0 to 3 fill slots 1 to 4, and strings is assigned only at the last
		// stage.
		String[] decoded = new String[5];
		String encoded = "";
		int stage = -1;
		int index = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int decoding;
			if (length <= 1) {
				pos = 0;
				decoding = 1;
			} else {
				pos = 0;
				decoding = 0;
			}
			while (true) {
				if (decoding != 0) {
					int keyIndex = pos;
					while (true) {
						char ch = chars[pos];
						int key;
						switch (keyIndex % 5) {
						case 0:
							key = 57;
							break;
						case 1:
							key = 7;
							break;
						case 2:
							key = 53;
							break;
						case 3:
							key = 17;
							break;
						default:
							key = 118;
							break;
						}
						chars[pos] = (char) (ch ^ key);
						keyIndex++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyIndex;
					decoding = 0;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (stage) {
					case 0:
						decoded[index] = value;
						encoded = "";
						stage = 1;
						index = 2;
						continue outer;
					case 1:
						decoded[index] = value;
						encoded = "";
						stage = 2;
						index = 3;
						continue outer;
					case 2:
						decoded[index] = value;
						index = 4;
						encoded = "";
						stage = 3;
						continue outer;
					case 3:
						decoded[index] = value;
						strings = decoded;
						break outer;
					default:
						decoded[index] = value;
						encoded = "";
						stage = 0;
						index = 1;
						continue outer;
					}
				}
				decoding = 1;
			}
		}
	}

	/**
	 * Every public construction passes through here, so each provider creates its own collector,
	 * helper and cache. Only appContext keeps the application context; the helpers receive the
	 * context as given.
	 */
	private LocationProvider(Context context) {
		appContext = context.getApplicationContext();

		cellCollector = new CellCollector(context);
		wifiHelper = new WifiHelper(context);
		locationCache = new LocationCache(context);
	}

	private LocationProvider(Context context, String provider) {
		this(context);
		// A null or empty provider falls back to strings[4].
		if (provider == null || "".equals(provider)) {
			provider = strings[4];
		}
		this.provider = provider;
	}

	private LocationProvider(Context context, String provider, boolean cacheOnly) {
		this(context, provider);
		this.cacheOnly = cacheOnly;
	}

	public LocationProvider(Context context, String provider, boolean cacheOnly, boolean networkEnabled) {
		this(context, provider, cacheOnly);
		this.networkEnabled = networkEnabled;
	}

	static void showDebugToast(LocationProvider locationProvider, Object message) {
		if (debug) {
			message.toString();
			JLogger.debug();
			String text = String.valueOf(message);
			Toast.makeText(locationProvider.appContext, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * True only if all four permission names pass; start accepts this or canReadWifi before
	 * reading Wi‑Fi records.
	 */
	private static boolean hasPermissions(Context context) {
		return DownloadUtils.hasPermission(context, strings[2])
				&& DownloadUtils.hasPermission(context, strings[1])
				&& DownloadUtils.hasPermission(context, strings[3])
				&& DownloadUtils.hasPermission(context, strings[0]);
	}
	
	/**
	 * Never returns null; a missing cached location becomes "".
	 */
	public final String getLocationString() {
		String mLoc = locationCache.getLocation();
		if (mLoc == null) {
			return "";
		}
		return mLoc;
	}

	public final void setCellsSnapshot(JSONArray cellsSnapshot) {
		this.cellsSnapshot = cellsSnapshot;
	}

	/**
	 * For CDMA, a fresh read runs, which also appends to the collector's cellList. Otherwise it
	 * returns the snapshot from start or setCellsSnapshot. isCdma reflects the collector's last
	 * getCellInfo, normally the one made in start.
	 */
	public final JSONArray getCellData() {
		if (!DownloadUtils.hasPermission(appContext, strings[2])) {
			return null;
		}
		if (cellCollector.isCdma()) {
			return cellCollector.getCdmaCells();
		}
		return cellsSnapshot;
	}

	public final void setResultCells(JSONArray resultCells) {
		this.resultCells = resultCells;
	}

	public final JSONArray getResultCells() {
		if (resultCells != null) {
			return resultCells;
		}

		return null;
	}
	
	public abstract void update();

	public final void requestLocation() {
		if(state != 1) {
			return;
		}
		// Asks the platform for a fresh cell location, which is delivered to listeners such as the
		// one CellCollector registered.
		CellLocation.requestLocationUpdate();
		
		state = 2;
		handler.sendEmptyMessage(1);
		// Wi‑Fi on starts a scan. Wi‑Fi off with networkEnabled false sends message 5 at once.
		// Otherwise the time is stamped and the request either waits for a scan or sends message 5
		// after 8 s.
		if (wifiHelper.getWifiManager().isWifiEnabled()) {
			wifiHelper.getWifiManager().startScan();
			requestPending = false;
		} else if(!networkEnabled) {
			handler.sendEmptyMessageDelayed(5, 0L);
		} else {
			lastUpdateTime = System.currentTimeMillis();
			if (!scanEnabled) {
				handler.sendEmptyMessageDelayed(5, 8000L);
			} else {
				requestPending = true;
			}
		}
	}

	/**
	 * Runs its body once; further calls do nothing until stop clears started.
	 */
	public final void start() {
		if (started) {
			return;
		}
		started = true;

		if (DownloadUtils.hasPermission(appContext, strings[2])) {
			cellsSnapshot = cellCollector.getCellInfo();
		} else {
			JLogger.warn();
			cellsSnapshot = null;
		}
		if (!DownloadUtils.hasPermission(appContext, strings[1])) {
			JLogger.warn();
			resultCells = null;
		} else if (hasPermissions(appContext) || DownloadUtils.canReadWifi(appContext)) {
			wifiAvailable = wifiHelper.isWifiAvailable();
			if (wifiAvailable) {
				resultCells = wifiHelper.getWifiCells();
			} else {
				resultCells = null;
			}
		} else {
			resultCells = null;
		}
		if (!DownloadUtils.hasPermission(appContext, strings[0])) {
			JLogger.warn();
			lastLocation = "";
		} else if (locationCache.isAvailable()) {
			locationCache.start();
			// A cached location is used only if it is newer than 30 s, e.g. 12 s old is taken,
			// while 45 s old leaves lastLocation unchanged.
			if ("" != locationCache.getLocation() && locationCache.getLocation() != null
					&& System.currentTimeMillis() - locationCache.getTimestamp() < 30000L) {
				failureCount = 0; // reset
				lastLocation = locationCache.getLocation();
			}
		} else {
			lastLocation = "";
		}
		// update runs only when not listening and cacheOnly is false.
		if (!listening && !cacheOnly) {
			update();
		}
	}

	/**
	 * Clears started so start can run again, and stops the cache under the same conditions start
	 * used to start it.
	 */
	public final void stop() {
		started = false;
		if (DownloadUtils.hasPermission(appContext, strings[0])
				&& locationCache.isAvailable()) {
			locationCache.stop();
		}
	}
}
