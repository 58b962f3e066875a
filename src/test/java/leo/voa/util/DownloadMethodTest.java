/*
 * Downloads one file served by StubServer into a JUnit temporary folder and compares the copy byte
 * for byte with the file under stubs/site that the server serves.
 */
package leo.voa.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import leo.voa.stubs.StubServer;

public class DownloadMethodTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void downloadFileToFileCopiesTheServedFile() throws Exception {
        StubServer.start();
        File copy = new File(temp.getRoot(), "lesson.mp3");
        // The copy is written inside the temporary folder, which JUnit deletes after the test.
        DownloadMethod.downloadFileToFile("http://learningenglish.voanews.com/media/lesson.mp3", copy.getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/site/learningenglish.voanews.com/media/lesson.mp3").toPath()),
                Files.readAllBytes(copy.toPath()));
    }
}
