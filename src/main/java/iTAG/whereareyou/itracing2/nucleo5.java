/*
 * Runs an Android service that scans for a Bluetooth LE device, connects to one whose name
 * contains the word ITAG, and keeps reading its data and signal strength, passing the results to
 * the main_2 module. The lifecycle methods drive one static BA, which calls the _manager_* and
 * _service_* handlers by name. Once connected, _manager_connected stores the service ids and reads
 * them. Each _manager_dataavailable then requests RSSI and schedules a new start one second later,
 * and _service_start reads again, so reads repeat while _ligardata stays true. A disconnect clears
 * these static flags and stops the service.
 */
package iTAG.whereareyou.itracing2;

import adr.stringfunctions.stringfunctions;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.ServiceHelper;

import com.rootsoft.togglelibrary.ToggleLibrary;

public class nucleo5 extends android.app.Service{
	/**
	 * Forwards any broadcast to the service, wrapping the received intent under the
	 * "b4a_internal_intent" extra so the start handling can recover it.
	 */
	public static class nucleo5_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (nucleo5) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, nucleo5.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the handlers read the main module through it, so
     * they expect the service to be alive.
     */
    static nucleo5 mostCurrent;
	/**
	 * Static, so it is built once per process and survives service restarts; onCreate only creates
	 * it while it is still null.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return nucleo5.class;
    }
    
     @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only on the first creation in a process: globals are initialised
        // through main_2 by reflection and the handler methods of this class are registered by
        // name.
        if (processBA == null) {
		processBA = new BA(this, null, null, "iTAG.whereareyou.itracing2", "iTAG.whereareyou.itracing2.nucleo5");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main_2").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
 		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "iTAG.whereareyou.itracing2.nucleo5", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter allows it, service_create is raised here. Otherwise onStartCommand
        // queues a runnable that raises it later, just before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (nucleo5) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
	/**
	 * Legacy start callback, routed to onStartCommand so both paths share the same handling.
	 */
	@Override
	 public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			@Override
			public void run() {
				handleStart(intent);
			}}))
			;
		else {
			// Runs create and then start in that order, because service_create initialises the
			// manager that the start handler may use.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				@Override
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (nucleo5) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android will not recreate the service on its own after killing it; restarts come from
		// the one-second StartServiceAt calls.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (nucleo5) Start **");
    	// service_start is found in the registered handlers; when it declares a parameter, the
    	// intent is wrapped for it, otherwise it is raised with no arguments.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    /**
     * service_destroy is raised before processBA.service and mostCurrent are cleared, so its
     * handler still sees the live service.
     */
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (nucleo5) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public Common __c = null;
public static BleManager2 _manager = null;
public static String _statetext = "";
public static int _state = 0;
public static int _batteria = 0;
/**
 * Counts RSSI results since the last Bluetooth restart or the last battery display.
 */
public static int _rssireadings = 0;
public static boolean _connected = false;
public static String _provisional = "";
public static anywheresoftware.b4a.objects.collections.List _devices = null;
public static ToggleLibrary _toggle = null;
/**
 * True while connected data polling is active; _service_start re-reads data only when it is set,
 * and a disconnect clears it.
 */
public static boolean _ligardata = false;
/**
 * When true, _readdata does nothing and _service_start stops the service.
 */
public static boolean _cerrar = false;
public static boolean _apagado = false;
/**
 * Request to disconnect once a connection completes; _manager_connected acts on it.
 */
public static boolean _desconectarcuandoestelisto = false;
public static boolean _ladesconexionseparoporvos = false;
public static String _nucleo = "";
public static String _battery = "";
public static String _id_ram = "";
public static String _packname = "";
public static String _linknucleo = "";
public static String _sbattery = "";
public static String _latitude = "";
public static String _extraconfig = "";
public static boolean _mostrardatos = false;
public static boolean _scanenabled = false;
public static boolean _activitypaused = false;
public static boolean _searchalertpending = false;
public static int _buttonstate = 0;
public static String _exitmessagespanish = "";
public static String _exittitlespanish = "";
public static String _exitmessageenglish = "";
public static String _exittitleenglish = "";
public main_2 _main = null;
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return true;
}
public static String  _enablenotify() throws Exception{
_manager.SetNotify("","",anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _logmapkeys(String _tag,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.BA.IterableList keys;
int index;
int keyCount;
keys = _m.Keys();
index = 0;
keyCount = keys.getSize();
while (index < keyCount) {
BA.ObjectToString(keys.Get(index));
index = index + 1 ;
}
;
return "";
}
public static String  _disconnect() throws Exception{
_manager.Disconnect();
_toggle.TurnBluetoothOff();
return "";
}
/**
 * Stores the connected service ids in _devices, tells main the state changed, and reads every
 * service at once.
 */
public static String  _manager_connected(anywheresoftware.b4a.objects.collections.List _services) throws Exception{
_connected = anywheresoftware.b4a.keywords.Common.True;
_devices = _services;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"StateChanged");
_readdata();
// A pending disconnect request is carried out once the connection is ready
if (_desconectarcuandoestelisto==anywheresoftware.b4a.keywords.Common.True) { 
_ladesconexionseparoporvos = anywheresoftware.b4a.keywords.Common.True;
_desconectarcuandoestelisto = anywheresoftware.b4a.keywords.Common.False;
_disconnect();
 };
return "";
}
/**
 * Handles each key of the received map. The key matching _nucleo sets _batteria, and the key
 * matching _battery sets the main battery text and asks for a display. Any other key is ignored.
 */
public static String  _manager_dataavailable(String serviceId,anywheresoftware.b4a.objects.collections.Map data) throws Exception{
String _key = "";
byte[] _bb = null;
try {
{
final anywheresoftware.b4a.BA.IterableList keys = data.Keys();
final int keyCount = keys.getSize()
;int index = 0;
;
for (; index < keyCount;index++){
_key = BA.ObjectToString(keys.Get(index));
_bb = (byte[])(data.Get(_key));
anywheresoftware.b4a.keywords.Common.BytesToString(_bb,0,_bb.length,"UTF8");
switch (BA.switchObjectToInt(_key,_nucleo,_battery,_id_ram)) {
case 0: {
// The first byte is taken as a signed Java byte, so values range from -128 to 127.
_batteria = _bb[0];
 break; }
case 1: {
mostCurrent._main._batterylevel = BA.NumberToString(_bb[0]);
_mostrardatos = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"BatteryITAGstatus");
 break; }
}
;
 }
};
// Requests a fresh RSSI reading, whose result arrives in _manager_rssiavailable.
_manager.ReadRemoteRssi();
_ligardata = anywheresoftware.b4a.keywords.Common.True;
// Sets the polling flag and schedules a start one second ahead; _service_start then calls
// _readdata, which closes the polling loop.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+1000,anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e) {
			// On any failure, including an empty value array at _bb[0], the service is stopped and
			// rescheduled for one second later.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+1000,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _manager_devicefound(String _name,String _id,anywheresoftware.b4a.objects.collections.Map _advertisingdata,double _rssi) throws Exception{
String _str = "";
stringfunctions _s = null;
String[] _split = null;
String _word = "";
String _itagfound = "";
_provisional = _name;
_s = new stringfunctions();
_str = _s._vvvvvvv5(_name);
// The transformed name is split on single spaces, and a word must equal "ITAG" exactly, case
// included. For example, "X ITAG" matches but "ITAGX" does not.
_split = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_str);
// Only devices whose name contains the word ITAG are connected
{
final String[] words = _split;
final int wordCount = words.length
;int index = 0;
;
for (; index < wordCount;index++){
_word = words[index];
if (_word.equals("ITAG")) { 
_itagfound = "1";
};
 }
};
// On a match, the id is stored in main, where _service_start later checks it. Connect is issued
// before the scan is stopped, and main is shown the scan RSSI.
if ((_itagfound).equals("1")) { 
mostCurrent._main._id_ram = _id;
_manager.Connect(_id);
_manager.StopScan();
mostCurrent._main._rssi_level = BA.NumberToString(_rssi);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"MostrariTAGbatteriaetc");
};
return "";
}
/**
 * Clearing _ligardata makes any start already scheduled skip the data read before the service
 * stops.
 */
