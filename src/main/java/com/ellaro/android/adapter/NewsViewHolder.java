/*
 * Binds a news card's views. When NewsRecyclerAdapter.clickable is set at construction time, it
 * forwards row clicks to the adapter's static clickListener with the holder's position.
 */
package com.ellaro.android.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaro.R;

public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title, content, source, time;
    ImageView image;
    CardView card;

    public NewsViewHolder(View itemView) {
        super(itemView);
        card = (CardView) itemView.findViewById(R.id.cardlist_item);
        title = (TextView) itemView.findViewById(R.id.newstitle);
        content = (TextView) itemView.findViewById(R.id.newscontent);
        source = (TextView) itemView.findViewById(R.id.sourcetxt);
        time = (TextView) itemView.findViewById(R.id.timetxt);
        image = (ImageView) itemView.findViewById(R.id.imgnews);

        // Read only here, so changing clickable later doesn't affect holders already created.
        if (NewsRecyclerAdapter.clickable) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked row view and this holder's position.
        NewsRecyclerAdapter.clickListener.onItemClick(v, getPosition());
    }
}
