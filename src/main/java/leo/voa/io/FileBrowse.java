/*
 * Lists a directory's entries, returning null when the path is no directory.
 */
package leo.voa.io;

import java.io.File;

public class FileBrowse {
	
	public static File[] browseDirectory(String dir){
		File directory=new File(dir);
		if(directory.isDirectory()){			
			return directory.listFiles();
		}else{
			return null;			
		}
	}
}
