/*
 * Reads local network details by walking the device's network interfaces in the order the system
 * lists them. One method returns the first usable IPv4 address and the other formats the first
 * hardware address it finds. Both catch any exception, log it and then return their fallback
 * value.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机网络信息（请求信息里上报）
 */
public class DeviceUtils {

    /**
     * 第一个非回环的 IPv4 地址；没有或读不到时为 null
     */
    public static String getIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.loge("DeviceUtils", String.valueOf(e));
        }
        return null;
    }

    /**
     * 第一个有硬件地址的网卡的 MAC（形如 AA:BB:…）；读不到时为空串
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces whose hardware address is null or empty are passed over, and the
                // search moves on to the next interface.
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits, and a colon goes before
                        // every byte but the first. Six bytes therefore give 17 characters.
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.loge("DeviceUtils", String.valueOf(e));
        }
        return "";
    }
}
