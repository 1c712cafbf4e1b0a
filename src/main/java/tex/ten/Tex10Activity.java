/*
 * Main screen, listing stored letters with the latest UP_DATE first. Tapping a row opens it, and
 * its context menu deletes or copies it before the list is reloaded. The options menu creates a
 * new letter, opens an info page in the browser, or opens the pattern screen. At creation a
 * PatternAsyncTask is started; its result, delivered to result(), is saved in Tex10PrefStore. The
 * pattern menu item stays hidden until patterns are stored. The cursor is re-queried on every
 * onResume and closed in onDestroy.
 */
package tex.ten;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tex.ten.db.Tex10Db.LetterTable;
import tex.ten.gplus.ResultListener;
import tex.ten.letter.LetterUtil;
import tex.ten.list.LetterListAdapter;
import tex.ten.pattern.PatternActivity;
import tex.ten.pattern.PatternAsyncTask;

public class Tex10Activity extends SherlockFragmentActivity implements OnItemClickListener, ResultListener
{
    private ListView letterList;

    private Cursor cursor;

    private SQLiteDatabase db;

    private LetterListAdapter adapter;

    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tex10);

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        // Builds the ad request with one test device registered.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("D809B7DDFE619B901E7EA9DD7E78B830").build();
        adView.loadAd(adRequest);

        // One writable handle from the application's shared helper, used for every list query.
        db = Tex10Application.getWritableDb(this);
        letterList = (ListView) findViewById(R.id.letterList);
        letterList.setOnItemClickListener(this);
        registerForContextMenu(letterList);

        // This activity is both the context and the ResultListener, so the fetched patterns arrive
        // in result().
        new PatternAsyncTask(this, this).exec();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-querying on each resume makes edits made in LetterActivity show up when returning
        // here.
        updateList();
    }

    private void updateList()
    {
        // The previous cursor is closed before the field is overwritten with a new query.
        closeCursor();

        cursor = db.query(LetterTable.TABLE_NAME, LetterListAdapter.FROM, null, null, null, null, LetterTable.UP_DATE + " DESC");
        // The adapter is created once; later calls only swap its cursor.
        if (adapter == null)
        {
            adapter = new LetterListAdapter(this, cursor);
            letterList.setAdapter(adapter);
        }
        else
        {
            adapter.changeCursor(cursor);
        }

        // Posted so the selection runs after the list has taken the new data, scrolling back to
        // the top.
        letterList.post(new Runnable()
        {
            @Override
            public void run()
            {
                letterList.setSelection(0);
            }
        });
    }

    private void closeCursor()
    {
        // The cursor is null until the first updateList runs.
        if (cursor != null)
        {
            cursor.close();
        }
    }

    @Override
    protected void onDestroy()
    {
        closeCursor();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Kept so result() can reveal the pattern item later; it is null until the menu is
        // created.
        this.menu = menu;
        this.getSupportMenuInflater().inflate(R.menu.tex10_menu, menu);

        String patterns = Tex10PrefStore.getInstance().readPatterns(this);
        // The patterns may arrive before or after the menu is built. This covers the case where
        // they are not stored yet, and result() covers the case where they arrive later.
        if (patterns == null)
        {
            setPatternMenuItemVisible(false);
        }

        return true;
    }

    private void setPatternMenuItemVisible(boolean visible)
    {
        menu.findItem(R.id.newPattern).setVisible(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (R.id.newLetter == itemId)
        {
            // create and start activity
            long letterId = LetterUtil.createLetter(this, null);
            // The new letter's id comes from createLetter and is opened at once.
            Tex10.startLetterActivity(this, letterId);
        }
        else if (R.id.menu_info == itemId)
        {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts/example"));
            startActivity(browser);
        }
        else if (R.id.newPattern == itemId)
        {
            startActivity(new Intent(this, PatternActivity.class));
        }
        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter's row id is used as the letter id.
        Tex10.startLetterActivity(this, id);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Uses the platform inflater, since context menus here are platform menus and
        // onContextItemSelected takes android.view.MenuItem.
        this.getMenuInflater().inflate(R.menu.letter_list_item_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        boolean ret = super.onContextItemSelected(item);
        // info.id is the row id of the long-pressed list item.
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        int itemId = item.getItemId();
        if (R.id.menu_delete == itemId)
        {
            Tex10.deleteLetter(this, info.id);
            updateList();
            ret = true;
        }
        // The two item ids differ, so at most one of these branches runs.
        if (R.id.menu_copy == itemId)
        {
            Tex10.copyLetter(this, info.id);
            updateList();
            ret = true;
        }
        return ret;
    }

    @Override
    public void result(String result)
    {
        // Null means no patterns were fetched, so the stored value and the menu stay unchanged.
        if (result != null)
        {
            Tex10PrefStore.getInstance().updatePatterns(this, result);
            if (menu != null)
            {
                setPatternMenuItemVisible(true);
            }
        }
    }
}
