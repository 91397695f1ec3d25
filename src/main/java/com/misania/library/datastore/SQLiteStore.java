/*
 * Keeps the home screen's per-section records in one SQLite database through MyDatabaseHelper.
 * Every data call first builds a helper with the six table definitions. It then inserts, queries
 * or updates by table name, using where clauses assembled from a map of column names to values.
 * The class holds no data beyond its lazily created single instance.
 */
package com.misania.library.datastore;

import android.content.ContentValues;
import android.content.Context;

import com.misania.library.datastore.sqlite.MyDatabaseHelper;

import java.util.List;
import java.util.Map;

public class SQLiteStore {
	
	//#region HomeSettings
	
		public static final String Home_Database = "Home.db";
		/**
		 * Each table name below gets the same three text columns, datetime, tablename and version,
		 * in CreateDatabaseForHome.
		 */
		public static final String Home_Table_Notice = "Notice";
		public static final String Home_Table_Train = "Train";
		public static final String Home_Table_Contact = "Contact";
		public static final String Home_Table_AppStore = "AppStore";
		public static final String Home_Table_Partner = "Partner";
		public static final String Home_Table_Business = "Business";
	
		private static SQLiteStore cache = null;

		private SQLiteStore() {

		}

		/**
		 * Created on first call and reused afterwards; the instance carries no state, so it only
		 * groups the methods.
		 */
		public static SQLiteStore getInstance() {
			if (cache == null) {
				cache = new SQLiteStore();
			}
			return cache;

		}
		
		public MyDatabaseHelper CreateDatabaseForHome(Context mContext){
			final String CREATE_TABLE_SQL_Notice = " create table "+Home_Table_Notice+"(datetime text ,tablename text ,version text) ";
			final String CREATE_TABLE_SQL_Train = " create table "+Home_Table_Train+"(datetime text ,tablename text ,version text) ";
			final String CREATE_TABLE_SQL_Contact = " create table "+Home_Table_Contact+"(datetime text ,tablename text ,version text) ";
			final String CREATE_TABLE_SQL_AppStore = " create table "+Home_Table_AppStore+"(datetime text ,tablename text ,version text) ";
			final String CREATE_TABLE_SQL_Partner = " create table "+Home_Table_Partner+"(datetime text ,tablename text ,version text) ";
			final String CREATE_TABLE_SQL_Business = " create table "+Home_Table_Business+"(datetime text ,tablename text ,version text) ";
			// Uses schema version 1 with all six create statements. A new helper object is built
			// on every call, including each insert, query and update below.
			MyDatabaseHelper dbHelper = new MyDatabaseHelper(mContext, Home_Database, new String[]{CREATE_TABLE_SQL_Notice,CREATE_TABLE_SQL_Train,CREATE_TABLE_SQL_Contact,CREATE_TABLE_SQL_AppStore,CREATE_TABLE_SQL_Partner,CREATE_TABLE_SQL_Business},1);
			return dbHelper;
		}		
		
		public void insertHomeData(Context mContext,String tableName,List<ContentValues> dataList){
			// A null table or list does nothing. Rows are inserted one call per ContentValues, in
			// list order.
			if(tableName == null || dataList == null) return;
			MyDatabaseHelper dbHelper = CreateDatabaseForHome(mContext);
			for(ContentValues csv : dataList){
				dbHelper.insert(tableName, csv);
			}
		}
		
		public List<Map<String, Object>> queryHomeData(Context mContext,String tableName,Map<String, Object> mapParams){
			List<Map<String, Object>> resultList = null;
			if(tableName == null) return resultList;
			MyDatabaseHelper dbHelper = CreateDatabaseForHome(mContext);
			String selection = null;
			String[] selectionArgs = null;
			// Builds an equality-only AND clause in the map's key order, e.g. {version=2,
			// tablename="Train"} gives "version=? and tablename=?" with args ["2", "Train"]. An
			// empty map leaves the clause null with a zero-length args array. Values must be
			// non-null because each is converted with toString.
			if(mapParams != null){
				int i = 0;
				selectionArgs = new String[mapParams.size()];
				for(String k : mapParams.keySet()){
					selection = (selection == null ? "" : selection + " and ")+  k + "=?";
					selectionArgs[i] = mapParams.get(k).toString();
					i++;
				}
			}
			// Returns null only for a null table name; otherwise it returns the helper's result.
			resultList = dbHelper.queryForList(tableName, selection, selectionArgs);
			return resultList;
		}	
		
		public void updateHomeData(Context mContext,String tableName,ContentValues newdata,Map<String, Object> mapParams){
			// A null map or null new data does nothing. The keys become the same AND-joined
			// equality clause as in queryHomeData.
			if(newdata == null || mapParams == null) return;
			MyDatabaseHelper dbHelper = CreateDatabaseForHome(mContext);
			String whereClause = null;
			String[] whereArgs = null;
			if(mapParams != null){
				int i = 0;
				whereArgs = new String[mapParams.size()];
				for(String k : mapParams.keySet()){
					whereClause = (whereClause == null ? "" : whereClause + " and ")+ k + "=?";
					whereArgs[i] = mapParams.get(k).toString();
					i++;
				}
			}
			dbHelper.update(tableName, newdata, whereClause, whereArgs);
		}	
	
	//#endregion
	
}
