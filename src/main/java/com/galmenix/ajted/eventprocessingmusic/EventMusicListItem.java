/*
 * Holds one music track as a seven-slot string array: group ID, item ID, order, title, type, raw
 * resource name and file path, in that order. The adapter uses the item ID for getItemId, the
 * title for the row text, and type "0" to pick the raw name over the file path.
 */
package com.galmenix.ajted.eventprocessingmusic;

class EventMusicListItem {
    private boolean mSelectable = true;
    private String[] mData = new String[7];

    public EventMusicListItem(String groupID, String itemID, String groupOrder, String musicTitle, String musicType, String musicInRawName, String musicFilePath) {
        mData[0] = groupID;
        mData[1] = itemID;
        mData[2] = groupOrder;
        mData[3] = musicTitle;
        mData[4] = musicType;
        mData[5] = musicInRawName;
        mData[6] = musicFilePath;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public String[] getData() {
        return mData;
    }

    /**
     * An index at or past the array's end gives null, but a negative index still throws.
     */
    public String getData(int i) {
        if(mData == null || i >= mData.length)
            return null;

        return mData[i];
    }

    public String getMusicItemId(){
        return mData[1];
    }
    public String getMusicItemTitle(){
        return mData[3];
    }
    public String getMusicOrder(){return mData[2];}
    public String getMusicType(){return  mData[4];};
    public String getMusicNameInRaw(){return  mData[5];};
    public String getMusicFilePath(){return  mData[6];};

    /**
     * Replaces the whole array; the named getters read fixed slots up to 6, so a shorter array
     * makes them throw.
     */
    public void setData(String[] data) {
        mData = data;
    }
}
