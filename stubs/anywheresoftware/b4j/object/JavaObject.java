// Stand-in for B4A's JavaObject library: plain Java reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {
	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		for (Constructor<?> constructor : Class.forName(className).getConstructors())
			if (accepts(constructor.getParameterTypes(), args)) {
				setObject(constructor.newInstance(args));
				return;
			}
		throw new NoSuchMethodException(className + ": no constructor takes these arguments");
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++)
			if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
				return false;
		return true;
	}
}
