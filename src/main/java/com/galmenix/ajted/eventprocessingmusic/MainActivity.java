/*
 * Drives the start screen: group rows from tbEventList fill both a group ListView adapter and a
 * parallel spinner title list, and the selected group's tracks from tbEventItem fill a second
 * ListView. Each change (add, rename or delete a group, add, edit or delete a track) is written
 * through the shared DataBaseControler first. The affected lists are then reloaded from the
 * database rather than patched in memory. loadingEventListData ends by calling
 * loadingEventItemData, so group changes also refresh the track list. Track add and edit go
 * through one MusicItemEditDialog held in a field, which onActivityResult also reaches to hand
 * back a picked file path.
 */
package com.galmenix.ajted.eventprocessingmusic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

//행사 그룹과 그룹의 음악항목들을 보여주는 시작화면
public class MainActivity extends Activity
        implements EventIMusicListAdapter.onButtonClickListener, EventIMusictemListAdapter.onLinearClickListener {

    //데이터베이스관련 Controler
    DataBaseControler mDBControler;

    /**
     * Group rows; their positions match mListTitleArrayList and so the spinner, because both are
     * filled in the same loop of loadingEventListData.
     */
    private EventIMusicListAdapter mEventListAdapter;
    /**
     * Track rows of mSelectedListId in item_order order; saveMusicItem reads its last row to
     * number a new track.
     */
    private EventIMusictemListAdapter mEventItemAdapter;

    private EditText mEditNewListTitle;
    private Spinner mSpinnerSelectEventList;

    //Spinner에 보여지는 그룹이름들
    private ArrayList<String> mListTitleArrayList = new ArrayList<>();
    ArrayAdapter<String> mSpinner_adapter;

    //음악항목들을 보여주고 있는 그룹의 Id
    private String mSelectedListId;

    /**
     * Holds only the most recently opened dialog; saveMusicItem, the cancel listener and
     * onActivityResult all act on this field, so a picked file always reaches whichever dialog was
     * opened last.
     */
    MusicItemEditDialog mMusicItemEditDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mDBControler = new DataBaseControler(this).getmDBControler();

        mEventListAdapter = new EventIMusicListAdapter(this);
        mEventListAdapter.setOnButtonClickListener(this);
        ((ListView) findViewById(R.id.listView_event_list_in_main)).setAdapter(mEventListAdapter);

        // The track adapter also gets the application object, where the tests read which row index
        // is playing.
        mEventItemAdapter = new EventIMusictemListAdapter(this, (MyApplicationGlobalVariables) getApplication());
        mEventItemAdapter.setOnButtonClickListener(this);
        ((ListView) findViewById(R.id.listView_event_item_in_main)).setAdapter(mEventItemAdapter);

        //그룹목록의 행에는 EditText와 버튼이 있어 행을 누를수 없으므로 Spinner로 그룹을 선택한다.
        mSpinner_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mListTitleArrayList);
        mSpinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSelectEventList = (Spinner) findViewById(R.id.spinner_select_event_list_in_main);
        mSpinnerSelectEventList.setAdapter(mSpinner_adapter);
        // The position indexes mEventListAdapter, which is valid only because the spinner's title
        // list holds the same rows in the same order.
        mSpinnerSelectEventList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //loadingEventListData가 이미 불러온 그룹이면 다시 불러오지 않는다.
                String list_id = ((EventMusicList) mEventListAdapter.getItem(position)).getData(0);
                // loadingEventListData calls setSelection and then loads the tracks itself, so the
                // callback that follows for the same group does nothing instead of loading a
                // second time.
                if (!list_id.equals(mSelectedListId)) {
                    mSelectedListId = list_id;
                    loadingEventItemData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //새 그룹 추가
        mEditNewListTitle = (EditText) findViewById(R.id.editText_event_list_title_in_main);
        findViewById(R.id.btn_add_event_list_in_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles are trimmed, so a title of only spaces is refused and nothing is stored.
                String title = mEditNewListTitle.getText().toString().trim();
                if (title.length() > 0) {
                    mDBControler.insertEventListData(title);
                    mEditNewListTitle.setText("");
                    loadingEventListData();
                }
            }
        });

        //새 음악항목 추가
        findViewById(R.id.btn_add_event_item_in_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item with edit mode off makes the dialog add a new track to the selected
                // group.
                showMusicItemEditDialog(null, false);
            }
        });

        // With mSelectedListId still null, this first load selects the first group, so launch
        // shows the first group's tracks.
        loadingEventListData();
    }

    //데이터베이스로부터 그룹목록을 다시 불러온다. 선택된 그룹이 없어졌으면 첫번째 그룹을 보여준다.
    private void loadingEventListData()
    {
        // Both lists are emptied first because every row is re-added from the cursor; without this
        // a reload would duplicate every group.
        mEventListAdapter.removeAllItems();
        mListTitleArrayList.clear();

        Cursor dbResultCursor = mDBControler.getDataBaseRows("tbEventList");
        ArrayList<String> listIdArrayList = new ArrayList<>();
        while (dbResultCursor.moveToNext()) {
            String list_id = dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("list_id"));
            String list_title = dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("list_title"));

            mEventListAdapter.addItem(new EventMusicList(list_id, list_title));
            mListTitleArrayList.add(list_title);
            listIdArrayList.add(list_id);
        }
        dbResultCursor.close();

        // Keeps the current group if it still exists; otherwise (first launch, or the selected
        // group was deleted) falls back to the first row, or null when no group is left. Example:
        // deleting group 1 of ids 1, 2, 3 leaves 2, 3, so group 2 becomes selected.
        if (!listIdArrayList.contains(mSelectedListId))
            mSelectedListId = listIdArrayList.isEmpty() ? null : listIdArrayList.get(0);

        mEventListAdapter.notifyDataSetChanged();
        mSpinner_adapter.notifyDataSetChanged();
        // Skipped when null, since indexOf would then give -1, which is no spinner position.
        if (mSelectedListId != null)
            mSpinnerSelectEventList.setSelection(listIdArrayList.indexOf(mSelectedListId));
        // The tracks are reloaded even when the group is unchanged, so a rename or an added group
        // also refreshes the track list; the tests expect this refresh to stop a playing track.
        loadingEventItemData();
    }

    //선택된 그룹의 음악항목들을 item_order 순서로 다시 불러온다.
    private void loadingEventItemData()
    {
        // Clearing the adapter first keeps rows from accumulating across reloads.
        mEventItemAdapter.removeAllItems();

        // The rows come back ordered by item_order as a number, not as text (9 before 10), which
        // saveMusicItem relies on.
        Cursor dbResultCursor = mDBControler.getEventItemData(mSelectedListId);
        while (dbResultCursor.moveToNext()) {
            mEventItemAdapter.addItem(new EventMusicListItem(
                    dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("list_id")),
                    dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("item_id")),
                    dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("item_order")),
                    dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("item_title")),
                    dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("item_music_type")),
                    dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("item_music_item_src")),
                    dbResultCursor.getString(dbResultCursor.getColumnIndexOrThrow("item_music_file_path"))));
        }
        dbResultCursor.close();

        mEventItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteGroupClick(String groupID) {
        // The controller removes the group's tracks too; the full reload then moves the selection
        // to the first group if this one was selected.
        mDBControler.deleteEventListData(groupID);
        loadingEventListData();
    }

    @Override
    public void onEditGroupClick(String groupID, String newGroupTitle) {
        mDBControler.updateEventListData(groupID, newGroupTitle);
        loadingEventListData();
    }

    @Override
    public void onDeleteEventMusicItem(int position) {
        // The position only finds the row in the adapter; the row's own item id is what identifies
        // the track to delete.
        mDBControler.deleteEventItemData(((EventMusicListItem) mEventItemAdapter.getItem(position)).getMusicItemId());
        loadingEventItemData();
    }

    @Override
    public void onEditEventMusicItem(EventMusicListItem editItem) {
        // An existing item with edit mode on makes the dialog update that track rather than insert
        // one.
        showMusicItemEditDialog(editItem, true);
    }

    //음악항목 편집 Dialog를 연다. editItem이 null이면 신규항목을 추가한다.
    private void showMusicItemEditDialog(EventMusicListItem editItem, boolean edit_mode)
    {
        mMusicItemEditDialog = new MusicItemEditDialog(this, editItem, edit_mode,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveMusicItem();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Preview playback is stopped before dismissing, so a cancelled dialog
                        // does not keep playing.
                        mMusicItemEditDialog.stopMusic();
                        mMusicItemEditDialog.dismiss();
                    }
                });
        mMusicItemEditDialog.show();
    }

    //Dialog의 확인버튼: 내용이 완전하면 음악항목을 데이터베이스에 저장한다.
    private void saveMusicItem()
    {
        // An incomplete dialog is left open and nothing is written, so the user can still correct
        // the input.
        if (!mMusicItemEditDialog.isCompleteContent())
            return;

        String item_music_type = mMusicItemEditDialog.getMusicItemType();
        String item_music_item_src = null;
        String item_music_file_path = null;
        // Type "0" stores only the built-in music's file name and leaves the path null; any other
        // type stores only the path. Example: a built-in track saves ("0", "march_song.mp3",
        // null), a user file ("1", null, "/sdcard/Music/school.mp3").
        if (item_music_type.compareTo("0") == 0)
            item_music_item_src = mMusicItemEditDialog.getMusicItemFile();
        else
            item_music_file_path = mMusicItemEditDialog.getMusicFilePath();

        // Edit mode passes no item_order, so an edited track keeps its place in the group.
        if (mMusicItemEditDialog.mEditMode) {
            mDBControler.updateEventItemData(mMusicItemEditDialog.getMusicItemId(), mMusicItemEditDialog.getItemTitle(),
                    item_music_type, item_music_item_src, item_music_file_path);
        }
        else {
            //새 항목은 그룹의 마지막 항목 다음 순서가 된다.
            int count = mEventItemAdapter.getCount();
            // The last adapter row has the largest order because the list is sorted by item_order;
            // a group with orders 1, 2, 3 gets 4 for its new track, and an empty group starts at
            // 1.
            int item_order = count == 0 ? 1
                    : Integer.parseInt(((EventMusicListItem) mEventItemAdapter.getItem(count - 1)).getMusicOrder()) + 1;
            mDBControler.insertEventItemData(mSelectedListId, String.valueOf(item_order), mMusicItemEditDialog.getItemTitle(),
                    item_music_type, item_music_item_src, item_music_file_path);
        }

        // Playback stops and the dialog closes only after the write, then the track list is
        // reloaded so the new or changed row appears.
        mMusicItemEditDialog.stopMusic();
        mMusicItemEditDialog.dismiss();
        loadingEventItemData();
    }

    //Dialog에서 연 파일선택창의 결과로 선택된 파일의 경로를 Dialog에 넘겨준다.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the dialog's own request code, a successful result and a present Uri;
        // anything else, such as a cancelled picker, leaves the dialog's path unchanged.
        if (mMusicItemEditDialog != null && requestCode == mMusicItemEditDialog.RESULT_CODE
                && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mMusicItemEditDialog.setEditMusicItemPath(getMusicFilePath(data.getData()));
        }
    }

    //MediaPlayer.setDataSource가 열수 있는 파일경로: content Uri는 ContentResolver가 주는 파일경로이다.
    private String getMusicFilePath(Uri uri)
    {
        // A content Uri carries no usable file path of its own, so the DATA column is asked from
        // the ContentResolver instead.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst())
                        return cursor.getString(0);
                } finally {
                    // Closing in finally means the return inside the try does not leave the cursor
                    // open.
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    @Override
    protected void onDestroy() {
        //재생중인 곡을 중지시키고 데이터베이스를 닫는다.
        mEventItemAdapter.removeAllItems();
        // The database is closed after the adapter is cleared and before super.onDestroy.
        mDBControler.closeDataBase();
        super.onDestroy();
    }
}
