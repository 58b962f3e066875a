/*
 * Builds a Playlist from the MP3 files of one folder, each paired with a same-named .txt lyric
 * file. createMediaListFromDirectory creates a missing folder, filters its entries and turns each
 * into a Music through createMusicFromFile.
 */
package leo.voa.media;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;
import java.util.List;

public class MediaListFactory {

	public static Music createMusicFromFile(File file) {	
		// Removes .mp3, .Mp3 and .MP3 wherever they occur, so talk.mp3 gives talk and the lyric
		// path ends in talk.txt.
		String name=file.getName().replace(".mp3", "").replace(".Mp3", "").replace(".MP3", "");		
		Lyric lyric=new Lyric(new StringBuilder(file.getParentFile().getAbsolutePath()).append("/").append(name).append(".txt").toString());
		
		// The Lyric is attached only when its getName is non-null.
		if(lyric.getName()!=null){
			return new Music(name,file.getName(),file.getAbsolutePath(),lyric);
		}else{
			return new Music(name, file.getName(), file.getAbsolutePath(), null);
		}
	}
	
	public static Playlist createMediaListFromDirectory(String directory, String playlistname) {	
		Playlist mediaList = null;
		// null comes back when storage is not mounted or the folder cannot be listed.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
            File audioFolder = new File(directory);
            if(!audioFolder.exists()){
            	audioFolder.mkdirs();
            }
            File [] fileArray = audioFolder.listFiles(
            		new FileFilter(){
						@Override
						public boolean accept(File pathname) {							
							// Accepts names containing mp3 in these three casings anywhere, not
							// only as the extension.
							return pathname.getName().contains("mp3") || pathname.getName().contains("Mp3") || pathname.getName().contains("MP3");
						}                
                  }
            	);
            List<Music> list= new LinkedList<Music>();
            
            if (fileArray != null){
            	for (int i = 0; i < fileArray.length; i++) {
            		File audioFile = fileArray[i];
            		list.add(createMusicFromFile(audioFile));
            	}            	
            	mediaList = new Playlist(playlistname, playlistname, list);
            }
		}		
		return mediaList;
	}
}
