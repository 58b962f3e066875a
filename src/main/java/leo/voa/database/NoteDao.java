/*
 * Declares the note operations: lookup by row id, full listing, insert, update by id, and deletion
 * by id or by word.
 */
package leo.voa.database;

import java.util.List;

/**
 * Access to the stored word notes.
 * @see NoteFactory
 */
public interface NoteDao {

    boolean deleteNote(long noteId);

    Note getNoteById(long noteId);

    List<Note> getAllNotes();

    boolean insertNote(String word, String translation);

    boolean updateNote(long noteId, String word, String translation);

    boolean deleteNote(String word);
}
