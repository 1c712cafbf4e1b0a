package tex.ten.gplus;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

import tex.ten.Tex10;
import tex.ten.pattern.PatternAsyncTask;

/**
 * Fetches one plus activity off the main thread and passes its HTML content to the listener.
 */
public class GplusAsyncTask extends PatternAsyncTask {

  private String activityId;

  public GplusAsyncTask(String activityId, ResultListener listener) {
    super(null, listener);
    this.activityId = activityId;
  }

  @Override
  protected String doInBackground(HttpUriRequest... params) {
    String ret = null;
    try {
      // the activity resource keeps its HTML at object.content
      ret = new JSONObject(super.doInBackground(params)).getJSONObject("object").getString("content");
    } catch (Exception e) {
      // a failed request or an answer without content is reported as a null result
    }
    return ret;
  }

  @Override
  public void exec() {
    execute(new HttpGet(String.format(Tex10.GPLUS_ACTIVITY_URL, activityId)));
  }
}
