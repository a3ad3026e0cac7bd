/*
 * Inflates the discovery banner item layout, finds its rounded image view, hands both to the
 * inherited Df0 and returns the inflated view.
 */
package com.daimajia.slider.library.SliderTypes;

import UG263.Df0_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.R$id;
import com.daimajia.slider.library.R$layout;
import com.makeramen.roundedimageview.RoundedImageView;

public class DiscoverySliderView extends Df0_2 {
    public DiscoverySliderView(Context context) {
        super(context);
    }

    @Override
    public View MA5() {
        // With a null parent, the layout root's own layout parameters are not applied.
        View v = LayoutInflater.from(getContext()).inflate(R$layout.fragment_discovery_banner_item, null);
        RoundedImageView target = v.findViewById(R$id.daimajia_slider_image);
        Df0(v, target);
        return v;
    }
}