public static String  _manager_disconnected() throws Exception{
_ligardata = anywheresoftware.b4a.keywords.Common.False;
_connected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"StateChanged");
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"NoMostrariTAGbatteriaetc");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
public static String  _manager_rssiavailable(boolean _success,double _rssi) throws Exception{
mostCurrent._main._rssi_level = BA.NumberToString(_rssi);
// A pending battery display is shown with this RSSI and resets the count. The increment below then
// makes it 1, so nine more readings without battery data reach 10 and restart Bluetooth.
if (_mostrardatos==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"MostrariTAGbatteriaetc");
_rssireadings = 0;
_mostrardatos = anywheresoftware.b4a.keywords.Common.False;
 };
_rssireadings = _rssireadings+1;
// Bluetooth is restarted after every ten RSSI readings
if (_rssireadings>=10) { 
_toggle.TurnBluetoothOff();
_toggle.TurnBluetoothOn();
_rssireadings = 0;
};
return "";
}
/**
 * Sets the status text from the adapter state, in Spanish when main's language field is empty and
 * in English otherwise. Powered on starts a scan. An unmatched state selects no case, but it is
 * still stored and reported to main.
 */
public static String  _manager_statechanged(int state) throws Exception{
switch (BA.switchObjectToInt(state,_manager.STATE_POWERED_OFF,_manager.STATE_POWERED_ON,_manager.STATE_UNSUPPORTED)) {
case 0: {
if ((mostCurrent._main._language).equals("")) { 
_statetext = "APAGADO OFF";
 }else {
_statetext = "POWERED OFF";
 };
_apagado = anywheresoftware.b4a.keywords.Common.True;
 break; }
case 1: {
if ((mostCurrent._main._language).equals("")) { 
_statetext = "ENCENDIDO ON";
 }else {
_statetext = "POWERED ON";
 };
_apagado = anywheresoftware.b4a.keywords.Common.False;
_startscan();
 break; }
case 2: {
_statetext = "UNSUPPORTED";
 break; }
}
;
_state = state;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"StateChanged");
return "";
}
/**
 * Puts every process global back to its starting value, including the key names that
 * _manager_dataavailable compares against.
 */
