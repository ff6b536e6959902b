/*
 * Tests the Bluetooth work of main_2 and nucleo5 against the peripherals listed in BleManager2.
 * connect fills that static list with a phone and a tag before launch and startService. The tests
 * then read the screen's views, the static counters and flags of nucleo5, and the alarm the
 * service scheduled. To cover the one-second reread, the test fires that alarm itself, runs the
 * posted work, and replays the service start it produced, as the host would.
 */
package iTAG.whereareyou.itracing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.BleManager2;

@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest extends AppTest {
	// The tag, with two services, and a phone in range; the app started and connected to the tag.
	main_2 connect() {
		// The tag is named iTAG, with address FF:01 and RSSI -60. The "Signal Excellent" text
		// expected below comes from this -60.
		BleManager2.Peripheral tag = new BleManager2.Peripheral("iTAG", "FF:01", -60);
		// services maps a service id to its characteristics, and each characteristic to its value.
		// Here 2a00 holds the name bytes and 2a19 holds the single byte 57.
		tag.services.put("1800", new java.util.LinkedHashMap<Object, Object>());
		tag.services.get("1800").put("2a00", "iTAG".getBytes());
		tag.services.put("180f", new java.util.LinkedHashMap<Object, Object>());
		tag.services.get("180f").put("2a19", new byte[] {57});
		// The phone is added ahead of the tag, so the test fails if the app connects whichever
		// device is found first.
		BleManager2.peripherals.add(new BleManager2.Peripheral("Phone", "FF:02", -50));
		BleManager2.peripherals.add(tag);
		main_2 screen = launch();
		startService();
		return screen;
	}

	@Test
	public void scanConnectsOnlyTheTag() {
		main_2 screen = connect();
		assertEquals("Connected: iTAG", screen._lbldevicestatus.getObject().getText().toString());
		// The latest dialog is the progress box shown at launch; a connection is expected to close
		// it.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(screen._btndisconnect.getObject().isEnabled());
		assertTrue(screen._btnreaddata.getObject().isEnabled());
		// While connected, both scan and search are expected to be disabled, and disconnect and
		// read to be enabled.
		assertFalse(screen._btnscan.getObject().isEnabled());
		assertFalse(screen._btnbuscar.getObject().isEnabled());
		assertEquals(View.VISIBLE, screen._labelnivelrssi.getObject().getVisibility());
		assertEquals("Signal Excellent", screen._labelnivelrssi.getObject().getText().toString());
	}

	@Test
	public void otherDevicesAreNotConnected() {
		// Only the phone is in range, so after the service starts, nothing may be connected.
		BleManager2.peripherals.add(new BleManager2.Peripheral("Phone", "FF:02", -50));
		main_2 screen = launch();
		startService();
		assertEquals("Not connected", screen._lbldevicestatus.getObject().getText().toString());
		assertFalse(nucleo5._connected);
	}

	static int centre(ImageView view) {
		// The colour of pixel (16,16) tells which image was loaded. The drawable must be a
		// BitmapDrawable at least 17 pixels wide and high, or the call throws.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(16, 16);
	}

	@Test
	public void signalRangesAndAliveIcon() {
		main_2 screen = launch();
		// magnitude -> text, label colour, centre pixel of the RSSI image; then the "alive" icon's centre pixel
		String[][] ranges = {{"-75", "Signal Good"}, {"-90", "Signal Fair"}, {"-120", "NO Signal"}};
		// Each row gives the label background, the RSSI image centre and the alive icon centre.
		// Row 0 has no alive colour, since that check is skipped when i is 0. For example, "-90"
		// expects a red label, 0xFFE68C00 and 0xFF808080.
		int[][] colors = {{Color.GREEN, 0xFF78C800, 0}, {Color.RED, 0xFFE68C00, 0xFF808080}, {Color.RED, 0xFFC80000, 0xFF0078FF}};
		for (int i = 0; i < ranges.length; i++) {
			main_2._rssi_level = ranges[i][0];
			// The sub is raised by name on main_2's BA. BA lower-cases the name to find the static
			// "_" method, so the case of the event name does not matter. The event is ignored
			// while the activity is paused, but setup left it resumed.
			main_2.processBA.raiseEvent(null, "MostrariTAGbatteriaetc");
			assertEquals(ranges[i][1], screen._labelnivelrssi.getObject().getText().toString());
			assertEquals(colors[i][0], ((ColorDrawable) screen._labelnivelrssi.getObject().getBackground()).getColor());
			assertEquals(colors[i][1], centre(screen._imageviewrssilevel.getObject()));
			if (i > 0)
				assertEquals(colors[i][2], centre(screen._imageitagvivo.getObject()));
		}
		// With the companion event, the RSSI label must disappear entirely (GONE, not INVISIBLE).
		main_2.processBA.raiseEvent(null, "NoMostrariTAGbatteriaetc");
		assertEquals(View.GONE, screen._labelnivelrssi.getObject().getVisibility());
	}

	@Test
	public void dataIsReadAndReadAgainEverySecond() {
		main_2 screen = connect();
		int reads = nucleo5._rssireadings; // each of the two services read, then the RSSI after each
		// After connect, at least one reading per service is expected.
		assertTrue(reads >= 2);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The alarm's RTC trigger minus the wall clock must lie in (0, 1000] ms. A trigger set at
		// or before now fails, and so does one more than a second ahead.
		long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
		assertTrue(ahead > 0 && ahead <= 1000);
		// fireAlarm only sends the broadcast. idle lets the receiver run, and the replayed start
		// with id 2 then performs the reread, which must add exactly two readings.
		shadowOf(alarms).fireAlarm(alarm);
		idle();
		service.withIntent(lastServiceStart()).startCommand(0, 2);
		idle();
		assertEquals(reads + 2, nucleo5._rssireadings);

		// The progress bar is checked before idle: it must be visible as soon as the click
		// returns, while the two further readings come only after the posted work runs.
		screen._btnreaddata.getObject().performClick();
		assertEquals(View.VISIBLE, screen._pbreaddata.getObject().getVisibility());
		idle();
		assertEquals(reads + 4, nucleo5._rssireadings);
	}

	@Test
	public void disconnectSwitchesBluetoothOffAndStopsTheService() {
		main_2 screen = connect();
		// A disconnect is expected to turn the adapter off, reset the status, hide the RSSI label
		// and stop nucleo5. getNextStoppedService is null if no stop was queued, and the check
		// then throws NullPointerException.
		screen._btndisconnect.getObject().performClick();
		idle();
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("Not connected", screen._lbldevicestatus.getObject().getText().toString());
		assertEquals(View.GONE, screen._labelnivelrssi.getObject().getVisibility());
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(nucleo5.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void batteryRingShowsTheLevel() throws Exception {
		main_2 screen = connect();
		// CallSubNew reads main_2.processBA and raises the sub with throwErrorIfMissing set. A
		// renamed sub therefore fails the test with "Sub ... was not found", and it is never
		// silently skipped.
		main_2._batterylevel = "57";
		Common.CallSubNew(nucleo5.processBA, main_2.getObject(), "BatteryITAGstatus");
		assertEquals("57%", screen._itagbaterianivel.getObject().getText().toString());
	}
}
