/*
 * Runs the main screen of a Bluetooth tag locator on the B4A runtime. Android lifecycle callbacks
 * go to a process-wide BA object, which raises named events that reach the static
 * underscore-prefixed subs below. onCreate installs a BALayout and polls until it has a width;
 * afterFirstLayout then builds the per-instance BA, runs the globals initializers and raises
 * activity_create and activity_resume. The subs share state with the nucleo5 service through its
 * public fields (scan and pause flags, button state, connection state, status text), and they
 * start, stop or call into that service. mostCurrent marks the live instance and is cleared on
 * pause, and every sub reads its views through it.
 */
package iTAG.whereareyou.itracing2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The statics outlive any single instance, so a recreated activity reuses processBA, the process
 * globals and the isFirst flag, while each instance gets its own layout and activityBA.
 */
public class main_2 extends Activity implements B4AActivity{
	/**
	 * onCreate and onResume set this, and onPause clears it. Callbacks compare themselves against
	 * it to ignore stale instances, and every static sub reaches its views through it.
	 */
	public static main_2 mostCurrent;
	/**
	 * onCreate resets this to false, and WaitForLayout sets it once the layout has a nonzero
	 * width, so afterFirstLayout runs at most once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true only until the first activity_create event of the process has been raised, and is
	 * passed to that event as its first-time argument.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals, so the process globals of this class and of nucleo5 are set
     * up once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate of the process and reused afterwards; all event dispatch and
	 * hooks go through it.
	 */
	public static BA processBA;
	/**
	 * Stays null until afterFirstLayout runs; onResume relies on that to avoid raising a resume
	 * before create has finished.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that was paused without finishing. A later onCreate finishes it if it is
     * still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
/**
 * Both are parsed with Double.parseDouble in _batteryitagstatus and _mostraritagbatteriaetc, so a
 * non-numeric or empty value throws NumberFormatException there.
 */
public static String _batterylevel = "";
public static String _rssi_level = "";
/**
 * Set in _activity_create to the default locale's language code. An empty value selects the
 * Spanish texts throughout, and any other value selects English.
 */
public static String _language = "";
public static String _textslot5 = "";
public static String _textslot6 = "";
public static String _textslot7 = "";
public static String _textslot0 = "";
public static String _textslot11 = "";
public static String _textslot12 = "";
public static String _textslot13 = "";
public static String _textslot14 = "";
public static String _textslot15 = "";
public static String _englishurl = "";
public static String _spanishurl = "";
public static String _id_ram = "";
public static anywheresoftware.b4a.objects.RuntimePermissions _permissions = null;
/**
 * Counter behind the alternating alive icon in _mostraritagbatteriaetc; _globals resets it to
 * zero.
 */
public static int _blinkcount = 0;
/**
 * Row i of _statecolorstates pairs with _colorvalues[i] when the ColorStateList is built in
 * _globals.
 */
public static int[][] _statecolorstates = null;
public static int[] _colorvalues = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnreaddata = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndisconnect = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnscan = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldevicestatus = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstate = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _pbreaddata = null;
public circleprogressmasterwrapper.circleProgressMasterWrapper _itagbaterianivel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelnivelrssi = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewrssilevel = null;
public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageitagvivo = null;
public de.donmanfred.SwitchButtonWrapper _switchpruebas = null;
public anywheresoftware.b4j.object.JavaObject _thumbcolorlist = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelprueba = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imagenmanoboton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbuscar = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1salir = null;
public anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public iTAG.whereareyou.itracing2.nucleo5 _nucleo5 = null;

/**
 * Both caches are null until the first key event, then hold whether the matching sub exists, so
 * the lookup runs once per instance.
 */
private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
@Override
 public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
    // Only the first onCreate of the process builds processBA. Later ones, such as after a
    // configuration change, reuse it and instead finish a lingering paused instance.
    if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "iTAG.whereareyou.itracing2", "iTAG.whereareyou.itracing2.main");
		processBA.loadHtSubs(this.getClass());
        BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
	}
 else if (previousOne != null) {
        Activity p = previousOne.get();
        if (p != null) {
            if (p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
	}
    // The activity stays marked paused until afterFirstLayout or ResumeMessage calls
    // setActivityPaused(false).
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);

        // requestFeature must come before setContentView or Android throws, which is why the title
        // is removed before the layout is installed.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Drops the previous instance's activity BA before the new one exists; afterFirstLayout
    // installs the replacement.
    processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the first layout poll is posted after 5 ms.
        // Otherwise this method does not post wl itself; it was handed to startFromActivity.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

}
/**
 * Re-posts itself every 5 ms on the main handler until the layout reports a width. It then copies
 * the measured size into the layout parameters and runs afterFirstLayout once.
 */
