/*
 * Shows menu labels in a list. It styles rows by position when their view is first inflated and
 * sets the label text and font on every bind.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.view.FontApplier;

public class MenuListAdapter extends BaseAdapter {

    /**
     * Static, so all instances share the inflater set by the latest constructor.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    String[] items;
    FontApplier fontStyler;

    public MenuListAdapter(Context context, String[] menuItems) {
        this.context = context;
        this.items = menuItems;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontStyler = new FontApplier();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder Holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemmenulist, null);
            Holder = new MenuViewHolder();

            Holder.label = (TextView) convertView.findViewById(R.id.txtmenu);
            Holder.divider = convertView.findViewById(R.id.diview);
            // Rows 0 through 3 hide their divider; every later row keeps its divider and gets the
            // tabstriptxt color at text size 14.
            if (position == 0 || position == 1 || position == 2 || position == 3) {
                Holder.divider.setVisibility(View.INVISIBLE);
            } else {
                Holder.label.setTextColor(context.getResources().getColor(R.color.tabstriptxt));
                Holder.label.setTextSize(14.0f);
            }
            // Row 0 also gets the grey background and the drawer's primary text color.
            if (position == 0) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.greybg));
                Holder.label.setTextColor(context.getResources().getColor(R.color.material_drawer_primary));
            }

            convertView.setTag(Holder);
        } else {
            Holder = (MenuViewHolder) convertView.getTag();
        }

        // Text and font are set on every bind, whether the view is new or recycled.
        Holder.label.setText(items[position]);
        fontStyler.applyFont(context, Holder.label, "light");
        return convertView;
    }

}
