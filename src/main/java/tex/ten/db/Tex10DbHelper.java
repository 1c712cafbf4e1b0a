package tex.ten.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens tex10.db and creates the LETTER table on first use.
 */
public class Tex10DbHelper extends SQLiteOpenHelper {

	public Tex10DbHelper(Context context) {
		super(context, Tex10Db.DATABASE_NAME, null, Tex10Db.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create tables
		db.execSQL(Tex10Db.LetterTable.TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade does not migrate data: the table is dropped and rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS " + Tex10Db.LetterTable.TABLE_NAME);
		onCreate(db);
	}

}
