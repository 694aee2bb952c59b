/*
 * Data-binding base for a four-entry touch menu. Each entry has a touchable container, an icon and
 * a label, stored in matching order One to Four, followed by a single divider view. Like the
 * action dialog binding, it carries a handler and a binder as bound variables, and a subclass
 * implements their setters to store them and schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.building.ui2.ActionDialogFragment;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.widget.TouchableLinearLayout;

public abstract class MenuTouchBinding extends ViewDataBinding {

    /**
     * Arguments must follow the order shown; swapping two views of the same type still compiles
     * but wires the wrong entry.
     */
    protected MenuTouchBinding(Object bindingComponent, View root, int localFieldCount
        , TouchableLinearLayout itemOne, TouchableLinearLayout itemTwo
        , TouchableLinearLayout itemThree, TouchableLinearLayout itemFour, ImageView iconOne
        , ImageView iconTwo, ImageView iconThree, ImageView iconFour, TextView labelOne
        , TextView labelTwo, TextView labelThree, TextView labelFour, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.divider = divider;
    }
    protected ActionDialogFragment handler;
    protected AbstractBinder binder;
    public final TouchableLinearLayout itemOne;
    public final TouchableLinearLayout itemTwo;
    public final TouchableLinearLayout itemThree;
    public final TouchableLinearLayout itemFour;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final ImageView iconFour;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final View divider;
    public abstract void setHandler(ActionDialogFragment handler);

    public abstract void setBinder(AbstractBinder binder);
}
