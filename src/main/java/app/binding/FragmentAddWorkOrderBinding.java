/*
 * Declares the views and bindable variables of the add-work-order layout, and offers inflate
 * helpers for R.layout.fragment_add_work_order. The views come in through the constructor and are
 * kept as public final fields. A subclass implements the three setters and binds the protected
 * variables.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.building.ui2.ActionDialogFragment;
import com.align.android.R;
import com.midanor.building.model.Action;
import com.midanor.building.model.binder.AbstractBinder;

public abstract class FragmentAddWorkOrderBinding extends ViewDataBinding {

    /**
     * The constructor parameters arrive in a fixed order that the subclass fills from its mapped
     * bindings array, so reordering them here means changing that call too.
     */
    protected FragmentAddWorkOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox allowAccess, LinearLayout dataContainer, EditText description, LinearLayout headerContainer, ImageButton imageCloseButton, ImageView imagePlaceholder, Spinner location, ImageButton pickImageButton, Spinner priority, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allowAccess = allowAccess;
        this.dataContainer = dataContainer;
        this.description = description;
        this.headerContainer = headerContainer;
        this.imageCloseButton = imageCloseButton;
        this.imagePlaceholder = imagePlaceholder;
        this.location = location;
        this.pickImageButton = pickImageButton;
        this.priority = priority;
        this.title = title;
    }
    /**
     * allowAccess is a CheckBox, while location and priority are Spinners; callers read their
     * state directly from these fields.
     */
    public final CheckBox allowAccess;
    public final LinearLayout dataContainer;
    public final EditText description;
    public final LinearLayout headerContainer;
    public final ImageButton imageCloseButton;
    public final ImageView imagePlaceholder;
    public final Spinner location;
    public final ImageButton pickImageButton;
    public final Spinner priority;
    public final TextView title;
    protected ActionDialogFragment viewModel;
    protected AbstractBinder binder;
    /**
     * The view model, binder and action are written only through the abstract setters below.
     */
    protected Action action;

    public abstract void setViewModel(@Nullable ActionDialogFragment viewModel);
    public abstract void setAction(@Nullable Action action);
    public abstract void setBinder(@Nullable AbstractBinder binder);
    @NonNull
    public static FragmentAddWorkOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAddWorkOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_add_work_order and casts the result, so a layout bound to another
        // class would fail here with ClassCastException.
        return (FragmentAddWorkOrderBinding) inflateInternal(inflater, R.layout.fragment_add_work_order, root, attachToRoot, bindingComponent);
    }
}
