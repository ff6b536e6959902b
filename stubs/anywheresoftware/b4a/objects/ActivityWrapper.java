// Stand-in for the B4A runtime's ActivityWrapper: the activity's root view, its layouts and Finish.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	private BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void Finish() {
		ba.activity.finish();
	}

	// Inflates the layout resource "_<name>" and binds each view to the activity's field "_<id>".
	public void LoadLayout(String name, BA ba) throws Exception {
		Context context = ba.context;
		// B4A itself loads the designer file <name>.bal from the assets; this stub inflates an
		// Android layout resource named "_<name>" instead.
		int id = context.getResources().getIdentifier("_" + name, "layout", context.getPackageName());
		bind(ba, LayoutInflater.from(context).inflate(id, getObject(), true));
	}

	@SuppressWarnings("unchecked")
	private static void bind(BA ba, View view) throws Exception {
		if (view.getId() != View.NO_ID) {
			String name = view.getResources().getResourceEntryName(view.getId());
			ViewWrapper<View> wrapper = (ViewWrapper<View>) ba.activity.getClass().getField("_" + name).get(ba.activity);
			wrapper.setObject(view);
			wrapper.innerInitialize(ba, view.getTag() != null ? view.getTag().toString() : name);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(ba, ((ViewGroup) view).getChildAt(i));
	}
}
