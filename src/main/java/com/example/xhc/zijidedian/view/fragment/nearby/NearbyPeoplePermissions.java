/*
 * Gates NearbyPeopleFragment's data load on the fine and coarse location permissions, using
 * request code 19. requestLocationPermission loads at once if both are held, or else asks the
 * system for them; handlePermissionResult later loads on a full grant or shows the empty state.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.Manifest;
import permissions.dispatcher.PermissionUtils;

/**
 * Location permission request and result handling for {@link NearbyPeopleFragment}.
 */
final class NearbyPeoplePermissions {

    private static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    static void requestLocationPermission(NearbyPeopleFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
            fragment.loadData();
        } else {
            fragment.requestPermissions(locationPermissions, 19);
        }
    }

    static void handlePermissionResult(NearbyPeopleFragment fragment, int requestCode,
                                       int[] grantResults) {
        if (requestCode == 19) {
            // When the app targets an SDK below 23, the permissions actually held are checked
            // instead of grantResults; if they are missing, the fragment shows its empty state and
            // nothing loads.
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23
                    && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), locationPermissions)) {
                fragment.onEmptyState();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.loadData();
            } else {
                fragment.onEmptyState();
            }
        }
    }

}
