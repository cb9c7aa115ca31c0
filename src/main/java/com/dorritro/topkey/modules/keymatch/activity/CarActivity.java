/*
 * Screen where the user picks a vehicle in four levels, labelled with the area, brand, model and
 * year strings, searches for the matching car and saves it. The static set method posts each
 * choice into the shared CarViewModel. The observer registered in onCreateAfter applies the choice
 * in MyAdapter, clears the later levels and calls searchCar once all four levels are set. Results
 * come back through doParseData by request code. A search result enables save and shows the car
 * picture, and add or edit results post MessageEvent(10001) and close the screen. Save adds a new
 * car unless a UserCarBean arrived in the intent under KEY_DATA, in which case it edits that car.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.model.CarViewModel;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.model.CarAreaBean;
import com.dorritro.topkey.modules.main.model.CarBrandBean;
import com.dorritro.topkey.modules.main.model.CarModelBean;
import com.dorritro.topkey.modules.main.model.CarSearchBean;
import com.dorritro.topkey.modules.main.model.CarSelectBean;
import com.dorritro.topkey.modules.main.model.CarSelectData;
import com.dorritro.topkey.modules.main.model.CarYearBean;
import com.dorritro.topkey.modules.main.model.UserCarBean;
import com.dorritro.topkey.utils.ImgUtils;
import com.dorritro.topkey.utils.MessageEvent;
import com.briberel.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.dorritro.topkey.utils.PadUtils;

public class CarActivity extends BaseActivity<MatchPersenter> {

    /**
     * Intent extra key for a UserCarBean. When the extra is present, save edits that car instead
     * of adding a new one.
     */
    public static final String KEY_DATA = "KEY_DATA";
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
     * Static so that the static set method can reach it. Until onCreateAfter assigns it, set does
     * nothing, and afterwards it points at the model of the most recently created CarActivity.
     */
    static CarViewModel carViewModel;

    MyAdapter adapter;
    /**
     * The same array that MyAdapter holds, assigned in the constructor call in onCreateAfter, so
     * writes made by the adapter are visible here too.
     */
    CarSelectData[] selectData = null;
    /**
     * The last successful search result. Save sends its id, and the save button is enabled at the
     * point this field is set.
     */
    CarSearchBean carSearchBean;
    private UserCarBean userCarBean;

    List<CarSelectBean> carAreaBeanList=null;

    /**
     * level is the 0-based slot index, and car may be null to clear that slot. Example: set(1,
     * brand) replaces slot 1 and, through setListV, clears slots 2 and 3, so a new model and year
     * must be picked.
     */
    public static void set(int i, CarSelectBean car) {
        if (carViewModel != null) {
            CarViewModel.CarSelect carSelect = new CarViewModel.CarSelect();
            carSelect.level = i;
            carSelect.car = car;
            carViewModel.setValue(carSelect);
        }
    }


    @Override
    public void doOnError(int requestCode, String s, Throwable throwable) {
        super.doOnError(requestCode, s, throwable);
        // Only a failed searchCar changes the view, showing imageView and textViewNoCard. Other
        // failures get only the base handling.
        if (MatchPersenter.searchCar == requestCode) {
            imageView.setVisibility(View.VISIBLE);
            textViewNoCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doParseData(int requestCode, Object data) {
        super.doParseData(requestCode, data);
        if (MatchPersenter.searchCar == requestCode) {
            // For searchCar, any other data type is ignored, which leaves save disabled.
            if (data instanceof CarSearchBean) {
                carSearchBean = (CarSearchBean) data;
                buttonSave.setEnabled(true);
                imageView.setVisibility(View.VISIBLE);
                // With no picture URL, textViewNoCard is shown over the image area. Otherwise the
                // picture is loaded into imageView.
                if (TextUtils.isEmpty(carSearchBean.getPictureUrl())) {
                    imageView.setVisibility(View.VISIBLE);
                    textViewNoCard.setVisibility(View.VISIBLE);
                } else {
                    ImgUtils.displayImage(getApplicationContext(), carSearchBean.getPictureUrl(), imageView);
                }
            }
        } else if (MatchPersenter.addCar == requestCode) {
            // Add and edit both post the same MessageEvent(10001) and close the screen.
            EventBus.getDefault().post(new MessageEvent(10001));
            finish();
        } else if (MatchPersenter.editeCar == requestCode) {
            EventBus.getDefault().post(new MessageEvent(10001));
            finish();
        } else if (requestCode == -10) {
            String value = (String) data;
            if (value.length() == 0) return;
            carAreaBeanList = new Gson().fromJson(value, new TypeToken<List<CarAreaBean>>() {
            }.getType());

            if (carAreaBeanList != null) {
                for (int i = 0; i < carAreaBeanList.size(); i++) {
                    String name = carAreaBeanList.get(i).getName();
                }
            }
        } else if (requestCode == -11) {
            String value = (String) data;
            if (value.length() == 0) return;
            carAreaBeanList = new Gson().fromJson(value, new TypeToken<List<CarBrandBean>>() {
            }.getType());

            if (carAreaBeanList != null) {
                for (int i = 0; i < carAreaBeanList.size(); i++) {
                    String name = carAreaBeanList.get(i).getName();
                }
            }
        } else if (requestCode == -12) {
            String value = (String) data;
            if (value.length() == 0) return;
            List<CarModelBean> carModelBeans = new Gson().fromJson(value, new TypeToken<List<CarModelBean>>() {
            }.getType());

            if (carModelBeans != null) {
                for (int i = 0; i < carModelBeans.size(); i++) {
                    String name = carModelBeans.get(i).getName();
                }
            }
        } else if (requestCode == -13) {
            String value = (String) data;
            if (value.length() == 0) return;
            List<CarYearBean> carYearBeans = new Gson().fromJson(value, new TypeToken<List<CarYearBean>>() {
            }.getType());

            if (carYearBeans != null) {
                for (int i = 0; i < carYearBeans.size(); i++) {
                    carYearBeans.get(i).getName();
                }
            }
        }
    }


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // On API 21 and above, the layout is drawn under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // On tablets, the save button gets a fixed width of 450dp, converted to pixels by
        // DensityUtils.
        if (PadUtils.isPad(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonSave.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(this, 450);
            buttonSave.setLayoutParams(layoutParams);
        }
        tvTitle.setText(R.string.vehiclemanagement);
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when no extra is present, which puts save into add mode.
            userCarBean = (UserCarBean) intent.getSerializableExtra(KEY_DATA);
        }
        list_view = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Three parallel arrays of length 4 share one index: label id, current choice and hint id.
        // Slot 0 is area, 1 brand, 2 model and 3 year.
        adapter = new MyAdapter(new int[]{R.string.area, R.string.brand, R.string.modle, R.string.year}, selectData = new CarSelectData[4], new int[]{R.string.select_p_area, R.string.select_p_brand, R.string.select_p_modle, R.string.select_p_year});

        recyclerView.setAdapter(adapter);

        // ViewModelProviders.of(this) scopes the model to this activity.
        carViewModel = ViewModelProviders.of(this).get(CarViewModel.class);
        // On each change, the new choice is applied and later levels are cleared, and save is
        // disabled until a later search succeeds. Once all four levels are set, the search runs
        // with their ids.
        carViewModel.getLiveData().observeForever(new Observer<CarViewModel.CarSelect>() {
            @Override
            public void onChanged(final CarViewModel.CarSelect carSelect) {
                // LiveData delivers changes on the main thread, where runOnUiThread runs the block
                // at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setListV(carSelect.level, carSelect.car);
                        adapter.notifyDataSetChanged();
                        if (adapter.isAllSelect()) {
                            buttonSave.setEnabled(false);
                            CarSelectData[] listV = adapter.getListV();
                            // The ids are passed in level order, area to year.
                            mPresenter.searchCar(listV[0].getId(), listV[1].getId(), listV[2].getId(), listV[3].getId());
                        } else {
                            buttonSave.setEnabled(false);
                        }
                        // Every change resets the picture area: the image view is shown and any
                        // earlier textViewNoCard message is hidden.
                        imageView.setVisibility(View.VISIBLE);
                        textViewNoCard.setVisibility(View.INVISIBLE);
                    }
                });

            }
        });
    }

    @OnClick({R.id.button_save, R.id.v_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_save:
                // carSearchBean must already hold a search result here. The save button is only
                // enabled after doParseData stores one.
                if (userCarBean == null) {
                    mPresenter.addCar(carSearchBean.getId());
                } else {
                    mPresenter.editeCar(userCarBean.getId(), carSearchBean.getId());
                }

                break;
            case R.id.v_back:
                finish();
                break;
        }
    }

    @Override
    protected MatchPersenter getPresenter() {
        return new MatchPersenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_background;
    }

    /**
     * Row holder for one level. ButterKnife.bind fills text_view_n with the label and text_view_v
     * with the current choice.
     */
    public static class CardHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view_n)
        TextView text_view_n;
        @BindView(R.id.text_view_v)
        TextView text_view_v;

        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<View> list_view;

    /**
     * Adapter for the four selection rows. Rows are indexed by slot, and all three arrays must
     * have the same length.
     */
    private class MyAdapter extends RecyclerView.Adapter<CardHolder> {
        /**
         * These default arrays are replaced by the constructor arguments.
         */
        int[] listN = new int[4];
        CarSelectData[] listV = new CarSelectData[4];
        int[] listI = new int[4];

        public MyAdapter(int[] listN, CarSelectData[] listV, int[] listI) {
            this.listN = listN;
            this.listV = listV;
            this.listI = listI;
        }

        @Override
        public int getItemCount() {
            // The row count comes from the label array, which is 4 as built in onCreateAfter.
            return listN.length;
        }

        public CarSelectData[] getListV() {
            return listV;
        }

        /**
         * Returns true only when no slot is null. Example: after only set(0, area), slots 1 to 3
         * are null, so the result is false.
         */
        public boolean isAllSelect() {
            for (int i = 0; i < listV.length; i++) {
                if (null == listV[i]) return false;
            }
            return true;
        }

        /**
         * An index past the end skips the write, and the clearing loop then starts past the end
         * and does nothing. For i = 1 on four slots, slot 1 is set and slots 2 and 3 become null.
         */
        public void setListV(int i, CarSelectBean car) {
            if (listV.length > i) {
                CarSelectData carSelect = null;
                if (car != null) {
                    // Only the name and id are kept, as a new CarSelectData.
                    carSelect = new CarSelectData(car.getName(), car.getId());
                }
                listV[i] = carSelect;
            }
            for (int j = i + 1; j < listV.length; j++) {
                listV[j] = null;
            }
        }

        @Override
        public void onBindViewHolder(final CardHolder viewHolder, int i) {
            viewHolder.text_view_n.setText(listN[i]);
            // setText("") is needed because a recycled holder may still show an earlier name, and
            // the hint only appears when the text is empty.
            if (listV[i] == null) {
                viewHolder.text_view_v.setText("");
                viewHolder.text_view_v.setHint(listI[i]);
            } else {
                viewHolder.text_view_v.setText(listV[i].getName());
            }
            // The listener is created on each bind and reads getAdapterPosition at click time.
            // Only row 0 reacts, opening CarNewSelectActivity with request code 1, and clicks on
            // the other rows do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    if (viewHolder.getAdapterPosition() == 0) {
                        CarActivity.this.startActivityForResult(new Intent(context, CarNewSelectActivity.class), 1);
                    }
                }
            });
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_car_list, viewGroup, false);
            return new CardHolder(view);
        }
    }

}
