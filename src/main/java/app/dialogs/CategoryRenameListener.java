/*
 * Positive-button handler for naming a category. It holds the text field, the host editor and the
 * category id. On click it reads the entered text and hands it, with the id, to a coroutine on the
 * main dispatcher that does the category update.
 */
package app.dialogs;

import kotlin.coroutines.EmptyCoroutineContext;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.minotix.ui.CategoryPositiveTaskKt;
import app.dralanor.minotix.CategoryEdit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;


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
            // The text is copied on the click's thread before launching, so the coroutine works on
            // this snapshot and later edits to the field do not reach it.
            String mText = editText.getText().toString();
            CategoryEdit editActivity = (CategoryEdit) activity1;
            // A new scope is made per click and is not bound to the activity lifecycle; the click
            // returns before the task finishes.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> CategoryPositiveTaskKt.categoryPositiveTask(editActivity, value, mText, continuation));
        }
    }
