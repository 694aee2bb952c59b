/*
 * Declares the data-binding base for the action dialog layout. It holds final references to the
 * layout's two buttons, progress bar, status texts, progress container, divider line and status
 * frame, all passed in once by a subclass constructor. It also holds the two bound variables, a
 * handler and a binder. Subclasses implement the two setters that store a variable and schedule a
 * rebind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.building.ui2.ActionDialogFragment;
import com.midanor.building.model.binder.AbstractBinder;

public abstract class ActionBinding extends ViewDataBinding {

    /**
     * Each view argument is stored unchanged into its public final field, while the binding
     * component, root and local field count go to ViewDataBinding.
     */
    protected ActionBinding(Object bindingComponent, View root, int localFieldCount
        , Button button, ProgressBar actionProgressBar, TextView actionExecutedMessage, Button actionButton
        , TextView customActionErrorMessage, TextView actionFailedMessage
        , RelativeLayout actionProgressContainer, View horizontalLine
        , FrameLayout statusMessage) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.actionProgressBar = actionProgressBar;
        this.actionExecutedMessage = actionExecutedMessage;
        this.actionButton = actionButton;
        this.customActionErrorMessage = customActionErrorMessage;
        this.actionFailedMessage = actionFailedMessage;
        this.actionProgressContainer = actionProgressContainer;
        this.horizontalLine = horizontalLine;
        this.statusMessage = statusMessage;
    }
    /**
     * Handler and binder stay null until their setters run, and the subclass reads them at bind
     * and click time.
     */
    protected ActionDialogFragment handler;
    protected AbstractBinder binder;
    public final Button button;
    public final ProgressBar actionProgressBar;
    public final TextView actionExecutedMessage;
    public final Button actionButton;
    public final TextView customActionErrorMessage;
    public final TextView actionFailedMessage;
    public final RelativeLayout actionProgressContainer;
    public final View horizontalLine;
    public final FrameLayout statusMessage;
    public abstract void setHandler(ActionDialogFragment handler);

    public abstract void setBinder(AbstractBinder binder);
}
