package com.obverel.juice.util;

/**
 * Logging over android.util.Log. A message is formatted only when arguments are given, so a
 * message holding '%' (such as URL-encoded text) may be logged as it is.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String message, Object... args) {
        android.util.Log.v(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        android.util.Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        android.util.Log.e(tag, format(message, args));
    }

    public static void e(String tag, Throwable throwable, String message, Object... args) {
        android.util.Log.e(tag, format(message, args), throwable);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
