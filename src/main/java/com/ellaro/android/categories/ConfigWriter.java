/*
 * Starts a config version check when the device is online and writes downloaded config files. The
 * constructor sets the shared static settings store, reads the token and phone number from
 * RegDatabase and hands itself to a ConfigUpdater, which fills the instance fields; the two static
 * writers put each file in the app's files directory, where ConfigLoader looks them up by name.
 */
package com.ellaro.android.categories;

import android.content.Context;

import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.prefs.AppConfigPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ConfigWriter {

	Context context;
	String apkVersion;
	String version;
	String token;
	String mobile;
	String apiEndpoint;
	boolean updated;
	String lastVersion = null;
	/**
	 * Static and assigned in the constructor, so the static writers need a ConfigWriter to have
	 * been constructed first.
	 */
	static AppConfigPreferences settings;

	public ConfigWriter(Context p) {
		context = p;
		settings = new AppConfigPreferences(context);
		InternetChecker ic = new InternetChecker(context);
		boolean isInternet = ic.isInternetAvailable();
		if (isInternet) {
			RegDatabase regDatabase = RegDatabase.getInstance(context);
			token = regDatabase.getToken();
			mobile = regDatabase.getPhNumber();
			new ConfigUpdater(this).execute();
		}
	}

	static File writeConfigFileNp(Context context, String filename,
			String contents, String version, String endpoint) {
		File file = new File(context.getFilesDir(), filename);
		try {
			FileWriter fileWriter = new FileWriter(file);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(contents);
			bufferedWriter.close();
			settings.setAppConfigVersion(version);
			settings.setApiEndpoint(endpoint);
			ApiEndpoints.loadEndpoints(context);
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public static File writeConfigFile(Context context, String filename,
			String contents, String version, String endpoint) {
		File file = new File(context.getFilesDir(), filename);
		try {
			FileWriter fileWriter = new FileWriter(file);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(contents);
			bufferedWriter.close();
			// Version and endpoint are saved only after the contents are written, so a failed
			// write returns null and leaves the stored version as it was.
			settings.setAppConfigVersion(version);
			settings.setApiEndpoint(endpoint);
			ApiEndpoints.loadEndpoints(context);
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

}
