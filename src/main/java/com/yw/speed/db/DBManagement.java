/*
 * Keeps HTTP and ping test results in two tables of one SQLite database, with a shared instance
 * from getdbHelper. The save methods copy fixed keys from a result map into a new row. The readers
 * return rows as string maps keyed by column name, either in pages of fifteen ordered by testTime
 * descending or filtered by text. deleteHttpRecord removes an HTTP row by its id.
 */
package com.yw.speed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBManagement extends SQLiteOpenHelper{
     /**
      * Created lazily by getdbHelper. The constructor is public, so other instances can still be
      * built directly.
      */
     private static DBManagement dbhelper;
     public  static final String DBname = "localData";
     public  static final String httptestResult="httptest";
     public  static final String PingtestResult="pingtest";
     public static DBManagement getdbHelper(Context context){
    	 if(dbhelper==null){
    		 dbhelper= new DBManagement(context, DBname);
    	 }
    	 return dbhelper;
     }
	public DBManagement(Context context, String dateBase) {
		super(context, dateBase, null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every measurement column is text, so ordering by testTime compares strings. It is
		// chronological only if the stored format sorts that way.
		String sql="create table "+httptestResult+"(id integer primary key autoincrement,testTime  text,"
				+ "url  text,dnstime text, ip text,linktime text, downtime text, sumtime text)";
		db.execSQL(sql);
		String sql_1="create table "+PingtestResult+"(id integer primary key autoincrement,testTime  text,"
				+ "url text,ip text,lost text,delay text)";
		db.execSQL(sql_1);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * A key missing from resu is stored as NULL. These keys match the ones HttpShowReaultAdapter
	 * reads.
	 */
	public void saveHttpRecord(HashMap<String, String> resu ){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("testTime", resu.get("testTime"));
		values.put( "url", resu.get("url"));
		values.put( "ip", resu.get("ip"));
		values.put( "dnstime", resu.get("dnstime"));
		values.put( "linktime", resu.get("linktime"));
		values.put( "downtime", resu.get("downtime"));
		values.put( "sumtime", resu.get("sumtime"));
		db.insert(httptestResult, null, values);
	}
	public ArrayList<HashMap<String, String>> getHttpRecords(int pager ){
		SQLiteDatabase db = this.getWritableDatabase();
		// LIMIT offset,count: pages of 15 rows
		String sql 	= "select * from "+httptestResult+ " order by testTime desc limit "+(pager-1)*15+","+15;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<HashMap<String, String>> real = new ArrayList<HashMap<String, String>>();
		while(cursor.moveToNext()){
		String names[]	= cursor.getColumnNames();
		HashMap<String, String> temp = new HashMap<String, String>();
		for(String key:names){
			temp.put(key, cursor.getString((cursor.getColumnIndex(key))));
		}
		// Logs every row's id at error level.
		Log.e("999999999999",temp.get("id"));
		real.add(temp);
		}
		cursor.close();
		return real;
	}
	public ArrayList<HashMap<String, String>> select( String timeORurl,int pager){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		// Substring match on testTime or url. Grouping by testTime returns one row for each
		// distinct testTime.
		cursor = db.query(httptestResult, null, "testTime like ? or "
				+ "url like ?", new String[]{"%"+timeORurl+"%","%"+timeORurl+"%"},"testTime" ,null,null);
		ArrayList<HashMap<String, String>> real = new ArrayList<HashMap<String, String>>();
		while(cursor.moveToNext()){
		String names[]	= cursor.getColumnNames();
		HashMap<String, String> temp = new HashMap<String, String>();
		for(String key:names){
			temp.put(key, cursor.getString((cursor.getColumnIndex(key))));
		}
		real.add(temp);
		}
		cursor.close();
		return real;
	}
	public void deleteHttpRecord(int  id){
		SQLiteDatabase db = getReadableDatabase();
		// id is an int, so the concatenated clause always holds a plain number.
		db.delete(httptestResult, "id="+id, null);
		
	}
	public void savePingRecord(HashMap<String, String> resu){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("testTime", resu.get("testTime"));
		values.put("url", resu.get("url"));
		values.put("ip", resu.get("ip"));
		values.put("lost", resu.get("lost"));
		values.put("delay", resu.get("delay"));
		db.insert(PingtestResult, null, values);
	}
	/**
	 * Same paging as getHttpRecords: 15 rows per page, page 1 first.
	 */
	public ArrayList<HashMap<String, String>> getPingRecords(int pager){
		SQLiteDatabase db = this.getWritableDatabase();
		// LIMIT offset,count: pages of 15 rows
		String sql 	= "select * from "+PingtestResult+ " order by testTime desc limit "+(pager-1)*15+","+15;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<HashMap<String, String>> real = new ArrayList<HashMap<String, String>>();
		while(cursor.moveToNext()){
			String names[]	= cursor.getColumnNames();
			HashMap<String, String> temp = new HashMap<String, String>();
			for(String key:names){
				temp.put(key, cursor.getString((cursor.getColumnIndex(key))));
			}
			Log.e("999999999999",temp.get("id"));
			real.add(temp);
		}
		cursor.close();
		return real;
	}
}
