/*
 * Binds a DetailViewModel to the detail layout variant that has a private image view, mboundView5,
 * and passes null for the base's previewImage. setMediaModel and three observables (imageUrl,
 * thumbnailBytes and the mediaItem detail) each set a bit in dirtyFlags and request a rebind.
 * executeBindings then takes those bits, re-reads the matching values and calls ViewBindingsKt
 * helpers only for the views the bits guard. Bits 0x1, 0x2 and 0x4 are the three observables, 0x8
 * a new model and 0x10 a full invalidation, and every mask includes 0x18. The exoplayer view is
 * mapped into the base's playerView but gets no bindings here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.model.DetailImage;
import app.model.Exercise;
import app.model.VideoClip;
import app.player.ClickRelay;
import app.player.OptionalField;
import app.player.ViewBindingsKt;
import app.viewmodel.DetailViewModel;

import com.belvato.muc.R;

import io.realm.RealmList;

public class PlayerImageBinding extends FragmentDetailBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Places the exoplayer view at slot 7 of the array mapBindings builds, so it can be found
        // by its id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.exoplayer, 7);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView5;
    // bit set of bindings that still have to be executed
    private long dirtyFlags = -1L;

    /**
     * Eight slots: 0 to 6 are bound views, and 7 is the exoplayer view placed by sViewsWithIds.
     */
    public PlayerImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    /**
     * The 3 is the number of observable slots, matching ids 0 to 2 in onFieldChange. Slots do not
     * follow the parameter order: the scroll container is 0, header 1, title 2, content 3, thumb
     * 4, footer 6, and slot 5 goes to mboundView5.
     */
    private PlayerImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , null
            );
        // Clears the tags on the bound views; playerView is left untouched.
        this.headerCardView.setTag(null);
        this.contentCardView.setTag(null);
        this.footerCardView.setTag(null);
        this.titleText.setTag(null);
        this.scrollContainer.setTag(null);
        this.thumbImage.setTag(null);
        // Held privately; its visibility follows the videos list and its clicks go to
        // videosClicks.
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // schedules a rebind of all bindings
        invalidateAll();
    }

    /**
     * True from construction until the first executeBindings, and again after any later change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets only 0x10, which every mask in executeBindings includes, so any pending bits it
     * overwrites are still covered.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Ids match the updateRegistration calls: 0 is imageUrl, 1 is thumbnailBytes and 2 is
     * mediaItem; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImageUrl((OptionalField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeThumbnailBytes((OptionalField<byte[]>) object, fieldId);
            case 2 :
                return onChangeMediaItem((OptionalField<Exercise>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole observable changed
    private boolean onChangeImageUrl(OptionalField<java.lang.String> ImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 reruns the same 0x1b block as the URL and nothing else.
     */
    private boolean onChangeThumbnailBytes(OptionalField<byte[]> ThumbnailBytes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 re-reads the detail object and rebinds the header, content, footer, title and
     * mboundView5.
     */
    private boolean onChangeMediaItem(OptionalField<Exercise> MediaItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x8, which every mask includes, so the next pass re-registers all three observables
     * against the new model and refreshes both click relays; a null model leaves every value null.
     */
    @Override
    public void setMediaModel(@Nullable DetailViewModel MediaModel) {
        mMediaModel = MediaModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Example: new thumbnail bytes set only 0x2. The mask 0x1b matches, so both image values are
     * re-read and loadImage runs, while the 0x1c and 0x18 blocks are skipped and the text and
     * lists stay unchanged.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the bits out under the lock, so changes made while views update are kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the whole pass uses one model even if setMediaModel runs meanwhile.
        DetailViewModel mediaModel = mMediaModel;
        ClickRelay mediaModelImagesClicks = null;
        java.lang.String mediaModelMediaItemDescription = null;
        RealmList<DetailImage> mediaModelMediaItemImages = null;
        java.lang.String mediaModelImageUrlValue = null;
        byte[] mediaModelThumbnailBytesValue = null;
        ClickRelay mediaModelVideosClicks = null;
        RealmList<VideoClip> mediaModelMediaItemVideos = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Registers ids 0 and 1 on these observables so their changes return through
            // onFieldChange; with a null model both are given null.
            if ((dirtyFlags & 0x1bL) != 0) {
                    // read mediaModel.imageUrl
                    ObservableField<java.lang.String> mediaModelImageUrl = (mediaModel != null) ? mediaModel.getImageUrl() : null;
                    // read mediaModel.thumbnailBytes
                    ObservableField<byte[]> mediaModelThumbnailBytes = (mediaModel != null) ? mediaModel.getImageBytes() : null;
                    updateRegistration(0, mediaModelImageUrl);
                    updateRegistration(1, mediaModelThumbnailBytes);
                    // read mediaModel.imageUrl.value
                    mediaModelImageUrlValue = (mediaModelImageUrl != null) ? mediaModelImageUrl.get() : null;
                    // read mediaModel.thumbnailBytes.value
                    mediaModelThumbnailBytesValue = (mediaModelThumbnailBytes != null) ? mediaModelThumbnailBytes.get() : null;
            }
            // The click relays are plain values, so nothing is registered; they are read only for
            // a new model or a full invalidation.
            if ((dirtyFlags & 0x18L) != 0 && mediaModel != null) {
                    // read mediaModel.imagesClicks
                    mediaModelImagesClicks = mediaModel.getImagesClicks();
                    // read mediaModel.videosClicks
                    mediaModelVideosClicks = mediaModel.getVideosClicks();
            }
            // The three read calls run only when a detail value exists; otherwise all three
            // results stay null and the views below receive null.
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read mediaModel.mediaItem
                    ObservableField<Exercise> mediaModelMediaItem = (mediaModel != null) ? mediaModel.getDetail() : null;
                    updateRegistration(2, mediaModelMediaItem);
                    // read mediaModel.mediaItem.value
                    Exercise mediaModelMediaItemValue = (mediaModelMediaItem != null) ? mediaModelMediaItem.get() : null;
                    if (mediaModelMediaItemValue != null) {
                        mediaModelMediaItemDescription = mediaModelMediaItemValue.readDescription();
                        mediaModelMediaItemVideos = mediaModelMediaItemValue.readVideos();
                        mediaModelMediaItemImages = mediaModelMediaItemValue.readImages();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

                // Uses the same 0x1c mask as the read stage, so these values are current; the
                // description drives both the header's visibility and the title's HTML text.
                ViewBindingsKt.bindTextVisibility(this.headerCardView, mediaModelMediaItemDescription);
                ViewBindingsKt.bindListVisibility(this.contentCardView, mediaModelMediaItemImages);
                ViewBindingsKt.bindListVisibility(this.footerCardView, mediaModelMediaItemVideos);
                ViewBindingsKt.setHtmlText(this.titleText, mediaModelMediaItemDescription);
                // mboundView5's visibility follows the videos list, as the footer's does.
                ViewBindingsKt.bindListVisibility(this.mboundView5, mediaModelMediaItemVideos);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // With a null model both handlers receive null relays.
                ViewBindingsKt.setClickHandler(this.contentCardView, mediaModelImagesClicks);
                ViewBindingsKt.setClickHandler(this.mboundView5, mediaModelVideosClicks);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

                // loadImage receives both the URL and the bytes, and either may be null.
                ViewBindingsKt.loadImage(this.thumbImage, mediaModelImageUrlValue, mediaModelThumbnailBytesValue);
        }
    }

}
