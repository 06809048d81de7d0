package app.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.minotix.ui.CategoryPositiveTask;
import app.dralanor.minotix.CategoryEdit;

import common.BuildersKt;
import dispatchers.Dispatchers;
import mainthread.MainDispatcher;
import scheduling.DefaultDispatcher;
import scope.CoroutineScopeKt;

import util.Intrinsics;

/**
 * Confirm button of the category name dialog. It passes the typed text and the category id to
 * CategoryPositiveTask.
 */
public final class CategoryRenameListener implements DialogInterface.OnClickListener {
        public final EditText input;
        public final FragmentActivity activity;
        public final int categoryId;

        public CategoryRenameListener(EditText editText, FragmentActivity activity, int i) {
            this.input = editText;
            this.activity = activity;
            this.categoryId = i;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            EditText editText = this.input;
            FragmentActivity activity1 = this.activity;
            int value = this.categoryId;
            int defaultCode = CategoryNameDialog.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter("$input", editText);
            Intrinsics.checkNotNullParameter("$it", activity1);
            String mText = editText.getText().toString();
            CategoryEdit editActivity = (CategoryEdit) activity1;
            Intrinsics.checkNotNullParameter("mText", mText);
            DefaultDispatcher defaultDispatcher = Dispatchers.defaultDispatcher;
            // The text is read once, before launch, so edits after the click are not seen. The
            // launch does not wait, so onClick returns before the task finishes.
            BuildersKt.launch(CoroutineScopeKt.createScope(MainDispatcher.dispatcher), null, new CategoryPositiveTask(editActivity, value, mText, null),3);
        }
    }
