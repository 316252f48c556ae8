package app.common;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils
{
    /**
     * Shows the hidden text (passed through desDecrypt) as a toast of the given duration.
     */
    public static void showToast(String text, Context context, int duration)
    {
        // Callers pass the encoded text, not the display text; duration is Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, AppUtils.desDecrypt(text), duration).show();
    }

    public static String concat(String a, String separator, String b)
    {
        // A null operand appears as "null".
        return a + separator + b;
    }

    public static String appendAll(StringBuilder sb, String separator, String tail)
    {
        // Appends to sb itself, so the caller's builder keeps the added text.
        return sb.append(separator).append(tail).toString();
    }

    public static StringBuilder labelBuilder(String label)
    {
        return new StringBuilder(label);
    }
}
