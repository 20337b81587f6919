/*
 * Builds a comma-separated list of the device's CPU ABIs, using the ABI array on API 21 and later
 * and the two older fields before that.
 */
package com.letv.recorder.util;

import android.os.Build;

public final class DeviceAbiInfo {

    public static String getSupportedAbis() {
        final StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT >= 21) {
            for (final String abi : Build.SUPPORTED_ABIS) {
                sb.append(abi + ",");
            }
            // Removes the comma left after the last ABI.
            sb.deleteCharAt(sb.length() - 1);
        } else {
            sb.append(Build.CPU_ABI + ",").append(Build.CPU_ABI2);
        }
        return sb.toString();
    }
}