static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
        // The instance may have been paused, which clears mostCurrent, before its first layout;
        // polling stops in that case.
        if (mostCurrent == null)
            return;

		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// Replaces whatever size mode the layout parameters had with the measured pixel height and
		// width.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
private void afterFirstLayout() {
    // A newer instance may have become current while the poll was pending; only the current one
    // builds its BA.
    if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "iTAG.whereareyou.itracing2", "iTAG.whereareyou.itracing2.main");

	processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    // Restarts view id numbering for the views this instance will create.
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    // In shell mode the runtime objects are announced through the CREATE event, with SHELL raised
    // only for the first instance, and the activity wrapper is rebound afterwards.
    if (BA.isShellModeRuntimeCheck(processBA)) {
		if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "iTAG.whereareyou.itracing2.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // Process globals must run before _activity_create, which calls _permissions.CheckAndRequest;
    // until _process_globals runs, _permissions is null. _globals must also run first, because it
    // creates the view wrappers on mostCurrent.
    initializeProcessGlobals();
    initializeGlobals();

    BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the event, so every later instance in this process receives false as its
		// first-time argument.
		isFirst = false;
		// If a different instance became current while activity_create ran, this one skips its
		// resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");


    // invalidateOptionsMenu exists from API 11 and is called reflectively so the menu is rebuilt
    // with items added during activity_create; failures are only printed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		try {
            Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
/**
 * Items collect here in call order, and onCreateOptionsMenu turns them into menu entries.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when the app defines
            // activity_actionbarhomeclick; onOptionsItemSelected raises that event.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A hook returning true takes over menu creation completely, and no B4A items are added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Only items flagged addToBar ask to be shown in the action bar when room
                    // allows.
                    if (bmi.addToBar) {
				    	android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
				    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click event name is the item's event name lowercased with BA.cul plus "_click";
			// for example, "Help" raises "help_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        return true;
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true, so the menu is shown whatever the hook does.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;

 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(android.view.MenuItem item) {
        // The item's title is passed as the event sender.
        processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
    public static Class<?> getObject() {
		return main_2.class;
	}
    // Returns true when the key was consumed by the activity_keypress sub, null otherwise.
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        // On API 18 and later, Back is posted to the handler and reported as consumed at once, and
        // the sub's later answer only decides whether to finish. Other keys are passed to the sub
        // synchronously.
        if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
					HandleKeyDelayed hk = new HandleKeyDelayed();
					hk.kc = keyCode;
					BA.handler.post(hk);
                    return true;
			}
			// Any key the sub does not consume makes this handler return null, which sends
			// onKeyDown on to super.
			if (new HandleKeyDelayed().runDirectly(keyCode))
				return true;
		}
        return null;
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress counts as consumed. A false result for Back
		 * finishes the activity, and a false result for any other key lets the system handle it.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
				return true;
			}
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}

	}
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hook gets the first chance, then the key-press sub, and super only runs when neither
		// consumed the key.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyDownHandler(keyCode, event) != null)
            return true;
		else
            return super.onKeyDown(keyCode, event);
	}
    @Override
     public boolean onKeyUp(int keyCode, KeyEvent event) {
     if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
                return true;
            if (onKeyUpSubExist == null)
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            // The same null-or-true rule as key-down applies to activity_keyup, but without the
            // Back special case.
            if (onKeyUpSubExist) {
                Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (res == null || res == true)
                    return true;
			}
            return super.onKeyUp(keyCode, event);
		 }
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
           }
	@Override
	public void onPause() {
		super.onPause();
        // A pause that arrives before afterFirstLayout has nothing to report to the subs.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");

        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes isAnyActivityVisible return false and stops pending
        // WaitForLayout and ResumeMessage runs for this instance.
        mostCurrent = null;
        // Only a pause that is not finishing records this instance, so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	 public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// activity_resume is posted rather than raised inline, so it runs after onResume
        	// returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds the instance weakly, and when the post runs it fires activity_resume only if that
      * instance is still current. A pause or replacement in between therefore cancels the resume.
      */
     private static class ResumeMessage implements Runnable {
     	private final WeakReference<Activity> activity;
     	public ResumeMessage(Activity activity) {
     		this.activity = new WeakReference<Activity>(activity);
     	}
		public void run() {
            if (main_2.mostCurrent == null || main_2.mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (main_2.mostCurrent != null)
                main_2.processBA.raiseEvent(main_2.mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // Results go to processBA first; the hook then receives only the request and result codes,
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }
    /**
     * Raises the "globals" event, which dispatches to _globals and creates the view wrappers on
     * mostCurrent.
     */
    private static void initializeGlobals() {
		 processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission with a granted flag; Android fills
        // grantResults index for index with permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            }

    }
/**
 * Returns true exactly while mostCurrent is set, that is from onCreate or onResume until onPause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main_2.mostCurrent != null);
return vis;}
/**
 * Requests storage and coarse-location permissions, reads the language, and starts the nucleo5
 * service with scanning enabled before layout "1" fills the view wrappers. The battery gauge and
 * test switch are hidden, and Bluetooth is switched on last.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_permissions.CheckAndRequest(processBA,_permissions.PERMISSION_WRITE_EXTERNAL_STORAGE);
_permissions.CheckAndRequest(processBA,_permissions.PERMISSION_ACCESS_COARSE_LOCATION);
_language = _getsystemlanguage();
mostCurrent._nucleo5._scanenabled = Common.True;
Common.StartService(processBA,mostCurrent._nucleo5.getObject());
mostCurrent._activity.LoadLayout("1",mostCurrent.activityBA);
mostCurrent._itagbaterianivel.setVisible(Common.False);
if ((_language).equals("")) {
mostCurrent._button1salir.setText(BA.ObjectToCharSequence("SALIR"));
 }else {
mostCurrent._button1salir.setText(BA.ObjectToCharSequence("EXIT"));
 };
// Uses the pressed, enabled and disabled color list built in _globals.
mostCurrent._switchpruebas.setThumbColor((android.content.res.ColorStateList)(mostCurrent._thumbcolorlist.getObject()));
mostCurrent._switchpruebas.setTextColor(Common.Colors.Black);
mostCurrent._switchpruebas.setText(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("OFF"));
mostCurrent._switchpruebas.setVisible(Common.False);
mostCurrent._nucleo5._toggle.TurnBluetoothOn();
return "";
}
/**
 * Back opens the exit dialog through _button1salir_click, which finishes the activity itself. The
 * sub returns true so HandleKeyDelayed does not finish it a second time, and other keys return
 * false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==Common.KeyCodes.KEYCODE_BACK) {
_button1salir_click();
return Common.True;
 };
return Common.False;
}
/**
 * Runs on every pause, whether or not the user closed the screen: it releases the keep-alive lock,
 * marks nucleo5 paused with scanning off, switches Bluetooth off and stops the service.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._wakestate.ReleaseKeepAlive();
mostCurrent._nucleo5._activitypaused = Common.True;
mostCurrent._nucleo5._scanenabled = Common.False;
mostCurrent._nucleo5._toggle.TurnBluetoothOff();
Common.StopService(processBA,mostCurrent._nucleo5.getObject());
return "";
}
/**
 * Only logs which of the two requested permissions was reported; any other permission name is
 * ignored.
 */
public static String  _activity_permissionresult(String _permission,boolean _allowed) throws Exception{
if ((_permission).equals(_permissions.PERMISSION_WRITE_EXTERNAL_STORAGE)) {
Common.LogImpl("","Permiso dado External Storage",Common.Colors.Red);
 };
if ((_permission).equals(_permissions.PERMISSION_ACCESS_COARSE_LOCATION)) {
Common.LogImpl("","Permiso dado Coarse",Common.Colors.Red);
 };
return "";
}
/**
 * Keeps the screen awake, restarts scanning through _btnscan_click, including its progress dialog
 * and three beeps, then refreshes labels and buttons from nucleo5's state.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._wakestate.KeepAlive(processBA,Common.True);
_btnscan_click();
_statechanged();
return "";
}
/**
 * Configures the gauge for a range of 0 to 100 and shows _batterylevel truncated toward zero; for
 * example, "87.6" gives a progress of 87.
 */
public static String  _batteryitagstatus() throws Exception{
mostCurrent._itagbaterianivel.setMax(100);
mostCurrent._itagbaterianivel.setTextColor(Common.Colors.Red);
mostCurrent._itagbaterianivel.setTextSize(70);
mostCurrent._itagbaterianivel.setFinishedColor(Common.Colors.Green);
mostCurrent._itagbaterianivel.setUnfinishedColor(Common.Colors.LightGray);
mostCurrent._itagbaterianivel.setProgress((int) Double.parseDouble(_batterylevel));
return "";
}
/**
 * Creates a new Beeper on each call and plays a single tone.
 */
public static String  _beep() throws Exception{
anywheresoftware.b4a.audio.Beeper _b = null;
_b = new anywheresoftware.b4a.audio.Beeper();
_b.Initialize(300,500);
_b.Beep();
return "";
}
/**
 * After the informational message and progress dialog, sets searchalertpending so that the next
 * _statechanged run while disconnected shows a find hint once. It then beeps once and restarts
 * scanning the same way _btnscan_click does.
 */
public static String  _btnbuscar_click() throws Exception{
if ((_language).equals("")) {
Common.Msgbox(BA.ObjectToCharSequence("Si dejaste encedido el iTAG y estas dentro de un perimetro de 20 mts cerca del iTAG, el iTag empezara hacer el sonido de BEEP BEEP BEEP. Presiona  OK para empezar a buscarlo"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("BUSCANDO iTAG, empieza a caminar alrededor de donde crees que pueda estar."));
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Searching the iTAG, if you mobile and the iTAG (Turned on) are in the radius of 20 mts, the iTAG will start beeping BEEP BEEP BEEP. Press ok"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("SEARCHING iTAG,  You can start to walk around"));
 };
mostCurrent._nucleo5._searchalertpending = Common.True;
mostCurrent._nucleo5._buttonstate = 0;
_beep();
mostCurrent._nucleo5._toggle.TurnBluetoothOn();
mostCurrent._nucleo5._activitypaused = Common.False;
mostCurrent._nucleo5._scanenabled = Common.True;
Common.StartService(processBA,mostCurrent._nucleo5.getObject());
return "";
}
public static String  _btndisconnect_click() throws Exception{
// Calls nucleo5's Disconnect sub by name; the buttons update when _statechanged runs afterwards.
Common.CallSubNew(processBA,mostCurrent._nucleo5.getObject(),"Disconnect");
return "";
}
public static String  _btnreaddata_click() throws Exception{
// The progress bar shown here is hidden again by _statechanged.
mostCurrent._pbreaddata.setVisible(Common.True);
Common.CallSubNew(processBA,mostCurrent._nucleo5.getObject(),"ReadData");
return "";
}
/**
 * The progress dialog stays up until _statechanged sees a connection or _errorsubscannucleo5 hides
 * it. Three beeps follow, then Bluetooth is switched on, nucleo5 is marked active with scanning
 * enabled, and the service is started.
 */
public static String  _btnscan_click() throws Exception{
if ((_language).equals("")) {
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Si el iTAG está apagado, para encederlo , presiona su botón por 3 segundos hasta escuchar el  sonido  BEEP"));
 }else {
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("If the iTAG is switched off, you can Turn on the iTAG, press and hold the button 3 secs until the BEEP sound"));
 };
mostCurrent._nucleo5._buttonstate = 0;
_beep();
_beep();
_beep();
mostCurrent._nucleo5._toggle.TurnBluetoothOn();
mostCurrent._nucleo5._activitypaused = Common.False;
mostCurrent._nucleo5._scanenabled = Common.True;
Common.StartService(processBA,mostCurrent._nucleo5.getObject());
return "";
}
/**
 * Msgbox2 blocks until the user answers; a positive answer opens the web page through
 * _openapppage, and the activity finishes either way.
 */
public static String  _button1salir_click() throws Exception{
int _result = 0;
_result = 0;
if ((_language).equals("")) {
_result = Common.Msgbox2(BA.ObjectToCharSequence("Ahora tú  iTAG lo hemos integrado a ACMECARE,  para el cuidado diario de las personas de la tercera edad,  y familia en general desear usar tú iTAG con ACMECARE APP?"),BA.ObjectToCharSequence(""),"","","",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA);
 }else {
_result = Common.Msgbox2(BA.ObjectToCharSequence("Now ACMECARE APP  is integrated with your iTAG,  usefull for eldery care, and family safety.  Would you like to see it? "),BA.ObjectToCharSequence("ACMECARE FAMILY SAFETY APP"),"YES","","",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA);
 };
if (_result==Common.DialogResponse.POSITIVE) {
_openapppage();
 };
mostCurrent._activity.Finish();
return "";
}
/**
 * Builds a white panel with the caption in a 20-dip row and the data decoded as UTF-8 below it;
 * for example, bytes 0x48 0x69 show "Hi". If decoding throws, the exception is recorded and an
 * error text is shown instead; both paths end with gray 14-size text.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createdatapanel(String _caption,byte[] _data) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl2 = null;
int _i = 0;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl2 = new anywheresoftware.b4a.objects.LabelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(Common.Colors.White);
_lbl1.Initialize(mostCurrent.activityBA,"");
_lbl1.setText(BA.ObjectToCharSequence(_caption));
_lbl2.Initialize(mostCurrent.activityBA,"");
_p.AddView(_lbl1.getObject(),0,0,android.view.ViewGroup.LayoutParams.MATCH_PARENT,Common.DipToCurrent(20));
_p.AddView(_lbl2.getObject(),0,Common.DipToCurrent(20),android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
try {
_lbl2.setText(BA.ObjectToCharSequence(Common.BytesToString(_data,0,_data.length,"UTF8")));
for (_i = 0;_i <= _data.length-1;_i = _i + 1) {
 };
 }
       catch (Exception e) {
			processBA.setLastException(e);
_lbl2.setText(BA.ObjectToCharSequence("Error reading data as string"));
_lbl2.setTextColor(0xFF909090);
_lbl2.setTextSize(14);
return _p;
 };
_lbl2.setTextColor(0xFF909090);
_lbl2.setTextSize(14);
return _p;
}
/**
 * Returns a gray panel whose single label fills it, with the caption centered and bold.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createtitlepanel(String _caption) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
// gray
_p.setColor(0xFF808080);
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setText(BA.ObjectToCharSequence(_caption));
_lbl.setGravity(Common.Gravity.CENTER);
_lbl.setTypeface(Common.Typeface.DEFAULT_BOLD);
_p.AddView(_lbl.getObject(),0,0,android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
return _p;
}
/**
 * Only hides the progress dialog left open by a scan.
 */
public static String  _errorsubscannucleo5() throws Exception{
Common.ProgressDialogHide();
return "";
}
/**
 * Calls Locale.getDefault().getLanguage() through reflection and returns the code as a string,
 * such as "es" or "en".
 */
public static String  _getsystemlanguage() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(Common.Null),(String[])(Common.Null));
return BA.ObjectToString(_r.RunMethod("getLanguage"));
}
/**
 * Creates empty wrappers for each view field; LoadLayout in _activity_create later binds them to
 * the layout's views.
 */
public static String  _globals() throws Exception{
mostCurrent._btnreaddata = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btndisconnect = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnscan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbldevicestatus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstate = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pbreaddata = new anywheresoftware.b4a.objects.ProgressBarWrapper();
mostCurrent._itagbaterianivel = new circleprogressmasterwrapper.circleProgressMasterWrapper();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelnivelrssi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imageviewrssilevel = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imageitagvivo = new anywheresoftware.b4a.objects.ImageViewWrapper();
_blinkcount = 0;
mostCurrent._switchpruebas = new de.donmanfred.SwitchButtonWrapper();
// Thumb color states for the switch: pressed, enabled, disabled.
_statecolorstates = new int[3][1];
_statecolorstates[0][0] = android.R.attr.state_pressed;
_statecolorstates[1][0] = android.R.attr.state_enabled;
// A negative attribute id means "state absent", and a ColorStateList uses its first matching row.
// So a pressed thumb is Blue, an enabled one Cyan, and a disabled one LightGray.
_statecolorstates[2][0] = -android.R.attr.state_enabled;
_colorvalues = new int[]{Common.Colors.Blue,Common.Colors.Cyan,Common.Colors.LightGray};
mostCurrent._thumbcolorlist = new anywheresoftware.b4j.object.JavaObject();
mostCurrent._thumbcolorlist.InitializeNewInstance("android.content.res.ColorStateList",new Object[]{_statecolorstates,_colorvalues});
mostCurrent._labelprueba = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._imagenmanoboton = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._btnbuscar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button1salir = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
/**
 * Shows every status view, then rewrites _rssi_level in place as its negated value before choosing
 * the signal icon and label.
 */
public static String  _mostraritagbatteriaetc() throws Exception{
mostCurrent._itagbaterianivel.setVisible(Common.True);
mostCurrent._imageview1.setVisible(Common.True);
mostCurrent._label3.setVisible(Common.True);
mostCurrent._label4.setVisible(Common.True);
mostCurrent._labelnivelrssi.setVisible(Common.True);
mostCurrent._imageviewrssilevel.setVisible(Common.True);
mostCurrent._imageitagvivo.setVisible(Common.True);
mostCurrent._imagenmanoboton.setVisible(Common.True);
// The RSSI arrives negative; keep its magnitude for the range checks below.
_rssi_level = BA.NumberToString(Double.parseDouble(_rssi_level)*(-1));
// Ranges on the magnitude: below 70 is excellent, 70 to 85 good, 86 to 100 fair, above 100 no
// signal. For example, -72 becomes 72 and shows "Signal Good". A fractional value strictly between
// 85 and 86 matches no branch, so the previous icon and label stay.
if (Double.parseDouble(_rssi_level)<70) {
mostCurrent._imageviewrssilevel.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"rssiFULL.png").getObject());
mostCurrent._labelnivelrssi.setColor(Common.Colors.Green);
mostCurrent._labelnivelrssi.setText(BA.ObjectToCharSequence("Signal Excellent"));
 };
if (Double.parseDouble(_rssi_level)>=70 && Double.parseDouble(_rssi_level)<=85) {
mostCurrent._imageviewrssilevel.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"rssigood.png").getObject());
mostCurrent._labelnivelrssi.setColor(Common.Colors.Green);
mostCurrent._labelnivelrssi.setText(BA.ObjectToCharSequence("Signal Good"));
 };
