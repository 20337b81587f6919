/* Stand-in for the Android Support Library (not served for this build): FragmentActivity, an android.app.Activity that keeps a support FragmentManager and forwards its lifecycle and fragment results to it. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

public class FragmentActivity extends Activity {

    private static final String TAG = "FragmentActivity";

    final FragmentManager mFragments = new FragmentManager(this, null);

    private boolean mCreated;

    /** request index (upper 16 bits of the request code) -> fragment waiting for the result */
    private final SparseArray<Fragment> mPendingFragmentResults = new SparseArray<>();
    private int mNextRequestIndex = 1;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState does not restore fragments in this stub. The support library
        // re-creates the fragments saved in it.
        mFragments.dispatchStateChange(Fragment.CREATED);
    }

    /** Fragments get their views here (after the activity's onCreate), then are started. */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mCreated) {
            mCreated = true;
            mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
        }
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    /** Fragments are resumed after the activity's own onResume. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchStateChange(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchStateChange(Fragment.INITIALIZING);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mFragments.dispatchLowMemory();
    }

    /**
     * Starts an activity for a fragment: the request code carries an index in its upper 16 bits so that
     * onActivityResult hands the result to that fragment.
     */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextRequestIndex;
        mNextRequestIndex = mNextRequestIndex >= 0x7fff ? 1 : mNextRequestIndex + 1;
        mPendingFragmentResults.put(index, fragment);
        startActivityForResult(intent, (index << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int requestIndex = requestCode >> 16;
        if (requestIndex != 0) {
            Fragment fragment = mPendingFragmentResults.get(requestIndex);
            mPendingFragmentResults.remove(requestIndex);
            if (fragment == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
            } else {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
