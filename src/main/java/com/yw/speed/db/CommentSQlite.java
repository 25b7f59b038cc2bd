/*
 * Stores knowledge-base entries in one SQLite table and returns them as lists of string maps keyed
 * by column name. getCommentSQlite hands out one shared instance. updateComment fills the table
 * from the asset comment.txt: it splits each line on "***" with splitString and inserts lines with
 * exactly six fields inside a single transaction. querydate() and querydatesql(int) close the
 * database after reading, and the next get…Database call on the helper reopens it.
 */
package com.yw.speed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CommentSQlite extends SQLiteOpenHelper{
	public  static final String DBname = "db_comment";
	public  static final String comtable="commenttable";
	/**
	 * Created on the first getCommentSQlite call and kept in a static field, so the Context from
	 * that first call is the one used.
	 */
	private static CommentSQlite db;
	/**
	 * Positional: field i of a split asset line is stored under keys[i]. The order differs from
	 * the table's column order, but inserts go by name.
	 */
	public String keys[] ={"ID","errid","title","content","result","errtype"};
	private CommentSQlite(Context c,String dataName) {
		super(c, dataName, null, 1);
	}
	public static CommentSQlite getCommentSQlite(Context context){
		if(db==null){
			db = new CommentSQlite(context,DBname);
		}
		return db;
	}
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// number is the autoincrement key used by getNumberKey and querydatesql(int). Every other
		// column is text.
		String sql="create table commenttable(number integer primary key autoincrement,ID text,errid text,title text,content text,errtype text,result text)";
		sqLiteDatabase.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}
	/**
	 * Returns every row with five columns, in the order SQLite returns them.
	 */
	public ArrayList<HashMap<String, String>> querydate(){
		ArrayList<HashMap<String, String>> real = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(comtable, new String[]{"number","ID","errid","title","content"}, null, null, null, null, null);
		while(cursor.moveToNext()){
		String names[]	= cursor.getColumnNames();
		HashMap<String, String> temp = new HashMap<String, String>();
		for(String key:names){
			// Every value is read as a string, so number arrives as text such as "7".
			temp.put(key, cursor.getString((cursor.getColumnIndex(key))));
		}
		real.add(temp);
		}
		cursor.close();
		db.close();
		return real;
	}
	/**
	 * number is the primary key, so at most one row matches. The second moveToNext then finds
	 * nothing, and the map is returned after closing. The map is empty when no row has that
	 * number.
	 */
	public HashMap<String, String> querydatesql(int key ){
		HashMap<String, String> map =null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor =db.query(comtable, null, "number="+key, null, null, null, null);
		HashMap<String, String> result = new HashMap<String, String>();
		if(cursor.moveToNext()){
			String names[]	= cursor.getColumnNames();
			for(String keyname:names){
				result.put(keyname, cursor.getString((cursor.getColumnIndex(keyname))));
			}
		}
		if(!cursor.moveToNext()){
			cursor.close();
			db.close();
			map = result;
		}
		return map;
	}
	/**
	 * A null or empty str returns an empty list without querying. Unlike querydate(), this leaves
	 * the database open.
	 */
	public ArrayList<HashMap<String, String>> querydate(String str){
		ArrayList<HashMap<String, String>> real = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		if(str!=null&&!str.equals("")){
			// These fixed category names match anywhere in title only.
			if(str.equals("网卡故障")||str.equals("拨号故障")||str.equals("系统故障")||
					str.equals("宽带拨号故障")||str.equals("网卡故障")||str.equals("线路故障")||str.equals("系统正常")){
				cursor = db.query(comtable, new String[]{"number","ID","errid","title","content"}, "title Like ?", new String[]{"%"+str+"%"},null,null,null);
			}else{
				// One or more digits only is a prefix match on errid, so "65" finds "651" but not
				// "165". Other text is a substring match in errid, title or content.
				if(str.matches("\\d++")){
					cursor = db.query(comtable, new String[]{"number","ID","errid","title","content"}, "errid like ?", new String[]{str+"%"},null,null,null);
				}else{
					cursor = db.query(comtable, new String[]{"number","ID","errid","title","content"}, "errid Like ?or title Like ?or content Like ?", new String[]{"%"+str+"%","%"+str+"%","%"+str+"%"},null,null,null);
				}
			}
			while(cursor.moveToNext()){
				String names[]	= cursor.getColumnNames();
				HashMap<String, String> temp = new HashMap<String, String>();
				for(String key:names){
					temp.put(key, cursor.getString((cursor.getColumnIndex(key))));
				}
				real.add(temp);
				}
				cursor.close();
			}
		return real;
	}
	public ArrayList<HashMap<String, String>> querydatesql(SQLiteDatabase sql, String table ){
		// The table name is concatenated into the SQL. LIMIT 5,10 skips five rows and returns at
		// most ten. The caller's database is not closed.
		String sql_1 	= "select * from "+table+ " where id>3 order by id limit 5,10";
		Cursor cursor = sql.rawQuery(sql_1, null);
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
	/**
	 * Each call appends rows and does not clear existing ones. Lines that do not split into
	 * exactly six fields are logged and skipped.
	 */
	public  void  updateComment(Context context){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		BufferedReader buffreader = null;
		try {
			InputStream ins = context.getAssets().open("comment.txt");
			buffreader = new BufferedReader(new InputStreamReader ( ins,"UTF-8"));
			String lines ="";
			while((lines = buffreader.readLine())!=null){
				String []rel = splitString(lines, "***");
				if(rel!=null&&rel.length==6){
					ContentValues values = new ContentValues();
					for(int i =0;i<rel.length;i++){
						values.put(keys[i], rel[i].trim());
					}
					db.insert(comtable, null, values);
				}else{
					Log.e(this.getClass().getSimpleName(), "数据源来源解析出错");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (buffreader != null) {
				try {
					buffreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This runs after the finally block even when reading threw, so the rows inserted before
		// the error are committed.
		db.setTransactionSuccessful();
		db.endTransaction();
			
	}
	// Splits str at every splitStr; returns null when nothing was found (empty str)
	public String[] splitString(String str,String splitStr){
		String s ="";
		LinkedList<String> parts = new LinkedList<String>();
		int fieldEnd = 0;
		// Example with "a***b***c": i=0 gives "a" (fieldEnd 1), i=4 gives "b" (fieldEnd 5), i=8
		// finds no separator and gives "c". A trailing separator adds no empty last field, because
		// i then equals the length. Adjacent separators do keep an empty field between them.
		for(int i =0;i<str.length()&&fieldEnd<str.length();i=fieldEnd+splitStr.length()){
			  s = str.substring(i);
			int end  = s.indexOf(splitStr);
			  if(end<0){
				   fieldEnd = str.length();
			  }else{
			  fieldEnd = end+i;
			  }
			  s = str.substring(i, fieldEnd);
			  parts.add(s);
		}
		if(parts.size()>0){
			String[] strings = new String[parts.size()];
			for(int i =0;i<parts.size();i++){
				strings[i]=parts.get(i);
			}
			return strings;
		}
		return null;
	}
	
}
