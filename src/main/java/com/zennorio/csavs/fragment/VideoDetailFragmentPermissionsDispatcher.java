/*
 * Runs VideoDetailFragment.initUI only once both external storage permissions are held.
 * initUIWithPermissionCheck calls initUI at once if they are already granted. Otherwise it passes
 * the fragment a PermissionRequest to show a rationale, or requests the permissions directly under
 * REQUEST_INITUI. The fragment must forward its permission results to onRequestPermissionsResult,
 * which runs initUI on a grant and otherwise calls permissionNeverAskAgain or permissionDenied.
 */
package com.zennorio.csavs.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoDetailFragmentPermissionsDispatcher {

    private static final int REQUEST_INITUI = 0;

    private static final String[] PERMISSION_INITUI = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private VideoDetailFragmentPermissionsDispatcher() {
    }

    static void initUIWithPermissionCheck(VideoDetailFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_INITUI)) {
            target.initUI();
        } else {
            // A true rationale check means the user denied the permissions before without blocking
            // further prompts, so the fragment gets a chance to explain before the system dialog
            // appears.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITUI)) {
                target.requestPermission(new VideoDetailFragmentInitUIPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_INITUI, REQUEST_INITUI);
            }
        }
    }

    static void onRequestPermissionsResult(VideoDetailFragment target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INITUI:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initUI();
                } else {
                    // After a denial, the absence of a rationale means the system will no longer
                    // show the dialog, so the fragment is told that case apart from a plain
                    // denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITUI)) {
                        target.permissionNeverAskAgain();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                // Results for any other request code are ignored.
                break;
        }
    }

    private static final class VideoDetailFragmentInitUIPermissionRequest implements PermissionRequest {

        /**
         * The weak reference keeps a pending rationale request from holding the fragment in
         * memory; proceed and cancel both do nothing once it has been collected.
         */
        private final WeakReference<VideoDetailFragment> weakTarget;

        private VideoDetailFragmentInitUIPermissionRequest(VideoDetailFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            VideoDetailFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(VideoDetailFragmentPermissionsDispatcher.PERMISSION_INITUI, REQUEST_INITUI);
        }

        @Override
        public void cancel() {
            VideoDetailFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.permissionDenied();
        }
    }
}
