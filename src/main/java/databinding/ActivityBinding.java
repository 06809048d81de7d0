/*
 * Inflates the layout named activity and holds the recipe editor's views: the toolbar, the title,
 * image and category controls, the text fields, and the frame that hosts an ad. All lookups happen
 * once in the private constructor, so every field points into this one inflated tree. The activity
 * must show getRoot() for these views to appear on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.dralanor.minotix.R;

/**
 * View binding of layout activity, written by hand.
 */
public final class ActivityBinding {
    private final LinearLayout rootView;
    public final FrameLayout adFrame;
    public final Toolbar editorToolbar;
    public final EditText edTitle;
    public final ImageView imMainImage;
    public final Button imButtonSetImage;
    public final Button imDeleteImageButton;
    public final TextView categorySelect;
    public final EditText edDesc;
    public final EditText edUsage;
    public final EditText cookingTime;
    public final EditText note;
    public final EditText link;

    private ActivityBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole tree under the root and returns null for an id the
        // layout lacks. Its result is cast to the field's type on assignment, so a view of another
        // class throws ClassCastException here.
        this.adFrame = rootView.findViewById(R.id.adFrame);
        this.editorToolbar = rootView.findViewById(R.id.editorToolbar);
        this.edTitle = rootView.findViewById(R.id.edTitle);
        this.imMainImage = rootView.findViewById(R.id.imMainImage);
        this.imButtonSetImage = rootView.findViewById(R.id.imButtonSetImage);
        this.imDeleteImageButton = rootView.findViewById(R.id.imDeleteImageButton);
        this.categorySelect = rootView.findViewById(R.id.categorySelect);
        this.edDesc = rootView.findViewById(R.id.edDesc);
        this.edUsage = rootView.findViewById(R.id.edUsage);
        this.cookingTime = rootView.findViewById(R.id.cookingTime);
        this.note = rootView.findViewById(R.id.note);
        this.link = rootView.findViewById(R.id.link);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root element's layout_ attributes are not turned into layout
        // parameters during inflation.
        View root = inflater.inflate(R.layout.activity, null, false);
        // The cast requires the layout's top element to be a LinearLayout.
        return new ActivityBinding((LinearLayout) root);
    }
}
