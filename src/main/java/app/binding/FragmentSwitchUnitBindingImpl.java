/*
 * Tracks which bound variables changed as bits and pushes them into the nested footer binding.
 * Each setter sets its own bit (0x4 for the view model, 0x2 for the binder) and requests a rebind.
 * invalidateAll() sets 0x8 and also invalidates footer. executeBindings() takes and clears the
 * bits under the lock, calls footer.setHandler and footer.setBinder as the bits require, and then
 * runs footer's own bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;

import app.building.ui2.ActionDialogFragment;

public class FragmentSwitchUnitBindingImpl extends FragmentSwitchUnitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots in all: slot 0 is the root, slot 1 the included footer, and slots 2
        // to 4 the views with ids. mapBindings fills an array of that size.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root (slot 0) includes footer_action_view_model, whose binding lands in slot 1 and
        // becomes footer.
        sIncludes.setIncludes(0, new String[]{"footer_action_view_model"},
                        new int[]{1}, new int[]{R.layout.footer_action_view_model});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleContainer, 2);
        sViewsWithIds.put(R.id.horizontalLine, 3);
        sViewsWithIds.put(R.id.itemsView, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentSwitchUnitBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSwitchUnitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: footer is bindings[1], horizontalLine
        // bindings[3], itemsView bindings[4] and titleContainer bindings[2].
        super(bindingComponent, root, 1
            , (ActionBinding) bindings[1]
            , (View) bindings[3]
            , (RecyclerView) bindings[4]
            , (LinearLayout) bindings[2]
            );
        // Registers footer as a binding contained in this one.
        setContainedBinding(this.footer);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after the super constructor has set footer, because invalidateAll() calls
        // footer.invalidateAll().
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside footer also counts, even when this binding's own bits are zero.
        if (this.footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 forces both footer updates in executeBindings(), since it is inside both masks 0xc and
            // 0xa.
            mDirtyFlags = 0x8L;
        }
        this.footer.invalidateAll();
        requestRebind();
    }


    @Override
    public void setViewModel(@Nullable ActionDialogFragment ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Example: after setViewModel alone the flags are 0x4. 0x4 & 0xc is non-zero, so
            // footer gets the handler, while 0x4 & 0xa is zero, so footer.setBinder is skipped.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBinder(@Nullable AbstractBinder Binder) {
        this.mBinder = Binder;
        synchronized(this) {
            // After setBinder alone the flags are 0x2, which passes only the 0xa test, so only
            // footer.setBinder runs.
            mDirtyFlags |= 0x2L;
        }
        // The ids 4 and 6 match the ones setVariable dispatches on.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are cleared inside the lock, a setter that runs later in this
            // method sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        AbstractBinder binder = mBinder;
        ActionDialogFragment viewModel = mViewModel;
        // The mask 0xa covers setBinder's 0x2 and invalidateAll()'s 0x8.
        long binderFlags = 0xaL & dirtyFlags;
        // The mask 0xc covers setViewModel's 0x4 and invalidateAll()'s 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            this.footer.setHandler(viewModel);
        }
        if (binderFlags != 0) {
            this.footer.setBinder(binder);
        }
        // Runs after both forwarding calls, so footer binds with the values just passed. It runs
        // on every pass, even when no bits were set.
        ViewDataBinding.executeBindingsOn(this.footer);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, telling the caller the variable does not belong to this
        // layout.
        if (variableId == 4) setViewModel((ActionDialogFragment) variable);
        else if (variableId == 6) setBinder((AbstractBinder) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
