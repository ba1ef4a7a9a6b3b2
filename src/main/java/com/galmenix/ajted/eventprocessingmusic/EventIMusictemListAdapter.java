/*
 * Adapts EventMusicListItem tracks into EventMusicListItemView rows that have play, pause, stop,
 * edit and delete buttons. A single MediaPlayer is shared by all rows, so at most one track is
 * loaded at a time. The global variables object records which row owns that player as its
 * item-view index, set when a new player starts. Stop and pause act only when the clicked row
 * matches that index, and play on another row is refused while any player exists. Edit and delete
 * are refused while a track is playing; edit hands the item to the listener, and delete hands over
 * the position and then releases any loaded player. Type "0" tracks come from bundled raw
 * resources found by file name, and any other type is read from a file path.
 */
package com.galmenix.ajted.eventprocessingmusic;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class EventIMusictemListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EventMusicListItem> mItems = new ArrayList<EventMusicListItem>();
    private Button mPauseButton;
    private Button mPlayButton;
    private Button mStopButton;
    private Button mEditButton;
    private Button mDeleteButton;
    private ListView mListView;
    /**
     * Shared by every row and recomputed from the clicked view at the start of each click handler.
     */
    private int mPosition;
    /**
     * May be null: edit then does nothing, but delete still releases a loaded player.
     */
    private onLinearClickListener btnCallbackListener = null;
    /**
     * Keeps the position of the row whose track is loaded, outside this adapter, through
     * setItemViewIndex and getItemViewIndex.
     */
    private MyApplicationGlobalVariables gMyAppVariables;
    /**
     * Null means no track is loaded. Non-null means a track is playing, paused, or has played to
     * its end, since nothing here clears it on completion.
     */
    MediaPlayer mMusicSound;
    public EventIMusictemListAdapter(Context context, MyApplicationGlobalVariables global) {
        mContext = context;
        gMyAppVariables = global;
    }

    public void setOnButtonClickListener(onLinearClickListener l){
        this.btnCallbackListener = l;
    }

    public interface onLinearClickListener {
        void onDeleteEventMusicItem(int position);
        void onEditEventMusicItem(EventMusicListItem editItem);
    }

    public void addItem(EventMusicListItem it) {
        mItems.add(it);
    }

    public void addItem(int position, EventMusicListItem it) {
        mItems.add(position, it);
    }

    public void removeItem(EventMusicListItem it) {
        mItems.remove(it);
    }

    public void removeItem(int position) {
        mItems.remove(position);
    }

    public void setListItems(List<EventMusicListItem> list) {
        mItems = list;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses the item ID string in slot 1, so "12" gives 12 and a non-numeric ID makes
        // Long.valueOf throw NumberFormatException.
        return Long.valueOf(mItems.get(position).getMusicItemId());
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    public boolean isSelectable(int position) {
        try{
            return mItems.get(position).isSelectable();
        }catch(IndexOutOfBoundsException ex){
            return false;
        }
    }

    /**
     * A playing track is stopped and released before the rows are cleared. A paused player is left
     * as is and stays non-null.
     */
    public void removeAllItems(){
        if(mMusicSound != null){
            if (mMusicSound.isPlaying()) {
                mMusicSound.stop();
                mMusicSound.release();
                mMusicSound = null;
            }
        }
        mItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventMusicListItemView itemView;
        if (convertView == null){
            itemView = new EventMusicListItemView(mContext, mItems.get(position));
        } else{
            itemView = (EventMusicListItemView)convertView;
        }

        itemView.setText(mItems.get(position).getMusicItemTitle());
        // With no player loaded no row plays or pauses, so a reused row is shown stopped.
        if (mMusicSound == null)
            itemView.setStopMode();

        mPosition = position;
        final EventMusicListItem item = mItems.get(position);

        if(item != null){
            mPlayButton = (Button) itemView.findViewById(R.id.btn_play_event_item_view);
            // A final copy lets the click handlers switch this row's buttons between the playing,
            // paused and stopped states.
            final EventMusicListItemView finalItemView = itemView;
            mPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {
                    // Track rows nest the buttons one level deeper than group rows, so three
                    // getParent steps reach the row view, whose parent is the ListView.
                    View vParent = (View) ((View) vv.getParent().getParent()).getParent();
                    mListView = (ListView)vParent.getParent();
                    mPosition = mListView.getPositionForView(vParent);

                    // A playing track blocks any new start, even on its own row, until it is
                    // paused or stopped.
                    if (mMusicSound != null) {
                        if (mMusicSound.isPlaying()){
                            Toast.makeText(mContext, "이미 다른 곡이 재생중입니다.\n중지후 다시 실행해주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if(mMusicSound == null) {
                        // Type "0" means a bundled raw resource; MediaPlayer.create returns a
                        // player that is already prepared, so start can follow at once.
                        if(item.getMusicType().compareTo("0") == 0) {//0 : from raw
                            mMusicSound = MediaPlayer.create(mContext, getMusicRawIdName(item.getMusicNameInRaw()));
                            mMusicSound.start();
                        }
                        else {
                            try {
                                // Any other type is read from the stored file path and prepared
                                // synchronously before it starts.
                                mMusicSound = new MediaPlayer();
                                mMusicSound.setDataSource(item.getMusicFilePath());
                                mMusicSound.prepare();
                                mMusicSound.start();
                            } catch (Exception e) {
                                // An unreadable file leaves no player, and the row stays stopped.
                                e.printStackTrace();
                                mMusicSound.release();
                                mMusicSound = null;
                                return;
                            }
                        }
                        // The owner index is set only when a new player is created; resuming a
                        // paused track keeps the index that was already stored.
                        gMyAppVariables.setItemViewIndex(mPosition);
                    }
                    else{
                        // A paused player belongs to the row stored in the index; only that row
                        // may resume it, and it continues from where it paused.
                        if (gMyAppVariables.getItemViewIndex() != mPosition){
                            Toast.makeText(mContext, "이미 다른 곡이 재생중입니다.\n중지후 다시 실행해주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else{
                            mMusicSound.start();
                        }
                    }

                    // While playing, the row disables play, edit and delete and leaves pause
                    // enabled.
                    finalItemView.setPlayingMode();

                }
            });

            mStopButton =(Button) itemView.findViewById(R.id.btn_stop_event_item_view);
            mStopButton.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View vv) {

                    final View vParent = (View) ((View) vv.getParent().getParent()).getParent();
                    mListView = (ListView)vParent.getParent();
                    mPosition = mListView.getPositionForView(vParent);

                    if(mMusicSound != null ) {
                        // Only the owning row can stop. Releasing and nulling the player means the
                        // next play builds a new player and starts from the beginning.
                        if (gMyAppVariables.getItemViewIndex() == mPosition) {
                            mMusicSound.stop();
                            mMusicSound.release();
                            mMusicSound = null;
                            finalItemView.setStopMode();
                        }
                        else{
                            Toast.makeText(mContext, "다른 곡이 재생중에 있습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(mContext,"재생중인 곡이 없습니다.",Toast.LENGTH_SHORT).show();

                    }

                }

            });

            mPauseButton =(Button) itemView.findViewById(R.id.btn_pause_event_item_view);
            mPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View vv) {
                    final View vParent = (View) ((View) vv.getParent().getParent()).getParent();
                    mListView = (ListView)vParent.getParent();
                    mPosition = mListView.getPositionForView(vParent);

                    if(mMusicSound != null ) {
                        // Pause keeps the player and the owner index, so the same row's play
                        // button resumes it.
                        if (gMyAppVariables.getItemViewIndex() == mPosition) {
                            mMusicSound.pause();
                            finalItemView.setPauseMode();
                        }
                        else {
                            Toast.makeText(mContext, "다른 곡이 재생중에 있습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });

            mEditButton = (Button)itemView.findViewById(R.id.btn_edit_event_item_view);
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {
                    if(btnCallbackListener != null) {
                        // Edit is refused only while a track is playing; a paused or finished
                        // player does not block it.
                        if (mMusicSound != null) {
                            if (mMusicSound.isPlaying()){
                                Toast.makeText(mContext, "현재 곡이 재생중입니다.\n중지후 실행해주세요.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // 리스트뷰의 위치를 구한다.
                        View vParent = (View) ((View) vv.getParent().getParent()).getParent();
                        mListView = (ListView) vParent.getParent();
                        mPosition = mListView.getPositionForView(vParent);

                        // Passes the adapter's own item object, not a copy, so the listener sees
                        // and can change the stored data.
                        btnCallbackListener.onEditEventMusicItem(mItems.get(mPosition));

                    }
                }
            });

            mDeleteButton = (Button) itemView.findViewById(R.id.btn_delete_event_item_view);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {
                    if (mMusicSound != null) {
                        if (mMusicSound.isPlaying()){
                            Toast.makeText(mContext, "현재 곡이 재생중입니다.\n중지후 실행해주세요.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // 리스트뷰의 위치를 구한다.
                    View vParent = (View) ((View) vv.getParent().getParent()).getParent();
                    mListView = (ListView) vParent.getParent();
                    mPosition = mListView.getPositionForView(vParent);

                    if(btnCallbackListener != null) {
                        // Only the position is reported; removing the item from this list is left
                        // to the listener or the caller.
                        btnCallbackListener.onDeleteEventMusicItem(mPosition);
                    }
                    // Reached only when nothing is playing, so this releases a paused or finished
                    // player, whichever row owned it.
                    if(mMusicSound != null ) {
                        mMusicSound.stop();
                        mMusicSound.release();
                        mMusicSound = null;
                    }
                }
            });
        }

        return itemView;
    }

    /**
     * Maps a raw file name, including its .mp3 extension, to a resource ID by exact string match;
     * for example, "march_song.mp3" gives R.raw.march_song. Any name that does not match falls
     * back to R.raw.vow_for_flag_with_man, and a null name throws on compareTo.
     */
    private int getMusicRawIdName(String musicName){

        if(musicName.compareTo("national_song_first_without_voice.mp3") == 0)
            return R.raw.national_song_first_without_voice;
        else if (musicName.compareTo("national_song_form_first_to_fourth.mp3") == 0)
            return R.raw.national_song_form_first_to_fourth;
        else if (musicName.compareTo("national_song_without_prelude.mp3") == 0)
            return R.raw.national_song_without_prelude;
        else if (musicName.compareTo("silent_prayer_song.mp3") == 0)
            return R.raw.silent_prayer_song;
        else if (musicName.compareTo("vow_for_flag_with_boy.mp3") == 0)
            return R.raw.vow_for_flag_with_boy;
        else if (musicName.compareTo("vow_for_flag_with_man.mp3") == 0)
            return R.raw.vow_for_flag_with_man;
        else if (musicName.compareTo("vow_for_flag_without_voice.mp3") == 0)
            return R.raw.vow_for_flag_without_voice;

        else if (musicName.compareTo("march_song.mp3") == 0)
            return R.raw.march_song;
        else if (musicName.compareTo("new_millarnion_excercise.mp3") == 0)
            return R.raw.new_millarnion_excercise;
        else if (musicName.compareTo("people_excercise.mp3") == 0)
            return R.raw.people_excercise;

        else if (musicName.compareTo("national_song_with_voice_1_child.mp3") == 0)
            return R.raw.national_song_with_voice_1_child;
        else if (musicName.compareTo("national_song_with_voice_2_child.mp3") == 0)
            return R.raw.national_song_with_voice_2_child;
        else if (musicName.compareTo("national_song_with_voice_3_child.mp3") == 0)
            return R.raw.national_song_with_voice_3_child;
        else if (musicName.compareTo("national_song_with_voice_4_child.mp3") == 0)
            return R.raw.national_song_with_voice_4_child;

        else if (musicName.compareTo("new_national_first_song_with_voice.mp3") == 0)
            return R.raw.new_national_first_song_with_voice;
        else if (musicName.compareTo("new_national_first_song_without_voice.mp3") == 0)
            return R.raw.new_national_first_song_without_voice;
        else if (musicName.compareTo("new_national_full_song_with_voice.mp3") == 0)
            return R.raw.new_national_full_song_with_voice;
        else if (musicName.compareTo("new_national_full_song_without_voice.mp3") == 0)
            return R.raw.new_national_full_song_without_voice;

        else
            return R.raw.vow_for_flag_with_man;
    }
}
