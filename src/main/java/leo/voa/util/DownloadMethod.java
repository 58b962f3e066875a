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
		long nRead = uc.getContentLength();
		return nRead;
	}

	public static void downloadFileToFile(String url, String path)
			throws IOException
	{
		URL netFile = new URL(url);
		InputStream is = netFile.openStream();

		// Opens a second connection only to read the length, which is -1 when the server sends
		// none.
		long contentLen = getFileLength(netFile);
		File f = new File(path);
		// 如果不存在文件，则先创建
		if (!f.exists())
		{
			f.createNewFile();
		}
		RandomAccessFile os = new RandomAccessFile(f, "rw");

		try
		{
			is.skip(0);
			os.seek(0);

			byte[] buff = new byte[BUFF_LEN];
			// Reads at most contentLen/1024+1 chunks, so 2500 bytes allows 3 reads and a length of
			// -1 allows only one. The loop also stops at end of stream.
			long count = contentLen / BUFF_LEN + 1;
			int reallycount;

			for (int i = 0; i < count; i++)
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
