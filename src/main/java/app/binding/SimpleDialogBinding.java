/*
 * Declares the binding for the simple dialog layout: three variables (view model, binder,
 * timestamp), the content container, the two included footer bindings, and factory methods that
 * inflate fragment_view_model_simple_dialog. The setters are abstract, and the concrete class
 * decides which views each variable updates.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.building.ui2.ActionDialogFragment;
import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;

public abstract class SimpleDialogBinding extends ViewDataBinding {

    /**
     * The concrete binding reads these values when it rebinds and writes them from its setters.
     */
    protected long timestamp;
    protected ActionDialogFragment viewModel;
    protected AbstractBinder binder;
    @NonNull
    public final MenuTouchBinding footerActions;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final ActionBinding footerAction;

    /**
     * _localFieldCount is passed straight to ViewDataBinding. The three views come from the
     * subclass's mapped bindings array.
     */
    protected SimpleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  MenuTouchBinding footerActions, LinearLayout contentContainer,
                                  ActionBinding footerAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerActions = footerActions;
        this.contentContainer = contentContainer;
        this.footerAction = footerAction;
    }

    @NonNull
    public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        // Uses the app-wide default binding component, like the other inflate entry points.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SimpleDialogBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attachToRoot,
                                              @Nullable Object component) {
        // The layout is attached to root only when attachToRoot is true, and the result is cast to
        // this binding type.
        return (SimpleDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_view_model_simple_dialog,
                root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable ActionDialogFragment viewModel);
    public abstract void setBinder(@Nullable AbstractBinder binder);
    public abstract void setTimestamp(long timestamp);

}
