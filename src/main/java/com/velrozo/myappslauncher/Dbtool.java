/*
 * Wraps one SQLite database file through SQLiteOpenHelper and holds every read and write made
 * against it. It covers four tables. articles holds entries grouped by Category, SiteName and
 * SiteSection, with a visit counter in data and a last-read time in data_Lettura. articlesweb has
 * the same columns for web rows, touchtable records raw touch and lock/unlock events, and
 * touchtablesummary keeps per-day totals. Query methods generally open the helper's writable
 * database, run one statement and either return a Cursor moved to its first row or read one
 * aggregate from it. Batch writers instead call Dbtool_manager.initializeInstance with a fresh
 * Dbtool, then openDatabase, run their statements in one transaction and finish with
 * closeDatabase. The flags written by the set_ methods, 'SELECTED SI'/'SELECTED NO' in
 * DownloadPattern and 'SI' in Data_Creazione, are what later deletes and lists filter on.
 */
package com.velrozo.myappslauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every instance built from a Context refers to the same file, appbrowser.db; the methods that
 * take a Context or a Dbtool work on those other helper instances rather than on this one.
 */
public class Dbtool extends SQLiteOpenHelper {
	private static final String DB_NAME = "appbrowser.db";
	/**
	 * When this number is above the version stored in the file, the helper calls onUpgrade on the
	 * next open; a file with no schema gets onCreate instead.
	 */
	private static final int DB_VERSION = 22;

	/**
	 * Package-private; the null CursorFactory makes the helper use the default cursor type.
	 */
	Dbtool(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the file has no schema yet, so the first statement needs no IF NOT EXISTS. In
	 * articles both SiteSection and SiteLink are UNIQUE, while articlesweb makes only SiteLink
	 * UNIQUE, so one SiteSection may repeat among web rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE articles (articleId INTEGER PRIMARY KEY, Category TEXT NOT NULL, SiteName TEXT NOT NULL, SiteSection TEXT NOT NULL UNIQUE, data INTEGER, Title TEXT,data_Lettura INTEGER,Data_Creazione INTEGER,DataUltimaLettura INTEGER,DownloadPattern TEXT,SiteLink TEXT NOT NULL UNIQUE,Timing Text,DescArt Text,sitethumbnail Text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS articlesweb (articleId INTEGER PRIMARY KEY, Category TEXT NOT NULL, SiteName TEXT NOT NULL, SiteSection TEXT, data INTEGER, Title TEXT,data_Lettura INTEGER,Data_Creazione INTEGER,DataUltimaLettura INTEGER,DownloadPattern TEXT,SiteLink TEXT NOT NULL UNIQUE,Timing Text,DescArt Text,sitethumbnail Text)");
		// Each touchtable row is one event. The queries below count a row as a session only when
		// phoneunblock > 0 and phoneblock > 0, timing it from datatouch to datablock; both are
		// milliseconds, since they are divided by 1000 before strftime.
		db.execSQL("CREATE TABLE IF NOT EXISTS touchtable (touchId INTEGER PRIMARY KEY, touchcount INTEGER NOT NULL, phoneblock INTEGER NOT NULL,phoneunblock INTEGER NOT NULL, datatouch INTEGER NOT NULL,datablock INTEGER NOT NULL)");
		// One summary row per day, keyed by separate year, month and day numbers, which liststats
		// and get_dateloaded compare and aggregate.
		db.execSQL("CREATE TABLE IF NOT EXISTS touchtablesummary (touchId INTEGER PRIMARY KEY,year INTEGER NOT NULL,month INTEGER NOT NULL,day INTEGER NOT NULL, totaltouchcount INTEGER NOT NULL, totalphoneunblock INTEGER NOT NULL,sessionduration INTEGER NOT NULL, maxsessionduration INTEGER NOT NULL)");
	}

	/**
	 * Only creates the three tables that may be absent; articles is never altered here, so an
	 * older file keeps its own articles definition. A failing statement is printed and swallowed,
	 * and the method still returns normally, so the helper records the new version anyway.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The helper calls onUpgrade only when the stored version is lower, so this test holds on
		// that path; it decides only when the method is called directly.
		if (newVersion > oldVersion) {

			try {

				db.execSQL("CREATE TABLE IF NOT EXISTS articlesweb  (articleId INTEGER PRIMARY KEY, Category TEXT NOT NULL, SiteName TEXT NOT NULL, SiteSection TEXT, data INTEGER, Title TEXT,data_Lettura INTEGER,Data_Creazione INTEGER,DataUltimaLettura INTEGER,DownloadPattern TEXT,SiteLink TEXT NOT NULL UNIQUE,Timing Text,DescArt Text,sitethumbnail Text)");
				db.execSQL("CREATE TABLE IF NOT EXISTS touchtable (touchId INTEGER PRIMARY KEY, touchcount INTEGER NOT NULL, phoneblock INTEGER NOT NULL,phoneunblock INTEGER NOT NULL, datatouch INTEGER NOT NULL,datablock INTEGER NOT NULL)");
				db.execSQL("CREATE TABLE IF NOT EXISTS touchtablesummary (touchId INTEGER PRIMARY KEY,year INTEGER NOT NULL,month INTEGER NOT NULL,day INTEGER NOT NULL, totaltouchcount INTEGER NOT NULL, totalphoneunblock INTEGER NOT NULL,sessionduration INTEGER NOT NULL, maxsessionduration INTEGER NOT NULL)");
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Keeps, for each SiteSection, the row with the smallest articleId and deletes the others: ids
	 * 3 and 7 sharing one SiteSection leave only 3. Such duplicates can exist only in an articles
	 * table without the UNIQUE rule on SiteSection, as in the one dbmodify builds.
	 */
	public void delete_duplicates(Context launchctx) {
		// Uses a second helper instance, opened here and closed at the end, instead of this one.
		Dbtool dbtool = new Dbtool(launchctx);

		SQLiteDatabase db = dbtool.getWritableDatabase();
		db.beginTransaction();

		String duplicates = "DELETE FROM articles "
				+ "WHERE articleId NOT IN(SELECT MIN(articleId) FROM articles GROUP BY SiteSection)  ";
		db.execSQL(duplicates);

		db.setTransactionSuccessful();
		db.endTransaction();
		dbtool.close();
	}

	/**
	 * Inserts each ContentValues into touchtable inside one transaction. SQLiteDatabase.insert
	 * reports a rejected row by returning -1 instead of throwing, so one bad row is skipped and
	 * the rest still commit.
	 */
	public void addtouch(final ArrayList<ContentValues> values,
			Context appcontext) {
		try {

			// Dbtool_manager gets a fresh helper before each batch; this openDatabase is paired
			// with the closeDatabase after the try/catch, which runs whether or not an
			// SQLException was caught.
			Dbtool_manager.initializeInstance(new Dbtool(appcontext));
			SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
			db.beginTransaction();
			for (ContentValues val : values) {
				db.insert("touchtable", null, val);
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	/**
	 * Writes only the last ContentValues of the list onto the touchtable row whose touchId equals
	 * articleId and returns the number of rows changed, 0 for an unknown id. An empty list makes
	 * values.get(-1) throw IndexOutOfBoundsException.
	 */
	public int updateblock(final ArrayList<ContentValues> values,
			String articleId) {
		SQLiteDatabase db = this.getWritableDatabase();
		Log.v("testtotali", " id passed" + articleId);

		ContentValues updatedValues = values.get(values.size() - 1);
		Log.v("testtotali", "valuesupdate " + updatedValues.toString() + "  "
				+ articleId);

		return db.update("touchtable", updatedValues, "touchId = ?",
				new String[] { articleId });

	}

	/**
	 * Same batch pattern as addtouch, into touchtablesummary. Every column there except touchId is
	 * NOT NULL without a default, so an entry lacking, say, maxsessionduration is rejected by
	 * insert with -1 while the others commit.
	 */
	public void addtouchsummary(final ArrayList<ContentValues> values,
			Context appcontext) {
		try {

			Dbtool_manager.initializeInstance(new Dbtool(appcontext));
			SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
			db.beginTransaction();
			for (ContentValues val : values) {
				db.insert("touchtablesummary", null, val);
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	/**
	 * Removes every touchtable row whose datatouch is at or before todeletedate. The quoted number
	 * is compared as a number because datatouch has INTEGER affinity, so 5000 removes rows at 4999
	 * and 5000 and keeps 5001.
	 */
	public void deletetouchtable(Context launchcontext, long todeletedate) {
		Dbtool dbtool = new Dbtool(launchcontext);
		SQLiteDatabase db = dbtool.getWritableDatabase();
		db.beginTransaction();

		String duplicates = "DELETE FROM touchtable where datatouch<='"
				+ todeletedate + "'";

		db.execSQL(duplicates);

		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * Empties touchtable completely, on a separate helper instance.
	 */
	public void deleteone(Context launchcontext) {
		Dbtool dbtool = new Dbtool(launchcontext);
		SQLiteDatabase db = dbtool.getWritableDatabase();
		db.beginTransaction();

		String duplicates = "DELETE FROM touchtable ";

		db.execSQL(duplicates);

		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * Empties touchtablesummary completely, on a separate helper instance.
	 */
	public void deletetwo(Context launchcontext) {
		Dbtool dbtool = new Dbtool(launchcontext);
		SQLiteDatabase db = dbtool.getWritableDatabase();
		db.beginTransaction();

		String duplicates = "DELETE FROM touchtablesummary ";

		db.execSQL(duplicates);

		db.setTransactionSuccessful();
		db.endTransaction();

	}

	/**
	 * Returns the highest touchId. An aggregate with no GROUP BY yields exactly one row, so
	 * moveToFirst lands on it even when the table is empty.
	 */
	public int get_maxIdtouch() {
		int maxId = 0;
		String countQuery = "SELECT MAX(touchId) _id FROM touchtable";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
			cursor.close();
		}
		return maxId;
	}

	/**
	 * Joins touchtable with its own largest touchId to fetch the newest event. SELECT * lists
	 * touchtable's columns first, so positions 2 and 3 are phoneblock and phoneunblock and the
	 * result is their sum: a newest row with 1 and 1 gives 2, a plain touch row with 0 and 0 gives
	 * 0.
	 */
	public int get_maxIdblockcheck() {
		int checksession = 0;
		String countQuery = "SELECT * FROM touchtable,(SELECT MAX(touchId) AS maxid FROM touchtable) subquery WHERE subquery.maxid=touchtable.touchId";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			checksession = cursor.getInt(cursor.getColumnIndex(cursor
					.getColumnName(2)))
					+ cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(3)));
			cursor.close();
		}
		Log.v("check sessioni", checksession + "");
		return checksession;
	}

	/**
	 * Returns the touchId of the newest row that records an unlock with no touches (phoneunblock
	 * above 0, touchcount below 1).
	 */
	public int get_maxIdblock() {
		int maxId = 0;
		String countQuery = "SELECT MAX(touchId) FROM touchtable WHERE phoneunblock > 0 AND touchcount <1";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
			cursor.close();
		}
		Log.v("testtotali", "max id è " + maxId);
		return maxId;
	}

	/**
	 * Sums touchcount over all of touchtable.
	 */
	public int get_totaltouch() {

		int total = 0;
		String countQuery = "SELECT SUM(touchcount) _id FROM touchtable";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			total = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
			cursor.close();
		}
		return total;
	}

	/**
	 * Builds one row per local calendar day from raw touchtable events whose datatouch lies
	 * between from and to. Touches are summed, unlocks are summed as totalsession, and session
	 * lengths are summed as totalduration and maximised as maxduration; year, month and day come
	 * last.
	 */
	public Cursor get_Alltotaltouch(long from, long to) {

		// A bound at or below zero means no limit and is swapped for a fixed wide bound: from 0
		// gives 0 + 1 <= 1 and is replaced, from 5 gives 6 and is kept. Long.MAX_VALUE wraps to a
		// negative sum here and is replaced too.
		from = (from + 1 <= 1) ? -2208992400000l : from;
		to = (to + 1 <= 1) ? 7337858399000l : to;
		// Dividing datatouch by 1000 turns milliseconds into the seconds 'unixepoch' expects, and
		// 'localtime' puts day boundaries in the device zone. A session row adds datablock -
		// datatouch, so 1000 and 61000 add 60000; any other row adds 0.
		String countQuery = "SELECT MAX (touchId) _id,SUM (touchcount) AS totaltouchcount,SUM(phoneunblock) as totalsession,SUM(CASE WHEN phoneunblock >0 AND phoneblock>0 THEN (datablock-datatouch)  ELSE 0 END) AS totalduration, MAX (CASE WHEN phoneunblock >0 AND phoneblock>0 THEN (datablock-datatouch)  ELSE 0 END) AS maxduration,strftime('%Y', datatouch / 1000, 'unixepoch','localtime') AS year, strftime('%m', datatouch / 1000, 'unixepoch','localtime') AS month,strftime('%d', datatouch / 1000, 'unixepoch','localtime') AS day FROM touchtable WHERE datatouch BETWEEN '"
				+ from
				+ "' AND  '"
				+ to
				+ "' GROUP BY strftime('%Y', datatouch / 1000, 'unixepoch','localtime'), strftime('%m', datatouch / 1000, 'unixepoch','localtime'),strftime('%d', datatouch / 1000, 'unixepoch','localtime')";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		// The loop only steps the cursor forward until it is past its last row, so the cursor is
		// returned in that position and a reader moves it back before reading.
		if (cursor != null) {
			cursor.moveToFirst();
			do {

				cursor.moveToNext();
			} while (!cursor.isAfterLast());

		}
		return cursor;
	}

	/**
	 * Sums phoneunblock over all of touchtable.
	 */
	public int get_totalunblock() {

		int total = 0;
		String countQuery = "SELECT SUM(phoneunblock) _id FROM touchtable";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			total = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
			cursor.close();
		}
		return total;
	}

	/**
	 * Sums phoneblock over all of touchtable.
	 */
	public int get_totalblock() {

		int total = 0;
		String countQuery = "SELECT SUM(phoneblock) _id FROM touchtable";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			total = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
			cursor.close();
		}
		return total;
	}

	/**
	 * Reads the largest year, month and day in touchtablesummary. Each MAX is taken on its own:
	 * rows (year 1, month 12, day 5) and (year 2, month 1, day 20) give year 2, month 12, day 20,
	 * values that need not come from one row.
	 */
	public Cursor get_dateloaded() {

		String countQuery = "SELECT MAX(touchId) _id, MAX(year),MAX(month),MAX(day) FROM touchtablesummary";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}
		return cursor;
	}

