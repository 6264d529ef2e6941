package com.ellaro.widgetservices;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.ellaro.android.appwidget.LightAppWidget;

/**
 * Started service that redraws the single-group light widget. LightAppWidget's alarm starts it
 * every minute; each placed instance is drawn by LightAppWidget.renderWidget.
 */
public class LightWidgetTimerServices extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        refreshLightWidget();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshLightWidget() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName thisWidget = new ComponentName(this, LightAppWidget.class);
        // renderWidget shows the not-loaded layout itself when the schedule cannot be drawn.
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(thisWidget)) {
            new LightAppWidget().renderWidget(this, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service is only started.
        return null;
    }

}
