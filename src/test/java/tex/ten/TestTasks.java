package tex.ten;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import tex.ten.db.Tex10Db.LetterTable;

/**
 * Test helpers: waiting for the app's AsyncTasks, and letter rows.
 */
public class TestTasks {

  /**
   * Waits until every AsyncTask started so far has run, then runs their results on the main looper.
   */
  public static void finish() throws Exception {
    FutureTask<Void> marker = new FutureTask<Void>(() -> null);
    AsyncTask.SERIAL_EXECUTOR.execute(marker);
    marker.get(20, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Inserts a letter with the given columns, given as name, value, name, value, ...
   */
  public static long insertLetter(Object... cols) {
    ContentValues values = new ContentValues();
    for (int i = 0; i < cols.length; i += 2) {
      values.put((String) cols[i], cols[i + 1].toString());
    }
    return Tex10Application.getWritableDb(RuntimeEnvironment.getApplication()).insert(LetterTable.TABLE_NAME, null,
        values);
  }

  public static String readColumn(long letterId, String column) {
    return android.database.DatabaseUtils.stringForQuery(
        Tex10Application.getReadableDb(RuntimeEnvironment.getApplication()),
        "SELECT " + column + " FROM LETTER WHERE _id=?", new String[] {Long.toString(letterId)});
  }
}
