/*
 * Lists letter patterns and turns a chosen one into a new letter. Tapping a pattern's name starts
 * a GplusAsyncTask for its activity id with this adapter as listener. result() splits the returned
 * text into key and value pairs marked by <i> tags, creates a letter from that map through
 * LetterUtil and opens it. The info button instead opens the pattern's posts page when it has a
 * plus id.
 */
package tex.ten.pattern;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tex.ten.R;
import tex.ten.Tex10;
import tex.ten.gplus.GplusAsyncTask;
import tex.ten.gplus.ResultListener;
import tex.ten.letter.LetterUtil;

public class PatternAdapter extends ArrayAdapter<Tex10Pattern> implements ResultListener {
  
  /**
   * Matches <i>key</i> followed by value text up to the next <i>; both groups are lazy, so a match
   * stops at the first closing tag and the next opening tag.
   */
  private static final Pattern PATTERN = Pattern.compile("<i>(.+?)</i>(.*?)<i>");
  private List<Tex10Pattern> patternList;

  public PatternAdapter(Context context, List<Tex10Pattern> patternList) {
    super(context, R.layout.pattern_list_item, patternList);
    this.patternList = patternList;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Rows are recycled: a given convertView is reused and only rebound, so its listeners are set
    // again for each position.
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(
          R.layout.pattern_list_item, null);
    }
    final Tex10Pattern pattern = patternList.get(position);
    if (pattern != null) {
      TextView patternName = (TextView) convertView.findViewById(R.id.patternName);
      if (patternName != null) {
        patternName.setText(pattern.getName());
      }
      patternName.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          String activityId = pattern.getActivityId();
          new GplusAsyncTask(activityId, PatternAdapter.this).exec();
        }
        
      });
    }
    
    ImageButton infoButton = (ImageButton) convertView.findViewById(R.id.patternInfoButton);
    infoButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        String plusId = pattern.getPlusId();
        if (plusId != null) {
          getContext().startActivity(new Intent(Intent.ACTION_VIEW, 
              Uri.parse("https://plus.google.com/100000000000000000000/posts/" + plusId)));
        }
      }
      
    });
    return convertView;
  }
  
  @Override
  public void result(String result) {
    if (result != null) {
      Map<String, String> textMap = new HashMap<String, String>();
      // double every <i> and close with one more, so each match can end on the next key's <i>
      String r = result.replaceAll("<i>", "<i><i>");
      r = r + "<i>";
      
      // Trace for <i>To</i>Ms A<i>Subject</i>Hi: after doubling it reads <i><i>To</i>Ms
      // A<i><i>Subject</i>Hi<i>; the first match gives key <i>To and value Ms A and consumes one
      // <i> of the pair, and the next starts on the remaining <i>, giving Subject and Hi.
      Matcher matcher = PATTERN.matcher(r);
      while (matcher.find()) {
        String key = matcher.group(1);
        // Only the first key carries this prefix, since its match begins on the first of the
        // doubled tags.
        if (key.startsWith("<i>")) {
          key = key.substring(3);
        }
        // HTML line breaks become newlines, then leading and trailing ones are trimmed; a repeated
        // key overwrites the earlier value in the map.
        String value = matcher.group(2).replaceAll("<br />", "\n");
        while (value.startsWith("\n")) {
          value = value.substring(1);
        }
        while (value.endsWith("\n")) {
          value = value.substring(0, value.length() - 1);
        }
        textMap.put(key, value);
      }
      
      Context context = getContext();
      long letterId = LetterUtil.createLetter(context, textMap);
      Tex10.startLetterActivity(context, letterId);
    } else {
      // A null result is treated as a failed download and only reported with a toast.
      Toast.makeText(getContext(), R.string.noConnection, Toast.LENGTH_LONG).show();
    }
  }
  
}