public static String  _process_globals() throws Exception{
_manager = new BleManager2();
_statetext = BA.__b(new byte[]{}, 963268);
_state = 0;
_batteria = 0;
_rssireadings = 0;
_connected = false;
_provisional = "";
_devices = new anywheresoftware.b4a.objects.collections.List();
_toggle = new ToggleLibrary();
_ligardata = false;
_cerrar = false;
_apagado = false;
_desconectarcuandoestelisto = false;
_ladesconexionseparoporvos = false;
_nucleo = BA.__b(new byte[]{}, 270505);
_battery = BA.__b(new byte[]{}, 12163);
_id_ram = BA.__b(new byte[]{}, 486180);
_packname = BA.__b(new byte[]{}, 520974);
_linknucleo = BA.__b(new byte[]{}, 912877);
_sbattery = BA.__b(new byte[]{}, 724893);
_latitude = BA.__b(new byte[]{}, 185515);
_extraconfig = BA.__b(new byte[]{}, 842892);
_mostrardatos = false;
return "";
}
/**
 * Calls ReadData for each stored service id. An exception is recorded and ends the loop, so the
 * remaining ids are not read in that pass.
 */
public static String  _readdata() throws Exception{
if (_cerrar==anywheresoftware.b4a.keywords.Common.False) { 
try {
final anywheresoftware.b4a.BA.IterableList ids = _devices;
final int idCount = ids.getSize();
for (int index = 0; index < idCount; index++) {
String _id = BA.ObjectToString(ids.Get(index));
_manager.ReadData(_id);
}
}
catch (Exception e) {
processBA.setLastException(e);
}
};
return "";
}
public static String  _startscan() throws Exception{
try {
// The scan list argument wraps a null list, so no service filter list is passed. A failure is
// recorded and reported to main.
_manager.Scan((anywheresoftware.b4a.objects.collections.List) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(anywheresoftware.b4a.keywords.Common.Null))));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"ErrorSubScanNucleo5");
 };
return "";
}
public static String  _service_create() throws Exception{
// The "manager" event prefix makes the manager's events arrive at the _manager_ handlers in this
// class.
_manager.Initialize(processBA,"manager");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Runs on each start, including the ones scheduled every second. It stops the service when _cerrar
 * is set and does not return there, so the checks below still run. While polling, it turns
 * Bluetooth on and re-reads data once main holds a device id.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
if (_cerrar==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 };
if (_ligardata==anywheresoftware.b4a.keywords.Common.True) { 
_toggle.TurnBluetoothOn();
if (mostCurrent._main._id_ram.equals("")) { 
 }else {
_readdata();
 };
 };
return "";
}
}
