/* Stand-in for the Android Support Library (not served for this build): the support FragmentManager of a FragmentActivity or of a parent Fragment; it applies transactions at once and drives its fragments' lifecycle with its host's. */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * There is no back stack, findFragmentById or saving of fragment state in this stub, unlike the
 * support library's FragmentManager.
 */
public class FragmentManager {

    /** the activity, for the activity's own manager; null for a child manager */
    private final FragmentActivity mActivity;
    /** the parent fragment, for a child manager */
    private final Fragment mParent;

    /** the state the fragments in this manager are brought to */
    int mCurState = Fragment.INITIALIZING;

    /** fragments that are added (in adding order) */
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    /** added and detached fragments */
    final ArrayList<Fragment> mActive = new ArrayList<>();

    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private boolean mExecuting;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    FragmentActivity getHost() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    // ---- transactions ----

    /**
     * A committed transaction is applied at once; only while this manager is itself moving fragments
     * (a fragment callback commits on the manager it is in) is it queued and applied right after.
     */
    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        // The support library posts a commit to the main thread and applies it later. Here it is
        // applied before commit returns, unless this manager is already moving fragments.
        execPendingActions();
    }

    void execPendingActions() {
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).executeOps();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        if (!f.mDetached) {
            mAdded.add(f);
            f.mAdded = true;
        }
        f.mRemoving = false;
        moveToState(f, targetState(f));
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        if (mActive.remove(f)) {
            // never got attached: reset it here
            f.initState();
        }
    }

    void hideFragment(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    /** Keeps the fragment in this manager but takes down its view. */
    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            if (f.mAdded) {
                mAdded.remove(f);
                f.mAdded = false;
            }
            moveToState(f, targetState(f));
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            if (!f.mAdded && mActive.contains(f)) {
                mAdded.add(f);
                f.mAdded = true;
            }
            moveToState(f, targetState(f));
        }
    }

    // ---- lifecycle ----

    private int targetState(Fragment f) {
        if (f.mRemoving || (!f.mAdded && !f.mDetached)) {
            return Fragment.INITIALIZING;
        }
        if (f.mDetached) {
            return Math.min(mCurState, Fragment.CREATED);
        }
        return mCurState;
    }

    /** Brings every fragment of this manager to the host's new state. */
    void dispatchStateChange(int state) {
        mCurState = state;
        boolean wasExecuting = mExecuting;
        mExecuting = true;
        try {
            for (Fragment f : new ArrayList<>(mActive)) {
                moveToState(f, targetState(f));
            }
        } finally {
            mExecuting = wasExecuting;
        }
        if (!wasExecuting) {
            execPendingActions();
        }
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.performLowMemory();
        }
    }

    void moveToState(Fragment f, int newState) {
        FragmentActivity host = getHost();
        if (f.mState < newState) {
            if (host == null) {
                return;
            }
            if (f.mState == Fragment.INITIALIZING) {
                f.performAttach(host, mParent);
                f.performCreate();
            }
            if (f.mState == Fragment.CREATED && newState > Fragment.CREATED) {
                createView(host, f);
                f.performActivityCreated();
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState > Fragment.ACTIVITY_CREATED) {
                f.performStart();
            }
            if (f.mState == Fragment.STARTED && newState > Fragment.STARTED) {
                f.performResume();
            }
        } else if (f.mState > newState) {
            if (f.mState == Fragment.RESUMED && newState < Fragment.RESUMED) {
                f.performPause();
            }
            if (f.mState == Fragment.STARTED && newState < Fragment.STARTED) {
                f.performStop();
            }
            if (f.mState == Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED) {
                f.performDestroyView();
                if (f.mContainer != null && f.mView != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
            }
            if (f.mState == Fragment.CREATED && newState < Fragment.CREATED) {
                f.performDestroy();
                f.performDetach();
                mActive.remove(f);
                mAdded.remove(f);
            }
        }
    }

    /** onCreateView, then the view goes into its container (found by id in the activity or the parent fragment's view). */
    private void createView(FragmentActivity host, Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found = mParent != null
                    ? (mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null)
                    : host.findViewById(f.mContainerId);
            if (found == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        View view = f.performCreateView(host.getLayoutInflater(), container);
        if (view != null) {
            f.mView = view;
            if (container != null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            // The saved state is always null here because this stub keeps none. The support
            // library passes the state saved for the fragment.
            f.onViewCreated(view, null);
        }
    }
}
