/*
 * Holds one feed entry that Gson reads from JSON, filling each private field from the key named in
 * its SerializedName. There are only getters, so values are set solely during deserialization.
 * Every value stays a raw string, the publication date included, with no parsing or checks.
 */
package com.ellaro.android.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedItem
{
	@SerializedName("title")
	@Expose
	private String title;

	/**
	 * The JSON key is shortdesc, so renaming this field leaves the wire name unchanged.
	 */
	@SerializedName("shortdesc")
	@Expose
	private String shortDescription;

	@SerializedName("link")
	@Expose
	private String link;

	@SerializedName("pubDate")
	@Expose
	private String pubDate;

	@SerializedName("thumbnail")
	@Expose
	private String thumbnail;

	@SerializedName("author")
	@Expose
	private String author;

	@SerializedName("agency")
	@Expose
	private String agency;


	/**
	 *
	 * @return
	 * The title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 *
	 * @return
	 * The shortDescription
	 */
	public String getShortDescription()
	{
		return shortDescription;
	}

	/**
	 *
	 * @return
	 * The Link
	 */
	public String getLink()
	{
		return link;
	}

	/**
	 *
	 * @return
	 * The publication date
	 */
	public String getPubDate()
	{
		return pubDate;
	}
	/**
	 *
	 * @return
	 * The thumbnail
	 */
	public String getThumbnail()
	{
		return thumbnail;
	}
	/**
	 *
	 * @return
	 * Get Author
	 */
	public String getAuthor()
	{
		return author;
	}
	/**
	 *
	 * @return
	 * The Agency
	 */
	public String getAgency()
	{
		return agency;
	}
}
