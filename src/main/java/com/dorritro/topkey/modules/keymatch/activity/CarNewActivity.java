/*
 * All vehicle state lives in ids and names, four slots indexed by level. Each successful return
 * from CarNewSelectActivity replaces both arrays and starts a catalogue search with the brand,
 * model and year ids. doParseData routes the answers by request code. A searchCar answer either
 * stores carNewBean and enables save, or shows the no-car text. An addCar or editeCar answer
 * closes the screen only on the literal "success" and otherwise toasts the text.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.model.CarNewBean;
import com.dorritro.topkey.modules.main.model.UserCarBean;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;
import com.briberel.comm.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Vehicle screen of vehicle management: area, brand, model and year are picked in
 * CarNewSelectActivity, the catalogue's car for them is looked up, and save adds it to the
 * account (type TYPE_ADD) or puts it in place of the car in KEY_DATA (type TYPE_EDIT). A saved car
 * posts event 10001, which reloads vehicle management.
 */
public class CarNewActivity extends BaseActivity<MatchPersenter> {

    /**
     * Intent keys and values for the caller; REQUEST_SELECT tags the selector's result so
     * onActivityResult ignores other results.
     */
    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_TYPE = "type";
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    private static final int REQUEST_SELECT = 1;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.button_save)
    Button buttonSave;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.text_view_no_card)
    TextView textViewNoCard;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * TYPE_ADD or TYPE_EDIT, read once in onCreateAfter.
     */
    int type;
    /**
     * The car being replaced in edit mode; null when the caller passes none.
     */
    UserCarBean userCarBean;
    /** Picked id and name of each level: 0 area, 1 brand, 2 model, 3 year. */
    String[] ids = new String[4];
    String[] names = new String[4];
    /**
     * The car found for the current picks; null until a search answers, and reset on every new
     * selection.
     */
    CarNewBean carNewBean;
    RowAdapter adapter = new RowAdapter();

    @Override
    protected MatchPersenter getPresenter() {
        return new MatchPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_new;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        tvTitle.setText(R.string.vehiclemanagement);
        Intent intent = getIntent();
        // Without a type extra the screen adds a car.
        type = intent.getIntExtra(KEY_TYPE, TYPE_ADD);
        userCarBean = (UserCarBean) intent.getSerializableExtra(KEY_DATA);
        // On tablets the save button gets a fixed 450dp width instead of its layout width.
        if (PadUtils.isPad(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonSave.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(this, 450);
            buttonSave.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        // Save stays disabled until a search returns a car, which keeps carNewBean non-null
        // whenever save can be tapped.
        buttonSave.setEnabled(false);
    }

    /**
     * Opens the selection at the tapped level, or at the first level still empty before it.
     */
    void select(int position) {
        // The loop stops at the first empty slot before the tapped row, so a tap can never skip an
        // unpicked level. Example: with only the area picked (ids[0] set), tapping year (position
        // 3) gives level 1 and opens the brand list.
        int level = 0;
        while (level < position && ids[level] != null) {
            level++;
        }
        Intent intent = new Intent(this, CarNewSelectActivity.class);
        intent.putExtra(CarNewSelectActivity.KEY_LEVEL, level);
        // The current picks go along so the selector can request later levels with the ids above
        // them; it copies them into its own arrays.
        intent.putExtra(CarNewSelectActivity.KEY_IDS, ids);
        intent.putExtra(CarNewSelectActivity.KEY_NAMES, names);
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result leaves the previous picks, car and save state untouched.
        if (requestCode != REQUEST_SELECT || resultCode != RESULT_OK || data == null) return;
        ids = data.getStringArrayExtra(CarNewSelectActivity.KEY_IDS);
        names = data.getStringArrayExtra(CarNewSelectActivity.KEY_NAMES);
        adapter.notifyDataSetChanged();
        // Cleared before the search so save cannot send the car found for the old picks while the
        // new search is pending.
        carNewBean = null;
        buttonSave.setEnabled(false);
        textViewNoCard.setVisibility(View.INVISIBLE);
        // The selector sets RESULT_OK only after the year pick, so slots 1 to 3 are filled. Brand
        // and model must parse as ints or this throws NumberFormatException, while the year goes
        // as text and the area is not sent.
        mPresenter.getCar(Integer.parseInt(ids[1]), Integer.parseInt(ids[2]), ids[3], MatchPersenter.searchCar);
    }

    @Override
    public void doOnError(int requestCode, String message, Throwable throwable) {
        super.doOnError(requestCode, message, throwable);
        // Only a failed search shows the no-car text; failed add or edit requests get just the
        // base class handling.
        if (MatchPersenter.searchCar == requestCode) {
            textViewNoCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doParseData(int requestCode, Object data) {
        super.doParseData(requestCode, data);
        if (MatchPersenter.searchCar == requestCode) {
            List<CarNewBean> cars = (List<CarNewBean>) data;
            // Only the first car of the list is kept; a null or empty list is treated like no
            // match.
            if (cars != null && cars.size() > 0) {
                carNewBean = cars.get(0);
                buttonSave.setEnabled(true);
                imageView.setVisibility(View.VISIBLE);
            } else {
                textViewNoCard.setVisibility(View.VISIBLE);
            }
        } else if (MatchPersenter.addCar == requestCode || MatchPersenter.editeCar == requestCode) {
            // Both answer "success" or the server's message for the failure.
            if ("success".equals(data)) {
                EventBus.getDefault().post(new MessageEvent(10001));
                finish();
            } else if (data != null) {
                AppToastUtils.show((String) data);
            }
        }
    }

    @OnClick({R.id.button_save, R.id.v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_save:
                // Enabled only after a car was found for the four levels.
                if (type == TYPE_EDIT && userCarBean != null) {
                    mPresenter.getCarEditUser(userCarBean.getCarSerialNo(), carNewBean.getCarSerialNo(), MatchPersenter.editeCar);
                } else {
                    mPresenter.getCarSave(carNewBean.getCarSerialNo(), MatchPersenter.addCar);
                }
                break;
            case R.id.v_back:
                finish();
                break;
        }
    }

    /**
     * Holds the label and value views of one level row.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        TextView text_view_n;
        TextView text_view_v;

        RowHolder(View itemView) {
            super(itemView);
            text_view_n = itemView.findViewById(R.id.text_view_n);
            text_view_v = itemView.findViewById(R.id.text_view_v);
        }
    }

    /**
     * The four levels, each with its label, its pick or its hint.
     */
    class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        /**
         * Both arrays are indexed by level in the same order as ids and names; the label count
         * fixes the list at four rows.
         */
        final int[] labels = {R.string.area, R.string.brand, R.string.modle, R.string.year};
        final int[] hints = {R.string.select_p_area, R.string.select_p_brand, R.string.select_p_modle, R.string.select_p_year};

        @Override
        public int getItemCount() {
            return labels.length;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_car_list, parent, false);
            return new RowHolder(view);
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, int position) {
            holder.text_view_n.setText(labels[position]);
            // An unpicked level shows its hint; setText("") clears text that a recycled row kept
            // from an earlier pick.
            if (names[position] == null) {
                holder.text_view_v.setText("");
                holder.text_view_v.setHint(hints[position]);
            } else {
                holder.text_view_v.setText(names[position]);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the tap opens the level of the row's
                    // current place.
                    select(holder.getAdapterPosition());
                }
            });
        }
    }
}
