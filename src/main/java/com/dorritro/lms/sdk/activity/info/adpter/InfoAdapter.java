/*
 * Supplies rows of the lms_item_info layout to an AdapterView, one row for each string in the list
 * it is given. getView reads the string through getItem and, by the mode fixed at construction,
 * either shows it as a title alone or splits a one-key JSON object into key and value text.
 */
package com.dorritro.lms.sdk.activity.info.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorritro.lms.sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * Rows of the info screens. Mode 0: each string is a row title. Mode 1: each string is a JSON
 * object with one key, shown as the key and its value.
 */
public class InfoAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mDatas;
    private final int mMode;

    public InfoAdapter(Context context, List<String> datas, int mode) {
        mContext = context;
        mDatas = datas;
        mMode = mode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view never calls getItem on it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot false takes the parent's layout params without adding the row twice; a
            // recycled convertView skips inflation.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lms_item_info, parent, false);
        }
        TextView tvKey = convertView.findViewById(R.id.tv_info_key);
        TextView tvValue = convertView.findViewById(R.id.tv_info_value);
        String item = getItem(position);
        // Example: {"SN":"A1"} shows key SN and value A1, while {} keeps the whole string as key
        // with an empty value.
        if (mMode == 1) {
            String key = item;
            String value = "";
            try {
                JSONObject object = new JSONObject(item);
                Iterator<String> keys = object.keys();
                if (keys.hasNext()) {
                    // Only the first key the iterator yields is used; any further keys of the
                    // object are not shown.
                    key = keys.next();
                    // getString turns a number or boolean value into its text.
                    value = object.getString(key);
                }
            } catch (JSONException e) {
                // Not an object: the whole string is shown as the key.
            }
            tvKey.setText(key);
            tvValue.setText(value);
            // Both branches set the value's visibility, so a recycled row never keeps the state of
            // the other mode.
            tvValue.setVisibility(View.VISIBLE);
        } else {
            tvKey.setText(item);
            tvValue.setVisibility(View.GONE);
        }
        return convertView;
    }
}
