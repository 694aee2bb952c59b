/*
 * Shows one residence unit as two text lines: its building name and its number. setUnit stores the
 * unit, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings clears
 * the flags under the lock, reads both strings from the unit and hands them to
 * BindingUtils.setTextOrHide.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingUtils;
import com.midanor.building.model.ResidenceResponseObject;

public class ResidenceItemBinding extends ListItemUnitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView buildingNameText;
    @NonNull
    private final TextView numberText;
    private long dirtyFlags = -1;

    public ResidenceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // With no ids and no includes, mapBindings returns three tagged views: the root frame in
        // slot 0 and the two text views in slots 1 and 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ResidenceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Passes a local field count of 0, which matches onFieldChange never observing anything.
        super(bindingComponent, root, 0);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        buildingNameText = (TextView) bindings[1];
        buildingNameText.setTag(null);
        numberText = (TextView) bindings[2];
        numberText.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass binds even before a unit is given.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean unitJavaLangObjectNull = false;
        ResidenceResponseObject unit = this.unit;
        String unitBuildingName = null;
        String unitNumber = null;

        // Mask 0x3 means unit changed or full rebind. unitJavaLangObjectNull is true when unit is
        // non-null, so the getters run only on a real object; with a null unit both strings stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            unitJavaLangObjectNull = (unit) != (null);
            if (unitJavaLangObjectNull) {
                unitBuildingName = unit.getBuildingName();
                unitNumber = unit.getNumber();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a unit with building name "B" and number "12" sends "B" and "12"; a null
            // unit sends null to both views.
            BindingUtils.setTextOrHide(this.buildingNameText, unitBuildingName);
            BindingUtils.setTextOrHide(this.numberText, unitNumber);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 is enough, since both branches in executeBindings accept it.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUnit(@Nullable ResidenceResponseObject Unit) {
        this.unit = Unit;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 7 is known here; any other id returns false.
        if (variableId == 7) setUnit((ResidenceResponseObject) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
