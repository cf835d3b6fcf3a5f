/*
 * Checks LocaleUtils against the app's resources: the stored choice starts as en, setUserLocale
 * then changeAppLanguage switch the configuration to simplified Chinese, and setLanguage applies a
 * stored mb as the language ms.
 */
package com.module.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language picked on first launch is kept and applied to the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    @Test
    public void chosenLanguageIsStoredAndApplied() {
        Application app = RuntimeEnvironment.getApplication();
        // AppUtils keeps its context statically; init runs only when none is set yet.
        if (AppUtils.getAppContext() == null) {
            AppUtils.init(app);
        }
        // en is the stored default before any choice.
        assertEquals("en", LocaleUtils.getUserLocale());

        LocaleUtils.setUserLocale("cn");
        LocaleUtils.changeAppLanguage(app);
        assertEquals("cn", LocaleUtils.getUserLocale());
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().getLocales().get(0));

        LocaleUtils.setUserLocale("mb");
        LocaleUtils.setLanguage(app, app.getResources().getConfiguration());
        assertEquals("ms", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
