/*
 * Builds a scale detector by reflection. It reads the SDK level, picks the full detector at level
 * 5 or above and the no-op one below, then loads the chosen class by name and calls its (Context,
 * OnScaleGestureListener) constructor.
 */
package com.zenmevik.android.vorg20112012.gesture;

import java.lang.reflect.Constructor;

import android.content.Context;
import android.os.Build;

public abstract class ScaleGestureDetectorFactory {

	/**
	 * The private constructor keeps the class from being subclassed or created, so only the static
	 * create is used.
	 */
	private ScaleGestureDetectorFactory() {
		super();
	}
	
    public static ScaleGestureDetectorInterface create(Context context, OnScaleGestureListener listener) { 
		Class<?> clazz;
		Constructor<?> constructor;
		ScaleGestureDetectorInterface instance;
		// The class name comes from the application package plus .gesture. It resolves only when
		// that matches the package of these classes.
		String packageName = context.getPackageName() + ".gesture";
		String className;
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		
		// Multi-touch detection needs API level 5 or later
		if(sdkVersion >= 5) {
			className = packageName + ".ScaleGestureDetector";
		} else {
			className = packageName + ".ScaleGestureDetectorDummy";
	    }
		
		try {
			clazz = Class.forName(className);
			constructor = clazz.getConstructor(new Class[] { Context.class, OnScaleGestureListener.class });
			instance = (ScaleGestureDetectorInterface) constructor.newInstance(new Object[] { context, listener });
		} catch (Exception e) {
			// Any reflection failure is rethrown unchecked, so create never returns null.
			throw new RuntimeException(e);
		} 
		return instance;
	}

}
