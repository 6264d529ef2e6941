/*
 * Keeps a log of message exchanges in the SQLite table "sms" inside the database "sms_manager".
 * Each row pairs an outgoing message (out_* columns) with an incoming one (in_* columns), plus a
 * type, a view count and ad fields. insertSms writes a full row and returns its id. findSmsId
 * later locates a row by type and outgoing token while in_status is "false" and out_status is
 * "true", and updateSms overwrites its incoming fields. Per-id getters read single columns, list
 * methods split rows into unviewed and viewed by view_count, and getMatchedReply matches a row
 * against the category configuration through lookupResponse; every method opens and closes the
 * database itself.
 */
package com.ellaro.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellaro.MyApplication;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.Section;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.feed.NewsRecord;

import java.util.ArrayList;
import java.util.List;

public class SmsDatabase extends SQLiteOpenHelper {

	/**
	 * There is no shared instance; each object is its own helper over the same database file.
	 */
	public SmsDatabase(Context context){
		super(context,"sms_manager", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db){
		// Every column except id is TEXT, view_count included, so the comparisons with 0 in the
		// list queries use text affinity.
		String CREATE_SMS_TABLE="CREATE TABLE IF NOT EXISTS sms(id INTEGER PRIMARY KEY," +
				"type TEXT,phone TEXT,in_content TEXT,in_token TEXT,in_date TEXT,in_time TEXT," +
				"in_status TEXT,out_content TEXT,out_token TEXT,out_date TEXT,out_time TEXT," +
				"out_status TEXT,view_count TEXT,branding TEXT,typename TEXT," +
				"noticeads TEXT,bannerads TEXT)";
		db.execSQL(CREATE_SMS_TABLE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
		// An upgrade drops every logged message.
		db.execSQL("DROP TABLE IF EXISTS sms");
		onCreate(db);
	}
	
	/**
	 * Returns the new row id narrowed to int, or -1 when the insert fails, since
	 * SQLiteDatabase.insert reports failure as -1.
	 */
	public int insertSms(NewsRecord newsDetails){
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("type", newsDetails.getType()); 
		values.put("phone", newsDetails.getPhone()); 
		values.put("in_content", newsDetails.getInContent()); 
		values.put("in_token", newsDetails.getInToken());
		values.put("in_date", newsDetails.getInDate()); 
		values.put("in_time", newsDetails.getInTime()); 
		values.put("in_status", newsDetails.getInStatus());
		values.put("out_content", newsDetails.getOutContent());
		values.put("out_token", newsDetails.getOutToken());
		values.put("out_date", newsDetails.getOutDate());
		values.put("out_time", newsDetails.getOutTime());
		values.put("out_status", newsDetails.getOutStatus());
		values.put("view_count", newsDetails.getViewCount());
		values.put("branding", newsDetails.getBranding());
		values.put("typename", newsDetails.getTypeName());
		values.put("noticeads", newsDetails.getNoticeAds());
		values.put("bannerads", newsDetails.getBannerAds());
	 
		// Inserting Row
		int i = (int) db.insert("sms", null, values);
		db.close(); // Closing database connection
		return i;
	}
	
	/**
	 * Overwrites the incoming fields and the view count of row id. If no row has that id, nothing
	 * changes.
	 */
	public void updateSms(int id,String inContent,String inToken, String inStatus,
			String inDate, String inTime, String viewCount){
		ContentValues values = new ContentValues();
		
		values.put("in_content", inContent); 
		values.put("in_token", inToken); 
		values.put("in_status", inStatus); 
		values.put("in_date", inDate); 
		values.put("in_time", inTime); 
		values.put("view_count", viewCount); 
		SQLiteDatabase db = this.getWritableDatabase();
		// id is concatenated into the WHERE clause; as an int it can only form a numeric
		// comparison, and an id with no row changes nothing.
		db.update("sms", values, "id="+id, null);
		db.close(); 
	}
	
	/**
	 * Returns the id of the first row the query yields, or -1 when none matches. A null argument
	 * is bound as the text "null", through String.valueOf.
	 */
	public int findSmsId(String type,String token){
		// SQLite reads the double-quoted "false" and "true" as string literals because no column
		// has those names.
		String q="SELECT id FROM sms WHERE type = ?"+
				" AND out_token = ? AND in_status = \"false\" AND out_status = \"true\"";
		System.out.println("Check query "+q);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(type), String.valueOf(token)});
		int i=-1;
		if (cursor.moveToFirst()) {
			i=cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return i;
	}
	
	/**
	 * Returns the stored count as text, or "" when no row has this id.
	 */
	public String getViewCount(int id){
		String q="SELECT view_count FROM sms WHERE id = "+id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(q, null);
		String i="";
		if (cursor.moveToFirst()) {
			i=cursor.getString(0);
		}
		cursor.close();
		db.close();
		return i;
	}
	
	/**
	 * Returns branding for the row id, or "" when that id has no row.
	 */
	public String getBranding(int id){
		String q="SELECT branding FROM sms WHERE id = "+id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(q, null);
		String i="";
		if (cursor.moveToFirst()) {
			i=cursor.getString(0);
		}
		cursor.close();
		db.close();
		return i;
	}
	
/**
 * Returns the token sent with the outgoing message of row id, or "" when the row is absent.
 */
public String getOutToken(int id){
	String q="SELECT out_token FROM sms WHERE id = "+id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(q, null);
	String s="";
	if (cursor.moveToFirst()) {
		s=cursor.getString(0);
	}
	cursor.close();
	db.close();
	return s;
}

/**
 * Returns typename for row id, or "" when the row is absent.
 */
public String getTypename(int id){
	String q="SELECT typename FROM sms WHERE id = "+id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(q, null);
	String s="";
	if (cursor.moveToFirst()) {
		s=cursor.getString(0);
	}
	cursor.close();
	db.close();
	return s;
}

/**
 * Returns the stored incoming text of row id, or "" when the row is absent.
 */
public String getInContent(int id){
	String q="SELECT in_content FROM sms WHERE id = "+id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(q, null);
	String s="";
	if (cursor.moveToFirst()) {
		s=cursor.getString(0);
	}
	cursor.close();
	db.close();
	return s;
}
	
	/**
	 * Reads the type and the sent text of row id, takes the second word of that text as the
	 * keyword, and returns the ads value that lookupResponse finds for that type and keyword.
	 */
	public String getMatchedReply(int id){
		String type = "";
		String outcontent = "";
		String q="SELECT type,out_content FROM sms WHERE id = "+id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(q, null);
		// If no row has this id, type and outcontent stay empty. Splitting "" then yields a single
		// element, so reading element 1 throws ArrayIndexOutOfBoundsException. The same happens
		// whenever out_content contains no space.
		if (cursor.moveToFirst()) {
			type = cursor.getString(0);
			outcontent = cursor.getString(1);
		}
		
		// The keyword is the second space-separated word of the sent message
		String keyword = outcontent.split("\\ ")[1];		
		// Example: out_content "SUB NEWS" with type "x" splits into ["SUB", "NEWS"], so "NEWS" is
		// looked up under type "x".
		String ads = lookupResponse(type,keyword);
		
		cursor.close();
		db.close();
		return ads;
	}

	/**
	 * Reloads the shared category list from ConfigLoader on every call. It then walks the
	 * categories, their sections and each section's services, and returns the ads of the first
	 * match, or "" when nothing matches.
	 */
	public String lookupResponse(String type,String keyword){
		
		MyApplication.setCategoryList(ConfigLoader.getInstance().categories); 
		for(int i=0;i<MyApplication.getCategoryList().size();i++){
			Category category=MyApplication.getCategoryList().get(i);
			
		for(int k=0;k<category.items.size();k++){
			Section section=category.items.get(k);
			// A section that has services is matched only through them; its own keyword and type
			// count only when it has no services.
			if (section.items.size()>0){
				for(int j=0;j<section.items.size();j++){
					ServiceEntry service = section.items.get(j);
					
					// Both comparisons ignore case, so keyword "news" with type "X" matches a
					// service whose keyword is "NEWS" and whose type is "x".
					if (service.keyword.equalsIgnoreCase(keyword) && service.type.equalsIgnoreCase(type)){
						return service.ads;
						
					}
				}
			}else if (section.keyword.equalsIgnoreCase(keyword) && section.type.equalsIgnoreCase(type)){
				return section.ads;
				
			}
		}
		}
		return "";
	}
	
/**
 * Returns noticeads for row id, or "" when the row is absent.
 */
public String getNoticeAds(int id){
	String q="SELECT noticeads FROM sms WHERE id = "+id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(q, null);
	String s="";
	if (cursor.moveToFirst()) {
		s=cursor.getString(0);
	}
	cursor.close();
	db.close();
	return s;
}
	

	/**
	 * Picks the row with the highest id among those of this type and returns its in_content, or ""
	 * when no row has that type.
	 */
	public String getLatestInContent(String type){
		String q="SELECT * FROM sms WHERE id = (SELECT MAX(id) FROM sms WHERE type = ?)";
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(type)});
		 String s="";
		 if (cursor.moveToFirst()) {
			 s=cursor.getString(cursor.getColumnIndex("in_content"));
		 }
		 cursor.close();
		 db.close();
		return s; 
	}
