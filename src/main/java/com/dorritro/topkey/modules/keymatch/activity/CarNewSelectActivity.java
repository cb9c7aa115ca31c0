/*
 * One activity instance walks the levels itself. load asks the presenter for the current level's
 * list under that level's request code. doParseData turns the returned JSON text into CarItems for
 * the adapter, and a tap runs select, which advances and loads again or finishes. ids and names
 * are copies of the caller's arrays, so picks made here reach the caller only through the result
 * intent.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.main.model.CarSelectBean;
import com.briberel.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle selection: from level KEY_LEVEL (0 area, 1 brand, 2 model, 3 year; 0 when not given)
 * it lists the catalogue's choices of each level in turn, pinyin-sorted by the repository,
 * until the year is picked. Each pick goes to CarActivity.set(level, car); at the end the picked
 * ids and names of all levels come back as the result (KEY_IDS, KEY_NAMES, 4 entries each).
 */
public class CarNewSelectActivity extends BaseActivity<MatchPersenter> {

    public static final String KEY_LEVEL = "level";
    public static final String KEY_IDS = "ids";
    public static final String KEY_NAMES = "names";

    /** Request codes of the four lists: -10 - level. */
    private static final int[] CODES = {-10, -11, -12, -13};
    private static final int[] TITLES = {R.string.select_p_area, R.string.select_p_brand, R.string.select_p_modle, R.string.select_p_year};
    /** Fields of the catalogue's rows that hold the id and the name of each level. */
    private static final String[] ID_FIELDS = {"carCategoryDetailId", "carBrandDetailId", "carModelDetailId", "carYear"};
    private static final String[] NAME_FIELDS = {"carCategoryDetailName", "carBrandName", "carModelName", "carYear"};

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    int level;
    String[] ids = new String[4];
    String[] names = new String[4];
    SelectAdapter adapter = new SelectAdapter();

    /**
     * One choice of a level, as CarActivity takes it.
     */
    public static class CarItem implements CarSelectBean {
        String id;
        String name;
        String pinyin;
        String firstLetter;

        @Override
        public String getFirstletter() {
            return firstLetter;
        }

        @Override
        public String getPinYin() {
            return pinyin;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    @Override
    protected MatchPersenter getPresenter() {
        return new MatchPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_new_select;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        Intent intent = getIntent();
        // A missing level extra starts at the area list.
        level = intent.getIntExtra(KEY_LEVEL, 0);
        String[] given = intent.getStringArrayExtra(KEY_IDS);
        if (given != null) {
            // At most four entries are copied: a shorter array leaves the later slots null, and a
            // longer one is cut.
            System.arraycopy(given, 0, ids, 0, Math.min(given.length, ids.length));
        }
        String[] givenNames = intent.getStringArrayExtra(KEY_NAMES);
        if (givenNames != null) {
            System.arraycopy(givenNames, 0, names, 0, Math.min(givenNames.length, names.length));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        load();
    }

    /**
     * Asks for the list of the current level; brand, model and year lists take the ids picked
     * before them.
     */
    void load() {
        tvTitle.setText(TITLES[level]);
        // The list is emptied before the request, so the previous level's rows cannot be tapped
        // while the new ones load.
        adapter.setData(new ArrayList<CarItem>());
        switch (level) {
            case 0:
                mPresenter.getCarArea(CODES[0]);
                break;
            case 1:
                // Later levels parse picks made earlier; a null or non-numeric id throws
                // NumberFormatException. Example: level 3 sends brand ids[1] and model ids[2], but
                // not the area.
                mPresenter.getCarBrand(Integer.parseInt(ids[0]), CODES[1]);
                break;
            case 2:
                mPresenter.getCarModel(Integer.parseInt(ids[1]), CODES[2]);
                break;
            case 3:
                mPresenter.getCarYear(Integer.parseInt(ids[1]), Integer.parseInt(ids[2]), CODES[3]);
                break;
        }
    }

    @Override
    public void doParseData(int requestCode, Object data) {
        super.doParseData(requestCode, data);
        if (requestCode != CODES[level]) return;
        List<CarItem> items = new ArrayList<>();
        // The answer is JSON array text; null or empty gives an empty list. Each element must be
        // an object, or getAsJsonObject throws.
        String value = (String) data;
        if (!TextUtils.isEmpty(value)) {
            JsonArray array = new Gson().fromJson(value, JsonArray.class);
            for (JsonElement element : array) {
                JsonObject object = element.getAsJsonObject();
                CarItem item = new CarItem();
                // The fields depend on the level: at level 1 the id comes from carBrandDetailId
                // and the name from carBrandName. pinyin and firstLetter are read the same at
                // every level.
                item.id = getString(object, ID_FIELDS[level]);
                item.name = getString(object, NAME_FIELDS[level]);
                item.pinyin = getString(object, "pinyin");
                item.firstLetter = getString(object, "firstLetter");
                items.add(item);
            }
        }
        adapter.setData(items);
    }

    private static String getString(JsonObject object, String field) {
        JsonElement element = object.get(field);
        // A missing field or JSON null gives null, and a number comes back as its text, so an id 7
        // becomes "7".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * Keeps the pick, clears the later levels, and goes on to the next level, or returns after the
     * year.
     */
    void select(CarItem item) {
        ids[level] = item.getId();
        names[level] = item.getName();
        // Later levels depended on the old pick and are cleared: a new brand at level 1 empties
        // model and year.
        for (int i = level + 1; i < ids.length; i++) {
            ids[i] = null;
            names[i] = null;
        }
        // Every pick is reported, not just the last one.
        CarActivity.set(level, item);
        // ids.length - 1 is 3, the year level; only a year pick ends the walk.
        if (level < ids.length - 1) {
            level++;
            load();
        } else {
            Intent data = new Intent();
            data.putExtra(KEY_IDS, ids);
            data.putExtra(KEY_NAMES, names);
            // Both arrays go back whole, always four entries, with every level filled.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.v_back)
    public void onViewClicked(View view) {
        // Finishing without setResult returns RESULT_CANCELED, which CarNewActivity ignores.
        finish();
    }

    static class SelectHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;
        TextView tvName;

        SelectHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tv_letter);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Rows with a letter header over the first row of each first letter.
     */
    class SelectAdapter extends RecyclerView.Adapter<SelectHolder> {
        List<CarItem> items = new ArrayList<>();

        void setData(List<CarItem> items) {
            // The given list is kept by reference, not copied.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_new_select, parent, false);
            return new SelectHolder(view);
        }

        @Override
        public void onBindViewHolder(final SelectHolder holder, int position) {
            final CarItem item = items.get(position);
            String letter = item.getFirstletter();
            // A header shows only when the letter differs from the row before. Example: letters A,
            // A, B put headers on rows 0 and 2. The rows must arrive grouped by first letter, and
            // an empty letter never gets a header.
            boolean first = position == 0 || !TextUtils.equals(letter, items.get(position - 1).getFirstletter());
            if (!TextUtils.isEmpty(letter) && first) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(letter);
            } else {
                // GONE is set explicitly because recycled holders may still show an old header.
                holder.tvLetter.setVisibility(View.GONE);
            }
            holder.tvName.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses the item captured at bind time.
                    select(item);
                }
            });
        }
    }
}
