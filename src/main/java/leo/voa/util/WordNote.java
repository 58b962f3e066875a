/*
 * Immutable pair of a word and its translation; both are set once in the constructor and only read
 * afterwards.
 */
package leo.voa.util;

/**
 * A word and its translation.
 */
public class WordNote {

    private String word;
    private String translation;

    public WordNote(String word, String translation) {
        this.word = word;
        this.translation = translation;
    }

    public String getWord() {
        return word;
    }

    public String getTranslation() {
        return translation;
    }
}
