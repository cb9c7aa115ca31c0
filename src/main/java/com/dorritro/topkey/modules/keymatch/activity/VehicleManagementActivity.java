/*
 * Shows the user's cars as swipeable pages in a ViewPager and lets them be added, edited or
 * deleted. mPresenter.getUserCar starts a fetch whose result arrives in doParseData, or in
 * doOnError on failure, keyed by MatchPersenter's request codes; both feed setData, which rebuilds
 * list_view and the pager. A long press on a car page offers edit, which opens CarNewActivity, or
 * delete, whose success triggers a delayed refetch. An EventBus event of type 10001 also triggers
 * a refetch; the subscription is registered in onCreateAfter and removed in onDestroy.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.adapter.ViewpageCarAdapter;
import com.dorritro.topkey.modules.main.model.UserCarBean;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.ImgUtils;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.ZoomOutPageTransformer;
import com.briberel.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dorritro.topkey.utils.PadUtils;

public class VehicleManagementActivity extends BaseActivity<MatchPersenter> {

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.img_add)
    TextView img_add;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * One list instance is shared with the adapter. setData clears and refills it, and afterwards
     * it always holds at least one page, the placeholder when there are no cars.
     */
    private List<View> list_view;


    /**
     * Both are created on the first setData and reused after that.
     */
    ViewpageCarAdapter adpter;
    ZoomOutPageTransformer zoomOutPageTransformer;


    /**
     * A null or empty list yields a single car_no_item placeholder; otherwise one car_item page is
     * built per car, in list order.
     */
    private void setData(List<UserCarBean> listBean)
    {
        list_view.clear();
        if(listBean==null||listBean.size()==0) {
            View item_no = LayoutInflater.from(getApplicationContext()).inflate(R.layout.car_no_item, null);
            item_no.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            list_view.add(item_no);
        }
        else {
            for (int i = 0; i < listBean.size(); i++) {
                View item = LayoutInflater.from(getApplicationContext()).inflate(R.layout.car_item, null);

                UserCarBean userCarBeanlocal=listBean.get(i);


                TextView text_view_card_1 = item.findViewById(R.id.text_view_card_1);
                TextView text_view_card_2 = item.findViewById(R.id.text_view_card_2);
                TextView text_view_card_3 = item.findViewById(R.id.text_view_card_3);
                TextView text_view_card_4 = item.findViewById(R.id.text_view_card_4);

                text_view_card_1.setText(userCarBeanlocal.getCarBrandName());
                text_view_card_2.setText(userCarBeanlocal.getCarModelName());
                text_view_card_3.setText(userCarBeanlocal.getCarYear());


                text_view_card_4.setText(userCarBeanlocal.getCarBrandName());


                ImageView image_view_card = item.findViewById(R.id.image_view_card);


                // A missing logo hides the image with INVISIBLE, which keeps its space in the
                // layout, rather than GONE.
                if (userCarBeanlocal.getLogoUrl() != null) {
                    image_view_card.setVisibility(View.VISIBLE);

                    ImgUtils.displayImage(getApplicationContext(), userCarBeanlocal.getLogoUrl(), image_view_card);


                } else {
                    image_view_card.setVisibility(View.INVISIBLE);
                }

                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Choice 0 opens CarNewActivity in edit mode, with this car under
                        // "KEY_DATA". Choice 1 asks for confirmation, then deletes by the car's
                        // serial number; the result returns through doParseData with the delCar
                        // code. Other choices do nothing.
                        DialogUtils.ShowDialogCar(VehicleManagementActivity.this, new PhotoAlbumSelection() {
                            @Override
                            public void selectType(int type) {
                                if (type == 0) {
                                    Intent intent = new Intent(getApplicationContext(), CarNewActivity.class);
                                    intent.putExtra("KEY_DATA", userCarBeanlocal);
                                    intent.putExtra("type", CarNewActivity.TYPE_EDIT);

                                    ActivityUtils.startActivity(intent);

                                } else if (1 == type) {
                                    DialogUtils.ShowCarDelDialog(VehicleManagementActivity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mPresenter.delCar(userCarBeanlocal.getCarSerialNo());
                                        }
                                    });
                                }
                            }
                        });
                        return false;
                    }
                });

                list_view.add(item);

            }
        }


        // After the first call, the same adapter is refilled. Setting it on the pager again and
        // returning to page 0 makes the pager rebuild its pages from the new list.
        if(adpter==null)
        {
            setViewPager();
        }else
        {
            adpter.setDateView(list_view);
            view_pager.setCurrentItem(0);
            view_pager.setPageMargin(2);
            view_pager.setOffscreenPageLimit(3);
            view_pager.setAdapter(adpter);
            view_pager.setPageTransformer(true,zoomOutPageTransformer);
            // This replaces the limit of 3 set above and keeps every page attached; for example,
            // five cars keep all five pages alive.
            view_pager.setOffscreenPageLimit(list_view.size());
            adpter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the transformer and adapter once; it is called only from setData while adpter is
     * still null.
     */
    private void setViewPager() {


        zoomOutPageTransformer= new ZoomOutPageTransformer();
        zoomOutPageTransformer.setType(true,true);

        adpter = new ViewpageCarAdapter(list_view);
        view_pager.setPageMargin(2);
        view_pager.setOffscreenPageLimit(3);
        view_pager.setAdapter(adpter);
        view_pager.setPageTransformer(true,zoomOutPageTransformer);

        view_pager.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        view_pager.setOffscreenPageLimit(list_view.size());

    }

    @Override
    public void doOnError(int requestCode, String message, Throwable throwable) {
        super.doOnError(requestCode, message, throwable);
        // A failed car fetch shows the placeholder page rather than leaving the previous pages up.
        if(MatchPersenter.getUserCar==requestCode)
        {
            setData(new ArrayList<>());
        }
    }

    @Override
    public void doParseData(int requestCode, Object data) {
        super.doParseData(requestCode, data);

        if(MatchPersenter.getUserCar==requestCode)
        {
            // A null result is treated like an empty list; any other value is cast unchecked to a
            // list of UserCarBean.
            if(data==null) {
                setData(new ArrayList<>());
            }else {
                setData((List<UserCarBean>) data);
            }
        }else if(MatchPersenter.delCar==requestCode)
        {

            // After a delete, waits 200 ms on a background thread, then calls getUserCar on the UI
            // thread; an interrupt only cuts the wait short.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.getUserCar();
                        }
                    });
                }
            }).start();

        }



    }




    @Override
    protected MatchPersenter getPresenter() {
        return new MatchPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehiclemanagement;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        // Paired with the unregister in onDestroy; without it, setDevList would never receive
        // events.
        EventBus.getDefault().register(this);

        tvTitle.setText(R.string.vehiclemanagement);
        // Must exist before the first fetch, because setData clears it.
        list_view=new ArrayList<>();

        mPresenter.getUserCar();

        // On tablets the add button is widened to 450dp converted to pixels; the cast requires its
        // parent to be a RelativeLayout.
        if(PadUtils.isPad(this)) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) img_add.getLayoutParams();
            mLayoutParams.width= DensityUtils.dp2px(this,450);
            img_add.setLayoutParams(mLayoutParams);
        }


    }

    /**
     * v_back closes the screen; img_add opens CarNewActivity in add mode with no car data.
     */
    @OnClick({R.id.v_back,R.id.img_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;

            case R.id.img_add:
                Intent intent_c=new Intent(getApplicationContext(), CarNewActivity.class);
                intent_c.putExtra("type",CarNewActivity.TYPE_ADD);
                ActivityUtils.startActivity(intent_c);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only type 10001 refetches, and other event types are ignored. ThreadMode.MAIN already
     * delivers on the main thread, where runOnUiThread runs the refetch immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevList(MessageEvent event) {

        //更新列表名称
        if (event.getType() == 10001) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getUserCar();
                }
            });
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }
}
