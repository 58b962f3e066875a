package leo.voa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * Implement NoteDao to access a database that store notes.
 * @see NoteDao
 */
public class NoteFactory implements NoteDao {
	
	/**
	 * Kept so reset() can build a new helper from the same context.
	 */
	private Context context;
	private NoteDatabaseHelper dbHelper;
	private static NoteFactory self;
	
	private NoteFactory(Context context){
		this.context=context;
		dbHelper=new NoteDatabaseHelper(context);		
	}
	
	/**
	 * Single-Pattern class, get instance of NoteFactory.
	 * @param context application context
	 * @return instance of NoteFactory
	 */
	public static NoteFactory getInstance(Context context){
		
		// Only the first caller's context is used; contexts passed on later calls are ignored.
		if(self==null)
			self=new NoteFactory(context);
		return self;
	}
	
	/**
	 * Delete a note
	 * @param noteId the specific id of a note
	 * @return true=go off successfully; false=fail to go off
	 */
	@Override
	public boolean deleteNote(long noteId) {
		
		// Every method below opens its own database and closes it again on each return path.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		// True only when a row with this id existed; a missing id gives false, not an exception.
		if(db.delete("note", "_id=?", new String[]{""+noteId})>0){
			db.close();
			return true;
		}else{
			db.close();
			return false;
		}
	}

	/**
	 * Get a note from database 
	 * @param noteId specific id
	 * @return one note object
	 */
	@Override
	public Note getNoteById(long noteId) {
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		// Distinct query; null comes back when no row has this id or either column is absent. The
		// returned Note carries no id.
		Cursor cursor=db.query(true,"note", new String[]{"word","translation"}, "_id="+noteId, null, null, null, null, null);
		
		if(cursor!=null){
			boolean found=cursor.moveToFirst();
			int columnWord=cursor.getColumnIndex("word");
			int columnTranslation=cursor.getColumnIndex("translation");
			
			if(found && columnWord>-1 && columnTranslation>-1){
				String word=cursor.getString(columnWord);
				String translation=cursor.getString(columnTranslation);
				cursor.close();
				db.close();
				return new Note(word,translation);
			}else{
				cursor.close();
				db.close();
				return null;
			}
		}else{
			db.close();
			return null;
		}
	}

	/**
	 * Get all note from database to LinkedList
	 * @return a LinkedList containing many Note objects.
	 */
	@Override
	public List<Note> getAllNotes() {
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		// Distinct on word and translation, so identical pairs come back as one Note. An empty
		// table gives an empty list, while a missing column gives null.
		Cursor cursor=db.query(true,"note", new String[]{"word","translation"},  null, null, null, null, null, null);
		
		List<Note> list=new LinkedList<Note>();
		if(cursor!=null){
			// On an empty cursor this leaves isAfterLast() true, so the loop body never runs.
			cursor.moveToFirst();			
			while(!cursor.isAfterLast()){
				int columnWord=cursor.getColumnIndex("word");
				int columnTranslation=cursor.getColumnIndex("translation");
				if(columnWord>-1 && columnTranslation>-1){
					String word=cursor.getString(columnWord);
					String translation=cursor.getString(columnTranslation);
					list.add(new Note(word,translation));
					cursor.moveToNext();
				}else{
					cursor.close();
					db.close();
					return null;
				}
			}
			cursor.close();
			db.close();
			return list;
		}else{
			db.close();
			return null;
		}
	}

	/**
	 * Insert one record to note_table
	 * @return true=insert successfully; false=insert failed
	 */
	@Override
	public boolean insertNote(String word, String translation) {
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		ContentValues value=new ContentValues();
		value.put("word", word);
		value.put("translation", translation);
		
		try{
			// "_id" is the null-column hack. Any SQLException is reported as false instead of
			// being thrown.
			db.insertOrThrow("note", "_id", value);
			db.close();
			return true;			
		}catch(SQLException e){
			e.printStackTrace();
			db.close();
			return false;
		}
	}

	/**
	 * Update a specific note by id.
	 * @param noteId primary key
	 * @param word
	 * @param translation
	 * @return true=update successfully; false=update failed
	 */
	@Override
	public boolean updateNote(long noteId, String word, String translation) {
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		ContentValues value=new ContentValues();
		value.put("word", word);
		value.put("translation", translation);
		
		// False when no row has this id, even though nothing failed.
		if(db.update("note", value, "_id="+noteId, null)>0){
			db.close();
			return true;
		}else{
			db.close();
			return false;
		}
	}

	/**
	 * Delete one note record from database.
	 * @param word word
	 * @return true=delete successfully; false=delete failed
	 */
	@Override
	public boolean deleteNote(String word) {

		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		// Removes every row with this word, so several notes can go at once.
		if(db.delete("note", "word=?", new String[]{""+word})>0){
			db.close();
			return true;
		}else{
			db.close();
			return false;
		}
	}
	
	/**
	 * Delete all note from database
	 * @return	true=delete successfully; false=delete fail to finish
	 */
	public  boolean deleteNotes(){
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		
		// An already empty table also gives false.
		if(db.delete("note", null, null)>0){
			db.close();
			return true;
		}else{
			db.close();
			return false;
		}
	}
	
	/**
	 * Reconnect with database
	 */
	public void reset(){
		
		// The old helper is closed before it is replaced, so its connection is not left open.
		if(dbHelper!=null)
			dbHelper.close();
		dbHelper=new NoteDatabaseHelper(context);
	}
	
	/**
	 * Close connection 
	 */
	public void close(){
		
		if(dbHelper!=null)
			dbHelper.close();
	}
	
	/**
	 * Close connection
	 */
	@Override
	protected void finalize() throws Throwable {
		
		if(dbHelper!=null)
			dbHelper.close();
		super.finalize();
	}

}
