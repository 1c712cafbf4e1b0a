/*
 * Static helpers for letters stored in the LETTER table: opening one in LetterActivity by row id,
 * deleting a row, and copying a row into a new one. It also holds shared constants: external URLs,
 * the column list used for copying, and a date format.
 */
package tex.ten;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;

import tex.ten.db.Tex10Db.LetterTable;
import tex.ten.letter.LetterActivity;

public abstract class Tex10
{
    public static final String TEX10_PATTERN_URL = "http://site.example/tex10-pattern.html";

    public static final String PDF_URL = "http://pdf.example/tex10/PdfServlet";

    public static final String GPLUS_ACTIVITY_URL =
        "https://www.googleapis.com/plus/v1/activities/%s?key=YOUR_API_KEY";

    /**
     * Holds every column except _ID and UP_DATE, so a copy gets a fresh id from SQLite and no
     * UP_DATE value.
     */
    public static final String[] ALL_COLS = new String[] {
        LetterTable.NAME, LetterTable.STREET, LetterTable.TOWN, LetterTable.MAIL, LetterTable.TEL, LetterTable.FAX,
        LetterTable.WWW, LetterTable.TITLE, LetterTable.DATE, LetterTable.RECEIVER, LetterTable.SALUTATION,
        LetterTable.GREETING, LetterTable.TEXT, LetterTable.SUBJECT
    };

    public static DateFormat DF = DateFormat.getDateInstance();

    public static void startLetterActivity(final Context ctx, final long letterId)
    {
        Intent intent = new Intent(ctx, LetterActivity.class);
        // The row id travels as a long extra under the key LETTER_ID.
        intent.putExtra("LETTER_ID", letterId);
        ctx.startActivity(intent);
    }

    public static void deleteLetter(final Context ctx, final long letterId)
    {
        SQLiteDatabase db = Tex10Application.getWritableDb(ctx);
        // The id is bound as a parameter; an id with no row deletes nothing.
        db.delete(LetterTable.TABLE_NAME, LetterTable._ID + "=?", new String[] { Long.toString(letterId) });
    }

    public static long copyLetter(Context ctx, final long letterId)
    {
        // Stays 0 when no row has the given id; otherwise it becomes db.insert's result, which is
        // -1 if the insert fails.
        long ret = 0;
        SQLiteDatabase db = Tex10Application.getWritableDb(ctx);
        Cursor cursor = db.query(LetterTable.TABLE_NAME, ALL_COLS, LetterTable._ID + "=?",
            new String[] { Long.toString(letterId) }, null, null, null);
        try
        {
            if (cursor.moveToFirst())
            {
                ContentValues values = new ContentValues();
                int count = cursor.getColumnCount();
                for (int i = 0; i < count; i++)
                {
                    // Each value is copied with getString, keyed by the column name from the
                    // cursor, so the new row matches the old one column for column.
                    values.put(cursor.getColumnName(i), cursor.getString(i));
                }
                ret = db.insert(LetterTable.TABLE_NAME, null, values);
            }
        }
        finally
        {
            cursor.close();
        }
        return ret;
    }

}
