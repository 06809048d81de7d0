/*
 * Inflates settings_activity and keeps the settings screen's views. These are the consent, local
 * backup, restore, export and import rows, the Dropbox rows, and a progress overlay with
 * statusText. settingsDropboxInitCoroutine switches the Dropbox fields between its no-token,
 * failed-lookup and connected states. The upload and local backup routines use statusText and
 * progressLayout while they work. Lookups happen once in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.dralanor.minotix.R;

/**
 * View binding of layout settings_activity, written by hand.
 */
public final class SettingsActivityBinding {
    private final FrameLayout rootView;
    public final Toolbar settingsToolbar;
    public final FrameLayout adFrame;
    public final TextView tvConsent;
    public final TextView tvBackup;
    public final TextView cvRestore;
    public final TextView tvExport;
    public final TextView cvImport;
    /**
     * settingsDropboxInitCoroutine shows and hides accountNameText, connectButton,
     * disconnectButton, lastBackupText and restoreButton together. It also turns accountNameText
     * grey or black.
     */
    public final TextView accountNameText;
    /**
     * connectButton, disconnectButton and restoreButton are LinearLayouts, not Buttons, so the
     * layout elements behind them must be LinearLayouts too.
     */
    public final LinearLayout connectButton;
    public final TextView tvLogInDropBox;
    public final LinearLayout disconnectButton;
    public final TextView tvUploadDropBox;
    public final LinearLayout lastBackupLayout;
    public final TextView lastBackupText;
    public final LinearLayout restoreButton;
    public final TextView cvRestoreFromDropBox;
    public final LinearLayout progressLayout;
    public final TextView statusText;

    private SettingsActivityBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.settingsToolbar = rootView.findViewById(R.id.settingsToolbar);
        this.adFrame = rootView.findViewById(R.id.adFrame);
        this.tvConsent = rootView.findViewById(R.id.tvConsent);
        this.tvBackup = rootView.findViewById(R.id.tvBackup);
        this.cvRestore = rootView.findViewById(R.id.cvRestore);
        this.tvExport = rootView.findViewById(R.id.tvExport);
        this.cvImport = rootView.findViewById(R.id.cvImport);
        this.accountNameText = rootView.findViewById(R.id.accountNameText);
        this.connectButton = rootView.findViewById(R.id.connectButton);
        this.tvLogInDropBox = rootView.findViewById(R.id.tvLogInDropBox);
        this.disconnectButton = rootView.findViewById(R.id.disconnectButton);
        this.tvUploadDropBox = rootView.findViewById(R.id.tvUploadDropBox);
        // settingsDropboxUploadTask shows lastBackupLayout after a successful upload, while the
        // init routine toggles only lastBackupText.
        this.lastBackupLayout = rootView.findViewById(R.id.lastBackupLayout);
        this.lastBackupText = rootView.findViewById(R.id.lastBackupText);
        this.restoreButton = rootView.findViewById(R.id.restoreButton);
        this.cvRestoreFromDropBox = rootView.findViewById(R.id.cvRestoreFromDropBox);
        // Both backup routines set statusText to the backing-up text before showing
        // progressLayout, and hide progressLayout when they finish.
        this.progressLayout = rootView.findViewById(R.id.progressLayout);
        this.statusText = rootView.findViewById(R.id.statusText);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SettingsActivityBinding inflate(LayoutInflater inflater) {
        // No parent is given, so getRoot() is unattached until the activity sets it as its
        // content.
        View root = inflater.inflate(R.layout.settings_activity, null, false);
        // The layout's top element must be a FrameLayout, or this cast throws ClassCastException.
        return new SettingsActivityBinding((FrameLayout) root);
    }
}
