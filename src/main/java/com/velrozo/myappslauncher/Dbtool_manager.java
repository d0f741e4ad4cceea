package com.velrozo.myappslauncher;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one writable database between the batch methods of Dbtool. Each open is counted, and the
 * database closes when the last opener has closed it. A helper registered while nothing is open
 * replaces the previous one.
 */
public class Dbtool_manager {
	/**
	 * One manager per process. It is created on first use and kept until the process ends.
	 */
	private static Dbtool_manager instance;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	private int opencounter;

	public static synchronized void initializeInstance(SQLiteOpenHelper dbhelper) {
		if (instance == null) {
			instance = new Dbtool_manager();
		}
		// The helper is only swapped while the count is 0. Swapping it later would leave database
		// belonging to the old helper.
		if (instance.opencounter == 0) {
			instance.helper = dbhelper;
		}
	}

	public static synchronized Dbtool_manager getInstance() {
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		opencounter++;
		// Only the first opener asks the helper for the database. Later openers share that same
		// object.
		if (opencounter == 1) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		opencounter--;
		// Each openDatabase must be matched by exactly one closeDatabase, or the database stays
		// open.
		if (opencounter == 0) {
			database.close();
		}
	}
}
