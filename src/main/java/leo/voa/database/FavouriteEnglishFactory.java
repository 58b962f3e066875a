/*
 * Keeps favourite audio items in a SQLite table behind one shared instance, which getInstance
 * builds together with its open helper on first use. Each operation opens the database through the
 * helper, does one insert, query or delete, and closes it before returning, so no connection is
 * held between calls. Rows are read in order of their autoincrement _id, and the delete methods
 * report whether at least one row went away.
 */
package leo.voa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

import leo.voa.media.Music;

/**
 * Stores the favourite audio files (name and uri) in the table favourite.
 */
public class FavouriteEnglishFactory {

	private FavouriteDatabaseHelper dbHelper;
	/**
	 * Set by the first getInstance call; Host.start clears it by reflection so that each test gets
	 * a new instance.
	 */
	private static FavouriteEnglishFactory self;

	private FavouriteEnglishFactory(Context context){
		dbHelper=new FavouriteDatabaseHelper(context);
	}

	/**
	 * Single-Pattern class, get instance of FavouriteEnglishFactory.
	 * @param context application context
	 * @return instance of FavouriteEnglishFactory
	 */
	public static FavouriteEnglishFactory getInstance(Context context){
		// Once the instance exists, the context passed to later calls is ignored.
		if(self==null)
			self=new FavouriteEnglishFactory(context);
		return self;
	}

	/**
	 * Insert one favourite
	 * @return true=insert successfully; false=insert failed
	 */
	public boolean insertFavourite(String name, String uri){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues value=new ContentValues();
		value.put("name", name);
		value.put("uri", uri);
		try{
			// insertOrThrow turns a failed insert into a SQLException instead of a -1 return, and
			// the catch below maps that to false.
			db.insertOrThrow("favourite", "_id", value);
			// The database is closed on both the success and the failure path, because every
			// method opens its own connection.
			db.close();
			return true;
		}catch(SQLException e){
			e.printStackTrace();
			db.close();
			return false;
		}
	}

	/**
	 * Get all favourites, oldest first, as Music whose name is the favourite's name and whose
	 * location is its uri.
	 */
	public List<Music> getAllFavourites(){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// AUTOINCREMENT ids only grow, so ordering by _id keeps insertion order.
		Cursor cursor=db.query("favourite", new String[]{"name","uri"}, null, null, null, null, "_id");
		List<Music> list=new LinkedList<Music>();
		while(cursor.moveToNext()){
			String name=cursor.getString(0);
			// The stored name fills both name and description, and no lyric is attached.
			list.add(new Music(name, name, cursor.getString(1), null));
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Delete the favourites of one uri
	 * @return true=delete successfully; false=nothing matched
	 */
	public boolean deleteFavourite(String uri){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// Every row with that uri is removed, so a uri added twice goes in one call; a count above
		// zero becomes the result.
		boolean deleted=db.delete("favourite", "uri=?", new String[]{uri})>0;
		db.close();
		return deleted;
	}

	/**
	 * Delete all favourites
	 * @return true=delete successfully; false=the table was empty
	 */
	public boolean deleteFavourites(){
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		// A null where-clause removes all rows and still returns the count, so an empty table
		// gives false.
		boolean deleted=db.delete("favourite", null, null)>0;
		db.close();
		return deleted;
	}

	private static class FavouriteDatabaseHelper extends SQLiteOpenHelper {

		FavouriteDatabaseHelper(Context context){
			super(context, "favourite.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db){
			db.execSQL("CREATE TABLE favourite (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, uri TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			// An upgrade throws away every stored favourite instead of migrating them.
			db.execSQL("DROP TABLE IF EXISTS favourite");
			onCreate(db);
		}
	}
}
