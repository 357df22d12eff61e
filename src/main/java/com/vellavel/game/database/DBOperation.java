/*
 * Keeps the game's single SQLiteDatabase. createDatabases opens it through a SQLiteOpenHelper,
 * whose onCreate fills a fresh database by running the statements of an asset SQL file.
 * getDatabase hands the open database to DBTool and other users; it returns null before
 * createDatabases and after closeDataBase or recycle. Because onUpgrade is empty, an existing
 * database file is kept exactly as it is.
 */
package com.vellavel.game.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vellavel.game.util.CCGameLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Opens the game database. On the first open the tables and rows are created from the SQL file in
 * the assets.
 */
public class DBOperation {
	/**数据库文件名*/
	public static final String DB_NAME = "fruit_game.db";
	/**建表及初始数据 (assets)*/
	public static final String DB_SQL_ASSET = "database/game_data.sql";
	/**
	 * Raising this number makes SQLiteOpenHelper call the empty onUpgrade, so an existing database
	 * would not receive new tables or rows from the asset.
	 */
	public static final int DB_VERSION = 1;
	
	private static DBOperation instance = new DBOperation();
	
	private DBHelper helper;
	private SQLiteDatabase database;
	
	public static DBOperation getInstance(){
		return instance;
	}
	
	private DBOperation(){}
	
	/**
	 * 打开数据库，首次打开时由SQL文件建表
	 */
	public void createDatabases(Context context){
		// Calling again while the database is open returns at once, so only one helper is built
		// per open.
		if( database != null && database.isOpen() ) return;
		// The application context is used so the helper keeps no reference to the caller's
		// context.
		helper = new DBHelper( context.getApplicationContext() );
		database = helper.getWritableDatabase();
	}
	
	public SQLiteDatabase getDatabase(){
		return database;
	}
	
	public void closeDataBase(){
		// Closing the helper closes the database it opened; the field is cleared so the next
		// createDatabases opens it again.
		if( helper != null ) helper.close();
		database = null;
	}
	
	public void recycle(){
		closeDataBase();
		helper = null;
	}
	
	/**
	 * Statements end with ';' at the end of a line; lines starting with "--" are comments.
	 */
	private static void execSqlAsset(Context context, SQLiteDatabase db) throws Exception {
		BufferedReader reader = new BufferedReader( new InputStreamReader( context.getAssets().open( DB_SQL_ASSET ), "UTF-8" ) );
		try{
			StringBuilder sql = new StringBuilder();
			String line;
			while( ( line = reader.readLine() ) != null ){
				String trim = line.trim();
				// Blank and "--" lines are dropped before joining, so a comment line inside a
				// multi-line statement never reaches SQL.
				if( trim.length() == 0 || trim.startsWith( "--" ) ) continue;
				sql.append( line ).append( '\n' );
				// A statement is sent once a line ends with ';'; for example, "CREATE TABLE t ("
				// followed by "a INTEGER);" runs as one execSQL call, and text after the last ';'
				// is never run.
				if( trim.endsWith( ";" ) ){
					db.execSQL( sql.toString() );
					sql.setLength( 0 );
				}
			}
		}finally{
			reader.close();
		}
	}
	
	private static class DBHelper extends SQLiteOpenHelper {
		private final Context context;
		
		DBHelper(Context context){
			super( context, DB_NAME, null, DB_VERSION );
			this.context = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db){
			try{
				// If this throws, getWritableDatabase fails, so the exception reaches the caller
				// of createDatabases.
				execSqlAsset( context, db );
			}catch(Exception e){
				CCGameLog.printStackTrace( e );
				// An empty database would fail later everywhere: give up the open instead
				throw new RuntimeException( e );
			}
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){}
	}
}
