/*
 * Drives the buttons, back key, test switch, lifecycle and permission callback of main_2, and
 * checks the dialogs, beeps, intents, wake lock, Bluetooth state and log lines that result. Each
 * test starts from launch, adding startService where the service must be running. Because message
 * boxes block in Msgbox.showModal, every box a step may open needs an answer queued before that
 * step. A ShadowAudioTrack listener counts beeps: each Beep writes its samples once, which gives
 * one entry per beep.
 */
package iTAG.whereareyou.itracing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.BleManager2;

@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest extends AppTest {
	static String message(Dialog dialog) {
		// ProgressDialog extends AlertDialog, so this works for progress boxes too. Any other
		// Dialog type throws ClassCastException.
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	@Test
	public void searchBeepsAndShowsTheNearMessageOnce() throws Exception {
		main_2 screen = launch();
		final List<byte[]> beeps = new ArrayList<byte[]>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> beeps.add(data));
		// This answer waits for the first message box the search opens. The click is expected to
		// leave the "SEARCHING iTAG" progress showing and to beep exactly once.
		answer(DialogInterface.BUTTON_POSITIVE);
		screen._btnbuscar.getObject().performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(message(progress).startsWith("SEARCHING iTAG"));
		assertEquals(1, beeps.size());

		// The service start is expected to close the progress and show a box containing "should be
		// near".
		answer(DialogInterface.BUTTON_POSITIVE);
		startService();
		assertFalse(progress.isShowing());
		AlertDialog near = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(near).contains("should be near"));
		answer(DialogInterface.BUTTON_POSITIVE); // would close a second message, were one shown
		// StateChanged runs again with an answer pending. If the same box is still the latest
		// dialog, the message was not shown a second time.
		Common.CallSubNew(nucleo5.processBA, main_2.getObject(), "StateChanged");
		assertSame(near, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitYesOpensTheAppPageAndFinishes() {
		main_2 screen = launch();
		// Queued before the exit click, so the confirmation box gets its positive answer. The app
		// is then expected to start a VIEW intent and finish.
		answer(DialogInterface.BUTTON_POSITIVE);
		screen._button1salir.getObject().performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("", browser.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backKeyAnsweredNoOnlyFinishes() {
		main_2 screen = launch();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Cancelling calls no click listener, so Msgbox2 returns its initial CANCEL, which is
		// BUTTON_NEUTRAL (-3). That answer must lead to finishing without any VIEW intent.
		answer(0);
		idle();
		Intent started;
		// Drains every started activity, so a VIEW intent anywhere in the queue fails the test.
		while ((started = shadowOf(app).getNextStartedActivity()) != null)
			assertNotEquals(Intent.ACTION_VIEW, started.getAction());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void testModeSwitchMessagesAndBluetooth() {
		main_2 screen = launch();
		// Bluetooth is turned off first, so switching the test mode on is seen to enable it again.
		BluetoothAdapter.getDefaultAdapter().disable();
		answer(DialogInterface.BUTTON_POSITIVE);
		screen._switchpruebas.getObject().setChecked(true);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("To check the battery level"));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

		// With _buttonstate set to 1, switching the mode off is expected to end on a box titled
		// "iTAG Triggered". Two answers are queued because up to two boxes may open along the way.
		nucleo5._buttonstate = 1;
		answer(DialogInterface.BUTTON_POSITIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		screen._switchpruebas.getObject().setChecked(false);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("iTAG Triggered", shadowOf(warning).getTitle().toString());
	}

	@Test
	public void pauseLetsGoAndResumeScansAgain() {
		main_2 screen = launch();
		startService();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Pausing must close the progress, release the wake lock, turn Bluetooth off and stop
		// nucleo5.
		activity.pause();
		assertFalse(progress.isShowing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(nucleo5.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// A power-off event that arrives while the screen is paused must leave the label at
		// "POWERED ON".
		nucleo5.processBA.raiseEvent(null, "manager_statechanged", BleManager2.STATE_POWERED_OFF);
		assertEquals("POWERED ON", screen._lblstate.getObject().getText().toString());

		// Resuming must hold a wake lock again, show the progress and queue a new nucleo5 start.
		// lastServiceStart asserts that start exists; it does not run it. Only then does the label
		// read "POWERED OFF".
		activity.resume();
		idle();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		lastServiceStart();
		assertEquals("POWERED OFF", screen._lblstate.getObject().getText().toString());
	}

	@Test
	public void grantedPermissionIsLogged() {
		main_2 screen = launch();
		// Request code 1 with the grant result 0 (PERMISSION_GRANTED). The last line logged under
		// the tag B4A must confirm the coarse permission. If nothing was logged, get throws
		// IndexOutOfBoundsException.
		screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {0});
		idle();
		assertEquals("Permiso dado Coarse", ShadowLog.getLogsForTag("B4A").get(ShadowLog.getLogsForTag("B4A").size() - 1).msg);
	}

	@Test
	public void failedScanHidesTheProgress() {
		launch();
		startService();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Bluetooth is turned off before the powered-on event, so the scan that follows cannot
		// run. The progress is still expected to close.
		BluetoothAdapter.getDefaultAdapter().disable();
		nucleo5.processBA.raiseEvent(null, "manager_statechanged", BleManager2.STATE_POWERED_ON);
		assertFalse(progress.isShowing());
	}
}
