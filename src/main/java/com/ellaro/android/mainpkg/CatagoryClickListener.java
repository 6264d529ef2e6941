/*
 * Handles a tap on a category list row by copying every field of the tapped Section into the
 * owning CatagoriesActivity, then choosing the next screen from the section's view name and type.
 * A view name equal to the text "null", in any case, opens GoldSilverActivity for type "19" and
 * SendSmsActivity for any other type. The CustomCatagoriesActivity class name opens that screen
 * with list context only. Any other loadable class name opens that class, and a name that cannot
 * be loaded falls back to SendSmsActivity. The extras are read back from the activity fields just
 * written, so the copy must finish before any intent is built.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellaro.MyApplication;
import com.ellaro.android.activitypkg.GoldSilverActivity;
import com.ellaro.android.categories.Section;
import com.ellaro.android.sms.send.SendSmsActivity;

class CatagoryClickListener implements AdapterView.OnItemClickListener {
    /**
     * Screen that is overwritten on every tap and starts the next activity; it also supplies
     * services, pagePosition and brandingTop.
     */
    final CatagoriesActivity activity;

    CatagoryClickListener(CatagoriesActivity catagoriesactivity) {
        activity = catagoriesactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // i is the tapped row and must be a valid index into activity.services.
        Section section = activity.services.get(i);
        // Values go into the activity's fields rather than locals, so the last tapped section
        // stays on the activity after the tap; every extra below reads these fields.
        activity.shortcode = section.shortcode;
        activity.keyword = section.keyword;
        activity.type = section.type;
        activity.name = section.name;
        activity.subname = section.subname;
        activity.brandIcon = section.brandIcon;
        activity.buttonText = section.buttonText;
        activity.chargeText = section.charge;
        activity.viewClass = section.view;
        activity.branding = section.branding;
        activity.format = section.format;
        activity.actionType = section.actionType;
        activity.url = section.url;
        activity.noticeAds = section.notice;
        activity.brandAds = section.ads;
        activity.jsonUrl = section.urlJ;
        activity.updateInterval = section.updateInterval;
        System.out.println("Check thi urlj list " + activity.jsonUrl);
        System.out.println("Check view >>> >> " + i);
        // formFields is static, so each tap replaces the value shared by all instances.
        CatagoriesActivity.formFields = section.args;
        // This compares against the literal text "null" in any case, so a section whose view is
        // "NULL" also takes this branch.
        if(activity.viewClass.equalsIgnoreCase("null"))
        {
            Intent intent;
            // Type is compared as text, so "19" matches but " 19" with a leading space does not.
            if(activity.type.equalsIgnoreCase("19"))
                intent = new Intent(activity.getApplicationContext(), GoldSilverActivity.class);
            else
                intent = new Intent(activity.getApplicationContext(), SendSmsActivity.class);
            intent.putExtra("shortcode", activity.shortcode);
            intent.putExtra("keyword", activity.keyword);
            intent.putExtra("type", activity.type);
            intent.putExtra("name", activity.name);
            intent.putExtra("branding", activity.branding);
            intent.putExtra("subname", activity.subname);
            intent.putExtra("brandingicon", activity.brandIcon);
            intent.putExtra("buttontxt", activity.buttonText);
            intent.putExtra("chargetxt", activity.chargeText);
            intent.putExtra("pageposition", activity.pagePosition);
            // Fixed marker telling the receiving screen the launch came from this list; the custom
            // list sends "Custom" under the same key.
            intent.putExtra("fromactivity", "mainactivity");
            intent.putExtra("format", activity.format);
            intent.putExtra("actiontype", activity.actionType);
            intent.putExtra("url", activity.url);
            intent.putExtra("noticeads", activity.noticeAds);
            intent.putExtra("brandads", activity.brandAds);
            intent.putExtra("urlj", activity.jsonUrl);
            intent.putExtra("updateinterval", activity.updateInterval);
            // The counter is set to zero before every launch this listener makes, on all four
            // launch paths.
            MyApplication.setCounter(0);
            activity.startActivity(intent);
        } else
        if(activity.viewClass != null)
        {
            try
            {
                // Loading the class first means an unknown name jumps to the catch block before
                // any intent is built or started.
                Class targetClass = Class.forName(activity.viewClass);
                // The custom category screen is matched by full class name, ignoring case, and
                // receives only pagePosition, the tapped index i as listposition, name, branding
                // and brandingTop.
                if(activity.viewClass.equalsIgnoreCase("com.ellaro.android.mainpkg.CustomCatagoriesActivity"))
                {
                    Intent intent = new Intent(activity.getApplicationContext(), CustomCatagoriesActivity.class);
                    intent.putExtra("pageposition", activity.pagePosition);
                    intent.putExtra("listposition", i);
                    intent.putExtra("name", activity.name);
                    intent.putExtra("branding", activity.branding);
                    intent.putExtra("brandingtop", activity.brandingTop);
                    MyApplication.setCounter(0);
                    activity.startActivity(intent);
                } else
                {
                    // Any other loadable class gets the same extras as the SMS path, including the
                    // "mainactivity" marker.
                    Intent intent = new Intent(activity.getApplicationContext(), targetClass);
                    intent.putExtra("shortcode", activity.shortcode);
                    intent.putExtra("keyword", activity.keyword);
                    intent.putExtra("type", activity.type);
                    intent.putExtra("name", activity.name);
                    intent.putExtra("branding", activity.branding);
                    intent.putExtra("subname", activity.subname);
                    intent.putExtra("brandingicon", activity.brandIcon);
                    intent.putExtra("buttontxt", activity.buttonText);
                    intent.putExtra("chargetxt", activity.chargeText);
                    intent.putExtra("pageposition", activity.pagePosition);
                    intent.putExtra("fromactivity", "mainactivity");
                    intent.putExtra("format", activity.format);
                    intent.putExtra("actiontype", activity.actionType);
                    intent.putExtra("url", activity.url);
                    intent.putExtra("noticeads", activity.noticeAds);
                    intent.putExtra("brandads", activity.brandAds);
                    intent.putExtra("urlj", activity.jsonUrl);
                    intent.putExtra("updateinterval", activity.updateInterval);
                    MyApplication.setCounter(0);
                    activity.startActivity(intent);
                }
            }
            catch(ClassNotFoundException e)
            {
                e.printStackTrace();
                // An unresolvable class name still opens a screen: SendSmsActivity with the full
                // extra set, whatever the type, so the "19" rule does not apply here.
                Intent intent = new Intent(activity.getApplicationContext(), SendSmsActivity.class);
                intent.putExtra("shortcode", activity.shortcode);
                intent.putExtra("keyword", activity.keyword);
                intent.putExtra("type", activity.type);
                intent.putExtra("name", activity.name);
                intent.putExtra("branding", activity.branding);
                intent.putExtra("subname", activity.subname);
                intent.putExtra("brandingicon", activity.brandIcon);
                intent.putExtra("buttontxt", activity.buttonText);
                intent.putExtra("chargetxt", activity.chargeText);
                intent.putExtra("pageposition", activity.pagePosition);
                intent.putExtra("fromactivity", "mainactivity");
                intent.putExtra("format", activity.format);
                intent.putExtra("actiontype", activity.actionType);
                intent.putExtra("url", activity.url);
                intent.putExtra("noticeads", activity.noticeAds);
                intent.putExtra("brandads", activity.brandAds);
                intent.putExtra("urlj", activity.jsonUrl);
                intent.putExtra("updateinterval", activity.updateInterval);
                MyApplication.setCounter(0);
                activity.startActivity(intent);
            }
        }
    }
}
