package com.ellaro.android.mainpkg;

import android.os.AsyncTask;

import java.util.List;

import com.ellaro.android.api.ApiEndpoints;

class ProfileUploadTask extends AsyncTask<Void, Void, Void> {
    final ProfileUploadRunnable parent;
    final List params;

    ProfileUploadTask(ProfileUploadRunnable parent, List params) {
        this.parent = parent;
        this.params = params;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the main thread; the Void arguments are ignored.
        return upload(params);
    }

    protected Void upload(Void... arg) {
        // Here params is the list from the constructor, because this method's own parameter is
        // named arg.
        parent.parent.activity.uploadProfile(ApiEndpoints.updateUserUrl, params);
        // the params hold the user's token, so only their count is logged
        System.out.println("Check params..... " + params.size());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }

    /**
     * Nothing is done here with the outcome; uploadProfile itself tells the activity when the
     * upload cannot reach the server.
     */
    protected void handleResult(Void result) {
        super.onPostExecute(result);
    }
}