if (Double.parseDouble(_rssi_level)>=86 && Double.parseDouble(_rssi_level)<=100) {
mostCurrent._imageviewrssilevel.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"rssifair.png").getObject());
mostCurrent._labelnivelrssi.setColor(Common.Colors.Red);
mostCurrent._labelnivelrssi.setText(BA.ObjectToCharSequence("Signal Fair"));
 };
if (Double.parseDouble(_rssi_level)>100) {
mostCurrent._imageviewrssilevel.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"rssinosignal.png").getObject());
mostCurrent._labelnivelrssi.setColor(Common.Colors.Red);
mostCurrent._labelnivelrssi.setText(BA.ObjectToCharSequence("NO Signal"));
 };
// Alternate the "alive" icon on successive updates.
if (_blinkcount==1) {
mostCurrent._imageitagvivo.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"itagnovivo.png").getObject());
 };
if (_blinkcount>1) {
mostCurrent._imageitagvivo.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"iTAGvivo.png").getObject());
_blinkcount = 0;
 };
_blinkcount = _blinkcount+1;
// A button state of 0 shows the unpressed hand and 1 the pressed one; any other value leaves the
// image unchanged.
if (mostCurrent._nucleo5._buttonstate==0) {
mostCurrent._imagenmanoboton.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"botonnoapretado.png").getObject());
 };
