/*
 * Switches the app's language from a stored index. The index is read once from
 * RegistrationPreferences at construction, and applyLocale sets the JVM default locale and updates
 * the context's resource configuration to match it.
 */
package com.ellaro.android.view;

import android.content.Context;
import android.content.res.Configuration;

import com.ellaro.android.prefs.RegistrationPreferences;

import java.util.Locale;

public class  LocaleSwitcher {
    Context context;
    RegistrationPreferences settings;
    int languageIndex;
    public LocaleSwitcher(Context context){
        this.context = context;
        settings = new RegistrationPreferences(this.context);
        // Later changes to the stored index do not reach this instance; create a new instance to
        // pick them up.
        languageIndex = settings.getLanguageIndex();
    }

    /**
     * Index 0 selects en-US and index 1 selects ne-NP. Any other value leaves the locale
     * unchanged.
     */
    public void applyLocale(){
        if(languageIndex==0){
            final Locale locale = new Locale("en","US");
            Locale.setDefault(locale);
            final Configuration configuration = new Configuration();
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration,null);
        }
        else if(languageIndex==1){
            final Locale locale = new Locale("ne","NP");
            Locale.setDefault(locale);
            final Configuration configuration = new Configuration();
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration,null);
        }
    }
}
