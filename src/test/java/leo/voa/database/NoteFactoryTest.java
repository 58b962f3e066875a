/*
 * Exercises NoteFactory against a real SQLite database under Robolectric, with Host.start giving
 * each test a new singleton. The assertions rely on an empty note table at the start of each test,
 * so the first insert gets id 1 and the second gets id 2.
 */
package leo.voa.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import leo.voa.Host;

@RunWith(RobolectricTestRunner.class)
public class NoteFactoryTest {

    private NoteFactory notes;

    @Before
    public void freshFactory() throws Exception {
        Host.start();
        notes = NoteFactory.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void insertReadUpdateAndDeleteById() {
        assertTrue(notes.insertNote("cat", "chat"));
        assertTrue(notes.insertNote("dog", "chien"));
        // Ids 1 and 2 follow from AUTOINCREMENT on an empty table; 99 matches no row, so it gives
        // null.
        Note first = notes.getNoteById(1);
        assertEquals("cat", first.getWord());
        assertEquals("chat", first.getTranslation());
        assertNull(notes.getNoteById(99));

        assertTrue(notes.updateNote(2, "dog", "Hund"));
        // Updating an absent id returns false and does not insert a row.
        assertFalse(notes.updateNote(99, "x", "y"));
        assertEquals("Hund", notes.getNoteById(2).getTranslation());

        assertTrue(notes.deleteNote(1));
        // A second delete of the same id finds nothing and returns false.
        assertFalse(notes.deleteNote(1));
        List<Note> all = notes.getAllNotes();
        assertEquals(1, all.size());
        assertEquals("dog", all.get(0).getWord());
    }

    @Test
    public void deleteByWordClearAndReset() {
        notes.insertNote("cat", "chat");
        notes.insertNote("cat", "Katze");
        notes.insertNote("sun", "soleil");
        // Both cat rows go in one call, which leaves only sun.
        assertTrue(notes.deleteNote("cat"));
        assertFalse(notes.deleteNote("cat"));
        assertEquals(1, notes.getAllNotes().size());

        notes.reset();
        // deleteNotes returns true right after reset, which shows that reset leaves stored rows in
        // place; the second call finds an empty table.
        assertTrue(notes.deleteNotes());
        assertFalse(notes.deleteNotes());
        assertTrue(notes.getAllNotes().isEmpty());
        notes.close();
    }
}
