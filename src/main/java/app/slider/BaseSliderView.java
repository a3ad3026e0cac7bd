/*
 * Base for one slide of an image slider. A subclass builds the slide's view in createView and then
 * calls display with that view and its ImageView. display sets up the slide click, notifies the
 * load listener and hides the loading bar. It then shows the image URL through an ImageLoader,
 * chosen by the placeholder and error settings, or else the default resource. The image source,
 * scale type and load listener are read when display runs, so they must be set before it is
 * called.
 */
package app.slider;

import base.ImageLoader;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.R$id;

import java.io.File;

/**
 * When you want to custom your own slider view,please extend me
 *
 */
public abstract class BaseSliderView {
    public ImageLoader imageLoader;
    public Context context;
    //http path
    public String imageUrl;
    //file
    public File imageFile;
    public String description;
    public int defaultImageRes;
    /**
     * Used only when greater than 0, and then it takes precedence over errorRes.
     */
    public int placeholderRes = 0;
    /**
     * -1 means no error image; display passes errorRes to the loader only when it differs from -1.
     */
    public int errorRes = -1;
    public int position;
    public String emptyText = "";
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public OnSliderClickListener clickListener;
    public OnImageLoadListener loadListener;

    /**
     * when you want to implement your own slider view,please call super(context)
     */
    public BaseSliderView(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(-1);
    }

    /**
     * the description of a slider image.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public BaseSliderView setImageUrl(String url) {
        // Fails if a file or a default resource was set first, so that a slide has a single image
        // source. imageUrl itself is not checked, so a second URL replaces the first.
        if (imageFile != null || defaultImageRes != 0)
            throw new IllegalStateException("Call multi image function,you only have permission to call it once");
        imageUrl = url;
        return this;
    }

    /**
     * set a listener that is notified when the image is about to be shown
     */
    public void setLoadListener(OnImageLoadListener listener) {
        loadListener = listener;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEmptyText() {
        return this.emptyText;
    }

    public BaseSliderView setScaleType(ImageView.ScaleType type) {
        scaleType = type;
        return this;
    }

    public abstract View createView();

    public Context getContext() {

        return context;
    }

    public void display(View sliderView, ImageView target) {
        final BaseSliderView me = this;
        // The click listener is read at click time, so a listener set after display still takes
        // effect.
        sliderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSliderClick(me);
                }
            }
        });

        // With no target, only the click handler is installed; the load listener, loading bar and
        // scale type are left untouched.
        if (target == null)
            return;
        if (loadListener != null) {
            // Runs before the image request below is made.
            loadListener.onImageLoaded(this);
        }
        // The slide view must contain a view with the id loading_bar; otherwise findViewById
        // returns null and this line throws.
        sliderView.findViewById(R$id.loading_bar).setVisibility(View.INVISIBLE);

        if (imageUrl != null) {
            // Checks run in order: placeholder if positive, else the error image if set, else a
            // plain display. For example, placeholderRes 0 with errorRes 5 uses displayWithError.
            if (this.placeholderRes > 0) {
                imageLoader.displayWithPlaceholder(imageUrl, target, placeholderRes, null);
            } else if (errorRes != -1) {
                imageLoader.displayWithError(imageUrl, target, errorRes);
            } else {
                imageLoader.display(imageUrl, target);
            }
        } else if (defaultImageRes != 0) {
            // Reached only when there is no URL. If defaultImageRes is also 0, the ImageView keeps
            // its current content.
            target.setImageResource(defaultImageRes);
        }
        // Applied after the image request, on every path that has a target.
        target.setScaleType(scaleType);
    }

    /**
     * User custom information can be added here.
     */
    public BaseSliderView applyBundle(final Bundle bundle) {
        // The base version ignores the bundle and returns this for chaining.
        return this;
    }

    /**
     * set a listener for item click
     */
    public BaseSliderView setClickListener(OnSliderClickListener l) {
        clickListener = l;
        return this;
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public interface OnImageLoadListener {
        void onImageLoaded(BaseSliderView slider);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }
}
