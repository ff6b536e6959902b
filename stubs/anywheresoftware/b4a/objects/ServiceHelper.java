// Stand-in for the B4A runtime's ServiceHelper. This app has no starter service, so starts go ahead at once.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}

	public static class StarterHelper {
		public static boolean startFromActivity(BA ba, Runnable waitForLayout, boolean fromCreate) {
			return true;
		}

		public static boolean startFromServiceCreate(BA ba, boolean waitForLayout) {
			return true;
		}

		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable runnable) {
			BA.handler.post(runnable);
		}

		public static void removeWaitForLayout() {
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) {
			context.startService(intent);
		}

		// The receiver's own intent, when the service was started by its receiver.
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			IntentWrapper wrapper = new IntentWrapper();
			wrapper.setObject(intent != null && intent.hasExtra("b4a_internal_intent")
					? (Intent) intent.getParcelableExtra("b4a_internal_intent") : intent);
			return wrapper;
		}
	}
}
