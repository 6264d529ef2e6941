package com.ellaro;

import android.app.Activity;

import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The app's start (README): starts the stand-in server for its network (device/Network), launches
 * the app from the launcher intent in Robolectric, answers the permission prompt as a user who
 * allows it, then prints the screen in front and saves it as target/screen.png. Not a test: run on its own with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Network.up();
        Activity activity = Device.launch();
        Device.wait(Duration.ofSeconds(4));
        if (Device.answerPermissions(activity, true)) {
            Device.wait(Duration.ofSeconds(4));
        }
        activity = Device.follow(activity);
        Device.wait(Duration.ofSeconds(1));
        File png = new File("target/screen.png");
        Device.savePng(activity, png);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : Device.texts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
