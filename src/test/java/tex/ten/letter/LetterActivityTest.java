/*
 * Robolectric tests of LetterActivity. They cover opening a letter from the list and storing
 * edits, filling the sender from a picked contact, handing the sender to the contacts app, and
 * getting the letter back as a PDF. ContactsProvider answers contact queries with one row that the
 * test sets. Fields are found through the hint that ColView gives each EditText.
 */
package tex.ten.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import tex.ten.R;
import tex.ten.TestTasks;
import tex.ten.Tex10Activity;
import tex.ten.db.Tex10Db.LetterTable;

@RunWith(RobolectricTestRunner.class)
public class LetterActivityTest {

  /** The contacts app's part: its postal address row, as DISPLAY_NAME, STREET, POSTCODE, CITY. */
  public static class ContactsProvider extends ContentProvider {

    /**
     * Static, so pickContact can set it before the activity's query reaches the provider instance
     * that Robolectric created; its values must follow the cursor's column order.
     */
    static Object[] row;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      // The row values are matched to these columns by position.
      MatrixCursor cursor = new MatrixCursor(new String[] {StructuredPostal.DISPLAY_NAME, StructuredPostal.STREET,
          StructuredPostal.POSTCODE, StructuredPostal.CITY});
      cursor.addRow(row);
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  private LetterActivity open(long letterId) {
    // The extra name is the one that LetterActivity and DetailFragment read.
    Intent intent = new Intent().putExtra("LETTER_ID", letterId);
    return Robolectric.buildActivity(LetterActivity.class, intent).setup().get();
  }

  /** The EditText of a column; ColView shows the column name as its hint. */
  private EditText field(LetterActivity activity, String column) {
    return findField(activity.getWindow().getDecorView(), column);
  }

  /**
   * Depth-first search of the view tree; the first EditText whose hint equals the column wins, and
   * null means no match.
   */
  private EditText findField(View view, String column) {
    if (view instanceof EditText && column.equals(((EditText) view).getHint().toString())) {
      return (EditText) view;
    }
    // The loop condition tests instanceof on every pass, so a view that is not a group never
    // enters the loop.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      EditText found = findField(((ViewGroup) view).getChildAt(i), column);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void tappedLetterOpensFilledAndStoresEdits() {
    // With UP_DATE 1 against 2, this letter sits at list position 1, below the newer one.
    long id = TestTasks.insertLetter(LetterTable.RECEIVER, "Bank\nSquare 1", LetterTable.SUBJECT, "Account",
        LetterTable.NAME, "Anna", LetterTable.UP_DATE, 1);
    TestTasks.insertLetter(LetterTable.SUBJECT, "Newer", LetterTable.UP_DATE, 2);
    ActivityController<Tex10Activity> main = Robolectric.buildActivity(Tex10Activity.class).setup();
    ListView list = (ListView) main.get().findViewById(R.id.letterList);
    // Clicks the row with the id the adapter gives it, as a tap does.
    list.performItemClick(null, 1, list.getAdapter().getItemId(1));
    Intent intent = shadowOf(main.get()).getNextStartedActivity();
    // Pauses and stops the list screen, as happens when the letter screen covers it.
    main.pause().stop();

    ActivityController<LetterActivity> letter = Robolectric.buildActivity(LetterActivity.class, intent).setup();
    assertEquals("Anna", field(letter.get(), "NAME").getText().toString());
    assertEquals("Account", field(letter.get(), "SUBJECT").getText().toString());
    field(letter.get(), "SUBJECT").setText("Account closed");
    field(letter.get(), "TEXT").setText("Please close it.");
    // Pausing triggers DetailFragment.save, so the typed text is in the row by the time the
    // activity is destroyed.
    letter.pause().stop().destroy();
    assertEquals("Please close it.", TestTasks.readColumn(id, LetterTable.TEXT));

    // save set UP_DATE to the current time, which is far above 2, so after resuming, the edited
    // letter is at position 0.
    main.restart().resume();
    View row = list.getAdapter().getView(0, null, list);
    assertEquals("Account closed", ((TextView) row.findViewById(R.id.listSubject)).getText().toString());
    // The receiver line shows only "Bank", the first line of "Bank\nSquare 1".
    assertEquals("Bank", ((TextView) row.findViewById(R.id.listReceiver)).getText().toString());
  }

