/*
 * Wraps the hermesApi endpoints on ProApplication for the car, key-match and software-package
 * screens as RxJava 1 observables, and unwraps each response envelope into what callers need.
 * Every instance method follows one path: it calls hermesApi, flatMaps the ObjectResponse or
 * ListResponse, compares its code with the success value, and emits the data, a string built from
 * it, or a status string. Endpoints called with a relative path plus a caller-built query treat
 * 2000 as success, and those called with a request body alone treat 0 as success. On failure most
 * methods toast a localized message through the top activity, three emit the message instead, and
 * three show nothing. The class holds no state, and getEasyKeyListTest is a static, callback-based
 * exception to the observable pattern.
 */
package com.dorritro.topkey.modules.keymatch.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.manager.ModulesManager;
import com.dorritro.topkey.modules.base.model.ListResponse;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageDetailBean;
import com.dorritro.topkey.modules.login.model.FileIdBean;
import com.dorritro.topkey.modules.main.model.CarAreaBean;
import com.dorritro.topkey.modules.main.model.CarBrandBean;
import com.dorritro.topkey.modules.main.model.CarBrandDataBean;
import com.dorritro.topkey.modules.main.model.CarModelDataBean;
import com.dorritro.topkey.modules.main.model.CarNewBean;
import com.dorritro.topkey.modules.main.model.CarSearchBean;
import com.dorritro.topkey.modules.main.model.CarYearDataBean;
import com.dorritro.topkey.modules.main.model.UserCarBean;
import com.dorritro.topkey.modules.main.model.VCIVersonBean;
import com.dorritro.topkey.utils.VehicleManagementRankingUtil;

import okhttp3.RequestBody;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dorritro.topkey.utils.AppToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Has no fields, so any instance serves any caller. Each method maps exactly one hermesApi
 * endpoint, so a change to an endpoint's success code or error handling stays within its own
 * method.
 */
public class MatchRepository {

    /**
     * Success is code 0, and the payload string is emitted unchanged. Any other code is turned
     * into a message with StringUtils.getResString against the top activity, and that message is
     * toasted.
     */
    public Observable<String> addCar(RequestBody params) {
        return ProApplication.hermesApi.addCar(params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        // code and data are read straight off the envelope as fields; the
                        // comparison value differs by endpoint, so copy the right one when adding
                        // a method.
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            // flatMap runs on whichever thread delivers the response, and Android
                            // toasts belong on the main thread, so the toast is posted with
                            // runOnUiThread. jsonObject is declared final so the anonymous
                            // Runnable can capture it.
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * The stream never signals failure. Subscribers get the literal "success" on code 0 and
     * otherwise the localized message for the code, so they must compare the emitted text with
     * "success" to tell the two cases apart.
     */
    public Observable<String> askQuestion(RequestBody params) {
        return ProApplication.hermesApi.askQuestion(params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just("success");
                        } else {
                            return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    }
                });
    }

