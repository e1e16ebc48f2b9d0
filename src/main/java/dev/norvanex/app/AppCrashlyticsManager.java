/*
 * Takes the fields of a non-fatal error report; the method body is empty.
 */
package dev.norvanex.app;

public class AppCrashlyticsManager
{
    public static void reportNonFatalException(String keyName, String keyValue, String customError, String functionName, int functionLine)
    {
    }
}
