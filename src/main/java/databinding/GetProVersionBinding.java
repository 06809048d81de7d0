/*
 * Inflates get_pro_version and keeps every view the pro-version screen uses. These are the main
 * and detail sections with their buttons, the Dropbox account, connect and backup rows with the
 * last backup date, and a progress overlay with its text. As with the other bindings here, the
 * views are looked up once in a private constructor, and an instance comes only from inflate.
 * Because the fields are final, a screen that needs fresh views must inflate a new binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.dralanor.minotix.R;

/**
 * View binding of layout get_pro_version, written by hand.
 */
public final class GetProVersionBinding {
    private final FrameLayout rootView;
    public final Toolbar getProToolbar;
    public final LinearLayout mainLayout;
    public final ImageView imageViewWarning;
    public final Button buttonNextToPro;
    public final LinearLayout detailLayout;
    public final Button buttonGetProGoToStore;
    public final TextView tvBackup;
    public final TextView dropboxAccount;
    public final LinearLayout dropboxConnect;
    public final TextView tvLogInDropBox;
    public final LinearLayout dropboxBackup;
    public final TextView tvUploadDropBox;
    public final TextView lastBackupDate;
    public final LinearLayout progressLayout;
    public final TextView progressText;

    private GetProVersionBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Every lookup searches the whole tree from the root, so ids must be unique in the layout
        // for each field to get the intended view. A missing id leaves its field null.
        this.getProToolbar = rootView.findViewById(R.id.getProToolbar);
        this.mainLayout = rootView.findViewById(R.id.mainLayout);
        this.imageViewWarning = rootView.findViewById(R.id.imageViewWarning);
        this.buttonNextToPro = rootView.findViewById(R.id.buttonNextToPro);
        this.detailLayout = rootView.findViewById(R.id.detailLayout);
        this.buttonGetProGoToStore = rootView.findViewById(R.id.buttonGetProGoToStore);
        this.tvBackup = rootView.findViewById(R.id.tvBackup);
        this.dropboxAccount = rootView.findViewById(R.id.dropboxAccount);
        this.dropboxConnect = rootView.findViewById(R.id.dropboxConnect);
        this.tvLogInDropBox = rootView.findViewById(R.id.tvLogInDropBox);
        this.dropboxBackup = rootView.findViewById(R.id.dropboxBackup);
        this.tvUploadDropBox = rootView.findViewById(R.id.tvUploadDropBox);
        // lastBackupDate is a TextView field that holds a view, not a date value.
        this.lastBackupDate = rootView.findViewById(R.id.lastBackupDate);
        this.progressLayout = rootView.findViewById(R.id.progressLayout);
        // progressLayout and progressText are found like the other views; whether they are visible
        // is left to the screen.
        this.progressText = rootView.findViewById(R.id.progressText);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GetProVersionBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller must attach getRoot() before the views appear.
        View root = inflater.inflate(R.layout.get_pro_version, null, false);
        // The layout's top element must be a FrameLayout, or this cast throws ClassCastException.
        return new GetProVersionBinding((FrameLayout) root);
    }
}
