/*
 * Two blocking helpers for locating the device by IP. getNetIp reads a local IPv4 address from the
 * network interfaces. Ip2Location sends an IP to the Baidu IP location API and pulls the city out
 * of the JSON reply. Both return null instead of throwing when any step fails.
 */
package com.cm2.yunyin.ui_musician.main.util;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

/**
 * 根据 IP 定位城市(定位失败时使用)，需在子线程中调用
 */
public class IpUtil {

    /**
     * 本机的 IPv4 地址(第一个非回环地址)，没有时返回 null
     */
    public static String getNetIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interfaces are found, so null is
            // checked before iterating.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Interfaces that are down or loopback are skipped, and the first IPv4 address
                // found is returned, so a device with several networks reports whichever interface
                // is listed first.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过百度 IP 定位接口查询 IP 所在的城市，失败时返回 null
     */
    public static String Ip2Location(String ip) {
        if (ip == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // The IP is URL-encoded into the query along with the service key and the requested
            // coordinate type.
            String url = "http://api.map.baidu.com/location/ip?ip=" + Uri.encode(ip)
                    + "&ak=" + Constants.BD_POI_API_AK_VALUE + "&coor=bd09ll";
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Five-second connect and read timeouts limit how long the calling thread blocks.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200 is treated as failure without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The body is collected as raw bytes and decoded once as UTF-8, so multi-byte
            // characters split across 1024-byte reads stay intact.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            String json = out.toString("UTF-8");
            LogUtil.log("Ip2Location", json);
            // {"status":0,"content":{"address_detail":{"city":"北京市",...},...}}
            JSONObject object = JSON.parseObject(json);
            // Only status 0 goes on to read the city.
            if (object == null || object.getIntValue("status") != 0) {
                return null;
            }
            JSONObject content = object.getJSONObject("content");
            // Each nesting level may be absent; any missing level yields null rather than an
            // exception.
            JSONObject detail = content == null ? null : content.getJSONObject("address_detail");
            return detail == null ? null : detail.getString("city");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on every path, including the early returns and caught
            // exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
