/*
 * Builds an info menu and its drill-down screens from JSON passed in intent extras. In the default
 * mode it lists a phone-info row, then a libJson row and an otherJson row when those extras are
 * non-empty. Clicking the phone-info or libJson row turns the matching JSON into single-key JSON
 * strings and opens LmsChildInfoActivity. The otherJson row relaunches this activity in other
 * mode, where each row is the "title" of one element of the otherJson array. initView fills arrays
 * and mOtherIndexes, and the click listener reads them back by position.
 */
package com.dorritro.lms.sdk.activity.info;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.activity.LmsBaseActivity;
import com.dorritro.lms.sdk.activity.info.adpter.InfoAdapter;
import com.dorritro.lms.sdk.weiget.TToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LmsInfoActivity extends LmsBaseActivity {

    private ListView mListView;
    /**
     * Chooses between the top menu and the per-title list. It comes only from the "isOther" extra
     * and defaults to false.
     */
    private boolean mIsOther;
    private String mLibJson;
    /**
     * Expected to be a JSON array of objects, and each object that has a "title" key gets one row
     * in other mode.
     */
    private String mOtherJson;
    /**
     * Row labels in display order; a row's index here is the position the click listener branches
     * on.
     */
    private List<String> arrays = new ArrayList<>();
    /** For each row in other mode, the index of its element in the otherJson array. */
    private List<Integer> mOtherIndexes = new ArrayList<>();


    /**
     * Opens the top menu. A null or empty libJson or otherJson drops that row.
     */
    public static void startActivity(Context context, String libJson, String otherJson) {
        Intent intent = new Intent(context, LmsInfoActivity.class);
        intent.putExtra("libJson", libJson);
        intent.putExtra("otherJson", otherJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the per-title list. Passing false gives the top menu instead, and without libJson it
     * has only the phone-info row and possibly the otherJson row.
     */
    public static void startActivity(Context context, String otherJson, boolean isOther) {
        Intent intent = new Intent(context, LmsInfoActivity.class);
        intent.putExtra("otherJson", otherJson);
        intent.putExtra("isOther", isOther);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResID() {
        return R.layout.lms_activity_base_info;
    }

    @Override
    public void initView() {
        super.initView();
        // The extras are read here because the rows below are built in this same method.
        mLibJson = getIntent().getStringExtra("libJson");
        mOtherJson = getIntent().getStringExtra("otherJson");
        mIsOther = getIntent().getBooleanExtra("isOther", false);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        mListView = findViewById(R.id.list_view);
        try {
            // Other mode with an empty otherJson falls through to the else branch and shows the
            // top menu.
            if (mIsOther && !TextUtils.isEmpty(mOtherJson)) {
                arrays.clear();
                // A malformed array or a non-object element throws JSONException. The rows added
                // before it stay, and the adapter is still set.
                JSONArray array = new JSONArray(mOtherJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Elements without "title" get no row and no index, so rows and elements can
                    // differ. For example, [{"title":"a"},{"x":1},{"title":"b"}] gives rows a and
                    // b with indexes 0 and 2.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (TextUtils.equals("title", key)) {
                            String title = jsonObject.getString(key);
                            arrays.add(title);
                            mOtherIndexes.add(i);
                            break;
                        }
                    }
                }
            } else {
                // The top menu order sets the click positions: 0 phone info, then libJson and
                // otherJson when present. Only the first row is always present, so without
                // libJson the otherJson row is at 1.
                arrays.add("手机信息");
                if (!TextUtils.isEmpty(mLibJson)) {
                    arrays.add("第三方库版本");
                }
                if (!TextUtils.isEmpty(mOtherJson)) {
                    arrays.add("其他数据");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Mode 0 is used for both menus here, while the child screen passes 1.
        final InfoAdapter adapter = new InfoAdapter(this, arrays, 0);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collects one single-key JSON string per entry to show. Each branch that fills it
                // then opens LmsChildInfoActivity with it.
                List<String> list = new ArrayList<>();
                try {
                    // Parses otherJson again and reads the element that the clicked row shows. Every
                    // key except "title" becomes its own entry, so {"title":"t","a":1,"b":"c"}
                    // gives {"a":"1"} and {"b":"c"}.
                    if (mIsOther) {
                        final JSONArray array = new JSONArray(mOtherJson);
                        // mOtherIndexes maps the clicked row back to its array element, which
                        // skips elements that have no title.
                        JSONObject jsonObject = array.getJSONObject(mOtherIndexes.get(position));
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            final String key = iterator.next();
                            if (!TextUtils.equals("title", key)) {
                                JSONObject object = new JSONObject();
                                object.put(key, jsonObject.getString(key));
                                list.add(object.toString());
                            }
                        }
                        LmsChildInfoActivity.startActivity(LmsInfoActivity.this, list);
                    } else if (position == 0) {
                        // Only the keys named below are kept, each stored under a display label,
                        // and any other key is dropped. Entries follow the key order of the parsed
                        // object, not this if chain. For example, {"brand":"X","foo":1} gives a
                        // single entry holding "X".
                        final String mobileInfo = LMS.getInstance().getMobileInfo();
                        if (!TextUtils.isEmpty(mobileInfo)) {
                            final JSONObject object = new JSONObject(mobileInfo);
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                final String key = iterator.next();
                                JSONObject jsonObject = new JSONObject();
                                if (TextUtils.equals("sdkVersion", key)) {
                                    jsonObject.put("LMS版本", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("versionName", key)) {
                                    jsonObject.put("APP版本", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("versionCode", key)) {
                                    // getString on Android's JSONObject turns a numeric value such
                                    // as versionCode into text, so this key does not throw.
                                    jsonObject.put("版本code", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("brand", key)) {
                                    jsonObject.put("手机品牌", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("model", key)) {
                                    jsonObject.put("机型", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("phoneVersion", key)) {
                                    jsonObject.put("系统版本", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("display", key)) {
                                    jsonObject.put("系统内核版本", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("availExternalStorage", key)) {
                                    jsonObject.put("可用存储空间", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("availMemory", key)) {
                                    jsonObject.put("可用内存空间", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("currentTime", key)) {
                                    jsonObject.put("当前手机时间", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("timeZone", key)) {
                                    jsonObject.put("当前手机时区", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("language", key)) {
                                    jsonObject.put("当前APP语言", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("systemLanguage", key)) {
                                    jsonObject.put("系统语言", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("email", key)) {
                                    jsonObject.put("用户邮箱", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("userId", key)) {
                                    jsonObject.put("用户id", object.getString(key));
                                    list.add(jsonObject.toString());
                                } else if (TextUtils.equals("dorritroId", key)) {
                                    jsonObject.put("DORRITRO ID", object.getString(key));
                                    list.add(jsonObject.toString());
                                }
                            }
                            LmsChildInfoActivity.startActivity(LmsInfoActivity.this, list);
                        } else {
                            // An empty mobile-info string shows a short toast from
                            // http_code_z60118 instead of opening a child screen.
                            TToast.shortToast(mContext, getString(R.string.http_code_z60118));
                        }
                    } else if (position == 1 && !TextUtils.isEmpty(mLibJson)) {
                        if (!TextUtils.isEmpty(mLibJson)) {
                            // Each key becomes its own entry, so {"a":"1","b":"2"} gives {"a":"1"}
                            // and {"b":"2"}.
                            final JSONObject object = new JSONObject(mLibJson);
                            Iterator<String> iterator = object.keys();
                            while (iterator.hasNext()) {
                                final String key = iterator.next();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(key, object.getString(key));
                                list.add(jsonObject.toString());
                            }
                            LmsChildInfoActivity.startActivity(LmsInfoActivity.this, list);
                        } else {
                            TToast.shortToast(mContext, getString(R.string.http_code_z60118));
                        }
                    } else if (position == 2 || position == 1) {
                        // Opens a new instance of this activity in other mode with the same
                        // otherJson. libJson is not passed on.
                        LmsInfoActivity.startActivity(LmsInfoActivity.this, mOtherJson, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
