/*
 * Robolectric tests of PatternActivity, which lists the patterns stored through Tex10PrefStore and
 * turns a tapped pattern into a new letter. Each stored line is a name followed by #-separated
 * parts; the third part, when present, is what the info button opens. Tests start a StandInServer
 * on stubs/data when the fetch should succeed. TestTasks.finish waits for the fetch before the new
 * letter's columns are read.
 */
package tex.ten.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import tex.ten.R;
import tex.ten.TestTasks;
import tex.ten.Tex10Application;
import tex.ten.Tex10PrefStore;
import tex.ten.db.Tex10Db.LetterTable;

@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {

  private StandInServer server;

  @After
  public void stopServer() {
    if (server != null) {
      server.stop();
    }
  }

  private PatternActivity start(String patterns) {
    // The patterns are stored before the activity is built, so it finds them when it is created.
    Tex10PrefStore.getInstance().updatePatterns(RuntimeEnvironment.getApplication(), patterns);
    return Robolectric.buildActivity(PatternActivity.class).setup().get();
  }

  private View row(PatternActivity activity, int position) {
    ListView list = (ListView) activity.findViewById(R.id.patternList);
    return list.getAdapter().getView(position, null, list);
  }

  private void tapFirstPattern(PatternActivity activity) throws Exception {
    row(activity, 0).findViewById(R.id.patternName).performClick();
    // Waits for the fetch the tap starts and for its result on the main looper.
    TestTasks.finish();
  }

  private long letterFromFirstPattern(String patterns) throws Exception {
    server = new StandInServer(new File("stubs/data"));
    PatternActivity activity = start(patterns);
    tapFirstPattern(activity);
    return shadowOf(activity).getNextStartedActivity().getLongExtra("LETTER_ID", -1);
  }

  @Test
  public void listsStoredPatternNames() {
    // Three lines give three rows, and a line with no # still gives its whole text as the name.
    PatternActivity activity = start("Application#z12application#104\nReminder#z12reminder\nThanks");
    assertEquals(3, ((ListView) activity.findViewById(R.id.patternList)).getAdapter().getCount());
    String[] names = {"Application", "Reminder", "Thanks"};
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], ((TextView) row(activity, i).findViewById(R.id.patternName)).getText().toString());
    }
  }

  @Test
  public void tappedPatternBecomesNewLetter() throws Exception {
    long id = letterFromFirstPattern("Application#z12application#104");
    // The fetched pattern is split into the SUBJECT, SALUTATION, TEXT and GREETING columns of the
    // new row.
    assertEquals("Application as a clerk", TestTasks.readColumn(id, LetterTable.SUBJECT));
    assertEquals("Dear Sir or Madam,", TestTasks.readColumn(id, LetterTable.SALUTATION));
    assertEquals("I apply for the post of a clerk.\nMy papers are enclosed.", TestTasks.readColumn(id, LetterTable.TEXT));
    assertEquals("Yours faithfully", TestTasks.readColumn(id, LetterTable.GREETING));
  }

  @Test
  public void emptyValueKeepsTheNextKey() throws Exception {
    long id = letterFromFirstPattern("Reminder#z12reminder");
    // An empty salutation is stored as "", not null, and the TEXT after it is still filled.
    assertEquals("", TestTasks.readColumn(id, LetterTable.SALUTATION));
    assertEquals("My invoice is still open.\nPlease pay it within ten days.", TestTasks.readColumn(id, LetterTable.TEXT));
  }

  @Test
  public void failedFetchToastsAndMakesNoLetter() throws Exception {
    server = new StandInServer(new File("stubs/data"));
    PatternActivity activity = start("Unknown#z12unknown");
    tapFirstPattern(activity);
    // Even with the server running, this pattern's fetch fails and shows the noConnection toast.
    assertEquals(activity.getString(R.string.noConnection), ShadowToast.getTextOfLatestToast());

    server.stop();
    server = null;
    // Resetting the toasts makes sure the next assertion sees a new toast, not the first one.
    ShadowToast.reset();
    activity = start("Application#z12application");
    tapFirstPattern(activity);
    assertEquals(activity.getString(R.string.noConnection), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
    // The row count covers both failures, so neither of them inserted a letter.
    assertEquals(0, DatabaseUtils.queryNumEntries(Tex10Application.getReadableDb(activity), LetterTable.TABLE_NAME));
  }

  @Test
  public void infoButtonOpensPlusPage() {
    PatternActivity activity = start("Application#z12application#104\nReminder#z12reminder");
    row(activity, 0).findViewById(R.id.patternInfoButton).performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The info button opens a view of the pattern's third part, "104", as the last path segment.
    assertEquals("104", intent.getData().getLastPathSegment());

    row(activity, 1).findViewById(R.id.patternInfoButton).performClick();
    // A pattern with no third part starts nothing.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
