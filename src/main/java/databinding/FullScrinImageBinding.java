/*
 * Inflates full_scrin_image, whose root is a FrameLayout, and keeps the image and its two buttons
 * as fields. The caller shows getRoot() and works with the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.dralanor.minotix.R;

/** View binding of res/layout/full_scrin_image.xml, written by hand. */
public final class FullScrinImageBinding {
    private final FrameLayout rootView;
    public final ImageView fullImage;
    public final Button closeButton;
    public final ImageButton screenOnButton;

    private FullScrinImageBinding(View root) {
        // The cast fails unless the layout's top element is a FrameLayout.
        this.rootView = (FrameLayout) root;
        this.fullImage = root.findViewById(R.id.full_image);
        // closeButton must be a Button and screenOnButton an ImageButton in the layout; other
        // element types throw on assignment.
        this.closeButton = root.findViewById(R.id.close_button);
        this.screenOnButton = root.findViewById(R.id.screen_on_button);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FullScrinImageBinding inflate(LayoutInflater inflater) {
        return new FullScrinImageBinding(inflater.inflate(R.layout.full_scrin_image, null, false));
    }
}
