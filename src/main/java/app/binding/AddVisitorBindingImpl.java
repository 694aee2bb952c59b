/*
 * Fills the add-visitor screen's action icon and forwards the view model and binder to an included
 * footer binding. The setters set bit 0x1 for the binder, 0x2 for the view model and 0x4 for the
 * action, and invalidateAll sets 0x8. executeBindings forwards each changed value, reloads the
 * icon if needed and then runs the footer's own pending bindings in the same pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingUtils;
import app.building.ui2.ActionDialogFragment;
import com.align.android.R;
import com.midanor.building.model.Action;
import com.midanor.building.model.binder.AbstractBinder;

public class AddVisitorBindingImpl extends FragmentAddVisitorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The footer layout is included inside the root (slot 0) under the tag
        // footer_action_view_model, and its binding lands in slot 2 of the 13 slots; slots 3 to 12
        // are found by the ids below.
        sIncludes.setIncludes(0, new String[]{"footer_action_view_model"}, new int[]{2}, new int[]{R.layout.footer_action_view_model});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerContainer, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.dataContainer, 5);
        sViewsWithIds.put(R.id.imagePlaceholder, 6);
        sViewsWithIds.put(R.id.pickImageButton, 7);
        sViewsWithIds.put(R.id.imageCloseButton, 8);
        sViewsWithIds.put(R.id.name, 9);
        sViewsWithIds.put(R.id.arrival_date, 10);
        sViewsWithIds.put(R.id.actionSpinner, 11);
        sViewsWithIds.put(R.id.instructions, 12);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ActionBinding footerActionViewModel;
    @NonNull
    private final ImageView actionIcon;
    private long dirtyFlags = -1;

    public AddVisitorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private AddVisitorBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (Spinner) bindings[11], (EditText) bindings[10], (LinearLayout) bindings[5], (LinearLayout) bindings[3], (ImageButton) bindings[8], (ImageView) bindings[6], (EditText) bindings[12], (EditText) bindings[9], (ImageButton) bindings[7], (TextView) bindings[4]
        );
        // Registers the footer as a child binding, so its rebind requests go through this binding.
        this.footerActionViewModel = (ActionBinding) bindings[2];
        setContainedBinding(this.footerActionViewModel);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        actionIcon = (ImageView) bindings[1];
        actionIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AbstractBinder binder = this.binder;
        ActionDialogFragment viewModel = this.viewModel;
        Action action = this.action;

        // Mask 0xa means view model changed or full rebind. For example, setViewModel then
        // setAction leave 0x6: the footer gets the new handler (0x6 & 0xa = 0x2) and the icon
        // reloads (0x6 & 0xc = 0x4), but the binder is not resent (0x6 & 0x9 = 0).
        if ((dirtyFlags & 0xaL) != 0) {
            this.footerActionViewModel.setHandler(viewModel);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.footerActionViewModel.setBinder(binder);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingUtils.loadActionIcon(this.actionIcon, action);
        }
        // Runs the footer's pending bindings at once, so the values forwarded above show in this
        // pass and not in a later one.
        executeBindingsOn(footerActionViewModel);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The footer is invalidated as well so that its views are rebuilt too;
            // hasPendingBindings likewise asks the footer, so work pending only there still
            // counts.
            this.dirtyFlags = 0x8L;
        }
        footerActionViewModel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (footerActionViewModel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ActionDialogFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setBinder(@Nullable AbstractBinder Binder) {
        this.binder = Binder;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setAction(@Nullable Action Action) {
        this.action = Action;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 4, 6 and 1 select the view model, the binder and the action; any other id returns
        // false and stores nothing.
        if (variableId == 4) setViewModel((ActionDialogFragment) variable);
        else if (variableId == 6) setBinder((AbstractBinder) variable);
        else if (variableId == 1) setAction((Action) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so this always returns false.
        return false;
    }
}
