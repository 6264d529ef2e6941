/*
 * Shows one stored SMS, chosen by the "idindex" argument, together with either a notice banner, an
 * AdView ad or a sponsored image banner. onCreateView reads the message text, notice tag, matched
 * reply JSON and out token from SmsDatabase and decides what to show. showBanner parses the reply
 * JSON, loads a density-matched image with Glide and wires its click to openLink.
 * BannerLinkClickListener and HideNoticeBannerClickListener call back into openLink and the banner
 * fields.
 */
package com.ellaro.android.smsresponses;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellaro.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherSmsFragment extends Fragment {
    com.ellaro.android.view.FontApplier fontApplier;
    String inContent;
    TextView txtmsgcontent;
    /**
     * Found only when the notice banner is shown; HideNoticeBannerClickListener hides it.
     */
    RelativeLayout relativenoticebanner;
    ImageView imgclose_panel;
    TextView noticetxt;
    String noticetag;
    ImageView bannerimage;
    AdView mAdView;
    /**
     * Matched reply as a JSON string; an empty value means an AdView ad is shown instead of the
     * sponsored banner.
     */
    String matchedreplyjson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_defaultsms, null);
        com.ellaro.android.db.SmsDatabase smsdatabase = new com.ellaro.android.db.SmsDatabase(getActivity());
        int idindex = getArguments().getInt("idindex");
        // If frmclass is missing, frmClass.equalsIgnoreCase throws NullPointerException; the
        // assert below only checks this when assertions are enabled.
        String frmClass = getArguments().getString("frmclass");
        this.fontApplier = new com.ellaro.android.view.FontApplier();
        this.txtmsgcontent = (TextView) rootview.findViewById(R.id.msgcontenttxt);
        this.noticetag = smsdatabase.getNoticeAds(idindex);
        assert frmClass != null;
        // The notice banner appears only when opened from "dialogue" (case ignored) and the notice
        // tag is non-empty.
        if (frmClass.equalsIgnoreCase("dialogue") && !this.noticetag.equals("")) {
            this.relativenoticebanner = (RelativeLayout) rootview.findViewById(R.id.noticebanner);
            this.imgclose_panel = (ImageView) rootview.findViewById(R.id.closeimg);
            this.noticetxt = (TextView) rootview.findViewById(R.id.noticebannertxt);
            this.relativenoticebanner.setVisibility(View.VISIBLE);
            this.noticetxt.setText(this.noticetag);
            this.imgclose_panel.setOnClickListener(new HideNoticeBannerClickListener(this));
        }
        this.inContent = smsdatabase.getInContent(idindex);
        this.matchedreplyjson = smsdatabase.getMatchedReply(idindex);
        String outbox_tokenname = smsdatabase.getOutToken(idindex);
        // The ad area stays empty only for "dialogue" with a non-empty out token and no matched
        // reply. Example: frmclass "dialogue", token "X" and reply "" show nothing, while any
        // other frmclass always gets an ad or a banner.
        if (!frmClass.equalsIgnoreCase("dialogue") || outbox_tokenname.equalsIgnoreCase("") || !this.matchedreplyjson.equalsIgnoreCase("")) {
            // An empty reply gets an AdView with a fresh AdRequest; any other reply is treated as
            // banner JSON.
            if (this.matchedreplyjson.equalsIgnoreCase("")) {
                this.mAdView = (AdView) rootview.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                this.mAdView.loadAd(adRequest);
                this.mAdView.setVisibility(View.VISIBLE);
            } else {
                showBanner(rootview, this.matchedreplyjson);
            }
        }
        // With null content the text view keeps its layout text; otherwise the text is trimmed and
        // given the "light" font.
        if (this.inContent != null) {
            this.txtmsgcontent.setText(this.inContent.trim());
            this.fontApplier.applyFont(getActivity(), this.txtmsgcontent, "light");
        }
        return rootview;
    }

    /**
     * Reads web_link, app_link and ad_image. A missing key throws JSONException, which is printed
     * and leaves the image empty and without a click handler.
     */
    private void showBanner(View rootview, String adJson) {
        this.bannerimage = (ImageView) rootview.findViewById(R.id.bannerimage);
        try {
            JSONObject jsonObject = new JSONObject(adJson);
            String websponsoredlink = jsonObject.getString("web_link");
            String appsponsoredlink = jsonObject.getString("app_link");
            String adimagelink = jsonObject.getString("ad_image");
            int density = getResources().getDisplayMetrics().densityDpi;
            String densityName = null;
            // Maps screen density to a folder name; low and medium both map to mdpi.
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    densityName = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    densityName = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    densityName = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    densityName = "xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    densityName = "xxhdpi";
                    break;
                default:
                    // other densities keep the hdpi image
                    densityName = "hdpi";
                    break;
            }
            // Replaces each "hdpi" in the URL, so ".../hdpi/ad.png" on an xhdpi screen becomes
            // ".../xhdpi/ad.png"; a URL without "hdpi" is loaded as is.
            String ad_image_new = adimagelink.replace("hdpi", densityName);
            // Glide ties the load to this fragment's lifecycle and caches both the source and the
            // resized image on disk.
            Glide.with(this).load(ad_image_new).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.bannerimage);
            this.bannerimage.setOnClickListener(new BannerLinkClickListener(this, appsponsoredlink, websponsoredlink));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the app link first. Only ActivityNotFoundException, when no app handles it, switches
     * to the web link; a failure of that second start is not caught here.
     */
    void openLink(String appsponsoredlink, String websponsoredlink) {
        Uri uri = Uri.parse(appsponsoredlink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websponsoredlink)));
        }
    }
}
