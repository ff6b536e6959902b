// Stand-in for B4A's RuntimePermissions: asks the user for a permission; the answer raises Activity_PermissionResult.
package anywheresoftware.b4a.objects;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

	public void CheckAndRequest(BA ba, String permission) {
		Activity activity = ba.sharedProcessBA.activityBA.get().activity;
		if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[] {permission, true});
		else
			activity.requestPermissions(new String[] {permission}, 1);
	}
}
