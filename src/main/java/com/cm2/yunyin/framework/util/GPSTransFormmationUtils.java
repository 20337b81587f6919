/*
 * Converts a coordinate from BD-09 to GCJ-02: it subtracts offsets, then corrects the radius and
 * angle in polar form. The result has latitude first.
 */
package com.cm2.yunyin.framework.util;

/**
 * 坐标系转换
 */
public class GPSTransFormmationUtils {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 百度坐标(BD-09) 转为 火星坐标(GCJ-02)
	 *
	 * @return {纬度, 经度}
	 */
	public static double[] bd09_To_Gcj02(double bdLat, double bdLon) {
		double x = bdLon - 0.0065;
		double y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gcjLon = z * Math.cos(theta);
		double gcjLat = z * Math.sin(theta);
		return new double[]{gcjLat, gcjLon};
	}
}
