/*
 * Robolectric tests of the letter list screen Tex10Activity. They cover row order and row text,
 * the context menu's copy and delete, the info and new-letter menu items, and how the pattern
 * download at startup fills the stored patterns and shows the newPattern item. Rows are written
 * straight into the database through TestTasks. The download tests call TestTasks.finish before
 * asserting. A StandInServer serves files from stubs/data when a test starts one.
 */
package tex.ten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import standin.StandInServer;
import tex.ten.db.Tex10Db.LetterTable;
import tex.ten.letter.LetterActivity;

@RunWith(RobolectricTestRunner.class)
public class Tex10ActivityTest {

  /**
   * Null unless a test starts a server; stopServer then stops it after that test, even when the
   * test fails.
   */
  private StandInServer server;

  @After
  public void stopServer() {
    if (server != null) {
      server.stop();
    }
  }

  /** Starts the launcher activity that the manifest names, as a device does. */
  private Tex10Activity start() {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // Checks that the manifest's launcher is Tex10Activity, so the tests drive the real entry
    // point.
    assertEquals(Tex10Activity.class.getName(), launch.getComponent().getClassName());
    // setup() runs the activity through create, start, resume and visible.
    return Robolectric.buildActivity(Tex10Activity.class, launch).setup().get();
  }

  private ListView list(Tex10Activity activity) {
    return (ListView) activity.findViewById(R.id.letterList);
  }

  private String rowText(Tex10Activity activity, int position, int viewId) {
    ListView list = list(activity);
    // A null convertView makes the adapter build a fresh row view for the given position.
    return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
  }

  @Test
  public void listsLettersNewestFirst() {
    // Both rows share this DATE and differ only in UP_DATE (1 and 2), so newest first here means
    // ordered by UP_DATE.
    long date = 1785000000000L;
    TestTasks.insertLetter(LetterTable.RECEIVER, "Old Ltd\nMain St 1", LetterTable.SUBJECT, "Old",
        LetterTable.DATE, date, LetterTable.UP_DATE, 1);
    long newId = TestTasks.insertLetter(LetterTable.RECEIVER, "New Ltd\nHigh St 2", LetterTable.SUBJECT, "New",
        LetterTable.DATE, date, LetterTable.UP_DATE, 2);
    Tex10Activity activity = start();
    // The list shows only the first line of RECEIVER, so "New Ltd\nHigh St 2" appears as "New
    // Ltd".
    assertEquals("New Ltd", rowText(activity, 0, R.id.listReceiver));
    assertEquals("New", rowText(activity, 0, R.id.listSubject));
    assertEquals(Long.toString(newId), rowText(activity, 0, R.id.listId));
    // The date column shows DATE formatted with Tex10.DF.
    assertEquals(Tex10.DF.format(new Date(date)), rowText(activity, 0, R.id.listDate));
    assertEquals("Old Ltd", rowText(activity, 1, R.id.listReceiver));
  }

  /**
   * A plain RoboMenuItem carries no menu info, so this one returns an AdapterContextMenuInfo
   * holding the letter id, as a long-press on a list row would.
   */
  private RoboMenuItem contextItem(int itemId, final long letterId) {
    return new RoboMenuItem(itemId) {
      @Override
      public ContextMenuInfo getMenuInfo() {
        return new AdapterContextMenuInfo(null, 0, letterId);
      }
    };
  }

  @Test
  public void contextMenuCopiesAndDeletes() {
    long id = TestTasks.insertLetter(LetterTable.SUBJECT, "Offer", LetterTable.UP_DATE, 1);
    Tex10Activity activity = start();
    ContextMenuBuilder contextMenu = new ContextMenuBuilder(activity);
    // The menuInfo is null here because this call only checks which items the menu gets.
    activity.onCreateContextMenu(contextMenu, list(activity), null);
    assertNotNull(contextMenu.findItem(R.id.menu_copy));
    assertNotNull(contextMenu.findItem(R.id.menu_delete));

    assertTrue(activity.onContextItemSelected(contextItem(R.id.menu_copy, id)));
    // Copying adds a second row.
    assertEquals(2, list(activity).getAdapter().getCount());
    // the copy has no UP_DATE, so it comes last
    long copyId = list(activity).getAdapter().getItemId(1);
    assertEquals("Offer", TestTasks.readColumn(copyId, LetterTable.SUBJECT));

    assertTrue(activity.onContextItemSelected(contextItem(R.id.menu_delete, id)));
    assertEquals(1, list(activity).getAdapter().getCount());
    // Deleting the original leaves only the copy, now at position 0.
    assertEquals(copyId, list(activity).getAdapter().getItemId(0));
  }

  @Test
  public void infoOpensBrowser() {
    Tex10Activity activity = start();
    shadowOf(activity).clickMenuItem(R.id.menu_info);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // Only the action and the scheme are checked, not the full address.
    assertEquals("https", intent.getData().getScheme());
  }

  @Test
  public void newLetterOpensLetterScreenOnNewRow() {
    Tex10Activity activity = start();
    shadowOf(activity).clickMenuItem(R.id.newLetter);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(LetterActivity.class.getName(), intent.getComponent().getClassName());
    // The default of -1 makes a missing extra show up as a row that does not exist.
    long id = intent.getLongExtra("LETTER_ID", -1);
    // The new row has a DATE but no SUBJECT, so the letter starts empty.
    assertNotNull(TestTasks.readColumn(id, LetterTable.DATE));
    assertNull(TestTasks.readColumn(id, LetterTable.SUBJECT));
  }

  private RoboMenu optionsMenu(Tex10Activity activity) {
    RoboMenu menu = new RoboMenu(activity);
    // The panel callback fills the menu as the action bar would, and the menu is kept so its
    // item's visibility can be checked after the download.
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    return menu;
  }

  @Test
  public void downloadedPatternsAreStoredAndShowTheMenuItem() throws Exception {
    // The startup download is answered from stubs/data.
    server = new StandInServer(new File("stubs/data"));
    Tex10Activity activity = start();
    RoboMenu menu = optionsMenu(activity);
    // Waits for the download task and for its result on the main looper.
    TestTasks.finish();
    // The stored patterns must equal the served file, read as text.
    assertEquals(new String(Files.readAllBytes(new File("stubs/data/site.example/tex10-pattern.html").toPath())),
        Tex10PrefStore.getInstance().readPatterns(activity));
    assertTrue(menu.findItem(R.id.newPattern).isVisible());
  }

  @Test
  public void failedDownloadStoresNothingAndHidesTheMenuItem() throws Exception {
    // No server is started, so the download fails.
    Tex10Activity activity = start();
    RoboMenu menu = optionsMenu(activity);
    TestTasks.finish();
    assertNull(Tex10PrefStore.getInstance().readPatterns(activity));
    assertFalse(menu.findItem(R.id.newPattern).isVisible());
  }
}