/**
 * Returns the sent text of row id, or "" when the row is absent.
 */
public String getOutContent(int id){
	String q="SELECT out_content FROM sms WHERE id = "+id;
	SQLiteDatabase db = this.getReadableDatabase();
	Cursor cursor = db.rawQuery(q, null);
	String s="";
	if (cursor.moveToFirst()) {
		s=cursor.getString(0);
	}
	cursor.close();
	db.close();
	return s;
} 
	
	/**
	 * Stores the count as text; an id with no row leaves the table unchanged.
	 */
	public void setViewCount(int id,String count){
		ContentValues values = new ContentValues();
		
		values.put("view_count", count); 
		SQLiteDatabase db = this.getWritableDatabase();
		db.update("sms", values, "id="+id, null);
		db.close(); 
	}
	
	
	/**
	 * Returns rows whose view_count equals 0, newest id first. Because the column has TEXT
	 * affinity, the literal 0 is compared as the text '0', so "0" matches and "3" does not. A null
	 * count matches neither this query nor getViewedSms.
	 */
	public List<NewsRecord> getUnviewedSms(){
		 List<NewsRecord> newsDetails = new ArrayList<NewsRecord>();
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery="SELECT  * FROM sms WHERE view_count = 0 ORDER BY id DESC";
		 Cursor cursor = db.rawQuery(selectQuery, null);
				if(cursor.moveToFirst()){
					do{
						NewsRecord contact = new NewsRecord();
						// Positions follow the CREATE TABLE order; noticeads and bannerads
						// (columns 16 and 17) are not read into the record.
						contact.setId(Integer.parseInt(cursor.getString(0)));
						contact.setType(cursor.getString(1));
						contact.setPhone(cursor.getString(2));
						contact.setInContent(cursor.getString(3));
						contact.setInToken(cursor.getString(4));
						contact.setInDate(cursor.getString(5));
						contact.setInTime(cursor.getString(6));
						contact.setInStatus(cursor.getString(7));
					 	contact.setOutContent(cursor.getString(8));
					 	contact.setOutToken(cursor.getString(9));
					 	contact.setOutDate(cursor.getString(10));
					 	contact.setOutTime(cursor.getString(11));
					 	contact.setOutStatus(cursor.getString(12));
					 	contact.setViewCount(cursor.getString(13));
					 	contact.setBranding(cursor.getString(14));
					 	contact.setTypeName(cursor.getString(15));
					 	System.out.println("Checking Values>>> "+contact);
			            // Adding contact to list
			            newsDetails.add(contact);
					}while(cursor.moveToNext());
				}
				cursor.close();
				db.close();
		return newsDetails;
	}
	
	/**
	 * Counterpart of getUnviewedSms: returns every row whose non-null view_count is not '0',
	 * newest first.
	 */
	public List<NewsRecord> getViewedSms(){
		 List<NewsRecord> newsDetails = new ArrayList<NewsRecord>();
		 SQLiteDatabase db = this.getWritableDatabase();
		 String selectQuery="SELECT  * FROM sms WHERE view_count <> 0 ORDER BY id DESC";
		 Cursor cursor = db.rawQuery(selectQuery, null);
				if(cursor.moveToFirst()){
					do{
						NewsRecord contact = new NewsRecord();
						contact.setId(Integer.parseInt(cursor.getString(0)));
						contact.setType(cursor.getString(1));
						contact.setPhone(cursor.getString(2));
						contact.setInContent(cursor.getString(3));
						contact.setInToken(cursor.getString(4));
						contact.setInDate(cursor.getString(5));
						contact.setInTime(cursor.getString(6));
						contact.setInStatus(cursor.getString(7));
					 	contact.setOutContent(cursor.getString(8));
					 	contact.setOutToken(cursor.getString(9));
					 	contact.setOutDate(cursor.getString(10));
					 	contact.setOutTime(cursor.getString(11));
					 	contact.setOutStatus(cursor.getString(12));
					 	contact.setViewCount(cursor.getString(13));
					 	contact.setBranding(cursor.getString(14));
					 	contact.setTypeName(cursor.getString(15));
					 	System.out.println("Checking Values>>> "+contact);
			            // Adding contact to list
			            newsDetails.add(contact);
					}while(cursor.moveToNext());
				}
				cursor.close();
				db.close();
		return newsDetails;
	}
	
	/**
	 * where is spliced verbatim after IN, so it must be a parenthesised SQL list such as
	 * ('a','b'); otherwise the query fails to parse. Apart from that, and the missing log line, it
	 * works like getUnviewedSms.
	 */
	public List<NewsRecord> getUnviewedSmsByTypes(String where){
		 List<NewsRecord> newsDetails = new ArrayList<NewsRecord>();
		 String selectQuery="SELECT  * FROM sms WHERE type IN "+where+" AND view_count = 0 ORDER BY id DESC";
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.rawQuery(selectQuery, null);
				if(cursor.moveToFirst()){
					do{
						NewsRecord contact = new NewsRecord();
						contact.setId(Integer.parseInt(cursor.getString(0)));
						contact.setType(cursor.getString(1));
						contact.setPhone(cursor.getString(2));
						contact.setInContent(cursor.getString(3));
						contact.setInToken(cursor.getString(4));
						contact.setInDate(cursor.getString(5));
						contact.setInTime(cursor.getString(6));
						contact.setInStatus(cursor.getString(7));
					 	contact.setOutContent(cursor.getString(8));
					 	contact.setOutToken(cursor.getString(9));
					 	contact.setOutDate(cursor.getString(10));
					 	contact.setOutTime(cursor.getString(11));
					 	contact.setOutStatus(cursor.getString(12));
					 	contact.setViewCount(cursor.getString(13));
					 	contact.setBranding(cursor.getString(14));
					 	contact.setTypeName(cursor.getString(15));
			            // Adding contact to list
			            newsDetails.add(contact);
					}while(cursor.moveToNext());
				}
				cursor.close();
				db.close();
		return newsDetails;
	}
	
	/**
	 * Same as getViewedSms, restricted to the types in where, which needs the same parenthesised
	 * form as in getUnviewedSmsByTypes.
	 */
	public List<NewsRecord> getViewedSmsByTypes(String where){
		 List<NewsRecord> newsDetails = new ArrayList<NewsRecord>();
		 String selectQuery="SELECT  * FROM sms WHERE type IN "+where+" AND view_count <> 0 ORDER BY id DESC";
		 SQLiteDatabase db = this.getWritableDatabase();
		 Cursor cursor = db.rawQuery(selectQuery, null);
				if(cursor.moveToFirst()){
					do{
						NewsRecord contact = new NewsRecord();
						contact.setId(Integer.parseInt(cursor.getString(0)));
						contact.setType(cursor.getString(1));
						contact.setPhone(cursor.getString(2));
						contact.setInContent(cursor.getString(3));
						contact.setInToken(cursor.getString(4));
						contact.setInDate(cursor.getString(5));
						contact.setInTime(cursor.getString(6));
						contact.setInStatus(cursor.getString(7));
					 	contact.setOutContent(cursor.getString(8));
					 	contact.setOutToken(cursor.getString(9));
					 	contact.setOutDate(cursor.getString(10));
					 	contact.setOutTime(cursor.getString(11));
					 	contact.setOutStatus(cursor.getString(12));
					 	contact.setViewCount(cursor.getString(13));
					 	contact.setBranding(cursor.getString(14));
					 	contact.setTypeName(cursor.getString(15));
			            // Adding contact to list
			            newsDetails.add(contact);
					}while(cursor.moveToNext());
				}
				cursor.close();
				db.close();
		return newsDetails;
	}
}
