/*
 * Declares the view references and the model slot shared by the three detail-player bindings, and
 * inflates the fragment_detail layout, returning the result cast to this type. Subclasses fill
 * every field from their mapped view array in the constructor and implement setMediaModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.DetailViewModel;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.belvato.muc.R;

public abstract class FragmentDetailBinding extends ViewDataBinding {
  @NonNull
  public final CardView headerCardView;

  @NonNull
  public final CardView contentCardView;

  @NonNull
  public final CardView footerCardView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ImageView thumbImage;

  /**
   * Not marked NonNull: PlayerImageBinding passes null here, while the other two subclasses pass
   * an ImageView.
   */
  public final ImageView previewImage;

  /**
   * Written by each subclass's setMediaModel and read once at the start of its executeBindings.
   */
  protected DetailViewModel mMediaModel;

  protected FragmentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView headerCardView, CardView contentCardView, CardView footerCardView,
      TextView titleText, NestedScrollView scrollContainer, StyledPlayerView playerView,
      ImageView thumbImage, ImageView previewImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerCardView = headerCardView;
    this.contentCardView = contentCardView;
    this.footerCardView = footerCardView;
    this.titleText = titleText;
    this.scrollContainer = scrollContainer;
    this.playerView = playerView;
    this.thumbImage = thumbImage;
    this.previewImage = previewImage;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the data binding library's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the root view to a
    // hierarchy.
    return (FragmentDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_detail, null, false, component);
  }

  /**
   * Each implementation stores the model, sets a dirty bit and requests a rebind, so the views
   * change on the next binding pass rather than at once.
   */
  public abstract void setMediaModel(@Nullable DetailViewModel mediaModel);
}
