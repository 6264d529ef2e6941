/*
 * Mutable record of string values: a type and phone, then two parallel groups prefixed in and out,
 * each with content, token, date, time and status, then view count, branding, type name and two ad
 * fields. The full constructor fills everything except id, and the no-argument constructor leaves
 * every field null for the setters to fill. Getters and setters pass values through with no
 * validation.
 */
package com.ellaro.android.feed;

public class NewsRecord
{
	/**
	 * Fields are package-private, so code in this package may read or write them without the
	 * accessors.
	 */
	String type;
	String phone;
	String inContent;
	String inToken;
	/**
	 * Date and time are separate strings with no format enforced; combining or comparing them is
	 * left to callers.
	 */
	String inDate;
	String inTime;
	String inStatus;
	/**
	 * The out group mirrors the in group field for field: content, token, date, time and status.
	 */
	String outContent;
	String outToken;
	String outDate;
	String outTime;
	String outStatus;
	/**
	 * viewCount is text, so any arithmetic on it needs parsing by the caller first.
	 */
	String viewCount;
	String branding;
	String typeName;
	/**
	 * noticeAds and bannerAds have no setters here, so they are only filled by the constructor or
	 * direct field access.
	 */
	String noticeAds;
	String bannerAds;
	/**
	 * Not set by the constructor; stays 0 until setId is called.
	 */
	int id;



	public NewsRecord()
	{

	}

	/**
	 * Seventeen positional String arguments: a swapped pair compiles silently, so callers must
	 * keep this order. id is not among them.
	 */
	public NewsRecord(String type, String phone, String inContent, String inToken, String inDate, String inTime, String inStatus, String outContent, String outToken, String outDate, String outTime, String outStatus, String viewCount, String branding, String typeName, String noticeAds, String bannerAds)
	{
		this.type=type;
		this.phone=phone;
		this.inContent=inContent;
		this.inToken=inToken;
		this.inDate=inDate;
		this.inTime=inTime;
		this.inStatus=inStatus;
		this.outContent=outContent;
		this.outToken=outToken;
		this.outDate=outDate;
		this.outTime=outTime;
		this.outStatus=outStatus;
		this.viewCount=viewCount;
		this.branding=branding;
		this.typeName=typeName;
		this.noticeAds=noticeAds;
		this.bannerAds=bannerAds;

	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id=id;
	}

	/**
	 * type and typeName are independent fields; setting one does not change the other.
	 */
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type=type;
	}


	public String getPhone()
	{
		return phone;
	}
	public void setPhone(String phone)
	{
		this.phone=phone;
	}

	public String getInContent()
	{
		return inContent;
	}

	public void setInContent(String inContent)
	{
		this.inContent=inContent;
	}


	public String getInToken()
	{
		return inToken;
	}
	public void setInToken(String inToken)
	{
		this.inToken=inToken;
	}
	public String getInDate()
	{
		return inDate;
	}
	public void setInDate(String inDate)
	{
		this.inDate=inDate;
	}

	public String getInTime()
	{
		return inTime;
	}

	public void setInTime(String inTime)
	{
		this.inTime=inTime;
	}
	public String getInStatus()
	{
		return inStatus;
	}
	public void setInStatus(String inStatus)
	{
		this.inStatus=inStatus;
	}

	public String getOutContent()
	{
		return outContent;
	}

	public void setOutContent(String outContent)
	{
		this.outContent=outContent;
	}

	public String getOutToken()
	{
		return outToken;
	}

	public void setOutToken(String outToken)
	{
		this.outToken=outToken;
	}
	public String getOutDate()
	{
		return outDate;
	}
	public void setOutDate(String outDate)
	{
		this.outDate=outDate;
	}
	public String getOutTime()
	{
		return outTime;
	}
	public void setOutTime(String outTime)
	{
		this.outTime=outTime;
	}
	public String getOutStatus()
	{
		return outStatus;
	}
	public void setOutStatus(String outStatus)
	{
		this.outStatus=outStatus;
	}
	public String getViewCount()
	{
		return viewCount;
	}
	public void setViewCount(String viewCount)
	{
		this.viewCount=viewCount;
	}
	public String getBranding()
	{
		return branding;
	}
	public void setBranding(String branding)
	{
		this.branding=branding;
	}
	public String getTypeName()
	{
		return typeName;
	}
	public void setTypeName(String typeName)
	{
		this.typeName=typeName;
	}
	public String getBannerAds()
	{
		return bannerAds;
	}

	public String getNoticeAds(){
		return noticeAds;
	}

}
