/*
 * Drives MainActivity end to end under Robolectric: each test launches it on a freshly seeded
 * database, clicks real buttons in group rows, track rows and the edit dialog, and checks the
 * lists on screen, stored rows, toasts and the shadow MediaPlayer. The click helpers idle the main
 * looper afterwards so posted work such as spinner callbacks has run before the assertions. Row
 * arguments are child indexes among laid-out rows, not adapter positions. The media info provider
 * set in setUp lets every data source prepare, and some tests register an IOException for one path
 * to act as an unreadable file.
 */
package com.galmenix.ajted.eventprocessingmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tall screen gives the short lists room to lay out their rows, so getChildAt reaches the rows
 * the tests click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainActivityTest {

    /**
     * Toast expected when play is pressed on one row while another row's track is loaded, playing
     * or paused.
     */
    private static final String ANOTHER_PLAYING = "이미 다른 곡이 재생중입니다.\n중지후 다시 실행해주세요.";
    /**
     * Toast expected when a track is deleted or edited while a track plays.
     */
    private static final String NOW_PLAYING = "현재 곡이 재생중입니다.\n중지후 실행해주세요.";

    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        // Every data source reports a 60000 ms duration and no preparation delay, so shadow
        // players can prepare and start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup runs the activity through create, start and resume, so onCreate's first load has
        // already happened.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        idle();
    }

    @After
    public void tearDown() {
        // A destroy done inside a test is not repeated here.
        if (!mActivity.isDestroyed())
            mController.pause().stop().destroy();
    }

    /**
     * Runs the tasks queued on the main looper, such as the spinner's selection callback.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView groupList() {
        return (ListView) mActivity.findViewById(R.id.listView_event_list_in_main);
    }

    private ListView itemList() {
        return (ListView) mActivity.findViewById(R.id.listView_event_item_in_main);
    }

    private EventIMusictemListAdapter itemAdapter() {
        return (EventIMusictemListAdapter) itemList().getAdapter();
    }

    /**
     * row is the index among the ListView's current children, so after scrolling the caller must
     * subtract the first visible position.
     */
    private void clickGroupButton(int row, int id) {
        groupList().getChildAt(row).findViewById(id).performClick();
        idle();
    }

    private void clickItemButton(int row, int id) {
        itemList().getChildAt(row).findViewById(id).performClick();
        idle();
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private List<String> groupTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < groupList().getAdapter().getCount(); i++)
            titles.add(((EventMusicList) groupList().getAdapter().getItem(i)).getMusicListTitle());
        return titles;
    }

    private List<String> itemTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < itemAdapter().getCount(); i++)
            titles.add(((EventMusicListItem) itemAdapter().getItem(i)).getMusicItemTitle());
        return titles;
    }

    /** The first group's stored track of that title: its order, type, raw file name and path. */
    private List<String> storedItem(String title) {
        // Reads tbEventItem directly, bypassing the adapters, so a test sees what was stored;
        // gives an empty list when group 1 has no track of that title.
        Cursor cursor = DataBaseControler.mDB.rawQuery("SELECT item_order, item_music_type, item_music_item_src, "
                + "item_music_file_path FROM tbEventItem WHERE list_id = 1 AND item_title = ?", new String[]{title});
        List<String> row = new ArrayList<>();
        if (cursor.moveToFirst())
            for (int i = 0; i < cursor.getColumnCount(); i++)
                row.add(cursor.getString(i));
        cursor.close();
        return row;
    }

    private MusicItemEditDialog openAddDialog() {
        click(mActivity, R.id.btn_add_event_item_in_main);
        // The add button opens a new dialog, which becomes the latest dialog Robolectric recorded.
        return (MusicItemEditDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean enabled(View row, int id) {
        return row.findViewById(id).isEnabled();
    }

    private static void setText(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    // 1. Launch
    @Test
    public void launchShowsTheSeededGroupsAndTheFirstGroupsTracks() {
        assertTrue(mActivity.getApplication() instanceof MyApplicationGlobalVariables);
        // The first group is selected at launch, so its three tracks fill the track list; the row
        // views show the same titles as the adapters.
        assertEquals(List.of("국민의례(정식)", "국민의례(약식)", "운동회 행사"), groupTitles());
        assertEquals("국민의례(약식)", ((EditText) groupList().getChildAt(1)
                .findViewById(R.id.editText_event_list_title_in_event_list_view)).getText().toString());
        assertEquals(List.of("국기에 대한 경례", "애국가 1절 제창", "순국선열 및 호국영령에 대한 묵념"), itemTitles());
        assertEquals("애국가 1절 제창", ((TextView) itemList().getChildAt(1)
                .findViewById(R.id.textView_title_event_item_view)).getText().toString());
    }

    // 2. Leave
    @Test
    public void destroyStopsPlaybackAndClosesTheDatabase() {
        // Destroying the activity must stop a playing track and close the shared connection.
        clickItemButton(0, R.id.btn_play_event_item_view);
        MediaPlayer player = itemAdapter().mMusicSound;
        assertTrue(player.isPlaying());

        mController.pause().stop().destroy();

        assertFalse(player.isPlaying());
        assertFalse(DataBaseControler.mDB.isOpen());
    }

    // 4. Add a group
    @Test
    public void addGroupStoresAndShowsIt() {
        ((EditText) mActivity.findViewById(R.id.editText_event_list_title_in_main)).setText("졸업식");
        // The new group appears last, after the seeded three.
        click(mActivity, R.id.btn_add_event_list_in_main);

        assertEquals(List.of("국민의례(정식)", "국민의례(약식)", "운동회 행사", "졸업식"), groupTitles());
    }

    // 5. Rename a group
    @Test
    public void renameGroupUpdatesItAndAnEmptyTitleOnlyShowsAMessage() {
        EditText title = (EditText) groupList().getChildAt(1).findViewById(R.id.editText_event_list_title_in_event_list_view);
        // An empty title is refused with a message and the stored title stays.
        title.setText("");
        clickGroupButton(1, R.id.btn_edit_event_list_title_in_event_list_view);
        assertEquals("수정할 그룹이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals("국민의례(약식)", groupTitles().get(1));

        title = (EditText) groupList().getChildAt(1).findViewById(R.id.editText_event_list_title_in_event_list_view);
        // Surrounding spaces are trimmed before storing, so the list shows the bare title.
        title.setText(" 입학식 ");
        clickGroupButton(1, R.id.btn_edit_event_list_title_in_event_list_view);

        assertEquals("수정되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("국민의례(정식)", "입학식", "운동회 행사"), groupTitles());
    }

    @Test
    public void renameInAScrolledGroupListReadsTheClickedRow() {
        // 30 groups inserted straight into the database plus the one added by button give 34; the
        // button's reload shows them all, and the last sits at position 33.
        for (int i = 0; i < 30; i++)
            mActivity.mDBControler.insertEventListData("그룹" + i);
        ((EditText) mActivity.findViewById(R.id.editText_event_list_title_in_main)).setText("마지막");
        click(mActivity, R.id.btn_add_event_list_in_main);
        // After scrolling, position 33 is not child 33; the child index is worked out from the
        // first visible position, so the edit must read the EditText of the row that was clicked.
        groupList().setSelection(33);
        idle();
        assertTrue(groupList().getFirstVisiblePosition() > 0);

        int row = 33 - groupList().getFirstVisiblePosition();
        ((EditText) groupList().getChildAt(row).findViewById(R.id.editText_event_list_title_in_event_list_view)).setText("바뀐 마지막");
        clickGroupButton(row, R.id.btn_edit_event_list_title_in_event_list_view);

        assertEquals("바뀐 마지막", groupTitles().get(33));
    }

    // 6. Delete a group
    @Test
    public void deleteGroupAsksAndOnlyOkDeletesItWithItsTracks() {
        clickGroupButton(0, R.id.btn_delete_event_list_title_in_event_list_view);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation leaves all three groups.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, groupTitles().size());

        clickGroupButton(0, R.id.btn_delete_event_list_title_in_event_list_view);
        // Confirming deletes group 1; the selection falls to the next group, its two tracks show,
        // and group 1 keeps no stored tracks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(List.of("국민의례(약식)", "운동회 행사"), groupTitles());
        assertEquals(List.of("국기에 대한 경례(맹세문없음)", "순국선열 및 호국영령에 대한 묵념"), itemTitles());
        Cursor tracks = mActivity.mDBControler.getEventItemData("1");
        assertEquals(0, tracks.getCount());
        tracks.close();
    }

    @Test
    public void deletingEveryGroupLeavesNoTracks() {
        // Deleting the first row three times removes every group, leaving no selection and an
        // empty track list.
        for (int i = 0; i < 3; i++) {
            clickGroupButton(0, R.id.btn_delete_event_list_title_in_event_list_view);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }

        assertEquals(List.of(), groupTitles());
        assertEquals(List.of(), itemTitles());
    }

    // 7. Choose a group
    @Test
    public void choosingAGroupShowsItsTracksInOrder() {
        ((Spinner) mActivity.findViewById(R.id.spinner_select_event_list_in_main)).setSelection(2);
        // Spinner position 2 is the third group; idling runs the selection callback that reloads
        // its five tracks in item_order order.
        idle();

        assertEquals(List.of("국기에 대한 경례", "애국가 1절 제창", "순국선열 및 호국영령에 대한 묵념", "국민체조", "우승기 반납"),
                itemTitles());
    }

    // 8. Play
    @Test
    public void playStartsTheTracksRawMusicAndRefusesASecondTrack() {
        // Row 1 plays the raw resource of its stored file name; the application object records row
        // 1 as playing, and that row's play button is disabled while pause is enabled.
        clickItemButton(1, R.id.btn_play_event_item_view);

        MediaPlayer player = itemAdapter().mMusicSound;
        assertTrue(player.isPlaying());
        assertEquals(R.raw.national_song_first_without_voice, shadowOf(player).getSourceResId());
        assertEquals(1, ((MyApplicationGlobalVariables) mActivity.getApplication()).getItemViewIndex());
        assertFalse(enabled(itemList().getChildAt(1), R.id.btn_play_event_item_view));
        assertTrue(enabled(itemList().getChildAt(1), R.id.btn_pause_event_item_view));

        // No idle is needed because the refusal toast is shown during the click; the same player
        // object stays.
        itemList().getChildAt(0).findViewById(R.id.btn_play_event_item_view).performClick();
        assertEquals(ANOTHER_PLAYING, ShadowToast.getTextOfLatestToast());
        assertSame(player, itemAdapter().mMusicSound);
    }

    @Test
    public void aListRefreshWhilePlayingReleasesThePlayerSoAnyTrackPlays() {
        clickItemButton(0, R.id.btn_play_event_item_view);
        MediaPlayer player = itemAdapter().mMusicSound;
        ((EditText) mActivity.findViewById(R.id.editText_event_list_title_in_main)).setText("졸업식");
        // Adding a group reloads both lists, which releases the playing track and re-enables its
        // row, after which a different row can play.
        click(mActivity, R.id.btn_add_event_list_in_main);
        assertFalse(player.isPlaying());
        assertTrue(enabled(itemList().getChildAt(0), R.id.btn_play_event_item_view));

        clickItemButton(1, R.id.btn_play_event_item_view);
        assertTrue(itemAdapter().mMusicSound.isPlaying());
    }

    @Test
    public void playOfAnUnreadableFileLeavesNoPlayerAndTheRowStopped() {
        String path = "/sdcard/Music/missing.mp3";
        // setDataSource for this path throws, so the track stands for a file that cannot be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no such file"));
        MusicItemEditDialog dialog = openAddDialog();
        click(dialog, R.id.rb_user_file_path_in_music_edit_dialo);
        setText(dialog, R.id.editText_event_title_in_music_edit_dialog, "없는 곡");
        setText(dialog, R.id.editText_music_file_path_in_music_edit_dialog, path);
        click(dialog, R.id.btn_save_in_music_edit_dialo);

        // The saved track is the fourth, row 3; its failed load leaves no player and its play
        // button enabled, and another row still plays.
        clickItemButton(3, R.id.btn_play_event_item_view);

        assertNull(itemAdapter().mMusicSound);
        assertTrue(enabled(itemList().getChildAt(3), R.id.btn_play_event_item_view));
        clickItemButton(0, R.id.btn_play_event_item_view);
        assertTrue(itemAdapter().mMusicSound.isPlaying());
    }

    // 9. Pause and resume
    @Test
    public void pauseKeepsThePlayerForItsOwnRowOnly() {
        clickItemButton(0, R.id.btn_play_event_item_view);
        MediaPlayer player = itemAdapter().mMusicSound;
        // Pause keeps the same player object; row 1 can neither play nor pause it, and playing row
        // 0 again resumes that same player.
        clickItemButton(0, R.id.btn_pause_event_item_view);
        assertFalse(player.isPlaying());
        assertTrue(enabled(itemList().getChildAt(0), R.id.btn_play_event_item_view));

        clickItemButton(1, R.id.btn_play_event_item_view);
        assertEquals(ANOTHER_PLAYING, ShadowToast.getTextOfLatestToast());
        clickItemButton(1, R.id.btn_pause_event_item_view);
        assertEquals("다른 곡이 재생중에 있습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPlaying());

        clickItemButton(0, R.id.btn_play_event_item_view);
        assertSame(player, itemAdapter().mMusicSound);
        assertTrue(player.isPlaying());
    }

    // 10. Stop
    @Test
    public void stopReleasesThePlayerAndWithNothingLoadedShowsAMessage() {
        // With no player loaded, stop only shows a message.
        clickItemButton(0, R.id.btn_stop_event_item_view);
        assertEquals("재생중인 곡이 없습니다.", ShadowToast.getTextOfLatestToast());

        clickItemButton(0, R.id.btn_play_event_item_view);
        // Stop from another row is refused; stop from the owning row releases the player to null
        // and re-enables play.
        clickItemButton(1, R.id.btn_stop_event_item_view);
        assertEquals("다른 곡이 재생중에 있습니다.", ShadowToast.getTextOfLatestToast());
        clickItemButton(0, R.id.btn_stop_event_item_view);

        assertNull(itemAdapter().mMusicSound);
        assertTrue(enabled(itemList().getChildAt(0), R.id.btn_play_event_item_view));
    }

    // 11. Delete a track
    @Test
    public void deleteTrackRemovesThatTrackButNotWhilePlaying() {
        clickItemButton(0, R.id.btn_play_event_item_view);
        // While row 0 plays, deleting row 1 is refused and all three tracks stay; after stopping,
        // the delete removes the track on screen and in the database.
        clickItemButton(1, R.id.btn_delete_event_item_view);
        assertEquals(NOW_PLAYING, ShadowToast.getTextOfLatestToast());
        assertEquals(3, itemTitles().size());
        clickItemButton(0, R.id.btn_stop_event_item_view);

        clickItemButton(1, R.id.btn_delete_event_item_view);

        assertEquals(List.of("국기에 대한 경례", "순국선열 및 호국영령에 대한 묵념"), itemTitles());
        assertEquals(List.of(), storedItem("애국가 1절 제창"));
    }

    // 12. Add a track
    @Test
    public void addBuiltInTrackStoresItAfterTheGroupsLastTrack() {
        MusicItemEditDialog dialog = openAddDialog();
        Spinner music = (Spinner) dialog.findViewById(R.id.spinner_select_music_in_music_edit_dialog);
        // The music spinner lists 18 entries, one per seeded music row; the last, position 17, is
        // expected to store march_song.mp3.
        assertEquals(18, music.getAdapter().getCount());
        music.setSelection(17);
        idle();
        setText(dialog, R.id.editText_event_title_in_music_edit_dialog, "입장");
        click(dialog, R.id.btn_save_in_music_edit_dialo);

        assertFalse(dialog.isShowing());
        // Stored as order 4 after the three seeded tracks, type 0, file name set and path null.
        assertEquals(Arrays.asList("4", "0", "march_song.mp3", null), storedItem("입장"));
        assertEquals("입장", itemTitles().get(3));
    }

    @Test
    public void addTrackWithAnEmptyTitleKeepsTheDialogAndCancelClosesIt() {
        MusicItemEditDialog dialog = openAddDialog();
        // Saving without a title keeps the dialog open and stores nothing.
        click(dialog, R.id.btn_save_in_music_edit_dialo);

        assertEquals("항목 이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(3, itemTitles().size());

        click(dialog, R.id.btn_cancel_in_music_edit_dialo);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addUserFileTrackStoresItsPath() {
        MusicItemEditDialog dialog = openAddDialog();
        // Choosing the user file option disables the built-in music spinner and enables the file
        // picker button.
        click(dialog, R.id.rb_user_file_path_in_music_edit_dialo);
        assertFalse(dialog.findViewById(R.id.spinner_select_music_in_music_edit_dialog).isEnabled());
        assertTrue(dialog.findViewById(R.id.btn_open_file_in_music_edit_dialog).isEnabled());
        setText(dialog, R.id.editText_event_title_in_music_edit_dialog, "교가");
        setText(dialog, R.id.editText_music_file_path_in_music_edit_dialog, "/sdcard/Music/school.mp3");
        click(dialog, R.id.btn_save_in_music_edit_dialo);

        // A user file stores type 1 with no file name and the typed path.
        assertEquals(Arrays.asList("4", "1", null, "/sdcard/Music/school.mp3"), storedItem("교가"));
    }

    // 13. Edit a track
    @Test
    public void editTrackFillsTheDialogAndUpdatesThatTrack() {
        clickItemButton(0, R.id.btn_play_event_item_view);
        // While a track plays, edit is refused and no dialog is created.
        clickItemButton(1, R.id.btn_edit_event_item_view);
        assertEquals(NOW_PLAYING, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        clickItemButton(0, R.id.btn_stop_event_item_view);

        clickItemButton(1, R.id.btn_edit_event_item_view);
        MusicItemEditDialog dialog = (MusicItemEditDialog) ShadowDialog.getLatestDialog();
        // The dialog opens filled with the track's title and built-in file name; saving a new
        // title keeps order 2 and the same music.
        assertEquals("애국가 1절 제창", dialog.getItemTitle());
        assertEquals("national_song_first_without_voice.mp3", dialog.getMusicItemFile());
        setText(dialog, R.id.editText_event_title_in_music_edit_dialog, "애국가 1절");
        click(dialog, R.id.btn_save_in_music_edit_dialo);

        assertEquals(Arrays.asList("2", "0", "national_song_first_without_voice.mp3", null), storedItem("애국가 1절"));
        assertEquals(List.of("국기에 대한 경례", "애국가 1절", "순국선열 및 호국영령에 대한 묵념"), itemTitles());
    }

    // 14. Preview in the dialog
    @Test
    public void dialogPreviewsPlayAndStopBothSources() {
        MusicItemEditDialog dialog = openAddDialog();
        // A second preview press replaces the first player, which stops; the default spinner entry
        // plays vow_for_flag_with_boy, and stop releases the player.
        click(dialog, R.id.btn_play_select_music_in_music_edit_dialog);
        MediaPlayer first = dialog.mMusicSound;
        click(dialog, R.id.btn_play_select_music_in_music_edit_dialog);
        assertFalse(first.isPlaying());
        assertTrue(dialog.mMusicSound.isPlaying());
        assertEquals(R.raw.vow_for_flag_with_boy, shadowOf(dialog.mMusicSound).getSourceResId());
        click(dialog, R.id.btn_stop_select_music_in_music_edit_dialog);
        assertNull(dialog.mMusicSound);

        click(dialog, R.id.rb_user_file_path_in_music_edit_dialo);
        // With an empty path the play button only asks for a file.
        click(dialog, R.id.btn_play_file_in_music_edit_dialog);
        assertEquals("재생할 음악파일을 선택해주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(dialog.mMusicSound);

        setText(dialog, R.id.editText_music_file_path_in_music_edit_dialog, "/sdcard/Music/school.mp3");
        // Without the storage permission, play requests READ_EXTERNAL_STORAGE and creates no
        // player; after granting it, the same press plays the typed path.
        click(dialog, R.id.btn_play_file_in_music_edit_dialog);
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
        assertNull(dialog.mMusicSound);

        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(dialog, R.id.btn_play_file_in_music_edit_dialog);
        assertTrue(dialog.mMusicSound.isPlaying());
        assertEquals(DataSource.toDataSource("/sdcard/Music/school.mp3"), shadowOf(dialog.mMusicSound).getDataSource());
        click(dialog, R.id.btn_stop_file_in_music_edit_dialog);
        assertNull(dialog.mMusicSound);
    }

    @Test
    public void dialogPlayOfAnUnreadableFileLeavesNoPlayer() {
        String path = "/sdcard/Music/missing.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("no such file"));
        // The permission is granted first so the failure comes from setDataSource, which must
        // leave no player.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MusicItemEditDialog dialog = openAddDialog();
        click(dialog, R.id.rb_user_file_path_in_music_edit_dialo);
        setText(dialog, R.id.editText_music_file_path_in_music_edit_dialog, path);

        click(dialog, R.id.btn_play_file_in_music_edit_dialog);

        assertNull(dialog.mMusicSound);
    }

    // 15. Pick a user file
    @Test
    public void pickedFileFillsThePathAndThatTrackPlays() {
        MusicItemEditDialog dialog = openAddDialog();
        click(dialog, R.id.rb_user_file_path_in_music_edit_dialo);
        click(dialog, R.id.btn_open_file_in_music_edit_dialog);
        // The open button starts a chooser for result; receiveResult sends a file Uri back through
        // onActivityResult, and that path fills the dialog, is saved, and is played as the track's
        // data source.
        ShadowActivity.IntentForResult chooser = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        String path = "/sdcard/Music/picked.mp3";
        shadowOf(mActivity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        idle();
        assertEquals(path, dialog.getMusicFilePath());
        setText(dialog, R.id.editText_event_title_in_music_edit_dialog, "고른 곡");
        click(dialog, R.id.btn_save_in_music_edit_dialo);

        clickItemButton(3, R.id.btn_play_event_item_view);
        assertEquals(DataSource.toDataSource(path), shadowOf(itemAdapter().mMusicSound).getDataSource());
        assertTrue(itemAdapter().mMusicSound.isPlaying());
    }

    /** Gives the file path of a content: Uri, as the media store does. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers any query with one row whose DATA column is /storage/emulated/0/Music followed
         * by the Uri's path, ignoring projection, selection and order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/storage/emulated/0/Music" + uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        /**
         * Insert, delete and update change nothing; only query is used.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickedContentUriGivesTheResolversFilePath() {
        Robolectric.setupContentProvider(MediaProvider.class, "test.media");
        MusicItemEditDialog dialog = openAddDialog();
        click(dialog, R.id.rb_user_file_path_in_music_edit_dialo);
        click(dialog, R.id.btn_open_file_in_music_edit_dialog);
        ShadowActivity.IntentForResult chooser = shadowOf(mActivity).getNextStartedActivityForResult();

        shadowOf(mActivity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.media/march.mp3")));
        idle();

        assertEquals("/storage/emulated/0/Music/march.mp3", dialog.getMusicFilePath());
    }
}