if (mostCurrent._nucleo5._buttonstate==1) {
mostCurrent._imagenmanoboton.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"botonapretado.png").getObject());
 };
return "";
}
/**
 * Hides exactly the views that _mostraritagbatteriaetc shows.
 */
public static String  _nomostraritagbatteriaetc() throws Exception{
mostCurrent._itagbaterianivel.setVisible(Common.False);
mostCurrent._imageview1.setVisible(Common.False);
mostCurrent._label3.setVisible(Common.False);
mostCurrent._label4.setVisible(Common.False);
mostCurrent._labelnivelrssi.setVisible(Common.False);
mostCurrent._imageviewrssilevel.setVisible(Common.False);
mostCurrent._imageitagvivo.setVisible(Common.False);
mostCurrent._imagenmanoboton.setVisible(Common.False);
return "";
}
/**
 * Shows nucleo5's exit title and message in the selected language, then ExitApplication ends the
 * process once the message box returns.
 */
public static String  _showexitmessage() throws Exception{
if ((_language).equals("")) {
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._nucleo5._exitmessagespanish),BA.ObjectToCharSequence(mostCurrent._nucleo5._exittitlespanish),mostCurrent.activityBA);
 }else {
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._nucleo5._exitmessageenglish),BA.ObjectToCharSequence(mostCurrent._nucleo5._exittitleenglish),mostCurrent.activityBA);
 };
