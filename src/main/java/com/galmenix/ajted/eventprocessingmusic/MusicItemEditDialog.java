package com.galmenix.ajted.eventprocessingmusic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

//음악상세 설정 Dialog.
public class MusicItemEditDialog extends Dialog {

    private Context mContext;
    private EventMusicListItem mEventMusicItem;

    private View.OnClickListener mOkClickListener;
    private View.OnClickListener mCancelClickListener;

    private Button mOkButton;
    private Button mCancelButton;

    private Button mBtnSelectFilePath;

    private Button mBtnPlayUserSelectFilePath;
    private Button mBtnStopUserSelectFilePath;


    private Button mBtnPlaySelectFileItem;
    private Button mBtnStopSelectMusicFileItem;


    private RadioGroup mRadioGroupMusicType;
    private RadioButton rbUserMusicfile;
    private RadioButton rbSelectMusicfile;


    private Spinner mSpinnerSelectMusic;

    ArrayAdapter<String> mSpinner_adapter;

    private EditText mEditItemTitle;
    private EditText mEditMusicItemPath;

    private static final int FILE_REQUEST_CODE = 30000;

    private ArrayList<String> mMusicIdArrayList = new ArrayList<>();
    private ArrayList<String> mMusicSrcArrayList = new ArrayList<>();
    private ArrayList<String> mMusicTitleArrayList = new ArrayList<>();

    /**
     * -1 means no spinner selection. It is set by onNothingSelected and checked before playing or
     * saving.
     */
    private int mSpinnerSelectedIndex = -1;

    //편집모드와 신규생성을 위한 변수
    public boolean mEditMode = false;

    /**
     * This exposes the file chooser request code so the host Activity can match the result to this
     * dialog.
     */
    public int RESULT_CODE = FILE_REQUEST_CODE;

    /**
     * This differs from FILE_REQUEST_CODE so the Activity can tell permission answers from file
     * chooser results.
     */
    private int PERMISSION_REQUEST_CODE = 20000;

    MediaPlayer mMusicSound;

    //데이터베이스관련 Controler
    DataBaseControler mDBControler;

    public MusicItemEditDialog()
    {
        super(null);
    }

    //편집모드일 때 DataBase로부터 MusicItem정보를 가져오기 위해 Context를 전달받는다.
    public MusicItemEditDialog(Context context, EventMusicListItem event_music_item,boolean edit_mode,
                               View.OnClickListener okclicklistener,
                               View.OnClickListener cancellistener)
    {
        super(context);
        mContext = context;
        mOkClickListener = okclicklistener;
        mCancelClickListener = cancellistener;
        mEventMusicItem = event_music_item;
        mEditMode = edit_mode;

        mDBControler = new DataBaseControler(getContext()).getmDBControler();
    }


    //스마트폰 화면에 보여지는 View화면을 설정하는 부분으로 처음 생성될 때 한번만 호출됨
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // dimAmount takes effect only with FLAG_DIM_BEHIND set. 0.80 darkens the content behind
        // the dialog strongly.
        layoutParams.dimAmount = 0.80f;

        getWindow().setAttributes(layoutParams);

        // The layout must be set before any findViewById call below, otherwise they return null.
        setContentView(R.layout.activity_music_item_edit_dialog);


        //보여지는 View에 UI콘트롤들을 찾아서 바인딩하는 부분
        mEditItemTitle = (EditText)findViewById(R.id.editText_event_title_in_music_edit_dialog);
        mEditMusicItemPath = (EditText)findViewById(R.id.editText_music_file_path_in_music_edit_dialog);

        mRadioGroupMusicType = (RadioGroup)findViewById(R.id.rbGroup_music_file_in_music_edit_dialo);
        rbUserMusicfile = (RadioButton)findViewById(R.id.rb_user_file_path_in_music_edit_dialo);
        rbSelectMusicfile = (RadioButton)findViewById(R.id.rb_select_file_path_in_music_edit_dialo);

        mSpinnerSelectMusic = (Spinner)findViewById(R.id.spinner_select_music_in_music_edit_dialog);
        mBtnSelectFilePath = (Button)findViewById(R.id.btn_open_file_in_music_edit_dialog);

