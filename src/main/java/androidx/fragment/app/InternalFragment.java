/*
 * Widens access to a fragment's container id and internal dismiss call for code outside this
 * package.
 */
package androidx.fragment.app;


public class InternalFragment extends DialogFragment {

    public int getContainerId() {
        return mContainerId;
    }

    @Override
    protected void dismissInternal(boolean allowStateLoss) {
        super.dismissInternal(allowStateLoss);
    }
}
