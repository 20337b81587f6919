/*
 * Receives the camera's autofocus result for CameraController; the result is ignored and only the
 * controller reference is kept.
 */
package com.letv.capture;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {

    final CameraController controller;

    AutoFocusListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {

    }

}
