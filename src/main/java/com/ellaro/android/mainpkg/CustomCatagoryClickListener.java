/*
 * Handles a tap on a row of the custom category list by copying the tapped ServiceEntry into the
 * owning CustomCatagoriesActivity and launching the next screen. A view name equal to the text
 * "null" opens GoldSilverActivity for type "19" or SendSmsActivity otherwise. A loadable class
 * name opens that class, and an unloadable one falls back to SendSmsActivity. Every launch marks
 * fromactivity as "Custom" and sends the entry's brandingAlt under the branding key.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellaro.android.activitypkg.GoldSilverActivity;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.sms.send.SendSmsActivity;

class CustomCatagoryClickListener implements AdapterView.OnItemClickListener {
    /**
     * Screen whose services list is indexed by the tap and whose fields receive the tapped entry's
     * values.
     */
    final CustomCatagoriesActivity activity;

    CustomCatagoryClickListener(CustomCatagoriesActivity customcatagoriesactivity) {
        activity = customcatagoriesactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        ServiceEntry service = activity.services.get(i);
        // brandingAlt is copied first; every path below sends it as the branding extra.
        activity.brandingAlt = service.brandingAlt;
        activity.shortcode = service.shortcode;
        activity.keyword = service.keyword;
        activity.type = service.type;
        activity.name = service.name;
        activity.subname = service.subname;
        activity.brandingIcon = service.brandIcon;
        activity.buttonText = service.buttonText;
        activity.chargeText = service.charge;
        activity.viewClass = service.view;
        // branding is stored on the activity, but no extra below sends it; receivers get
        // brandingAlt under that key.
        activity.branding = service.branding;
        // Unlike the other values, format stays in a local and is not written to the activity; all
        // three intents read it from here.
        String format = service.format;
        activity.actionType = service.actionType;
        activity.url = service.url;
        activity.noticeAds = service.notice;
        activity.brandAds = service.ads;
        activity.urlJ = service.urlJ;
        activity.updateInterval = service.updateInterval;
        // formFields is static, so each tap replaces the value shared by all instances.
        CustomCatagoriesActivity.formFields = service.args;
        // The literal text "null", in any case, selects the fixed targets; the type decides
        // between them.
        if(activity.viewClass.equalsIgnoreCase("null"))
        {
            Intent intent;
            if(activity.type.equalsIgnoreCase("19"))
                intent = new Intent(activity.getApplicationContext(), GoldSilverActivity.class);
            else
                intent = new Intent(activity.getApplicationContext(), SendSmsActivity.class);
            intent.putExtra("shortcode", activity.shortcode);
            intent.putExtra("keyword", activity.keyword);
            intent.putExtra("type", activity.type);
            intent.putExtra("name", activity.name);
            intent.putExtra("branding", activity.brandingAlt);
            intent.putExtra("subname", activity.subname);
            intent.putExtra("brandingicon", activity.brandingIcon);
            intent.putExtra("buttontxt", activity.buttonText);
            intent.putExtra("chargetxt", activity.chargeText);
            intent.putExtra("pageposition", activity.pagePosition);
            // Tells the receiving screen the launch came from the custom list; the main list sends
            // "mainactivity" instead.
            intent.putExtra("fromactivity", "Custom");
            intent.putExtra("format", format);
            intent.putExtra("actiontype", activity.actionType);
            intent.putExtra("url", activity.url);
            intent.putExtra("noticeads", activity.noticeAds);
            intent.putExtra("brandads", activity.brandAds);
            intent.putExtra("urlj", activity.urlJ);
            intent.putExtra("updateinterval", activity.updateInterval);
            // No launch in this listener resets the application counter, unlike the main category
            // list.
            activity.startActivity(intent);
        } else
        if(activity.viewClass != null)
            try
            {
                // Class.forName throws ClassNotFoundException for an unknown name before any
                // intent exists, sending control to the fallback below.
                Class targetClass = Class.forName(activity.viewClass);
                // This path sends no url extra.
                Intent intent = new Intent(activity.getApplicationContext(), targetClass);
                intent.putExtra("shortcode", activity.shortcode);
                intent.putExtra("keyword", activity.keyword);
                intent.putExtra("type", activity.type);
                intent.putExtra("name", activity.name);
                intent.putExtra("branding", activity.brandingAlt);
                intent.putExtra("subname", activity.subname);
                intent.putExtra("brandingicon", activity.brandingIcon);
                intent.putExtra("buttontxt", activity.buttonText);
                intent.putExtra("chargetxt", activity.chargeText);
                intent.putExtra("pageposition", activity.pagePosition);
                intent.putExtra("fromactivity", "Custom");
                intent.putExtra("format", format);
                intent.putExtra("actiontype", activity.actionType);
                intent.putExtra("noticeads", activity.noticeAds);
                intent.putExtra("brandads", activity.brandAds);
                intent.putExtra("urlj", activity.urlJ);
                intent.putExtra("updateinterval", activity.updateInterval);
                activity.startActivity(intent);
            }
            catch(ClassNotFoundException e)
            {
                e.printStackTrace();
                // Fallback for an unloadable class name: SendSmsActivity with the full extra set,
                // url included, whatever the type.
                Intent intent = new Intent(activity.getApplicationContext(), SendSmsActivity.class);
                intent.putExtra("shortcode", activity.shortcode);
                intent.putExtra("keyword", activity.keyword);
                intent.putExtra("type", activity.type);
                intent.putExtra("name", activity.name);
                intent.putExtra("branding", activity.brandingAlt);
                intent.putExtra("subname", activity.subname);
                intent.putExtra("brandingicon", activity.brandingIcon);
                intent.putExtra("buttontxt", activity.buttonText);
                intent.putExtra("chargetxt", activity.chargeText);
                intent.putExtra("pageposition", activity.pagePosition);
                intent.putExtra("fromactivity", "Custom");
                intent.putExtra("format", format);
                intent.putExtra("actiontype", activity.actionType);
                intent.putExtra("url", activity.url);
                intent.putExtra("noticeads", activity.noticeAds);
                intent.putExtra("brandads", activity.brandAds);
                intent.putExtra("urlj", activity.urlJ);
                intent.putExtra("updateinterval", activity.updateInterval);
                activity.startActivity(intent);
            }
    }
}
