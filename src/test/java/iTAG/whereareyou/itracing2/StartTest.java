/*
 * Checks the first screen that a launch leaves and the state label that the first service start
 * sets. Each test sets the adapter state just before the step it should affect. Turned off before
 * launch, it shows that the launch turns Bluetooth back on. Turned off after launch, it shows that
 * the service reports it as off.
 */
package iTAG.whereareyou.itracing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
	@Test
	public void startShowsLayoutOneAndTheBluetoothState() {
		// Bluetooth is turned off and the beep listener installed before launch, so both the
		// enabling and all three start-up beeps are seen.
		BluetoothAdapter.getDefaultAdapter().disable();
		final List<byte[]> beeps = new ArrayList<byte[]>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> beeps.add(data));
		main_2 screen = launch();
		assertEquals(3, beeps.size());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// The permission asked for at start-up must be coarse location, as the first entry of the
		// last request.
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals("EXIT", screen._button1salir.getObject().getText().toString());
		assertEquals(View.GONE, screen._itagbaterianivel.getObject().getVisibility());
		assertEquals(View.GONE, screen._switchpruebas.getObject().getVisibility());
		assertEquals("Not connected", screen._lbldevicestatus.getObject().getText().toString());
		assertTrue(screen._btnscan.getObject().isEnabled());
		assertFalse(screen._btndisconnect.getObject().isEnabled());
		assertFalse(screen._btnreaddata.getObject().isEnabled());
		// The cast fails if the latest dialog is not a ProgressDialog.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(shadowOf(progress).getMessage().toString().startsWith("If the iTAG is switched off"));

		// With the adapter left on, the service start must show "POWERED ON" in blue.
		startService();
		assertEquals("POWERED ON", screen._lblstate.getObject().getText().toString());
		assertEquals(Color.BLUE, screen._lblstate.getObject().getCurrentTextColor());
	}

	@Test
	public void adapterOffShowsPoweredOffInRed() {
		main_2 screen = launch();
		// Turned off after launch, so the app's own enabling at start-up cannot undo it before the
		// service reports "POWERED OFF" in red.
		BluetoothAdapter.getDefaultAdapter().disable();
		startService();
		assertEquals("POWERED OFF", screen._lblstate.getObject().getText().toString());
		assertEquals(Color.RED, screen._lblstate.getObject().getCurrentTextColor());
	}
}
