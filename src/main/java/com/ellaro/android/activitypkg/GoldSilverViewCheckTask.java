package com.ellaro.android.activitypkg;

import android.view.View;

import com.ellaro.MyApplication;
import com.ellaro.android.api.CacheManager;

/**
 * Chooses the initial gold/silver view. With no cachedPrices it shows the empty view. Otherwise it
 * hides the holder and loads prices.
 */
class GoldSilverViewCheckTask implements Runnable {
    final GoldSilverLoadTask parent;

    GoldSilverViewCheckTask(GoldSilverLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.activity.cachedPrices == null) {
            parent.activity.showEmptyView();
            parent.activity.setupSpinnerAdapters();
            System.out.println("View is empty...");
        } else {
            System.out.println("View is not empty ...");
            parent.activity.holder.setVisibility(View.GONE);

            if (parent.activity.internetChecker.isInternetAvailable()) {
                System.out.println("View is not empty internet connected...");
                // Only when online, due for "update" and the counter is 1 does the detail dialog
                // open, with "2", before loading the prices it cached.
                if (parent.activity.updateChecker.checkUpdate(parent.activity.updateInterval).equalsIgnoreCase("update")) {
                    if (MyApplication.getCounter() == 1) {
                        parent.activity.showDetailDialog("2");
                        parent.activity.cachedPrices = CacheManager.getInstance(parent.activity.getApplicationContext()).getValue("19");
                        parent.activity.loadPrices();
                        System.out.println("View is not empty internet connected query data...");
                    } else {
                        System.out.println("View is not empty internet connected load data...");
                        parent.activity.loadPrices();
                    }
                } else {
                    parent.activity.loadPrices();
                }
            } else {
                System.out.println("View is not empty not internet connected...");
                parent.activity.loadPrices();
            }

            // Spinner adapters are set up in both branches, after prices load.
            parent.activity.setupSpinnerAdapters();
        }
    }
}
