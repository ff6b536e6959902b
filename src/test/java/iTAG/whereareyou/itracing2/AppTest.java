/*
 * Gives every test a fresh process and a shared way to drive it. resetProcess clears the static
 * state that main_2, nucleo5, Common and BleManager2 keep, so no activity, service, progress
 * dialog or peripheral carries over from an earlier test. A test calls launch first and
 * startService after it, because startService replays the nucleo5 start that the launch queued.
 * idle runs the posted work between steps. answer must be queued before the call that opens a
 * message box: Msgbox.showModal blocks the main thread in its own message loop, and only a
 * runnable already posted to the main looper can close the box.
 */
package iTAG.whereareyou.itracing2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.BleManager2;

// Starts the app as Android does: main_2 launched, nucleo5 created and started from the intent it asked for.
public abstract class AppTest {
	Application app;
	ActivityController<main_2> activity;
	ServiceController<nucleo5> service;

	@Before
	public void resetProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// These statics outlive a single test in the same JVM, so each goes back to its
		// first-start value, with isFirst true, before the next launch.
		main_2.processBA = null;
		main_2.mostCurrent = null;
		main_2.isFirst = true;
		// These two fields are private, hence setStatic. A progress dialog left over from the last
		// test would otherwise be dismissed by the next ProgressDialogShow or ProgressDialogHide.
		setStatic(main_2.class, "processGlobalsRun", false);
		setStatic(Common.class, "progressDialog", null);
		nucleo5.processBA = null;
		nucleo5.mostCurrent = null;
		BleManager2.peripherals.clear();
	}

	/**
	 * Writes a static field by reflection, private ones included. getDeclaredField finds only
	 * fields declared on owner itself, so an inherited name throws NoSuchFieldException.
	 */
	static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	main_2 launch() {
		// setup() runs create, start, postCreate, resume and visible. idle then delivers what
		// those steps posted.
		activity = Robolectric.buildActivity(main_2.class).setup();
		idle();
		return activity.get();
	}

	// The last start of nucleo5 that the app asked for.
	Intent lastServiceStart() {
		// Drains the whole started-service queue, so a later call sees only newer starts. If
		// nothing was started, last stays null and the assertion below throws NullPointerException
		// instead of failing cleanly.
		Intent last = null, intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			last = intent;
		assertEquals(nucleo5.class.getName(), last.getComponent().getClassName());
		return last;
	}

	// Creates and starts nucleo5 as the host would.
	void startService() {
		// Start flags are 0 and the start id is 1; a repeat start by hand uses the next id.
		service = Robolectric.buildService(nucleo5.class, lastServiceStart()).create().startCommand(0, 1);
		idle();
	}

	static void idle() {
		// Advances the paused main looper by 10 ms and runs only the tasks due by then; anything
		// posted further ahead stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/**
	 * Remembered so that a retry does not answer a box that was already answered but is still the
	 * latest dialog.
	 */
	static AlertDialog answered;

	// Answers the next message box that shows: presses the given button, or cancels it when `which` is 0.
	static void answer(final int which) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The runnable posts itself again until a new, showing box is the latest dialog.
				// ProgressDialog is an AlertDialog, so it must be skipped. Each call answers
				// exactly one box. For example, which = BUTTON_POSITIVE (-1) clicks the positive
				// button.
				if (dialog == null || dialog == answered || !dialog.isShowing() || dialog instanceof ProgressDialog)
					handler.post(this);
				else if (which == 0)
					(answered = dialog).cancel();
				else
					(answered = dialog).getButton(which).performClick();
			}
		});
	}
}
