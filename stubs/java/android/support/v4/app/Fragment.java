/* Stand-in for the Android Support Library (not served for this build): the support Fragment, whose lifecycle is driven by the FragmentManager of its FragmentActivity (or of its parent fragment). */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    // 生命周期状态，由 FragmentManager 推进
    static final int INITIALIZING = 0;     // not attached
    static final int CREATED = 1;          // attached and created
    static final int ACTIVITY_CREATED = 2; // view created, activity created
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;

    FragmentActivity mHost;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;

    int mContainerId;
    String mTag;
    ViewGroup mContainer;
    View mView;

    boolean mAdded;
    boolean mRemoving;
    boolean mHidden;
    boolean mDetached;

    Bundle mArguments;

    public Fragment() {
    }

    // ---- state the app reads ----

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return mView;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    /** Added, not hidden, and its view is in a window and visible. */
    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    /**
     * The hint is dropped in this stub; the library's Fragment keeps it for getUserVisibleHint and
     * uses it to hold back or run a deferred start.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /** The manager for fragments placed inside this one; it follows this fragment's lifecycle. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
            if (mState > INITIALIZING) {
                mChildFragmentManager.dispatchStateChange(mState);
            }
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public void startActivity(Intent intent) {
        startActivityForResult(intent, -1);
    }

    /** The result comes back to this fragment's onActivityResult through its activity. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mHost.startActivityFromFragment(this, intent, requestCode);
    }

    // ---- lifecycle callbacks ----

    public void onAttach(Context context) {
        Activity activity = mHost;
        if (activity != null) {
            onAttach(activity);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onLowMemory() {
    }

    // ---- driven by FragmentManager ----

    void performAttach(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParentFragment = parent;
        onAttach((Context) host);
    }

    void performCreate() {
        mState = CREATED;
        // Saved state is always null in this stub, so onCreate, onCreateView and onActivityCreated
        // never see a restored bundle, unlike the library, which passes the saved instance state
        // after recreation.
        onCreate(null);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(CREATED);
        }
    }

    View performCreateView(LayoutInflater inflater, ViewGroup container) {
        return onCreateView(inflater, container, null);
    }

    void performActivityCreated() {
        mState = ACTIVITY_CREATED;
        onActivityCreated(null);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(ACTIVITY_CREATED);
        }
    }

    void performStart() {
        mState = STARTED;
        // Nothing checks that an override called through to super; the library throws
        // SuperNotCalledException when onStart and the other lifecycle callbacks skip it.
        onStart();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(STARTED);
        }
    }

    void performResume() {
        mState = RESUMED;
        onResume();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(RESUMED);
        }
    }

    void performPause() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(STARTED);
        }
        mState = STARTED;
        onPause();
    }

    void performStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(ACTIVITY_CREATED);
        }
        mState = ACTIVITY_CREATED;
        onStop();
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(CREATED);
        }
        mState = CREATED;
        onDestroyView();
    }

    void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchStateChange(INITIALIZING);
        }
        mState = INITIALIZING;
        onDestroy();
    }

    void performDetach() {
        onDetach();
        initState();
    }

    void performLowMemory() {
        onLowMemory();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchLowMemory();
        }
    }

    /** Back to a fresh instance once it has left its manager (it may be added again). */
    void initState() {
        mHost = null;
        mChildFragmentManager = null;
        mParentFragment = null;
        mContainerId = 0;
        mTag = null;
        mContainer = null;
        mAdded = false;
        mRemoving = false;
        mHidden = false;
        mDetached = false;
    }
}