Common.ExitApplication();
return "";
}

/**
 * The flag is set before the calls, so a failing initializer still counts as run; its exception is
 * rethrown unchecked.
 */
public static void initializeProcessGlobals() {

    if (main_2.processGlobalsRun == false) {
	    main_2.processGlobalsRun = true;
		try {
		        		iTAG.whereareyou.itracing2.main_2._process_globals();
iTAG.whereareyou.itracing2.nucleo5._process_globals();

        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * Several text slots and both URLs are produced by BA.__b. _openapppage uses the URLs, and the
 * permissions helper that _activity_create needs is created here.
 */
public static String  _process_globals() throws Exception{
_batterylevel = "";
_rssi_level = "";
_language = "";
_textslot5 = BA.__b(new byte[] {},218285);
_textslot6 = "";
_textslot7 = BA.__b(new byte[] {},443628);
_textslot0 = "";
_textslot11 = BA.__b(new byte[] {},125062);
_textslot12 = BA.__b(new byte[] {},39734);
_textslot13 = BA.__b(new byte[] {},48616);
_textslot14 = "";
_textslot15 = BA.__b(new byte[] {},137924);
_englishurl = BA.__b(new byte[] {},904657);
_spanishurl = BA.__b(new byte[] {},512806);
_id_ram = "";
_permissions = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
/**
 * Opens the Spanish or English URL in a browser by the same empty-language rule as the texts.
 */
public static String  _openapppage() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _p = null;
_p = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
if ((_language).equals("")) {
Common.StartActivity(processBA,_p.OpenBrowser(_spanishurl));
 }else {
Common.StartActivity(processBA,_p.OpenBrowser(_englishurl));
 };
return "";
}
/**
 * The state text is red when nucleo5 reports _apagado and blue otherwise. When connected, the
 * progress dialog closes and Search is disabled. When disconnected, the button state is reset,
 * Search is enabled, and a pending search hint is shown once and cleared.
 */
public static String  _statechanged() throws Exception{
if (mostCurrent._nucleo5._apagado) {
mostCurrent._lblstate.setTextColor(Common.Colors.Red);
 }else {
mostCurrent._lblstate.setTextColor(Common.Colors.Blue);
 };
mostCurrent._lblstate.setText(BA.ObjectToCharSequence(mostCurrent._nucleo5._statetext));
if (mostCurrent._nucleo5._connected) {
if ((_language).equals("")) {
mostCurrent._lbldevicestatus.setText(BA.ObjectToCharSequence("Conectado: "+mostCurrent._nucleo5._provisional));
 }else {
mostCurrent._lbldevicestatus.setText(BA.ObjectToCharSequence("Connected: "+mostCurrent._nucleo5._provisional));
 };
Common.ProgressDialogHide();
mostCurrent._btnbuscar.setEnabled(Common.False);
 }else {
if ((_language).equals("")) {
mostCurrent._lbldevicestatus.setText(BA.ObjectToCharSequence("No conectado"));
 }else {
mostCurrent._lbldevicestatus.setText(BA.ObjectToCharSequence("Not connected"));
 };
mostCurrent._nucleo5._buttonstate = 0;
mostCurrent._btnbuscar.setEnabled(Common.True);
if (mostCurrent._nucleo5._searchalertpending==Common.True) {
Common.ProgressDialogHide();
if ((_language).equals("")) {
Common.Msgbox(BA.ObjectToCharSequence("El dispositivo debe estar cerca busque en un radio de 20 mts o menos, debe estar sonando BEEP BEEP BEEP por 20 segundos"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
Common.Msgbox(BA.ObjectToCharSequence("The iTAG found it should be near seek within a radius of 20 mts or less, it should be beeping BEEP BEEP BEEP for 20 seconds"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
mostCurrent._nucleo5._searchalertpending = Common.False;
 };
 };
// Disconnect and Read are enabled only while connected and Scan only while not connected, and the
// read progress bar is always hidden here.
mostCurrent._btndisconnect.setEnabled(mostCurrent._nucleo5._connected);
mostCurrent._btnscan.setEnabled(Common.Not(mostCurrent._nucleo5._connected));
mostCurrent._pbreaddata.setVisible(Common.False);
mostCurrent._btnreaddata.setEnabled(mostCurrent._nucleo5._connected);
return "";
}
/**
 * Beeps, then explains the mode. Checking the switch shows a language-dependent hint and turns
 * Bluetooth on; unchecking shows the normal-mode message and an extra warning when nucleo5 reports
 * the tag button as pressed.
 */
public static String  _switch_oncheckedchanged(boolean _checked) throws Exception{
_beep();
if (_checked==Common.True) {
if ((_language).equals("")) {
Common.Msgbox(BA.ObjectToCharSequence("Para revisar nivel de bateria y señal presione 'Scan & Connect' o 'Search' para buscar el iTAG, obviamente el iTAG debe estar encendido  :)"),BA.ObjectToCharSequence("iTAG where are you."),mostCurrent.activityBA);
 }else {
Common.Msgbox(BA.ObjectToCharSequence("To check the battery level and other stuff press 'Scan & Connect' or 'Search'for locate the iTAG, of course the iTAG must be turned on before :)"),BA.ObjectToCharSequence("iTAG where are you."),mostCurrent.activityBA);
 };
mostCurrent._nucleo5._toggle.TurnBluetoothOn();
 }else {
Common.Msgbox(BA.ObjectToCharSequence("iTAG in normal mode, if you press the iTAG button, ACMECARE will send a real alerts to family members etc,   for test (without send real alerts) turn on the TEST MODE"),BA.ObjectToCharSequence("NORMAL MODE"),mostCurrent.activityBA);
if (mostCurrent._nucleo5._buttonstate==1) {
mostCurrent._switchpruebas.setProcess(1);
Common.Msgbox(BA.ObjectToCharSequence("the iTAG button is pressed, ACMECARE will not enable the real alerts, you will need to turn off the iTAG press and hold the button for 3 seconds. The next will be press Scan & Connect and turn on the iTAG"),BA.ObjectToCharSequence("iTAG Triggered"),mostCurrent.activityBA);
mostCurrent._switchpruebas.setProcess(1);
 };
 };
return "";
}
}
