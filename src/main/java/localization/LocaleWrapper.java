/*
 * Makes a context whose resources and layout direction follow a given locale, and also sets the
 * process-wide default locale.
 */
package localization;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Gives a context whose resources speak the given language. */
public class LocaleWrapper {
    public static Context wrap(Context base, Locale locale) {
        Locale.setDefault(locale);
        // Copies the base configuration, so the base context's own resources stay unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return base.createConfigurationContext(configuration);
    }
}
