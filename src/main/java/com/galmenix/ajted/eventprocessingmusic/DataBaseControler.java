/*
 * Keeps a local SQLite store of event lists, the ordered items of each list, and a catalogue of
 * bundled music files, and gives the rest of the app calls to read and change it. The Android
 * open-helper machinery runs onCreate on a fresh database file to build the three tables and seed
 * them, and runs onUpgrade when DATABASE_VERSION rises above the stored version. Call
 * getmDBControler first, since it opens the writable connection that every data method reads
 * through the static mDB. Until then mDB is null, and after closeDataBase it refers to a closed
 * connection, so the guarded methods return -1.
 */
package com.galmenix.ajted.eventprocessingmusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * One helper both acts as the open-helper callback target and holds static state, so every
 * instance reads and writes through the same connection.
 */
public class DataBaseControler extends SQLiteOpenHelper{
    /**
     * Changing this file name makes the platform create a new, empty database that onCreate seeds
     * again. Existing user rows stay in the old file.
     */
    private static final String DATABASE_NAME="Event_MusicItem_Database.s3db";

    /**
     * Raising this number makes the next open of an existing database run onUpgrade with the
     * stored version as oldVersion.
     */
    private static final int DATABASE_VERSION=11;
    /**
     * Shared by all instances and set only by openDataBase. It stays non-null after closeDataBase,
     * so the later isOpen() checks are what stop writes on a closed connection.
     */
    public static SQLiteDatabase mDB;

    private static final String TB_EVENT_LIST = "tbEventList";

    private static final String TB_EVENT_ITEMS = "tbEventItem";

    private static final String TB_EVENT_MUSIC_ITEMS = "tbEventMusicItem";

    /**
     * Kept so that openDataBase can build the shared helper from whichever instance first asks for
     * it.
     */
    private Context mContext=null;

    /**
     * Non-null only between openDataBase and closeDataBase. Its null state is what decides whether
     * the next open creates a new helper and connection.
     */
    private static DataBaseControler mDbHelper;

