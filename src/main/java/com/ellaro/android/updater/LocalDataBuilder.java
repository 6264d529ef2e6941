/*
 * Rebuilds cached data from stored message content instead of the network. Price content read for
 * "19" is fitted into a fixed JSON template, and a week schedule is parsed line by line into a
 * JSON object keyed by day. Each result is wrapped in a manipulator, serialized with Gson and
 * cached under "19" or "7", the keys DataUpdater writes, so readers such as LightAppWidget see one
 * format.
 */
package com.ellaro.android.updater;

import android.content.Context;

import com.google.gson.Gson;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.cachemanipulator.GoldSilverManipulator;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.parser.PriceResponseParser;
import com.ellaro.android.parser.WeekScheduleParser;
import com.ellaro.android.prefs.LoadSheddingPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataBuilder {

	Context context;

	LoadSheddingPreferences prefs;

	public LocalDataBuilder(Context context) {
		this.context = context;
		this.prefs = new LoadSheddingPreferences(context);
	}

	/**
	 * Fills three "data" entries from the parsed hallmark, tejabi and silver rates, plus a "date"
	 * taken from the title, which is the object shape GoldSilverManipulator gets here.
	 */
	public void cacheGoldPrices() {
		// get latest gold silver content from database for scheme 19
		SmsDatabase smsDb = new SmsDatabase(context);
		String smsContent = smsDb.getLatestInContent("19");

		PriceResponseParser priceParser = new PriceResponseParser(
				smsContent);

		// Values are inserted without escaping, so a quote inside one makes the JSONObject parse
		// throw; that is caught and nothing is cached. The title keeps a trailing space.
		String json = "{\n" + "  \"data\": [\n" + "    {\n"
				+ "      \"measurement\": \"per 1 tola\",\n"
				+ "      \"name\": \"HALLMARK GOLD\",\n" + "      \"price\": \""
				+ priceParser.getHallmarkRate() + "\",\n"
				+ "      \"currency\": \"NRs.\"\n" + "    },\n" + "    {\n"
				+ "      \"measurement\": \"per 1 tola\",\n"
				+ "      \"name\": \"TEJABI GOLD\",\n" + "      \"price\": \""
				+ priceParser.getTejabiRate() + "\",\n"
				+ "      \"currency\": \"NRs.\"\n" + "    },\n" + "    {\n"
				+ "      \"measurement\": \"per 1 tola\",\n"
				+ "      \"name\": \"SILVER\",\n" + "      \"price\": \""
				+ priceParser.getSilverRate() + "\",\n"
				+ "      \"currency\": \"NRs.\"\n" + "    }\n" + "  ],\n"
				+ "  \"date\": \"" + priceParser.getTitle() + " \"\n" + "}";
		try {

			JSONObject unformatjsonRates = new JSONObject(json);

			GoldSilverManipulator silverGoldManip = new GoldSilverManipulator(
					unformatjsonRates);

			Gson gson = new Gson();

			String goldJson = gson.toJson(silverGoldManip);

			// cache the prices under scheme 19

			CacheManager.getInstance(context).putValue("19", goldJson);
		} catch (JSONException exc) {

			exc.printStackTrace();
		}

	}

	/**
	 * The third line must read "lastupdate,applicableDate", and each week line must give a day and
	 * two from-to ranges. The settings are saved again and the schedule is cached under "7".
	 */
	public void cacheSchedule(int serviceNumber) {

		// get the schedule content from database for the given service number
		SmsDatabase smsDb = new SmsDatabase(context);
		String smsContent = smsDb.getInContent(serviceNumber);
		WeekScheduleParser scheduleParser = new WeekScheduleParser(
				smsContent);

		String dates = scheduleParser.getThirdLine();
		String[] weekLines = scheduleParser.getWeekLines();
		String weeklyScheduleString = "";
		// For example "TU,5-9:30,18-22" gives day "Tu" and the fragment
		// "Tu":[{"to":"9:30","from":"5:00"},{"to":"22:00","from":"18:00"}], with a trailing comma.
		for (int i = 0; i < weekLines.length; i++) {

			// each week line is "day,from-to,from-to"
			String[] groupDigits = weekLines[i].split(",");

			// map the day abbreviation to the key used in the schedule JSON

			String day = "";
			// Matching ignores case and yields "Su", "M", "Tu", "W", "Th", "F" or "Sa"; any other
			// abbreviation leaves day empty, which gives a "" key.
			if (groupDigits[0].equalsIgnoreCase("Su"))
				day = "Su";
			if (groupDigits[0].equalsIgnoreCase("M"))
				day = "M";
			if (groupDigits[0].equalsIgnoreCase("TU"))
				day = "Tu";
			if (groupDigits[0].equalsIgnoreCase("W"))
				day = "W";
			if (groupDigits[0].equalsIgnoreCase("TH"))
				day = "Th";
			if (groupDigits[0].equalsIgnoreCase("F"))
				day = "F";
			if (groupDigits[0].equalsIgnoreCase("Sa"))
				day = "Sa";

			// here we are dividing the string by "-" sign
			// here we are getting the actual digits value

			String[] time_range = groupDigits[1].split("-");

			// This loop runs outside the try below, so a week line with fewer than three comma
			// parts, or a range without "-", throws out of cacheSchedule.
			String first_loadshedding_time = time_range[0].trim();
			System.out.println("brfore " + first_loadshedding_time);

			String to_time = time_range[1].trim();
			System.out.println("after " + to_time);

			// second time range of the day
			String[] forSecondWeekGroupDigits = groupDigits[2].split("-");
			String second_loadshedding_time = forSecondWeekGroupDigits[0]
					.trim();
			String second_to_time = forSecondWeekGroupDigits[1].trim();

			// here we are checking whether digits have ":" sign or not if not
			// we are adding the digits

			if (!first_loadshedding_time.contains(":"))
				first_loadshedding_time += ":00";
			// Each of the four times gets ":00" only when it has no colon, so "5" becomes "5:00"
			// and "9:30" stays; hours are not zero-padded.
			if (!to_time.contains(":"))
				to_time += ":00";
			if (!second_to_time.contains(":"))
				second_to_time += ":00";
			if (!second_loadshedding_time.contains(":"))
				second_loadshedding_time += ":00";

			// here we concate the all the value and save it into
			// weeklysechedulestring value

			weeklyScheduleString += "\"" + day + "\"" + ":" + "[" + "{"
					+ "\"to\"" + ":" + "\"" + to_time + "\"" + ","
					+ "\"from\"" + ":" + "\"" + first_loadshedding_time + "\""
					+ "}" + "," + "{" + "\"to\"" + ":" + "\"" + second_to_time
					+ "\"" + "," + "\"from\"" + ":" + "\""
					+ second_loadshedding_time + "\"" + "}" + "]" + ",";

		}

		String lastupdate, applicableDate;

		try {

			// Without a comma in dates, date[1] throws inside the try, so nothing is saved or
			// cached.
			String date[] = dates.split(",");
			lastupdate = date[0];
			applicableDate = date[1];

			String group = prefs.getGroup();
			String timeformat = prefs.getTimeFormat();
			String notification = prefs.getNotification();
			// Settings are saved before the schedule JSON is built, so a malformed segment below
			// still leaves the new last-update time stored.
			saveSettings(group, timeformat, System.currentTimeMillis(),
					notification);

			// remove the comma after the last day
			weeklyScheduleString = stripTrailingComma(weeklyScheduleString);
			// Wrapping the fragments gives {"Su":[...],"M":[...]}; with no week lines the result
			// is {}.
			JSONObject scheduleSegment = new JSONObject(
					"{" + weeklyScheduleString + "}");

			LoadsheddingManipulator scheduleManip = new LoadsheddingManipulator(
					applicableDate, lastupdate, scheduleSegment, 7);

			Gson gson = new Gson();

			String json = gson.toJson(scheduleManip);

			CacheManager.getInstance(context).putValue("7", json);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Drops a single trailing comma only: "a,," becomes "a,", and an empty string comes back
	 * unchanged.
	 */
	public String stripTrailingComma(String content) {
		if (content.length() > 0 && content.charAt(content.length() - 1) == ',') {
			content = content.substring(0, content.length() - 1);

		}

		return content;
	}

	/**
	 * Unlike DataUpdater's saveSettingsAndNotify, this writes the four values without sending a
	 * widget broadcast or queuing an activity refresh.
	 */
	private void saveSettings(String group, String timeformat,
			long last_update, String notification) {
		prefs.setGroup(group);
		prefs.setTimeFormat(timeformat);
		prefs.setLastUpdate(Long.valueOf(last_update));
		prefs.setNotification(notification);
	}

}
