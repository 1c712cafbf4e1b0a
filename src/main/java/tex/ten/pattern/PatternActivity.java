/*
 * Shows the stored letter patterns in a list: setPatternList parses the pattern text from
 * Tex10PrefStore into Tex10Pattern objects, and a PatternAdapter is then built over that list.
 */
package tex.ten.pattern;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import tex.ten.R;
import tex.ten.Tex10PrefStore;

public class PatternActivity extends SherlockFragmentActivity {

  private ListView listView;
  private List<Tex10Pattern> patternList;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pattern);
    setTitle(R.string.patternTitle);
    setPatternList();
    listView = (ListView) findViewById(R.id.patternList);
    PatternAdapter adapter = new PatternAdapter(this, patternList);
    listView.setAdapter(adapter);
  }
  
  private void setPatternList() {
    patternList = new ArrayList<Tex10Pattern>();
    String patterns = Tex10PrefStore.getInstance().readPatterns(this);
    if (patterns != null) {
      // one pattern per line, fields separated by '#'
      String[] patternLines = patterns.split("\n");
      for (String s : patternLines) {
        String[] patternFields = s.split("#");
        // Each line always yields name, activity id and plus id in that order; missing fields
        // become null and fields past the third are ignored, so Invoice#abc gives name Invoice,
        // activity id abc and a null plus id.
        String[] parameter = new String[3];
        for (int i = 0, n = parameter.length; i < n; i++) {
          parameter[i] = (patternFields.length > i ? patternFields[i] : null);
        }
        Tex10Pattern pattern = new Tex10Pattern(parameter[0], parameter[1], parameter[2]);
        patternList.add(pattern);
      }
    }
  }
  
}
