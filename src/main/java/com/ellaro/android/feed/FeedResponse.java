/*
 * Wraps the top-level JSON object: Gson maps its results array into a list of FeedItem, which
 * getResults returns as is.
 */
package com.ellaro.android.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedResponse
{

	@SerializedName("results")
	@Expose
	private List<FeedItem> results = new ArrayList<FeedItem>();

	public List<FeedItem> getResults()
	{
		return results;
	}
}
