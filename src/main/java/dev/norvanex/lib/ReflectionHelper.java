/*
 * Reads static fields and calls public methods by name, logging any failure and returning null
 * instead of throwing.
 */
package dev.norvanex.lib;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectionHelper {

  private static final String TAG = "ReflectionHelper";

  /**
   * The value of a static field, or null when the class has no such field.
   */
  public static Object getConstantValue(final Class<?> aClass, final String constantName) {
    try {
      // getDeclaredField searches only aClass itself, not its superclasses.
      return aClass.getDeclaredField(constantName).get(null);
    } catch (NoSuchFieldException | IllegalAccessException e) {
      Log.e(TAG, "can not find " + constantName + " in " + aClass.getName());
    }
    return null;
  }

  public static Object invokeInstanceMethod(final Object instance, final String methodName,
      final Class[] parameterTypes, final Object[] parameters) {
    try {
      // getMethod also finds inherited public methods, but parameterTypes must match exactly, for
      // example int.class rather than Integer.class.
      Method method = instance.getClass().getMethod(methodName, parameterTypes);
      return method.invoke(instance, parameters);
    } catch (Exception e) {
      Log.e(TAG, "can not invoke " + methodName + " on " + instance.getClass().getName(), e);
    }
    return null;
  }
}
