package tex.ten.letter;

import android.content.ContentValues;
import android.content.Context;

import java.util.Map;

import tex.ten.Tex10Application;
import tex.ten.db.Tex10Db.LetterTable;

public class LetterUtil {

  /**
   * Inserts a letter dated now with each entry of cols (may be null) as column = value, and
   * returns its row id.
   */
  public static long createLetter(Context ctx, Map<String, String> cols) {
    ContentValues values = new ContentValues();
    long now = System.currentTimeMillis();
    values.put(LetterTable.DATE, now);
    values.put(LetterTable.UP_DATE, now);
    if (cols != null) {
      for (Map.Entry<String, String> col : cols.entrySet()) {
        values.put(col.getKey(), col.getValue());
      }
    }
    return Tex10Application.getWritableDb(ctx).insert(LetterTable.TABLE_NAME, null, values);
  }
}
