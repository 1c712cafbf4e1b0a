/*
 * Executes one request with a new AndroidHttpClient and returns the whole response body as bytes,
 * or null if anything fails, closing the client in every case.
 */
package milatra.android.http;

import android.net.http.AndroidHttpClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil
{
    public static byte[] execute(HttpUriRequest req) throws ClientProtocolException, IOException
    {
        byte[] ret = null;
        // A client is created per call and closed in finally, so no connection state is shared
        // between calls.
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("http-agent");
        try
        {
            HttpResponse response = httpClient.execute(req);
            // No status code is checked, so an error page's body is returned like any other.
            ret = EntityUtils.toByteArray(response.getEntity());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // wird null, null wird zu Error
        }
        finally
        {
            httpClient.close();
        }
        return ret;
    }
}
