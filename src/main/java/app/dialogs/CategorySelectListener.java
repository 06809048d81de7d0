/*
 * Confirm handler for the category multi-select dialog. It turns the checked flags into two
 * strings, one of names and one of encoded ids, and passes them to the recipe editor with the
 * flags. The flag array is the one the multi-choice handler updates, so the confirm click sees
 * every toggle. The flags, names and ids must line up by index.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class CategorySelectListener implements DialogInterface.OnClickListener {
        public final ObjectRef selectedNames;
        public final CategorySelectDialog owner;
        public final ObjectRef selectedIds;
        public final boolean[] checkedItems;
        public final String[] categoryNames;
        public final ArrayList categoryIds;
        public final FragmentActivity activity;

        public CategorySelectListener(ObjectRef selectedNames, CategorySelectDialog owner, ObjectRef selectedIds, boolean[] checkedItems, String[] categoryNames, ArrayList categoryIds, FragmentActivity activity) {
            this.selectedNames = selectedNames;
            this.owner = owner;
            this.selectedIds = selectedIds;
            this.checkedItems = checkedItems;
            this.categoryNames = categoryNames;
            this.categoryIds = categoryIds;
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            ObjectRef namesRef = this.selectedNames;
            CategorySelectDialog dialog = this.owner;
            ObjectRef idsRef = this.selectedIds;
            boolean[] items = this.checkedItems;
            String[] names = this.categoryNames;
            ArrayList ids = this.categoryIds;
            FragmentActivity activity1 = this.activity;
            int defaultCode = CategorySelectDialog.DEFAULT_CODE;
            String selectText = dialog.getString(R.string.category_select);
            // Both results are reset on every click, so pressing confirm again rebuilds them
            // rather than appending to the last result.
            namesRef.element = selectText;
            idsRef.element = "1000";
            int size = items.length;
            // Example: flags [true,false,true], names [Soup,Cake,Fish], ids [3,5,7] give names
            // "<heading>\nSoup\nFish" and ids "1000" + "1003;" + "1007;" = "10001003;1007;". With
            // nothing checked the results are just the heading and "1000".
            for (int i2 = 0; i2 < size; i2++) {
                if (items[i2]) {
                    namesRef.element = (String) namesRef.element + "\n" + names[i2];
                    String currentId = (String) idsRef.element;
                    Object categoryIdRaw = ids.get(i2);
                    // Each id list entry must be a Number; anything else throws ClassCastException
                    // here.
                    int categoryId = ((Number) categoryIdRaw).intValue();

                    idsRef.element = currentId + (categoryId + 1000) + ";";
                }
            }
            ((EditActivity) activity1).applyCategorySelection((String) namesRef.element, (String) idsRef.element, items);
        }}
