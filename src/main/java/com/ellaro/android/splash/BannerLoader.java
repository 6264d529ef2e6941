package com.ellaro.android.splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.ellaro.R;

/**
 * Shows a splash banner image that opens a link when tapped.
 */
public class BannerLoader {

    Activity activity;
    ImageView slidingImage;
    boolean memCache = false, fileCache = true;
    AQuery imageLoader;

    public BannerLoader(Activity activity){
        imageLoader = new AQuery(activity);
        this.activity = activity;
    }

    /**
     * content must contain the sliding1 ImageView. runOnUiThread lets callers invoke this from any
     * thread.
     */
    public void loadBanner(String imgUrl, String enableBanner,
                           String appLink, String webLink, View content){

        slidingImage = (ImageView) content.findViewById(R.id.sliding1);

        activity.runOnUiThread(new BannerUpdater(this, enableBanner, imgUrl, appLink, webLink));


    }

    public void bindClickListener(ImageView imageView, final String appLink, final String webLink){
        imageView.setOnClickListener
                (new BannerClickListener(this, webLink, appLink));
    }

    // Tries the link first and falls back to the second address if no app can open it
    final void openLink(String webLink, String appLink){
        Uri uri = Uri.parse(appLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        System.out.println("Check link "+ appLink);
        try{
            activity.startActivity(intent);
        }catch (ActivityNotFoundException anfe){
            System.out.println("Check link ex "+webLink);
            // webLink is parsed as a URI here. If no app handles it either,
            // ActivityNotFoundException reaches the caller.
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
            activity.startActivity(intent2);
        }
    }
}
