package milatra.android.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one named SharedPreferences store.
 */
public class PrefStore
{
    private final String name;

    protected PrefStore(String name)
    {
        this.name = name;
    }

    private SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never set.
     */
    public String readValueAsString(Context context, String key)
    {
        return getPrefs(context).getString(key, null);
    }

    public void updateValue(Context context, String key, String value)
    {
        getPrefs(context).edit().putString(key, value).commit();
    }
}
