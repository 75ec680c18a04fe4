/*
 * Unit tests for the local stores and utility classes, run against the Robolectric application
 * context. Houses and doors are parsed with Gson from compact JSON and written through HouseDao
 * and DoorDao. UserStorage is checked for encrypting what it puts in preferences, alongside
 * DesUtils, DateUtils, MimeUtils and the static CountdownTimer.
 */
package com.dalletra.miaoju;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alralor.baseapp.util.CountdownTimer;
import com.alralor.baseapp.util.DateUtils;
import com.alralor.baseapp.util.DesUtils;
import com.alralor.baseapp.util.MimeUtils;
import com.alralor.baseapp.util.PrefsUtils;
import com.dalletra.miaoju.bean.Community;
import com.dalletra.miaoju.bean.Door;
import com.dalletra.miaoju.bean.House;
import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.d.UserStorage;
import com.dalletra.miaoju.database.DoorDao;
import com.dalletra.miaoju.database.HouseDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Door JSON for house h. Door a has rketype 1 and all device fields, and door b has rketype 2
     * and none; h = 101 gives the keys k101a and k101b.
     */
    private static String doors(int h) {
        return "door:[{doorname:'d" + h + "a',rkekey:'k" + h + "a',rketype:1,devicesn:'sn" + h + "',devicemac:'mac',devicekey:'dk',doortype:3},"
                + "{doorname:'d" + h + "b',rkekey:'k" + h + "b',rketype:2}]";
    }

    private static List<Community> communities() {
        // One community (icid 11) with houses 101 and 102 and four doors in total. Gson's default
        // lenient reader accepts the single quotes and unquoted names.
        return new Gson().fromJson("[{icid:11,icname:'阳光花园',house:[{houseid:101," + doors(101)
                + "},{houseid:102," + doors(102) + "}]}]", new TypeToken<List<Community>>() {}.getType());
    }

    @Test
    public void houseDaoSavesCommunitiesWithDoorsByKeyType() {
        HouseDao houses = new HouseDao(ctx);
        DoorDao doors = new DoorDao(ctx);
        assertTrue(houses.saveCommunities(communities()) > 0);
        // A second save still leaves two houses, so saving replaces existing rows rather than
        // adding duplicates.
        assertTrue(houses.saveCommunities(communities()) > 0);
        assertEquals(2, houses.listHouses().size());
        assertEquals(11, houses.listHouses().get(0).getIcid());
        assertEquals("阳光花园", houses.getHouseById(102).getIcname());
        assertNull(houses.getHouseById(999));
        // The second argument filters by rketype: 1 returns only door a, and 0 returns both doors
        // (see below).
        List<Door> t1 = doors.listDoorsByHouse(101, 1);
        Door t = t1.get(0);
        // All the device fields are checked in a single string comparison.
        assertEquals("1 d101a sn101 mac dk 3", t1.size() + " " + t.getDoorname() + " " + t.getDevicesn() + " " + t.getDevicemac() + " " + t.getDevicekey() + " " + t.getDoortype());
        assertEquals("k102b", doors.listDoorsByHouse(102, 2).get(0).getRkekey());
        assertEquals(2, doors.listDoorsByHouse(101, 0).size());
        // Null input saves nothing and returns 0, and the stored houses are left in place.
        assertEquals(0, houses.saveCommunities(null));
        assertEquals(2, houses.listHouses().size());
    }

    @Test
    public void doorDaoSavesAndFindsByKey() {
        DoorDao doors = new DoorDao(ctx);
        House house = communities().get(0).getHouse().get(0);
        doors.saveDoors(house);
        // Saving the house again with only door b removes door a, both from the type-1 list and
        // from the key lookup.
        house.setDoor(new ArrayList<>(house.getDoor().subList(1, 2)));
        doors.saveDoors(house);
        assertEquals(0, doors.listDoorsByHouse(101, 1).size());
        assertEquals(2, doors.listDoorsByHouse(101, 2).get(0).getRketype());
        Door d = doors.getDoorByKey("k101b");
        assertEquals(101, d.getHouseid());
        assertEquals("d101b", d.getDoorname());
        assertNull(doors.getDoorByKey("k101a"));
    }

    @Test
    public void userStorageKeepsUserEncrypted() {
        User u = new User();
        u.setUserid(1);
        u.setPhone("13800138000");
        UserStorage.saveUser(ctx, u);
        // The raw preference value must not contain the phone in plain text, while getUser still
        // returns it decrypted.
        assertFalse(PrefsUtils.getString(5, ctx, "user").contains("13800138000"));
        assertEquals("1 13800138000", UserStorage.getUser(ctx).getUserid() + " " + UserStorage.getUser(ctx).getPhone());
        UserStorage.clearUser(ctx);
        assertNull(UserStorage.getUser(ctx));
    }

    @Test
    public void desRoundTripsAndMd5() throws Exception {
        String enc = DesUtils.encryptDes("门禁 key", "xXO00o1=");
        assertEquals("门禁 key", DesUtils.decryptDes(enc, "xXO00o1="));
        // Decrypting with a different key returns null instead of throwing.
        assertNull(DesUtils.decryptDes(enc, "otherkey"));
        String ecb = DesUtils.encryptDesEcb("{\"phone\":\"1\"}", "YOUR_KEY");
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Decrypting with the JDK's DES/ECB/PKCS5Padding on the hex-parsed output fixes
        // encryptDesEcb's format: hex text of the ECB ciphertext under the key's bytes.
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_KEY".getBytes())));
        assertEquals("{\"phone\":\"1\"}", new String(c.doFinal(HexFormat.of().parseHex(ecb)), "UTF-8"));
        // The MD5 of "abc" is the standard test vector, returned in uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DesUtils.md5("abc"));
    }

    @Test
    public void dateUtilsParseFormatWeekdaySameDay() {
        Date d = DateUtils.parseDate("2024-01-07 08:05:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-01-07", DateUtils.formatDate(d, "yyyy-MM-dd"));
        assertEquals("08:05", DateUtils.formatDate(d, "HH:mm"));
        // 2024-01-07 was a Sunday and the next day a Monday, which shows the weekday mapping.
        assertEquals("星期日", DateUtils.getChineseWeekday(d));
        assertEquals("星期一", DateUtils.getChineseWeekday(DateUtils.parseDate("2024-01-08", "yyyy-MM-dd")));
        // Text that cannot be parsed returns null instead of throwing.
        assertNull(DateUtils.parseDate("bad", "yyyy-MM-dd"));
        // isSameDay ignores the time of day, but the year must match: the same month and day a
        // year earlier is false.
        assertTrue(DateUtils.isSameDay(d, DateUtils.parseDate("2024-01-07 23:59:59", "yyyy-MM-dd HH:mm:ss")));
        assertFalse(DateUtils.isSameDay(d, DateUtils.parseDate("2023-01-07", "yyyy-MM-dd")));
    }

    @Test
    public void mimeTypeByName() {
        // The type comes from the extension; a space in the path doesn't matter, and an unknown
        // extension falls back to octet-stream.
        assertEquals("image/png", MimeUtils.getMimeType("/sdcard/a b.png"));
        assertEquals("application/octet-stream", MimeUtils.getMimeType("x.unknownext"));
    }

    @Test
    public void countdownTicksThenZeroAndStops() throws Exception {
        final List<Integer> ticks = new ArrayList<>();
        // Records each message's what, which is the number of seconds left.
        Handler h = new Handler(Looper.getMainLooper(), m -> ticks.add(m.what));
        CountdownTimer.seconds = 3;
        CountdownTimer.start(h);
        // Three seconds tick 2, 1, 0, and after finishing the timer puts seconds back to 60.
        TestSupport.waitUntil(() -> ticks.contains(0));
        assertEquals(List.of(2, 1, 0), ticks);
        assertEquals(60, CountdownTimer.seconds);
        ticks.clear();
        CountdownTimer.start(h);
        TestSupport.waitUntil(() -> ticks.size() == 1);
        // Stopping after the first tick (59) also restores 60. Sleeping 1.3 s and then draining
        // the looper proves that no further tick arrives.
        CountdownTimer.stop();
        assertEquals(60, CountdownTimer.seconds);
        Thread.sleep(1300);
        TestSupport.waitUntil(() -> true);
        assertEquals(List.of(59), ticks);
        CountdownTimer.start(h);
        // Two starts in a row; after 2.5 s, the lower bound of 56 allows at most four decrements
        // from 60.
        CountdownTimer.start(h);
        Thread.sleep(2500);
        assertTrue(CountdownTimer.seconds >= 56);
        CountdownTimer.stop();
    }
}
