/*
 * Shows a horizontal strip of tag labels and hides itself when there are no tags. Every
 * constructor funnels into the three-argument one, which inflates the layout into this view,
 * creates the TagAdapter and attaches it to the RecyclerView with a horizontal
 * LinearLayoutManager. update then shows the view and hands the list to the adapter.
 */
package app.module.user_tag_m;

import usertag.TagAdapter;

import runtime.DefaultArgsMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.extensions.ViewExtensionsKt;

public final class UserNameplateTagsView extends RelativeLayout {
    public final TagAdapter adapter;
    public final View rootView;
    public final RecyclerView recyclerView;

    public UserNameplateTagsView(Context context, AttributeSet attributeSet, int i, int i2, DefaultArgsMarker defaultConstructorMarker) {
        // Bit 2 of the mask means attributeSet was omitted and bit 4 means the style argument was
        // omitted, falling back to null and 0; the one-argument constructor passes 6 to default
        // both.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void update(List<String> list) {
        // A null or empty list hides the view and leaves the adapter's previous data in place.
        if (list == null || list.isEmpty()) {
            ViewExtensionsKt.hide(this);
            return;
        }
        ViewExtensionsKt.show(this);
        this.adapter.setData(list);
    }

    public UserNameplateTagsView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_nameplate_tags_view, this, true);
        this.rootView = inflate;
        this.adapter = new TagAdapter();
        View findViewById = inflate.findViewById(R.id.rv_tags);
        RecyclerView recyclerView = (RecyclerView) findViewById;
        this.recyclerView = recyclerView;
        // Orientation 0 is LinearLayoutManager's horizontal constant, and false keeps the items in
        // normal, not reversed, order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        recyclerView.setAdapter(adapter);
    }

    public UserNameplateTagsView(Context context) {
        this(context, null, 0, 6, null);
    }

    public UserNameplateTagsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
}
