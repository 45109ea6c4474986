/*
 * Loads the primer's lines off the main thread and reports to a Callbacks listener: doInBackground
 * builds a ThreeCharacterPrimerProvider with this task as its listener, and each onLineLoaded call
 * raises a running count that publishProgress delivers to onOneLineLoaded on the main thread. The
 * finished primer, or null after a logged exception, goes to onLinesLoaded.
 */
package com.mivedex.threecharacterprimer.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivedex.framework.AndroidUtil;
import com.mivedex.threecharacterprimer.ThreeCharacterPrimerProvider;
import com.mivedex.threecharacterprimer.entity.ThreeCharacterPrimer;

public class LoadLinesTask extends AsyncTask<Void, Integer, ThreeCharacterPrimer> implements ThreeCharacterPrimerProvider.Callbacks {

    public static final String TAG = "LoadLinesTask";

    private Context mContext;
    private Callbacks mCallbacks;
    /**
     * Count of lines reported so far: the first report publishes 1 and the third publishes 3.
     */
    private int mLinesLoadedQuantity;

    public LoadLinesTask(Context context, Callbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
        mLinesLoadedQuantity = 0;
    }

    @Override
    protected ThreeCharacterPrimer doInBackground(Void... params) {
        try {
            ThreeCharacterPrimerProvider threeCharacterPrimerProvider = new ThreeCharacterPrimerProvider(mContext, this);
            return threeCharacterPrimerProvider.getThreeCharacterPrimer();
        } catch (Exception e) {
            AndroidUtil.logException(e);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... lineCounts) {
        mCallbacks.onOneLineLoaded(lineCounts[0]);
    }

    @Override
    protected void onPostExecute(ThreeCharacterPrimer threeCharacterPrimer) {
        mCallbacks.onLinesLoaded(threeCharacterPrimer);
    }

    @Override
    public void onLineLoaded() {
        mLinesLoadedQuantity++;
        publishProgress(mLinesLoadedQuantity);
    }

    public interface Callbacks {
        public void onLinesLoaded(ThreeCharacterPrimer threeCharacterPrimer);
        public void onOneLineLoaded(int lineCount);
    }

}
