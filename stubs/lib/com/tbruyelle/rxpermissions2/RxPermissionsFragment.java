// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the headless fragment that makes the permission
// request and turns its result into the request's single true/false answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<>();
    private int nextRequestCode = 1;

    Observable<Boolean> ask(String[] permissions) {
        // Fragments may only use the lower 16 bits of a request code.
        int requestCode = nextRequestCode;
        // The library uses one fixed code; here codes run 1 to 65535, then wrap to 1.
        nextRequestCode = nextRequestCode % 0xffff + 1;
        AsyncSubject<Boolean> answer = AsyncSubject.create();
        pending.put(requestCode, answer);
        requestPermissions(permissions, requestCode);
        return answer;
    }

    /** True only when there are results and every one is granted (an empty result is a cancelled request). */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AsyncSubject<Boolean> answer = pending.remove(requestCode);
        if (answer == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        answer.onNext(granted);
        answer.onComplete();
    }
}
