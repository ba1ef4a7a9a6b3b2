/*
 * Adapts a list of EventMusicList groups to a ListView, with one EventMusicListView row per group
 * showing its title. Each row's edit and delete buttons work out their row's adapter position from
 * the view tree. They then pass the group ID (slot 0 of the group's data) to the registered
 * onButtonClickListener. Edit also passes the trimmed text from the row's EditText, and delete
 * first asks for confirmation in a dialog. The adapter never changes its list after a callback,
 * and none of its list methods call notifyDataSetChanged, so the caller must update and refresh
 * the list itself.
 */
package com.galmenix.ajted.eventprocessingmusic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class EventIMusicListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EventMusicList> mItems = new ArrayList<EventMusicList>();
    private Button mDeleteButton;
    private Button mEditButton;
    private ListView mListView;
    /**
     * Holds the position of the row bound or clicked last; it is shared by every row rather than
     * kept per row.
     */
    private int mPosition;
    /**
     * Stays null until setOnButtonClickListener is called; while it is null both row buttons do
     * nothing at all.
     */
    private onButtonClickListener btnCallbackListener = null;

    public EventIMusicListAdapter(Context context) {
        mContext = context;
    }

    public void setOnButtonClickListener(onButtonClickListener l){
        this.btnCallbackListener = l;
    }

    /**
     * Both callbacks receive the group ID read from slot 0 of the clicked group's data.
     */
    public interface onButtonClickListener {
        public void onDeleteGroupClick(String groupID);
        public void onEditGroupClick(String groupID, String newGroupTitle);
    }

    public void addItem(EventMusicList it) {
        mItems.add(it);
    }

    public void addItem(int position, EventMusicList it) {
        mItems.add(position, it);
    }

    public void removeItem(EventMusicList it) {
        mItems.remove(it);
    }

    public void removeItem(int position) {
        mItems.remove(position);
    }

    public void setListItems(List<EventMusicList> list) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here and the reverse.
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
        // The ID is just the position, so IDs shift whenever items are inserted or removed before
        // a row.
        return position;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    /**
     * A position outside the list answers false instead of throwing; for example, position 5 in a
     * 3-item list gives false.
     */
    public boolean isSelectable(int position) {
        try{
            return mItems.get(position).isSelectable();
        }catch(IndexOutOfBoundsException ex){
            return false;
        }
    }

    public void removeAllItems(){
        mItems.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventMusicListView itemView;
        // A new row is built only when there is no recycled view. A recycled view is cast back to
        // EventMusicListView and just gets its title replaced, which assumes ListView only hands
        // back rows made here.
        if (convertView == null){
            itemView = new EventMusicListView(mContext, mItems.get(position));
        } else{
            itemView = (EventMusicListView)convertView;
        }

        itemView.setText(mItems.get(position).getMusicListTitle());
        // mPosition is shared by all rows and overwritten here, so each click handler recomputes
        // it from the clicked view before use.
        mPosition = position;

        final EventMusicList item = mItems.get(position);

        if(item != null){
            mEditButton = (Button) itemView.findViewById(R.id.btn_edit_event_list_title_in_event_list_view);
            // Handlers are set again on every bind, and they look up the position at click time
            // rather than capturing the bound one.
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {

                    if(btnCallbackListener != null) {
                        // 리스트뷰의 위치를 구한다.
                        View vParent = (View) ((View) vv.getParent()).getParent();
                        // The button sits two levels below the row view, and the row's parent is
                        // the ListView, which maps the row back to an adapter position.
                        mListView = (ListView) vParent.getParent();
                        mPosition = mListView.getPositionForView(vParent);

                        // ListView children cover only the visible rows, so the child index is the
                        // position minus the first visible position; for example, position 7 with
                        // the first visible at 5 gives child 2.
                        EditText editTitle = (EditText) mListView.getChildAt(mPosition - mListView.getFirstVisiblePosition()).findViewById(R.id.editText_event_list_title_in_event_list_view);

                        if ((editTitle.getText().toString() != null) && (editTitle.getText().toString().trim().length() > 0)) {
                            // The callback gets the group ID from slot 0 and the trimmed title.
                            // Empty or blank input only shows a message.
                            btnCallbackListener.onEditGroupClick(mItems.get(mPosition).getData(0), editTitle.getText().toString().trim());
                            // The confirmation message shows right after the callback returns,
                            // whatever the listener did with the new title.
                            Toast.makeText(vv.getContext(), "수정되었습니다.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(vv.getContext(), "수정할 그룹이름을 입력해주세요.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            mDeleteButton = (Button) itemView.findViewById(R.id.btn_delete_event_list_title_in_event_list_view);
            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vv) {
                    if(btnCallbackListener != null) {

                        View vParent = (View) ((View) vv.getParent()).getParent();

                        mListView = (ListView) vParent.getParent();
                        mPosition = mListView.getPositionForView(vParent);

                        // The dialog is built on the adapter's context, so that context has to be
                        // able to show a dialog window.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("행사 목록 삭제");
                        builder.setMessage("선택한 행사목록을 삭제하시겠습니까?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener does the deletion; this adapter removes nothing
                                // itself. The group ID comes from the item at mPosition when OK is
                                // pressed.
                                btnCallbackListener.onDeleteGroupClick(mItems.get(mPosition).getData(0));
                                Toast.makeText(mContext, "삭제되었습니다.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Cancel only closes the dialog; nothing is called and nothing is removed.
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // NOOP
                            }
                        });
                        builder.create().show();
                    }
                }
            });
        }
        return itemView;
    }

}
