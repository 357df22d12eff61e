/*
 * Thin helpers over the database that DBOperation holds. They run raw queries that return cursors,
 * run updates that report success as a boolean instead of throwing, and read cursor columns by
 * name. Every call asks DBOperation for the database at that moment, so the helpers work only
 * between createDatabases and closeDataBase.
 */
package com.vellavel.game.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellavel.game.util.CCGameLog;

/**
 * Query and update helpers on the database DBOperation opened.
 */
public class DBTool {
	
	private static DBTool instance = new DBTool();
	
	public static DBTool getInstance(){
		return instance;
	}
	
	private DBTool(){}
	
	/**数据库日志*/
	public static void PRINTLN(String msg){
		CCGameLog.CCLOG( "DBTool", msg );
	}
	
	private SQLiteDatabase db(){
		return DBOperation.getInstance().getDatabase();
	}
	
	/**
	 * 查询
	 * @param sql SQL语句
	 * @param args 参数 (?)
	 */
	public Cursor doQueryCursor(String sql, String... args){
		// An empty argument list is passed as null, which is rawQuery's form for no bound values;
		// the caller owns the returned cursor and closes it with closeCursor.
		return db().rawQuery( sql, args.length == 0 ? null : args );
	}
	
	public void closeCursor(Cursor cursor){
		// A null or already closed cursor is skipped.
		if( cursor != null && !cursor.isClosed() )
			cursor.close();
	}
	
	/**
	 * Runs the statements as they are, all in one transaction.
	 * @return true when every statement ran
	 */
	public boolean doUpdate(String... sqls){
		SQLiteDatabase db = db();
		boolean result = false;
		try{
			// All statements share one transaction; if the third of three fails, endTransaction
			// runs without success, the first two are rolled back and false is returned. A null
			// database fails here and also returns false.
			db.beginTransaction();
			try{
				for( String sql : sqls )
					db.execSQL( sql );
				db.setTransactionSuccessful();
				result = true;
			}finally{
				db.endTransaction();
			}
		}catch(Exception e){
			CCGameLog.printStackTrace( e );
			result = false;
		}
		return result;
	}
	
	/**
	 * Runs one statement with its bound values.
	 * @return true when it ran
	 */
	public boolean doUpdateWithArgs(String sql, Object... bindArgs){
		try{
			// There is no transaction here; a failure is logged and reported as false.
			db().execSQL( sql, bindArgs );
			return true;
		}catch(Exception e){
			CCGameLog.printStackTrace( e );
			return false;
		}
	}
	
	public int getCursorInt(Cursor cursor, String columnName){
		// getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name, and
		// these helpers do not catch it.
		return cursor.getInt( cursor.getColumnIndexOrThrow( columnName ) );
	}
	
	public float getCursorFloat(Cursor cursor, String columnName){
		return cursor.getFloat( cursor.getColumnIndexOrThrow( columnName ) );
	}
	
	public String getCursorString(Cursor cursor, String columnName){
		return cursor.getString( cursor.getColumnIndexOrThrow( columnName ) );
	}
	
	/**
	 * 查询字段集，例如 (1, 2, 3) 为 "1,2,3"
	 */
	public String asSelectFields(int... fields){
		// No fields give an empty string, and a comma is written only between values.
		StringBuilder sb = new StringBuilder();
		for( int i = 0; i < fields.length; i++ ){
			if( i > 0 ) sb.append( ',' );
			sb.append( fields[i] );
		}
		return sb.toString();
	}
}
