/*
 * Declares the views and the view-model slot of the fragment_mobile_access_key layout as an
 * abstract data-binding base. FragmentMobileAccessKeyBindingImpl fills the slot, attaches the
 * click listener to actionButton and runs the bindings. Both inflate() overloads end in
 * ViewDataBinding.inflateInternal and cast its result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.align.android.R;

import app.building.ui2.KeyListFragment;

public abstract class FragmentMobileAccessKeyBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView keysList;

  @NonNull
  public final Button actionButton;

  /**
   * Nothing in this class writes it. The subclass's setViewModel assigns it, and a click on
   * actionButton reads it when the click happens.
   */
  protected KeyListFragment mViewModel;

  protected FragmentMobileAccessKeyBinding(@NonNull final Object bindingComponent,
      @NonNull final View root, final int localFieldCount, @NonNull final TextView description,
      @NonNull final RecyclerView keysList, @NonNull final Button actionButton) {
    super(bindingComponent, root, localFieldCount);
    this.description = description;
    this.keysList = keysList;
    this.actionButton = actionButton;
  }

  /**
   * Accepts null; in the subclass shown, a null view model makes clicks on actionButton do
   * nothing.
   */
  public abstract void setViewModel(@Nullable KeyListFragment viewModel);

  /**
   * Uses the component returned by DataBindingUtil.getDefaultComponent(). The deprecated overload lets the caller pass one
   * explicitly.
   */
  @NonNull
  public static FragmentMobileAccessKeyBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMobileAccessKeyBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot is passed straight through, so when it is true the inflated view is added to
    // root.
    return (FragmentMobileAccessKeyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mobile_access_key, root, attachToRoot, component);
  }
}
