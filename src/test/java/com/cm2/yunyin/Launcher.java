package com.cm2.yunyin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * README's start command: runs {@link LaunchScenario} (the app under Robolectric, against the
 * backend stand-in) and exits with its outcome.
 */
public class Launcher {
    public static void main(String[] args) {
        try {
            // Checked before JUnit runs, so a missing launcher class ends with a message and exit
            // code 2, apart from a failed start's 1.
            Class.forName("com.cm2.yunyin.loading.LoadingActivity");
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity com.cm2.yunyin.loading.LoadingActivity is not part of the build yet"
                    + " (see README: files left out of the build), so the app cannot be started.");
            System.exit(2);
        }
        Result result = new JUnitCore().run(LaunchScenario.class);
        for (Failure f : result.getFailures()) {
            System.out.println("Start failed: " + f.getTrace());
        }
        // 0 when the start succeeded, 1 when it failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
