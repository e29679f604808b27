/*
 * Click callback that receives the clicked view, its position and a long value.
 */
package com.kwai.livepartner.cartoon.listener;

import android.view.View;

public interface OnItemViewClickListener {
    void onItemClick(View v, int position, long property);

}
