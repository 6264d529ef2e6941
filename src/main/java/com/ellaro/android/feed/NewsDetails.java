/*
 * Mutable holder for one user's registration details, all kept as strings except the int id. The
 * ten-argument constructor fills every field but id, and the no-argument one leaves them all null.
 * Each setter overwrites one field with no checks or conversion.
 */
package com.ellaro.android.feed;

public class NewsDetails
{
	/**
	 * Fields are package-private, so classes in this package can read and write them without going
	 * through the accessors.
	 */
	String phoneNumber;
	String apiCode;
	String token;
	String smsCode;
	/**
	 * verified is stored as text, not a boolean, so callers compare string values.
	 */
	String verified;
	String simSerial;
	String previousUser;
	String username;
	String userPic;
	/**
	 * Not a constructor argument; stays 0 until setId is called.
	 */
	int id;
	String countryCode;



	public NewsDetails()
	{

	}

	/**
	 * Arguments are positional Strings in the order phoneNumber, apiCode, token, smsCode,
	 * verified, simSerial, previousUser, username, userPic, countryCode; swapping two of them
	 * still compiles.
	 */
	public NewsDetails(String phoneNumber, String apiCode, String token, String smsCode, String verified, String simSerial, String previousUser, String username, String userPic, String countryCode)
	{
		this.phoneNumber=phoneNumber;
		this.apiCode=apiCode;
		this.token=token;
		this.smsCode=smsCode;
		this.verified=verified;
		this.simSerial=simSerial;
		this.previousUser=previousUser;
		this.username=username;
		this.userPic=userPic;
		this.countryCode=countryCode;


	}

	public void setId(int id)
	{
		this.id=id;
	}
	public String getPhoneNumber()
	{
		return phoneNumber;
	}


	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber=phoneNumber;
	}
	public String getApiCode()
	{
		return apiCode;
	}
	public void setApiCode(String apiCode)
	{
		this.apiCode=apiCode;
	}


	public String getToken()
	{
		return token;
	}
	public void setToken(String token)
	{
		this.token=token;
	}

	public String getSmsCode()
	{
		return smsCode;
	}
	public void setSmsCode(String smsCode)
	{
		this.smsCode=smsCode;
	}
	public String getVerified()
	{
		return verified;
	}
	public void setVerified(String verified)
	{
		this.verified=verified;
	}

	public String getSimSerial()
	{
		return simSerial;
	}

	public void setSimSerial(String simSerial)
	{
		this.simSerial=simSerial;
	}
	public String getPreviousUser()
	{
		return previousUser;
	}
	public void setPreviousUser(String previousUser)
	{
		this.previousUser=previousUser;
	}

	public String getUsername()
	{
		return username;
	}
	public void setUsername(String username)
	{
		this.username=username;
	}

	public String getUserPic()
	{
		return userPic;
	}

	public void setUserPic(String userPic)
	{
		this.userPic=userPic;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode=countryCode;
	}

}
