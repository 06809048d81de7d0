// Stand-in for the consent SDK's consent information (no consent service here).
package consent;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.core.os.ConfigurationCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import consentapi.ConsentRequest;

/**
 * The consent status, kept in the "consent" preferences. An update decides it on the device:
 * a stored choice counts as obtained; otherwise a form is required where the device's region is
 * in the EEA, the UK or Switzerland, and not elsewhere or for a request tagged under age.
 */
public final class ConsentInfo {

    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    static final String STORE = "consent";
    private static final String STATUS = "status";
    private static final String CHOICE = "choice";
    private static final Set<String> REGIONS = new HashSet<>(Arrays.asList(("AT BE BG CY CZ DE DK EE"
            + " ES FI FR GR HR HU IE IS IT LI LT LU LV MT NL NO PL PT RO SE SI SK GB CH").split(" ")));

    public interface SuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface FailureListener {
        void onConsentInfoUpdateFailure(ConsentError error);
    }

    private final SharedPreferences store;
    public final Updater updater = new Updater();

    ConsentInfo(SharedPreferences store) {
        this.store = store;
    }

    public int getConsentStatus() {
        return store.getInt(STATUS, UNKNOWN);
    }

    /** Stores the user's answer from the form. */
    void record(int choice) {
        store.edit().putInt(CHOICE, choice).putInt(STATUS, OBTAINED).apply();
    }

    public final class Updater {
        /** Updates run on the main thread after the caller returns: there is no server to wait for. */
        public final Executor executor = MainThread.handler::post;

        void update(Activity activity, ConsentRequest request) {
            String region = ConfigurationCompat.getLocales(activity.getResources().getConfiguration())
                    .get(0).getCountry();
            int status;
            if (request.tagForUnderAge) {
                status = NOT_REQUIRED;
            } else if (store.contains(CHOICE)) {
                status = OBTAINED;
            } else {
                status = REGIONS.contains(region) ? REQUIRED : NOT_REQUIRED;
            }
            store.edit().putInt(STATUS, status).apply();
        }
    }
}
