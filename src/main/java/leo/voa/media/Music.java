/*
 * Mutable holder for one playlist entry; the constructor and setters store values as given with no
 * checks, so any field may be null.
 */
package leo.voa.media;

/**
 * One audio item of a playlist: display name, description, file location and its lyric, if any.
 */
public class Music {

    private String name;
    private String description;
    private String location;
    /**
     * Null when there is no lyric; FavouriteEnglishFactory and the PlaylistTest helper always pass
     * null here.
     */
    private Lyric lyric;

    public Music(String name, String description, String location, Lyric lyric) {
        this.name = name;
        this.description = description;
        this.location = location;
        this.lyric = lyric;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Lyric getLyric() {
        return lyric;
    }

    public void setLyric(Lyric lyric) {
        this.lyric = lyric;
    }
}
