/*
 * Builds the form fields for the profile upload and hands them to ProfileUploadTask. It runs on
 * the Looper thread that LoadDataTask posted it to.
 */
package com.ellaro.android.mainpkg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class ProfileUploadRunnable implements Runnable {
    final LoadDataTask parent;

    ProfileUploadRunnable(LoadDataTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String filePath;
        // The thumbnail is saved first so that its path can go into the profile_pic field.
        filePath = parent.activity.saveThumbnail();
        List nameValuePairs = new ArrayList();

        nameValuePairs.add(new BasicNameValuePair("name", parent.activity.userName));
        nameValuePairs.add(new BasicNameValuePair("token", parent.activity.authToken));
        nameValuePairs.add(new BasicNameValuePair("mobile", parent.activity.phoneNumber));
        nameValuePairs.add(new BasicNameValuePair("profile_pic", filePath));
        System.out.println("Check file path " + filePath);
        // AsyncTask.execute is called on the handler's thread, and AsyncTask requires that thread
        // to be the main thread.
        new ProfileUploadTask(this, nameValuePairs).execute();
    }
}
