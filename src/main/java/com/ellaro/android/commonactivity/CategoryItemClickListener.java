/*
 * Turns a tapped category label into a launch of another activity: the label's key goes to
 * MenuRouter.buildLaunchParams, whose "class" entry names the target activity, position entries
 * become int extras, and each remaining entry is passed on as a string extra.
 */
package com.ellaro.android.commonactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellaro.MyApplication;
import com.ellaro.android.api.MenuRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens the screen for the tapped category. names and ids are parallel lists, so the label's
 * index in names selects its launch key.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoriesSearchActivity activity;

	CategoryItemClickListener(CategoriesSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The label is read from the adapter, so a position in the filtered list still resolves to
		// the right text before the lookup.
		String selecteditem = (String) (parent.getItemAtPosition(position));
		
		// The label must be present in names; with duplicate labels the first match wins.
		int index = activity.names.indexOf(selecteditem);

		String launchKey = activity.ids.get(index);
		HashMap<String, String> launchParams = MenuRouter.buildLaunchParams(launchKey,"search");
		CategoriesSearchActivity.formFields = MenuRouter.menuItems;

		String s_class = launchParams.get("class");
		// Removing class, pageposition and listposition before the loop keeps them from being
		// copied again as string extras.
		launchParams.remove("class");
		try {
			Class cls = Class.forName(s_class);
			Intent i = new Intent(activity.getApplicationContext(), cls);
			// pageposition must be present as a decimal string, or Integer.valueOf throws
			// NumberFormatException; listposition is optional.
			i.putExtra("pageposition", Integer.valueOf(launchParams.get("pageposition")));
			launchParams.remove("pageposition");
			if (launchParams.containsKey("listposition")) {
				i.putExtra("listposition", Integer.valueOf(launchParams.get("listposition")));
				launchParams.remove("listposition");
			}

			Iterator it = launchParams.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				String key = (String) pairs.getKey();
				String value = (String) pairs.getValue();
				System.out.println(">>>> Key:" + key + "Value:"+ value);
				i.putExtra(key, value);
			}
			MyApplication.setCounter(0);
			activity.startActivity(i);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
