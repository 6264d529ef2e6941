/*
 * Checks the server for a newer config and, when one exists, downloads both language files and
 * reloads the categories. fetchConfig runs on a worker thread and writes its results into the
 * owning ConfigWriter's fields, and onPostExecute reads owner.updated to decide whether to start a
 * fresh ConfigLoader.
 */
package com.ellaro.android.categories;

import android.os.AsyncTask;

import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdater extends AsyncTask<Void, Void, JSONObject> {
    final ConfigWriter owner;

    public ConfigUpdater(ConfigWriter p) {
        owner = p;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchConfig(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        reloadIfUpdated(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected JSONObject fetchConfig(Void... params) {
        HttpRequester hr = new HttpRequester();
        List<NameValuePair> postKeyValues = new ArrayList<NameValuePair>();
        // Without a stored token no request is made and updated keeps its value.
        if (owner.token == null || owner.token.equalsIgnoreCase("")) {
            return null;
        }
        postKeyValues.add(new BasicNameValuePair("token", owner.token));
        postKeyValues.add(new BasicNameValuePair("mobile", owner.mobile));
        // A null response skips the whole check; nothing is stored, the APK version included.
        String json = hr.sendRequest(ApiEndpoints.appVersionUrl, 1, postKeyValues);
        if (json != null) {
            try {
                JSONObject versionJson = new JSONObject(json);
                owner.version = versionJson.getString("version");
                owner.apiEndpoint = versionJson.getString("api_endpoint");
                owner.apkVersion = versionJson.getString("apk_version");
                // The APK version is stored on every parsed response, whether or not the config
                // version changed.
                int apkVersionInt = Integer.valueOf(owner.apkVersion);
                ConfigWriter.settings.setApkVersion(apkVersionInt);
                String lastVersion = ConfigWriter.settings.getAppConfigVersion();
                String lastEndpoint = ConfigWriter.settings.getApiEndpoint();
                // Example: stored "99" from the bundled config and server "100" differ, so both
                // files are downloaded; once written, the stored version is "100" and the next
                // check with "100" sets updated false. Case is ignored.
                if (owner.version.equalsIgnoreCase(lastVersion)) {
                    owner.updated = false;
                } else {
                    // Both downloads reuse the token and mobile parameters of the version request.
                    String configJson = hr.sendRequest(ApiEndpoints.appSettingsUrl, 1, postKeyValues);
                    String configJsonNp = hr.sendRequest(ApiEndpoints.appSettingsNpUrl, 1, postKeyValues);
                    // Both files get the same version and the previously stored endpoint; the
                    // server's api_endpoint stays only in owner.apiEndpoint. When either download
                    // failed nothing is written and the stored version stays, so the next check
                    // downloads again.
                    if (configJson != null && configJsonNp != null) {
                        ConfigWriter.writeConfigFile(owner.context, "new_config.json", configJson, owner.version, lastEndpoint);
                        ConfigWriter.writeConfigFileNp(owner.context, "new_config_np.json", configJsonNp, owner.version, lastEndpoint);
                        owner.updated = true;
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
            return null;
        }
        return null;
    }

    protected void reloadIfUpdated(JSONObject config) {
        // The new loader uses the downloaded files only when a language index is stored, and on
        // success replaces ConfigLoader.instance; clearing the flag afterwards makes each check
        // start from false.
        if (owner.updated) {
            new ConfigLoader().execute();
        }
        owner.updated = false;
    }
}
