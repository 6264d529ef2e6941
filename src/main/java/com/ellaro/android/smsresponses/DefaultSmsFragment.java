/*
 * Shows one stored SMS response, read from SmsDatabase by the idindex argument and laid out by the
 * serviceType argument. onCreateView fills the message text, shows a notice banner when opened
 * from a dialogue, and picks either an AdMob banner or an image banner described by the stored
 * reply JSON. A tap on the image banner reaches openLink through BannerLinkListener. The close and
 * copy listeners read this fragment's noticeBanner and messageText fields, so those must be set
 * before they fire.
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
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.view.FontApplier;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSmsFragment extends Fragment {

    FontApplier fontStyler;
    TextView messageText;
    String notice;
    ImageView bannerImage;
    RelativeLayout noticeBanner;
    ImageView closeImage;
    TextView noticeText;
    String message;
    String serviceType;
    String adJson;
    AdView adView;
    /**
     * Trimmed in the "4" layout, so it follows the instruction text with no line break; kept whole
     * in the "5" layout, so it starts on a new line there.
     */
    String footer = "\nDepartment of Foreign Employment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_defaultsms, null);
        SmsDatabase smsDatabase = new SmsDatabase(this.getActivity());
        // idindex and frmclass are put by SmsresponseActivity; frmclass must be present, because
        // it is compared below without a null check.
        int content_id = getArguments().getInt("idindex");
        String frmClass = getArguments().getString("frmclass");
        fontStyler = new FontApplier();
        messageText = (TextView) rootView.findViewById(R.id.msgcontenttxt);
        notice = smsDatabase.getNoticeAds(content_id);
        //Show the notice banner if the message is opened from a dialogue and a notice exists
        assert frmClass != null;
        if (frmClass.equalsIgnoreCase("dialogue")) {
            if (!(notice.equals(""))) {
                // noticeBanner is assigned only in this branch, and only this branch attaches
                // BannerCloseListener, which needs it.
                noticeBanner = (RelativeLayout) rootView.findViewById(R.id.noticebanner);
                closeImage = (ImageView) rootView.findViewById(R.id.closeimg);
                noticeText = (TextView) rootView.findViewById(R.id.noticebannertxt);
                noticeBanner.setVisibility(View.VISIBLE);
                noticeText.setText(notice);
                closeImage.setOnClickListener(new BannerCloseListener(this));
            }
        }

        message = smsDatabase.getInContent(content_id);
        // A request still waiting for its reply has no incoming text yet.
        if (message == null) {
            message = "";
        }
        adJson = smsDatabase.getMatchedReply(content_id);
        String outSmsContent = smsDatabase.getOutToken(content_id);
        // Ads are skipped only when opened from a dialogue, an outgoing token exists and no reply
        // JSON exists. For example, "dialogue" with token "X" and an empty adJson shows no ad at
        // all.
        if (!frmClass.equalsIgnoreCase("dialogue") || outSmsContent.equalsIgnoreCase("")
                || !adJson.equalsIgnoreCase("")) {
            if (adJson.equalsIgnoreCase("")) {
                adView = (AdView) rootView.findViewById(R.id.adView);
                AdRequest adRequestBuilder = new AdRequest.Builder().build(); //Load admobads
                adView.loadAd(adRequestBuilder);
                adView.setVisibility(View.VISIBLE);
            } else {
                loadBanner(rootView, adJson);
            }
        }
        serviceType = getArguments().getString("serviceType");
        assert serviceType != null;
        // Expects at least eight comma fields: name, profession, company, country, decision date,
        // salary line, license line and instructions. Only the instruction text before its first
        // period is kept, so "Visit office. Bring papers" becomes "Visit office".
        if (serviceType.equalsIgnoreCase("4")) { //for foreign jobs
            if (message.contains(",")) {
                String messageArray[] = message.split(",");
                String name = messageArray[0].trim();
                String position = messageArray[1].trim();
                String agency = messageArray[2].trim();
                String country = messageArray[3].trim();
                String decisionDate = messageArray[4].trim();
                String monthlySalary = messageArray[5].trim();
                String licenseNo = messageArray[6].trim();
                String insts[] = messageArray[7].trim().split("\\.");
                String passportNo = smsDatabase.getOutContent(content_id);
                // The passport number is the third space-separated word of the outgoing text; for
                // example, "a b c" yields "c".
                passportNo = "Employee Passport No: " + passportNo.split(" ")[2] + "\n";
                String nameLine = "Name: " + name + "\n";
                String positionLine = "Profession: " + position + "\n";
                String agencyLine = "Company: " + agency + "\n";
                String countryLine = "Country: " + country + "\n";
                String decisionDateLine = "Decision Date: " + decisionDate + "\n";
                String salaryLine = monthlySalary + "\n";
                String licenseNoLine = licenseNo + "\n";
                String instructionLine = insts[0];
                String completeMessage = passportNo + nameLine + positionLine + agencyLine + countryLine + decisionDateLine + salaryLine + licenseNoLine + instructionLine;
                messageText.setText(completeMessage + footer.trim());
                fontStyler.applyFont(getActivity(), messageText, "light");
            } else {
                messageText.setText(message.trim());
                fontStyler.applyFont(getActivity(), messageText, "light");
            }
        } else if (serviceType.equalsIgnoreCase("5")) {
            // Expects at least six comma fields: agency, address, phone, a fourth field that is
            // read but not shown, salary and instructions, again cut at the first period.
            if (message.contains(",")) {
                String messageArray[] = message.split(",");
                String agency = messageArray[0].trim();
                String address = messageArray[1].trim();
                String phone_no = messageArray[2].trim();
                String dateofLot = messageArray[3].trim();
                String monthlySalary = messageArray[4].trim();
                String insts[] = messageArray[5].trim().split("\\.");
                String agencyLine = "Agency: " + agency + "\n";
                String addressLine = address + "\n";
                String phoneLine = phone_no + "\n";
                String salaryLine = monthlySalary + "\n";
                String instructionLine = insts[0];
                String detail = agencyLine + addressLine + phoneLine + salaryLine + instructionLine;
                String lotNo = smsDatabase.getOutContent(content_id);
                // The lot number is the third space-separated word of the outgoing text, as with
                // the passport number above.
                lotNo = "Details for Lot No: " + lotNo.split(" ")[2] + "\n";
                messageText.setText(lotNo + detail + footer);
            } else {
                messageText.setText(message.trim());
                fontStyler.applyFont(getActivity(), messageText, "light");
            }
        } else {
            messageText.setText(message.trim());
            fontStyler.applyFont(getActivity(), messageText, "light");
        }
        // Attached on every path, so a tap on any layout copies the text as it is shown.
        messageText.setOnClickListener(new CopyClickListener(this));
        return rootView;
    }

    //Load the ad banner described by the JSON
    private void loadBanner(View view, String adJson) {
        bannerImage = (ImageView) view.findViewById(R.id.bannerimage);
        try {
            JSONObject adJsonObject = new JSONObject(adJson);
            final String web_link = adJsonObject.getString("web_link");
            final String app_link = adJsonObject.getString("app_link");
            String adImg = adJsonObject.getString("ad_image");

            //Load the different sizes according to the different devices
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            String density = null;
            // Low and medium densities both map to "mdpi". For example, on an xhdpi screen
            // ".../hdpi/ad.png" becomes ".../xhdpi/ad.png". On high density the URL is unchanged,
            // because "hdpi" is replaced by itself.
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    density = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    density = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    density = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    density = "xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    density = "xxhdpi";
                    break;
                default:
            }
            //Keep the image url unchanged for densities not listed above
            String adImgUrl = density != null ? adImg.replace("hdpi", density) : adImg;
            Glide.with(this).load(adImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerImage);
            bannerImage.setOnClickListener(new BannerLinkListener(this, app_link, web_link));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    //Open the app link, falling back to the web link
    void openLink(String app_link, String web_link) {
        Uri address = Uri.parse(app_link);
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
        try {
            startActivity(openLinkIntent);
        } catch (ActivityNotFoundException ex) {
            Intent openWebIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(web_link));
            startActivity(openWebIntent);
        }
    }
}
