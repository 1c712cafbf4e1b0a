/*
 * Binds letter rows from a cursor to list items showing receiver, subject, id and date, with the
 * date formatted and the receiver cut to its first line.
 */
package tex.ten.list;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Date;

import tex.ten.R;
import tex.ten.Tex10;

public class LetterListAdapter extends SimpleCursorAdapter {

  /**
   * Cursor columns, matched by position to the four view ids passed to the super constructor.
   */
  public static final String[] FROM = {"RECEIVER", "SUBJECT", "_id", "DATE"};
  
  public LetterListAdapter(Context context, Cursor cursor) 
  {
    super(context, R.layout.letter_list_item, cursor, FROM,
        new int[] { R.id.listReceiver, R.id.listSubject, R.id.listId, R.id.listDate });
    super.setViewBinder(new SimpleCursorAdapter.ViewBinder()
     {
       @Override public boolean setViewValue(View view, Cursor cursor, int column)
       {
         // Returning false leaves the column to SimpleCursorAdapter's default text binding, as
         // happens for subject and id and for a null receiver.
         boolean ret = false;
         int receiverIndex = cursor.getColumnIndex("RECEIVER");
         int dateIndex = cursor.getColumnIndex("DATE");
         if (column == dateIndex) {
           TextView tv = (TextView) view;
           long dateTime = cursor.getLong(dateIndex);
           String date = Tex10.DF.format(new Date(dateTime));
           tv.setText(date);
           ret = true;
         } else if (column == receiverIndex) {
           // show only the first line of the receiver address
           TextView tv = (TextView) view;
           String receiver = cursor.getString(receiverIndex);
           if (receiver != null) {
             String[] receiverSplit = receiver.split("\n");
             // A receiver made only of line breaks splits to an empty array and falls back to
             // default binding; otherwise a multi-line address shows only its first line, such as
             // the name.
             if (receiverSplit.length > 0) {
               tv.setText(receiverSplit[0]);
               ret = true;
             }
           }
         }
         return ret;
       }
     });
  }
}
