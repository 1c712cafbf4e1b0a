/*
 * Edits the sender part of a letter as eight labelled ColView fields, keeping name, street and
 * town in fields so the options menu can fill or export them. The person item opens the system
 * contact picker on postal addresses, and onActivityResult copies the picked name and address into
 * those three views. The add-person item sends the current name and a two-line postal address to
 * the contacts app to insert or edit a contact. getColViews must have run before either menu item
 * is used, since it is the only place that sets the three fields.
 */
package tex.ten.letter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import tex.ten.R;

public class SenderFragment extends DetailFragment {

  /**
   * Request code for the contact picker; onActivityResult ignores results that carry any other
   * code.
   */
  private static final int PICK_CONTACT = 0;
  
  private ColView nameColView;
  private ColView streetColView;
  private ColView townColView;
  
  @Override
  public ColView[] getColViews() {
    // The first three views are kept so the contact handlers can read and write them; the others
    // are reachable only through the returned array.
    nameColView = new ColView(getActivity(), "NAME");
    streetColView = new ColView(getActivity(), "STREET");
    townColView = new ColView(getActivity(), "TOWN");
    return new ColView[] {nameColView, streetColView, townColView, 
        new ColView(getActivity(), "MAIL"), new ColView(getActivity(), "TEL"), 
        new ColView(getActivity(), "FAX"), new ColView(getActivity(), "WWW"),
        new ColView(getActivity(), "TITLE")};
  } 
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.rec_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret = super.onOptionsItemSelected(item);
    int id = item.getItemId();
    if (id == R.id.person) {
      Intent intent = new Intent(Intent.ACTION_PICK, StructuredPostal.CONTENT_URI);
      startActivityForResult(intent, PICK_CONTACT);
      ret = true;
    } else if (id == R.id.add_person) {
      Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
      intent.setType("vnd.android.cursor.item/contact");
      intent.putExtra("name", nameColView.getText());
      // Street and town are joined with a newline, the same two-line shape that onActivityResult
      // splits when a contact has no structured postcode or city.
      intent.putExtra("postal", streetColView.getText() + "\n" + townColView.getText());
      startActivity(intent);
    }
    return ret;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK) {
      Uri contactData = data.getData();
      Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
      if (cursor.moveToFirst()) {
        String name = cursor.getString(cursor.getColumnIndex(StructuredPostal.DISPLAY_NAME));
        String street = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
        String postcode = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
        String city = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
        if (name != null) {
          nameColView.setText(name);
        }
        // Town is postcode and city joined by a space, or whichever one exists: postcode 12345 and
        // city Berlin give 12345 Berlin, while city alone gives Berlin.
        String town = null;
        if (postcode != null || city != null) {
          town = postcode;
          if (city != null) {
            if (town == null) {
              town = city;
            } else {
              town = town + " " + city;
            }
          }
        } else {
          // without structured fields the street may hold the whole address
          if (street != null) {
            // For example, a street holding Main St 1, a line break, then 12345 Berlin becomes
            // street Main St 1 and town 12345 Berlin; any further lines are dropped.
            String[] streetSplit = street.split("\n");
            street = streetSplit[0];
            if (streetSplit.length > 1) {
              town = streetSplit[1];
            }
          }
        }
        // Null values leave the current text untouched, so picking a contact with only a name
        // keeps the address already typed.
        if (street != null) {
          streetColView.setText(street);
        }
        if (town != null) {
          townColView.setText(town);
        }
      }
    }
  }
  
}
