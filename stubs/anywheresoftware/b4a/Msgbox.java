// Stand-in for the B4A runtime's Msgbox: modal message boxes, as B4A shows them.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import java.lang.reflect.Method;

import anywheresoftware.b4a.keywords.Common;

public class Msgbox {
	public static boolean isDismissing;
	private static Dialog msgbox;

	// Shows the dialog and runs the main queue's messages until it is closed.
	public static void showModal(Dialog dialog) throws Exception {
		msgbox = dialog;
		dialog.show();
		Method next = MessageQueue.class.getDeclaredMethod("next");
		next.setAccessible(true);
		MessageQueue queue = Looper.myQueue();
		while (dialog.isShowing()) {
			Message message = (Message) next.invoke(queue);
			if (message == null)
				break;
			message.getTarget().dispatchMessage(message);
		}
		msgbox = null;
	}

	public static void dismiss(boolean includeProgressDialog) {
		isDismissing = true;
		if (msgbox != null)
			msgbox.dismiss();
		if (includeProgressDialog)
			Common.ProgressDialogHide();
	}
}
