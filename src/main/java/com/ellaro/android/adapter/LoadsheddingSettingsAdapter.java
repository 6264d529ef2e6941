/*
 * Fills a settings list: row 0 shows the saved group, row 1 the time format, row 2 the data's
 * effective and last-update dates, and row 3 a notification switch. Values come from
 * LoadSheddingPreferences and a cached response, and row 2 and the switch depend on that response
 * being present. The switch and dialog listeners end in saveSettings, which writes every
 * preference and refreshes the activity's list. The fields popIndex, ampm, lastUpdated and
 * notifyBefore carry a settings snapshot between these calls.
 */
package com.ellaro.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.broadcastreceiver.LoadsheddingNotificationReceiver;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.view.FontApplier;
import com.ellaro.subactivitypkg.LoadsheddingSettingsActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class LoadsheddingSettingsAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares one inflater, which each constructor call replaces.
     */
    private static LayoutInflater inflater = null;
    Context context;
    String[] labels;
    TypedArray icons;
    FontApplier fontStyler;

    /**
     * Non-null while a duration dialog built here is in use; DismissDialogListener clears it, and
     * LoadsheddingSwitchListener checks it so dialogs don't stack.
     */
    android.support.v7.app.AlertDialog dialog;

    LoadSheddingPreferences settings;

    Activity activity;
    LoadsheddingNotificationReceiver notificationReceiver;

    /**
     * These four mirror the stored settings and are passed together to saveSettings, which
     * overwrites all of them.
     */
    String popIndex;
    String ampm;
    long lastUpdated;
    String notifyBefore;

    /**
     * Holds the holder of the row bound most recently; the switch listener captures the value
     * current at binding time.
     */
    LoadsheddingViewHolder holder;

    public LoadsheddingSettingsAdapter(Context context, String[] labels, TypedArray icons, Activity activity) {
        this.context = context;
        this.labels = labels;
        this.icons = icons;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontStyler = new FontApplier();
        this.activity = activity;
        this.notificationReceiver = new LoadsheddingNotificationReceiver();
        this.settings = new LoadSheddingPreferences(context);
    }

    @Override
    public int getCount() {
        // Reports one row when labels is empty, otherwise one row per label.
        return labels.length <= 0 ? 1 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.loadsheddingsetting_items, null);
            holder = new LoadsheddingViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.mainitemtxt);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subitemtxt);
            holder.icon = (ImageView) convertView.findViewById(R.id.itemimage);
            holder.toggle = (CompoundButton) convertView.findViewById(R.id.switchwidget);
            convertView.setTag(holder);
        } else {
            holder = (LoadsheddingViewHolder) convertView.getTag();
        }
        fontStyler.applyFont(context, holder.title, "light");
        fontStyler.applyFont(context, holder.subtitle, "light");

        // Set Default Visibilities
        holder.toggle.setVisibility(View.INVISIBLE);

        holder.title.setText(labels[position]);
        holder.icon.setImageDrawable(icons.getDrawable(position));

        // Read once per bind; null means no data is cached, which disables the switch and changes
        // what rows 2 and 3 show.
        String response = CacheManager.getInstance(context).getValue("7");

        if (position == 0) {
            String[] popLabels = context.getResources().getStringArray(R.array.loadsheeding_pop);
            String val = this.settings.getGroup();

            // An empty group shows the first label; otherwise the stored string is the index, e.g.
            // "2" shows popLabels[2].
            if (val.equalsIgnoreCase(""))
                holder.subtitle.setText(popLabels[0]);
            else
                holder.subtitle.setText(popLabels[Integer.valueOf(val)]);
        } else if (position == 1) {
            String val = this.settings.getTimeFormat();
            if (val.equalsIgnoreCase(""))
                holder.subtitle.setText("AM-PM");
            else
                holder.subtitle.setText(val);
        } else if (position == 2) {
            if (response != null) {
                // Also refreshes the lastUpdated field; the stored value is epoch milliseconds,
                // shown as day, short month and year.
                lastUpdated = this.settings.getLastUpdate();
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                String date = sdf.format(new Date(lastUpdated));
                // Gson parses the cached JSON only to read its effectivedate field for the
                // subtitle.
                LoadsheddingManipulator lsUpdate = new com.google.gson.Gson().fromJson(response, LoadsheddingManipulator.class);
                holder.subtitle.setText("Effective date: " + lsUpdate.effectivedate + "\nLast updated: " + date);
            } else
                holder.subtitle.setText("Data not loaded");

        } else if (position == 3) {
            holder.toggle.setVisibility(View.VISIBLE); // Show toggle

            // The switch is visible but disabled while no data is cached.
            if (response == null)
                holder.toggle.setEnabled(false);
            else
                holder.toggle.setEnabled(true);

            String val = this.settings.getNotification();

            // With no stored lead time or no data the switch shows off; otherwise it shows on and
            // the subtitle names the duration.
            if (val.equalsIgnoreCase("") || response == null) {
                holder.subtitle.setText("Turn on notification");
                holder.toggle.setChecked(false);
            } else if (!val.equalsIgnoreCase("")) {
                String duration = "";
                String[] durationLabels = context.getResources().getStringArray(R.array.loadsheddingnotification);

                // Maps each stored string to its display label by position, e.g. "15 minutes" to
                // durationLabels[2]; an unmatched value leaves the duration blank.
                if (val.equalsIgnoreCase("5 minutes"))
                    duration = durationLabels[0];
                else if (val.equalsIgnoreCase("10 minutes"))
                    duration = durationLabels[1];
                else if (val.equalsIgnoreCase("15 minutes"))
                    duration = durationLabels[2];
                else if (val.equalsIgnoreCase("30 minutes"))
                    duration = durationLabels[3];
                else if (val.equalsIgnoreCase("45 minutes"))
                    duration = durationLabels[4];
                else if (val.equalsIgnoreCase("1 hour"))
                    duration = durationLabels[5];
                holder.toggle.setChecked(true);
                holder.subtitle.setText(duration + " " + context.getResources().getString(R.string.beforetxt));
            }

            // The listener is attached only when data exists, and it is bound to this row's
            // holder.
            if (response != null)
                holder.toggle.setOnCheckedChangeListener(new LoadsheddingSwitchListener(this, holder));
        }

        return convertView;
    }

    /**
     * Snapshots all four settings before the dialog opens, because DurationSelectListener saves
     * them back together with the new choice.
     */
    final void showDurationDialog() {
        this.popIndex = settings.getGroup();
        this.ampm = settings.getTimeFormat();
        this.lastUpdated = settings.getLastUpdate();
        this.notifyBefore = settings.getNotification();

        String[] labels = activity.getResources().getStringArray(R.array.loadsheddingnotification);
        int pos = 0;

        // Preselects the stored value's index in the label array, or the first item when nothing
        // is stored.
        if (this.notifyBefore.equalsIgnoreCase(""))
            pos = 0;
        else
            pos = Arrays.asList(labels).indexOf(this.notifyBefore);

        // OK only dismisses the dialog; the choice itself is saved as soon as an item is tapped.
        dialog = new android.support.v7.app.AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setTitle("Get notification before")
                .setSingleChoiceItems(R.array.loadsheddingnotification, pos, new DurationSelectListener(this))
                .setPositiveButton("OK", new DismissDialogListener(this))
                .show();
    }

    /**
     * Persists all four values, then tells the adapter held statically by
     * LoadsheddingSettingsActivity to redraw its rows.
     */
    final void saveSettings(String pop, String format, long latestdate, String notification) {
        this.settings.setGroup(pop);
        this.settings.setTimeFormat(format);
        this.settings.setLastUpdate(latestdate);
        this.settings.setNotification(notification);
        LoadsheddingSettingsActivity.adapter.notifyDataSetChanged();
    }
}
