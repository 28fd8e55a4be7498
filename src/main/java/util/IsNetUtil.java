/*
 * Answers network questions from Android system services. isNetworkConnected never throws for a
 * null context or a missing service and returns false instead. In getIPAddress, each stage returns
 * as soon as it finds an address. A SecurityException or SocketException only moves it on to the
 * next stage.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class IsNetUtil {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network at all counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 本机 IPv4 地址: 连着 WiFi 时取 WiFi 地址，否则取第一个非回环的网卡地址，都没有时为 "127.0.0.1"
     */
    public static String getIPAddress(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Only a connected WiFi network takes this route; mobile data goes straight to the
            // interface scan below.
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                // WifiManager is obtained from the application context rather than the caller's
                // context.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                // An address of zero means WiFi has none assigned yet, so the interface scan is
                // used instead.
                if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                    return intToIp(wifiInfo.getIpAddress());
                }
            }
        } catch (SecurityException e) {
            // 没有网络状态权限时改用网卡地址
            e.printStackTrace();
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // 没有任何网卡时为 null
            for (NetworkInterface ni : interfaces == null ? new ArrayList<NetworkInterface>() : Collections.list(interfaces)) {
                // Interfaces and addresses are visited in the order the system lists them, so with
                // several active adapters the first match wins.
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped; the first remaining IPv4 address is
                    // returned as dotted text.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * WifiInfo 给的是小端序的 int，例如 0x0100A8C0 为 192.168.0.1
     */
    private static String intToIp(int ip) {
        // Bytes are read from lowest to highest, so the lowest byte becomes the first dotted part.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
