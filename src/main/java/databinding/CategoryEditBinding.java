/*
 * Inflates category_edit and keeps the category editor's views: the toolbar, the category list,
 * the field for a new name and the add button. The lookups run once in the constructor, so callers
 * use the fields and never search the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.widget.Toolbar;
import app.dralanor.minotix.R;

/**
 * View binding of layout category_edit, written by hand.
 */
public final class CategoryEditBinding {
    private final LinearLayout rootView;
    public final Toolbar categoryToolbar;
    public final ListView categoryList;
    public final EditText edNewCategory;
    public final Button btAddCategory;

    private CategoryEditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // A missing id leaves its field null, and a view of another class throws
        // ClassCastException on assignment.
        this.categoryToolbar = rootView.findViewById(R.id.categoryToolbar);
        this.categoryList = rootView.findViewById(R.id.categoryList);
        this.edNewCategory = rootView.findViewById(R.id.edNewCategory);
        this.btAddCategory = rootView.findViewById(R.id.btAddCategory);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CategoryEditBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the caller attaches getRoot(), for example with
        // setContentView.
        View root = inflater.inflate(R.layout.category_edit, null, false);
        // The layout's top element must be a LinearLayout for this cast to succeed.
        return new CategoryEditBinding((LinearLayout) root);
    }
}
