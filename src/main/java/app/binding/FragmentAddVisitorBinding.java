/*
 * Declares the view fields and bindable variables of the add-visitor layout, and offers inflate
 * helpers that return a binding for R.layout.fragment_add_visitor. A concrete subclass supplies
 * the setters and fills the views through this constructor. The three protected variables are read
 * by that subclass when it binds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class FragmentAddVisitorBinding extends ViewDataBinding {

    /**
     * Stores the views found in the inflated layout; they are final, so each field points at one
     * view for the life of the binding.
     */
    protected FragmentAddVisitorBinding(Object _bindingComponent, View _root, int _localFieldCount, Spinner actionSpinner, EditText arrivalDate, LinearLayout dataContainer, LinearLayout headerContainer, ImageButton imageCloseButton, ImageView imagePlaceholder, EditText instructions, EditText name, ImageButton pickImageButton, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionSpinner = actionSpinner;
        this.arrivalDate = arrivalDate;
        this.dataContainer = dataContainer;
        this.headerContainer = headerContainer;
        this.imageCloseButton = imageCloseButton;
        this.imagePlaceholder = imagePlaceholder;
        this.instructions = instructions;
        this.name = name;
        this.pickImageButton = pickImageButton;
        this.title = title;
    }
    public final Spinner actionSpinner;
    public final EditText arrivalDate;
    public final LinearLayout dataContainer;
    public final LinearLayout headerContainer;
    public final ImageButton imageCloseButton;
    public final ImageView imagePlaceholder;
    public final EditText instructions;
    public final EditText name;
    public final ImageButton pickImageButton;
    public final TextView title;
    /**
     * These three variables are set only through the abstract setters, which in the subclass also
     * mark them dirty for the next rebind.
     */
    protected ActionDialogFragment viewModel;
    protected AbstractBinder binder;
    protected Action action;

    public abstract void setViewModel(@Nullable ActionDialogFragment viewModel);
    public abstract void setAction(@Nullable Action action);
    public abstract void setBinder(@Nullable AbstractBinder binder);
    @NonNull
    public static FragmentAddVisitorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app's default binding component, so most callers need only the inflater, parent
        // and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAddVisitorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding, and the cast fixes the
        // declared type; attachToRoot follows the usual LayoutInflater meaning.
        return (FragmentAddVisitorBinding) inflateInternal(inflater, R.layout.fragment_add_visitor, root, attachToRoot, bindingComponent);
    }
}
