package com.galmenix.ajted.eventprocessingmusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 그룹 목록의 한 행. Adapter의 getView 메소드에서 동적으로 넣어준다.
 */
class EventMusicListView extends LinearLayout {

    EditText mListTitle;

    /**
     * Inflates event_list_in_listview into this layout. The title is set later through setText, and
     * the user edits it in place.
     */
    protected EventMusicListView(Context context, EventMusicList data) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.event_list_in_listview, this, true);

        mListTitle = (EditText) findViewById(R.id.editText_event_list_title_in_event_list_view);
    }

    public void setText(String text){
        mListTitle.setText(text);
    }

}
