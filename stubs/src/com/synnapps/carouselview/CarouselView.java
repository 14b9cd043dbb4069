// Stand-in for CarouselView (not served here): a view holding one ImageView per page, each filled
// through the app's ImageListener; the first page shows.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewAnimator;

public class CarouselView extends ViewAnimator {
    private int pageCount;
    private ImageListener imageListener;

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        fillPages();
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        fillPages();
    }

    private void fillPages() {
        removeAllViews();
        if (imageListener == null) return;
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageListener.setImageForPosition(i, imageView);
            addView(imageView);
        }
    }
}
