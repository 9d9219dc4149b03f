/*
 * Holds direct references to the about screen's three buttons, their container and the logo image,
 * so callers reach them without id lookups. A subclass supplies the views, and ViewDataBinding
 * handles rebinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AboutBinding extends ViewDataBinding {
    @NonNull
    public final Button aboutButton;
    @NonNull
    public final Button authorsButton;
    @NonNull
    public final LinearLayout buttonsLayout;
    @NonNull
    public final Button imprintButton;
    @NonNull
    public final ImageView logoImage;

    /**
     * Only stores the views it is given; the base constructor takes the root view and the number
     * of observed fields the subclass declares.
     */
    protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button aboutButton, Button authorsButton, LinearLayout buttonsLayout,
        Button imprintButton, ImageView logoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutButton = aboutButton;
        this.authorsButton = authorsButton;
        this.buttonsLayout = buttonsLayout;
        this.imprintButton = imprintButton;
        this.logoImage = logoImage;
    }
}
