/*
 * Mutable holder for one navigation endpoint: a coordinate pair and a display name. The
 * constructor takes longitude before latitude, and the name cannot be changed after construction.
 */
package com.cm2.yunyin.pay;

/**
 * 导航的起点/终点：经纬度 + 名称
 */
public class LocationUtils {
	private double longitude;
	private double latitude;
	private String name;

	public LocationUtils(double longitude, double latitude, String name) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getName() {
		return name;
	}
}
