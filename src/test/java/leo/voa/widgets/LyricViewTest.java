/*
 * Checks that a double tap on a word in the Play tab's lyric view has it translated by StubServer
 * into the language chosen in Settings, shown as "word : translation" in tv_translation, and that
 * the add-note button stores it for the Notepad list. The lyric comes from a .txt saved next to an
 * empty .mp3 of the same name in the folder Host.start returns. Native graphics mode gives the
 * view a real text layout, from which the tap coordinates are taken.
 */
package leo.voa.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.ListPreference;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import leo.voa.Host;
import leo.voa.database.NoteFactory;
import leo.voa.stubs.StubServer;
import leo.voa.voaenglish.R;
import leo.voa.voaenglish.screens.NotepadActivity;
import leo.voa.voaenglish.screens.PlayActivity;
import leo.voa.voaenglish.screens.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LyricViewTest {

    private static final String LYRIC = "Students in many towns now learn science online";

    /** Two taps on the word, as a finger gives them, at the word's place in the text's layout. */
    private static void doubleTap(SelectableTextView lyric, String word) {
        // The tap lands two characters into the word rather than on its edge. "towns" starts at
        // 17, so the offset is 19, its "w"; for "Students" it is 2.
        int offset = LYRIC.indexOf(word) + 2;
        Layout layout = lyric.getLayout();
        float x = layout.getPrimaryHorizontal(offset);
        // One pixel below the line's top keeps y inside that line.
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + 1;
        // Down, up, down, up, each with a fresh timestamp, gives two taps close together in time,
        // as a double tap needs.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            lyric.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    private static String translate(SelectableTextView lyric, TextView translation, String word) throws Exception {
        doubleTap(lyric, word);
        // The wait ends when the text no longer ends in "searching...", so what is returned is the
        // finished result.
        Host.waitFor(() -> !translation.getText().toString().endsWith("searching..."));
        return translation.getText().toString();
    }

    @Test
    public void doubleTappedWordIsTranslatedIntoTheSettingsLanguageAndNoted() throws Exception {
        StubServer.start();
        String folder = Host.start();
        // The empty .mp3 gives the folder a track; its same-named .txt supplies the lyric.
        Files.write(new File(folder, "lesson.mp3").toPath(), new byte[0]);
        Files.write(new File(folder, "lesson.txt").toPath(), LYRIC.getBytes("UTF-8"));
        // The target language is set to "fr" through the Settings screen's ListPreference before
        // PlayActivity starts.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((ListPreference) settings.findPreference(settings.getString(R.string.translate_target_language_key))).setValue("fr");

        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        SelectableTextView lyric = (SelectableTextView) play.findViewById(R.id.tv_lyric);
        TextView translation = (TextView) play.findViewById(R.id.tv_translation);
        assertEquals(LYRIC, lyric.getText().toString());

        assertEquals("towns : villes", translate(lyric, translation, "towns"));
        play.findViewById(R.id.btn_addnote).performClick();
        // The stored note holds only the translation, while the Notepad list shows it as "towns :
        // villes".
        assertEquals("villes", NoteFactory.getInstance(play).getAllNotes().get(0).getTranslation());
        ListView notes = Robolectric.setupActivity(NotepadActivity.class).getListView();
        assertEquals("towns : villes", notes.getAdapter().getItem(0));

        // The first and the last word are whole; the translator refuses a word it does not know.
        assertEquals("Students : étudiants", translate(lyric, translation, "Students"));
        // StubServer answers 400 for a word its list lacks, and the view then shows the word
        // followed by ": null".
        assertEquals("online : null", translate(lyric, translation, "online"));
    }
}
