/*
 * Sends a POST with url-encoded form fields over HttpURLConnection and returns the response body
 * as UTF-8 text. Every failure, from a bad URL or timeout to a non-200 status, comes back as an
 * empty string, so callers cannot tell failure from an empty body.
 */
package app.common;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpHelper
{
    /**
     * Posts the pairs as an url-encoded form and returns the response body; "" on any failure or
     * a status other than 200.
     */
    public String post(String url, List<NameValuePair> params)
    {
        // Declared outside the try so the finally block can disconnect it on every path, including
        // early returns and exceptions.
        HttpURLConnection conn = null;
        try
        {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params)
            {
                // The separator goes only between pairs, so an empty list posts an empty body.
                if (form.length() > 0)
                {
                    form.append("&");
                }
                // Name and value are both encoded, e.g. name "a b" with value "x&y" becomes
                // "a+b=x%26y".
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=").append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read taking longer than 10 seconds throws, which the catch turns into
            // "".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any other status, including other 2xx codes such as 201, returns "" without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                body.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }
}
