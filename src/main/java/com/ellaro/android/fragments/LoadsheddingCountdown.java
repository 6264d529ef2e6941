/*
 * Runnable that refreshes the outage countdown once a second. Each run reschedules itself on the
 * fragment's handler and builds an OutageTimer from today's time slots of the fragment's group. It
 * formats the remaining time as HH:MM:SS into the fragment's label, then sets the heading and
 * background colours from the timer's status. It reads and writes LoadsheddingFragment fields
 * directly, so the views, group, todayIndex and context must be set before it is first posted.
 * Because it reposts itself, it stops only when its callbacks are removed from the handler.
 */
package com.ellaro.android.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;

import com.ellaro.R;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.schedule.OutageTimer;

import java.util.List;
import java.util.concurrent.TimeUnit;

class LoadsheddingCountdown  implements Runnable {
    final LoadsheddingFragment fragment;

    LoadsheddingCountdown(LoadsheddingFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // posted first, so a failure below (e.g. a slot time that does not parse) does not stop
        // the countdown; every card of today takes the status colour
        fragment.handler.postDelayed(this, 1000);
        try {
            System.out.println("~~~ day: " + fragment.todayIndex);
            // todayIndex must be a valid index into daysList. Otherwise the outer catch swallows
            // the error and the repost retries every second.
            List<LoadsheddingManipulator.Group.Day.Time> loadSheddingTimeList = fragment.group.daysList.get(fragment.todayIndex).timeList;
            OutageTimer outageTimer = new OutageTimer(loadSheddingTimeList, fragment.group, fragment.todayIndex);


            try {

                // For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
                // seconds, shown as "01:02:05". Hours are not wrapped at 24.
                long hrs = TimeUnit.MILLISECONDS.toHours(outageTimer.getRemainingMillis());
                long mi = TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis()) - TimeUnit.HOURS.toMinutes(hrs);
                long sc = TimeUnit.MILLISECONDS.toSeconds(outageTimer.getRemainingMillis()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis()));

                // If the timer throws, label keeps the previous tick's text, so the display holds
                // its last value.
                fragment.label = String.format("%02d:%02d:%02d", hrs, mi, sc);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            fragment.timeLeftText.setText(fragment.label);

            // status 0: power is on, the countdown runs to the next outage
            if (outageTimer.getStatus() == 0) {
                fragment.powerGoesLabel.setText("Power goes in");
                // setBackground exists from API 16, so older releases use setBackgroundDrawable to
                // apply the same colour.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    fragment.summaryLayout.setBackground(new ColorDrawable(fragment.context.getResources().getColor(R.color.loadsheddingpowercome)));
                    // Every child of timeLayout must contain a cardlayout view. A null from
                    // findViewById throws and skips the rest of this tick's colouring.
                    for (int i = 0; i < fragment.timeLayout.getChildCount(); i++) fragment.timeLayout.getChildAt(i).findViewById(R.id.cardlayout).setBackground(new ColorDrawable(fragment.context.getResources().getColor(R.color.loadsheddingpowercome)));
                } else {
                    fragment.summaryLayout.setBackgroundDrawable(new ColorDrawable(fragment.context.getResources().getColor(R.color.loadsheddingpowercome)));
                    for (int i = 0; i < fragment.timeLayout.getChildCount(); i++) fragment.timeLayout.getChildAt(i).findViewById(R.id.cardlayout).setBackgroundDrawable(new ColorDrawable(fragment.context.getResources().getColor(R.color.loadsheddingpowercome)));
                }

            } else {
                // Any nonzero status takes this branch.
                fragment.powerGoesLabel.setText("Power comes in");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.summaryLayout.setBackground(new ColorDrawable((fragment.context.getResources().getColor(R.color.loadsheddingpowergoes))));
                    for (int i = 0; i < fragment.timeLayout.getChildCount(); i++) fragment.timeLayout.getChildAt(i).findViewById(R.id.cardlayout).setBackground(new ColorDrawable((fragment.context.getResources().getColor(R.color.loadsheddingpowergoes))));
                } else {
                    fragment.summaryLayout.setBackgroundDrawable(new ColorDrawable((fragment.context.getResources().getColor(R.color.loadsheddingpowergoes))));
                    for (int i = 0; i < fragment.timeLayout.getChildCount(); i++) fragment.timeLayout.getChildAt(i).findViewById(R.id.cardlayout).setBackgroundDrawable(new ColorDrawable((fragment.context.getResources().getColor(R.color.loadsheddingpowergoes))));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
