/*
 * Stores registration details in a single SQLite table "reg" inside the database "reg_manager".
 * Each per-column getter and setter acts only on the row with the highest regid. insertReg adds a
 * row, and SQLite gives it a regid above the existing ones, so it becomes the target of every
 * later get and set; getAllRegs returns every row. Each method opens the database through the
 * helper, runs one query or update, and closes the database again before returning. getInstance
 * hands out one shared helper built on the application context.
 */
package com.ellaro.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellaro.android.feed.NewsDetails;

import java.util.ArrayList;
import java.util.List;

public class RegDatabase extends SQLiteOpenHelper {

	/**
	 * Shared helper returned by getInstance; it stays null until the first call.
	 */
	private static RegDatabase instance;
	/**
	 * The schema version is fixed at 1, so onUpgrade runs only for a stored database with a
	 * different version. Callers that use this constructor directly get a helper separate from the
	 * shared one.
	 */
	public RegDatabase(Context context){
		super(context,"reg_manager",null,1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// regid is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid and is assigned on
		// insert when omitted. Every other column is TEXT, including verified. IF NOT EXISTS makes
		// the call harmless when the table already exists.
		String CREATE_REG_TABLE="CREATE TABLE IF NOT EXISTS reg(regid INTEGER PRIMARY KEY,"+
		"phnumber TEXT,apicode TEXT,token TEXT,smscode TEXT,verified TEXT,serialsim TEXT,previous_user TEXT,"+
		"username TEXT,user_pic TEXT,country_code TEXT)";
		db.execSQL(CREATE_REG_TABLE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all stored registration rows and recreates the table empty.
		db.execSQL("DROP TABLE IF EXISTS reg");
		onCreate(db);
	}
	/**
	 * synchronized so that two threads making the first call at once cannot each build a helper;
	 * the application context lives as long as the shared instance does.
	 */
	public static synchronized RegDatabase getInstance(Context context) {
	    // Use the application context.
	    if (instance == null) {
	      instance = new RegDatabase(context.getApplicationContext());
	    }
	    return instance;
	  }
	
	/**
	 * regid is left out so SQLite picks it; without AUTOINCREMENT it is normally one above the
	 * current maximum. That makes this row the one every MAX(regid) getter and setter reads or
	 * writes. The row id returned by insert is discarded.
	 */
	public void insertReg(NewsDetails newsDetails){
		SQLiteDatabase db=this.getWritableDatabase();
		
		ContentValues values=new ContentValues();
		
		values.put("phnumber", newsDetails.getPhoneNumber()); 
		values.put("apicode", newsDetails.getApiCode()); 
		values.put("token", newsDetails.getToken()); 
		values.put("smscode", newsDetails.getSmsCode());
		values.put("verified", newsDetails.getVerified()); 
		values.put("serialsim", newsDetails.getSimSerial()); 
		values.put("previous_user", newsDetails.getPreviousUser()); 
		values.put("username", newsDetails.getUsername()); 
		values.put("user_pic", newsDetails.getUserPic());
		values.put("country_code", newsDetails.getCountryCode());
		
		//inserting row
		db.insert("reg", null, values);
		// Closing here means the next call reopens the database through the helper.
		db.close();
	}
	/**
	 * Returns every stored row in the order the cursor yields them, or an empty list when the
	 * table is empty.
	 */
	public List<NewsDetails> getAllRegs(){
		 List<NewsDetails> newsDetails = new ArrayList<NewsDetails>();
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery="SELECT  * FROM reg";
		 Cursor cursor = db.rawQuery(selectQuery, null);
				if(cursor.moveToFirst()){
					do{
						NewsDetails contact = new NewsDetails();
						// Columns are read by position, so these indexes must follow the CREATE
						// TABLE order: 0 is regid and 10 is country_code. regid is never null, so
						// parsing it to int succeeds.
						contact.setId(Integer.parseInt(cursor.getString(0)));
						contact.setPhoneNumber(cursor.getString(1));
						contact.setApiCode(cursor.getString(2));
						contact.setToken(cursor.getString(3));
					 	contact.setSmsCode(cursor.getString(4));
					 	contact.setVerified(cursor.getString(5));
					 	contact.setSimSerial(cursor.getString(6));
					 	contact.setPreviousUser(cursor.getString(7));
					 	contact.setUsername(cursor.getString(8));
					 	contact.setUserPic(cursor.getString(9));
					 	contact.setCountryCode(cursor.getString(10));
			            // Adding contact to list
			            newsDetails.add(contact);
					}while(cursor.moveToNext());
				}
				cursor.close();
				db.close();
		return newsDetails;
	}
	
	/**
	 * Reads verified from the newest row; returns "" when the table is empty and null when that
	 * row holds no value.
	 */
	public String getVerified(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 // The subquery picks the highest regid, so at most one row comes back; for example, rows
		 // 1 and 2 give row 2.
		 String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		 Cursor cursor = db.rawQuery(selectQuery, null);
		 String s="";
				if(cursor.moveToFirst()){
					s=cursor.getString(cursor.getColumnIndex("verified"));
				}
				cursor.close();
				db.close();
		return s;	 
	}
	
	/**
	 * Updates verified on the newest row only. With an empty table the subquery yields NULL, no
	 * row matches and nothing changes.
	 */
	public void setVerified(String verified){
		ContentValues values=new ContentValues();
		values.put("verified", verified); 
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	
	/**
	 * Same newest-row rule as setVerified, applied to smscode.
	 */
	public void setSmsCode(String code){
		ContentValues values=new ContentValues();
		values.put("smscode", code);
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	
	/**
	 * Same lookup as getVerified, reading phnumber.
	 */
	public String getPhNumber(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		 Cursor cursor = db.rawQuery(selectQuery, null);
		 String s="";
				if(cursor.moveToFirst()){
					s=cursor.getString(cursor.getColumnIndex("phnumber"));
				}
				cursor.close();
				db.close();
		return s;	 
	}
	/**
	 * Same newest-row lookup, reading country_code; returns "" on an empty table.
	 */
	public String getCountryCode(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		 Cursor cursor = db.rawQuery(selectQuery, null);
		 String s="";
				if(cursor.moveToFirst()){
					s=cursor.getString(cursor.getColumnIndex("country_code"));
				}
				cursor.close();
				db.close();
		return s;	 
	}
	/**
	 * Same lookup, but the database is opened for reading; the println calls log the helper
	 * instance before and after opening.
	 */
	public String getToken(){
		System.out.println("Check context >>>>> "+this);
		 SQLiteDatabase db = this.getReadableDatabase();
		 System.out.println("Check context <<<<< "+this);
		 String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		 Cursor cursor = db.rawQuery(selectQuery, null);
		 String s="";
				if(cursor.moveToFirst()){
					s=cursor.getString(cursor.getColumnIndex("token"));
				}
				cursor.close();
				db.close();
		return s;	 
	}
	
	/**
	 * Reads serialsim from the newest row, or returns "" when no row exists.
	 */
	public String getSerialSim(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		 Cursor cursor = db.rawQuery(selectQuery, null);
		 String s="";
				if(cursor.moveToFirst()){
					s=cursor.getString(cursor.getColumnIndex("serialsim"));
				}
				cursor.close();
				db.close();
		return s;	 
	}
	/**
	 * Overwrites serialsim on the newest row only; earlier rows keep their values.
	 */
	public void setSerialSim(String serialsim){
		ContentValues values=new ContentValues();
		values.put("serialsim", serialsim); 
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	/**
	 * Newest-row lookup of username; returns "" on an empty table.
	 */
	public String getUsername(){
		SQLiteDatabase db=this.getWritableDatabase();
		String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		Cursor cursor = db.rawQuery(selectQuery, null);
		String s="";
		if(cursor.moveToFirst()){
			s=cursor.getString(cursor.getColumnIndex("username"));
		}
		cursor.close();
		db.close();
		return s;
	}
	public String getUserPic(){
		SQLiteDatabase db=this.getWritableDatabase();
		String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		Cursor cursor = db.rawQuery(selectQuery, null);
		String s="";
		if(cursor.moveToFirst()){
			s=cursor.getString(cursor.getColumnIndex("user_pic"));
		}
		cursor.close();
		db.close();
		return s;
	}
	/**
	 * Newest-row lookup of previous_user, which insertReg fills and no setter here changes.
	 */
	public String getPreviousUser(){
		SQLiteDatabase db=this.getWritableDatabase();
		String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		Cursor cursor = db.rawQuery(selectQuery, null);
		String s="";
		if(cursor.moveToFirst()){
			s=cursor.getString(cursor.getColumnIndex("previous_user"));
		}
		cursor.close();
		db.close();
		return s;
	}
	
	/**
	 * Updates the token that getToken later reads back from the same newest row.
	 */
	public void setToken(String token){
		ContentValues values=new ContentValues();
		values.put("token", token); 
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	public void setUsername(String username){
		ContentValues values=new ContentValues();
		values.put("username", username); 
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	public void setUserPic(String userpic){
		ContentValues values=new ContentValues();
		values.put("user_pic", userpic); 
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	
	/**
	 * Newest-row lookup of smscode, the value setSmsCode writes.
	 */
	public String getSmsCode(){
		SQLiteDatabase db=this.getWritableDatabase();
		String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		Cursor cursor = db.rawQuery(selectQuery, null);
		String s="";
		if(cursor.moveToFirst()){
			s=cursor.getString(cursor.getColumnIndex("smscode"));
		}
		cursor.close();
		db.close();
		return s;
	}
	public void setCountryCode(String countrycode){
		ContentValues values=new ContentValues();
		values.put("country_code", countrycode); 
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	/**
	 * Rewrites phnumber on the newest row; a call made before any insertReg changes nothing.
	 */
	public void setPhNumber(String phnumber){
		ContentValues values=new ContentValues();
		values.put("phnumber", phnumber); 
		SQLiteDatabase db=this.getWritableDatabase();
		db.update("reg", values, "regid = (SELECT max(regid) FROM reg)", null);
		db.close();
	}
	
	/**
	 * Newest-row lookup of apicode, which only insertReg writes.
	 */
	public String getApiCode(){
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery="SELECT * FROM reg WHERE regid = (SELECT MAX(regid) FROM reg)";
		 Cursor cursor = db.rawQuery(selectQuery, null);
		 String s="";
				if(cursor.moveToFirst()){
					s=cursor.getString(cursor.getColumnIndex("apicode"));
				}
				cursor.close();
				db.close();
		return s;	 
	}
	
}
