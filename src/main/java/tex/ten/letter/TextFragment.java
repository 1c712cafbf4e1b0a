/*
 * Edits a letter's subject and body as two ColView fields, turning the body's EditText into a
 * multi-line box that fills its parent and starts its text at the top.
 */
package tex.ten.letter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

public class TextFragment extends DetailFragment {

  @Override
  public ColView[] getColViews() {
    ColView textColView = new ColView(getActivity(), "TEXT");
    ColView[] ret = new ColView[] {new ColView(getActivity(), "SUBJECT"), textColView};
    EditText textView = textColView.getView();
    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    textView.setGravity(Gravity.TOP);
    textView.setSingleLine(false);
    return ret;
  }
}
