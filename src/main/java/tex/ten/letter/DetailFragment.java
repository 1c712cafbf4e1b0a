/*
 * Builds a vertical layout from the ColView editors that a subclass supplies, fills them from one
 * LETTER row, and writes their text back with a fresh UP_DATE. onCreateView must run before save,
 * because save reads the colViews array that onCreateView sets. onPause calls save, so edits reach
 * the database whenever the screen is left.
 */
package tex.ten.letter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;

import tex.ten.Tex10Application;
import tex.ten.db.Tex10Db.LetterTable;

/**
 * Shows the column views of getColViews() filled from the letter LETTER_ID of the activity, and
 * stores their text back in that row when the user leaves the screen.
 */
public abstract class DetailFragment extends SherlockFragment {

  private ColView[] colViews;

  public abstract ColView[] getColViews();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    colViews = getColViews();
    // The projection keeps the order of colViews, so cursor column i belongs to colViews[i].
    String[] columns = new String[colViews.length];
    for (int i = 0; i < columns.length; i++) {
      columns[i] = colViews[i].getColumn();
    }
    LinearLayout layout = new LinearLayout(getActivity());
    layout.setOrientation(LinearLayout.VERTICAL);
    Cursor cursor = getDb().query(LetterTable.TABLE_NAME, columns, LetterTable._ID + "=?", getLetterIdArgs(), null,
        null, null);
    try {
      // When no row matches, the views stay empty but are still added, and a later save updates no
      // row.
      boolean found = cursor.moveToFirst();
      for (int i = 0; i < colViews.length; i++) {
        if (found) {
          colViews[i].setText(cursor.getString(i));
        }
        layout.addView(colViews[i].getView());
      }
    } finally {
      cursor.close();
    }
    return layout;
  }

  @Override
  public void onPause() {
    super.onPause();
    save();
  }

  /**
   * Stores the text of every column view and sets UP_DATE to now.
   */
  public void save() {
    ContentValues values = new ContentValues();
    for (ColView colView : colViews) {
      values.put(colView.getColumn(), colView.getText());
    }
    values.put(LetterTable.UP_DATE, System.currentTimeMillis());
    getDb().update(LetterTable.TABLE_NAME, values, LetterTable._ID + "=?", getLetterIdArgs());
  }

  private SQLiteDatabase getDb() {
    return Tex10Application.getWritableDb(getActivity());
  }

  private String[] getLetterIdArgs() {
    // A missing extra gives id 0, which is then queried and updated like any other id.
    return new String[] {Long.toString(getActivity().getIntent().getLongExtra("LETTER_ID", 0))};
  }
}