    /**
     * query is appended after a literal ? with no encoding, so the caller passes an already
     * encoded string such as a=1&b=2 without a leading ?. An empty query leaves the path ending in
     * ?. Both the query and the body are sent.
     */
    public Observable<String> delCar(String query, RequestBody params) {
        return ProApplication.hermesApi.delCar("api/v1/user/userCar/deleteUserCarRelation?" + query, params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        // Path-based endpoints use 2000 as their success code, not the 0 used by
                        // the body-only ones.
                        if (jsonObject.code == 2000) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Same handling as addCar: code 0 emits the payload, and any other code toasts the mapped
     * message.
     */
    public Observable<String> editeCar(RequestBody params) {
        return ProApplication.hermesApi.editeCar(params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * On 2000 the ListResponse's data list is emitted as is, without sorting. The other path-based
     * car lookups below convert their lists to strings instead.
     */
    public Observable<List<CarNewBean>> getCar(String query, RequestBody params) {
        return ProApplication.hermesApi.getCar("api/v1/baseinfo/outCarInfo/getCar?" + query, params)
                .flatMap(new Func1<ListResponse<CarNewBean>, Observable<List<CarNewBean>>>() {
                    @Override
                    public Observable<List<CarNewBean>> call(final ListResponse<CarNewBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * On 2000 the CarAreaBean list goes through VehicleManagementRankingUtil.sortRegion, and
     * subscribers receive its String result rather than the list.
     */
    public Observable<String> getCarArea(String query, RequestBody params) {
        return ProApplication.hermesApi.getCarArea("api/v1/baseinfo/outCarInfo/getCarCategory?" + query, params)
                .flatMap(new Func1<ListResponse<CarAreaBean>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ListResponse<CarAreaBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just(VehicleManagementRankingUtil.sortRegion(jsonObject.data));
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * This is the query overload of getCarBrand. It calls the endpoint with a built path, checks
     * for 2000, and passes CarBrandDataBean items to sortBrand1. The body-only overload at the end
     * checks for 0 and passes CarBrandBean items to sortBrand, so the overload a caller picks
     * decides the endpoint.
     */
    public Observable<String> getCarBrand(String query, RequestBody params) {
        return ProApplication.hermesApi.getCarBrand("api/v1/baseinfo/outCarInfo/getCarBrand?" + query, params)
                .flatMap(new Func1<ListResponse<CarBrandDataBean>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ListResponse<CarBrandDataBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just(VehicleManagementRankingUtil.sortBrand1(jsonObject.data));
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Reports its outcome as a string, like askQuestion, but with 2000 as the success code. No
     * toast is shown, so the subscriber must display the message itself.
     */
    public Observable<String> getCarEditUser(String query, RequestBody params) {
        return ProApplication.hermesApi.getCarEditUser("api/v1/user/userCar/editUserCarRelation?" + query, params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just("success");
                        } else {
                            return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    }
                });
    }

    /**
     * On 2000 the CarModelDataBean list is converted to a string by sortModel before it is
     * emitted.
     */
    public Observable<String> getCarModel(String query, RequestBody params) {
        return ProApplication.hermesApi.getCarModel("api/v1/baseinfo/outCarInfo/getCarModel?" + query, params)
                .flatMap(new Func1<ListResponse<CarModelDataBean>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ListResponse<CarModelDataBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just(VehicleManagementRankingUtil.sortModel(jsonObject.data));
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Body-only variant. Code 0 emits the payload string exactly as the server sent it, with no
     * sorting, unlike getCarModel.
     */
    public Observable<String> getCarModle(RequestBody params) {
        return ProApplication.hermesApi.getCarModle(params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Emits "success" on 2000 and otherwise the localized message for the code. Nothing is toasted
     * here, so showing the failure is left to the subscriber.
     */
    public Observable<String> getCarSave(String query, RequestBody params) {
        return ProApplication.hermesApi.getCarSave("api/v1/user/userCar/save?" + query, params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just("success");
                        } else {
                            return Observable.just(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                        }
                    }
                });
    }

    /**
     * Body-only year lookup. Code 0 emits the server's string payload directly.
     */
    public Observable<String> getCarYear(RequestBody params) {
        return ProApplication.hermesApi.getCarYear(params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Path-based year lookup that returns JSON text instead of beans, so its output type matches
     * the other string-emitting car lookups.
     */
    public Observable<String> getCarYear1(String query, RequestBody params) {
        return ProApplication.hermesApi.getCarYear1("api/v1/baseinfo/outCarInfo/getCarYear?" + query, params)
                .flatMap(new Func1<ListResponse<CarYearDataBean>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ListResponse<CarYearDataBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            List<CarYearDataBean> map = jsonObject.data;
                            // Gson writes the list as a JSON array, so two beans become text of
                            // the form [{...},{...}]. A null data field becomes the text null.
                            String string = new Gson().toJson(map);
                            return Observable.just(string);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Code 0 emits the payload string, and failures toast the mapped message.
     */
    public Observable<String> getEasyKeyList(RequestBody params) {
        return ProApplication.hermesApi.getEasyKeyList(params)
                .flatMap(new Func1<ObjectResponse<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ObjectResponse<String> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Static and asynchronous. It builds and enqueues its own request, so it needs no
     * repository instance and returns before the response arrives.
     */
    public static void getEasyKeyListTest(String serialnum) {
        // LinkedHashMap keeps insertion order, which fixes the field order of the JSON object
        // built from it. Here it holds the single field serialnum.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("serialnum", serialnum);
        // fastjson's JSON.toJSON turns a Map into a JSONObject, which the cast relies on.
        // ModulesManager.getRequestBody then builds the body from that object.
        JSONObject encryptedParams = (JSONObject) JSON.toJSON(params);
        RequestBody requestBody = ModulesManager.getRequestBody(encryptedParams);
        // Uses a Retrofit Call with enqueue instead of an Observable, so results reach the caller
        // only through these callbacks.
        ProApplication.hermesApi.getEasyKeyListTest(requestBody)
                .enqueue(new Callback<ObjectResponse<String>>() {
                    @Override
                    public void onResponse(Call<ObjectResponse<String>> call, Response<ObjectResponse<String>> response) {
                        // Retrofit's body() returns null for non-2xx HTTP responses, so any use of
                        // result must check for null first.
                        ObjectResponse<String> result = response.body();
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<String>> call, Throwable t) {

                    }
                });
    }

    /**
     * Code 0 emits the VCIVersonBean. Nonzero codes show no toast, unlike most methods here.
     */
    public Observable<VCIVersonBean> getLastestVCIVerson(RequestBody params) {
        return ProApplication.hermesApi.getLastestVCIVerson(params)
                .flatMap(new Func1<ObjectResponse<VCIVersonBean>, Observable<VCIVersonBean>>() {
                    @Override
                    public Observable<VCIVersonBean> call(final ObjectResponse<VCIVersonBean> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * The page envelope is unwrapped twice. data is the SoftwarePackageBean, and on 2000 its
     * getRecords() list is what gets emitted. Other codes show nothing.
     */
    public Observable<List<SoftwarePackageBean.RecordsListBean>> getSoftwarePackage(String query, RequestBody params) {
        return ProApplication.hermesApi.getSoftwarePackage("api/v1/user/deviceSoftOut/page?" + query, params)
                .flatMap(new Func1<ObjectResponse<SoftwarePackageBean>, Observable<List<SoftwarePackageBean.RecordsListBean>>>() {
                    @Override
                    public Observable<List<SoftwarePackageBean.RecordsListBean>> call(final ObjectResponse<SoftwarePackageBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            // When code is 2000 this requires data to be non-null, because
                            // getRecords is called on it directly.
                            return Observable.just(jsonObject.data.getRecords());
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * Path-based detail lookup. It emits the SoftwarePackageDetailBean on 2000 and shows no toast
     * for other codes.
     */
    public Observable<SoftwarePackageDetailBean> getSoftwarePackageDetail(String query, RequestBody params) {
        return ProApplication.hermesApi.getSoftwarePackageDetail("api/v1/user/deviceSoftOut/detail?" + query, params)
                .flatMap(new Func1<ObjectResponse<SoftwarePackageDetailBean>, Observable<SoftwarePackageDetailBean>>() {
                    @Override
                    public Observable<SoftwarePackageDetailBean> call(final ObjectResponse<SoftwarePackageDetailBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just(jsonObject.data);
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * On 2000 the user's car list is emitted unsorted, and failures toast the mapped message.
     */
    public Observable<List<UserCarBean>> getUserCar(String query, RequestBody params) {
        return ProApplication.hermesApi.getUserCar("api/v1/user/userCar/getUserCarList?" + query, params)
                .flatMap(new Func1<ListResponse<UserCarBean>, Observable<List<UserCarBean>>>() {
                    @Override
                    public Observable<List<UserCarBean>> call(final ListResponse<UserCarBean> jsonObject) {
                        if (jsonObject.code == 2000) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Body-only search. Code 0 emits the CarSearchBean payload, and other codes toast the mapped
     * message.
     */
    public Observable<CarSearchBean> searchCar(RequestBody params) {
        return ProApplication.hermesApi.searchCar(params)
                .flatMap(new Func1<ObjectResponse<CarSearchBean>, Observable<CarSearchBean>>() {
                    @Override
                    public Observable<CarSearchBean> call(final ObjectResponse<CarSearchBean> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Calls hermesApi.setuploadCos. Code 0 emits the FileIdBean from the response, and other codes
     * toast the mapped message.
     */
    public Observable<FileIdBean> setUploadCos(RequestBody params) {
        return ProApplication.hermesApi.setuploadCos(params)
                .flatMap(new Func1<ObjectResponse<FileIdBean>, Observable<FileIdBean>>() {
                    @Override
                    public Observable<FileIdBean> call(final ObjectResponse<FileIdBean> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(jsonObject.data);
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * Body-only overload of getCarBrand. Success is code 0, and sortBrand turns the CarBrandBean
     * list into the emitted String. See the query overload for the 2000 variant that uses
     * sortBrand1.
     */
    public Observable<String> getCarBrand(RequestBody params) {
        return ProApplication.hermesApi.getCarBrand(params)
                .flatMap(new Func1<ListResponse<CarBrandBean>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final ListResponse<CarBrandBean> jsonObject) {
                        if (jsonObject.code == 0) {
                            return Observable.just(VehicleManagementRankingUtil.sortBrand(jsonObject.data));
                        } else {
                            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppToastUtils.show(StringUtils.getResString(ActivityUtils.getTopActivity(), jsonObject.code));
                                }
                            });
                            return null;
                        }
                    }
                });
    }
}
