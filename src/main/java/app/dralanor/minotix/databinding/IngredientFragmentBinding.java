package app.dralanor.minotix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dralanor.minotix.R;

/**
 * View binding of layout ingredient_fragment (IngredientFragment), written by hand.
 */
public final class IngredientFragmentBinding {
    private final LinearLayout rootView;
    public final TextView tvUseCase;
    public final Button ibCalc;
    public final Button ibSave;

    private IngredientFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.tvUseCase = rootView.findViewById(R.id.tvUseCase);
        this.ibCalc = rootView.findViewById(R.id.ibCalc);
        this.ibSave = rootView.findViewById(R.id.ibSave);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static IngredientFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ingredient_fragment, parent, attachToParent);
        return new IngredientFragmentBinding((LinearLayout) root);
    }
}
