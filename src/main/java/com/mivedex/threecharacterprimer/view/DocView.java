/*
 * Shows the primer's lines in a list and plays the tcp.mp3 asset, with play, pause and
 * start-at-line controls. Setup is lazy: the first onUpdateInterface inflates the layout and wires
 * the listeners, and every call then restores the pinyin checkbox and refreshes the list. Rows
 * read their lines and the pinyin setting from MainApplication; a tap flips a line's comment, and
 * a long press restarts the audio at that line. mStatus and mMediaPlayer change together through
 * readDoc, pause, resume, stopPlay and onCompletion, and updateInterface maps the status onto the
 * play/pause switcher.
 */
package com.mivedex.threecharacterprimer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mivedex.framework.AndroidUtil;
import com.mivedex.framework.BaseApplication;
import com.mivedex.framework.BaseView;
import com.mivedex.threecharacterprimer.MainApplication;
import com.mivedex.threecharacterprimer.R;
import com.mivedex.threecharacterprimer.entity.Line;

public class DocView extends RelativeLayout implements
    BaseView,
    AdapterView.OnItemClickListener,
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener,
    MediaPlayer.OnCompletionListener,
    AdapterView.OnItemLongClickListener {

    public static final String TAG = "DocView";
    public static final MainApplication mApplication = MainApplication.mInstance;

    ImageButton btnPlay;
    ImageButton btnPause;
    ImageButton btnHelp;
    ImageButton btnAbout;
    ViewSwitcher playPauseSwitcher;
    CheckBox chkPinyin;
    ListView lstDoc;

    /**
     * Playback state, kept in step with mMediaPlayer, which is null whenever stopPlay or
     * onCompletion has set the status to STOPPED.
     */
    Status mStatus;
    DocAdapter mDocAdapter;
    MediaPlayer mMediaPlayer;
    boolean isInitialized = false;

    /**
     * Each status carries a numeric index used by parseIndex and a display name looked up by
     * ordinal.
     */
    public enum Status {
        STOPPED(100),
        PLAYING(200),
        PAUSED(300);
        private int index;
        private static String [] displayNameArray;
        private Status(int pIndex) {
            index = pIndex;
        }
        /**
         * Returns the constant whose index matches and falls back to STOPPED: parseIndex(200)
         * gives PLAYING, and parseIndex(5) gives STOPPED.
         */
        public static Status parseIndex(int index) {
            for (Status i : Status.values()) {
                if(i.getIndex() == index) {
                    return i;
                }
            }
            return STOPPED;
        }
        public int getIndex() {
            return index;
        }
        public static void setDisplayNameArray(String[] pDisplayNameArray) {
            displayNameArray = pDisplayNameArray;
        }
        /**
         * Returns the entry at this constant's ordinal, so setDisplayNameArray must have supplied
         * names in STOPPED, PLAYING, PAUSED order before any call.
         */
        @Override
        public String toString() {
            return displayNameArray[ordinal()];
        }
    }

    /**
     * Built against the application's current activity; no child views exist until onInitialized
     * runs.
     */
    public DocView() {
        super(MainApplication.mActivity);
    }

    @Override
    public void onInitialized() {
        //initial views
        LayoutInflater inflater = (LayoutInflater) MainApplication.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.doc, this);
        this.playPauseSwitcher = (ViewSwitcher) this.findViewById(R.id.playPauseSwitcher);
        this.btnPlay = (ImageButton) this.findViewById(R.id.btnPlay);
        this.btnPlay.setOnClickListener(this);
        this.btnPause = (ImageButton) this.findViewById(R.id.btnPause);
        this.btnPause.setOnClickListener(this);
        this.btnHelp = (ImageButton) this.findViewById(R.id.btnHelp);
        this.btnHelp.setOnClickListener(this);
        this.btnAbout = (ImageButton) this.findViewById(R.id.btnAbout);
        this.btnAbout.setOnClickListener(this);
        this.chkPinyin = (CheckBox) this.findViewById(R.id.chkPinyin);
        this.lstDoc = (ListView) this.findViewById(R.id.lstDoc);
        this.mDocAdapter = new DocAdapter(MainApplication.mActivity);
        this.lstDoc.setAdapter(this.mDocAdapter);
        this.lstDoc.setOnItemClickListener(this);
        this.lstDoc.setOnItemLongClickListener(this);
        // initial values
        this.mStatus = Status.STOPPED;
        // This flag stops onUpdateInterface from inflating the layout a second time.
        this.isInitialized = true;
    }

    @Override
    public void onUpdateInterface() {
        // Initializes lazily, so the first update builds the views before refreshing them.
        if (!this.isInitialized) {
            this.onInitialized();
        }
        this.updateCheckBox();
        this.mDocAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDisplay() {
    }

    @Override
    public void onGone() {
        // Leaving the screen ends playback and drops the player.
        this.stopPlay();
    }

    @Override
    public void onRelease() {
        this.stopPlay();
    }

    @Override
    public void onOrientationChanged() {
        post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean isSidebarVisible() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.toggleComment(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                // Plays from the start; readDoc stops any current player first, and the switcher
                // is then updated to the new status.
                this.readDoc(null);
                this.updateInterface();
                break;
            case R.id.btnPause:
                // The pause button toggles: it pauses while playing, resumes while paused and does
                // nothing when stopped.
                if (this.mStatus == Status.PLAYING) {
                    this.pause();
                } else if (this.mStatus == Status.PAUSED) {
                    this.resume();
                }
                this.updateInterface();
                break;
            case R.id.btnHelp:
                BaseApplication.mActivity.showHelpDialog();
                break;
            case R.id.btnAbout:
                BaseApplication.mActivity.showAboutDialog();
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.chkPinyin:
                // Saves the choice at once, then refreshes the list because getView reads this
                // setting to show or hide each pinyin line.
                MainApplication.mSettings.setSetting(MainApplication.SETTINGS_PINYIN, isChecked);
                MainApplication.mSettings.save();
                this.mDocAdapter.notifyDataSetChanged();
                break;
       }
    }

    private void updateCheckBox() {
        // detach the listener so that restoring the saved state does not trigger a save
        this.chkPinyin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // The stored setting is cast to Boolean, so it must hold a non-null Boolean value.
        this.chkPinyin.setChecked((Boolean) MainApplication.mSettings.getSetting(MainApplication.SETTINGS_PINYIN));

        this.chkPinyin.setOnCheckedChangeListener(this);
    }

    private void readDoc(Line startLine) {
        // Stopping first keeps only one player alive at a time and starts the status from STOPPED.
        this.stopPlay();

        if (startLine != null) {
            // Starts at the line's start value; with no line, playback starts at position 0.
            this.mMediaPlayer = AndroidUtil.startPlayingAudioInAsset("tcp.mp3", startLine.start);
        } else {
            this.mMediaPlayer = AndroidUtil.startPlayingAudioInAsset("tcp.mp3", 0);
        }

        // If the helper returns no player, the status stays STOPPED from stopPlay and no
        // completion listener is attached.
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setOnCompletionListener(this);
            this.mStatus = Status.PLAYING;
        }
    }

    private void pause() {
        AndroidUtil.pausePlayingAudio(this.mMediaPlayer);
        this.mStatus = Status.PAUSED;
    }

    private void resume() {
        AndroidUtil.resumePlayingAudio(this.mMediaPlayer);
        this.mStatus = Status.PLAYING;
    }

    private void stopPlay() {
        AndroidUtil.stopPlayingAudio(this.mMediaPlayer);
        this.mMediaPlayer = null;
        this.mStatus = Status.STOPPED;
    }

    private void toggleComment(int index) {
        // The visibility flag lives on the Line itself, so it survives row recycling and getView
        // reads it back.
        Line line = MainApplication.mThreeCharacterPrimer.lines.get(index);
        line.isCommentVisible = !line.isCommentVisible;
        this.mDocAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback has already ended, so the player is released and cleared without a stop.
        mp.release();
        this.mMediaPlayer = null;
        this.mStatus = Status.STOPPED;
        // Shows switcher child 0 again now that playback has ended.
        this.updateInterface();
    }

    private void updateInterface() {
        // Child 0 is shown only when stopped; playing and paused both show child 1, which is why
        // the pause button handles both states.
        switch (this.mStatus) {
            case STOPPED:
                this.playPauseSwitcher.setDisplayedChild(0);
                break;
            case PLAYING:
                this.playPauseSwitcher.setDisplayedChild(1);
                break;
            case PAUSED:
                this.playPauseSwitcher.setDisplayedChild(1);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Line line = MainApplication.mThreeCharacterPrimer.lines.get(position);
        this.readDoc(line);
        this.updateInterface();
        // Returning true consumes the long press, so the list does not also deliver a click that
        // would toggle the comment.
        return true;
    }

    private class DocAdapter extends BaseAdapter {

        private LayoutInflater li;

        public DocAdapter(Context context) {
            this.li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count comes from the loaded-lines counter rather than the list's size, so
            // only that many positions are ever requested.
            return MainApplication.currentLinesQuantity;
        }

        @Override
        public Object getItem(int position) {
            return MainApplication.mThreeCharacterPrimer.lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ItemHolder itemHolder;
           // Recycled rows are reused through the ItemHolder tag, which avoids repeated
           // findViewById calls.
           if (convertView == null) {
                v = this.li.inflate(R.layout.doc_row, null);
                itemHolder = new ItemHolder();
                itemHolder.original = (TextView) v.findViewById(R.id.original);
                itemHolder.pinyin = (TextView) v.findViewById(R.id.pinyin);
                itemHolder.comment = (TextView) v.findViewById(R.id.comment);
                v.setTag(itemHolder);
           } else {
               v = convertView;
               itemHolder = (ItemHolder) v.getTag();
           }

            Line line = MainApplication.mThreeCharacterPrimer.lines.get(position);
            itemHolder.original.setText(line.original);
            itemHolder.pinyin.setText(line.pinYin);
            itemHolder.comment.setText(line.comment);
            // Every field, including both visibilities, is set on each call because a recycled row
            // still carries the previous line's state.
            itemHolder.pinyin.setVisibility(((Boolean) MainApplication.mSettings.getSetting(MainApplication.SETTINGS_PINYIN)) ? View.VISIBLE : View.GONE);
            itemHolder.comment.setVisibility(line.isCommentVisible ? View.VISIBLE : View.GONE);
            return v;
        }

        class ItemHolder {
            TextView original;
            TextView pinyin;
            TextView comment;
         }
     }


}