  /**
   * Sets the provider's row, taps the person item, checks that the pick targets StructuredPostal,
   * and returns row 7 as the result. The provider ignores that URI and answers with the set row
   * anyway.
   */
  private void pickContact(LetterActivity activity, Object... row) {
    ContactsProvider.row = row;
    shadowOf(activity).clickMenuItem(R.id.person);
    IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(StructuredPostal.CONTENT_URI, pick.intent.getData());
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.withAppendedPath(StructuredPostal.CONTENT_URI, "7")));
  }

  @Test
  public void contactFillsSender() {
    // Registers the provider under the contacts authority, so queries on
    // StructuredPostal.CONTENT_URI reach it.
    Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    LetterActivity activity = open(TestTasks.insertLetter(LetterTable.NAME, "Old"));
    pickContact(activity, "Anna Berg", "Main St 1", "12345", "Town");
    assertEquals("Anna Berg", field(activity, "NAME").getText().toString());
    assertEquals("Main St 1", field(activity, "STREET").getText().toString());
    // TOWN joins POSTCODE and CITY with a space: "12345" and "Town" give "12345 Town".
    assertEquals("12345 Town", field(activity, "TOWN").getText().toString());

    // without postcode and city the street holds the address, and a null name keeps the old one
    pickContact(activity, null, "Side St 2\n54321 City\nLand", null, null);
    assertEquals("Anna Berg", field(activity, "NAME").getText().toString());
    // Of "Side St 2\n54321 City\nLand", the first line becomes STREET and the second TOWN, and
    // "Land" ends up in neither field.
    assertEquals("Side St 2", field(activity, "STREET").getText().toString());
    assertEquals("54321 City", field(activity, "TOWN").getText().toString());
  }

  @Test
  public void senderBecomesNewContact() {
    LetterActivity activity = open(TestTasks.insertLetter(LetterTable.NAME, "Anna Berg", LetterTable.STREET,
        "Main St 1", LetterTable.TOWN, "12345 Town"));
    shadowOf(activity).clickMenuItem(R.id.add_person);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT_OR_EDIT, intent.getAction());
    assertEquals("Anna Berg", intent.getStringExtra("name"));
    // The postal extra joins STREET and TOWN with a newline.
    assertEquals("Main St 1\n12345 Town", intent.getStringExtra("postal"));
  }

  @Test
  public void letterComesBackAsPdf() throws Exception {
    // The PDF request is answered from stubs/data.
    StandInServer server = new StandInServer(new File("stubs/data"));
    try {
      LetterActivity activity = open(TestTasks.insertLetter(LetterTable.NAME, "Anna Berg", LetterTable.RECEIVER,
          "Bank\nSquare 1", LetterTable.SUBJECT, "Account", LetterTable.DATE, 0));
      // The text is only typed, not stored; the PDF contains it only because requestPdf saves the
      // fragments before reading the row.
      field(activity, "TEXT").setText("Please close it.\nThank you.");
      shadowOf(activity).clickMenuItem(R.id.pdf);
      // Waits for PdfTask to receive the bytes and start the viewer.
      TestTasks.finish();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals("application/pdf", intent.getType());
      // Opens the file that the viewer intent points to.
      try (PDDocument pdf = Loader.loadPDF(new File(intent.getData().getPath()))) {
        String text = new PDFTextStripper().getText(pdf);
        for (String line : new String[] {"Anna Berg", "Bank", "Square 1", "Account", "Please close it.", "Thank you."}) {
          // Requiring a newline after each string checks that it stands at the end of a line; for
          // example, "Bank" and "Square 1" come from one RECEIVER value but must be separate
          // lines.
          assertTrue(line, text.contains(line + "\n"));
        }
      }
    } finally {
      server.stop();
    }
  }

  @Test
  public void failedPdfRequestShowsServerError() throws Exception {
    // No server is started, so the post fails.
    LetterActivity activity = open(TestTasks.insertLetter(LetterTable.SUBJECT, "Account"));
    shadowOf(activity).clickMenuItem(R.id.pdf);
    TestTasks.finish();
    // The failure shows an alert dialog whose message is serverErrorText.
    assertEquals(activity.getString(R.string.serverErrorText),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
