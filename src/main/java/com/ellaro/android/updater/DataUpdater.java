/*
 * Fetches the load-shedding schedule and the gold and silver prices from remote services, and
 * caches each as Gson JSON in CacheManager under "7" and "19". Each fetch blocks its thread on
 * ServerRequestTask.execute().get(). Key "0" marks a silent update, which shows no WorkingDialog
 * and asks for no activity restart. sendWidgetUpdate makes all four widget providers redraw
 * through one broadcast.
 */
package com.ellaro.android.updater;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ellaro.MyApplication;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.api.ServerRequestTask;
import com.ellaro.android.appwidget.AllGroupDarkAppWidget;
import com.ellaro.android.appwidget.AllGroupLightAppWidget;
import com.ellaro.android.appwidget.DarkAppWidget;
import com.ellaro.android.appwidget.LightAppWidget;
import com.ellaro.android.cachemanipulator.GoldSilverManipulator;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.poplayout.WorkingDialog;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.thirdparty.broadcastservices.LocationService;
import ch.hsr.geohash.GeoHash;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUpdater
{
	LoadSheddingPreferences prefs;
	Activity activity;

	public DataUpdater(Activity activity)
	{
		this.activity = activity;
		this.prefs = new LoadSheddingPreferences(activity);
	}

	/**
	 * Created only when the key is not "0"; the failure path and DelayedRestarter dereference it,
	 * so they depend on that rule.
	 */
	WorkingDialog workingDialog;

	/**
	 * Reads "date" and "weekly" from the reply, saves the settings again, then caches the parsed
	 * "schedule" object under "7" and returns; every failure falls through to the dismissal and
	 * toast at the end.
	 */
	public void fetchLoadsheddingSchedule(String key)
	{
		
		String loadSheddingGet = "G1 json";

		/*
		 * show the working dialog unless the update runs silently (key "0")
		 */
		if (!key.equalsIgnoreCase("0"))
		{
			this.workingDialog = new WorkingDialog(activity);

		}

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("text", loadSheddingGet));
		ServerRequestTask requestLoadsheddingResponse = new ServerRequestTask(
				"http://ls.service.example/scheduleall.php", 1,
				pairs, "", activity);

		try
		{
			// get() waits on this thread for the task; an interrupt or an exception inside the
			// task lands in the outer catches.
			String loadsheddingResponseString = requestLoadsheddingResponse
					.execute().get();

			// A response that is not a JSON object throws JSONException below, and nothing is
			// cached.
			// A failed request gives null, which reads as a reply without a schedule.
			JSONObject loadsheddingResponse = loadsheddingResponseString == null ? new JSONObject() : new JSONObject(
					loadsheddingResponseString);

			JSONObject scheduleSegment;
			try
			{
				// getString throws when "date" or "weekly" is missing, as with the empty object
				// made from a null reply, so in that case nothing is saved or cached.
				String lastupdate = loadsheddingResponse.getString("date");
				String applicableDate = loadsheddingResponse.getString("weekly");
				SharedPreferences pref = activity.getSharedPreferences(
						"loadsheddingpref", Context.MODE_PRIVATE);

				// An unset group is stored as "0", which LightAppWidget turns into index 0, the
				// first group.
				String group = pref.getString(
						"group", "");
				if (group.equalsIgnoreCase(""))
				{
					group = "0";
				}

				// Time format and notification are written back as they were read, empty strings
				// included; only the last-update time is new.
				String timeformat = pref.getString(
						"timeformat", "");
				String notification = pref.getString(
						"notification", "");

				// Runs before the "schedule" object is read, so an exception later in this block
				// does not undo the saved settings, the queued refresh or the widget broadcast.
				saveSettingsAndNotify(group, timeformat, System.currentTimeMillis(), notification,key);

				MyApplication.setGroupResponse("");

				scheduleSegment = loadsheddingResponse.getJSONObject("schedule");

				// The manipulator is serialized whole, and LightAppWidget reads the "7" entry back
				// into the same class with Gson, so its fields define the cached format.
				LoadsheddingManipulator scheduleManip = new LoadsheddingManipulator(
						applicableDate, lastupdate, scheduleSegment, 7);

				Gson gson = new Gson();

				String json = gson.toJson(scheduleManip);

				CacheManager.getInstance(activity).putValue("7", json);
				// On success the working dialog stays open here; DelayedRestarter dismisses it
				// about three seconds later.
				return;

			} catch (Exception exc)
			{	
				exc.printStackTrace();
			}
		} catch (InterruptedException exc)
		{
			exc.printStackTrace();
		} catch (ExecutionException exc)
		{
			exc.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		// only a cached schedule restarts the screen, which closes the working dialog
		if (!key.equalsIgnoreCase("0"))
		{
			workingDialog.dialog.dismiss();
			android.widget.Toast.makeText(activity, "Schedule not updated, please try again", android.widget.Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Writes the four settings, queues a restart of LoadsheddingActivity unless the key is "0",
	 * and broadcasts a widget redraw in every case.
	 */
	private void saveSettingsAndNotify(String group,String timeformat,long last_update,String notification,String key) 
	{
	      prefs.setGroup(group);
	      prefs.setTimeFormat(timeformat);
	      prefs.setLastUpdate(Long.valueOf(last_update));
	      prefs.setNotification(notification);
	      
	      /*
		   * a silent update (key "0") needs no restart of the activity
		   */
		  
		  if (!key.equalsIgnoreCase("0"))
		  {
		  refreshActivityLater("LoadsheddingActivity");
		  }
		  sendWidgetUpdate(activity, null);
	}
	
	/**
	 * The Runnable runs on the UI thread, so the Handler it creates uses the main looper; about
	 * three seconds later DelayedRestarter restarts the updater's activity only if its simple
	 * class name equals activityName.
	 */
	private void refreshActivityLater(final String activityName) {
		activity.runOnUiThread(new ActivityRefresher(this, activityName));
	}

	
	/**
	 * Only status "200" or "202" caches anything: a GoldSilverManipulator built from the last
	 * element of the "response" array, stored under "19". Key "2" then just closes the dialog, and
	 * other non-silent keys restart GoldSilverActivity.
	 */
	public void fetchGoldPrices( String key) 
	{
     
		if (!key.equalsIgnoreCase("0")) 
		{
			this.workingDialog = new WorkingDialog(activity);

		}

		// geohash of the current location, or of 0,0 when no location is available
		 LocationService locationService = new LocationService(
						activity);
		
				double latitude = 0, longitude = 0;

				if (locationService.canGetLocation()) 
				{

					latitude = locationService.getLatitude();
					longitude = locationService.getLongitude();

				}
				
				// Precision 6 gives a six-character base-32 cell, so the request carries an area
				// around the position rather than the raw coordinates.
				GeoHash enc = GeoHash.withCharacterPrecision(latitude,longitude, 6);
		
		       String code = enc.toBase32();
		       
		String isOnline = null;
		String networkType = null;
		
		 String lookup = isOnline+" "+networkType;
		 
		 RegDatabase rd = new RegDatabase(activity);
			String number = rd.getPhNumber();
			String token = rd.getToken();
       
       HttpRequester request = new HttpRequester();
       
       List<NameValuePair> pairs = new ArrayList<>();
		pairs.add(new BasicNameValuePair("token", token));
		pairs.add(new BasicNameValuePair("mobile", number));
		pairs.add(new BasicNameValuePair("geohash", code));
		pairs.add(new BasicNameValuePair("lookup", lookup));
		

		ServerRequestTask requestGoldSilver = new ServerRequestTask(
				"https://mys.service.example/api/content/goldpricejson",
				1, pairs, "", activity);

		try 
		{
			String goldResponseString = requestGoldSilver
					.execute().get();

			// A failed request gives null, which reads as a reply without a status.
			JSONObject goldResponse = goldResponseString == null ? new JSONObject() : new JSONObject(
					goldResponseString);

			try 
			{
				
				// optString yields "" when status is missing, and that counts as a failure status.
				String status = goldResponse.optString("status");
				if (status.equals("200")||status.equals("202")) 
				{
					
					// The "response" value is read as text and parsed again as an array; the
					// parser skips the added leading newline as whitespace.
					String jobjectNewString = "\n"
							+ goldResponse.getString("response");
					
					JSONArray jsonArray = new JSONArray(
							jobjectNewString);
					// Stays null for an empty array, and that null is what GoldSilverManipulator
					// then receives.
					JSONObject unformatjsonRates = null;
					// only the last entry of the response is kept
					for (int i = 0; i < jsonArray.length(); i++) {

							unformatjsonRates = jsonArray.getJSONObject(i);
					}

					GoldSilverManipulator silverGoldManip = new GoldSilverManipulator(
							unformatjsonRates);

					Gson gson = new Gson();

					String json = gson.toJson(silverGoldManip);
					
					// cache the prices under scheme 19
					
					CacheManager.getInstance(activity).putValue("19", json);
					
					// refreshing the gold silver activity here 
					
					if (!key.equalsIgnoreCase("0")) 
					{
						if(key.equalsIgnoreCase("2"))
						{
							
							if(WorkingDialog.dialog!=null)
							{
							    workingDialog.dialog.dismiss();
							    
							}
						}
						
						// otherwise restart the gold silver screen
						
						else 
						{
						refreshActivityLater("GoldSilverActivity");
						
						}

					}

				}
				// any other status caches nothing, so only the working dialog closes
				else if (!key.equalsIgnoreCase("0"))
				{
					WorkingDialog.dialog.dismiss();
				}

			} catch (Exception exc) {
				
				exc.printStackTrace();
			}
			
			
		} catch (InterruptedException exc) {
			exc.printStackTrace();

		} catch (ExecutionException exc) {
			exc.printStackTrace();
		} catch (JSONException exc) {

			exc.printStackTrace();
		}
		
	}
	
	

	
	
	/**
	 * Sends one ACTION_APPWIDGET_UPDATE broadcast holding the IDs of all four providers, each
	 * under "<Name>ID" with an empty "<Name>KEY". LightAppWidget.onReceive redraws when the key is
	 * present, and without it only re-arms its alarm through onUpdate.
	 */
	public static void sendWidgetUpdate(Context context,Parcelable extras) 
	{
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

		if (widgetManager != null) {
			int[] darkAppWidgetIDs = widgetManager
					.getAppWidgetIds(new ComponentName(context, DarkAppWidget.class));
			
			int[] lightAppWidgetIDs = widgetManager
					.getAppWidgetIds(new ComponentName(context, LightAppWidget.class));
			
			int[] allGroupLightAppWidgetIDs = widgetManager.getAppWidgetIds(new ComponentName(context, AllGroupLightAppWidget.class));
			
			int[] allGroupDarkAppWidgetIDs = widgetManager.getAppWidgetIds(new ComponentName(context, AllGroupDarkAppWidget.class));

			Intent intent = new Intent();
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	 
			intent.putExtra("DarkAppWidgetID", darkAppWidgetIDs);
			intent.putExtra("DarkAppWidgetKEY", "");
			
			intent.putExtra("LightAppWidgetID", lightAppWidgetIDs);
			intent.putExtra("LightAppWidgetKEY", "");
			
			intent.putExtra("AllGroupDarkAppWidgetID", allGroupDarkAppWidgetIDs);
			intent.putExtra("AllGroupDarkAppWidgetKEY", "");
			
			intent.putExtra("AllGroupLightAppWidgetID", allGroupLightAppWidgetIDs);
			intent.putExtra("AllGroupLightAppWidgetKEY", "");
			
			context.sendBroadcast(intent);
				
		}
	}

	
}
