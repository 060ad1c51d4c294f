/*
 * Builds the JSON environment description sent with login and register requests.
 * getEnvironmentInfo fills an EnvironmentInfo with the app version, the fixed platform "android",
 * a local IPv4 address, the device model and the OS release, then serializes it with Gson. Both
 * lookup helpers return "" on failure, so every field always has a value.
 */
package com.dormenia.jptz.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dormenia.jptz.bean.EnvironmentInfo;
import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * The "environmentInfo" header of login and register: this device's EnvironmentInfo as JSON.
     */
    public static String getEnvironmentInfo(Context context) {
        EnvironmentInfo info = new EnvironmentInfo();
        info.setAppVersion(getVersionName(context));
        info.setAppEnvironment("android");
        info.setClientIp(getIpAddress());
        info.setUnitType(Build.MODEL);
        info.setSystemVersion(Build.VERSION.RELEASE);
        // A new Gson is built on every call; the output contains only what the setters above put
        // in.
        return new Gson().toJson(info);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string keeps the field present when the package lookup fails.
            return "";
        }
    }

    /** The first IPv4 address of an interface that is up and not the loopback. */
    private static String getIpAddress() {
        try {
            // Interfaces are checked in the order the system lists them. The first interface that
            // is up, is not the loopback and has an IPv4 address wins, so interfaces with only
            // IPv6 addresses are passed over.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface qualifies or when any exception ends the search early.
        return "";
    }
}
