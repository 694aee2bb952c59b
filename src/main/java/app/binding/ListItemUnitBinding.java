/*
 * Data-binding base for the list_item_unit row, with no view fields of its own. It only carries
 * the bound ResidenceResponseObject, which a subclass setter stores. The inflate methods build the
 * concrete binding from the list_item_unit layout through the data-binding library, defaulting to
 * the app-wide binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.align.android.R;
import com.midanor.building.model.ResidenceResponseObject;

public abstract class ListItemUnitBinding extends ViewDataBinding {

    protected ListItemUnitBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        // Only the component, root and local field count are passed on; no views are captured.
        super(bindingComponent, root, localFieldCount);
    }
    protected ResidenceResponseObject unit;
    public abstract void setUnit(ResidenceResponseObject unit);

    public ResidenceResponseObject getUnit() {
        return unit;
    }

    public static ListItemUnitBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListItemUnitBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on the list_item_unit layout producing this binding type.
        return (ListItemUnitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_unit, root, attachToRoot, bindingComponent);
    }
}
