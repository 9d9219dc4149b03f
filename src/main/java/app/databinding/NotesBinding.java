/*
 * Exposes the note text input and notes label of the notes layout, together with the
 * MuscleNoteViewModel that a subclass binds. The inflate methods inflate that layout with no
 * parent and cast the result to this type, so callers attach the root view themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.MuscleNoteViewModel;

import com.belvato.muc.R;

public abstract class NotesBinding extends ViewDataBinding {
    @NonNull
    public final EditText noteInput;
    @NonNull
    public final TextView notesLabel;
    protected MuscleNoteViewModel viewModel;

    protected NotesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText noteInput, TextView notesLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noteInput = noteInput;
        this.notesLabel = notesLabel;
    }
    /**
     * Implementations store the model and schedule a rebind; the views change only when that
     * rebind runs.
     */
    public abstract void setViewModel(@Nullable MuscleNoteViewModel viewModel);

    @NonNull
    public static NotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NotesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        return (NotesBinding)inflateInternal(inflater, R.layout.fragment_notes, null, false, bindingComponent);
    }
}
