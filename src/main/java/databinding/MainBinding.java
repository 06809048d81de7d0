/*
 * Inflates the main layout and keeps the main screen's views. The root is a DrawerLayout that also
 * holds navigationMenu. Besides the menu, the binding keeps the toolbar, the categoriesSelect
 * spinner, staredButton, the rcView list, the tvNoElements text, and a progress row with
 * importText. Lookups happen once in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.dralanor.minotix.R;

import com.google.android.material.navigation.NavigationView;

/**
 * View binding of layout main (MainActivity), written by hand.
 */
public final class MainBinding {
    private final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final Toolbar mainToolbar;
    public final Spinner categoriesSelect;
    public final ImageButton staredButton;
    public final RecyclerView rcView;
    public final TextView tvNoElements;
    public final LinearLayout progressLayout;
    public final TextView importText;
    public final NavigationView navigationMenu;

    private MainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        // drawerLayout is the root itself, so drawer calls and getRoot() act on the same view.
        this.drawerLayout = rootView;
        this.mainToolbar = rootView.findViewById(R.id.mainToolbar);
        // A missing id leaves the field null; a view of another class throws ClassCastException on
        // assignment.
        this.categoriesSelect = rootView.findViewById(R.id.categoriesSelect);
        this.staredButton = rootView.findViewById(R.id.staredButton);
        this.rcView = rootView.findViewById(R.id.rcView);
        this.tvNoElements = rootView.findViewById(R.id.tvNoElements);
        this.progressLayout = rootView.findViewById(R.id.progressLayout);
        this.importText = rootView.findViewById(R.id.importText);
        this.navigationMenu = rootView.findViewById(R.id.navigationMenu);
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.main, null, false);
        // The layout's top element must be a DrawerLayout for this cast, and the root is returned
        // unattached.
        return new MainBinding((DrawerLayout) root);
    }
}
