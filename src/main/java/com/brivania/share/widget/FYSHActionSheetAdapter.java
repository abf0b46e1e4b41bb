/*
 * BaseAdapter that feeds FYSHActionSheetModel items to the action sheet grid. Each cell is
 * inflated from the layout resource passed in. Its icon and title views are cached in a ViewHolder
 * stored as the view tag, so recycled cells skip the view lookups.
 */
package com.brivania.share.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivania.core.utils.FYResUtils;
import com.brivania.share.model.FYSHActionSheetModel;

import java.util.List;

/**
 * Title : FYSHActionSheetAdapter
 */

public class FYSHActionSheetAdapter extends BaseAdapter {
    private List<FYSHActionSheetModel> mModels;
    private Context mContext;
    private int mResource;

    public FYSHActionSheetAdapter(@NonNull Context context,
                                  List<FYSHActionSheetModel> models,
                                  int resource) {
        mContext = context;
        mModels = models;
        mResource = resource;
    }

    @Override
    public int getCount() {
        // Counts the caller's own list, because the adapter keeps a reference to it rather than a
        // copy.
        return mModels.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, mResource, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(FYResUtils.getId("fysh_action_sheet_item_icon"));
            holder.textView = (TextView) convertView.findViewById(FYResUtils.getId("fysh_action_sheet_item_title"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FYSHActionSheetModel model = mModels.get(position);
        // The model's image string is treated as a drawable resource name, such as fysh_facebook
        // from the Facebook plugin. It is resolved to an id on every bind.
        holder.imageView.setImageResource(FYResUtils.getDrawableId(model.getImage()));
        holder.textView.setText(model.getTitle());

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
