/*
 * Creates the app's SQLite tables, and rebuilds them when the schema version changes. onCreate
 * runs when the database file is first created; onUpgrade drops every table and calls onCreate
 * again.
 */
package com.garvinix.fishertv.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DBSQLOpenHelper extends SQLiteOpenHelper {

	public DBSQLOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table TVSet(tv_name text,tvsource text,tv_url text,tv_valid integer,tv_key text,pinyin text,pinyinfirst text,shengfen text,description text,icon text)");
		db.execSQL("create table TV_COLLECT(TV_NAME text)");
		db.execSQL("create table tv_addrversion(addrversion text)");
		// Gives tv_addrversion exactly one row as soon as it is created.
		db.execSQL("insert into tv_addrversion(addrversion) values('')");
		db.execSQL("create table fanacialrecord(id text,statues integer)");
		db.execSQL("create table video(id text,name text,PublishDate text,imageurl text,statue integer,type integer,TotalSize integer,totalseconds real,savepath text)");
		db.execSQL("create table videofile(id text,statue integer,fileindex integer,type integer,size integer,seconds integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all stored data, favourites and video records included, before the
		// new schema is built.
		String[] tables = { "TVSet", "TV_COLLECT", "tv_addrversion", "fanacialrecord", "video", "videofile" };
		for (String table : tables) {
			// "if exists" keeps the upgrade going when a table was never created.
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}
}
