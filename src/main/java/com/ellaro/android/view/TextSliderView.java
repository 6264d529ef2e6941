/*
 * A slide for the slider library that shows an image loaded by Glide from a URL, stretched to fill
 * its frame, with the slide's description set as text. The view and image are then handed to the
 * base class's bindEventAndShow.
 */
package com.ellaro.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ellaro.R;

public class TextSliderView extends com.daimajia.slider.library.SliderTypes.BaseSliderView {
    String imageUrl;
    ImageView imageView;
    Context context;
    /**
     * imageUrl is the image source handed to Glide. It is not the caption.
     */
    public TextSliderView(Context context,String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
        this.context = context;
    }

    @Override
    public View getView() {
        // Each call inflates a fresh layout with no parent and starts a new Glide load into it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text,null);
        imageView = (ImageView) v.findViewById(R.id.daimajia_slider_image);
               // ALL caches both the source image and the resized image on disk, so repeat loads
               // of the same URL can skip the network.
               Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView description = (TextView)v.findViewById(R.id.description);
        description.setText(getDescription());
        bindEventAndShow(v,imageView);
        return v;
    }
}
