package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Replacement of Fragmentation's SupportActivity (me.yokeyword:fragmentationx is not served): an
 * AppCompatActivity holding the stack of fragments started into its FragmentManager. The back key
 * goes first to the top fragment's {@link SupportFragment#onBackPressedSupport()}; if that does not
 * consume it, the top fragment is popped, or the activity finishes when only the root is left.
 */
public class SupportActivity extends AppCompatActivity {

    final FragmentStack stack = new FragmentStack();

    /** Adds {@code toFragment} as the root of this activity's stack into the view {@code containerId}. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        stack.change(getSupportFragmentManager(), stack.fragments.size(), (SupportFragment) toFragment, containerId, null);
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = stack.top();
        // Only the top of the activity's stack is asked here; Fragmentation asks the deepest
        // visible child fragment first.
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        if (stack.fragments.size() > 1) {
            stack.change(getSupportFragmentManager(), stack.fragments.size() - 1, null, 0, null);
        } else {
            finish();
        }
    }
}