    /**
     * Building the helper does not open the file. The platform opens it on the first
     * getWritableDatabase call, which happens in openDataBase.
     */
    public DataBaseControler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext=context;
    }


    /**
     * Runs once, inside the platform's open of a database file that does not exist yet. Each
     * statement sits in its own try/catch so that one failure is logged and the remaining tables
     * and seed rows are still attempted.
     */
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.d("creating table", " ["+TB_EVENT_LIST+"]");
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted list. That matters because
        // event items refer to their list only by this number and have no foreign key.
        final String CREATE_TB_EVENT_LIST_SQL = "CREATE TABLE IF NOT EXISTS "+TB_EVENT_LIST+"("
                + "list_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "list_title VARCHAR(255) NOT NULL,"
                + "list_tag TEXT NULL)" ;

        // IF NOT EXISTS lets this statement succeed even when the table is already there. The seed
        // inserts below do not have that protection.
        try {
            sqLiteDatabase.execSQL(CREATE_TB_EVENT_LIST_SQL);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_LIST+" CREATE_SQL", e);
        }

        Log.d("creating table", " ["+TB_EVENT_ITEMS+"]");
        // list_id and item_order together place an item. getEventItemData sorts by item_order
        // within one list_id. item_music_type falls back to 0 when an insert leaves it out, which
        // the seed rows never do.
        final String CREATE_TB_EVENT_ITEMS_SQL = "CREATE TABLE IF NOT EXISTS "+TB_EVENT_ITEMS+"("
                + "item_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "list_id INTEGER NOT NULL,"
                + "item_order INTEGER NOT NULL,"
                + "item_title VARCHAR(255) NOT NULL,"
                + "item_music_type INTEGER DEFAULT '0' NOT NULL,"
                + "item_music_item_src TEXT NULL,"
                + "item_music_file_path TEXT NULL,"
                + "item_tag TEXT NULL)" ;

        try {
            sqLiteDatabase.execSQL(CREATE_TB_EVENT_ITEMS_SQL);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+" CREATE_SQL", e);
        }

        // The music catalogue has no link column. Event items refer to a file only by copying its
        // musicitem_src string into item_music_item_src.
        final String CREATE_TB_EVENT_MUSIC_ITEMS_SQL = "CREATE TABLE IF NOT EXISTS "+TB_EVENT_MUSIC_ITEMS+"("
                + "musicitem_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "musicitem_title VARCHAR(255) NOT NULL,"
                + "musicitem_src TEXT NULL,"
                + "musicitem_tag TEXT NULL)" ;

        try {
            sqLiteDatabase.execSQL(CREATE_TB_EVENT_MUSIC_ITEMS_SQL);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+" CREATE_SQL", e);
        }

        // List ids are given explicitly (1, 2, 3) so that the seeded event items below can name
        // their parent list before any id is known. Running these again on a table that already
        // holds those ids breaks the primary key, and the catch only logs it.
        final String INSERT_TB_EVENT_LIST_SQL = "INSERT INTO "+TB_EVENT_LIST+"(list_id,list_title) VALUES ('1','국민의례(정식)')";
        final String INSERT_TB_EVENT_LIST_SQL_2 = "INSERT INTO "+TB_EVENT_LIST+"(list_id,list_title) VALUES ('2','국민의례(약식)')";
        final String INSERT_TB_EVENT_LIST_SQL_3 = "INSERT INTO "+TB_EVENT_LIST+"(list_id,list_title) VALUES ('3','운동회 행사')";

        // Each seed list insert is guarded separately, so a clash on id 1 still lets ids 2 and 3
        // go in.
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_LIST_SQL);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_LIST+ " INSERT_SQL", e);
        }
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_LIST_SQL_2);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_LIST+ " INSERT_SQL", e);
        }
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_LIST_SQL_3);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_LIST+ " INSERT_SQL", e);
        }

        // The 18 music items leave out musicitem_id. On a fresh table AUTOINCREMENT numbers them 1
        // to 18 in the order of these statements, and getDataBaseRows returns them in that order.
        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('국기에_대한_경례(맹세문_남자어린이)','vow_for_flag_with_boy.mp3')";

        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_2 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('국기에_대한_경례(맹세문_성인남자)','vow_for_flag_with_man.mp3')";

        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_2);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_3 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('국기에_대한_경례(맹세문_없음)','vow_for_flag_without_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_3);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }


        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_4 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('국기에_대한_경례(무전주_애국가)','national_song_without_prelude.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_4);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_5 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('순국선열_및_호국영령에_대한_묵념','silent_prayer_song.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_5);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_6 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('애국가 1절 오디오','national_song_first_without_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_6);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_7 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('애국가_제창(1~4절)','national_song_form_first_to_fourth.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_7);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_8 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('애국가_어린이_제창(1절)','national_song_with_voice_1_child.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_8);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_9 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('애국가_어린이_제창(2절)','national_song_with_voice_2_child.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_9);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_10 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('애국가_어린이_제창(3절)','national_song_with_voice_3_child.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_10);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_11 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('애국가_어린이_제창(4절)','national_song_with_voice_4_child.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_11);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_12 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_성인_제창(1절)','new_national_first_song_with_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_12);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_13 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_1절_오디오','new_national_first_song_without_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_13);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_14 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_성인_제창(1~4절)','new_national_full_song_with_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_14);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_15 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_오디오(1~4절)','new_national_full_song_without_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_15);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_16 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('국민체조','people_excercise.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_16);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_17 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('새천년건강체조','new_millarnion_excercise.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_17);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_18 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('행진곡','march_song.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_18);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
        }


        // Seeded items give item_order from 1 upward within each list. List 1 gets orders 1 to 3
        // here, list 2 gets 1 to 2, and list 3 gets 1 to 5. All of them use music type 0 and a src
        // name, with no file path.
        final String INSERT_TB_EVENT_ITEMS_SQL = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('1','1','국기에 대한 경례','0','vow_for_flag_with_boy_and_girl.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_ITEMS_SQL_2 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('1','2','애국가 1절 제창','0','national_song_first_without_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_2);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_ITEMS_SQL_3 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('1','3','순국선열 및 호국영령에 대한 묵념','0','silent_prayer_song.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_3);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        // Items of list 2 start again at order 1, because item_order is counted within a list and
        // not across the table.
        final String INSERT_TB_EVENT_ITEMS_SQL_4 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('2','1','국기에 대한 경례(맹세문없음)','0','national_song_without_prelude.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_4);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_ITEMS_SQL_5 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('2','2','순국선열 및 호국영령에 대한 묵념','0','silent_prayer_song.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_5);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        // List 3 repeats the first three steps of list 1 as separate rows with new item_ids, so
        // editing or deleting one list's copy leaves the other list unchanged.
        final String INSERT_TB_EVENT_ITEMS_SQL_6 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('3','1','국기에 대한 경례','0','vow_for_flag_with_boy_and_girl.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_6);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_ITEMS_SQL_7 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('3','2','애국가 1절 제창','0','national_song_first_without_voice.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_7);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_ITEMS_SQL_8 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('3','3','순국선열 및 호국영령에 대한 묵념','0','silent_prayer_song.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_8);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_ITEMS_SQL_9 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('3','4','국민체조','0','people_excercise.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_9);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

        final String INSERT_TB_EVENT_ITEMS_SQL_10 = "INSERT INTO "+TB_EVENT_ITEMS+"(list_id,item_order,item_title,item_music_type,item_music_item_src) VALUES ('3','5','우승기 반납','0','march_song.mp3')";
        try {
            sqLiteDatabase.execSQL(INSERT_TB_EVENT_ITEMS_SQL_10);
        } catch (Exception e) {
            Log.e("TAG", "Exception in"+TB_EVENT_ITEMS+ " INSERT_SQL", e);
        }

    }

    // Method is called during an upgrade of the database,
    // e.g. if you increase the database version
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // These four rows match the last music items that onCreate seeds, so databases created
        // before them receive them here. A database that already holds them gets no second copy.
        if(newVersion > oldVersion && DatabaseUtils.queryNumEntries(sqLiteDatabase, TB_EVENT_MUSIC_ITEMS,
                "musicitem_src = ?", new String[]{"new_national_first_song_with_voice.mp3"}) == 0){
            // Only the count for this one src decides the branch. If it is already present, none
            // of the four inserts run, even when any of the other three are missing.
            final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_12 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_성인_제창(1절)','new_national_first_song_with_voice.mp3')";
            try {
                sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_12);
            } catch (Exception e) {
                Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
            }

            final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_13 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_1절_오디오','new_national_first_song_without_voice.mp3')";
            try {
                sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_13);
            } catch (Exception e) {
                Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
            }

            final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_14 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_성인_제창(1~4절)','new_national_full_song_with_voice.mp3')";
            try {
                sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_14);
            } catch (Exception e) {
                Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
            }

            final String INSERT_TB_EVENT_MUSIC_ITEMS_SQL_15 = "INSERT INTO "+TB_EVENT_MUSIC_ITEMS+"(musicitem_title,musicitem_src) VALUES ('2018_애국가_오디오(1~4절)','new_national_full_song_without_voice.mp3')";
            try {
                sqLiteDatabase.execSQL(INSERT_TB_EVENT_MUSIC_ITEMS_SQL_15);
            } catch (Exception e) {
                Log.e("TAG", "Exception in"+TB_EVENT_MUSIC_ITEMS+ " INSERT_SQL", e);
            }

        }
    }

    /**
     * Lazily creates the shared helper and connection on the first call only. Later calls do
     * nothing until closeDataBase clears mDbHelper, and the next call after that reopens the file.
     */
    private void openDataBase() {
        // Triggering getWritableDatabase here is what makes the platform run onCreate or
        // onUpgrade, so schema work happens inside the first call to getmDBControler.
        if(mDbHelper == null) {
            mDbHelper = new DataBaseControler(mContext);
            mDB = mDbHelper.getWritableDatabase();
        }
    }

    /**
     * The returned object is the shared static helper, which can differ from this instance. The
     * data methods work from either one, because they all use the static mDB.
     */
    public DataBaseControler getmDBControler(){
        openDataBase();
        return mDbHelper;
    }

    /**
     * Closes the shared connection and clears the helper so that the next getmDBControler opens a
     * fresh one. It does nothing if nothing is open.
     */
    public void closeDataBase() {
        if (mDbHelper != null) {
            Log.e("TAG", "Exception in Close SQL");
            // After this call mDB still points at the closed connection, so isOpen() is false and
            // the guarded methods return -1 until the database is reopened.
            mDB.close();
            mDbHelper = null;
        }
    }

    /**
     * Returns the new list_id as SQLite assigned it, narrowed to int. Both a failed insert and a
     * closed connection give -1, so a caller cannot tell those two cases apart.
     */
    public int insertEventListData(String list_title){
        if (mDB.isOpen()) {
            ContentValues newValues = new ContentValues();
            newValues.put("list_title", list_title);
            // SQLiteDatabase.insert catches SQL errors and returns -1 instead of throwing. A null
            // title, which breaks NOT NULL, therefore reaches the caller as -1.
            return (int)mDB.insert(TB_EVENT_LIST, null, newValues);
        }
        return -1;
    }

    /**
     * Returns 3 whenever the connection is open, whether or not any row matched list_id. It
     * returns -1 only when the connection is closed.
     */
    public int updateEventListData(String list_id,String list_title){

        if (mDB.isOpen()) {
            ContentValues newValues = new ContentValues();
            newValues.put("list_title", list_title);
            // The row count from update is discarded. An unknown list_id changes nothing and still
            // returns 3.
            mDB.update(TB_EVENT_LIST, newValues, "list_id = ?", new String[]{"" + list_id});
            return 3;
        }
        return -1;
    }

    /**
     * Removes a list and then every item with the same list_id. It returns 0 whenever the
     * connection is open, including when nothing matched or a delete threw and was only logged.
     */
    public int deleteEventListData(String list_id) {
        if (mDB.isOpen()) {
            try {
                // The list row is deleted before its items, and the two deletes are separate
                // statements. If the first throws, the catch skips the second, so the items
                // remain.
                mDB.delete(TB_EVENT_LIST, "list_id = ?", new String[]{list_id});
                mDB.delete(TB_EVENT_ITEMS, "list_id = ?", new String[]{list_id});
            } catch (Exception e) {
                Log.e("DELETE", e.getMessage());
            }
            return 0;
        } else
            return -1;
    }


    /**
     * All values arrive as strings. SQLite's INTEGER column affinity stores numeric text such as
     * "2" in list_id, item_order and item_music_type as integers, so sorting by item_order stays
     * numeric.
     */
    public int insertEventItemData(String list_id, String item_order,String item_title, String item_music_type, String item_music_item_src,String item_music_file_path){

        if (mDB.isOpen()) {
            ContentValues newValues = new ContentValues();
            newValues.put("list_id", list_id);
            newValues.put("item_order", item_order);
            newValues.put("item_title", item_title);
            newValues.put("item_music_type", item_music_type);
            newValues.put("item_music_item_src", item_music_item_src);
            newValues.put("item_music_file_path", item_music_file_path);
            // Returns the new item_id, or -1 if the insert fails, for example when a NOT NULL
            // column such as item_title is null.
            return (int)mDB.insert(TB_EVENT_ITEMS, null, newValues);
        }
        return -1;
    }

    /**
     * Deletes by primary key and leaves the item_order of the other items in that list unchanged,
     * so the orders that remain can have gaps, for example 1, 3.
     */
    public int deleteEventItemData(String itemID) {
        if (mDB.isOpen()) {
            try {
                mDB.delete(TB_EVENT_ITEMS, "item_id = ?", new String[]{itemID});
            } catch (Exception e) {
                Log.e("DELETE", e.getMessage());
            }
            return 0;
        } else
            return -1;
    }

    /**
     * Rewrites the title and the music fields of one item but never its list or order. It returns
     * the number of rows changed: 1 for an existing id, 0 for an unknown one, and -1 when the
     * connection is closed.
     */
    public int updateEventItemData(String item_id,String item_title, String item_music_type, String item_music_item_src,String item_music_file_path){
        int intReturn=-1;
        ContentValues newValues = new ContentValues();
        newValues.put("item_title", item_title);
        newValues.put("item_music_type", item_music_type);
        newValues.put("item_music_item_src", item_music_item_src);
        newValues.put("item_music_file_path", item_music_file_path);

        if (mDB.isOpen()) {
            // Passing null for any of the three music fields stores NULL. A null item_title breaks
            // NOT NULL, and unlike insert, update throws in that case.
            intReturn= mDB.update(TB_EVENT_ITEMS, newValues,"item_id=?" ,new String[]{String.valueOf(item_id)});
        }
        return intReturn;
    }

    /**
     * TableType is placed directly into the SQL text, so it must be an exact table name such as
     * tbEventList. The caller owns the returned cursor and must close it. There is no isOpen()
     * guard here.
     */
    public Cursor getDataBaseRows(String TableType) {

        return mDB.rawQuery("SELECT * FROM "+TableType,null);

    }

    /**
     * Returns the items of one list in ascending item_order. An unknown listID gives an empty
     * cursor rather than null. String.valueOf leaves a non-null string unchanged, and the caller
     * must close the cursor.
     */
    public Cursor getEventItemData(String listID){
        return mDB.rawQuery("SELECT * FROM " +TB_EVENT_ITEMS + " WHERE list_id = ? ORDER BY item_order asc",new String[]{String.valueOf(listID)});
    }

}
