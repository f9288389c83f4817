/*
 * Binds a row of discovery content through three hooks that subclasses fill in: title, description
 * and an optional picture URL. getView inflates or reuses the shared row layout and asks the hooks
 * for the current item's values. A null picture URL hides the image view; any other value shows it
 * and hands the URL to ImageLoader.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.List;

/**
 * The rows of a kind of discovery content: a title, a line under it and, for kinds that have
 * one, a picture.
 */
public abstract class ContentListAdapter<T> extends BaseListAdapter<T> {

    public ContentListAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /**
     * Text for the tv_title view of the row.
     */
    protected abstract String getTitle(T item);

    /**
     * Text for the tv_desc view, under the title.
     */
    protected abstract String getDescription(T item);

    /** The picture's URL; null for kinds without one. */
    protected String getPicture(T item) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so it is inflated only when the list
        // has none to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_discovery_content, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getTitle(item));
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(getDescription(item));
        ImageView picture = (ImageView) convertView.findViewById(R.id.iv_pic);
        String url = getPicture(item);
        // Visibility is set on every bind, not only when hiding. A recycled row may come from an
        // item whose picture was hidden or shown.
        picture.setVisibility(url == null ? View.GONE : View.VISIBLE);
        if (url != null) {
            // The default drawable stands in while the picture loads.
            ImageLoader.displayImage(url, picture, ImageLoader.getCommon(R.drawable.default_liebiao_fuwu));
        }
        return convertView;
    }
}
