/*
 * Shows a metal price table. Row 0 is a header, and each later row shows a label from items with
 * tola and gram prices read from a GoldSilverManipulator. Each position is its own view type, so
 * getView fills a row only when it inflates it and returns a recycled row as it is.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.cachemanipulator.GoldSilverManipulator;
import com.ellaro.android.view.FontApplier;

public class GoldSilverAdapter extends BaseAdapter {
    String [] items;
    private Context context;
    /**
     * Static and shared by all instances; each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    FontApplier fontHelper;
    GoldSilverManipulator metals;

    public GoldSilverAdapter(Context mainActivity, String [] content, GoldSilverManipulator prices) {
        context=mainActivity;
        items = content;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fontHelper = new FontApplier();
        metals = prices;

    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row has a look and prices of its own, so a list recycles a row only at its own position.
     */
    @Override
    public int getViewTypeCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final View row;
        GoldSilverViewHolder holder = null;
        if (view == null) {
            holder = new GoldSilverViewHolder();
            // Layout and text are set only when a view is inflated; a recycled view comes from the
            // same position (getItemViewType) and is returned with the contents it already had.
            if(position == 0) {
                // The header row uses goldsilvertitle and only the holder's title fields, so its
                // value fields and icon stay null.
                row = inflater.inflate(R.layout.goldsilvertitle, null);
                holder.titleType = (TextView) row.findViewById(R.id.typetxt);
                holder.titleTola = (TextView) row.findViewById(R.id.tolatxt);
                holder.titleGrm = (TextView) row.findViewById(R.id.grmtxt);
                fontHelper.applyFont(context, holder.titleType, "medium");
                fontHelper.applyFont(context, holder.titleTola, "medium");
                fontHelper.applyFont(context, holder.titleGrm, "medium");
            }
            else {
                row = inflater.inflate(R.layout.goldsilverlistcontent, null);
                holder.valueType = (TextView) row.findViewById(R.id.typevaltxt);
                holder.valueTola = (TextView) row.findViewById(R.id.tolarstxt);
                holder.valueGrm = (TextView) row.findViewById(R.id.grmvaltxt);
                holder.icon = (ImageView) row.findViewById(R.id.icon);

                fontHelper.applyFont(context, holder.valueType, "light");
                fontHelper.applyFont(context, holder.valueTola, "light");
                fontHelper.applyFont(context, holder.valueGrm, "light");


                // Positions 1 to 3 map to the hallmark, tejabi and silver lists. In each list,
                // index 0 fills the tola column and index 1 the gram column, each prefixed with
                // "Rs.". Example: if tejabi holds [a, b], row 2 shows "Rs.a" and "Rs.b". Rows from
                // position 4 on get only a label.
                if(position == 1)
                {
                    holder.valueTola.setText("Rs."+metals.hallmark.get(0));
                    holder.valueGrm.setText("Rs."+metals.hallmark.get(1));
                }
                if(position == 2){
                    holder.valueTola.setText("Rs."+metals.tejabi.get(0));
                    holder.valueGrm.setText("Rs."+metals.tejabi.get(1));
                }
                if(position == 3){
                    // Only row 3 sets its icon, to the silver drawable; rows 1 and 2 keep whatever
                    // icon the layout gives them.
                    holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.silver));
                    holder.valueTola.setText("Rs."+metals.silver.get(0)+"  ");
                    holder.valueGrm.setText("Rs."+metals.silver.get(1)+"   ");
                }


                // items is read only for rows after the header, since row 0's texts come from the
                // goldsilvertitle layout.
                holder.valueType.setText(items[position]);
            }
            row.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (GoldSilverViewHolder) view.getTag();
            row = view;

        }

        return row;



    }
}
