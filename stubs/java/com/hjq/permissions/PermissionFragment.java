// Part of the stand-in for XXPermissions (com.hjq.permissions): the headless fragment that asks
// Android for the permissions and receives the answer.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the permissions not granted yet when it is created, reports the answer to the
 * callback and removes itself.
 */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1;

    List<String> mPermissions;
    OnPermission mCallback;
    private final List<String> mGranted = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept with its callback when the activity is re-created while Android asks.
        setRetainInstance(true);
        List<String> toAsk = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                mGranted.add(permission);
            } else {
                toAsk.add(permission);
            }
        }
        requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>(mGranted);
        List<String> denied = new ArrayList<>();
        boolean quick = true;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[i])) {
                    quick = false;
                }
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            mCallback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            mCallback.noPermission(denied, quick);
        }
    }
}
