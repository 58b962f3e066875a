/*
 * Plain JUnit checks of Playlist navigation and lookup, using Music built by a helper whose
 * location is /music/NAME.mp3.
 */
package leo.voa.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedList;

public class PlaylistTest {

    private static Music music(String name) {
        return new Music(name, name, "/music/" + name + ".mp3", null);
    }

    @Test
    public void nextAndPrevWrapAround() {
        Playlist list = new Playlist("p", "p", new LinkedList<>(Arrays.asList(music("a"), music("b"), music("c"))));
        assertEquals("a", list.getCurrentMusic().getName());
        // From index 0, prev wraps to the last item and next wraps back to the first.
        assertEquals("c", list.prev().getName());
        assertEquals("a", list.next().getName());
        // Index -1 is accepted, and next then moves to 0.
        list.setCurrentIndex(-1);
        assertEquals("a", list.next().getName());
    }

    @Test
    public void emptyListHasNoCurrentMusic() {
        Playlist list = new Playlist("p", "p", new LinkedList<Music>());
        assertTrue(list.isEmpty());
        assertNull(list.getCurrentMusic());
        assertNull(list.next());
        assertNull(list.prev());
    }

    @Test
    public void containMatchesLocationAndPositionMatchesTheItem() {
        Music a = music("a_b");
        Playlist list = new Playlist("p", "p", new LinkedList<>(Arrays.asList(a, music("c"))));
        assertEquals(0, list.containMusic("/music/a_b.mp3"));
        assertEquals(-1, list.containMusic("/music/x.mp3"));
        Music copy = music("a_b");
        // addMusic returns the new item's index, 2, and accepts a second entry with the same
        // location.
        assertEquals(2, list.addMusic(copy));
        // containMusic gives the first index with that location, so the duplicate still reports 0.
        assertEquals(0, list.containMusic(copy.getLocation()));
        // getPosition matches the very object: the added copy is at 2, while a new but
        // equal-looking c is not found.
        assertEquals(2, list.getPosition(copy));
        assertEquals(-1, list.getPosition(music("c")));
        // getArrayList gives display names with underscores turned into spaces.
        assertEquals(Arrays.asList("a b", "c", "a b"), list.getArrayList());
    }
}
