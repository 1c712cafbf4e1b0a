/*
 * A single shared PrefStore bound to the store name "tex10-prefs" that reads and writes the
 * pattern text under the key PATTERNS.
 */
package tex.ten;

import android.content.Context;

import milatra.android.pref.PrefStore;

public class Tex10PrefStore extends PrefStore
{
    public static final String PATTERNS = "PATTERNS";

    private static final Tex10PrefStore INSTANCE = new Tex10PrefStore();

    private Tex10PrefStore()
    {
        super("tex10-prefs");
    }

    public static Tex10PrefStore getInstance()
    {
        return INSTANCE;
    }

    public String readPatterns(Context context)
    {
        return this.readValueAsString(context, PATTERNS);
    }

    public void updatePatterns(Context context, String patterns)
    {
        this.updateValue(context, PATTERNS, patterns);
    }
}
