/*
 * Launches the app from its launcher intent and checks that the first screen is the splash,
 * running under the app's own Application class and showing both the app name and the "v1.0"
 * version text.
 */
package com.ellaro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellaro.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Test
    public void launcherIntentShowsSplashWithNameAndVersion() throws Exception {
        Activity activity = Device.launch();

        assertTrue(activity instanceof SplashScreenActivity);
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertTrue(Device.texts(activity).contains(activity.getString(R.string.app_name)));
        assertTrue(Device.texts(activity).contains("v1.0"));
    }
}
