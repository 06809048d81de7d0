package app.minotix.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dralanor.minotix.FullScrinImage;
import app.dralanor.minotix.RecipeFragment;

/**
 * Opens FullScrinImage for a recipe image, passing the file name and the user_recipe flag.
 */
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
        androidx.fragment.app.o_2 fragment = this.fragment;
        String str = this.imageFileName;
        int i = this.userRecipe;
        h9.g_2.e("this$0", fragment);
        h9.g_2.e("$imageFileName", str);
        Intent intent = new Intent(fragment.j(), FullScrinImage.class);
        intent.putExtra("image", str);
        intent.putExtra("user_recipe", i);
        androidx.fragment.app.y host = fragment.A;
        // A null host means the fragment is detached. The click then throws IllegalStateException
        // instead of starting anything.
        if (host != null) {
            Context context = host.i;
            Object obj = c0.a_2.a;
            // The activity is started from the host's context.
            c0.a_2.a_3.b(context, intent, null);
            return;
        }
        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
    }
}
