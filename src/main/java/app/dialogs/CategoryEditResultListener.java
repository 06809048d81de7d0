package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.minotix.ui.DeleteCategoryCoroutine;
import app.dralanor.minotix.CategoryEdit;

import common.BuildersKt;
import dispatchers.Dispatchers;
import mainthread.MainDispatcher;
import scheduling.DefaultDispatcher;
import scope.CoroutineScopeKt;

import util.Intrinsics;

/**
 * Confirms deleting a category. It sets the activity result, then starts DeleteCategoryCoroutine
 * for the stored id.
 */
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
            Intrinsics.checkNotNullParameter("$it", activity1);
            CategoryEdit editActivity = (CategoryEdit) activity1;
            // Result 1 is set before the deletion is launched and the launch does not wait, so the
            // result does not depend on the deletion succeeding.
            editActivity.setResult(1);
            DefaultDispatcher defaultDispatcher = Dispatchers.defaultDispatcher;
            BuildersKt.launch(CoroutineScopeKt.createScope(MainDispatcher.dispatcher), null,new DeleteCategoryCoroutine(editActivity, value, null),3);
        }
    }
