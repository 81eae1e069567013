/*
 * Maps the outcome of location permission request code 18 onto NearbyDynamicFragment: onFirstShow
 * when every requested permission was granted, and onEmptyState otherwise. Results for any other
 * request code are ignored.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.Manifest;
import permissions.dispatcher.PermissionUtils;

/**
 * Location permission result handling for {@link NearbyDynamicFragment}.
 */
final class NearbyDynamicPermissions {

    private static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    static void handlePermissionResult(NearbyDynamicFragment fragment, int requestCode,
                                       int[] grantResults) {
        if (requestCode == 18) {
            // When the app targets an SDK below 23, grantResults is not consulted; the permissions
            // actually held decide, and without them the empty state is shown.
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23
                    && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
                fragment.onEmptyState();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.onFirstShow();
            } else {
                fragment.onEmptyState();
            }
        }
    }
}
