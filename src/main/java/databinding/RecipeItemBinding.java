/*
 * Groups the six views of one recipe row so the adapter and PopupMenuClickListener can reach them.
 * The constructor takes views that are already found, and the class keeps no root view.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View binding of layout rc_item, written by hand; RecipeListAdapter looks the views up itself.
 */
public final class RecipeItemBinding {
    public final ImageView imItemGrid;
    public final ImageView imItemList;
    /**
     * PopupMenuClickListener passes this button to onPopupMenuClick as the menu's anchor.
     */
    public final ImageButton imPopupMenuButton;
    public final ImageView star;
    public final TextView tvTime;
    public final TextView tvTitle;

    public RecipeItemBinding(ImageView imItemGrid, ImageView imItemList, ImageButton imPopupMenuButton,
                             ImageView star, TextView tvTime, TextView tvTitle) {
        this.imItemGrid = imItemGrid;
        this.imItemList = imItemList;
        this.imPopupMenuButton = imPopupMenuButton;
        this.star = star;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }
}
