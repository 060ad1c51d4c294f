package com.dormenia.jptz.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Until the user accepts the privacy policy, no code in the app (SDKs included) may read the
 * device's Wi-Fi MAC address. hookMacAddress puts a proxy in front of a context's WifiManager
 * service that answers connection info with the placeholder MAC Android itself reports when the
 * address is withheld; closeHookMacAddress lets the real answers through again.
 */
public class HookMacAddressUtils {
    public static final HookMacAddressUtils INSTANCE = new HookMacAddressUtils();
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";
    private volatile boolean hooked;

    private HookMacAddressUtils() {
    }

    public void hookMacAddress(Context context) {
        hooked = true;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return;
            }
            Field field = WifiManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            final Object service = field.get(wifi);
            if (service == null || Proxy.isProxyClass(service.getClass())) {
                return;
            }
            Class<?> type = field.getType();
            field.set(wifi, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Object result;
                    try {
                        result = method.invoke(service, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (hooked && result instanceof WifiInfo) {
                        Field mac = WifiInfo.class.getDeclaredField("mMacAddress");
                        mac.setAccessible(true);
                        mac.set(result, HIDDEN_MAC);
                    }
                    return result;
                }
            }));
        } catch (Exception | LinkageError e) {
            // the platform keeps the field elsewhere or refuses the reflection: nothing to hook
            Log.w("HookMacAddressUtils", "WifiManager not hooked: " + e);
        }
    }

    public void closeHookMacAddress() {
        hooked = false;
    }
}