        mBtnPlayUserSelectFilePath = (Button)findViewById(R.id.btn_play_file_in_music_edit_dialog);
        mBtnStopUserSelectFilePath = (Button)findViewById(R.id.btn_stop_file_in_music_edit_dialog);

        mBtnPlaySelectFileItem = (Button)findViewById(R.id.btn_play_select_music_in_music_edit_dialog);
        mBtnStopSelectMusicFileItem = (Button)findViewById(R.id.btn_stop_select_music_in_music_edit_dialog);

        // These lists must exist before the spinner adapter below wraps mMusicTitleArrayList.
        // Afterwards they are only cleared and refilled, never reassigned, so the spinner keeps
        // seeing the same list instance.
        mMusicIdArrayList = new ArrayList<String>();
        mMusicSrcArrayList = new ArrayList<String>();
        mMusicTitleArrayList = new ArrayList<String>();

        //음악type 이 바뀔때 관련된콘트롤들의 활성화상태를 바꾸어주는 Event함수
        mRadioGroupMusicType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_select_file_path_in_music_edit_dialo: {
                        setEnabledOnSelectMusicItem();
                        break;
                    }
                    case R.id.rb_user_file_path_in_music_edit_dialo : {
                        setEnabledOnUserFileSelect();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        //사용자정의 음악을 선택 해주는 파일선택창 활성화  부분
        mBtnSelectFilePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent chooseFile;
                Intent intent;

                chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.setType("audio/*");

                chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                // The chooser result goes to the host Activity's onActivityResult with
                // FILE_REQUEST_CODE, not to this dialog. That is why mContext must be an Activity
                // and setEditMusicItemPath is public.
                intent = Intent.createChooser(chooseFile, "Select file or dir");

                ((Activity)mContext).startActivityForResult(intent, FILE_REQUEST_CODE);

            }
        });

        //선택된 사용자파일을 플레이시켜주는 부분
        mBtnPlayUserSelectFilePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path shows a message and creates no player.
                if (mEditMusicItemPath.getText() == null
                    || (mEditMusicItemPath.getText() != null && mEditMusicItemPath.getText().toString().length() <= 0)) {
                    //플레이시킬 음악파일이 없음을 알려주는 Message
                    ShowToastMessages("재생할 음악파일을 선택해주세요.");
                }
                else {
                    // A second play click releases the first player before a new one is made.
                    stopMusic();
                    try
                    {
                        //Manifest에서 선언한 읽기권한을 Api23버전이상에서는 돌려실행될수 있게 하게 함
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The permission request returns at once. Its answer is delivered to
                            // the host Activity with PERMISSION_REQUEST_CODE, so the file is read
                            // only by a play click after it is granted.
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                        }
                        else {
                            mMusicSound = new MediaPlayer();
                            mMusicSound.setDataSource(mEditMusicItemPath.getText().toString());
                            // prepare() is synchronous and blocks the UI thread until the file at
                            // the typed path is ready.
                            mMusicSound.prepare();
                            mMusicSound.start();
                        }
                    }
                    catch (Exception ex)
                    {
                        // An unreadable file leaves no player.
                        ex.printStackTrace();
                        stopMusic();
                    }
                }
            }
        });


        //사용자가 선택한 파일의 음악재생을 중지시키는 부분
        mBtnStopUserSelectFilePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a playing player is stopped and released. The reference is cleared, so the
                // next play click builds a new player.
                if (mMusicSound!= null && mMusicSound.isPlaying()) {
                    mMusicSound.stop();
                    mMusicSound.release();
                    mMusicSound = null;
                }
            }
        });

        //Spinner에서 선택된 음악파일을 재생시켜주는 부분
        mBtnPlaySelectFileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpinnerSelectedIndex >= 0) {
                    // A second play click releases the first player before a new one is made.
                    stopMusic();
                    try {
                        //raw폴더안에 재생시켜야 하는 음악파일명을 따온다.(저장시는 raw폴더안의 음악파일명을 저장한다.)
                         mMusicSound = MediaPlayer.create(mContext, getMusicRawIdName(mMusicSrcArrayList.get(mSpinnerSelectedIndex)));


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        mMusicSound.start();
                    }
                }
                else {
                    ShowToastMessages("재생할 음악파일을 선택해주세요.");
                }
            }
        });

        //Spinner에서 선택된 음악파일을 중지시켜 주는 부분
        mBtnStopSelectMusicFileItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mMusicSound!= null && mMusicSound.isPlaying()) {
                    mMusicSound.stop();
                    mMusicSound.release();
                    mMusicSound = null;
                }
            }
        });

        //확인버튼과 취소버튼을 화면에 설정한다.
        mOkButton = (Button) findViewById(R.id.btn_save_in_music_edit_dialo);
        mCancelButton = (Button) findViewById(R.id.btn_cancel_in_music_edit_dialo);

        // This must follow binding of mOkButton and mCancelButton. Note the parameter order is
        // cancel first, then ok.
        setClickListener(mCancelClickListener, mOkClickListener);



        //Spinner 설정부분
        mSpinner_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mMusicTitleArrayList);

        mSpinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSelectMusic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes all three parallel lists (id, source file name,
                // title), which loadingEventListData fills in the same order.
                mSpinnerSelectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mSpinnerSelectedIndex = -1;
            }
        });

        //음악정보를 데이터베이스로 부터 불러오게 하는 부분
        loadingEventListData();
    }


    //사용자 음악파일경로를 설정할때 사용하기위한 함수
    public void setEditMusicItemPath(String short_path_file)
    {
        mEditMusicItemPath.setText(short_path_file);
    }


    //데이터베이스로부터 음악정보를 가져오기위한 함수
    private void loadingEventListData()
    {
        // Clearing rather than reassigning keeps the instance the adapter holds.
        mMusicIdArrayList.clear();
        mMusicSrcArrayList.clear();
        mMusicTitleArrayList.clear();

        Cursor dbResultCursor = mDBControler.getDataBaseRows("tbEventMusicItem");
        // On an empty table moveToFirst fails and isAfterLast is true, so the loop never runs and
        // all three lists stay empty.
        dbResultCursor.moveToFirst();
        while (dbResultCursor.isAfterLast() == false) {
            // Columns are read by position: 0 is the id, 1 the title, and 2 the raw file name.
            int column_index_id = 0;
            int column_index_title = 1;
            int column_index_src = 2;

            int item_id = dbResultCursor.getInt(column_index_id);
            String item_title = dbResultCursor.getString(column_index_title);
            String item_src = dbResultCursor.getString(column_index_src);

            // Adding to all three lists in every pass keeps them the same length and aligned by
            // index.
            mMusicSrcArrayList.add(item_src);
            mMusicTitleArrayList.add(item_title);
            mMusicIdArrayList.add(String.valueOf(item_id));

            dbResultCursor.moveToNext();
        }
        dbResultCursor.close();

        // The adapter is attached only after the lists are filled, so the spinner reads the loaded
        // rows. When rows exist, the spinner normally reports position 0, which sets
        // mSpinnerSelectedIndex to 0.
        mSpinnerSelectMusic.setAdapter(mSpinner_adapter);

        // Edit mode must run after loading, because getMusicFileArrayIndex searches
        // mMusicSrcArrayList.
        if (mEditMode)
            setSettingOnEditMode();
        else
            setEnabledOnSelectMusicItem();
    }


    //Toast메시지를 보여주기 위해 설정한함수
    private void ShowToastMessages(String messages)
    {
        Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
    }


    //음악파일명으로 raw폴더안에 Index를 찾기위한 함수
    private int getMusicRawIdName(String selectedMusicFile)
    {
        //selectedMusicFile 음악파일명이다.
        if (selectedMusicFile.compareTo("national_song_first_without_voice.mp3") == 0)
            return R.raw.national_song_first_without_voice;
        else if (selectedMusicFile.compareTo("national_song_form_first_to_fourth.mp3") == 0)
            return R.raw.national_song_form_first_to_fourth;
        else if (selectedMusicFile.compareTo("national_song_without_prelude.mp3") == 0)
            return R.raw.national_song_without_prelude;
        else if (selectedMusicFile.compareTo("silent_prayer_song.mp3") == 0)
            return R.raw.silent_prayer_song;
        else if (selectedMusicFile.compareTo("vow_for_flag_with_boy.mp3") == 0)
            return R.raw.vow_for_flag_with_boy;
        else if (selectedMusicFile.compareTo("vow_for_flag_with_man.mp3") == 0)
            return R.raw.vow_for_flag_with_man;
        else if (selectedMusicFile.compareTo("vow_for_flag_without_voice.mp3") == 0)
            return R.raw.vow_for_flag_without_voice;
        else if (selectedMusicFile.compareTo("march_song.mp3") == 0)
            return R.raw.march_song;
        else if (selectedMusicFile.compareTo("new_millarnion_excercise.mp3") == 0)
            return R.raw.new_millarnion_excercise;
        else if (selectedMusicFile.compareTo("people_excercise.mp3") == 0)
            return R.raw.people_excercise;
        else if (selectedMusicFile.compareTo("national_song_with_voice_1_child.mp3") == 0)
            return R.raw.national_song_with_voice_1_child;
        else if (selectedMusicFile.compareTo("national_song_with_voice_2_child.mp3") == 0)
            return R.raw.national_song_with_voice_2_child;
        else if (selectedMusicFile.compareTo("national_song_with_voice_3_child.mp3") == 0)
            return R.raw.national_song_with_voice_3_child;
        else if (selectedMusicFile.compareTo("national_song_with_voice_4_child.mp3") == 0)
            return R.raw.national_song_with_voice_4_child;
        else if (selectedMusicFile.compareTo("new_national_full_song_without_voice.mp3") == 0)
            return R.raw.new_national_full_song_without_voice;
        else if (selectedMusicFile.compareTo("new_national_first_song_with_voice.mp3") == 0)
            return R.raw.new_national_first_song_with_voice;
        else if (selectedMusicFile.compareTo("new_national_full_song_with_voice.mp3") == 0)
            return R.raw.new_national_full_song_with_voice;
        else if (selectedMusicFile.compareTo("new_national_first_song_without_voice.mp3") == 0)
            return R.raw.new_national_first_song_without_voice;
        else
            return R.raw.vow_for_flag_with_man;
    }


    //raw폴더에서의 Index로 Spinner index로 변환된 값을 검색하기 위한 함수
    private int getMusicFileArrayIndex(String selectedMusicFile)
    {
        for (int i = 0; i < mMusicSrcArrayList.size(); i++) {
            if (selectedMusicFile.compareTo(mMusicSrcArrayList.get(i)) == 0) {
                return i;
            }
        }

        // The match is exact and case-sensitive. A name not in the list selects row 0 rather than
        // leaving the spinner unset.
        return 0;
    }


    //MusicItem(행)을 선택하고 편집버튼을 눌러 수정할때 설정되여야 하는 콘트롤들의 값을 설정해주는 부분
    private void setSettingOnEditMode()
    {
        //mEventMusicItem 는 현재 편집되야 하는 항목의 Data이다
        //음악타입이 기정의 음악인가
        if (mEventMusicItem.getMusicType().compareTo("0") == 0)
        {
            // Music type "0" means a built-in raw file and "1" means a user file, matching
            // getMusicItemType. Checking the radio button already fires the group listener, so the
            // next call repeats the same enabling.
            rbSelectMusicfile.setChecked(true);
            setEnabledOnSelectMusicItem();
            mSpinnerSelectMusic.setSelection(getMusicFileArrayIndex(mEventMusicItem.getMusicNameInRaw()));
        }
        else
        {
            rbUserMusicfile.setChecked(true);
            setEnabledOnUserFileSelect();
            mEditMusicItemPath.setText(mEventMusicItem.getMusicFilePath());
        }

        mEditItemTitle.setText(mEventMusicItem.getMusicItemTitle());
    }


    //사용자정의 음악항목들을 활성화 시키기 위한 함수
    private void setEnabledOnUserFileSelect()
    {
        mBtnPlayUserSelectFilePath.setEnabled(true);
        mBtnSelectFilePath.setEnabled(true);
        mBtnStopUserSelectFilePath.setEnabled(true);

        mBtnPlaySelectFileItem.setEnabled(false);
        mBtnStopSelectMusicFileItem.setEnabled(false);
        mSpinnerSelectMusic.setEnabled(false);

        // Switching source type stops any current playback, so sound from the other source does
        // not keep running.
        if (mMusicSound!= null && mMusicSound.isPlaying()) {
            mMusicSound.stop();
            mMusicSound.release();
            mMusicSound = null;
        }
    }

    //선택음악항목을 활성화 시키기 위한 함수
    private void setEnabledOnSelectMusicItem()
    {
        mBtnPlaySelectFileItem.setEnabled(true);
        mBtnStopSelectMusicFileItem.setEnabled(true);
        mSpinnerSelectMusic.setEnabled(true);

        mBtnPlayUserSelectFilePath.setEnabled(false);
        mBtnSelectFilePath.setEnabled(false);
        mBtnStopUserSelectFilePath.setEnabled(false);

        if (mMusicSound!= null && mMusicSound.isPlaying()) {
            mMusicSound.stop();
            mMusicSound.release();
            mMusicSound = null;
        }
    }

    //확인, 취소버튼 눌렀을때 발생하는 Event설정부분을 설정해주는 함우
    private void setClickListener(View.OnClickListener cancelclicklistener, View.OnClickListener okclicklistener)
    {
        // Only two cases are handled: both listeners, or cancel alone. If cancel is null, neither
        // button gets a listener.
        if(cancelclicklistener != null && okclicklistener != null)
        {
            // 양쪽 버튼 모두 리스너 설정
            mOkButton.setOnClickListener(okclicklistener);
            mCancelButton.setOnClickListener(cancelclicklistener);
        }
        else if(cancelclicklistener != null && okclicklistener == null)
        {
            // 취소 버튼만 리스너 설정
            mCancelButton.setOnClickListener(cancelclicklistener);
        }
    }


    //돌아가던 음악을 중지시키기 위한 함수
    public void stopMusic()
    {
        // Unlike the button handlers, this also releases a player whose playback has ended, and
        // clears the reference.
        if (mMusicSound!= null) {
            mMusicSound.release();
            mMusicSound = null;
        }
    }


    //확인버튼이 눌러졌을때 설정된 데이터가 정당한가를 검중하기 위한 함수
    public boolean isCompleteContent()
    {
        // A whitespace-only title is rejected, but getItemTitle still returns the untrimmed text.
        if(mEditItemTitle.getText() == null || mEditItemTitle.getText().toString().trim().length() == 0)
        {
            ShowToastMessages("항목 이름을 입력해주세요.");
            return false;
        }

        // Type "0" requires a spinner selection. Any other type requires a non-blank user file
        // path.
        if(getMusicItemType().compareTo("0") == 0)
        {
            if(mSpinnerSelectedIndex < 0)
            {
                ShowToastMessages("재생할 음악 파일을 선택해주세요.");
                return false;
            }
        }
        else
        {
            if(mEditMusicItemPath.getText() == null || mEditMusicItemPath.getText().toString().trim().length() == 0)
            {
                ShowToastMessages("재생할 사용자 음악 파일이 없습니다.");
                return false;
            }
        }

        return true;
    }


    //데이터베이스에 저장시킬때 명칭을 요구하는 부분으로 Edittext컨트롤로부터 데이터를 가져오는 함수
    public String getItemTitle()
    {
        return mEditItemTitle.getText().toString();
    }


    //음악type을 불러오는 함수
    public String getMusicItemType()
    {
        // When neither radio button is checked, the type reported is "0".
        if(rbUserMusicfile.isChecked())
            return "1";
        else
            return "0";
    }


    //사용자정의 음악 선택상태일때 음악파일경로 및 파일명을 데이터베이스에 저장할수 있도록 가져오기 위한 함수
    public String getMusicFilePath()
    {
        return mEditMusicItemPath.getText().toString();
    }

    //기정의 음악들즁 선택한 파일명을 가져오기 위한 함수
    public String getMusicItemFile()
    {
        // Precondition: mSpinnerSelectedIndex >= 0. At -1 the get call throws, and
        // isCompleteContent only guards this for type "0".
        return mMusicSrcArrayList.get(mSpinnerSelectedIndex);
    }

    //선택된 음악파일정보가 EventMusicList테블에서 가질수 있는 Id를 되돌려 주기 위한 함수
    public String getMusicItemId()
    {
        //mEventMusicItem (행정보)가 Null인것은 신규로 음악항목을 추가하는것이기때문
        if(mEventMusicItem == null)
            return "0";
        else //Null이 아닌것인 기존의 DataBase에 있는 MusicItem을 편집하는 것임
            return mEventMusicItem.getMusicItemId();
    }
}
