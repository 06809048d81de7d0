/*
 * Confirm handler for deleting a category. The host activity and category id are captured when it
 * is built. On click it sets the editor's result and starts the deletion as a coroutine on the
 * main dispatcher.
 */
package app.dialogs;

import kotlin.coroutines.EmptyCoroutineContext;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.minotix.ui.DeleteCategoryCoroutineKt;
import app.dralanor.minotix.CategoryEdit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;


public final class CategoryEditResultListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;
        public final int categoryId;

        public CategoryEditResultListener(FragmentActivity activity1, int i) {
            this.activity = activity1;
            this.categoryId = i;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity1 = this.activity;
            int value = this.categoryId;
            int defaultCode = CategoryNameDialog.DEFAULT_CODE;
            // The host must be the category editor; any other activity makes this cast throw.
            CategoryEdit editActivity = (CategoryEdit) activity1;
            // Result code 1 is recorded before the coroutine is launched, so it is already set
            // whatever the deletion later does to the activity.
            editActivity.setResult(1);
            // Each click builds a new scope that is not tied to the activity lifecycle; launch
            // returns at once and the deletion runs on the main dispatcher.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeleteCategoryCoroutineKt.deleteCategoryCoroutine(editActivity, value, continuation));
        }
    }
