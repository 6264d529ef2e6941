package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellaro.MyApplication;
import com.ellaro.android.activitypkg.GoldSilverActivity;
import com.ellaro.android.categories.Section;
import com.ellaro.android.sms.send.SendSmsActivity;

/**
 * Opens the screen for the tapped section. It first copies the section's fields onto the activity.
 */
class CatagoryClickListener implements AdapterView.OnItemClickListener {
    final CatagoriesActivity activity;

    CatagoryClickListener(CatagoriesActivity catagoriesactivity) {
        activity = catagoriesactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // i is the tapped row and must be a valid index into activity.services.
        Section section = activity.services.get(i);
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
        // A view name of the text "null" (any case) means no custom screen. Type "19" opens
        // GoldSilverActivity and every other type opens SendSmsActivity. viewClass itself must not
        // be null here.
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
            // The counter is reset to 0 before every launch from this list.
            MyApplication.setCounter(0);
            activity.startActivity(intent);
        } else
        if(activity.viewClass != null)
        {
            try
            {
                // viewClass must be a fully qualified class name. An unknown name falls to the
                // catch and opens SendSmsActivity instead.
                Class class1 = Class.forName(activity.viewClass);
                // CustomCatagoriesActivity receives only page, row and branding values, not the
                // section's SMS fields.
                if(activity.viewClass.equalsIgnoreCase("com.ellaro.android.mainpkg.CustomCatagoriesActivity"))
                {
                    Intent intent2 = new Intent(activity.getApplicationContext(), CustomCatagoriesActivity.class);
                    intent2.putExtra("pageposition", activity.pagePosition);
                    intent2.putExtra("listposition", i);
                    intent2.putExtra("name", activity.name);
                    intent2.putExtra("branding", activity.branding);
                    intent2.putExtra("brandingtop", activity.brandingTop);
                    MyApplication.setCounter(0);
                    activity.startActivity(intent2);
                } else
                {
                    Intent intent1 = new Intent(activity.getApplicationContext(), class1);
                    intent1.putExtra("shortcode", activity.shortcode);
                    intent1.putExtra("keyword", activity.keyword);
                    intent1.putExtra("type", activity.type);
                    intent1.putExtra("name", activity.name);
                    intent1.putExtra("branding", activity.branding);
                    intent1.putExtra("subname", activity.subname);
                    intent1.putExtra("brandingicon", activity.brandIcon);
                    intent1.putExtra("buttontxt", activity.buttonText);
                    intent1.putExtra("chargetxt", activity.chargeText);
                    intent1.putExtra("pageposition", activity.pagePosition);
                    intent1.putExtra("fromactivity", "mainactivity");
                    intent1.putExtra("format", activity.format);
                    intent1.putExtra("actiontype", activity.actionType);
                    intent1.putExtra("url", activity.url);
                    intent1.putExtra("noticeads", activity.noticeAds);
                    intent1.putExtra("brandads", activity.brandAds);
                    intent1.putExtra("urlj", activity.jsonUrl);
                    intent1.putExtra("updateinterval", activity.updateInterval);
                    MyApplication.setCounter(0);
                    activity.startActivity(intent1);
                }
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                // The fallback sends the same extras as the SendSmsActivity launch above.
                classnotfoundexception.printStackTrace();
                Intent intent3 = new Intent(activity.getApplicationContext(), SendSmsActivity.class);
                intent3.putExtra("shortcode", activity.shortcode);
                intent3.putExtra("keyword", activity.keyword);
                intent3.putExtra("type", activity.type);
                intent3.putExtra("name", activity.name);
                intent3.putExtra("branding", activity.branding);
                intent3.putExtra("subname", activity.subname);
                intent3.putExtra("brandingicon", activity.brandIcon);
                intent3.putExtra("buttontxt", activity.buttonText);
                intent3.putExtra("chargetxt", activity.chargeText);
                intent3.putExtra("pageposition", activity.pagePosition);
                intent3.putExtra("fromactivity", "mainactivity");
                intent3.putExtra("format", activity.format);
                intent3.putExtra("actiontype", activity.actionType);
                intent3.putExtra("url", activity.url);
                intent3.putExtra("noticeads", activity.noticeAds);
                intent3.putExtra("brandads", activity.brandAds);
                intent3.putExtra("urlj", activity.jsonUrl);
                intent3.putExtra("updateinterval", activity.updateInterval);
                MyApplication.setCounter(0);
                activity.startActivity(intent3);
            }
        }
    }
}
