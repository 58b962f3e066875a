/*
 * Spinner progress dialogs that the back key cannot cancel, so they stay up until the code that
 * showed them dismisses them; title and message are given as strings or as resource IDs.
 */
package leo.voa.util;

import android.app.ProgressDialog;
import android.content.Context;

public class BlockUserProgressDialog extends ProgressDialog
{
	public BlockUserProgressDialog(Context context)
	{
		super(context);
	}
	
	public BlockUserProgressDialog(Context context, String title, String message)
	{
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setTitle(title);
		setMessage(message);
		setCancelable(false);
	}
	
	public BlockUserProgressDialog(Context context, int titleResourceID,int messageResourceID)
	{
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setTitle(titleResourceID);
		setMessage(context.getResources().getText(messageResourceID));
		setCancelable(false);
	}
}
