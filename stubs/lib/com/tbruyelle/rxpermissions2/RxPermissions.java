// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks for runtime permissions through a fragment and
// reports the answer as an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Emits true at once when every permission is already granted. Otherwise asks the user through a headless
     * fragment in the fragment's child fragment manager, then emits whether all of them were granted and completes.
     */
    public Observable<Boolean> request(String... permissions) {
        // An empty list emits true here; the library throws IllegalArgumentException when no
        // permission is given.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager manager = fragment.getChildFragmentManager();
        RxPermissionsFragment asker = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (asker == null) {
            asker = new RxPermissionsFragment();
            manager.beginTransaction().add(asker, TAG).commitNow();
        }
        return asker.ask(permissions);
    }
}