	public Cursor get_datetodelete() {

		// Same shape for the oldest raw event, with MIN per field. These strftime calls omit
		// 'localtime', so the fields are in UTC, unlike the local-day grouping elsewhere. strftime
		// returns text, so MIN compares strings; the zero padding of %m and %d keeps '09' below
		// '10'.
		String countQuery = "SELECT MAX(touchId) _id, MIN(strftime('%Y', datatouch / 1000, 'unixepoch')) AS year, MIN(strftime('%m', datatouch / 1000, 'unixepoch')) AS month,MIN(strftime('%d', datatouch / 1000, 'unixepoch')) AS day FROM touchtable";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}
		return cursor;
	}

	/**
	 * Logs every touchtablesummary row and returns 0. The leading alias puts _id at position 0 and
	 * touchId at 1, so positions 2 to 6 are year, month, day, totaltouchcount and
	 * totalphoneunblock. The first five are parsed with Long.parseLong, which throws on a null or
	 * non-numeric field.
	 */
	public int get_test() {

		String countQuery = "SELECT touchId _id, * FROM touchtablesummary ";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

			do {

				Log.v("testtable",
						"single item"
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(0))))
								+ " "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(1))))
								+ " "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(2))))
								+ "  "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(3))))
								+ " "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(4)))) + "  "
								+ cursor.getString(cursor.getColumnIndex(cursor.getColumnName(5))) + "  "
								+ cursor.getString(cursor.getColumnIndex(cursor.getColumnName(6)))
								);
				cursor.moveToNext();
			} while (!cursor.isAfterLast());

		}
		return 0;
	}

	/**
	 * Logs every touchtable row the same way and returns 0: positions 0 to 4 are _id, touchId,
	 * touchcount, phoneblock and phoneunblock, parsed as longs, then datatouch and datablock as
	 * plain strings.
	 */
	public int get_test2() {

		String countQuery = "SELECT touchId _id, * FROM touchtable ";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

			do {

				Log.v("testtable",
						"single item2"
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(0))))
								+ " "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(1))))
								+ " "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(2))))
								+ "  "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(3))))
								+ " "
								+ Long.parseLong(cursor.getString(cursor
										.getColumnIndex(cursor.getColumnName(4)))) + "  "
								+ cursor.getString(cursor.getColumnIndex(cursor.getColumnName(5))) + "  "
								+ cursor.getString(cursor.getColumnIndex(cursor.getColumnName(6)))
								);
				cursor.moveToNext();
			} while (!cursor.isAfterLast());

		}
		return 0;
	}

	/**
	 * Per local day, gives the same totals as get_Alltotaltouch plus three averages, with year,
	 * month and day first instead of last. Touches and sessions per hour divide the day's sum by
	 * 24, and sessiontime divides total duration by the day's unlocks. All operands are integers,
	 * so 50 touches give 50 / 24 = 2 per hour.
	 */
	public Cursor liststats_today(long from, long to) {

		if (from + 1 <= 1) {
			from = -2208992400000l;

		}

		if (to + 1 <= 1) {
			to = 7337858399000l;
		}

		// On a day with no unlocks SUM(phoneunblock) is 0, and SQLite yields NULL for a division
		// by zero, so that day's sessiontime is NULL.
		String countQuery = "SELECT MAX (touchId) _id,strftime('%Y', datatouch / 1000, 'unixepoch','localtime') AS year, strftime('%m', datatouch / 1000, 'unixepoch','localtime') AS month,strftime('%d', datatouch / 1000, 'unixepoch','localtime') AS day,SUM (touchcount) AS totaltouchcount,  CAST(SUM(touchcount)/24 AS INTEGER) AS clickperhour, SUM(phoneunblock) as totalsession,CAST(SUM(phoneunblock)/24 AS INTEGER) AS sessionperhour,SUM(CASE WHEN phoneunblock >0 AND phoneblock>0 THEN (datablock-datatouch)  ELSE 0 END) AS totalduration,  CAST(SUM(CASE WHEN phoneunblock >0 AND phoneblock>0 THEN (datablock-datatouch)  ELSE 0 END)/SUM(phoneunblock) AS INTEGER) AS sessiontime, MAX (CASE WHEN phoneunblock >0 AND phoneblock>0 THEN (datablock-datatouch)  ELSE 0 END) AS maxduration FROM touchtable WHERE datatouch BETWEEN '"
				+ from
				+ "' AND  '"
				+ to
				+ "' GROUP BY strftime('%Y', datatouch / 1000, 'unixepoch','localtime'), strftime('%m', datatouch / 1000, 'unixepoch','localtime'),strftime('%d', datatouch / 1000, 'unixepoch','localtime')";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// As in get_Alltotaltouch, this loop leaves the returned cursor past its last row.
			do {

				cursor.moveToNext();
			} while (!cursor.isAfterLast());

		}

		Log.v("checkdata", " " + from + "  " + to);

		return cursor;
	}

	/**
	 * Reads touchtablesummary at one of three granularities chosen by substrings of timefilter:
	 * 'Context' gives one row per day, 'Category' one per month, 'Title' one per year. The checks
	 * run in that order and each replaces the query when it matches, so a filter containing both
	 * 'Context' and 'Title' ends with the yearly query, and one containing none leaves it empty.
	 */
	public Cursor liststats(String timefilter, long from, long to) {

		if (from + 1 <= 1) {
			from = -2208992400000l;

		}

		if (to + 1 <= 1) {
			to = 7337858399000l;
		}

		Log.v("checkdatapassata", " " + from + " " + to);

		String countQuery = "";
		// from and to become Calendar instances in the default zone, so their year, month and day
		// fields can be compared with the numbers stored in the summary rows.
		Calendar calfrom = Calendar.getInstance();
		Calendar calto = Calendar.getInstance();
		calfrom.setTimeInMillis(from);
		calto.setTimeInMillis(to);

		// year, month and day are compared as one number, yyyymmdd for days and yyyymm for months,
		// so 28 Jan to 3 Feb keeps the continuous span.
		int fromDay = calfrom.get(Calendar.DAY_OF_MONTH);
		int toDay = calto.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so adding 1 gives 1-based months: January becomes 1.
		int fromMonth = calfrom.get(Calendar.MONTH) + 1;
		int toMonth = calto.get(Calendar.MONTH) + 1;
		int fromYear = calfrom.get(Calendar.YEAR);
		int toYear = calto.get(Calendar.YEAR);

		SQLiteDatabase db = this.getWritableDatabase();

		// In a daily group the bare columns take their values from the row holding MAX(touchId),
		// so two summary rows for one day show the later row, not a total. Per-hour figures divide
		// by 24, and the average session divides sessionduration by totalphoneunblock, which gives
		// NULL when that count is 0. In the key, month 3, day 7 add 3*100 + 7 = 307 to year*10000.
		countQuery = (timefilter.contains("Context")) ? "SELECT MAX(touchId) _id, year,month,day,totaltouchcount,CAST(totaltouchcount/(24)AS INTEGER) AS clickperora,totalphoneunblock,CAST(totalphoneunblock/24 AS INTEGER) AS sessionperora,sessionduration,sessionduration/totalphoneunblock, maxsessionduration FROM touchtablesummary WHERE year*10000+month*100+day BETWEEN "
				+ fromYear
				+ "*10000+"
				+ fromMonth
				+ "*100+"
				+ fromDay
				+ " AND "
				+ toYear
				+ "*10000+"
				+ toMonth
				+ "*100+"
				+ toDay
				+ "  GROUP BY year,month,day ORDER BY year ASC,month ASC,day ASC"
				: countQuery;
		// Keeps eleven columns in the same order as the daily query, with month repeated where the
		// day would be, so a reader indexing by position works for every granularity. Month sums
		// are divided by 24*30 = 720 for the per-hour figures: 1440 touches give 2.
		countQuery = (timefilter.contains("Category")) ? "SELECT MAX(touchId) _id, year,month,month,SUM(totaltouchcount),CAST(SUM(totaltouchcount)/(24*30) AS INTEGER) AS clickperora,SUM(totalphoneunblock),CAST(SUM(totalphoneunblock)/(24*30) AS INTEGER) AS sessionperora,SUM(sessionduration),CAST(SUM(sessionduration)/SUM(totalphoneunblock) AS INTEGER) AS duratamediasessione,MAX(maxsessionduration) FROM touchtablesummary WHERE year*100+month BETWEEN "
				+ fromYear
				+ "*100+"
				+ fromMonth
				+ " AND "
				+ toYear
				+ "*100+"
				+ toMonth
				+ "   GROUP BY year,MONTH ORDER BY year ASC,month ASC"
				: countQuery;
		// Year fills positions 1 to 3, and per-hour figures divide by 24*365 = 8760. The quoted
		// years are compared as numbers through the INTEGER affinity of the year column.
		countQuery = (timefilter.contains("Title")) ? "SELECT MAX(touchId) _id, year,year,year, SUM(totaltouchcount),CAST(SUM(totaltouchcount)/(24*365) AS INTEGER) AS clickperora,SUM(totalphoneunblock),CAST(SUM(totalphoneunblock)/(24*365) AS INTEGER) AS sessionperora,SUM(sessionduration),CAST(SUM(sessionduration)/SUM(totalphoneunblock)AS INTEGER) AS duratamediasessione,MAX(maxsessionduration) FROM touchtablesummary WHERE year BETWEEN '"
				+ fromYear
				+ "' AND  '"
				+ toYear
				+ "' GROUP BY year ORDER BY year ASC"
				: countQuery;

		Cursor cursor = db.rawQuery(countQuery, null);
		Log.v("stats", " " + fromDay + toDay + fromMonth + toMonth + fromYear
				+ toYear + "   " + cursor.getCount());
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	/**
	 * Runs one aggregate over eventtable rows whose EventStartDate lies between from and to. It
	 * uses the same bound replacement and substring choice as liststats: 'Context' counts
	 * EventContext, 'Category' counts EventName and 'Title' counts EventTitle.
	 */
	public Cursor liststatssummary(String timefilter, long from, long to) {

		if (from + 1 <= 1) {
			from = -2208992400000l;

		}

		if (to + 1 <= 1) {
			to = 7337858399000l;
		}

		String countQuery = "";
		SQLiteDatabase db = this.getWritableDatabase();

		// COUNT skips NULLs, so the three counts differ only where those columns hold NULL. CAST
		// to INTEGER truncates the averages: an average cost of 2.7 becomes 2.
		countQuery = (timefilter.contains("Context")) ? "SELECT MAX(eventId) _id, COUNT(EventContext), CAST(AVG(EventUnitCost) AS INTEGER) AS Cost, CAST(AVG(eventduration) AS INTEGER) AS duration FROM eventtable WHERE EventStartDate BETWEEN '"
				+ from
				+ "' AND  '"
				+ to
				+ "' ORDER BY COUNT(EventContext) DESC"
				: countQuery;
		countQuery = (timefilter.contains("Category")) ? "SELECT MAX(eventId) _id, COUNT(EventName), CAST(AVG(EventUnitCost) AS INTEGER) AS Cost, CAST(AVG(eventduration) AS INTEGER) AS duration FROM eventtable WHERE EventStartDate BETWEEN '"
				+ from
				+ "' AND  '"
				+ to
				+ "'  ORDER BY COUNT(EventName) DESC"
				: countQuery;
		countQuery = (timefilter.contains("Title")) ? "SELECT MAX(eventId) _id,COUNT(EventTitle),CAST(AVG(EventUnitCost) AS INTEGER) AS Cost, CAST(AVG(eventduration) AS INTEGER) AS duration FROM eventtable WHERE EventStartDate BETWEEN '"
				+ from
				+ "' AND  '"
				+ to
				+ "'  ORDER BY COUNT(EventTitle) DESC"
				: countQuery;

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;

	}

	/**
	 * Batch insert into articles through Dbtool_manager. In the table onCreate builds, SiteSection
	 * and SiteLink are UNIQUE, so a row repeating either is rejected by insert with -1 and the
	 * remaining rows still commit.
	 */
	public void insertArticle(final ArrayList<ContentValues> values,
			Context appcontext) {
		Dbtool_manager.initializeInstance(new Dbtool(appcontext));
		SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();

		try {

			db.beginTransaction();
			for (ContentValues val : values) {
				db.insert("articles", null, val);
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	// INSERIMENTO MULTIPLO STESSI DATI
	public void EditMultichoice(final ArrayList<ContentValues> values,
			Context appcontext) {

		// Same insert loop into articles as insertArticle; the database is opened before the try,
		// so only the statements inside it are covered by the catch.
		Dbtool_manager.initializeInstance(new Dbtool(appcontext));
		SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();

		try {

			db.beginTransaction();
			for (ContentValues val : values) {
				db.insert("articles", null, val);
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	/**
	 * A third copy of the articles batch insert. Here initializeInstance and openDatabase sit
	 * inside the try, so an SQLException while opening is also caught, and closeDatabase still
	 * runs afterwards.
	 */
	public void addpattern(final ArrayList<ContentValues> values,
			Context appcontext) {
		try {

			Dbtool_manager.initializeInstance(new Dbtool(appcontext));
			SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
			db.beginTransaction();
			for (ContentValues val : values) {
				db.insert("articles", null, val);
			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	// aggiornamento dati scelti dall'utente
	public int updatePattern(final ArrayList<ContentValues> values,
			String articleId) {
		// Only the last ContentValues of the list is applied, to the articles row with that
		// articleId; the return is the number of rows changed, 0 for an unknown id.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues updatedValues = values.get(values.size() - 1);
		return db.update("articles", updatedValues, "articleId = ?",
				new String[] { articleId });

	}

	/**
	 * Applies the same values to every articleId that is a key of selected, whatever its Boolean:
	 * {5=true, 8=false} updates rows 5 and 8. All updates share one transaction.
	 */
	public void updatePatternmultisel(final ContentValues values,
			Map<Long, Boolean> selected, Context appcontext) {
		try {

			Dbtool_manager.initializeInstance(new Dbtool(appcontext));
			SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
			db.beginTransaction();

			Iterator<Long> keySetIterator = selected.keySet().iterator();
			while (keySetIterator.hasNext()) {

				db.update("articles", values, "articleId = ?",
						new String[] { Long.toString(keySetIterator.next()) });
			}

			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	/**
	 * Deletes each listed articleId in one transaction; an id with no row deletes nothing and the
	 * loop goes on.
	 */
	public void deleteunistalledapp(final ArrayList<Long> selected,
			Context appcontext) {
		try {

			Dbtool_manager.initializeInstance(new Dbtool(appcontext));
			SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
			db.beginTransaction();

			for (Long articleid : selected) {
				db.delete("articles", "articleId = ?",
						new String[] { Long.toString(articleid) });

			}
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	/**
	 * Deletes every article whose SiteName equals the fixed value held in category; no argument
	 * affects which rows go.
	 */
	public void deleteoneapp(Context appcontext) {
		try {
			Dbtool_manager.initializeInstance(new Dbtool(appcontext));
			SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
			String category = "Studio";
			db.beginTransaction();
			db.delete("articles", "SiteName = ?", new String[] { category });
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (SQLException e) {
			e.printStackTrace();

		}
		Dbtool_manager.getInstance().closeDatabase();

	}

	// MODIFICA UN RECORD
	public int updateArticle(HashMap<String, String> updatedValues) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		// Copies five fields by exact key. A missing key puts null, which the NOT NULL rules on
		// Category and SiteName reject. The row is chosen by the map's articleId entry, and the
		// return is the number of rows changed.
		values.put("Category", updatedValues.get("Category"));
		values.put("SiteName", updatedValues.get("SiteName"));
		values.put("SiteSection", updatedValues.get("SiteSection"));
		values.put("data", updatedValues.get("data"));
		values.put("Title", updatedValues.get("Title"));

		return db.update("articles", values, "articleId = ?",
				new String[] { updatedValues.get("articleId") });

	}

	// CANCELLA GLI ARTICOLI CON LA DATA INDICATA
	public void deletearticle(String data) {
		SQLiteDatabase db = getWritableDatabase();

		// The value is bound as text, and the INTEGER affinity of data lets '12' match a stored
		// 12.
		db.execSQL("DELETE FROM articles where data=?",
				new Object[] { String.valueOf(data) });

	}

	// CANCELLA IL SITO
	public void deletesite(int articleId) {
		SQLiteDatabase db = getWritableDatabase();

		// The int id is concatenated as a quoted literal; an int can only contain digits and a
		// sign.
		db.execSQL("DELETE FROM articles where articleId='" + articleId + "'");

	}

	// CANCELLA PAGINA WEB
		public void deletesiteweb(int articleId) {
			SQLiteDatabase db = getWritableDatabase();

			// Same id-based delete, against articlesweb.
			db.execSQL("DELETE FROM articlesweb where articleId='" + articleId + "'");

		}
	// CANCELLA GLI ARTICOLI SEGNATI DA CANCELLARE
	public void deleteTempEdition(Context deletecontext) {

		// Deletes every articles row flagged 'SELECTED NO', the value set_art_todelete writes. The
		// finally block ends the transaction and releases the manager's database even when the
		// delete throws; in that case setTransactionSuccessful was not reached and the delete
		// rolls back.
		Dbtool_manager.initializeInstance(new Dbtool(deletecontext));
		SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM articles where DownloadPattern='"
					+ "SELECTED NO" + "'");
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			Dbtool_manager.getInstance().closeDatabase();
		}

	}

	// CANCELLA TUTTI GLI SCAN AVENTI L'ULTIMO AGGIORNAMENTO DA TRE SETTIMANE
	public void DeleteTempHystory(Context deletecontext, long time) {
		Dbtool_manager.initializeInstance(new Dbtool(deletecontext));
		SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();

		db.beginTransaction();
		// 60*60*24*7*3*1000 = 1,814,400,000 ms, which still fits in an int. For time 2,000,000,000
		// the cut-off is 185,600,000, and rows last read at or before it are deleted whatever
		// their Category.
		long milli = time - (60 * 60 * 24 * 7 * 3 * 1000);
		try {
			// DELETES FROM TABLE
			db.execSQL("DELETE FROM articles where data_Lettura<='" + milli
					+ "'");
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			Dbtool_manager.getInstance().closeDatabase();
		}

	}
	
	//CANCELLA LA CRONOLOGIA WEB NON VISITATA DOPO LA DATA INDICATA E LA RELATIVA IMMAGINE
	public void DeleteIdTempHystory(Long milli,
			Context launchcontext) {
		// Removes 'WEBPAGE CHRONOLOGY' rows last read at or before milli, oldest first. For each
		// one it also deletes the file named by the row id plus myps.jpg in the external cache
		// directory.
		Dbtool_manager.initializeInstance(new Dbtool(launchcontext));
		SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();

		db.beginTransaction();
		// With the leading _id alias the columns are _id, articleId, Category, SiteName,
		// SiteSection, data, Title, data_Lettura, so position 0 read below is the id and position
		// 7 is data_Lettura.
		Cursor listallArticles = db
				.rawQuery(
						"Select articleId _id, * FROM articles where Category='WEBPAGE CHRONOLOGY'"
								+ "AND data_Lettura<='"
								+ milli
								+ "'"
								+ "ORDER BY data_Lettura ASC ",
						null);

		try {
			if (listallArticles.moveToFirst()) do {
				String rowId = listallArticles.getString(listallArticles
						.getColumnIndex(listallArticles
								.getColumnName(0)));
				Long lastvisited = listallArticles.getLong(listallArticles
						.getColumnIndex(listallArticles
								.getColumnName(7)));

				// This repeats the query's own data_Lettura filter, so every row the cursor yields
				// passes it.
				if (lastvisited <= milli) {
					db.execSQL("DELETE FROM articles where articleId='" + rowId
							+ "'");
					
					File shotimage = new File(launchcontext.getExternalCacheDir()
							.getAbsolutePath() + File.separator + rowId +"myps.jpg");
					// File.delete returns false without throwing when the file is absent, so rows
					// that have no image are still removed.
					shotimage.delete();
				}

			} while (listallArticles.moveToNext());

		} finally {
			// Closes the cursor, commits the rows deleted so far and releases the manager's
			// database, whether the loop ended normally or by an exception.
			listallArticles.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			Dbtool_manager.getInstance().closeDatabase();
		}

	}

	/**
	 * For each article whose data equals the argument, sets DownloadPattern to 'SELECTED SI' on
	 * every row sharing that article's Title. A row with another data value but the same Title is
	 * flagged too.
	 */
	public void DownloadSelection(String data) {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor listallArticles = db
				.rawQuery(
						"Select articleId _id,Title,Data_Creazione,DownloadPattern FROM articles WHERE data=?",
						new String[] { String.valueOf(data) });

		if (listallArticles.moveToFirst()) do {
			String Title = listallArticles.getString(listallArticles
					.getColumnIndex(listallArticles.getColumnName(1)));
			ContentValues args2 = new ContentValues();
			args2.put("DownloadPattern", "SELECTED SI");
			String where2 = "Title=?";
			db.update("articles", args2, where2, new String[] { Title });

		} while (listallArticles.moveToNext());
	}

	// IN SETPREFERITO AGGIUNGO QUELLI PIACIUTI
	// SETCREATION DATE SETTO LO STATO A LETTO O NON LETTO
	public void set_creation_date(String articleId, Integer creation_date) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();

		// Stores an Integer in Data_Creazione, while set_art_Preferito stores text there;
		// List_Preferiti selects only rows holding the text 'SI'.
		args.put("Data_Creazione", creation_date);
		db.update("articles", args, "articleId=?", new String[] { articleId });
	}

	// ULTIMO ACCESSO
	public void set_last_visit(String articleId, long time_mills) {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "SELECT articleId _id, * FROM articles where articleId=? ORDER BY articleId ASC ";
		Cursor listallArticles = db.rawQuery(query,
				new String[] { String.valueOf(articleId) });
		if (listallArticles != null) {
			listallArticles.moveToFirst();

		}

		ContentValues args = new ContentValues();

		// The time in milliseconds replaces data_Lettura on the row with that id; the LastVisited
		// lists sort on it and DeleteTempHystory measures age from it.
		args.put("data_Lettura", time_mills);
		db.update("articles", args, "articleId=?", new String[] { articleId });
	}

	/**
	 * Same as set_last_visit but keyed by SiteSection, so every row with that SiteSection gets the
	 * time; under the UNIQUE rule from onCreate that is at most one row.
	 */
	public void set_last_visit_package(String packagename, long time_mills) {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "SELECT articleId _id, * FROM articles where SiteSection=? ORDER BY articleId ASC ";
		Cursor listallArticles = db.rawQuery(query,
				new String[] { String.valueOf(packagename) });
		if (listallArticles != null) {
			listallArticles.moveToFirst();

		}

		ContentValues args = new ContentValues();

		args.put("data_Lettura", time_mills);
		db.update("articles", args, "SiteSection=?",
				new String[] { packagename });

	}

	public void set_visit_counter(String articleId) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Column names in SQLite ignore case, so Data here is the data column that holds the visit
		// counter. The grouped query reads the row's SUM(Data) at position 2.
		String query = "SELECT MAX(articleId) _id, Category, SUM(Data) FROM articles where articleId=? GROUP BY Category ";

		Cursor listallArticles = db.rawQuery(query,
				new String[] { String.valueOf(articleId) });
		if (listallArticles != null) {
			listallArticles.moveToFirst();

		}

		int newvisitcounter = listallArticles.getInt(listallArticles
				.getColumnIndex(listallArticles.getColumnName(2)));
		ContentValues args = new ContentValues();

		// Writes the counter back one higher: a counter of 4 becomes 5.
		args.put("Data", newvisitcounter + 1);
		db.update("articles", args, "articleId=?", new String[] { articleId });
	}

	/**
	 * Keyed by SiteSection. The sum covers the matching rows of the Category group the cursor
	 * reads first and is written to each row with that SiteSection, so two rows in one category
	 * with counters 2 and 3 both become 6.
	 */
	public void set_visit_counter_package(String packagename) {

		SQLiteDatabase db = this.getWritableDatabase();

		String query = "SELECT MAX(articleId) _id, Category, SUM(Data) FROM articles where SiteSection=? GROUP BY Category ";

		Cursor listallArticles = db.rawQuery(query,
				new String[] { String.valueOf(packagename) });
		if (listallArticles != null) {
			listallArticles.moveToFirst();

		}

		int newvisitcounter = listallArticles.getInt(listallArticles
				.getColumnIndex(listallArticles.getColumnName(2)));
		ContentValues args = new ContentValues();

		args.put("Data", newvisitcounter + 1);
		db.update("articles", args, "SiteSection=?",
				new String[] { packagename });
	}

	// AGGIUNGO SITI PREFERITI
	public void set_art_Preferito(String tag, String Creation_date) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();

		// Both fields are set on every row with that Title; passing 'SI' as Creation_date is what
		// makes those rows appear in List_Preferiti.
		args.put("Data_Creazione", Creation_date);
		args.put("DownloadPattern", "SELECTED SI");

		db.update("articles", args, "Title=?", new String[] { tag });
	}

	// AGGIUNGO PAGINE SITI DA CANCELLARE
	public void set_art_todelete(String tag) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();

		// Marks rows by Title for removal; deleteTempEdition later deletes everything carrying
		// this value.
		args.put("DownloadPattern", "SELECTED NO");

		db.update("articles", args, "Title=?", new String[] { tag });
	}

	// CANCELLA UNA CATEGORY SCELTA
	public void delete_art_selected(String tag) {

		SQLiteDatabase db = this.getWritableDatabase();

		// Removes every article in the given Category.
		db.delete("articles", "Category=?", new String[] { tag });

	}

	// AGGIUNGO SITI SCELTI
	public void download_art_selected(String tag) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();

		args.put("DownloadPattern", "SELECTED SI");

		// Flags rows by SiteLink, which is UNIQUE, so at most one row changes.
		db.update("articles", args, "SiteLink=?", new String[] { tag });
	}

	/**
	 * Reads the first six columns by position; in both articles definitions used here they are
	 * articleId, Category, SiteName, SiteSection, data and Title. The id is stored under the key
	 * ArticleId, and an empty table gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> getAllArticles() {
		/*********** Array to Store mapping values which is to be returned ***********/
		ArrayList<HashMap<String, String>> wordList;
		wordList = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM articles", null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("ArticleId", cursor.getString(0));
				map.put("Category", cursor.getString(1));
				map.put("SiteName", cursor.getString(2));
				map.put("SiteSection", cursor.getString(3));
				map.put("data", cursor.getString(4));
				map.put("Title", cursor.getString(5));

				wordList.add(map);

			} while (cursor.moveToNext());
		}

		return wordList;
	}

	// LISTA ALL ARTICLES
	public Cursor fetchAllArticles(Context getcontext) {
		// Opens through Dbtool_manager and returns the cursor still tied to that open database.
		// Only the failure path calls closeDatabase, returning null if rawQuery itself threw.
		Dbtool_manager.initializeInstance(new Dbtool(getcontext));
		SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
		Cursor listallArticles = null;
		try {
			// Sorted by SiteSection, with the newest id first inside one SiteSection.
			listallArticles = db.rawQuery("SELECT " + "articleId _id" + ","
					+ " * FROM articles "
					+ "ORDER BY SiteSection ASC,articleId DESC ", null);
			if (listallArticles != null) {
				listallArticles.moveToFirst();

			}
		} catch (Exception e) {
			e.printStackTrace();
			Dbtool_manager.getInstance().closeDatabase();
		}

		return listallArticles;
	}

	// ARTICLES THE LATEST INSERTED
	public Cursor fetchlastarticles(String srctag) {
		// Newest articleId first; since articleId is the primary key no two rows tie, so the
		// SiteSection term never changes the order.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor listallArticles = db
				.rawQuery(
						"SELECT articleId _id, * FROM articles ORDER BY articleId DESC, SiteSection ASC",
						null);

		if (listallArticles != null) {
			listallArticles.moveToFirst();

		}
		return listallArticles;

	}

	// FIND THE BIGGEST ID IN DATABASE TABLE
	public int get_maxId() {
		// Largest articleId in articles; the ungrouped MAX yields one row for moveToFirst to land
		// on.
		int maxId = 0;
		String countQuery = "SELECT MAX(articleId) _id FROM articles";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

			maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
		}
		return maxId;
	}

	// LINKID SAVE ONLY ONE ID
	public int get_urlId(String tag) {
		// Returns the articleId of the row whose SiteLink equals tag, or 0 when none matches;
		// SiteLink is UNIQUE, so there is at most one.
		int maxId = 0;
		String countQuery = "SELECT(articleId) _id FROM articles where SiteLink=?";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

		if (cursor.moveToFirst()) {
			maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
		}
		return maxId;
	}

	// TOTAL VISIT COUNTER
		public int get_visit_counter() {
		// Total of all visit counters in data, read from position 1 because position 0 is the
		// MAX(articleId) alias.
		int  	counter = 0;
			String countQuery = "SELECT MAX(articleId) _id,SUM(Data) FROM articles";
			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.rawQuery(countQuery, null);

			if (cursor != null) {
				cursor.moveToFirst();

				counter = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(1)));
			}
			return counter;
		}
	
	/****************************************LIST ARTICOLES ALL*************************************************/
	// LISTCATEGORY
	public Cursor List_CategoryGroup() {

		// Gives one row per article whose data_Lettura equals the latest data_Lettura of some
		// category, with that category's count, visit sum, latest time and App_Group. App_Group
		// joins 'time:SiteSection' pairs with commas, as in '5:alpha,3:beta'. Rows are matched on
		// data_Lettura alone, whereas List_CategoryLastVisitedGroup also matches Category.
		String countQuery = "SELECT articles.articleId _id, articles.Category,subquery.Conteggio AS Conteggio ,subquery.maxdata AS maxdata,subquery.App_Group,subquery.sumdata AS sumdata FROM articles,"
				+ "(SELECT Category, COUNT(Category) as Conteggio,SUM(Data) as sumdata,MAX(data_Lettura) as maxdata,GROUP_CONCAT( data_Lettura|| ':' ||SiteSection) as App_Group"
				+ " FROM articles"
				+ " GROUP BY Category )subquery "
				+ " WHERE subquery.maxdata=articles.data_Lettura";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// LISTSITE NAME
	public Cursor List_SiteNameGroup() {

		// One row per SiteName with the largest id, the row count, the latest read time and the
		// largest SiteSection by text order.
		String countQuery = "SELECT MAX(articleId) _id, SiteName, COUNT(SiteName),MAX(data_Lettura),MAX(SiteSection) FROM articles GROUP BY SiteName ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// LISTSITE SECTION
	public Cursor List_SiteSectionGroup() {

		// One row per SiteSection with its count and latest read time; SiteSection appears at both
		// position 1 and position 4.
		String countQuery = "SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection),MAX(data_Lettura),SiteSection FROM articles GROUP BY SiteSection ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// LIST ALL THE RECORDS INSIDE THE SELECTED CATEGORY
	public Cursor List_Category(String tag) {

		// All rows of one Category ordered by SiteName.
		String countQuery = "SELECT articleId _id, * FROM articles where Category=? ORDER BY SiteName ASC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// MOST VISITED SAVES ONLY ONE ID
		public int get_url_id(String MostVisitedlink) {
			// Same lookup as get_urlId with every column selected; position 0 is still the id
			// alias, so the result is that id or 0.
			int maxId = 0;
			String countQuery = "SELECT articleId _id, * FROM articles where SiteLink=?";
			
			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(MostVisitedlink) });
			

			if (cursor.moveToFirst()) {
				maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
			}
			
			return maxId;
		}
		
	// LIST ALL THE RECORDS INSIDE THE SITE ID
	public Cursor List_SiteDetails(int articleId) {
		// One row by id; since articleId is the primary key the ORDER BY has at most one row to
		// sort.
		String countQuery = "SELECT articleId _id, * FROM articles where articleId='"
				+ articleId + "' ORDER BY Category ASC ";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	// EVERYTHING LISTED ACCORDING TO LAST VISIT DATE
	public Cursor List_AllLastVisited() {

		// All articles, most recently read first.
		String countQuery = "SELECT articleId _id, * FROM articles ORDER BY data_Lettura DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// List CATEGORY BY VISIT
	public Cursor ListAllbyCategoryLastVisited() {

		// All articles by Category, most recently read first within each Category.
		String countQuery = "SELECT articleId _id, * FROM articles ORDER BY Category ASC,data_Lettura DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	// CATEGORY LISTED ACCORDING TO MOST VISITED
	public Cursor List_CategoryMostVisited(String tag) {

		// One Category, highest visit counter first.
		String countQuery = "SELECT articleId _id, * FROM articles where Category=? ORDER BY Data DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	// CATEGORY LISTED ACCORDING TO LAST VISITED
	public Cursor List_CategoryLastVisited(String tag) {

		// One Category, most recently read first.
		String countQuery = "SELECT articleId _id, * FROM articles where Category=? ORDER BY data_Lettura DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// CATEGORY BY LAST VISITED
	public Cursor List_CategoryLastVisitedGroup() {

		// Like List_CategoryGroup, but the join also requires the same Category, giving each
		// category's most recently read article with its count, latest time and App_Group. The
		// outer ORDER BY puts the latest category first, and two articles of one category read at
		// the same latest time give two rows.
		String countQuery = "SELECT articles.articleId _id, articles.Category,subquery.Conteggio AS Conteggio ,subquery.maxdata AS maxdata,subquery.App_Group FROM articles,(SELECT Category, COUNT(Category) as Conteggio,MAX(data_Lettura) as maxdata,GROUP_CONCAT( data_Lettura|| ':' ||SiteSection) as App_Group FROM articles GROUP BY Category ORDER BY data_Lettura DESC)subquery WHERE subquery.maxdata=articles.data_Lettura AND subquery.Category=articles.Category ORDER BY subquery.maxdata DESC";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// CATEGORY BY MOST VISITED
	public Cursor List_CategoryMostVisitedGroup() {

		// One row per Category ordered by total visits, with App_Group built as in
		// List_CategoryGroup and the visit sum at position 5.
		String countQuery = "SELECT MAX(articleId) _id, Category, COUNT(Category),MAX(data_Lettura), GROUP_CONCAT( data_Lettura|| ':' ||SiteSection) as App_Group,SUM(Data) FROM articles GROUP BY Category ORDER BY SUM(Data) DESC  ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// Site Section last visited
	public Cursor List_SiteSectionLastVisitedGroup() {

		// One row per SiteSection, most recently read first.
		String countQuery = "SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection),MAX(data_Lettura),SiteSection  FROM articles GROUP BY SiteSection ORDER BY MAX(data_Lettura) DESC  ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// SITE SECTION MOST VISITED
	public Cursor List_SiteSectionMostVisitedGroup() {

		// One row per article, with no grouping, highest counter first; SiteSection appears at
		// positions 1 and 4.
		String countQuery = "SELECT articleId _id, SiteSection, Data, data_Lettura, SiteSection FROM articles ORDER BY Data DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// EVERYTHING LISTED ACCORDING TO MOST VISITED
	public Cursor List_AllMostVisited() {

		// All articles, highest visit counter first.
		String countQuery = "SELECT articleId _id, * FROM articles ORDER BY Data DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// SITE NAME LAST VISITED
	public Cursor List_SiteNameLastVisitedGroup() {

		// One row per SiteName, most recently read first.
		String countQuery = "SELECT MAX(articleId) _id, SiteName, COUNT(SiteName),MAX(data_Lettura),MAX(SiteSection)  FROM articles GROUP BY SiteName ORDER BY MAX(data_Lettura) DESC  ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// SITE NAME BY MOST VISITED
	public Cursor List_SiteNameMostVisitedGroup() {

		// One row per SiteName ordered by summed visits; MAX(Title) and MAX(Data_Creazione) take
		// the largest value inside each name.
		String countQuery = "SELECT MAX(articleId) _id, SiteName, COUNT(SiteName),MAX(data_Lettura),MAX(SiteSection), SUM(Data),MAX(Title),MAX(Data_Creazione) FROM articles GROUP BY SiteName ORDER BY SUM(Data) DESC  ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// LIST ALL THE RECORDS INSIDE THE SELECTED SITE NAME
	public Cursor List_SiteName(String tag) {

		// Rows with that SiteName, newest id first.
		String countQuery = "SELECT articleId _id, * FROM articles where SiteName=? ORDER BY articleId DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// LIST ALL THE RECORDS INSIDE THE SELECTED SITE SECTION
	public Cursor List_SiteSection(String tag) {

		// Rows with that SiteSection, newest id first.
		String countQuery = "SELECT articleId _id, * FROM articles where SiteSection=? ORDER BY articleId DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// SEARCH INSIDE ITEM NAME
	public Cursor Listfiltered(String tag) {

		String countQuery = "SELECT articleId _id, * FROM articles WHERE SiteName LIKE ?"
				+ " " + " ORDER BY SiteName ASC";

		SQLiteDatabase db = this.getWritableDatabase();

		// The tag is wrapped in % so it matches anywhere in SiteName. LIKE ignores ASCII case, and
		// a % or _ inside tag acts as a wildcard, so 'a_c' also matches 'abc'.
		Cursor cursor = db.rawQuery(countQuery, new String[] { "%" + tag + "%" });
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;

	}

	// ORDER BY NAMES
	public Cursor Listtofilter() {
		// All articles by SiteName; the same rows and order as List_allapp.
		String countQuery = "SELECT articleId _id, * FROM articles ORDER BY SiteName ASC";
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;

	}

	// LISTA DEI PREFERITI
	public Cursor List_Preferiti() {

		// Only rows whose Data_Creazione holds the text 'SI', which set_art_Preferito can store;
		// an Integer written by set_creation_date never equals it.
		String countQuery = "SELECT articleId _id, * FROM articles where Data_Creazione ='SI' ORDER BY SiteSection ASC, articleId DESC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// TUTTE LE APP ORDINATE PER NOME
	public Cursor List_allapp() {

		// All articles by SiteName.
		String countQuery = "SELECT articleId _id, * FROM articles ORDER BY SiteName ASC ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	// LISTSITEECTION
	public Cursor List_Sezioni() {

		// One row per SiteSection with its row count.
		String countQuery = "SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection) FROM articles GROUP BY SiteSection ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	// ULTIMO AGGIORNAMENTO
	public Cursor Last_Date() {

		// One row per distinct data value, with the largest id carrying it.
		String countQuery = "SELECT MAX(articleId) _id,data FROM articles GROUP BY data ";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, null);
		if (cursor != null) {
			cursor.moveToFirst();

		}

		return cursor;
	}

	// CONTATORE ARTICOLI PER QUELLA DATA
	public int numarticoli(String Data) {

		int total = 0;
		// Counts the rows whose data equals the argument by the cursor's row count; the text
		// argument is compared numerically through the column's affinity.
		String countQuery = "SELECT articleId _id FROM articles where data=?";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(Data) });

		if (cursor != null) {
			cursor.moveToFirst();

			total = cursor.getCount();
		}

		return total;
	}

	// CONTA GLI ARTICOLI CON IL LINK INDICATO
	public int fetchArtUrl(String id, Context getcontext) {

		// Counts rows whose SiteLink equals id, which the UNIQUE rule keeps at 0 or 1. It closes
		// its cursor and the manager's database before returning, so the caller holds nothing
		// open.
		String countQuery = "SELECT articleId _id, SiteLink FROM articles where SiteLink=?";

		Dbtool_manager.initializeInstance(new Dbtool(getcontext));
		SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();

		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id) });
		if (cursor != null) {
			cursor.moveToFirst();

		}

		int total = cursor.getCount();
		cursor.close();
		Dbtool_manager.getInstance().closeDatabase();
		return total;
	}

	/****************
	 * Get contact's information from database using Contact ID.
	 **************/
	public HashMap<String, String> getContactInfo(String id) {
		// Reads columns 1 to 5 of the contacts rows with that contactId into fixed keys. When
		// several rows match the last one's values remain, and no match returns an empty map.
		HashMap<String, String> contactInfo = new HashMap<String, String>();
		String countQuery = "SELECT * FROM contacts where contactId=?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(id) });

		if (cursor.moveToFirst()) {
			do {
				contactInfo.put("firstName", cursor.getString(1));
				contactInfo.put("lastName", cursor.getString(2));
				contactInfo.put("phoneNumber", cursor.getString(3));
				contactInfo.put("emailAddress", cursor.getString(4));
				contactInfo.put("homeAddress", cursor.getString(5));
			} while (cursor.moveToNext());
		}

		return contactInfo;
	}

	// RICREA LA TABELLA articles CON LA COLONNA VisitCounter PASSANDO DA UNA TABELLA TEMPORANEA
	public void dbmodify() {
		// Rebuilds articles to add a VisitCounter column. Rows are copied into a temporary table,
		// articles is dropped and recreated, and the rows are copied back with VisitCounter NULL.
		// Everything runs in one transaction and setTransactionSuccessful comes only after the
		// last statement, so a failure at any step rolls it all back.
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("CREATE TEMPORARY TABLE backup (articleId INTEGER PRIMARY KEY, Category TEXT NOT NULL, SiteName TEXT NOT NULL, SiteSection TEXT, data INTEGER, Title TEXT,data_Lettura INTEGER,Data_Creazione INTEGER,DataUltimaLettura INTEGER,DownloadPattern TEXT,SiteLink TEXT NOT NULL UNIQUE,Timing Text,DescArt Text,sitethumbnail Text);");
			// The copy has to come before the DROP; the columns are named explicitly so the order
			// matches backup's definition.
			db.execSQL("INSERT INTO backup SELECT articleId,Category,SiteName,SiteSection,data,Title,data_Lettura,Data_Creazione,DataUltimaLettura,DownloadPattern,SiteLink,Timing,DescArt,sitethumbnail FROM articles;");
			db.execSQL("DROP TABLE articles;");
			// The new definition drops UNIQUE and NOT NULL from SiteSection but keeps SiteLink
			// UNIQUE. VisitCounter is appended last, so positional reads of the earlier columns
			// keep working.
			db.execSQL("CREATE TABLE articles(articleId INTEGER PRIMARY KEY, Category TEXT NOT NULL, SiteName TEXT NOT NULL, SiteSection TEXT, data INTEGER, Title TEXT, data_Lettura INTEGER, Data_Creazione INTEGER, DataUltimaLettura INTEGER, DownloadPattern TEXT, SiteLink TEXT NOT NULL UNIQUE, Timing Text, DescArt Text, sitethumbnail Text, VisitCounter INTEGER);");
			db.execSQL("INSERT INTO articles SELECT articleId,Category,SiteName,SiteSection,data,Title,data_Lettura,Data_Creazione,DataUltimaLettura,DownloadPattern,SiteLink,Timing,DescArt,sitethumbnail,NULL FROM backup;");
			// Dropping backup lets a later call create it again.
			db.execSQL("DROP TABLE backup;");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

		/**
		 * Batch insert into articlesweb. SiteLink is its only UNIQUE column, so a repeated link is
		 * rejected by insert with -1 while the other rows commit.
		 */
		public void addpatternweb(final ArrayList<ContentValues> values,
				Context appcontext) {
			try {

				Dbtool_manager.initializeInstance(new Dbtool(appcontext));
				SQLiteDatabase db = Dbtool_manager.getInstance().openDatabase();
				db.beginTransaction();
				for (ContentValues val : values) {
					db.insert("articlesweb", null, val);
				}
				db.setTransactionSuccessful();
				db.endTransaction();

			} catch (SQLException e) {
				e.printStackTrace();

			}
			Dbtool_manager.getInstance().closeDatabase();

		}

		// aggiornamento dati scelti dall'utente
		public int updatePatternweb(final ArrayList<ContentValues> values,
				String articleId) {
			// Applies the last entry of values to the articlesweb row with that id and returns the
			// number of rows changed.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues updatedValues = values.get(values.size() - 1);
			return db.update("articlesweb", updatedValues, "articleId = ?",
					new String[] { articleId });

		}

		// SETCREATION DATE SETTO LO STATO A LETTO O NON LETTO
		public void set_creation_dateweb(String articleId, Integer creation_date) {
			// Sets Data_Creazione on one articlesweb row by id.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues args = new ContentValues();

			args.put("Data_Creazione", creation_date);
			db.update("articlesweb", args, "articleId=?",
					new String[] { articleId });
		}

		// ULTIMO ACCESSO
		public void set_last_visitweb(String articleId, long time_mills) {

			// Writes data_Lettura on one articlesweb row by id.
			SQLiteDatabase db = this.getWritableDatabase();

			String query = "SELECT articleId _id, * FROM articlesweb where articleId=? ORDER BY articleId ASC ";
			Cursor listallArticles = db.rawQuery(query,
					new String[] { String.valueOf(articleId) });
			if (listallArticles != null) {
				listallArticles.moveToFirst();

			}

			ContentValues args = new ContentValues();

			args.put("data_Lettura", time_mills);
			db.update("articlesweb", args, "articleId=?",
					new String[] { articleId });
		}
		
		/**
		 * Adds one to an articlesweb row's counter, read as SUM(Data) at position 2: 0 becomes 1.
		 */
		public void set_visit_counterweb(String articleId) {

			SQLiteDatabase db = this.getWritableDatabase();

			String query = "SELECT MAX(articleId) _id, Category, SUM(Data) FROM articlesweb where articleId=? GROUP BY Category ";

			Cursor listallArticles = db.rawQuery(query,
					new String[] { String.valueOf(articleId) });
			if (listallArticles != null) {
				listallArticles.moveToFirst();

			}

			int newvisitcounter = listallArticles.getInt(listallArticles
					.getColumnIndex(listallArticles.getColumnName(2)));
			ContentValues args = new ContentValues();

			args.put("Data", newvisitcounter + 1);
			db.update("articlesweb", args, "articleId=?", new String[] { articleId });
		}
		
		// FIND THE BIGGEST ID IN DATABASE TABLE
				public int get_maxIdweb() {
					// Largest articleId in articlesweb.
					int maxId = 0;
					String countQuery = "SELECT MAX(articleId) _id FROM articlesweb";
					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);

					if (cursor != null) {
						cursor.moveToFirst();

						maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
					}
					return maxId;
				}
				
				// LINKID SAVE ONLY ONE ID
				public int get_urlIdweb(String tag) {
					// Id of the articlesweb row with that SiteLink, or 0 when none matches.
					int maxId = 0;
					String countQuery = "SELECT(articleId) _id FROM articlesweb where SiteLink=?";
					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

					if (cursor.moveToFirst()) {
						maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
					}
					return maxId;
				}
				
				// TOTAL VISIT COUNTER WEB
				public int get_visit_counterweb() {
				// Sum of all articlesweb counters, read from position 1.
				int  	counterweb = 0;
					String countQuery = "SELECT MAX(articleId) _id,SUM(Data) FROM articlesweb";
					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);

					if (cursor != null) {
						cursor.moveToFirst();

						counterweb = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(1)));
					}
					return counterweb;
					
				}
				
				
				/****************************************LIST ARTICOLES ALL*************************************************/
				// LISTCATEGORY web
				public Cursor List_CategoryGroupweb() {

					// Works like List_CategoryGroup, over articlesweb. App_Group joins time,
					// SiteLink and SiteName with '||||###' inside an entry and separates entries
					// with '!!!!!!!!!!'. A reader therefore splits on the second marker first,
					// then on the first, and a stored value containing either marker shifts that
					// split.
					String countQuery = "SELECT articlesweb.articleId _id, articlesweb.Category,subquery.Conteggio AS Conteggio ,subquery.maxdata AS maxdata,subquery.App_Group,subquery.sumdata AS sumdata FROM articlesweb,"
							+ "(SELECT Category, COUNT(Category) as Conteggio,SUM(Data) as sumdata,MAX(data_Lettura) as maxdata,GROUP_CONCAT( data_Lettura|| '||||###' ||SiteLink || '||||###' || SiteName,'!!!!!!!!!!') as App_Group"
							+ " FROM articlesweb"
							+ " GROUP BY Category )subquery "
							+ " WHERE subquery.maxdata=articlesweb.data_Lettura";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// LISTSITE NAME web
				public Cursor List_SiteNameGroupweb() {

					// One row per web SiteName with its count.
					String countQuery = "SELECT MAX(articleId) _id, SiteName, COUNT(SiteName) FROM articlesweb GROUP BY SiteName ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// LISTSITE SECTION
				public Cursor List_SiteSectionGroupweb() {

					// One row per web SiteSection with its count; SiteSection can repeat in
					// articlesweb, which has no UNIQUE rule on it.
					String countQuery = "SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection) FROM articlesweb GROUP BY SiteSection ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// LIST ALL THE RECORDS INSIDE THE SELECTED CATEGORY
				public Cursor List_Categoryweb(String tag) {

					// One web Category ordered by SiteName.
					String countQuery = "SELECT articleId _id, * FROM articlesweb where Category=? ORDER BY SiteName ASC ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// MOST VISITED WEBPAGES SAVES ONLY ONE ID
					public int get_url_idweb(String MostVisitedlink) {
						// Same result as get_urlIdweb through a full-row select: the id or 0.
						int maxId = 0;
						String countQuery = "SELECT articleId _id, * FROM articlesweb where SiteLink=?";
						
						SQLiteDatabase db = this.getWritableDatabase();

						Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(MostVisitedlink) });
						

						if (cursor.moveToFirst()) {
							maxId = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(0)));
						}
						
						return maxId;
					}
					
				// LIST ALL THE RECORDS INSIDE THE SITE ID
				public Cursor List_SiteDetailsweb(int articleId) {
					// One articlesweb row by id.
					String countQuery = "SELECT articleId _id, * FROM articlesweb where articleId='"
							+ articleId + "' ORDER BY Category ASC ";
					SQLiteDatabase db = this.getWritableDatabase();
					Cursor cursor = db.rawQuery(countQuery, null);

					if (cursor != null) {
						cursor.moveToFirst();
					}

					return cursor;
				}

				// EVERYTHING LISTED ACCORDING TO LAST VISIT DATE
				public Cursor List_AllLastVisitedweb() {

					// All web rows, most recently read first.
					String countQuery = "SELECT articleId _id, * FROM articlesweb ORDER BY data_Lettura DESC ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);

					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}

				// CATEGORY LISTED ACCORDING TO LAST VISITED
				public Cursor List_CategoryLastVisitedweb(String tag) {

					// One web Category, most recently read first.
					String countQuery = "SELECT articleId _id, * FROM articlesweb where Category=? ORDER BY data_Lettura DESC ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// CATEGORY LISTED ACCORDING TO MOST VISITED
				public Cursor List_CategoryMostVisitedweb(String tag) {

					// One web Category, highest counter first.
					String countQuery = "SELECT articleId _id, * FROM articlesweb where Category=? ORDER BY Data DESC ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

					if (cursor != null) {
						cursor.moveToFirst();
					}

					return cursor;
				}
				
				// CATEGORY BY LAST VISITED web
				public Cursor List_CategoryLastVisitedGroupweb() {

					// Matches on data_Lettura alone, unlike the articles version, and has no outer
					// ORDER BY. App_Group uses the web separators.
					String countQuery = "SELECT (articlesweb.articleId) _id, articlesweb.Category,subquery.Conteggio AS Conteggio ,subquery.maxdata AS maxdata,subquery.App_Group FROM articlesweb,(SELECT Category, COUNT(Category) as Conteggio,MAX(data_Lettura) as maxdata,GROUP_CONCAT( data_Lettura|| '||||###' ||SiteLink || '||||###' || SiteName,'!!!!!!!!!!') as App_Group FROM articlesweb GROUP BY Category ORDER BY data_Lettura DESC)subquery WHERE subquery.maxdata=articlesweb.data_Lettura";
					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				// CATEGORY BY MOST VISITED
				public Cursor List_CategoryMostVisitedGroupweb() {

					// One row per web Category ordered by total visits, with the visit sum at
					// position 5.
					String countQuery = "SELECT MAX(articleId) _id, Category, COUNT(Category),MAX(data_Lettura), GROUP_CONCAT( data_Lettura|| '||||###' ||SiteLink || '||||###' || SiteName,'!!!!!!!!!!') as App_Group,SUM(Data) FROM articlesweb GROUP BY Category ORDER BY SUM(Data) DESC  ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// Site Section last visited WEB PAGES
				public Cursor List_SiteSectionLastVisitedGroupweb() {

					// One row per web SiteSection, most recently read first.
					String countQuery = "SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection),MAX(data_Lettura)  FROM articlesweb GROUP BY SiteSection ORDER BY MAX(data_Lettura) DESC  ";
					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}

				// SITE SECTION MOST VISITED
				public Cursor List_SiteSectionMostVisitedGroupweb() {

					// One row per web SiteSection ordered by summed visits, with the sum at
					// position 4.
					String countQuery ="SELECT MAX(articleId) _id, SiteSection, COUNT(SiteSection),MAX(data_Lettura),SUM(Data) FROM articlesweb GROUP BY SiteSection ORDER BY SUM(Data) DESC  ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// SITE SECTION MOST VISITED
				public Cursor List_SiteSectionMostVisitedGroupwebUno() {

					// Every web row, ungrouped, highest counter first.
					String countQuery = "SELECT articleId _id, * FROM articlesweb ORDER BY Data DESC ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}

				// SITE NAME LAST VISITED WEBPAGES
				public Cursor List_SiteNameLastVisitedGroupweb() {

					// One row per web SiteName, most recently read first.
					String countQuery = "SELECT MAX(articleId) _id, SiteName, COUNT(SiteName),MAX(data_Lettura)  FROM articlesweb GROUP BY SiteName ORDER BY MAX(data_Lettura) DESC  ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				// SITE NAME BY MOST VISITED
				public Cursor List_SiteNameMostVisitedGroupweb() {

					// The column order differs from List_SiteNameMostVisitedGroup: the visit sum
					// is at position 3, MAX(Title) at 4, the latest read time at 5,
					// MAX(Data_Creazione) at 6 and MAX(SiteSection) at 7.
					String countQuery = "SELECT MAX(articleId) _id, SiteName,COUNT(SiteName) , SUM(Data),MAX(Title),MAX(data_Lettura),MAX(Data_Creazione),MAX(SiteSection) FROM articlesweb GROUP BY SiteName ORDER BY SUM(Data) DESC  ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, null);
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// LIST ALL THE RECORDS INSIDE THE SELECTED SITE NAME
				public Cursor List_SiteNameweb(String tag) {

					// Web rows with that SiteName, newest id first.
					String countQuery = "SELECT articleId _id, * FROM articlesweb where SiteName=? ORDER BY articleId DESC ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });
					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				
				// LIST ALL THE RECORDS INSIDE THE SELECTED SITE SECTION
				public Cursor List_SiteSectionweb(String tag) {

					// Web rows with that SiteSection, newest id first.
					String countQuery = "SELECT articleId _id, * FROM articlesweb where SiteSection=? ORDER BY articleId DESC ";

					SQLiteDatabase db = this.getWritableDatabase();

					Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(tag) });

					if (cursor != null) {
						cursor.moveToFirst();

					}

					return cursor;
				}
				

				// AGGIORNAMENTO ULTIMA VISITA PACKAGE WEB PAGES 

					public void set_last_visit_packageweb(String packagename, long time_mills) {

						// Rows are matched on SiteLink, which is UNIQUE in articlesweb, so at most
						// one row gets the time.
						SQLiteDatabase db = this.getWritableDatabase();

						String query = "SELECT articleId _id, * FROM articlesweb where SiteLink=? ORDER BY articleId ASC ";
						Cursor listallArticles = db.rawQuery(query,
								new String[] { String.valueOf(packagename) });
						if (listallArticles != null) {
							listallArticles.moveToFirst();

						}

						ContentValues args = new ContentValues();

						args.put("data_Lettura", time_mills);
						db.update("articlesweb", args, "SiteLink=?",
								new String[] { packagename });

					}

					/**
					 * Increments by SiteLink; since at most one row matches, the sum read is that
					 * row's own counter: 7 becomes 8.
					 */
					public void set_visit_counter_packageweb(String packagename) {

						SQLiteDatabase db = this.getWritableDatabase();

						String query = "SELECT MAX(articleId) _id, Category, SUM(Data) FROM articlesweb where SiteLink=? GROUP BY Category ";

						Cursor listallArticles = db.rawQuery(query,
								new String[] { String.valueOf(packagename) });
						if (listallArticles != null) {
							listallArticles.moveToFirst();

						}

						int newvisitcounter = listallArticles.getInt(listallArticles
								.getColumnIndex(listallArticles.getColumnName(2)));
						ContentValues args = new ContentValues();

						args.put("Data", newvisitcounter + 1);
						db.update("articlesweb", args, "SiteLink=?",
								new String[] { packagename });
					}
					
					// cerca tutte le pagine web salvate
					public Cursor List_allwebpagesindb() {
						// Lists the id and SiteName of web rows whose SiteLink starts with 'file',
						// matched by LIKE without regard to ASCII case.
						String search = "file";
						String query = "SELECT (articleId) _id, SiteName"+ " FROM articlesweb"+ " WHERE SiteLink LIKE '" + search + "%'" + " " + " ORDER BY SiteName ASC";

						SQLiteDatabase db = this.getWritableDatabase();
						Cursor cursor = db.rawQuery(query, null);
						
							if (cursor != null) {
								cursor.moveToFirst();

							}	
								return cursor;
					
					}
					
					// aggiorna l'ultima visita della pagina web salvata con l'id più alto
					public void List_lastwebpagesindb() {
						// Sets data_Lettura to the current time on the 'file' row with the largest
						// id; the ORDER BY sorts a single aggregate row.
						String siteweb = "file";
						String query = "SELECT MAX(articleId) _id, SiteName"+ " FROM articlesweb"+ " WHERE SiteLink LIKE '" + siteweb + "%'" + " " + " ORDER BY SiteName ASC";

						SQLiteDatabase db = this.getWritableDatabase();
						Cursor cursor = db.rawQuery(query, null);
						
							if (cursor != null)
							{cursor.moveToFirst();}
								long date_last_view = Calendar.getInstance().getTimeInMillis();

						
								// With no such row the aggregate still yields one row holding
								// NULL. getString gives null, so the clause becomes
								// articleId=null, which matches no row, and nothing is updated.
								String where = "articleId=" + cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
								ContentValues args = new ContentValues();
							 
								args.put("data_Lettura", date_last_view );
							    db.update("articlesweb",args,where ,null);
					
					}
					
					/**
					 * Among web rows whose SiteLink starts with 'file', keeps the largest
					 * articleId per SiteName and deletes the rest; rows with other links are
					 * untouched. Ids 4 and 9 with one SiteName leave 9. It works on the database
					 * of the helper passed in.
					 */
					public void delete_duplicateswebpages(Context launchctx, Dbtool dbtool)
					{
						
						SQLiteDatabase db = dbtool.getWritableDatabase();
						db.beginTransaction();
						
						String duplicates2="DELETE FROM articlesweb "+
								"WHERE articleId NOT IN(SELECT MAX(articleId) FROM articlesweb WHERE SiteLink like '" + "file" + "%'  GROUP BY SiteName) AND SiteLink like '"+"file"+"%' ";
								
						db.execSQL(duplicates2);
						
						  db.setTransactionSuccessful(); db.endTransaction();
						 
					}

					/**
					 * Deletes every articlesweb row whose SiteLink starts with 'file', using the
					 * database of the helper passed in.
					 */
					public void delete_allwebpages(Context launchctx, Dbtool dbtool)
					{
						
						SQLiteDatabase db = dbtool.getWritableDatabase();
						db.beginTransaction();
						
						String duplicates2="DELETE FROM articlesweb "+ "WHERE SiteLink like '" + "file" + "%'";
								
						db.execSQL(duplicates2);
						
						  db.setTransactionSuccessful(); db.endTransaction();
						 
					}
		
}
