package com.ellaro.device;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's widgets as on a phone: an update for a widget id that is not placed there is
 * dropped (the phone's widget service ignores it; Robolectric's AppWidgetManager would throw).
 * For tests whose jobs refresh the widgets: {@code @Config(shadows = HomeScreen.class)}.
 */
@Implements(AppWidgetManager.class)
public class HomeScreen extends ShadowAppWidgetManager {
    @Implementation
    @Override
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        if (getAppWidgetInfo(appWidgetId) != null) {
            super.updateAppWidget(appWidgetId, views);
        }
    }
}
