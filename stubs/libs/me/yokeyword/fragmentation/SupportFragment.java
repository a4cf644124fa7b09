package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Replacement of Fragmentation's SupportFragment (me.yokeyword:fragmentationx is not served), on
 * androidx fragments. {@link #start} adds a fragment on top of the caller's FragmentManager stack
 * (see {@link FragmentStack}); {@link #pop}, {@link #popTo}, {@link #startWithPop} and
 * {@link #startForResult} change that stack.
 * <p>
 * A fragment is "support visible" while it is resumed, not hidden, its user-visible hint is set
 * (pager pages), it is the top of its stack (when started into one) and its parent fragment, if
 * any, is support visible. {@link #onLazyInitView} runs once, just before the first
 * {@link #onSupportVisible}; {@link #onEnterAnimationEnd} runs after each view creation, posted
 * (there are no animations).
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    final FragmentStack childStack = new FragmentStack();

    int containerId;

    boolean inStack;

    private boolean supportVisible;

    private boolean lazyInitDone;

    private Bundle savedInstanceState;

    private SupportFragment resultTarget;

    private int requestCode;

    private int resultCode = RESULT_CANCELED;

    private Bundle resultData;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == view) {
                    onEnterAnimationEnd(SupportFragment.this.savedInstanceState);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    private void updateSupportVisible() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!inStack || stack().top() == this);
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            visible = visible && ((SupportFragment) parent).isSupportVisible();
        }
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // child fragments follow their parent
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                ((SupportFragment) child).updateSupportVisible();
            }
        }
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /**
     * Back key, asked first while this fragment is the top of the activity's stack.
     *
     * @return true if consumed; otherwise the activity pops the stack (or finishes at its root)
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** The stack this fragment's FragmentManager holds. */
    FragmentStack stack() {
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).childStack;
        }
        return ((SupportActivity) requireActivity()).stack;
    }

    /** Runs now if this fragment is resumed; else after the current work (e.g. from onAttach). */
    private void runStackChange(Runnable change) {
        if (isResumed()) {
            change.run();
        } else {
            handler.post(change);
        }
    }

    /** Adds {@code toFragment} on top of this fragment's FragmentManager and hides the current top. */
    public void start(final ISupportFragment toFragment) {
        final FragmentManager fm = getParentFragmentManager();
        final FragmentStack stack = stack();
        final int container = inStack ? containerId : getId();
        runStackChange(new Runnable() {
            @Override
            public void run() {
                stack.change(fm, stack.fragments.size(), (SupportFragment) toFragment, container, null);
            }
        });
    }

    /** Like {@link #start}; when the started fragment is popped, {@link #onFragmentResult} gets its result. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.resultTarget = this;
        to.requestCode = requestCode;
        start(toFragment);
    }

    /** Starts {@code toFragment} in place of this fragment. */
    public void startWithPop(final ISupportFragment toFragment) {
        final FragmentManager fm = getParentFragmentManager();
        final FragmentStack stack = stack();
        final int container = inStack ? containerId : getId();
        runStackChange(new Runnable() {
            @Override
            public void run() {
                int index = stack.fragments.indexOf(SupportFragment.this);
                stack.change(fm, index < 0 ? stack.fragments.size() : index, (SupportFragment) toFragment, container, null);
            }
        });
    }

    /** Removes the top of this fragment's stack and shows the one below (the root is never popped). */
    public void pop() {
        FragmentStack stack = stack();
        if (stack.fragments.size() > 1) {
            stack.change(getParentFragmentManager(), stack.fragments.size() - 1, null, 0, null);
        }
    }

    /**
     * Pops the stack down to the topmost fragment of class {@code targetFragmentClass} (removing it
     * too if {@code includeTargetFragment}); {@code afterPopTransactionRunnable} runs once done.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        FragmentStack stack = stack();
        List<SupportFragment> fragments = stack.fragments;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == targetFragmentClass) {
                stack.change(getParentFragmentManager(), includeTargetFragment ? i : i + 1, null, 0,
                        afterPopTransactionRunnable);
                return;
            }
        }
    }

    /** The result handed to the starter's {@link #onFragmentResult} when this fragment is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    void deliverResult() {
        if (resultTarget != null && resultTarget.isAdded()) {
            resultTarget.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    /** The fragment of exactly this class in this fragment's FragmentManager, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (fragment.getClass() == fragmentClass) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }

    /** Runs {@code runnable} on the main thread after the current work. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
