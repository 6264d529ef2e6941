package com.ellaro.android.feed;

/**
 * Plain holder for one news record. Fields are package-private and readable directly within this
 * package.
 */
public class NewsRecord
{
	String headline;
	String summary;
	String url;
	String imageUrl;
	String author;
	String source;
	String category;
	String language;
	String region;
	String keyword;
	String tagline;
	String publishedAt;
	String updatedAt;
	String locale;
	String timezone;
	/**
	 * lastSeen and extra have no setters here, so they are only filled by the constructor or
	 * direct field access.
	 */
	String lastSeen;
	String extra;
	/**
	 * Not set by the constructor; stays 0 until setPosition is called.
	 */
	int position;



	public NewsRecord()
	{

	}

	/**
	 * Seventeen positional String arguments: a swapped pair compiles silently, so callers must
	 * keep this order. The updated_at argument fills updatedAt. position is not among them.
	 */
	public NewsRecord(String headline, String summary, String url, String imageUrl, String author, String source, String category, String language, String region, String keyword, String tagline, String publishedAt, String updated_at, String locale, String timezone, String lastSeen, String extra)
	{
		this.headline=headline;
		this.summary=summary;
		this.url=url;
		this.imageUrl=imageUrl;
		this.author=author;
		this.source=source;
		this.category=category;
		this.language=language;
		this.region=region;
		this.keyword=keyword;
		this.tagline=tagline;
		this.publishedAt=publishedAt;
		this.updatedAt=updated_at;
		this.locale=locale;
		this.timezone=timezone;
		this.lastSeen=lastSeen;
		this.extra=extra;

	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position=position;
	}

	public String getHeadline()
	{
		return headline;
	}

	public void setHeadline(String headline)
	{
		this.headline=headline;
	}


	public String getSummary()
	{
		return summary;
	}
	public void setSummary(String summary)
	{
		this.summary=summary;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url=url;
	}


	public String getImageUrl()
	{
		return imageUrl;
	}
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl=imageUrl;
	}
	public String getAuthor()
	{
		return author;
	}
	public void setAuthor(String author)
	{
		this.author=author;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source=source;
	}
	public String getCategory()
	{
		return category;
	}
	public void setCategory(String category)
	{
		this.category=category;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language=language;
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region=region;
	}
	public String getKeyword()
	{
		return keyword;
	}
	public void setKeyword(String keyword)
	{
		this.keyword=keyword;
	}
	public String getTagline()
	{
		return tagline;
	}
	public void setTagline(String tagline)
	{
		this.tagline=tagline;
	}
	public String getPublishedAt()
	{
		return publishedAt;
	}
	public void setPublishedAt(String publishedAt)
	{
		this.publishedAt=publishedAt;
	}
	public String getUpdatedAt()
	{
		return updatedAt;
	}
	public void setUpdatedAt(String updatedAt)
	{
		this.updatedAt=updatedAt;
	}
	public String getLocale()
	{
		return locale;
	}
	public void setLocale(String locale)
	{
		this.locale=locale;
	}
	public String getTimezone()
	{
		return timezone;
	}
	public void setTimezone(String timezone)
	{
		this.timezone=timezone;
	}
	public String getExtra()
	{
		return extra;
	}

	public String getLastSeen(){
		return lastSeen;
	}

}
