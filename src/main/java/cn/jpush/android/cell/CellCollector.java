/*
 * Reads the phone's current serving cell through TelephonyManager and turns it into JSON cell
 * records. The constructor registers a CellStateListener for cell-location and signal-strength
 * changes. getCellInfo resets the shared fields, fills operator, network type and either the GSM
 * cid/lac or the CDMA base-station fields, then builds records from the flat pairs returned by
 * getNeighbourCids. When a CDMA location was read, that output is replaced by the single record
 * from collectCdmaInfo. telephonyManager is set only in the constructor, so every other method
 * depends on that setup having succeeded.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.DownloadUtils;
import cn.jpush.android.util.JLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellCollector {

	/**
	 * Filled once by the static initializer; every permission name, service name, reflected method
	 * name, JSON key and log text in this class is read from it by index.
	 */
	private static final String[] strings;

	// 信号强度
	int signalCode = 0;

	// 基站编号
	private int baseStationId = 0;

	// 小区编号
	private int cid = 0;

	// cdma网络
	private boolean hasCdma = false;

	// 是否是gsm网络
	private boolean isGsm = false;

	// 位置区域码
	private int lac = 0;

	// 纬度，除以14400得到
	private double baseStationLatitude = 0.0;

	// 经度，除以14400得到
	private double baseStationLongitude = 0.0;

	// 手机国家码
	private int mcc = 0;

	// 手机网络码
	private int mnc = 0;

	// 网络识别码
	private int networkId = 0;

	// 系统识别码
	private int systemId = 0;

	// 网络类型
	private String networkTypeName = "";

	// 网络状态
	private String networkState = "";

	// 运营商名字
	private String operatorName = "";

	// 用来保存cdma的全部小区信息
	private ArrayList<CellEntry> cellList = new ArrayList<CellEntry>();

	/**
	 * Stays null when the constructor's permission check fails or its setup throws; getCellInfo
	 * then catches the failed call and returns null.
	 */
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
	private Context context = null;
	/**
	 * Text of the most recent CDMA CellEntry; getCellInfo parses what collectCdmaInfo returns as a
	 * JSON object and keeps its neighbour-based array if that parse fails.
	 */
	private String lastResult;

	static {
		// Each pass XORs the characters of the current encoded text with a key picked by position
		// modulo 5, interns the result and stores it in the next slot. The default branch fills
		// slot 0, then stages 0 to 24 fill slots 1 to 25 in order.
		String[] decoded = new String[26];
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
						// The key repeats every five characters, so positions 0, 5, 10 and so on
						// share a key.
						switch (keyIndex % 5) {
						case 0:
							key = 91;
							break;
						case 1:
							key = 15;
							break;
						case 2:
							key = 99;
							break;
						case 3:
							key = 81;
							break;
						default:
							key = 86;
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
						index = 2;
						encoded = "";
						stage = 1;
						break;
					case 1:
						decoded[index] = value;
						index = 3;
						encoded = "";
						stage = 2;
						break;
					case 2:
						decoded[index] = value;
						index = 4;
						encoded = "";
						stage = 3;
						break;
					case 3:
						decoded[index] = value;
						encoded = "";
						stage = 4;
						index = 5;
						break;
					case 4:
						decoded[index] = value;
						index = 6;
						encoded = "";
						stage = 5;
						break;
					case 5:
						decoded[index] = value;
						index = 7;
						encoded = "";
						stage = 6;
						break;
					case 6:
						decoded[index] = value;
						index = 8;
						encoded = "";
						stage = 7;
						break;
					case 7:
						decoded[index] = value;
						index = 9;
						encoded = "";
						stage = 8;
						break;
					case 8:
						decoded[index] = value;
						index = 10;
						encoded = "";
						stage = 9;
						break;
					case 9:
						decoded[index] = value;
						index = 11;
						encoded = "";
						stage = 10;
						break;
					case 10:
						decoded[index] = value;
						index = 12;
						encoded = "";
						stage = 11;
						break;
					case 11:
						decoded[index] = value;
						encoded = "";
						stage = 12;
						index = 13;
						break;
					case 12:
						decoded[index] = value;
						encoded = "";
						stage = 13;
						index = 14;
						break;
					case 13:
						decoded[index] = value;
						encoded = "";
						stage = 14;
						index = 15;
						break;
					case 14:
						decoded[index] = value;
						encoded = "";
						stage = 15;
						index = 16;
						break;
					case 15:
						decoded[index] = value;
						encoded = "";
						stage = 16;
						index = 17;
						break;
					case 16:
						decoded[index] = value;
						encoded = "";
						stage = 17;
						index = 18;
						break;
					case 17:
						decoded[index] = value;
						encoded = "";
						stage = 18;
						index = 19;
						break;
					case 18:
						decoded[index] = value;
						encoded = "";
						stage = 19;
						index = 20;
						break;
					case 19:
						decoded[index] = value;
						encoded = "";
						stage = 20;
						index = 21;
						break;
					case 20:
						decoded[index] = value;
						encoded = "";
						stage = 21;
						index = 22;
						break;
					case 21:
						decoded[index] = value;
						encoded = "";
						stage = 22;
						index = 23;
						break;
					case 22:
						decoded[index] = value;
						encoded = "";
						stage = 23;
						index = 24;
						break;
					case 23:
						decoded[index] = value;
						index = 25;
						encoded = "";
						stage = 24;
						break;
					case 24:
						decoded[index] = value;
						// The array is published through strings only here, after all 26 slots are
						// written.
						strings = decoded;
						break outer;
					default:
						decoded[index] = value;
						encoded = "";
						stage = 0;
						index = 1;
						break;
					}
					break;
				}
				decoding = 1;
			}
		}
	}

	/**
	 * Skips listener setup when the permission check with strings[0] fails, leaving
	 * telephonyManager null. Any exception during setup is reported and swallowed, so construction
	 * itself never fails.
	 */
	public CellCollector(Context context) {
		this.context = context;

		if (!DownloadUtils.hasPermission(context, strings[0])) {
			return;
		}
		try {
			phoneListener = new CellStateListener(this);
			telephonyManager = (TelephonyManager) context.getSystemService(strings[1]);
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CELL_LOCATION
							| PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		} catch (Exception e) {
			JLogger.reportError();
		}
	}

	/**
	 * The permission check is skipped when context is null. mcc and mnc are parsed only when the
	 * operator code has exactly 5 characters, e.g. "31026" gives mcc 310 and mnc 26. The method
	 * returns text only for a CDMA phone holding a CdmaCellLocation; otherwise, or on any
	 * exception, it returns null.
	 */
	private String collectCdmaInfo() {
		if (context != null
				&& !DownloadUtils.hasPermission(context, strings[0])) {
			return null;
		}

		try {
			CellLocation cellLocation = telephonyManager.getCellLocation();
			String operator = telephonyManager.getNetworkOperator();
			if (5 == operator.length()) {
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3, operator.length()));
			}

			if (TelephonyManager.PHONE_TYPE_CDMA == telephonyManager.getPhoneType()
					&& cellLocation instanceof CdmaCellLocation
					&& null != cellLocation) {
				CdmaCellLocation location = (CdmaCellLocation) cellLocation;

				// Raw values are quarter seconds, so dividing by 14400 (4 × 3600) yields degrees,
				// e.g. 432000 becomes 30.0.
				baseStationLatitude = location.getBaseStationLatitude() / 14400.0;
				baseStationLongitude = location.getBaseStationLongitude() / 14400.0;
				systemId = location.getSystemId();
				baseStationId = location.getBaseStationId();
				networkId = location.getNetworkId();

				new StringBuilder().append(systemId);
				JLogger.info();
				new StringBuilder().append(baseStationId);
				JLogger.info();
				new StringBuilder().append(networkId);
				JLogger.info();

				CellEntry cellEntry = new CellEntry();

				cellEntry.setBaseStationId(baseStationId);
				cellEntry.setNetworkId(networkId);
				cellEntry.setSystemId(systemId);
				// The first three characters are parsed again regardless of length; an operator
				// code shorter than 3 makes substring throw, and the catch returns null.
				cellEntry.setMcc(Integer.parseInt(operator.substring(0, 3)));
				cellEntry.setRadioType(strings[14]);
				cellList.add(cellEntry);

				new StringBuilder().append(cellEntry.describe());
				JLogger.debug();

				lastResult = cellEntry.toString();

				return lastResult;
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * 获取cdma cell info信息
	 * @return 返回小区信息JSONArray数组
	 */
	public final JSONArray getCdmaCells(){
		// Same read as collectCdmaInfo, but it returns CellEntry.toJsonArray instead of text and
		// prints any exception. Each call appends another entry to cellList.
		if (context != null
				&& !DownloadUtils.hasPermission(context, strings[0])) {
			return null;
		}

		try {
			CellLocation cellLocation = telephonyManager.getCellLocation();
			String operator = telephonyManager.getNetworkOperator();
			if (5 == operator.length()) {
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3, operator.length()));
			}
			
			if (TelephonyManager.PHONE_TYPE_CDMA == telephonyManager.getPhoneType()
					&& cellLocation instanceof CdmaCellLocation
					&& null != cellLocation) {
				CdmaCellLocation location = (CdmaCellLocation) cellLocation;
				
				baseStationLatitude = location.getBaseStationLatitude() / 14400.0;
				baseStationLongitude = location.getBaseStationLongitude() / 14400.0;
				systemId = location.getSystemId();
				baseStationId = location.getBaseStationId();
				networkId = location.getNetworkId();
				
				new StringBuilder().append(systemId);
				JLogger.info();
				new StringBuilder().append(baseStationId);
				JLogger.info();
				new StringBuilder().append(networkId);
				JLogger.info();
				
				CellEntry cellEntry = new CellEntry();
				
				cellEntry.setBaseStationId(baseStationId);
				cellEntry.setNetworkId(networkId);
				cellEntry.setSystemId(systemId);
				cellEntry.setMcc(Integer.parseInt(operator.substring(0, 3)));
				cellEntry.setRadioType(strings[14]);
				
				cellList.add(cellEntry);
				
				return cellEntry.toJsonArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Holds the value from the last CDMA read, including the reflection path in getCellInfo; it is
	 * 0 before any such read.
	 */
	public final int getBaseStationId() {
		return baseStationId;
	}

	/**
	 * Get the cell info.
	 * 
	 * @return cell info
	 */
	public final JSONArray getCellInfo() {
		// This first read is a gate: a null location, including the case where telephonyManager is
		// missing, returns null before any field is reset, so isCdma and isGsm keep their previous
		// values.
		CellLocation cellLocation = null;
		
		try {
			cellLocation = telephonyManager.getCellLocation();
		} catch (Exception e) {
			JLogger.reportException();
		}
		
		if (cellLocation == null) {
			JLogger.warnWithTag(strings[11], strings[10]);
			return null;
		}

		// Only these fields are reset; the CDMA base-station fields and cellList keep values from
		// earlier calls.
		isGsm = false;
		hasCdma = false;
		cid = 0;
		lac = 0;
		mcc = 0;
		mnc = 0;
		networkTypeName = "";
		networkState = "";
		operatorName = "";

		// Without permission the reset values remain and the array is still built below: cid 0
		// gives an empty pair list, the fallback {0, -60} applies, and one record with cid 0 and
		// rssi 0 is returned.
		if (context != null
				&& !DownloadUtils.hasPermission(context, strings[0])) {
			JLogger.warn();
		} else {
			try {
				cellLocation = telephonyManager.getCellLocation();
			} catch (Exception e) {
				JLogger.reportException();
				cellLocation = null;
			}
			if (cellLocation == null) {
				JLogger.verbose();
			} else {

				// get operator name.
				operatorName = telephonyManager.getNetworkOperatorName();

				// get network type.
				networkTypeName = DownloadUtils.getNetworkTypeName(telephonyManager
						.getNetworkType());
				networkState = DownloadUtils.getNetworkState(context);

				new StringBuilder(strings[9]).append(networkTypeName)
						.append(strings[13]).append(operatorName)
						.append(strings[20]).append(networkState);
				JLogger.verbose();

				// cells.
				int phoneType = 0;
				try {
					phoneType = telephonyManager.getPhoneType();
					// cid and lac are filled only for a GSM location and stay 0 otherwise.
					if (cellLocation instanceof GsmCellLocation) {
						isGsm = true;

						GsmCellLocation gcl = (GsmCellLocation) cellLocation;
						cid = gcl.getCid();
						lac = gcl.getLac();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					String operator = telephonyManager.getNetworkOperator();

					// mcc and mnc.
					int len = operator.length();
					// Unlike collectCdmaInfo, any operator code longer than 3 characters is split,
					// e.g. "310260" gives mcc 310 and mnc 260.
					if (len > 3) {
						mcc = Integer.parseInt(operator.substring(0, 3));
						mnc = Integer.parseInt(operator.substring(3, len));
					}
					if (TelephonyManager.PHONE_TYPE_CDMA == phoneType) {
						if (cellLocation instanceof CdmaCellLocation) {
							CdmaCellLocation location = (CdmaCellLocation) cellLocation;

							baseStationLatitude = location
									.getBaseStationLatitude() / 14400.0;
							baseStationLongitude = location
									.getBaseStationLongitude() / 14400.0;
							systemId = location.getSystemId();
							baseStationId = location.getBaseStationId();
							networkId = location.getNetworkId();

							new StringBuilder(strings[21]).append(systemId)
									.append(strings[19]).append(baseStationId)
									.append(strings[25]).append(networkId);
							JLogger.info();

							CellEntry cellEntry = new CellEntry();

							cellEntry.setBaseStationId(baseStationId);
							cellEntry.setNetworkId(networkId);
							cellEntry.setSystemId(systemId);
							if (null != operator && operator.length() >= 3) {
								cellEntry.setMcc(Integer.parseInt(
										operator.substring(0, 3)));
							}
							cellEntry.setRadioType(strings[14]);

							cellList.add(cellEntry);

							new StringBuilder(strings[4]).append(cellEntry.describe());
							JLogger.debug();

							lastResult = cellEntry.toString();

						} else {
							// 非CdmaCellLocation实例时通过反射读取基站信息
							Class<? extends Object> clazz = cellLocation.getClass();
							Class<?>[] classes = new Class<?>[]{};
							Method getBaseStationIdMethod = null;
							Method getSystemIdMethod = null;
							Method getNetworkIdMethod = null;
							Method getLatitudeMethod = null;
							Method getLongitudeMethod = null;
							Object[] objects = new Object[]{};
							getBaseStationIdMethod = clazz.getMethod(
									strings[5], classes);
							getSystemIdMethod = clazz.getMethod(
									strings[22], classes);
							getNetworkIdMethod = clazz.getMethod(
									strings[8], classes);
							baseStationId = (Integer) getBaseStationIdMethod
									.invoke(cellLocation, objects);
							systemId = (Integer) getSystemIdMethod.invoke(
									cellLocation, objects);
							networkId = (Integer) getNetworkIdMethod.invoke(
									cellLocation, objects);

							getLatitudeMethod = clazz.getMethod(
									strings[7], classes);
							getLongitudeMethod = clazz.getMethod(
									strings[17], classes);
							baseStationLatitude = (Integer) getLatitudeMethod
									.invoke(cellLocation, objects);
							baseStationLongitude = (Integer) getLongitudeMethod
									.invoke(cellLocation, objects);
						}
						// Reached only when one of the two CDMA branches completed without an
						// exception.
						hasCdma = true;
					}
				} catch (Exception e) {
					JLogger.reportException();
				}
			}
		}

		JSONArray cell = new JSONArray();
		int[] neighbourCids = getNeighbourCids();
		long lac = this.lac;
		int mcc = this.mcc, mnc = this.mnc;
		// The loop stops once i exceeds 4. Because i advances by 2 per record, at most three pairs
		// are emitted, at i = 0, 2 and 4.
		int maxCell = 4;

		// Fewer than two entries means there is no usable pair: the list is empty when cid is 0,
		// or just {cid} when there are no neighbours. The fallback pairs cid with -60, which the
		// mapping below turns into 0.
		if (neighbourCids.length < 2) {
			neighbourCids = new int[] { this.cid, -60 };
		}

		for (int i = 0; i < neighbourCids.length; i++) {
			if (i > maxCell) {
				break;
			}

			int rssi = neighbourCids[i + 1];

			// Values 0 to 31 are converted to dBm, e.g. 10 becomes -113 + 20 = -93; anything else,
			// including the -60 fallback, becomes 0.
			if (rssi >= 0 && rssi <= 31) {
				rssi = -113 + (2 * rssi);
			} else {
				rssi = 0;
			}

			try {
				JSONObject jcell = new JSONObject();
				// Each record combines this pair's cid with the shared lac, mcc, mnc, network
				// type, state and operator; the strings[2] key is always 0.
				jcell.put(strings[15], neighbourCids[i]);
				jcell.put(strings[3], lac);
				jcell.put(strings[23], mcc);
				jcell.put(strings[6], mnc);
				jcell.put(strings[12], rssi);
				jcell.put(strings[2], 0);
				jcell.put(strings[16], networkTypeName);
				jcell.put(strings[24], networkState);
				jcell.put(strings[18], operatorName);
				cell.put(jcell);
			} catch (Exception e) {
				e.getMessage();
				JLogger.error();
			}

			// The second increment skips the rssi slot so that i lands on the next cid.
			i++;
		}

		// A fresh collectCdmaInfo call replaces the whole array with one record. A null return or
		// text that is not a JSON object throws a caught exception, and the neighbour array is
		// kept.
		if (hasCdma) {
			try {
				JSONObject json = new JSONObject(collectCdmaInfo());
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(json);
				cell = jsonArray;
			} catch (JSONException e) {
			} catch (NullPointerException e) {
			}
		}
		return cell;
	}

	/**
	 * Get the latest neighbour cell ids.
	 * 
	 * @return neighbour cell ids as int array
	 */
	public final int[] getNeighbourCids() {
		// The result is a flat array [cid, signal, cid, rssi, ...]. cid 0 gives an empty array,
		// and no neighbours gives the single-element {cid}.
		if (cid == 0) {
			return new int[] {};
		}
		List<NeighboringCellInfo> infos = telephonyManager
				.getNeighboringCellInfo();
		if (infos == null || infos.size() == 0) {
			return new int[] { cid }; // return this cell id.
		}
		int index = 0, len = 2, i = 0;
		// Room is made for the serving pair plus one pair per neighbour. Neighbours with cid at or
		// below 0, or equal to 65535, are skipped and the array is trimmed, e.g. three neighbours
		// with one cid of 65535 allocate 8 slots and return 6.
		len += infos.size() * 2;
		int[] cids = new int[len];
		cids[index++] = cid;
		cids[index++] = signalCode;

		for (NeighboringCellInfo info : infos) {
			len = info.getCid();
			if (len > 0 && len != 65535) {
				cids[index++] = len;
				cids[index++] = info.getRssi();
			}
		}

		// copy array.
		len = index;
		int[] cids2 = new int[len];
		for (i = 0; i < len; i++) {
			cids2[i] = cids[i];
		}

		return cids2;
	}

	/**
	 * return true if is cdma
	 */
	public final boolean isCdma() {
		// True only after getCellInfo's CDMA branch completed, and cleared by the next getCellInfo
		// that passes its first location check.
		return hasCdma;
	}

	/**
	 * return true if is gsm.
	 * 
	 * @return is gsm
	 */
	public final boolean isGsm() {
		return isGsm;
	}

	/**
	 * get signal level.
	 * 
	 * @return singal level
	 */
	public final float getSignalLevel() {
		if (hasCdma) {
			return 1.0653532E9F;
		}
		if (isGsm) {
			getNeighbourCids();
		}
		return 1.0653532E9F;
	}
}
