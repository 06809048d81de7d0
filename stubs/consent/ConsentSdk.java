// Stand-in for the consent SDK's entry point (no consent service here).
package consent;

import android.content.Context;

import androidx.core.util.Supplier;

import checks.Checks;

/** Hands out the consent information and the form loader for one context. */
public final class ConsentSdk {

    private final ConsentComponent component;

    private ConsentSdk(Context context) {
        component = new ConsentComponent(context);
    }

    public static ConsentSdk forContext(Context context) {
        return new ConsentSdk(context);
    }

    public ConsentInfo consentInformation() {
        return component.infoProvider.get();
    }

    public FormLoader formLoader() {
        return new FormLoader(component);
    }

    public static final class FormLoader {
        /** The form to show: the built-in page, always there (nothing is downloaded). */
        public final Supplier<ConsentFormImpl.Spec> availableForm = () -> ConsentFormImpl.Spec.BUILT_IN;
        public final Supplier<FormBuilder> builderProvider;

        FormLoader(ConsentComponent component) {
            builderProvider = () -> new FormBuilder(component);
        }
    }

    /** Gives the parts of a form once its page is set. */
    public static final class FormBuilder {
        public ConsentFormImpl.Spec formSpec;
        private final ConsentComponent component;

        FormBuilder(ConsentComponent component) {
            this.component = component;
        }

        public ConsentComponent getComponent() {
            Checks.requireNotNull(formSpec);
            return component;
        }
    }
}
