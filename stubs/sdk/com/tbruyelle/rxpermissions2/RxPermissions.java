// Stand-in for the RxPermissions 2 library (com.github.tbruyelle:rxpermissions): runtime permissions as an Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    /** The asking fragment of each activity, known before its transaction has run. */
    private static final Map<FragmentActivity, PermissionsFragment> FRAGMENTS = new WeakHashMap<>();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits true once when all permissions are granted; asks the user for the missing ones first. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                PermissionsFragment fragment = FRAGMENTS.get(activity);
                if (fragment == null) {
                    fragment = new PermissionsFragment();
                    FRAGMENTS.put(activity, fragment);
                    // Committed asynchronously so this also works while the FragmentManager is busy
                    // (e.g. from a fragment's onCreateView); the fragment asks once attached.
                    activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                }
                return fragment.ask(missing.toArray(new String[0]));
            }
        });
    }

    /** Headless fragment: asks one set of permissions at a time, as Android allows, the next after each answer. */
    public static class PermissionsFragment extends Fragment {
        private final List<String[]> asked = new ArrayList<>();
        private final List<PublishSubject<Boolean>> results = new ArrayList<>();

        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> result = PublishSubject.create();
            asked.add(permissions);
            results.add(result);
            if (asked.size() == 1 && isAdded()) {
                requestPermissions(permissions, 1);
            }
            return result;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!asked.isEmpty()) {
                requestPermissions(asked.get(0), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            asked.remove(0);
            PublishSubject<Boolean> result = results.remove(0);
            if (!asked.isEmpty()) {
                requestPermissions(asked.get(0), 1);
            }
            result.onNext(granted);
            result.onComplete();
        }
    }
}
