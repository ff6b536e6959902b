// Stand-in for the B4A runtime's Common: the keywords that the modules call.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import java.io.FileInputStream;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static float Density = 1;
	private static ProgressDialog progressDialog;

	public static class Colors {
		public static final int Black = android.graphics.Color.BLACK, White = android.graphics.Color.WHITE,
				Red = android.graphics.Color.RED, Green = android.graphics.Color.GREEN,
				Blue = android.graphics.Color.BLUE, Cyan = android.graphics.Color.CYAN,
				LightGray = android.graphics.Color.LTGRAY;
	}

	public static class Gravity {
		public static final int CENTER = android.view.Gravity.CENTER;
	}

	public static class Typeface {
		public static final android.graphics.Typeface DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
	}

	public static class KeyCodes {
		public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEUTRAL,
				NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
	}

	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}
	}

	public static class DateTime {
		public static long getNow() {
			return System.currentTimeMillis();
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return java.util.regex.Pattern.compile(pattern).split(text);
		}
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static int DipToCurrent(int length) {
		return (int) (Density * length);
	}

	/**
	 * This stub ignores logId and color and writes the message to logcat only, whereas the B4A
	 * runtime also uses the color in the IDE's log.
	 */
	public static void LogImpl(String logId, String message, int color) {
		Log.i("B4A", message);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
		return new String(data, start, length, charset);
	}

	public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String fileName) throws Exception {
		InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(fileName)
				: new FileInputStream(new java.io.File(dir, fileName));
		try {
			return AbsObjectWrapper.ConvertToWrapper(new AbsObjectWrapper<Bitmap>() {}, BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	// Runs the module's sub, unless the module is not running or is paused.
	public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
		BA target = (BA) ((Class<?>) component).getField("processBA").get(null);
		return target == null ? "" : target.raiseEvent2(component, false, sub, true);
	}

	private static Class<?> moduleClass(BA ba, Object module) {
		return "".equals(module) ? ba.context.getClass() : (Class<?>) module;
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(new Intent(ba.context, moduleClass(ba, service)));
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(new Intent(ba.context, moduleClass(ba, service)));
	}

	// An alarm that reaches the service's receiver (<service>_BR) at the given time.
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws Exception {
		Class<?> module = moduleClass(ba, service);
		Intent intent = new Intent(ba.context, Class.forName(module.getName() + "$" + module.getSimpleName() + "_BR"));
		PendingIntent pending = PendingIntent.getBroadcast(ba.context, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE))
				.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pending);
	}

	public static void StartActivity(BA ba, Object activity) {
		Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(ba.context, (Class<?>) activity);
		ba.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void Msgbox(CharSequence message, CharSequence title, BA ba) throws Exception {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	// Shows the message box and returns the DialogResponse of the button pressed (CANCEL when it is cancelled).
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			Bitmap icon, BA ba) throws Exception {
		final int[] result = {DialogResponse.CANCEL};
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				result[0] = which;
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(ba.activity).setTitle(title).setMessage(message);
		if (positive.length() > 0)
			builder.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, click);
		if (icon != null)
			builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		Msgbox.showModal(builder.create());
		return result[0];
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		progressDialog = ProgressDialog.show(ba.activity, "", text, true, true);
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	public static void ExitApplication() {
		System.exit(0);
	}
}
