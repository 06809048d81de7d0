/*
 * Opens the full-screen image screen when an image in a RecipeFragment is tapped. The image file
 * name and the user-recipe flag go into the intent as the "image" and "user_recipe" extras.
 */
package app.minotix.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dralanor.minotix.FullScrinImage;

public final class ImageClickListener implements View.OnClickListener {

    public final RecipeFragment fragment;
    public final String imageFileName;
    public final int userRecipe;

    public ImageClickListener(RecipeFragment recipeFragment, String str, int i) {
        this.fragment = recipeFragment;
        this.imageFileName = str;
        this.userRecipe = i;
    }

    @Override
    public final void onClick(View p0) {
        androidx.fragment.app.Fragment fragment = this.fragment;
        String str = this.imageFileName;
        int i = this.userRecipe;
        // requireContext throws IllegalStateException if the fragment is detached, so that failure
        // happens before the host check below is reached.
        Intent intent = new Intent(fragment.requireContext(), FullScrinImage.class);
        intent.putExtra("image", str);
        intent.putExtra("user_recipe", i);
        androidx.fragment.app.FragmentActivity host = fragment.getActivity();
        if (host != null) {
            // The activity is started from the host activity.
            fragment.startActivity(intent);
            return;
        }
        // Reached when getActivity returns null; the intent is then never sent.
        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
    }
}
