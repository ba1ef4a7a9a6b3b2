/*
 * Inflates the event_item_in_listview layout into one track row, then keeps its title view and
 * five buttons. The row switches which buttons are enabled to match the playback state the adapter
 * reports. The adapter calls setPlayingMode when a track starts, setPauseMode on pause, and
 * setStopMode on stop or when no player is loaded, and it finds the same buttons by ID to attach
 * its handlers. None of the modes change the stop button.
 */
package com.galmenix.ajted.eventprocessingmusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adapter의 getView 메소드에서 동적으로 넣어준다.
 */
class EventMusicListItemView extends LinearLayout {


    private Button mPauseButton;
    private Button mPlayButton;
    private Button mStopButton;
    private Button mEditButton;
    private Button mDeleteButton;

    TextView mItemTitle;

    protected EventMusicListItemView(Context context, EventMusicListItem data) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.event_item_in_listview, this, true);


        mItemTitle = (TextView) findViewById(R.id.textView_title_event_item_view);
        mPauseButton = (Button) findViewById(R.id.btn_pause_event_item_view);
        mPlayButton = (Button) findViewById(R.id.btn_play_event_item_view);
        mStopButton = (Button) findViewById(R.id.btn_stop_event_item_view);
        mEditButton = (Button) findViewById(R.id.btn_edit_event_item_view);
        mDeleteButton = (Button) findViewById(R.id.btn_delete_event_item_view);
    }

    /**
     * While playing, only pause stays usable, so the track cannot be started again, edited or
     * deleted.
     */
    public void setPlayingMode (){
        mEditButton.setEnabled(false);
        mPlayButton.setEnabled(false);
        mPauseButton.setEnabled(true);
        mDeleteButton.setEnabled(false);

    }

    /**
     * Pause is disabled and play is enabled again so that this row can resume the paused track.
     */
    public void setPauseMode (){
        mEditButton.setEnabled(true);
        mPlayButton.setEnabled(true);
        mPauseButton.setEnabled(false);
        mDeleteButton.setEnabled(true);
    }

    /**
     * Every button these modes control is enabled, pause included.
     */
    public void setStopMode(){
        mEditButton.setEnabled(true);
        mPlayButton.setEnabled(true);
        mDeleteButton.setEnabled(true);
        mPauseButton.setEnabled(true);
    }

    public void setText(String text){
        mItemTitle.setText(text);
    }

}
