/*
 * Gives the notes code its own type while keeping WordNote's word and translation.
 */
package leo.voa.database;

import leo.voa.util.WordNote;

/**
 * A word note as the note table stores it.
 */
public class Note extends WordNote {

    public Note(String word, String translation) {
        super(word, translation);
    }
}
