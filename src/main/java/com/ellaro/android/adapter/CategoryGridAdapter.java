/*
 * Feeds a grid of categories where each cell shows a Category's name, an icon loaded with Glide
 * and a background colour from its UiConfig branding string. getView recycles cells through a
 * CategoryViewHolder kept in the view tag and attaches a new CategoryClickListener, which reads
 * context and items back from this adapter. getItem and getItemId return fixed values, so a cell
 * is identified by its position only.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellaro.R;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.UiConfig;
import com.ellaro.android.view.FontApplier;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {
    List<Category> items;
    Context context;
    FontApplier fontHelper;

    /**
     * The activity is the Context for inflating, fonts, Glide and starting activities; the list
     * reference is stored as given.
     */
    public CategoryGridAdapter(FragmentActivity mainActivity,List<Category> list) {
        items = list;
        context=mainActivity;
        fontHelper = new FontApplier();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final CategoryViewHolder holder;

        View rowView = null;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its child views are looked up once and cached in the holder.
        if (convertView == null) {

            rowView = mInflater.inflate(R.layout.first_page_grid_content, null);
            holder = new CategoryViewHolder();
            holder.titleView = (TextView) rowView.findViewById(R.id.txt_category_name);

            holder.imageView = (ImageView) rowView.findViewById(R.id.img_category_image);
            holder.backgroundLayout = (RelativeLayout)rowView.findViewById(R.id.frameLayout);
            // save the holder attached to the tag
            rowView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (CategoryViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Text, icon, colour and listener are set on every call, because a recycled cell still
        // shows the category it was last bound to.
        holder.titleView.setText(items.get(position).name);
        fontHelper.applyFont(context, holder.titleView, "medium");

        Glide.with(context)
                .load(items.get(position).icon)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.fallback_icon)
                .into(holder.imageView);

        // Branding must be a color string
        // Color.parseColor accepts, such as "#RRGGBB", otherwise it throws
        // IllegalArgumentException.
        UiConfig item = items.get(position).ui;



        holder.backgroundLayout.setBackgroundColor(Color.parseColor(item.branding));

        // A new listener per bind means a recycled cell opens the category at its current
        // position, not the one it showed before.
        rowView.setOnClickListener(new CategoryClickListener(this, position, item));

        return rowView;



    }
}
