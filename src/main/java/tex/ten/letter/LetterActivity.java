/*
 * Hosts the two DetailFragments of R.layout.letter for the letter id in the LETTER_ID extra, and
 * offers a PDF menu item. Choosing it saves both fragments and reads the whole row back. It then
 * form-posts every column to Tex10.PDF_URL. PdfTask writes the response bytes to the external
 * cache and starts a viewer on that file.
 */
package tex.ten.letter;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import milatra.android.http.HttpAsyncTask;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import tex.ten.R;
import tex.ten.Tex10;
import tex.ten.Tex10Application;
import tex.ten.db.Tex10Db.LetterTable;

/**
 * Shows the sender block and the text of the letter LETTER_ID, and turns the letter into a PDF.
 */
public class LetterActivity extends SherlockFragmentActivity {

  /**
   * Each id must name a DetailFragment in the layout, because requestPdf casts the fragment it
   * finds to DetailFragment.
   */
  private static final int[] FRAGMENT_IDS = {R.id.sender, R.id.text};

  private long letterId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    letterId = getIntent().getLongExtra("LETTER_ID", 0);
    setContentView(R.layout.letter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.letter_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The library handles the item first; only the pdf item is then forced to count as handled.
    boolean ret = super.onOptionsItemSelected(item);
    if (item.getItemId() == R.id.pdf) {
      requestPdf();
      ret = true;
    }
    return ret;
  }

  /**
   * Stores what the user typed, then posts the letter's columns, form-encoded, to the PDF servlet.
   */
  private void requestPdf() {
    // Saving first puts the text the user just typed into the row; without this, the post would
    // carry the previously stored values.
    for (int id : FRAGMENT_IDS) {
      ((DetailFragment) getSupportFragmentManager().findFragmentById(id)).save();
    }
    List<NameValuePair> form = new ArrayList<NameValuePair>();
    Cursor cursor = Tex10Application.getReadableDb(this).query(LetterTable.TABLE_NAME, Tex10.ALL_COLS,
        LetterTable._ID + "=?", new String[] {Long.toString(letterId)}, null, null, null);
    try {
      // If the row is missing, the form stays empty and the post is still sent.
      if (cursor.moveToFirst()) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
          form.add(new BasicNameValuePair(cursor.getColumnName(i), cursor.getString(i)));
        }
      }
    } finally {
      cursor.close();
    }
    HttpPost post = new HttpPost(Tex10.PDF_URL);
    // Values are encoded as UTF-8, so letters with non-ASCII text keep their characters.
    post.setEntity(new UrlEncodedFormEntity(form, Consts.UTF_8));
    new PdfTask().execute(post);
  }

  /**
   * Stores the PDF that comes back and hands it to a viewer.
   */
  private class PdfTask extends HttpAsyncTask {

    PdfTask() {
      super(LetterActivity.this);
    }

    @Override
    public void postExecute(byte[] result) {
      // Each letter has its own file name, for example letter7.pdf for id 7, and a new request
      // overwrites it.
      File file = new File(getExternalCacheDir(), "letter" + letterId + ".pdf");
      try {
        FileOutputStream out = new FileOutputStream(file);
        try {
          out.write(result);
        } finally {
          out.close();
        }
      } catch (IOException e) {
        // An IOException is rethrown unchecked, so no viewer is started.
        throw new RuntimeException(e);
      }
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(file), "application/pdf");
      startActivity(intent);
    }
  }
}
