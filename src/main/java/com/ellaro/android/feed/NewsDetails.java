package com.ellaro.android.feed;

/**
 * Plain holder for one news entry. Fields are package-private, so classes in this package may read
 * and write them directly.
 */
public class NewsDetails
{
	String title;
	String link;
	String date;
	String image;
	String author;
	String source;
	String summary;
	String category;
	String tag;
	/**
	 * Not a constructor argument; stays 0 until setType is called.
	 */
	int type;
	String extra;



	public NewsDetails()
	{

	}

	/**
	 * All ten arguments are Strings, so a swapped pair still compiles; the order must match the
	 * field list.
	 */
	public NewsDetails(String title, String link, String date, String image, String author, String source, String summary, String category, String tag, String extra)
	{
		this.title=title;
		this.link=link;
		this.date=date;
		this.image=image;
		this.author=author;
		this.source=source;
		this.summary=summary;
		this.category=category;
		this.tag=tag;
		this.extra=extra;


	}

	public void setType(int type)
	{
		this.type=type;
	}
	public String getType()
	{
		return title;
	}


	public void setTitle(String title)
	{
		this.title=title;
	}
	public String getLink()
	{
		return link;
	}
	public void setLink(String link)
	{
		this.link=link;
	}


	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date=date;
	}

	public String getImage()
	{
		return image;
	}
	public void setImage(String image)
	{
		this.image=image;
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
	public String getSummary()
	{
		return summary;
	}
	public void setSummary(String summary)
	{
		this.summary=summary;
	}

	public String getCategory()
	{
		return category;
	}
	public void setCategory(String category)
	{
		this.category=category;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag=tag;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra=extra;
	}

}
