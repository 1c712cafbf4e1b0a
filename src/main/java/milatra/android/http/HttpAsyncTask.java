/*
 * Runs one HTTP request on a background thread and hands the response body to a subclass on the UI
 * thread. onPreExecute turns on the activity's indeterminate progress indicator, doInBackground
 * fetches the body through HttpClientUtil, and onPostExecute turns the indicator off again. A null
 * body, from a failed request or any exception, shows a server-error dialog; otherwise the bytes
 * go to postExecute.
 */
package milatra.android.http;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import milatra.android.R;
import milatra.android.dialog.DefAlertDialog;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class HttpAsyncTask extends AsyncTask<HttpUriRequest, Void, byte[]>
{
    private FragmentActivity activity;

    public HttpAsyncTask(FragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    protected byte[] doInBackground(HttpUriRequest... args)
    {
        byte[] ret = null;
        // At least one request must be passed, and only the first is executed.
        HttpUriRequest req = args[0];
        try
        {
            ret = HttpClientUtil.execute(req);
        }
        catch (Exception e)
        {
        }
        return ret;
    }

    @Override
    protected void onPostExecute(byte[] result)
    {
        try
        {
            activity.setProgressBarIndeterminateVisibility(false);
            // Null stands for every failure, since both HttpClientUtil and doInBackground turn
            // exceptions into null.
            if (result == null)
            {
                DefAlertDialog.newInstance(R.string.serverErrorText).show(activity.getSupportFragmentManager(), "AlertDialog");
            }
            else
            {
                postExecute(result);
            }
        }
        catch (Exception e)
        {

        }
    }

    public abstract void postExecute(byte[] result);
}
