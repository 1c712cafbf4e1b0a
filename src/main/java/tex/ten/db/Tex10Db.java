package tex.ten.db;

import android.provider.BaseColumns;

/**
 * Schema constants for the SQLite database tex10.db, which has a single LETTER table. The table
 * takes _ID from BaseColumns and holds the address, date, subject and body parts of a letter as
 * TEXT columns, plus UP_DATE as an INTEGER column. Tex10DbHelper uses TABLE_CREATE, DATABASE_NAME
 * and DATABASE_VERSION, and the rest of the code refers to the column names through these
 * constants.
 */
public class Tex10Db {

	// This class cannot be instantiated
	private Tex10Db() {
	}

	/* Inner class that defines the table contents */
	public static final class LetterTable implements BaseColumns {
		private LetterTable() {
		}

		public static final String TABLE_NAME = "LETTER";
		// Columns
		public static final String NAME = "NAME";
		public static final String TITLE = "TITLE";
		public static final String STREET = "STREET";
		public static final String TOWN = "TOWN";
		public static final String TEL = "TEL";
		public static final String FAX = "FAX";
		public static final String MAIL = "MAIL";
		public static final String WWW = "WWW";
		public static final String DATE = "DATE";
		public static final String RECEIVER = "RECEIVER";
		public static final String SUBJECT = "SUBJECT";
		public static final String SALUTATION = "SALUTATION";
		public static final String TEXT = "TEXT";
		public static final String GREETING = "GREETING";
		public static final String UP_DATE = "UP_DATE";

		/**
		 * _ID as INTEGER PRIMARY KEY lets SQLite assign the row id on insert. UP_DATE is the only
		 * INTEGER column and is used to sort the list.
		 */
		public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME
				+ " (" + _ID + " INTEGER PRIMARY KEY," + NAME + " TEXT,"
				+ TITLE + " TEXT," + STREET + " TEXT," + TOWN + " TEXT," + TEL
				+ " TEXT," + FAX + " TEXT," + MAIL + " TEXT," + WWW + " TEXT,"
				+ DATE + " TEXT," + RECEIVER + " TEXT," + SUBJECT + " TEXT,"
				+ SALUTATION + " TEXT," + TEXT + " TEXT," + GREETING + " TEXT,"
				+ UP_DATE + " INTEGER);";
	}

	/**
	 * Raising this number makes Tex10DbHelper.onUpgrade drop and recreate LETTER, removing all
	 * stored letters.
	 */
	public static final int DATABASE_VERSION = 8;
	public static final String DATABASE_NAME = "tex10.db";

}
