package tex.ten.letter;

import android.content.Context;
import android.widget.EditText;

/**
 * The EditText of one letter column. The column name is its hint.
 */
public class ColView {

  private final String column;
  private final EditText view;

  public ColView(Context context, String column) {
    this.column = column;
    view = new EditText(context);
    view.setHint(column);
  }

  public String getColumn() {
    return column;
  }

  public EditText getView() {
    return view;
  }

  public String getText() {
    return view.getText().toString();
  }

  public void setText(String text) {
    view.setText(text);
  }
}
