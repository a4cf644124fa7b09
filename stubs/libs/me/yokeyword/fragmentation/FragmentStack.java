package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Fragmentation replacement (me.yokeyword:fragmentationx is not served): the stack of
 * fragments started into one FragmentManager (the activity's, or a fragment's child manager).
 * Only the top one is shown; the others stay added and hidden. Every change is one androidx
 * fragment transaction; no FragmentManager back stack is used.
 */
final class FragmentStack {

    final List<SupportFragment> fragments = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    SupportFragment top() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * Removes the fragments above {@code size}, then adds {@code push} (if any) on top into
     * {@code containerId} and hides the one below it, or else shows the new top. Results of
     * fragments started for a result are handed back, and {@code afterPop} runs, once the
     * transaction has been executed.
     */
    void change(final FragmentManager fm, int size, SupportFragment push, int containerId, final Runnable afterPop) {
        FragmentTransaction transaction = fm.beginTransaction();
        final List<SupportFragment> removed = new ArrayList<>(fragments.subList(size, fragments.size()));
        fragments.subList(size, fragments.size()).clear();
        for (SupportFragment fragment : removed) {
            transaction.remove(fragment);
        }
        SupportFragment below = top();
        if (push != null) {
            if (below != null) {
                transaction.hide(below);
            }
            push.containerId = containerId;
            push.inStack = true;
            fragments.add(push);
            transaction.add(containerId, push, push.getClass().getName());
        } else if (below != null) {
            transaction.show(below);
        }
        transaction.commitAllowingStateLoss();
        if (!removed.isEmpty() || afterPop != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!fm.isDestroyed()) {
                        fm.executePendingTransactions();
                    }
                    for (int i = removed.size() - 1; i >= 0; i--) {
                        removed.get(i).deliverResult();
                    }
                    if (afterPop != null) {
                        afterPop.run();
                    }
                }
            });
        }
    }
}
