package app.minotix.ui;

import app.dralanor.minotix.MainActivity;

import com.google.android.material.navigation.NavigationView;

/**
 * Only keeps the MainActivity it was built with.
 */
public final class NavigationItemListener implements NavigationView.a_2 {

    public final MainActivity activity;

    public NavigationItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
