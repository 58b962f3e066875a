/*
 * Keeps an ordered list of Music and a cursor, currentIndex, marking the current track. next and
 * prev move the cursor circularly and return the track there, while getCurrentMusic reads it
 * without moving. The list given to the constructor is stored by reference, and the delete methods
 * leave currentIndex unchanged.
 */
package leo.voa.media;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Playlist {
	
	private String name;                  //列表名
    private String description;           //描述
    /**
     * -1 means no current track; the constructor sets 0 when the list is not empty.
     */
    private int currentIndex=-1;              // 正在播放的歌曲索引
    private List<Music> playlist;     //播放列表
    
    public Playlist(String name,String description,List<Music> playlist){
        this.name=name;
        this.description=description;
        this.playlist=playlist;
        if(playlist.size()>0)
            currentIndex=0;
        else
            currentIndex=-1;
    }
 
    public boolean isEmpty()
    {
        return playlist.size()<=0;
    }
    
    /**
     * 判断列表中是否包含此音乐 
     * @param musicLocation
     * @return 返回值为在列表中的位置，-1为不存在
     */
    public int containMusic(String musicLocation){
    	for(int i=0;i<playlist.size();i++){
    		// Matches on location path and returns the first matching position.
    		if(playlist.get(i).getLocation().equals(musicLocation))
    			return i;
    	}
    	return -1;
    }
    
    public int addMusic(Music music)
    {
    	playlist.add(music);

    	return playlist.size()-1; 
    }
    
    public void deleteMusicByIndex(int index)
    {
        playlist.remove(index);
    }
    
    public void deleteMusicByMusic(Music music)
    {
        Iterator<Music> iterator=playlist.iterator();
        while(iterator.hasNext())
        {
            // Removes every element equal to music, not just the first.
            if(iterator.next().equals(music))
                iterator.remove();
        }
    }
    
    public Music next()
    {  	
        if(playlist.size()==0)
            return null;
        // Prefix ++ runs before %: with 3 tracks, index 2 wraps to 0, and -1 becomes 0.
        currentIndex=++currentIndex%playlist.size();
        return playlist.get(currentIndex);
    }
    
    public Music prev()
    {  	
        if(playlist.size()==0)
            return null;
        // Adding the size keeps the operand non-negative: with 3 tracks, index 0 gives (0-1+3)%3 =
        // 2.
        currentIndex=(currentIndex-1+playlist.size())%playlist.size();
        return playlist.get(currentIndex);
    }
    public Music getCurrentMusic()
    {
        // Any other index, including one set by setCurrentIndex, goes straight to get, which
        // throws when it is out of range.
        if(currentIndex==-1)
            return null;
        return playlist.get(currentIndex);
    }
    public String getName() {
        return name;
    }
 
    public void setName(String name)
    {
        this.name=name;
    }
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description=description;
    }
    public int getCurrentIndex(){
    	return currentIndex;
    }
    public void setCurrentIndex(int index){    	
        currentIndex=index;
    }
    public List<String> getArrayList()
    {
        List<String> array=new LinkedList<String>();
        for(int i=0;i<playlist.size();i++)
        {
            // Display names show underscores as spaces, reversing the underscores
            // FileManageService puts into saved file names.
            array.add(playlist.get(i).getName().replace("_", " "));
        }
        return array;
    }
    public int getPosition(Music m)
    {
        for(int i=0;i<playlist.size();i++)
        {
            if(playlist.get(i).equals(m))
                return i;
        }
        return -1;
    }	
}
