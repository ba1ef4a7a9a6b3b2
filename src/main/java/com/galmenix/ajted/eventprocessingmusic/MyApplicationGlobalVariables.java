package com.galmenix.ajted.eventprocessingmusic;

import android.app.Application;

//프로그람이 진행되는 동안에는 그대로 유지되는 전역변수(프로그람이 소멸되기전까지 유지된다 onTerminate 함수 참고)
public class MyApplicationGlobalVariables extends Application {

    /**
     * This holds -1 until setItemViewIndex is called. The value lasts only as long as the
     * application process.
     */
    private int gSelectedItemViewIndex;

    public MyApplicationGlobalVariables()
    {
        gSelectedItemViewIndex = -1;
    }

    //프로그람이 소멸될때 호출
    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    public void setItemViewIndex(int itemindex)
    {
        gSelectedItemViewIndex = itemindex;
    }

    public int getItemViewIndex()
    {
        return gSelectedItemViewIndex;
    }
}
