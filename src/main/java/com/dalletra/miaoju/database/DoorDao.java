/*
 * Reads and writes rows of the local SQLite door table, where each door belongs to a house through
 * _houseid. A door is looked up either by its rkekey or by house and key type. All queries and
 * writes go through NBSSQLiteInstrumentation wrappers around the database handle from
 * DatabaseManager. saveDoors replaces every door of one house in a single transaction, and
 * listDoorsByHouse maps the same columns back onto Door.
 */
package com.dalletra.miaoju.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alralor.baseapp.db.DatabaseManager;
import com.dalletra.miaoju.bean.Door;
import com.dalletra.miaoju.bean.House;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DoorDao {

  /**
   * Shared handle obtained from DatabaseManager; nothing in this class closes it.
   */
  private SQLiteDatabase database = null;

  public DoorDao(Context context) {
    database = DatabaseManager.getDatabase(context);
  }

  /**
   * Returns null when no row has the key; when several rows match, only the first is used. Only
   * the house id and the door name are filled in.
   */
  public Door getDoorByKey(String rkeKey) {
    Door door = null;
    Cursor cursor = NBSSQLiteInstrumentation.query(database,
            "door", null, "_rkekey = ?",
            new String[]{rkeKey}, null, null, null);
    if (cursor.moveToFirst()) {
      door = new Door();
      door.setHouseid(cursor.getInt(cursor.getColumnIndex("_houseid")));
      door.setDoorname(cursor.getString(cursor.getColumnIndex("_doorname")));
    }
    cursor.close();
    return door;
  }

  public List<Door> listDoorsByHouse(int houseid, int rketype) {
    List<Door> doors = new ArrayList<>();

    // rketype 1 or 2 adds a filter on that type; any other value, such as 0, returns every door of
    // the house. The type is written into the SQL text, while houseid is passed as a bound
    // argument.
    String selection = "";
    if (rketype == 1) {
      selection = "_houseid = ? and _rketype = 1";
    } else if (rketype == 2) {
      selection = "_houseid = ? and _rketype = 2";
    } else {
      selection = "_houseid = ?";
    }

    Cursor cursor = NBSSQLiteInstrumentation.query(database,
            "door", null, selection,
            new String[]{houseid+""}, null, null, null);
    // Returns an empty list when nothing matches. _houseid is not read back, so the returned doors
    // carry only the fields set below.
    while (cursor.moveToNext()) {
      Door door = new Door();
      door.setDoorname(cursor.getString(cursor.getColumnIndex("_doorname")));
      door.setDoortype(cursor.getInt(cursor.getColumnIndex("_doortype")));
      door.setDoortypecn(cursor.getString(cursor.getColumnIndex("_doortypecn")));
      // Column names differ from field names: _md_icid holds devicesn, _md_id holds devicemac, and
      // _md_name holds devicekey, the same pairing saveDoors writes.
      door.setDevicesn(cursor.getString(cursor.getColumnIndex("_md_icid")));
      door.setDevicemac(cursor.getString(cursor.getColumnIndex("_md_id")));
      door.setDevicekey(cursor.getString(cursor.getColumnIndex("_md_name")));
      door.setDevicetype(cursor.getInt(cursor.getColumnIndex("_devicetype")));
      door.setRkekey(cursor.getString(cursor.getColumnIndex("_rkekey")));
      door.setRketype(cursor.getInt(cursor.getColumnIndex("_rketype")));
      doors.add(door);
    }
    cursor.close();
    return doors;
  }

  public void saveDoors(House house) {
    // A null house or a null door list leaves the table untouched, while an empty list still
    // deletes all of that house's doors.
    if (house == null) {
      return;
    }

    List<Door> doors = house.getDoor();
    if (doors == null) {
      return;
    }

    // The delete and all inserts share one transaction, so a committed result replaces the house's
    // whole door set at once.
    database.beginTransaction();//开始事务
    try {
      NBSSQLiteInstrumentation.delete(database, "door", "_houseid = ?", new String[]{house.getHouseid()+""});
      for (Door door : doors) {
        ContentValues values = new ContentValues();
        values.put("_houseid", house.getHouseid());
        values.put("_doorname", door.getDoorname());
        values.put("_doortype", door.getDoortype());
        values.put("_doortypecn", door.getDoortypecn());
        values.put("_md_icid", door.getDevicesn());
        values.put("_md_id", door.getDevicemac());
        values.put("_md_name", door.getDevicekey());
        values.put("_rkekey", door.getRkekey());
        values.put("_rketype", door.getRketype());
        values.put("_devicetype", door.getDevicetype());
        NBSSQLiteInstrumentation.insert(database,"door", null, values);
      }

      // Without this mark, the endTransaction in finally rolls back; an exception caught below
      // therefore undoes the delete too, and the old doors remain. The caller gets no signal
      // either way.
      database.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      database.endTransaction();
    }
  }
}
