// Stand-in for the StringFunctions library; _vvvvvvv5 is its upper-case function.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
	public String _vvvvvvv5(String text) {
		return text.toUpperCase(BA.cul);
	}
}
