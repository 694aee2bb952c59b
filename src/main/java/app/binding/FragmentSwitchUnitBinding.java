/*
 * Declares the views of the fragment_switch_unit layout, including footer, a nested ActionBinding,
 * and two bound variables: a view model and a binder. Callers change them through setViewModel and
 * setBinder. FragmentSwitchUnitBindingImpl forwards them into footer when its bindings run.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;

import app.building.ui2.ActionDialogFragment;

public abstract class FragmentSwitchUnitBinding extends ViewDataBinding {
  /**
   * footer is a binding, not a view: its views are reached through its own fields, and it receives
   * this binding's variables.
   */
  @NonNull
  public final ActionBinding footer;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final RecyclerView itemsView;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Nothing here writes it; the subclass's setter assigns it and passes it to footer as its
   * handler.
   */
  protected ActionDialogFragment mViewModel;

  /**
   * The subclass pushes it to footer when its binder bits are dirty.
   */
  protected AbstractBinder mBinder;

  protected FragmentSwitchUnitBinding(@NonNull final Object bindingComponent,
      @NonNull final View root, final int localFieldCount, @NonNull final ActionBinding footer,
      @NonNull final View horizontalLine, @NonNull final RecyclerView itemsView,
      @NonNull final LinearLayout titleContainer) {
    super(bindingComponent, root, localFieldCount);
    this.footer = footer;
    this.horizontalLine = horizontalLine;
    this.itemsView = itemsView;
    this.titleContainer = titleContainer;
  }

  public abstract void setViewModel(@Nullable ActionDialogFragment viewModel);

  /**
   * The footer sees a new binder only after the subclass's executeBindings runs, not at the moment
   * this is called.
   */
  public abstract void setBinder(@Nullable AbstractBinder binder);

  /**
   * Uses the component returned by DataBindingUtil.getDefaultComponent(). The deprecated overload takes one from the caller.
   */
  @NonNull
  public static FragmentSwitchUnitBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSwitchUnitBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // With attachToRoot true, the inflated view is added to root before the binding is returned.
    return (FragmentSwitchUnitBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_switch_unit, root, attachToRoot, component);
  }
}
