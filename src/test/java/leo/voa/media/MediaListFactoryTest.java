/*
 * Checks how MediaListFactory turns a file into a Music and a folder into a Playlist, using the
 * app's files directory under Robolectric. The tests fix the naming rule, the lyric lookup next to
 * the audio file, which files count as audio, the creation of a missing folder and the need for
 * mounted external storage.
 */
package leo.voa.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MediaListFactoryTest {

    @Test
    public void nameDropsTheExtensionAndTheLyricIsTheSameNamedText() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        // The extension is in upper case: the .mp3 match ignores case, and the name drops the
        // extension to give Talk.
        File upper = new File(folder, "Talk.MP3");
        Files.write(upper.toPath(), new byte[0]);
        Files.write(new File(folder, "Talk.txt").toPath(), "Hello.".getBytes("UTF-8"));
        Music talk = MediaListFactory.createMusicFromFile(upper);
        assertEquals("Talk", talk.getName());
        assertEquals(upper.getAbsolutePath(), talk.getLocation());
        // The lyric is the .txt file with the same base name in the same folder.
        assertEquals("Talk.txt", talk.getLyric().getName());
        assertEquals("Hello.", talk.getLyric().getContent());
        // news.Mp3 is never written and has no text file beside it, so its lyric is null, and
        // building its Music does not need the file to exist.
        assertNull(MediaListFactory.createMusicFromFile(new File(folder, "news.Mp3")).getLyric());
    }

    @Test
    public void folderListsItsMp3sCreatesAMissingFolderAndNeedsMountedStorage() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        Files.write(new File(folder, "a.mp3").toPath(), new byte[0]);
        Files.write(new File(folder, "a.txt").toPath(), new byte[0]);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Playlist list = MediaListFactory.createMediaListFromDirectory(folder.getPath(), "mine");
        assertEquals("mine", list.getName());
        // Only a.mp3 counts; a.txt is left out of the list.
        assertEquals(1, list.getArrayList().size());

        File missing = new File(folder, "new");
        // A missing folder gives an empty playlist and is created along the way.
        assertTrue(MediaListFactory.createMediaListFromDirectory(missing.getPath(), "new").isEmpty());
        assertTrue(missing.isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With the storage unmounted, the factory returns null instead of a playlist.
        assertNull(MediaListFactory.createMediaListFromDirectory(folder.getPath(), "mine"));
    }
}
