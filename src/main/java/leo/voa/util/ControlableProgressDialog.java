/*
 * Horizontal-bar progress dialogs that the back key cannot cancel, each with one "Run background"
 * button; title and message are given as strings or as resource IDs.
 */
package leo.voa.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ControlableProgressDialog extends ProgressDialog
{
	public ControlableProgressDialog(Context context)
	{
		super(context);
	}
	
	public ControlableProgressDialog(Context context, String title, String message)
	{
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setTitle(title);
		setMessage(message);
		setCancelable(false);
		// The button only dismisses the dialog. Nothing in the listener stops or signals the work
		// that drives the bar.
		setButton("Run background", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dismiss();
					}
				});
	}
	
	public ControlableProgressDialog(Context context, int titleResourceID,int messageResourceID)
	{
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setTitle(titleResourceID);
		setMessage(context.getResources().getText(messageResourceID));
		setCancelable(false);
		setButton("Run background", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dismiss();
					}
				});
	}
}
