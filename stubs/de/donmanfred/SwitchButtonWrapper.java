// Stand-in for the B4A wrapper of kyleduo's SwitchButton; the view is the served library's.
package de.donmanfred;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;
import com.kyleduo.switchbutton.SwitchButton;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.TextViewWrapper;

public class SwitchButtonWrapper extends TextViewWrapper<SwitchButton> {
	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				ba.raiseEvent(SwitchButtonWrapper.this, eventName + "_oncheckedchanged", checked);
			}
		});
	}

	public void setThumbColor(ColorStateList colors) {
		getObject().setThumbColor(colors);
	}

	public void setText(CharSequence onText, CharSequence offText) {
		getObject().setText(onText, offText);
	}

	// The thumb's position, from 0 (off) to 1 (on); the library keeps its setter private.
	public void setProcess(float process) throws Exception {
		Method setProgress = SwitchButton.class.getDeclaredMethod("setProgress", float.class);
		setProgress.setAccessible(true);
		setProgress.invoke(getObject(), process);
	}
}
