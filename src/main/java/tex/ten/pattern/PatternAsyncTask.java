/*
 * Downloads the pattern text from Tex10.TEX10_PATTERN_URL with an HTTP GET off the main thread and
 * hands the body, or null on failure, to the ResultListener on the main thread.
 */
package tex.ten.pattern;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import milatra.android.http.HttpClientUtil;

import tex.ten.Tex10;
import tex.ten.gplus.ResultListener;

public class PatternAsyncTask extends AsyncTask<HttpUriRequest, Void, String> {

  private Context context;
  private ResultListener listener;
  
  public PatternAsyncTask(Context context, ResultListener listener) {
    this.context = context;
    this.listener = listener;
  }
  
  @Override
  protected String doInBackground(HttpUriRequest... params) {
    String ret = null;
    // Only the first request is used; exec always passes exactly one.
    HttpUriRequest req = params[0];
    try {
      ret = new String(HttpClientUtil.execute(req));
    } catch (Exception e) {
      // a failed request is reported as a null result
    }
    return ret;
  }

  @Override
  protected void onPostExecute(String result) {
    // The listener receives null when the request threw, so it must handle that case.
    listener.result(result);
  }
  
  public void exec() {
    HttpGet get = new HttpGet(Tex10.TEX10_PATTERN_URL);
    execute(get);
  }
  
}
