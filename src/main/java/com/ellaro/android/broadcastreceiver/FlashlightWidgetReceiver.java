/*
 * Toggles the camera flash as a torch each time a widget sends this broadcast, and redraws the
 * torch icon on every instance of the dark or light widget named by the "widgettype" extra. Torch
 * state and the open camera live in static fields, because each broadcast is handled by a new
 * receiver object; they last only as long as the process. The icon is picked from the state before
 * this tap, and then the camera is released or opened.
 */
package com.ellaro.android.broadcastreceiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ellaro.R;
import com.ellaro.android.appwidget.DarkAppWidget;
import com.ellaro.android.appwidget.LightAppWidget;

public class FlashlightWidgetReceiver extends BroadcastReceiver {

    /**
     * Shared across broadcasts. It is set true only after the flash has started, and set false
     * only while a camera is held and being released.
     */
    private static boolean torchOn = false;

    /**
     * Held open while the torch is lit; it is null while the torch is off or after a failed start.
     */
    private static Camera camera;

    RemoteViews widgetViews;
    AppWidgetManager appWidgetManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A value other than "dark" or "light" skips the redraw but still toggles the torch below.
        String widgettype = intent.getExtras().getString("widgettype");

        appWidgetManager = AppWidgetManager.getInstance(context);

        if (widgettype.equalsIgnoreCase("dark")) {

            widgetViews = new RemoteViews(context.getPackageName(), R.layout.loadsheddingdarkwidget);

            if (torchOn) {
                widgetViews.setImageViewResource(R.id.tourchbtndark, R.drawable.ic_flashlight_white);
            } else {
                widgetViews.setImageViewResource(R.id.tourchbtndark, R.drawable.ic_flashlight_off_white);
            }

            ComponentName thisWidget = new ComponentName(context,
                    DarkAppWidget.class);

            // only the icon changes; the rest of the widget keeps its texts and taps
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), widgetViews);

        } else if (widgettype.equalsIgnoreCase("light")) {
            widgetViews = new RemoteViews(context.getPackageName(), R.layout.loadsheddinglightwidget);

            if (torchOn) {
                widgetViews.setImageViewResource(R.id.tourchbtn, R.drawable.ic_flashlight_black);
            } else {
                widgetViews.setImageViewResource(R.id.tourchbtn, R.drawable.ic_flashlight_off_black);
            }


            ComponentName thisWidget = new ComponentName(context,
                    LightAppWidget.class);

            // only the icon changes; the rest of the widget keeps its texts and taps
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), widgetViews);
        }

        // Off path: the preview is stopped before release, so the flash goes dark before the
        // camera is handed back.
        if (torchOn) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
            }

        } else {
            // open throws when another app holds the camera
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }

            if (camera == null) {
                Toast.makeText(context, "No camera found",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Torch mode lights only while a preview runs. So setParameters comes before
            // startPreview, and torchOn flips only after both succeed.
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            try {
                camera.setParameters(p);
                camera.startPreview();
                torchOn = true;

            } catch (Exception e) {
                // the torch stays off, so the camera goes back for the next tap and other apps
                camera.release();
                camera = null;
                Toast.makeText(context, "No flash light found",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
