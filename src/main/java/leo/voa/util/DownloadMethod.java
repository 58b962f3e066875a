package leo.voa.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadMethod
{
	private static final int BUFF_LEN = 1024;

	public static long getFileLength(URL url) throws IOException
	{
		
		URLConnection uc = url.openConnection();
		return uc.getContentLength();
	}

	public static void downloadFileToFile(String url, String path)
			throws IOException
	{
		URL netFile = new URL(url);
		InputStream is = netFile.openStream();
		RandomAccessFile os = null;

		try
		{
			// Made and opened in here, so that the stream is closed when this fails.
			File f = new File(path);
			// 如果不存在文件，则先创建
			if (!f.exists())
			{
				f.createNewFile();
			}
			os = new RandomAccessFile(f, "rw");

			is.skip(0);
			os.seek(0);
			// An existing file is emptied first, so no bytes of it stay behind the download.
			os.setLength(0);

			byte[] buff = new byte[BUFF_LEN];
			// Reads to the end of the stream, however few bytes each read gives, with or without a
			// length from the server.
			int reallycount;

			while (true)
			{
				reallycount = is.read(buff);
				if (reallycount < 0)
				{
					break;
				}
				os.write(buff, 0, reallycount);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The caller is told, and does not take the part written for the whole file.
			throw e;
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (os != null)
				{
					os.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
