/*
 * Binds a note editor in both directions. executeBindings copies the model's muscle title into a
 * label view and its note text into the input, and noteInputListener copies text the user types
 * back into the note field. Bits 0x1 and 0x2 mark the note and title fields, 0x4 the model and 0x8
 * a full invalidation. Field callbacks and setViewModel set bits, and executeBindings clears them
 * and updates only the views whose masks match.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.MuscleNoteViewModel;

import app.player.OptionalField;

import com.belvato.muc.R;

public class NotesBindingImpl extends NotesBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the notes label is found by id, in slot 3; the root, label view and input fill
        // slots 0 to 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notes_label, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView labelView;
    // Writes the edited note text back into viewModel.noteTextLiveData
    private androidx.databinding.InverseBindingListener noteInputListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            //         is viewModel.getNoteTextLiveData() != null
            boolean viewModelNoteTextLiveDataJavaLangObjectNull = false;
            //         is viewModel.getNoteTextLiveData()
            app.player.OptionalField viewModelGetNoteTextLiveData = null;
            //         is viewModel
            app.viewmodel.MuscleNoteViewModel viewModel = NotesBindingImpl.this.viewModel;
            //         TextViewBindingAdapter.getTextString(noteInput)
            java.lang.String textViewBindingsGetTextStringNoteInput = null;
            //         is noteInput
            android.widget.EditText noteInput = NotesBindingImpl.this.noteInput;
            //         is viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // The input text is read first; if the model or its note field is null, the text is
            // not stored anywhere.
            textViewBindingsGetTextStringNoteInput = TextViewBindingAdapter.getTextString(noteInput);
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // read viewModel.getNoteTextLiveData()
                viewModelGetNoteTextLiveData = viewModel.getNoteTextLiveData();

                viewModelNoteTextLiveDataJavaLangObjectNull = (viewModelGetNoteTextLiveData) != (null);
                // The cast is needed because the local holding the field is declared with the raw
                // OptionalField type.
                if (viewModelNoteTextLiveDataJavaLangObjectNull) {

                    ((OptionalField<java.lang.String>)viewModelGetNoteTextLiveData).setValue(textViewBindingsGetTextStringNoteInput);
                }
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NotesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, label view, note input and notes label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private NotesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: local id 0 is the note text field and 1 the muscle title field.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // labelView, in slot 1, receives the muscle title; it is separate from the public
        // notesLabel in slot 3.
        this.labelView = (android.widget.TextView) bindings[1];
        this.labelView.setTag(null);
        this.noteInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 matches the 0xe, 0xd and 0x8 masks in executeBindings, so a full pass sets both
            // texts and installs the text watcher.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNote((OptionalField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLabel((OptionalField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNote(OptionalField<java.lang.String> ViewModelNote, int fieldId) {
        // Only fieldId 0 sets the note bit; other ids return false without touching the flags.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabel(OptionalField<java.lang.String> ViewModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MuscleNoteViewModel ViewModel) {
        // Marking 0x4 makes both the title and note blocks run, since 0x4 is in both 0xe and 0xd.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.viewmodel.MuscleNoteViewModel viewModel = this.viewModel;
        java.lang.String viewModelNoteGet = null;
        ObservableField viewModelNote = null;
        ObservableField viewModelLabel = null;
        java.lang.String viewModelLabelGet = null;

        // 0xe is bits 1, 2 and 3, so the title is re-read on a title change, a new model or a full
        // invalidation, but not when only the note changes (0x1).
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.muscleTitleLiveData
                    viewModelLabel = viewModel.getMuscleTitleLiveData();
                }

                this.updateRegistration(1, viewModelLabel);

                if (viewModelLabel != null) {
                    // read viewModel.muscleTitleLiveData.get()
                    viewModelLabelGet = (java.lang.String) viewModelLabel.get();
                }
        }
        // 0xd is bits 0, 2 and 3, the note counterpart of the mask above; dirtyFlags 0x1 gives 0x1
        // & 0xd = 0x1, so only this block and the note setText run.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.noteTextLiveData
                    viewModelNote = viewModel.getNoteTextLiveData();
                }

                this.updateRegistration(0, viewModelNote);

                if (viewModelNote != null) {
                    // read viewModel.noteTextLiveData.get()
                    viewModelNoteGet = (java.lang.String) viewModelNote.get();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.labelView, viewModelLabelGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals what
            // it already shows, so setting the text the user just typed does not reset the input.
            TextViewBindingAdapter.setText(this.noteInput, viewModelNoteGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full invalidation. The three nulls leave the before, on and after
            // callbacks empty, and noteInputListener is called on each text change.
            TextViewBindingAdapter.setTextWatcher(this.noteInput, (null), (null), (null), noteInputListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.noteTextLiveData
        flag 1 (0x2L): viewModel.muscleTitleLiveData
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
