/*
 * Creates one Tex10DbHelper when the process starts. Static accessors reach it from any Context
 * through the application context, so all callers share one helper.
 */
package tex.ten;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tex.ten.db.Tex10DbHelper;

public class Tex10Application extends Application
{
    private Tex10DbHelper dbHelper;

    @Override
    public void onCreate()
    {
        dbHelper = new Tex10DbHelper(getApplicationContext());
    }

    public static SQLiteDatabase getWritableDb(Context ctx)
    {
        return readDbHelper(ctx).getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDb(Context ctx)
    {
        return readDbHelper(ctx).getReadableDatabase();
    }

    private static Tex10DbHelper readDbHelper(Context ctx)
    {
        // This cast requires Tex10Application to be the app's declared Application class, or it
        // throws ClassCastException.
        Tex10Application app = (Tex10Application) ctx.getApplicationContext();
        return app.dbHelper;
    }
}
