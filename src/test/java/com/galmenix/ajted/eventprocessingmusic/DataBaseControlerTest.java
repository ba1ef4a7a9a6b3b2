/*
 * Checks DataBaseControler under Robolectric against a real SQLite file: the seeded contents of a
 * new database, the upgrade from version 10, numeric ordering of tracks, deletion of a group's
 * tracks with the group, and the -1 result of writes on a closed connection. Each test opens its
 * own controller, and tearDown closes the shared connection afterwards.
 */
package com.galmenix.ajted.eventprocessingmusic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseControlerTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Closing through a fresh instance works because the connection is shared as the static
     * DataBaseControler.mDB; each next test then opens its own.
     */
    @After
    public void tearDown() {
        new DataBaseControler(mContext).closeDataBase();
    }

    /**
     * The cursor is closed right after counting, so the assertions leave no cursor open.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static List<String> titles(Cursor cursor) {
        List<String> titles = new ArrayList<>();
        while (cursor.moveToNext())
            titles.add(cursor.getString(cursor.getColumnIndexOrThrow("item_title")));
        cursor.close();
        return titles;
    }

    /**
     * A new database holds 3 groups, 18 built-in music rows and 10 tracks, and group 1 lists its
     * three tracks in order.
     */
    @Test
    public void freshDatabaseHasTheSeedRows() {
        DataBaseControler db = new DataBaseControler(mContext).getmDBControler();

        assertEquals(3, count(db.getDataBaseRows("tbEventList")));
        assertEquals(18, count(db.getDataBaseRows("tbEventMusicItem")));
        assertEquals(10, count(db.getDataBaseRows("tbEventItem")));
        assertEquals(List.of("국기에 대한 경례", "애국가 1절 제창", "순국선열 및 호국영령에 대한 묵념"),
                titles(db.getEventItemData("1")));
    }

    @Test
    public void olderDatabaseIsUpgradedWithThe2018MusicRows() {
        // A version 10 database that has the music rows of before 2018 only.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(mContext.getDatabasePath("Event_MusicItem_Database.s3db"), null);
        // onCreate is run directly on a plain SQLiteDatabase to build the schema and seed rows,
        // then the rows titled from 2018 are removed and the version set to 10 to stand for an
        // older install.
        new DataBaseControler(mContext).onCreate(old);
        old.delete("tbEventMusicItem", "musicitem_title LIKE ?", new String[]{"2018%"});
        old.setVersion(10);
        old.close();

        // Opening through the controller sees version 10 and runs the upgrade, which must put the
        // 4 removed rows back.
        DataBaseControler db = new DataBaseControler(mContext).getmDBControler();

        assertEquals(4, count(DataBaseControler.mDB.rawQuery("SELECT * FROM tbEventMusicItem WHERE musicitem_title LIKE ?",
                new String[]{"2018%"})));
        assertEquals(18, count(db.getDataBaseRows("tbEventMusicItem")));

        // A later upgrade of a database that already holds them adds no second copy.
        db.closeDataBase();
        // The version is reset to 10 with the rows still present, so the next open reruns the
        // upgrade; the count stays 18 only if the upgrade skips rows it already has.
        old = SQLiteDatabase.openDatabase(mContext.getDatabasePath("Event_MusicItem_Database.s3db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(10);
        old.close();
        db = new DataBaseControler(mContext).getmDBControler();
        assertEquals(18, count(db.getDataBaseRows("tbEventMusicItem")));
    }

    @Test
    public void eventItemsAreOrderedByNumericItemOrder() {
        DataBaseControler db = new DataBaseControler(mContext).getmDBControler();
        int listId = db.insertEventListData("정렬");
        // Order "10" is inserted before "9"; as text "10" would sort first, so getting "9" first
        // proves the order is numeric.
        db.insertEventItemData(String.valueOf(listId), "10", "열번째", "0", "march_song.mp3", null);
        db.insertEventItemData(String.valueOf(listId), "9", "아홉번째", "0", "march_song.mp3", null);

        assertEquals(List.of("아홉번째", "열번째"), titles(db.getEventItemData(String.valueOf(listId))));
    }

    @Test
    public void deletingAGroupDeletesItsTracks() {
        DataBaseControler db = new DataBaseControler(mContext).getmDBControler();

        // Deleting group 3 must leave the other two groups and group 1's three tracks untouched.
        db.deleteEventListData("3");

        assertEquals(2, count(db.getDataBaseRows("tbEventList")));
        assertEquals(0, count(db.getEventItemData("3")));
        assertEquals(3, count(db.getEventItemData("1")));
    }

    @Test
    public void dataCallsReturnMinusOneAfterClose() {
        DataBaseControler db = new DataBaseControler(mContext).getmDBControler();
        // Every write after closeDataBase is expected to report -1 rather than throw.
        db.closeDataBase();

        assertEquals(-1, db.insertEventListData("닫힘"));
        assertEquals(-1, db.updateEventListData("1", "닫힘"));
        assertEquals(-1, db.deleteEventListData("1"));
        assertEquals(-1, db.insertEventItemData("1", "4", "닫힘", "0", "march_song.mp3", null));
        assertEquals(-1, db.updateEventItemData("1", "닫힘", "0", "march_song.mp3", null));
        assertEquals(-1, db.deleteEventItemData("1"));
    }
}
