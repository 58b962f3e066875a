/*
 * Binder that FileManageService.onBind returns; a bound client calls getService to reach the
 * service object directly.
 */
package leo.voa.service;

import android.os.Binder;

public class FileManageServiceBinder extends Binder {
    private FileManageService fileManageService;
    FileManageServiceBinder(FileManageService fileService) {
        fileManageService=fileService;
    }
    public FileManageService getService(){
    	return fileManageService;
    }
}
