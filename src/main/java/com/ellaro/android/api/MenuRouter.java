/*
 * Looks up a configuration id in the loaded category tree and turns the match into a map of launch
 * extras, including the name of the activity class to open. The search goes through the categories
 * in order. For each category that does not match, it checks each section, then that section's
 * services, and the first match wins. It also publishes the category list to MyApplication. For a
 * section or service match, it stores that entry's args in the static menuItems. When nothing
 * matches, the result is an empty map.
 */
package com.ellaro.android.api;

import com.ellaro.MyApplication;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.FormField;
import com.ellaro.android.categories.Section;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.categories.UiConfig;

import java.util.HashMap;
import java.util.List;

public class MenuRouter {

    /**
     * Overwritten on each section or service match but not cleared on a category match or a miss,
     * so it holds the args of the latest such match.
     */
    public static List<FormField> menuItems;

    public static HashMap<String, String> buildLaunchParams(String configId, String fromActivityName) {
        List<Category> categoryList;


        // ConfigLoader must already hold its categories; a null list would fail at the size call
        // below.
        categoryList = ConfigLoader.getInstance().categories;
        MyApplication.setCategoryList(categoryList);
        HashMap<String, String> map = new HashMap<>();

        // "pageposition" is set to the category index i in every branch, even for section and
        // service matches.
        for (int i = 0; i < MyApplication.getCategoryList().size(); i++) {
            Category category = MyApplication.getCategoryList().get(i);

            // Ids are compared ignoring case. A category match leaves the loop with break and
            // returns through the final return.
            if (category.id.equalsIgnoreCase(configId)) {
                UiConfig uiConfig = category.ui;
                // Category matches always open CatagoriesActivity; the category's own view goes
                // into the "viewclass" extra instead.
                String viewclass = "com.ellaro.android.mainpkg.CatagoriesActivity";
                map.put("class", viewclass);
                map.put("pageposition", String.valueOf(i));
                map.put("name", category.name);
                map.put("branding", uiConfig.branding);
                map.put("brandingtop", uiConfig.brandingTop);
                map.put("viewclass", uiConfig.view);

                break;

            } else {
                List<Section> sections = category.items;
                for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
                    Section section = sections.get(sectionIndex);

                    // The section's own id is checked before its services, so a service sharing
                    // its section's id is never reached.
                    if (configId.equalsIgnoreCase(section.id)) {
                        menuItems = section.args;
                        String viewclass = section.view;

                        System.out.println("Check type.. " + section.type);
                        System.out.println("Check id.. " + configId);
                        // This override runs before the "null" test, so a type "19" section never
                        // takes the SMS branch.
                        if (section.type.equalsIgnoreCase("19")) {
                            viewclass = "com.ellaro.android.activitypkg.GoldSilverActivity";
                            System.out.println("Check inside customeV");
                        }

                        // This compares the text "null" in any case, not a null reference, so
                        // section.view must be non-null unless the type is "19".
                        if (viewclass.equalsIgnoreCase("null")) {
                            viewclass = "com.ellaro.android.sms.send.SendSmsActivity";
                            map.put("class", viewclass);
                            // Only this branch and the service branch add "fromactivity" and
                            // "format"; the generic branch below leaves them out.
                            map.put("shortcode", section.shortcode);
                            map.put("keyword", section.keyword);
                            map.put("type", section.type);
                            map.put("name", section.name);
                            map.put("branding", section.branding);
                            map.put("subname", section.subname);
                            map.put("brandingicon", section.brandIcon);
                            map.put("buttontxt", section.buttonText);
                            map.put("chargetxt", section.charge);
                            map.put("pageposition", String.valueOf(i));
                            map.put("actiontype", section.actionType);
                            map.put("url", section.url);
                            map.put("fromactivity", fromActivityName);
                            map.put("format", section.format);
                            map.put("noticeads", section.notice);
                            map.put("brandads", section.ads);
                            map.put("urlj", section.urlJ);
                            map.put("updateinterval", section.updateInterval);

                        } else {

                            // The custom category screen gets only position and branding data.
                            // "listposition" is the section index, and both branding keys take
                            // section.branding.
                            if (viewclass.equalsIgnoreCase("com.ellaro.android.mainpkg.CustomCatagoriesActivity")) {
                                map.put("class", "com.ellaro.android.mainpkg.CustomCatagoriesActivity");
                                map.put("pageposition", String.valueOf(i));
                                map.put("listposition", String.valueOf(sectionIndex));
                                map.put("name", section.name);
                                map.put("branding", section.branding);
                                map.put("brandingtop", section.branding);
                            } else {
                                map.put("class", viewclass);
                                map.put("shortcode", section.shortcode);
                                map.put("keyword", section.keyword);
                                map.put("type", section.type);
                                map.put("name", section.name);
                                map.put("branding", section.branding);
                                map.put("subname", section.subname);
                                map.put("brandingicon", section.brandIcon);
                                map.put("buttontxt", section.buttonText);
                                map.put("chargetxt", section.charge);
                                map.put("pageposition", String.valueOf(i));
                                map.put("actiontype", section.actionType);
                                map.put("url", section.url);
                                map.put("noticeads", section.notice);
                                map.put("brandads", section.ads);
                                map.put("urlj", section.urlJ);
                                map.put("updateinterval", section.updateInterval);
                            }
                        }
                        // A section match returns at once, skipping all later sections and
                        // categories.
                        return map;
                    } else {
                        // Reached only when the section itself does not match; its items list must
                        // be non-null.
                        List<ServiceEntry> services = section.items;
                        for (int serviceIndex = 0; serviceIndex < services.size(); serviceIndex++) {
                            ServiceEntry service = services.get(serviceIndex);
                            if (configId.equalsIgnoreCase(service.id)) {
                                menuItems = service.args;

                                // Service matches always open the SMS screen and get the same keys
                                // as the SMS branch for sections. For example, a match in category
                                // 2 gives pageposition "2" and no "listposition".
                                String viewclass = "com.ellaro.android.sms.send.SendSmsActivity";
                                map.put("class", viewclass);
                                map.put("shortcode", service.shortcode);
                                map.put("keyword", service.keyword);
                                map.put("type", service.type);
                                map.put("name", service.name);
                                map.put("branding", service.branding);
                                map.put("subname", service.subname);
                                map.put("brandingicon", service.brandIcon);
                                map.put("buttontxt", service.buttonText);
                                map.put("chargetxt", service.charge);
                                map.put("pageposition", String.valueOf(i));
                                map.put("fromactivity", fromActivityName);
                                map.put("format", service.format);
                                map.put("actiontype", service.actionType);
                                map.put("url", service.url);
                                map.put("noticeads", service.notice);
                                map.put("brandads", service.ads);
                                map.put("urlj", service.urlJ);
                                map.put("updateinterval", service.updateInterval);
                                return map;
                            }
                        }
                    }
                }
            }
        }

        // Reached after a category match or when nothing matched. In the latter case the map is
        // empty, so callers must handle a missing "class" key.
        return map;
    }


}
