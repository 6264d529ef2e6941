/*
 * Sets a Roboto typeface from the app's assets on a TextView, chosen by the name light, medium or
 * thin. Each matching call loads the font file again.
 */
package com.ellaro.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontApplier {
    String lightFontPath = "fonts/Roboto-Light.ttf";
    String mediumFontPath = "fonts/Roboto-Medium.ttf";
    String thinFontPath = "fonts/Roboto-Thin.ttf";
    /**
     * Kept between calls, so an unmatched fontType reuses the last typeface this instance loaded,
     * or null before any match. A null fontType throws.
     */
    Typeface typeface;


    public void applyFont(Context context,TextView textView,String fontType){

        if(fontType.equals("light"))
            typeface = Typeface.createFromAsset(context.getAssets(),lightFontPath);

        if(fontType.equals("medium"))
            typeface = Typeface.createFromAsset(context.getAssets(),mediumFontPath);

        if(fontType.equals("thin"))
            typeface = Typeface.createFromAsset(context.getAssets(),thinFontPath);


        textView.setTypeface(typeface);
    }

}
