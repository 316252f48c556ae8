/*
 * Thin wrappers over Log.d under one tag that join their arguments with spaces and add an
 * exception's message when one is given. Each method first checks enabled, which is private,
 * starts false and is changed nowhere in this class, so every call returns without logging.
 */
package app.common;

import android.util.Log;

public class DebugLog
{
    private static String TAG = "MyDebug";
    private static boolean enabled = false;

    public static void logError(Exception e)
    {
        if (!enabled)
        {
            return;
        }
        // A null exception or null message logs an empty string instead of skipping the call.
        String result = "";
        if (e != null)
        {
            if (e.getMessage() != null)
            {
                result = e.getMessage();
            }
        }
        Log.d(TAG, result);
    }

    public static void logMessage(String message)
    {
        if (!enabled)
        {
            return;
        }
        Log.d(TAG, message);
    }

    /**
     * The error follows message after one space; a null exception or message leaves just message
     * and a trailing space.
     */
    public static void logMessageWithError(String message, Exception e)
    {
        if (!enabled)
        {
            return;
        }
        String error = "";
        if (e != null)
        {
            if (e.getMessage() != null)
            {
                error = e.getMessage();
            }
        }
        String msg = MessageUtils.concat(message, " ", error);
        Log.d(TAG, msg);
    }

    public static void logPair(String first, String second)
    {
        if (!enabled)
        {
            return;
        }
        Log.d(TAG, MessageUtils.concat(first, " ", second));
    }

    public static void logTripleWithError(String first, String second, Exception e)
    {
        if (!enabled)
        {
            return;
        }
        String error = "";
        if (e != null)
        {
            if (e.getMessage() != null)
            {
                error = e.getMessage();
            }
        }
        // Plain concatenation turns a null argument into the text null; the error part is empty
        // when e or its message is null.
        String msg = first + " " + second + " " + error;
        Log.d(TAG, msg);
    }

    public static void logTriple(String first, String second, String third)
    {
        if (!enabled)
        {
            return;
        }
        String msg = first + " " + second + " " + third;
        Log.d(TAG, msg);
    }

    public static void logQuadWithError(String a, String b, String c, Exception e)
    {
        if (!enabled)
        {
            return;
        }
        String error = "";
        if (e != null)
        {
            if (e.getMessage() != null)
            {
                error = e.getMessage();
            }
        }
        // a, b and c are joined with single spaces in the builder, which is passed with the
        // separator and the error text to MessageUtils.appendAll; its result is what gets logged.
        String msg = MessageUtils.appendAll(new StringBuilder().append(a).append(" ").append(b).append(" ").append(c), " ", error);
        Log.d(TAG, msg);
    }

    public static void logQuad(String a, String b, String c, String d)
    {
        if (!enabled)
        {
            return;
        }
        // Built the same way as logQuadWithError, with d in place of the error text.
        String msg = MessageUtils.appendAll(new StringBuilder().append(a).append(" ").append(b).append(" ").append(c), " ", d);
        Log.d(TAG, msg);
    }
}
