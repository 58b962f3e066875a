/*
 * Robolectric tests of the Favourites and Notepad list tabs. Each test adds an entry, through
 * PlayActivity's favourite menu item or through NoteFactory, then checks the list, deletes a row
 * from its long-press context menu and runs the clear menu item on both an empty and a non-empty
 * list. The helpers longPress, rows and clear drive the list, the context-menu dialog and the
 * options menu. After an entry is added while a list tab is open, the tests call pause then resume
 * on its controller before counting again, and expect the new entry to be listed by then.
 */
package leo.voa.voaenglish.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import leo.voa.Host;
import leo.voa.database.NoteFactory;
import leo.voa.voaenglish.R;
import leo.voa.widgets.PlayerView;

@RunWith(RobolectricTestRunner.class)
public class ListTabsTest {

    /** A long press on the list's row, then a tap on the context menu's item with that title. */
    private static void longPress(ListActivity tab, int row, String item) throws Exception {
        ListView list = tab.getListView();
        list.getChildAt(row).performLongClick();
        // The long click's context menu is read as the latest AlertDialog Robolectric has
        // recorded, so it must be the dialog opened on the line above.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Titles are compared exactly with each item's toString(), so "Play" does not match
            // "play"; if nothing matches, nothing is clicked.
            if (items.getAdapter().getItem(i).toString().equals(item)) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        // Returns only once the menu has stopped showing, so the caller's next check runs after
        // the chosen item has been handled.
        Host.waitFor(() -> !menu.isShowing());
    }

    private static int rows(ListActivity tab) throws Exception {
        Host.waitFor(() -> true);
        // Counts the adapter's items rather than the list's child views, so rows that are off
        // screen still count.
        return tab.getListView().getAdapter().getCount();
    }

    /**
     * Taps an options-menu item and checks the toast it leaves, which tells an empty list
     * ("Nothing to clear") from one that was emptied ("Cleared").
     */
    private static void clear(Activity tab, int menuId, String toast) {
        shadowOf(tab).clickMenuItem(menuId);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteFromPlayTabListsPlaysDeletesAndClears() throws Exception {
        String folder = Host.start();
        File lesson = Host.audio(folder, "lesson_one", null);
        File other = Host.audio(folder, "lesson_two", null);
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        PlayerView player = (PlayerView) ((LinearLayout) play.findViewById(R.id.ll_playactivity)).getChildAt(0);
        // containMusic gives the lesson's playlist index from its path, and that index is made
        // current so that play() and the favourite item both act on lesson_one.
        player.getPlaylist().setCurrentIndex(player.getPlaylist().containMusic(lesson.getPath()));
        player.play();
        shadowOf(play).clickMenuItem(R.id.play_menu_favour);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // Making lesson_two current afterwards means that the later Play from the Favourites tab
        // has to switch the player back to lesson_one, which the wait below checks.
        player.getPlaylist().setCurrentIndex(player.getPlaylist().containMusic(other.getPath()));

        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        FavouriteActivity favourites = controller.get();
        assertEquals(1, rows(favourites));
        // The row shows the file's name with underscores turned into spaces: "lesson_one" is
        // listed as "lesson one".
        assertEquals("lesson one", ((TextView) favourites.getListView().getChildAt(0)).getText().toString());
        longPress(favourites, 0, "Play");
        Host.waitFor(() -> player.getCurrentPlayingMusic().getLocation().equals(lesson.getPath()));
        assertTrue(player.isPlaying());

        longPress(favourites, 0, "Delete");
        assertEquals(0, rows(favourites));
        clear(favourites, R.id.favourite_menu_clear, "Nothing to clear");
        // The player is on lesson_one again after the Play above, so this adds that lesson back
        // while the Favourites tab is open.
        shadowOf(play).clickMenuItem(R.id.play_menu_favour);
        controller.pause().resume();
        assertEquals(1, rows(favourites));
        clear(favourites, R.id.favourite_menu_clear, "Cleared");
        assertEquals(0, rows(favourites));
    }

    @Test
    public void notepadListsDeletesAndClearsNotes() throws Exception {
        Host.start();
        // NoteFactory only needs a Context here, and a started PlayActivity provides one.
        NoteFactory notes = NoteFactory.getInstance(Robolectric.setupActivity(PlayActivity.class));
        notes.insertNote("tree", "arbre");
        ActivityController<NotepadActivity> controller = Robolectric.buildActivity(NotepadActivity.class).setup();
        NotepadActivity notepad = controller.get();
        // Each adapter item is the word and its translation joined by " : ".
        assertEquals("tree : arbre", notepad.getListView().getAdapter().getItem(0));
        longPress(notepad, 0, "Delete");
        assertEquals(0, rows(notepad));
        clear(notepad, R.id.notepad_menu_clear, "Nothing to clear");

        // The note is inserted while the Notepad tab is open, so it is counted only after the
        // pause and resume below.
        notes.insertNote("sun", "soleil");
        controller.pause().resume();
        assertEquals(1, rows(notepad));
        clear(notepad, R.id.notepad_menu_clear, "Cleared");
        assertEquals(0, rows(notepad));
    }
}
