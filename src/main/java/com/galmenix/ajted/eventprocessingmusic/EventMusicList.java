/*
 * Holds one music group as a two-slot string array, group ID in slot 0 and title in slot 1; the
 * group adapter shows the title and passes the ID to its callbacks.
 */
package com.galmenix.ajted.eventprocessingmusic;

class EventMusicList {
    private boolean mSelectable = true;
    private String[] mData = new String[2];

    public EventMusicList(String groupID, String musicTitle) {
        mData[0] = groupID;
        mData[1] = musicTitle;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public String[] getData() {
        return mData;
    }

    public String getData(int i) {
        if(mData == null || i >= mData.length)
            return null;

        return mData[i];
    }

    public String getMusicListTitle(){
        return mData[1];
    }
    public void setData(String[] data) {
        mData = data;
    }
}
