/*
 * Replacement for RxPermissions 0.9 for RxJava 1 (com.tbruyelle.rxpermissions), over the platform
 * permission APIs: permissions already held come back granted at once; the others are asked for
 * through a headless support Fragment, whose result comes back as one Permission each.
 */
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission per name, asked for when subscribed. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> held = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    held.add(new Permission(name, true, false));
                } else {
                    ask.add(name);
                }
            }
            if (ask.isEmpty()) return Observable.from(held);
            return Observable.from(held).concatWith(requester().ask(ask.toArray(new String[0])));
        });
    }

    /** True when every one is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return !list.isEmpty();
        });
    }

    /** For compose(): each upstream item (e.g. a click) asks again. */
    public Observable.Transformer<Object, Permission> ensureEach(final String... permissions) {
        return clicks -> clicks.concatMap(click -> requestEach(permissions));
    }

    private Requester requester() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Requester requester = (Requester) fm.findFragmentByTag(TAG);
        if (requester == null) {
            requester = new Requester();
            fm.beginTransaction().add(requester, TAG).commitNowAllowingStateLoss();
        }
        return requester;
    }

    public static class Requester extends Fragment {
        private final SparseArray<ReplaySubject<Permission>> pending = new SparseArray<>();
        private int nextCode = 1;

        Observable<Permission> ask(String[] permissions) {
            ReplaySubject<Permission> result = ReplaySubject.create();
            int code = nextCode++ & 0xff;
            pending.put(code, result);
            requestPermissions(permissions, code);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            ReplaySubject<Permission> result = pending.get(code);
            if (result == null) return;
            pending.remove(code);
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
                result.onNext(new Permission(permissions[i], granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])));
            }
            result.onCompleted();
        }
    }
}
