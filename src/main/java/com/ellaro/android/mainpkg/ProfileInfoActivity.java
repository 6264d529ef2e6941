/*
 * Lets the user set a display name and profile picture, then uploads them to finish registration.
 * onCreate takes the name, token, phone and picture URL from the launch extras when any exist, and
 * otherwise from RegDatabase. It loads an existing picture with Glide, builds the camera, album
 * and cancel dialog, and marks registration step 3. A returned photo is shown in profileImage and
 * shrunk by scaleThumbnail into thumbnailBitmap, which saveThumbnail writes to a fixed file.
 * uploadProfile posts a multipart form; on success it stores the returned user and moves on to
 * FirstPageActivity.
 */
package com.ellaro.android.mainpkg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import carbon.widget.Button;

import com.bumptech.glide.Glide;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.updater.DataUpdater;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.notify.ConnectionErrorPopup;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.view.FontApplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lets the user set a profile name and picture
 */


public class ProfileInfoActivity extends AppCompatActivity {

    Activity activity;
    Button nextButton;
    String userName, phoneNumber,authToken;
    /**
     * nameKey names both the launch extra and the JSON field of the returned user; picUrlKey and
     * statusKey are fields of the upload reply.
     */
    String nameKey = "name", picUrlKey = "profile_pic_url", statusKey = "status";
    ImageView profileImage;
    Dialog cameraDialog;
    EditText nameField;
    android.widget.Button cameraButton, albumButton, cancelButton;
    /**
     * Filesystem path of the last returned picture, resolved through getPathFromUri; it is null
     * when the result has no URI.
     */
    private String imagePath;
    Bitmap selectedBitmap;
    /**
     * Scaled copy built by scaleThumbnail and written by saveThumbnail; it is null until a picture
     * is shown.
     */
    Bitmap thumbnailBitmap;
    /**
     * Field of the upload reply that holds the user object as a nested JSON value.
     */
    public static String userKey = "user";
    String picUrl;
    FontApplier fontApplier;
    InternetChecker internetChecker;
    RegistrationPreferences sessionStore;
    int uploadDelayMillis;
    DataUpdater dataUpdater;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info);

        //getting extra data
        MyApplication.appContext = this;
        sessionStore = new RegistrationPreferences(getApplicationContext());

        fontApplier = new FontApplier();
        internetChecker = new InternetChecker(getApplicationContext());
        activity = this;
        dataUpdater = new DataUpdater(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);

        // Extras that lack the name key leave all four values null, and the name then becomes
        // empty below.
        if (getIntent().getExtras()!=null) {

            if (getIntent().getExtras().containsKey(nameKey)) {

                userName = getIntent().getExtras().getString(nameKey);
                authToken = getIntent().getExtras().getString("token");
                phoneNumber = getIntent().getExtras().getString("phone");
                picUrl = getIntent().getExtras().getString("pic");


            }

        } else {

            // Without extras, the stored account record supplies the values instead.
            RegDatabase accountPrefs = new RegDatabase(activity);
            userName = accountPrefs.getUsername();
            authToken = accountPrefs.getToken();
            phoneNumber = accountPrefs.getPhNumber();
            picUrl = accountPrefs.getUserPic();


        }

        //setting button
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setTextColor(Color.parseColor("#ffffff"));


        profileImage = (ImageView) findViewById(R.id.takeimagebtn);
        nameField = (EditText) findViewById(R.id.nameedttxt);
        fontApplier.applyFont(getApplicationContext(), nameField, "light");

        // The literal text "null", in any letter case, is treated like a missing name so it never
        // shows in the field.
        if (userName==null||userName.equalsIgnoreCase("null")) {

            userName = "";

        }

        nameField.setText(userName);
        if (picUrl != null && !picUrl.equals("")) {

            // Only a non-empty URL is loaded; Glide decodes it as a bitmap, centre-crops it and
            // hands it to CircularAvatarTarget with profileImage.
            Glide.with(this).load(picUrl).asBitmap().centerCrop().into(new CircularAvatarTarget(this, profileImage));

        }


        //set up dialog for camera, album and cancel
        cameraDialog = new Dialog(activity, R.style.DialogSlideAnim);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        cameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraDialog.setContentView(R.layout.camerapopup);

        cameraButton = (android.widget.Button) cameraDialog.findViewById(R.id.camerabtn);
        albumButton = (android.widget.Button) cameraDialog.findViewById(R.id.albumbtn);
        cancelButton = (android.widget.Button) cameraDialog.findViewById(R.id.cancelbtn);


        cameraButton.setOnClickListener(new CameraClickListener(this));
        albumButton.setOnClickListener(new AlbumClickListener(this));

        cancelButton.setOnClickListener(new DismissClickListener(this));

        profileImage.setOnClickListener(new ShowDialogClickListener(this));
        nextButton.setOnClickListener(new SubmitClickListener(this));

        sessionStore.setRegStep(3);


    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;

        if (nextButton != null) {

            nextButton.setEnabled(true);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
        if (cameraDialog != null) {

            // The picker dialog is closed whenever the screen is paused, so it is not left open on
            // return.
            cameraDialog.dismiss();

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {


        // Request code 1 carries a picture URI: the file at its path is decoded at full size, then
        // rotated to match its EXIF orientation.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            //retrieve path for image
            imagePath = getPathFromUri(imageReturnedIntent.getData());

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();

            selectedBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);



            try {
                ExifInterface exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Log.d("EXIF", "Exif: " + orientation);
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                // EXIF orientations 6, 3 and 8 need turns of 90, 180 and 270 degrees; any other
                // value keeps the identity matrix, so the image is not turned.
                if (orientation == 6) {
                    matrix.postRotate(90);
                }
                else if (orientation == 3) {
                    matrix.postRotate(180);
                }
                else if (orientation == 8) {
                    matrix.postRotate(270);

                }
                // If the path is null, the file cannot be decoded or EXIF reading fails, the
                // exception is swallowed and selectedBitmap stays as decoded.
                selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true); // rotating bitmap


            }
            catch (Exception e) {

            }

            // The image must be shown first, because scaleThumbnail reads it back from
            // profileImage.
            profileImage.setImageBitmap(selectedBitmap);
            scaleThumbnail();

        }

        // Request code 1888 takes the bitmap from the "data" extra instead of decoding a file,
        // though the path is still resolved into imagePath.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK)
        {
            imagePath = getPathFromUri(imageReturnedIntent.getData());

            selectedBitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");

            profileImage.setImageBitmap(selectedBitmap);
            scaleThumbnail();


        }


    }


    /**
     * Resolves a URI to a file path through the MediaStore DATA column of the first row; when the
     * query gives no cursor the URI's own path is used, and a null URI gives null.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        if (uri != null) {

            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }
            else
                path = uri.getPath();

        }
        return path;
    }



    /**
     * Fits the shown image inside a 120 dp square, keeping its aspect ratio by taking the smaller
     * scale factor, then shows the result and keeps it in thumbnailBitmap. At density 2 the size
     * is 240 px: a 1000x500 image gives xScale 0.24 and yScale 0.48, so times is 0.24 and the
     * thumbnail is 240x120. Smaller images are scaled up the same way, so 160x120 becomes 240x180.
     */
    private void scaleThumbnail() {



        Drawable d = profileImage.getDrawable();

        if (d != null) {

            Bitmap b = ((BitmapDrawable) d).getBitmap();
            int sizeX, sizeY;
            float times;
            sizeX = b.getWidth();
            sizeY = b.getHeight();
            int size = dpToPx(120);

            float xScale = ((float) size) / sizeX;
            float yScale = ((float) size) / sizeY;


            if (xScale <= yScale) {

                times = xScale;
            } else {


                times = yScale;
            }


            Matrix matrix = new Matrix();
            matrix.postScale(times, times);


            // Create the bitmap
            thumbnailBitmap = Bitmap.createBitmap(b, 0, 0, sizeX, sizeY, matrix, true);
            thumbnailBitmap.getWidth();
            thumbnailBitmap.getHeight();
            BitmapDrawable background = new BitmapDrawable(thumbnailBitmap);
            profileImage.setImageDrawable(background);

            Log.i("Test", "done");

        }




    }


    /**
     * Writes thumbnailBitmap as a JPEG at quality 100 to sparrowthumb.jpg under Ellaro/thumbs on
     * external storage, replacing any earlier file, and returns that path. Without a thumbnail it
     * decodes the launcher icon, keeps it in thumbnailBitmap and writes it as PNG data under the
     * same name. Write failures are only printed, and the path is returned either way.
     */
    final String saveThumbnail() {

        FileOutputStream outStream = null;
        String path =  Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + "Ellaro" + "/" + "thumbs" + "/";

        File mediaStorageDir = new File(path);


        // Create the storage directory if it does not exist
        mediaStorageDir.mkdirs();
        File file = new File(mediaStorageDir,"sparrowthumb.jpg");
        try {
            outStream = new FileOutputStream(file);
            if (thumbnailBitmap!=null) {

                thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            } else {

                thumbnailBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);

                thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            }

            outStream.flush();
            outStream.close();

        }

        catch (Exception e) {

            e.printStackTrace();

        }
        return file.getAbsolutePath();


    }


    private int dpToPx(int dp)
    {

        float density = getApplicationContext().getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel, so 120 dp at density 1.5 gives 180.
        return Math.round(dp * density);

    }


    /**
     * Sends each pair as one multipart field: a pair named "profile_pic" (any letter case) holds a
     * file path whose file is attached, and every other pair goes as text. The request blocks, so
     * this must run off the main thread. A reply whose status string is "200" or "202" leads to
     * saveLoginAndProceed with the returned name and picture URL; other statuses and unparseable
     * replies leave the screen as it is.
     */
    public void uploadProfile(String commandURL, List<NameValuePair> param){



        HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();

        HttpPost httpPost = new HttpPost(commandURL);

        try {

            MultipartEntity entity = new MultipartEntity();


            for (int index = 0; index < param.size(); index++) {
                if (param.get(index).getName().equalsIgnoreCase("profile_pic")) {

                    entity.addPart(param.get(index).getName(), new FileBody(new File(param.get(index).getValue())));

                } else {
                    entity.addPart(param.get(index).getName(), new StringBody(param.get(index).getValue()));

                }
            }

            httpPost.setEntity(entity);

            HttpResponse response = httpclient.execute(httpPost, localContext);

            String serverResponse = EntityUtils.toString(response.getEntity());

            System.out.println("check response "+serverResponse);

            if (serverResponse!=null) {


                try {


                    JSONObject object = new JSONObject(serverResponse);
                    String status = object.getString(statusKey);



                    if (status.equals("200") || status.equals("202")) {


                        String userItem = object.getString(userKey);
                        // The user value is read as a string and parsed again as its own object.
                        JSONObject userObject = new JSONObject(userItem);
                        String name = userObject.getString(nameKey);



                        String picUrl = userObject.getString(picUrlKey);
                        saveLoginAndProceed(name, picUrl);



                    }


                } catch (JSONException jse) {


                    jse.printStackTrace();


                }


            }


        } catch (IOException e) {
            e.printStackTrace();
            // The upload did not reach the server: the user is told, and next works again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nextButton.setEnabled(true);
                    showMessage();
                }
            });
        }


    }

    /**
     * Stores the name and picture URL and marks the account verified with the text "true". It then
     * opens FirstPageActivity and finishes this screen, so Back does not return to it.
     */
    private void saveLoginAndProceed(String name, String picUrl) {



        RegDatabase accountPrefs = new RegDatabase(getApplicationContext());
        accountPrefs.setUsername(name);
        accountPrefs.setUserPic(picUrl);
        accountPrefs.setVerified("true");

        Intent intent = new Intent(getApplicationContext(), FirstPageActivity.class);

        startActivity(intent);
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cameraDialog != null) {
            cameraDialog.dismiss();
        }




    }


    public void showMessage() {

        ConnectionErrorPopup popup = new ConnectionErrorPopup(getApplicationContext(), coordinatorLayout);
        popup.showNoInternetMessage();

    }



    public void scheduleDelay(int seconds) {


        // Converts seconds to milliseconds, so 5 becomes 5000. The value is stored in
        // uploadDelayMillis before LoadDataTask is queued on the UI thread.
        uploadDelayMillis  = seconds*1000;
        runOnUiThread(new LoadDataTask(this));





    }



}
