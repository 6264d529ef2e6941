/*
 * Holds one price-table row's views: the title fields for the header row, the value fields and
 * icon for the other rows.
 */
package com.ellaro.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GoldSilverViewHolder {
    public TextView titleType;
    public TextView titleTola;
    public TextView titleGrm;
    public TextView valueType;
    public TextView valueTola;
    public TextView valueGrm;
    public ImageView icon;
}
