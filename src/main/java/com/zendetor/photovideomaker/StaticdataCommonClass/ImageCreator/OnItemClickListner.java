package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.view.View;

/**
 * Click callback of the image selection adapters.
 */
public interface OnItemClickListner<T> {
    void onItemClick(View view, T item);
}
