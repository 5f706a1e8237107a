/*
 * Singleton SQLite helper that stores known network devices and key-value system properties.
 * Device rows have an integer id plus mac, deviceName and ip. Property names are unique. One
 * writable database handle is cached and reopened whenever it has been closed. Reads map columns
 * by position onto NetDevice's Id, id (the mac), name and ip. Any version change drops both
 * tables, so all stored data is lost.
 */
package com.obletia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordelin.tcl.bean.NetDevice;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	private static final String databaseName = "DataBase.db";
	private SQLiteDatabase database;
	private static DBHelper instance;
	private static final int version = 1;

	private DBHelper(Context context) {
		super(context, databaseName, null, version);
	}

	/**
	 * Created lazily with the first context passed in. Contexts given on later calls are ignored.
	 */
	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String deviceTable = "CREATE TABLE IF NOT EXISTS DeviceTable (id INTEGER PRIMARY KEY AUTOINCREMENT ,mac varchar(255),deviceName varchar(255),ip varchar(255))";
		db.execSQL(deviceTable);

		String systemPropertiesTable = "CREATE TABLE IF NOT EXISTS SystemProperties (id INTEGER PRIMARY KEY AUTOINCREMENT,property varchar(255) UNIQUE,value varchar(255))";
		db.execSQL(systemPropertiesTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String drop_Device_sqlStatement = "DROP TABLE IF EXISTS DeviceTable";
		String drop_sysProperties_sqlStatement = "DROP TABLE IF EXISTS SystemProperties";

		db.execSQL(drop_Device_sqlStatement);
		db.execSQL(drop_sysProperties_sqlStatement);

		onCreate(db);

	}

	public SQLiteDatabase getDatabase() {
		// After close(), or if the handle was closed elsewhere, the next call opens a new writable
		// database.
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	@Override
	public void close() {
		super.close();
		if (database != null)
			database.close();
	}

	/**
	 * 关闭游标
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public int getMaxDeviceId() {
		Cursor cusCursor = getDatabase().rawQuery(
				"SELECT MAX(id) FROM DeviceTable", null);
		int num = 0;
		// With no row returned, num stays 0, so the first device saved gets id 1.
		if (cusCursor.moveToNext() && cusCursor.getCount() > 0) {
			num = cusCursor.getInt(0);
		}
		closeCursor(cusCursor);
		return num;
	}

	public void delDevice(String mac) {
		SQLiteDatabase database = getDatabase();
		database.delete("DeviceTable", "mac=?", new String[] { mac });
	}

	public void saveDevice(NetDevice device) {
		// A negative Id marks a device that has not been saved yet. It gets the highest id plus
		// one: with a maximum of 7, it becomes 8.
		if (device.Id < 0) {
			device.Id = getMaxDeviceId() + 1;
		}
		// The replace is keyed on id only, since mac has no unique constraint. Saving a known mac
		// under a different id adds a second row for that mac.
		String prepareStatement = "INSERT OR REPLACE INTO DeviceTable (id,mac,deviceName,ip) VALUES (?,?,?,?)";
		SQLiteDatabase database = getDatabase();
		database.execSQL(prepareStatement, new Object[] { device.Id, device.id, device.name, device.ip });
	}

	public NetDevice getDevicesByMac(String mac) {

		SQLiteDatabase database = getDatabase();

		String selcetDevices = "select * from DeviceTable where mac = ?";
		Cursor cursor = database.rawQuery(selcetDevices, new String[] { mac });

		NetDevice dev = null;
		if (cursor.moveToNext()) {
			dev = new NetDevice();
			// Column positions follow the CREATE order: id, mac, deviceName, ip.
			dev.Id = cursor.getInt(0);
			dev.id = cursor.getString(1);
			dev.name = cursor.getString(2);
			dev.ip = cursor.getString(3);
		}
		closeCursor(cursor);
		return dev;
	}

	public List<NetDevice> getDevices() {

		SQLiteDatabase database = getDatabase();

		String selcetDevices = "select * from DeviceTable ";
		Cursor cursor = database.rawQuery(selcetDevices, new String[] {});

		List<NetDevice> list = new ArrayList<NetDevice>();
		while (cursor.moveToNext()) {
			NetDevice temp = new NetDevice();
			temp.Id = cursor.getInt(0);
			temp.id = cursor.getString(1);
			temp.name = cursor.getString(2);
			temp.ip = cursor.getString(3);
			list.add(temp);
		}
		closeCursor(cursor);
		return list;
	}

	public boolean isExistDevice(String mac) {
		SQLiteDatabase database = getDatabase();

		String selcetDevices = "select *  from DeviceTable where mac = ?";
		Cursor cursor = database.rawQuery(selcetDevices, new String[] { mac });
		// True when at least one row has this mac. Duplicates are not told apart.
		boolean exist = cursor.getCount() > 0;
		closeCursor(cursor);
		return exist;
	}

	public void saveSystemProperty(String key, String value) {
		SQLiteDatabase database = getDatabase();
		// Because property is UNIQUE, saving an existing key replaces its row instead of adding
		// another one.
		String prepareStatement = "INSERT OR REPLACE INTO SystemProperties(property, value) VALUES (?,?)";
		String[] values = new String[] { key, value };
		database.execSQL(prepareStatement, values);
	}

	public String getSystemProperty(String key) {
		SQLiteDatabase database = getDatabase();

		Cursor cursor = database.query("SystemProperties",
				new String[] { "value" }, "property=?", new String[] { key },
				null, null, null);
		String value = null;
		// Returns null when the key has never been saved.
		if (cursor.moveToNext()) {
			value = cursor.getString(0);
		}
		closeCursor(cursor);
		return value;
	}
	
}
