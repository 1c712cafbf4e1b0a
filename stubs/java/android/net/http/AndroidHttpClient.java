/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android 15 no longer holds. It hands each
 * request on to Apache httpclient 4.5.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class AndroidHttpClient
{
    private final CloseableHttpClient client;

    private AndroidHttpClient(CloseableHttpClient client)
    {
        this.client = client;
    }

    public static AndroidHttpClient newInstance(String userAgent)
    {
        // Unlike Android's client, this one follows redirects and sets no timeouts, which are
        // Apache's defaults.
        return new AndroidHttpClient(HttpClientBuilder.create().setUserAgent(userAgent).build());
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException
    {
        return client.execute(request);
    }

    public void close() throws IOException
    {
        client.close();
    }
}
