/*
 * Keeps the local house and door tables in step with a list of communities. saveCommunities wipes
 * both tables, then rewrites every house with its community's id and name, plus each house's
 * doors, in one transaction. listHouses reads every house row back into House objects, while
 * getHouseById fills only the community name. Door rows use the same columns and pairings as
 * DoorDao, so DoorDao can query them afterwards.
 */
package com.dalletra.miaoju.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alralor.baseapp.db.DatabaseManager;
import com.dalletra.miaoju.bean.Community;
import com.dalletra.miaoju.bean.Door;
import com.dalletra.miaoju.bean.House;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HouseDao {

  private SQLiteDatabase database = null;

  public HouseDao(Context context) {
    database = DatabaseManager.getDatabase(context);
  }

  /**
   * Returns the sum of the positive insert results for house rows rather than a count: rows with
   * ids 1, 2 and 3 give 6. A null list returns 0 without touching either table.
   */
  public long saveCommunities(List<Community> communities) {
    long row = 0;
    if (communities == null) {
      return row;
    }

    database.beginTransaction();//开始事务
    try {
      // Doors are cleared along with houses so that no door keeps a _houseid from the previous
      // set. Both deletes roll back with everything else if the transaction is not marked
      // successful.
      NBSSQLiteInstrumentation.execSQL(database,"delete from door");
      NBSSQLiteInstrumentation.execSQL(database,"delete from house");

      for (Community community : communities) {
        List<House> houses = community.getHouse();
        // A community with no house list is skipped and adds nothing to the result.
        if (houses == null) {
          continue;
        }
        for (House house : houses) {
          ContentValues values = new ContentValues();
          values.put("_houseid", house.getHouseid());
          // The community id and name are copied onto each house row, so a house can be read back
          // without a separate community lookup.
          values.put("_icid", community.getIcid());
          values.put("_icname", community.getIcname());
          values.put("_communitystructure", house.getCommunitystructure());
          values.put("_housenumber", house.getHousenumber());
          values.put("_authtime", house.getAuthtime());
          values.put("_score", house.getScore());
          values.put("_isowner", house.getIsowner());
          long houseRow = NBSSQLiteInstrumentation.insert(database,"house", null, values);
          // A result of 0 or below, such as the -1 that insert reports on failure, skips that
          // house's doors, so doors are written only for houses that were stored.
          if (houseRow > 0) {
            row += houseRow;
          } else {
            continue;
          }

          List<Door> doors = house.getDoor();
          if (doors == null) {
            continue;
          }

          for (Door door : doors) {
            ContentValues doorValues = new ContentValues();
            doorValues.put("_houseid", house.getHouseid());
            doorValues.put("_doorname", door.getDoorname());
            doorValues.put("_doortype", door.getDoortype());
            doorValues.put("_doortypecn", door.getDoortypecn());
            doorValues.put("_md_icid", door.getDevicesn());
            doorValues.put("_md_id", door.getDevicemac());
            doorValues.put("_md_name", door.getDevicekey());
            doorValues.put("_rkekey", door.getRkekey());
            doorValues.put("_rketype", door.getRketype());
            doorValues.put("_devicetype", door.getDevicetype());
            NBSSQLiteInstrumentation.insert(database,"door", null, doorValues);
          }
        }
      }

      // Reached only if no statement threw. Otherwise the exception is printed, and endTransaction
      // rolls back to the old tables, though the returned sum still counts the houses inserted
      // before the failure.
      database.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      database.endTransaction();
    }

    return row;
  }

  /**
   * Returns every stored house in query order, or an empty list if there are none. Doors are not
   * loaded here, so the door list of these objects is left unset.
   */
  public List<House> listHouses() {
    List<House> houses = new ArrayList<>();
    Cursor cursor = NBSSQLiteInstrumentation.query(database,
            "house", null, null, null, null, null, null);
    while (cursor.moveToNext()) {
      House house = new House();
      house.setHouseid(cursor.getInt(cursor.getColumnIndex("_houseid")));
      house.setIcid(cursor.getInt(cursor.getColumnIndex("_icid")));
      house.setIcname(cursor.getString(cursor.getColumnIndex("_icname")));
      house.setCommunitystructure(cursor.getString(cursor.getColumnIndex("_communitystructure")));
      house.setHousenumber(cursor.getString(cursor.getColumnIndex("_housenumber")));
      house.setAuthtime(cursor.getString(cursor.getColumnIndex("_authtime")));
      house.setScore(cursor.getInt(cursor.getColumnIndex("_score")));
      house.setIsowner(cursor.getInt(cursor.getColumnIndex("_isowner")));
      houses.add(house);
    }
    cursor.close();
    return houses;
  }

  /**
   * Returns null when no row matches; otherwise returns a House with only icname set and every
   * other field left at its default.
   */
  public House getHouseById(int houseid) {
    House house = null;
    Cursor cursor = NBSSQLiteInstrumentation.query(database,
            "house", null, "_houseid = ?", new String[]{houseid+""}, null, null, null);
    if (cursor.moveToFirst()) {
      house = new House();
      house.setIcname(cursor.getString(cursor.getColumnIndex("_icname")));
    }
    cursor.close();
    return house;
  }
}
