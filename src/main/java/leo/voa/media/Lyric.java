/*
 * Reads the whole file into memory as UTF-8 in the constructor, so the getters only return what
 * was read at that moment.
 */
package leo.voa.media;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The text file at a path, read once. A missing or unreadable file leaves name and content null.
 */
public class Lyric {

    private String name;
    private String content;

    public Lyric(String path) {
        File file = new File(path);
        // isFile is false for a directory or a missing path, which leaves both fields null; name
        // is set after the read, so a failed read also leaves it null.
        if (file.isFile()) {
            try {
                content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                name = file.getName();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
