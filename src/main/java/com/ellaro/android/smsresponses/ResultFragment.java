package com.ellaro.android.smsresponses;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellaro.R;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.parser.LineListParser;
import com.ellaro.android.view.FontApplier;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders an exam result reply as labelled fields plus one row per subject. If the reply does not
 * parse, it shows the raw text instead.
 */
public class ResultFragment extends Fragment {
    //Textview to represent name,symbol number,school,status etc
    TextView nameText, statusText, schoolText, symbolText, grandTotalText;
    LinearLayout marksLayout;
    FontApplier fontStyler;
    String resultData, savedPath;
    ArrayList<String> markRows = new ArrayList<>();
    String[] subjectParts, markParts;
    Button downloadButton;
    ImageView bannerImage;
    View rootView;
    Bitmap bitmap = null;
    RelativeLayout marksheetLayout;
    TextView noticeText;
    ImageView closeImage;
    RelativeLayout noticeBanner;
    String notice, adJson;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is a field because the catch block below may replace it. Later lookups and
        // captureLayout use whichever layout is current.
        rootView = inflater.inflate(R.layout.fragment_resultresponse, null);
        int content_id = getArguments().getInt("idindex");
        String frmClass = getArguments().getString("frmclass");
        SmsDatabase smsDatabase = new SmsDatabase(getActivity());
        //Get the data to be shown from the local database
        resultData = smsDatabase.getInContent(content_id);
        adJson = smsDatabase.getMatchedReply(content_id);
        notice = smsDatabase.getNoticeAds(content_id);
        //Set data only if 'resultData' is not null
        if (resultData != null) {
            try {
                // The layout is read from the parser as follows: first line is the symbol number,
                // second the name, third the school, penultimate the grand total, last the result,
                // and the items are the mark rows.
                LineListParser lineListParser = new LineListParser(resultData);
                fontStyler = new FontApplier();
                marksLayout = (LinearLayout) rootView.findViewById(R.id.marks_layout);
                nameText = (TextView) rootView.findViewById(R.id.namefrontxt);
                fontStyler.applyFont(getActivity(), nameText, "light");//Apply custom font if necessary
                symbolText = (TextView) rootView.findViewById(R.id.symboltxt);
                fontStyler.applyFont(getActivity(), symbolText, "light");//Apply custom font if necessary
                schoolText = (TextView) rootView.findViewById(R.id.schooltxt);
                fontStyler.applyFont(getActivity(), schoolText, "light");//Apply custom font if necessary
                statusText = (TextView) rootView.findViewById(R.id.statustxt);
                fontStyler.applyFont(getActivity(), statusText, "light");//Apply custom font if necessary
                grandTotalText = (TextView) rootView.findViewById(R.id.grandtotaltxt);
                fontStyler.applyFont(getActivity(), grandTotalText, "light");//Apply custom font if necessary
                downloadButton = (Button) rootView.findViewById(R.id.download_btn);
                downloadButton.setOnClickListener(new GenerateImageClickListener(this));
                nameText.setText("Name: " + lineListParser.getSecondLine());
                symbolText.setText("Symbol number: " + lineListParser.getFirstLine());
                schoolText.setText("School: " + lineListParser.getThirdLine());
                statusText.setText("Result:" + lineListParser.getLastLine());
                grandTotalText.setText("Grand: " + lineListParser.getPenultimateLine());
                markRows = lineListParser.getItems();
                //Loop through markRows which is an arraylist and set list line wise i.e get all the lines one by one
                for (int i = 0; i < markRows.size(); i++) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    View markView = layoutInflater.inflate(R.layout.result_markes, null);

                    TextView subjectText = (TextView) markView.findViewById(R.id.subjecttxt);
                    fontStyler.applyFont(getActivity(), subjectText, "light");//Apply custom font if necessary

                    TextView thmarkText = (TextView) markView.findViewById(R.id.thmarktxt);
                    fontStyler.applyFont(getActivity(), thmarkText, "light");//Apply custom font if necessary

                    TextView phmarkText = (TextView) markView.findViewById(R.id.phmarktxt);
                    fontStyler.applyFont(getActivity(), phmarkText, "light");//Apply custom font if necessary

                    TextView totalmarkText = (TextView) markView.findViewById(R.id.totalmrktxt);
                    fontStyler.applyFont(getActivity(), totalmarkText, "light");//Apply custom font if necessary

                    /*
                      Split the marklist on the basis of equal(=) sign
                      E.g Math=45,60,105 will be split from equal sign into 2 parts i.e subjectParts
                      Then set subject subjectParts[0] i.e subject name Math and then for marks i.e 45,60,105 split on the basis of
                      comma(,) i.e. markParts
                      then set marks one by one markParts[0],markParts[1] and markParts[2].
                     */
                    subjectParts = markRows.get(i).split("=");
                    // Each row needs an "=" and three comma-separated marks. Otherwise indexing
                    // throws, the catch switches to plain text, and rows already added are
                    // discarded.
                    subjectText.setText(subjectParts[0]);//Subject name
                    markParts = subjectParts[1].split(",");
                    thmarkText.setText(markParts[0]);//theory marks prior to position of comma(,)
                    phmarkText.setText(markParts[1]);//Practical marks after the first comma
                    totalmarkText.setText(markParts[2]);//Total marks saved after the position of second comma
                    //Add the row to the marks layout
                    marksLayout.addView(markView);
                }
            } catch (Exception ex) {
                /*
                * If any case is encountered where the string lines are not as per the parsing lines eg. when a result sms is not provided in
                * a standard format, show it as a simple text
                * */
                rootView = inflater.inflate(R.layout.fragment_defaultsms, null);
                TextView messageText = (TextView) rootView.findViewById(R.id.msgcontenttxt);
                messageText.setText(resultData);
                ex.printStackTrace();
            }
        }
        // notice must not be null, because equals is called on it.
        if (!(notice.equals(""))) {
            noticeBanner = (RelativeLayout) rootView.findViewById(R.id.noticebanner);
            closeImage = (ImageView) rootView.findViewById(R.id.closeimg);
            noticeText = (TextView) rootView.findViewById(R.id.noticebannertxt);
            noticeBanner.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
            closeImage.setOnClickListener(new HidePanelClickListener(this));
        }
        //If no ad banner data is available, show the default admob banner
            if (adJson.equalsIgnoreCase("")) {
                adView = (AdView) rootView.findViewById(R.id.adView);
                AdRequest adRequestBuilder = new AdRequest.Builder().build();
                adView.loadAd(adRequestBuilder);
                adView.setVisibility(View.VISIBLE);
            } else {
                loadBanner(adJson);
            }
        return rootView;
    }

    //Function to allow screenshot to store the bitmap of the layout
    protected Bitmap captureLayout(RelativeLayout layout) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        /*
        * Make Directory inside external storage if it is not present
       */
        File externalDir = Environment.getExternalStorageDirectory();
        File imageDirectory = new File(externalDir.getAbsolutePath() + "/Ellaro/" + "thumbs/");
        // The result of mkdirs is not checked. A directory that already exists is fine.
        imageDirectory.mkdirs();
        // The file name is the current time in milliseconds, so each capture writes a new file.
        String fl = System.currentTimeMillis() + ".jpg";
        final File file = new File(imageDirectory, fl);
        // savedPath must be set before showSavedNotification, which builds its intent from it.
        savedPath = file.getAbsolutePath();

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap = layout.getDrawingCache();
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            /*
          * Show Notification if a screenshot has been taken
         */
            showSavedNotification();
        } catch (Exception ex) {
            // Any failure, including opening the stream, shows the download button again so the
            // user can retry.
            ex.printStackTrace();
            downloadButton.setVisibility(View.VISIBLE);
        }
        // The drawing cache is returned whether or not the save succeeded.
        return bitmap = layout.getDrawingCache();

    }

    //Function to show the notification of the screenshot has been taken
    public void showSavedNotification() {
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one.
        int mId = 1;
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The notification opens the saved file through a file Uri.
        intent.setDataAndType(Uri.fromFile(new File(savedPath)), "image/jpeg/*");
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0,
                intent, 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Your Marksheet has been successfully generated")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText("Marksheet"))
                        .setContentText("Tap here to open Marksheet");
        mBuilder.setContentIntent(contentIntent);
        // Tapping the notification dismisses it.
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(mId, mBuilder.build());
        // Shows the button again after a successful save.
        downloadButton.setVisibility(View.VISIBLE);
    }

    //Load the ad banner described by the JSON
    private void loadBanner(String adJson) {
        bannerImage = (ImageView) rootView.findViewById(R.id.bannerimage);
        try {
            JSONObject adJsonObject = new JSONObject(adJson);
            final String web_link = adJsonObject.getString("web_link");
            final String app_link = adJsonObject.getString("app_link");
            String adImg = adJsonObject.getString("ad_image");
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            String density = null;
            //Load images according to the various densities of devices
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
            bannerImage.setOnClickListener(new ResponseLinkClickListener(this, app_link, web_link));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    //Open the app link, falling back to the web link
    final void openLink(String app_link, String web_link) {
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
