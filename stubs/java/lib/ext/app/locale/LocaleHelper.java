// Stand-in for the locale helper library lib.ext.app.locale (not served): reads the language and
// country the app's resources are shown in.
package lib.ext.app.locale;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {

    /** "language-country", e.g. "en-US"; the country part may be empty ("en-"). */
    public static String getLanguageCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
