/*
 * Wraps a SQLite database, opened through DBSQLOpenHelper under a fixed file name and schema
 * version, with query and update methods for three groups of tables: the TVSet channel list with
 * its TV_COLLECT favourites and tv_addrversion stamp, a fanacialrecord status lookup, and the
 * video and videofile download records. Most public methods take a handle from the helper, run
 * parameterised SQL, copy rows into strings or model objects, and close the cursor and handle
 * before returning. The favourites methods also keep Global.collectionNames in step with
 * TV_COLLECT. UpdatePrograme replaces the whole channel list in one transaction. A download is
 * written as one video row plus one videofile row per file, and the two are joined back by id and
 * type.
 */
package com.garvinix.fishertv.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvinix.fishertv.helper.DBSQLOpenHelper;
import com.garvinix.fishertv.helper.DesEncrypt;
import com.garvinix.fishertv.helper.Global;
import com.garvinix.fishertv.model.TVAdressModel;
import com.garvinix.fishertv.model.TVModel;
import com.garvinix.fishertv.model.download.YouKuVideoDownloadFileModel;
import com.garvinix.fishertv.model.download.YouKuVideoDownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBServices {

	/**
	 * File name and schema version handed to the helper; they are static, so every instance opens
	 * the same database.
	 */
	private static String dbname = "yumitv.db";
	private static int version = 8;
	private DBSQLOpenHelper dbHelper;

	public DBServices(Context context) {
		// One helper per DBServices; each method asks it for a fresh readable or writable handle
		// and closes that handle itself.
		dbHelper = new DBSQLOpenHelper(context, dbname, null, version);
	}

	/**
	 * 
	 * 获取有效或无效的所有TV
	 */
	public List<String> GetTVNames(int tv_valid) {
		// A channel has one TVSet row per source, so distinct collapses them to one name each;
		// this list is sorted descending, unlike the search methods, which sort ascending.
		String sql = "select distinct(tv_name) from TVSet "
				+ " where tv_valid=? order by tv_name DESC";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, new String[] { String
				.valueOf(tv_valid) });
		List<String> nameList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("tv_name"));
			nameList.add(name);
		}
		cursor.close();
		sdb.close();
		return nameList;
	}

	// 获取搜索结果
	public List<String> GetTVNames(int tv_valid, List<String> typesearchkeys,
			String contentKey, String shengfen) {
		// A null province becomes the empty string. The last clause then reads tv_name like '%' ||
		// '' || '%', which is '%%' and matches any non-null name, so the province filter has no
		// effect.
		if (shengfen == null) {
			shengfen = "";
		}
		String sql = "select distinct(tv_name) from TVSet  where tv_valid=? ";
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(tv_valid));
		// Type keys are OR'ed inside one bracket. For keys [A, B] this adds " and ( tv_name like
		// ... or  tv_name like ...) " with args tv_valid, A, B. An empty list adds no clause.
		if (typesearchkeys.size() > 0) {
			sql += " and (";
			for (int i = 0; i < typesearchkeys.size(); i++) {
				String key = typesearchkeys.get(i);
				if (i == typesearchkeys.size() - 1) {
					sql += " tv_name like '%' || ? || '%'";
				} else {
					sql += " tv_name like '%' || ? || '%' or ";
				}
				// Arguments are appended in the same order as the placeholders they fill, so the
				// SQL text and args must grow together.
				args.add(String.valueOf(key));
			}
			sql += ") ";
		}
		// The content key is tried against name, full pinyin and pinyin initials, which needs
		// three copies of the same argument. An empty key matches every row.
		sql += " and (tv_name like '%' || ? || '%'" + " or pinyin like '%' || ? || '%'"
				+ " or pinyinfirst like '%' || ? || '%'"
				+ ") ";
		args.add(String.valueOf(contentKey));
		args.add(String.valueOf(contentKey));
		args.add(String.valueOf(contentKey));
		// A row passes when its province equals shengfen or its name contains it. A province name
		// therefore also finds channels named after it in other provinces.
		sql += "and (shengfen=? or tv_name like '%' || ? || '%')";
		args.add(shengfen);
		args.add(shengfen);
		sql += "  order by tv_name ASC";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, args.toArray(new String[0]));
		List<String> nameList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("tv_name"));
			nameList.add(name);
		}
		cursor.close();
		sdb.close();
		return nameList;
	}

	public int GetTVNamesCount(int tv_valid, List<String> typesearchkeys,
			String contentKey) {
		// Counts names with the same type and content filters as the search overloads, but with no
		// province clause.
		String sql = "select count(distinct(tv_name)) as tvCount from TVSet  where tv_valid=? ";
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(tv_valid));
		if (typesearchkeys.size() > 0) {
			sql += " and (";
			for (int i = 0; i < typesearchkeys.size(); i++) {
				String key = typesearchkeys.get(i);
				if (i == typesearchkeys.size() - 1) {
					sql += " tv_name like '%' || ? || '%'";
				} else {
					sql += " tv_name like '%' || ? || '%' or ";
				}
				args.add(String.valueOf(key));
			}
			sql += ") ";
		}
		sql += " and (tv_name like '%' || ? || '%'" + " or pinyin like '%' || ? || '%'"
				+ " or pinyinfirst like '%' || ? || '%'"
				+ ")";
		args.add(String.valueOf(contentKey));
		args.add(String.valueOf(contentKey));
		args.add(String.valueOf(contentKey));
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, args.toArray(new String[0]));
		// An aggregate count always yields one row, so the count is returned, 0 when nothing
		// matches; -1 stays only if the cursor is empty.
		int i = -1;
		if (cursor.moveToNext()) {
			i = cursor.getInt(cursor.getColumnIndex("tvCount"));
			cursor.close();
			sdb.close();
		} else {
			cursor.close();
			sdb.close();
			i = -1;
		}
		return i;
	}

	/**
	 * 
	 * 获取有效或无效的指定TV的所有源
	 */
	public List<TVAdressModel> GetTVSources(int tv_valid, String tv_name) {
		List<TVAdressModel> tvsourceList = new ArrayList<TVAdressModel>();
		// Returns every source row of the named channel with the given flag, ordered by source
		// name.
		String sql = "select * from TVSet  where tv_valid=? and tv_name=? order by tvsource ASC";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, new String[] { String
				.valueOf(tv_valid), tv_name });
		TVAdressModel source;
		while (cursor.moveToNext()) {
			source = new TVAdressModel();
			source.addressname = cursor.getString(cursor
					.getColumnIndex("tvsource"));
			// The url, key and icon columns are passed through DesEncrypt.decrypt before use; the
			// source and channel names are read as stored.
			source.url = DesEncrypt.decrypt(cursor.getString(cursor
					.getColumnIndex("tv_url")));
			source.tv_key = DesEncrypt.decrypt(cursor.getString(cursor
					.getColumnIndex("tv_key")));
			source.icon = DesEncrypt.decrypt(cursor.getString(cursor
					.getColumnIndex("icon")));
			source.tv_name = cursor.getString(cursor.getColumnIndex("tv_name"));
			tvsourceList.add(source);
		}
		cursor.close();
		sdb.close();
		return tvsourceList;
	}

	/**
	 * 
	 * 获取所有源
	 */
	public List<TVAdressModel> GetTVSources() {
		List<TVAdressModel> tvsourceList = new ArrayList<TVAdressModel>();
		// There is no tv_valid filter here, so every source of every channel is returned, in no
		// stated order.
		String sql = "select * from TVSet";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, null);
		TVAdressModel source;
		while (cursor.moveToNext()) {
			source = new TVAdressModel();
			source.addressname = cursor.getString(cursor
					.getColumnIndex("tvsource"));
			source.url = DesEncrypt.decrypt(cursor.getString(cursor
					.getColumnIndex("tv_url")));
			source.tv_key = DesEncrypt.decrypt(cursor.getString(cursor
					.getColumnIndex("tv_key")));
			source.icon = DesEncrypt.decrypt(cursor.getString(cursor
					.getColumnIndex("icon")));
			source.tv_name = cursor.getString(cursor.getColumnIndex("tv_name"));
			tvsourceList.add(source);
		}
		cursor.close();
		sdb.close();
		return tvsourceList;
	}

	/**
	 * 
	 * 用于电视源的激活或置为无效
	 */
	public void SetTVValid(int tv_valid, String tv_name, String addressname,
			String url) {
		// Name, source and url must all equal the stored columns for the row to change; if none
		// matches, nothing is updated and no error is raised.
		String sql = "update TVSet  set tv_valid=? where tv_name=? and tvsource=? and tv_url=?";
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		sdb.execSQL(sql, new String[] { String.valueOf(tv_valid), tv_name,
				addressname, url });
		sdb.close();
	}

	/**
	 * 
	 * 获取收藏列表
	 */
	public List<String> GetCollectTVNames() {
		// Reads names from TV_COLLECT alone, without checking that they still exist in TVSet.
		String sql = "select distinct(TV_NAME) from TV_COLLECT order by TV_NAME DESC";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, null);
		List<String> nameList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("TV_NAME"));
			nameList.add(name);
		}
		cursor.close();
		sdb.close();
		return nameList;
	}

	/**
	 * 
	 * 收藏源搜索
	 */
	public List<String> GetCollectTVNames(String contentKey) {
		// The subquery limits results to favourites, while the text filters run on TVSet columns.
		// A favourite whose name is no longer in TVSet is therefore not returned.
		String sql = "select distinct(tv_name) from TVSet  where tv_name in (select tv_name from TV_COLLECT) ";
		sql += " and (tv_name like '%' || ? || '%'"
				+ " or pinyin like '%' || ? || '%'"
				+ " or pinyinfirst like '%' || ? || '%'" + ")";
		sql += "  order by tv_name ASC";
		String key = String.valueOf(contentKey);
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, new String[] { key, key, key });
		List<String> nameList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("tv_name"));
			nameList.add(name);
		}
		cursor.close();
		sdb.close();
		return nameList;
	}

	/**
	 * 
	 * 获取充值结果
	 */
	public int GetFanacialStatues(String id) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		// Returns the status column for the record id, or -1 when no record has that id.
		String sql = "select statues from fanacialrecord where id=?";
		Cursor cursor = sdb.rawQuery(sql, new String[] { id });
		int i = -1;
		if (cursor.moveToNext()) {
			i = cursor.getInt(cursor.getColumnIndex("statues"));
			cursor.close();
			sdb.close();
		} else {
			cursor.close();
			sdb.close();
			i = -1;
		}
		return i;
	}

	/**
	 * 
	 * 添加收藏
	 */
	public void AddCollectTV(String tv_name) {
		// Checking before inserting keeps TV_COLLECT free of duplicate names. The check and the
		// insert use separate handles and no transaction.
		if (!IsTVExistCollect(tv_name)) {
			String sql = "insert into TV_COLLECT(TV_NAME) values(?)";
			SQLiteDatabase sdb = dbHelper.getWritableDatabase();
			sdb.execSQL(sql, new String[] { tv_name });
			sdb.close();
			// The in-memory list is updated only after the row is written, and only if the name is
			// not already present.
			if (!Global.collectionNames.contains(tv_name))
				Global.collectionNames.add(tv_name);
		}

	}

	/**
	 * 
	 * 判断是否收藏
	 */
	public Boolean IsTVExistCollect(String tv_name) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "select * from TV_COLLECT where TV_NAME=?";
		Cursor cursor = sdb.rawQuery(sql, new String[] { tv_name });
		// Any matching row counts as collected; moveToFirst is false only for an empty result.
		if (cursor.moveToFirst()) {
			cursor.close();
			sdb.close();
			return true;
		} else {
			cursor.close();
			sdb.close();
			return false;
		}
	}

	/**
	 * 
	 * 删除收藏
	 */
	public void DeleteCollectTV(String tv_name) {
		// Removes every TV_COLLECT row with that name, then drops the name from the shared
		// in-memory list.
		String sql = "delete from TV_COLLECT where TV_NAME=?";
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		sdb.execSQL(sql, new String[] { tv_name });
		sdb.close();
		if (Global.collectionNames.contains(tv_name))
			Global.collectionNames.remove(tv_name);
	}

	/**
	 * 
	 * 获取版本号
	 */
	public String GetTVAddrVersion() {
		// Returns column 0 of the first row. Precondition: the table must hold a row, since the
		// result of moveToNext is not checked before getString.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sqlTableExist = "SELECT * FROM tv_addrversion";
		Cursor cursor = db.rawQuery(sqlTableExist, new String[] {});
		cursor.moveToNext();
		String ret = cursor.getString(0);
		cursor.close();
		db.close();
		return ret;
	}

	/**
	 * 
	 * 获取描述信息
	 */
	public String GetTVDescription(String tvname) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Several source rows share a channel name; the description is taken from the first row
		// the query returns. As above, at least one row must match.
		String sqlTableExist = "SELECT description FROM TVSet where  tv_name=?";
		Cursor cursor = db.rawQuery(sqlTableExist, new String[] { tvname });
		cursor.moveToNext();
		String ret = cursor.getString(0);
		cursor.close();
		db.close();
		return ret;
	}

	/**
	 * 
	 * 修改版本号
	 */
	public void ChangeTVAddrVersion(String addrversion) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The update has no where clause, so it rewrites every row of tv_addrversion.
		String sqlTableExist = "update tv_addrversion set addrversion=?";
		db.execSQL(sqlTableExist, new String[] { String.valueOf(addrversion) });
		db.close();
	}

	/**
	 * 
	 * 判断表是否存在
	 */
	public Boolean IsTableExist(String tableName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// sqlite_master lists schema objects. A count above 0 for type 'table' with the given name
		// means the table exists.
		String sqlTableExist = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
		Cursor cursor = db.rawQuery(sqlTableExist, new String[] { tableName });
		cursor.moveToNext();
		int ret = cursor.getInt(0);
		cursor.close();
		db.close();
		return ret > 0;
	}

	/**
	 * 
	 * 更新节目列表
	 */
	public Boolean UpdatePrograme(List<TVModel> tvmodelList) {
		Boolean isOK = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All existing rows, including their tv_valid flags, are removed before the reload, inside
		// the same transaction.
		db.beginTransaction();
		try {
			db.execSQL("delete from TVSet");
			for (int i = 0; i < tvmodelList.size(); i++) {
				List<TVAdressModel> sourceList = tvmodelList.get(i).addressList;
				for (int j = 0; j < sourceList.size(); j++) {
					// Writes one TVSet row per source. The channel-level fields (key, pinyin,
					// province, description, icon) are copied onto each row, and tv_valid starts
					// at 0.
					String sql = "insert into TVSet(tv_name,tvsource,tv_url,tv_valid,tv_key,pinyin,pinyinfirst,shengfen,description,icon) values(?,?,?,?,?,?,?,?,?,?)";
					db.execSQL(sql, new Object[] {
							String.valueOf(tvmodelList.get(i).name),
							String.valueOf(sourceList.get(j).addressname),
							String.valueOf(sourceList.get(j).url), 0,
							String.valueOf(tvmodelList.get(i).tv_key),
							String.valueOf(tvmodelList.get(i).pinyin),
							String.valueOf(tvmodelList.get(i).pinyinFirst),
							String.valueOf(tvmodelList.get(i).Shengfen),
							String.valueOf(tvmodelList.get(i).description),
							String.valueOf(tvmodelList.get(i).icon) });
				}
				// isOK turns true only inside the outer loop. An empty list still commits the
				// delete, leaving TVSet empty, yet the method returns false.
				isOK = true;
			}
			// Only a reload that ran without an exception is committed; a failed insert rolls
			// back to the old rows and the method returns false.
			db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
		}
		// Ends the transaction, committing only if setTransactionSuccessful ran; otherwise the
		// delete and inserts are rolled back.
		db.endTransaction(); // 在这里提交事务
		db.close();
		return isOK;
	}

	/**
	 * 
	 * 判断是否存在满足要求的视频列表
	 */
	public Boolean ISVideoExist(String id, int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Counts video rows with this id and type; any count above 0 means the download record
		// exists.
		String sqlTableExist = "SELECT count(*) FROM video WHERE id=? AND type=?";
		Cursor cursor = db.rawQuery(sqlTableExist, new String[] { id,
				String.valueOf(type) });
		cursor.moveToNext();
		int ret = cursor.getInt(0);
		cursor.close();
		db.close();
		return ret > 0;
	}

	public List<YouKuVideoDownloadFileModel> GetKuVideoDownloadFileList(
			String id, int type) {
		List<YouKuVideoDownloadFileModel> tvsourceList = new ArrayList<YouKuVideoDownloadFileModel>();
		// The join pulls savepath from the parent video row, because videofile rows do not store
		// it. Files come back ordered by fileindex.
		String sql = "select videofile.*,video.savepath from videofile,video "
				+ " WHERE video.id=? AND video.type=? and "
				+ " video.id=videofile.id AND video.type=videofile.type order by videofile.fileindex asc";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, new String[] { id,
				String.valueOf(type) });
		YouKuVideoDownloadFileModel source;
		while (cursor.moveToNext()) {
			source = new YouKuVideoDownloadFileModel();
			// youkuid and type are taken from the arguments, not read from columns; the join
			// guarantees they match.
			source.youkuid = id;
			source.type = type;
			source.statue = cursor.getInt(cursor.getColumnIndex("statue"));
			source.index = cursor.getInt(cursor.getColumnIndex("fileindex"));
			source.seconds = cursor.getInt(cursor.getColumnIndex("seconds"));
			source.size = cursor.getLong(cursor.getColumnIndex("size"));
			source.savepath = cursor.getString(cursor.getColumnIndex("savepath"));
			tvsourceList.add(source);
		}
		cursor.close();
		sdb.close();
		return tvsourceList;
	}

	/**
	 * 
	 * 获取指定ID视频列表
	 */
	public List<YouKuVideoDownloadModel> GetKuVideoDownloadList(String id,
			int type) {
		List<YouKuVideoDownloadModel> tvsourceList = new ArrayList<YouKuVideoDownloadModel>();
		// All video rows with this id and type. Each one then gets the same file list, since the
		// file query uses these same arguments.
		String sql = "select * from video " + " WHERE id=? AND type=?";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, new String[] { id,
				String.valueOf(type) });
		YouKuVideoDownloadModel source;
		while (cursor.moveToNext()) {
			source = new YouKuVideoDownloadModel();
			source.id = id;
			source.type = type;
			source.name = cursor.getString(cursor.getColumnIndex("name"));
			source.statue = cursor.getInt(cursor.getColumnIndex("statue"));
			source.PublishDate = cursor.getString(cursor
					.getColumnIndex("PublishDate"));
			source.totalseconds = cursor.getInt(cursor
					.getColumnIndex("totalseconds"));
			source.imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));
			source.TotalSize = cursor.getLong(cursor.getColumnIndex("TotalSize"));
			source.savepath = cursor.getString(cursor.getColumnIndex("savepath"));
			tvsourceList.add(source);
		}
		cursor.close();
		sdb.close();
		// File lists are loaded after the cursor and database are closed, as in the overload
		// below.
		for (YouKuVideoDownloadModel yik : tvsourceList) {
			// Runs one join query per video row, each on its own handle.
			yik.videoFileList = GetKuVideoDownloadFileList(id, type);
		}
		return tvsourceList;
	}

	/**
	 * 
	 * 获取视频列表
	 */
	public List<YouKuVideoDownloadModel> GetKuVideoDownloadList() {
		List<YouKuVideoDownloadModel> tvsourceList = new ArrayList<YouKuVideoDownloadModel>();
		// Every video row, with no order; each row's own id and type are then used to load its
		// files.
		String sql = "select * from video";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, null);
		YouKuVideoDownloadModel source;
		while (cursor.moveToNext()) {
			source = new YouKuVideoDownloadModel();
			source.id = cursor.getString(cursor.getColumnIndex("id"));
			source.type = cursor.getInt(cursor.getColumnIndex("type"));
			source.name = cursor.getString(cursor.getColumnIndex("name"));
			source.statue = cursor.getInt(cursor.getColumnIndex("statue"));
			source.PublishDate = cursor.getString(cursor
					.getColumnIndex("PublishDate"));
			source.totalseconds = cursor.getInt(cursor
					.getColumnIndex("totalseconds"));
			source.imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));
			source.TotalSize = cursor.getLong(cursor.getColumnIndex("TotalSize"));
			source.savepath = cursor.getString(cursor.getColumnIndex("savepath"));
			tvsourceList.add(source);
		}
		cursor.close();
		sdb.close();
		for (YouKuVideoDownloadModel yik : tvsourceList) {
			// Each video reads its own files, keyed by its id and type, unlike the filtered
			// overload above.
			yik.videoFileList = GetKuVideoDownloadFileList(yik.id, yik.type);
		}
		return tvsourceList;
	}

	private void AddYouKuVideoDownloadFileModel(
			YouKuVideoDownloadFileModel model) {
		// No savepath column is written here; readers take it from the parent video row through
		// the join. Insert errors are caught and printed, so the caller is not told of a failed
		// file row.
		String sql = "insert into videofile(id,statue,fileindex,type,size,seconds) values(?,?,?,?,?,?)";
		try {
			SQLiteDatabase sdb = dbHelper.getWritableDatabase();
			sdb.execSQL(
					sql,
					new String[] { model.youkuid,
							String.valueOf(model.statue),
							String.valueOf(model.index),
							String.valueOf(model.type),
							String.valueOf(model.size),
							String.valueOf(model.seconds) });
			sdb.close();
		} catch (Exception ex) {
			System.out.println("\u5bee\u509a\u7236:"+ex.toString());
		}
	}

	/**
	 * 
	 * 添加下载视频
	 */
	public void AddYouKuVideoDownloadModel(YouKuVideoDownloadModel model) {
		// The parent row is written first and its handle closed, and then each file is inserted on
		// its own handle. There is no transaction, so a failed file insert leaves the video row in
		// place.
		String sql = "insert into video(id,name,PublishDate,imageurl,statue,type,TotalSize,totalseconds,savepath)"
				+ " values(?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		sdb.execSQL(
				sql,
				new String[] { model.id, model.name, model.PublishDate,
						model.imageurl, String.valueOf(model.statue),
						String.valueOf(model.type),
						String.valueOf(model.TotalSize),
						String.valueOf(model.totalseconds), model.savepath });
		sdb.close();
		// Each file row is keyed by the submodel's own youkuid and type, which must equal the
		// parent's id and type for the join in GetKuVideoDownloadFileList to find it.
		for (YouKuVideoDownloadFileModel submodel : model.videoFileList) {
			AddYouKuVideoDownloadFileModel(submodel);
		}
	}

	/**
	 * 
	 * 设置文件状态
	 */
	public void SetYouKuVideoDownloadFileModelStatue(String id, int type,
			int index, int statue) {
		// A single file is identified by id, type and fileindex together.
		String sql = "update videofile  set statue=? where id=? and type=? and fileindex=?";
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		sdb.execSQL(sql, new String[] { String.valueOf(statue), id,
				String.valueOf(type), String.valueOf(index) });
		sdb.close();
	}

	/**
	 * 
	 * 设置视频状态
	 */
	public void SetYouKuVideoDownloadModelStatue(String id, int type, int statue) {
		String sql = "update video  set statue=? where id=? and type=?";
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		sdb.execSQL(sql, new String[] { String.valueOf(statue), id,
				String.valueOf(type) });
		sdb.close();
	}

	/**
	 * 
	 * 删除视频
	 */
	public void DeleteYouKuVideoDownloadModel(String id, int type) {
		// Removes the video row and then all its file rows, using the same id and type key for
		// both.
		String sqlvideo = "delete from video where id=? and type=?";
		String sqlfile = "delete from videofile where id=? and type=?";
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		sdb.execSQL(sqlvideo, new String[] { id, String.valueOf(type) });
		sdb.execSQL(sqlfile, new String[] { id, String.valueOf(type) });
		sdb.close();
	}

	/**
	 * 
	 * 获取省份列表
	 */
	public List<String> GetShengfenList() {
		// Distinct non-empty province values across TVSet, in no stated order.
		String sql = "select distinct(shengfen) from TVSet where shengfen <>''";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, new String[] {});
		List<String> nameList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("shengfen"));
			nameList.add(name);
		}
		cursor.close();
		sdb.close();
		return nameList;
	}

	/**
	 * 
	 * 获取源列表
	 */
	public List<String> GetTVNamesByShengfen(int tv_valid,
			List<String> typesearchkeys, String contentKey, String shengfen) {
		// Same query as the four-argument GetTVNames, except a null province is not replaced;
		// String.valueOf then binds the text "null".
		String sql = "select distinct(tv_name) from TVSet  where tv_valid=? ";
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(tv_valid));
		if (typesearchkeys.size() > 0) {
			sql += " and (";
			for (int i = 0; i < typesearchkeys.size(); i++) {
				String key = typesearchkeys.get(i);
				if (i == typesearchkeys.size() - 1) {
					sql += " tv_name like '%' || ? || '%'";
				} else {
					sql += " tv_name like '%' || ? || '%' or ";
				}
				args.add(String.valueOf(key));
			}
			sql += ") ";
		}
		sql += " and (tv_name like '%' || ? || '%'" + " or pinyin like '%' || ? || '%'"
				+ " or pinyinfirst like '%' || ? || '%'"
				+ ") ";
		args.add(String.valueOf(contentKey));
		args.add(String.valueOf(contentKey));
		args.add(String.valueOf(contentKey));
		sql += "and (shengfen=? or tv_name like '%' || ? || '%')";
		args.add(String.valueOf(shengfen));
		args.add(String.valueOf(shengfen));
		sql += "  order by tv_name ASC";
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery(sql, args.toArray(new String[0]));
		List<String> nameList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("tv_name"));
			nameList.add(name);
		}
		cursor.close();
		sdb.close();
		return nameList;
	}

	/**
	 * Keeps the icon from the first source seen for each channel name. GetTVSources has no order,
	 * so which source's icon is kept follows the query's row order.
	 */
	public Map<String, String> GeticonMap() {
		Map<String, String> map = new HashMap<String, String>();
		for (TVAdressModel model:GetTVSources()) {
			if(!map.containsKey(model.tv_name)) {
				map.put(model.tv_name, model.icon);
			}
		}
		return map;
	}

}
