/*
 * Gates NearbySellingFragment2's goods load on the fine and coarse location permissions under
 * request code 20. requestLocationPermission loads right away when both are held, or else asks the
 * system for them. handlePermissionResult loads on a full grant, or otherwise only ends the
 * fragment's refresh indicators.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.Manifest;
import permissions.dispatcher.PermissionUtils;

/**
 * Location permission request and result handling for {@link NearbySellingFragment2}.
 */
final class NearbySellingPermissions {

    private static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    static void requestLocationPermission(NearbySellingFragment2 fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
            fragment.loadData();
        } else {
            fragment.requestPermissions(locationPermissions, 20);
        }
    }

    static void handlePermissionResult(NearbySellingFragment2 fragment, int requestCode,
                                       int[] grantResults) {
        if (requestCode == 20) {
            // When the app targets an SDK below 23, the permissions actually held decide instead
            // of grantResults; without them the refresh simply ends.
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23
                    && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
                fragment.finishRefreshing();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.loadData();
            } else {
                fragment.finishRefreshing();
            }
        }
    }

}
