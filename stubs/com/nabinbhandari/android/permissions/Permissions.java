// Stand-in for the runtime permissions helper (com.nabinbhandari.android.permissions), not served by any registry: asks through a headless androidx Fragment.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Map;

public class Permissions {

    // Calls onGranted at once when all are held; otherwise asks for the missing ones
    // (context must be a FragmentActivity) and calls onGranted only if all are granted.
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.handler = handler;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commit();
    }

    // Dialog titles are accepted for the chain; this stand-in shows only the system request.
    public static class Options {

        public Options setRationaleDialogTitle(String title) {
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            return this;
        }
    }

    public static class PermissionFragment extends Fragment {

        String[] permissions;
        PermissionHandler handler;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        getParentFragmentManager().beginTransaction().remove(PermissionFragment.this).commitAllowingStateLoss();
                        for (String permission : permissions) {
                            if (!Boolean.TRUE.equals(result.get(permission))) {
                                return;
                            }
                        }
                        handler.onGranted();
                    }
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            launcher.launch(permissions);
        }
    }
}
