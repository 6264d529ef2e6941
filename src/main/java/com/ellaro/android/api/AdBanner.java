/*
 * Shows an in-app ad made of an optional text strip and a banner. showAd reveals the text strip
 * when adText is non-empty and gives its close button a CloseAdListener. It then either loads an
 * AdMob AdView, when adJson is empty and the ping check passes, or parses adJson for a custom
 * image ad. loadAdJson picks an image for the screen density, loads it with Glide, and attaches an
 * AdLinkListener that calls back into openLink. CloseAdListener reads adContainer directly, so
 * that field is shared package state.
 */
package com.ellaro.android.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBanner {

    Activity activity;

    String adText, adJson;
    /**
     * Package-visible so CloseAdListener can hide this container without a setter.
     */
    RelativeLayout adContainer;
    TextView adTextView;
    ImageView adImage, closeButton;
    AdView adView;
    InternetChecker internetChecker;


    public AdBanner(Activity activity, String adText, RelativeLayout adContainer, TextView adTextView, ImageView closeButton, String adJson, AdView adView, ImageView adImage) {
        this.adText = adText;
        this.adContainer = adContainer;
        this.adTextView = adTextView;
        this.closeButton = closeButton;
        this.adJson = adJson;
        this.adView = adView;
        this.adImage = adImage;
        this.activity = activity;
        this.internetChecker = new InternetChecker(activity);
    }

    public void showAd() {

        // adText and adJson must be non-null, since equals is called on them. An empty adText
        // skips the strip and leaves the container's visibility as the layout set it.
        if (!adText.equals("")) {
            adContainer.setVisibility(View.VISIBLE);
            adTextView.setText(adText);

            closeButton.setOnClickListener(new CloseAdListener(this));
        }

        if (adJson.equalsIgnoreCase("")) {
            // The check runs a ping and blocks the calling thread for up to about 3 seconds before
            // the AdView is shown or hidden.
            if (internetChecker.isInternetAvailable()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        } else {
            loadAdJson(adJson);
        }
    }

    private void loadAdJson(String adJson) {
        try {
            JSONObject jsonObject = new JSONObject(adJson);
            // getString throws JSONException when any of the three keys is missing. The image load
            // and the click listener are then both skipped, and the exception is only printed.
            final String webUrl = jsonObject.getString("web_link");
            final String appUrl = jsonObject.getString("app_link");
            String adImageSrc = jsonObject.getString("ad_image");

            // Densities not listed below keep the address unchanged.
            String newDensity = "hdpi";

            int density = activity.getResources().getDisplayMetrics().densityDpi;

            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    newDensity = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    newDensity = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    newDensity = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    newDensity = "xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    newDensity = "xxhdpi";
                    break;

            }
            // replace changes every occurrence of "hdpi". On a DENSITY_XHIGH screen
            // ".../hdpi/ad.png" becomes ".../xhdpi/ad.png", while low and medium screens both get
            // "mdpi".
            adImageSrc = adImageSrc.replace("hdpi", newDensity);

            // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so a
            // repeated ad can load without the network.
            Glide.with(activity).load(adImageSrc).diskCacheStrategy(DiskCacheStrategy.ALL).into(adImage);

            adImage.setOnClickListener(new AdLinkListener(this, appUrl,
                    webUrl));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The app link is tried first, and only ActivityNotFoundException leads to the web link. If no
     * activity handles the web link either, that second exception reaches the click handler.
     */
    final void openLink(String appUrl, String webUrl) {
        Uri uri = Uri.parse(appUrl);
        Intent goToLink = new Intent(Intent.ACTION_VIEW, uri);

        try {
            activity.startActivity(goToLink);
        } catch (ActivityNotFoundException e) {
            goToLink = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            activity.startActivity(goToLink);
        }

    }
}
