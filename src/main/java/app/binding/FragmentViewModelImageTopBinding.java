/*
 * Declares the views of the fragment_view_model_image_top layout, including two nested bindings,
 * header and footer, and four bound variables: view model, binder, comment and item id. The
 * variables live in protected fields, and this class offers only abstract setters for them, which
 * a subclass implements. inflate() hands creation to ViewDataBinding.inflateInternal and casts the
 * result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.align.android.R;
import com.midanor.building.model.binder.AbstractBinder;

import app.building.ui2.ActionDialogFragment;

public abstract class FragmentViewModelImageTopBinding extends ViewDataBinding {
  /**
   * header is a MenuTouchBinding, a nested binding rather than a view, so its views are reached
   * through its own fields.
   */
  @NonNull
  public final MenuTouchBinding header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Same ActionBinding type as the footer of FragmentSwitchUnitBinding.
   */
  @NonNull
  public final ActionBinding footer;

  @NonNull
  public final RelativeLayout loadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView caption;

  /**
   * Nothing in this class writes these four fields; only a subclass's setters can.
   */
  protected ActionDialogFragment mViewModel;

  protected AbstractBinder mBinder;

  protected AbstractBinder.Commentable mComment;

  /**
   * A primitive long, so it reads 0, not null, until something assigns it.
   */
  protected long mItemId;

  protected FragmentViewModelImageTopBinding(@NonNull final Object bindingComponent,
      @NonNull final View root, final int localFieldCount, @NonNull final MenuTouchBinding header,
      @NonNull final ImageView image, @NonNull final TextView title,
      @NonNull final TextView subtitle, @NonNull final LinearLayout container,
      @NonNull final RelativeLayout contentLayout,
      @NonNull final ConstraintLayout footerLayout, @NonNull final ActionBinding footer,
      @NonNull final RelativeLayout loadingContainer, @NonNull final ProgressBar progressBar,
      @NonNull final TextView caption) {
    super(bindingComponent, root, localFieldCount);
    this.header = header;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.container = container;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.footer = footer;
    this.loadingContainer = loadingContainer;
    this.progressBar = progressBar;
    this.caption = caption;
  }

  public abstract void setViewModel(@Nullable ActionDialogFragment viewModel);

  public abstract void setBinder(@Nullable AbstractBinder binder);

  public abstract void setComment(@Nullable AbstractBinder.Commentable comment);

  /**
   * Takes a primitive, so unlike the other setters it has no null case.
   */
  public abstract void setItemId(long itemId);

  /**
   * Uses the component returned by DataBindingUtil.getDefaultComponent(). The deprecated overload takes one explicitly.
   */
  @NonNull
  public static FragmentViewModelImageTopBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewModelImageTopBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // attachToRoot passes through unchanged, so with true the inflated view is added to root.
    return (FragmentViewModelImageTopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_view_model_image_top, root, attachToRoot, component);
  }
}
