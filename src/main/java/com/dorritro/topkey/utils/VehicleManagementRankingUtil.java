/*
 * Sorts brand, model and region lists for an alphabetical index and returns them as JSON. Each of
 * the four methods runs the same two passes. First it stores on every bean the pinyin of its
 * display name and a first-letter tag, either A–Z or '#'. Then it sorts the list in place by that
 * tag, with '#' last, and serializes it with Gson. The list and the beans passed in are mutated,
 * so callers see the new order and fields as well as the returned string.
 */
package com.dorritro.topkey.utils;

import com.google.gson.Gson;
import com.dorritro.topkey.modules.main.model.CarAreaBean;
import com.dorritro.topkey.modules.main.model.CarBrandBean;
import com.dorritro.topkey.modules.main.model.CarBrandDataBean;
import com.dorritro.topkey.modules.main.model.CarModelDataBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleManagementRankingUtil {

    public static String sortBrand(List<CarBrandBean> brandList) {
        String pinyin;
        for (CarBrandBean brandBean : brandList) {
            pinyin = Cn2Spell.getPinYin(brandBean.getName());
            // Only the first pinyin character is kept and uppercased, and an empty pinyin string
            // makes substring throw. For example, "baoma" gives "B", while a pinyin starting with
            // a digit gives "#".
            String capital = pinyin.substring(0, 1).toUpperCase();
            if (!capital.matches("[A-Z]")) {
                capital = "#";
            }
            brandBean.setPinyin(pinyin);
            brandBean.setFirstLetter(capital);
        }
        Collections.sort(brandList, new Comparator<CarBrandBean>() {
            @Override
            public int compare(CarBrandBean o1, CarBrandBean o2) {
                // '#' goes after any letter. Two '#' tags or two letters fall through to
                // compareTo, which gives 0 for equal tags.
                if (o1.getFirstLetter().contains("#") && !o2.getFirstLetter().contains("#")) {
                    return 1;
                } else if (o2.getFirstLetter().contains("#") && !o1.getFirstLetter().contains("#")) {
                    return -1;
                }
                // Only the tag is compared, and Collections.sort is stable, so entries under the
                // same letter keep their input order.
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }
        });
        return new Gson().toJson(brandList);
    }
    public static String sortBrand1(List<CarBrandDataBean> brandList) {
        String pinyin;
        for (CarBrandDataBean brandBean : brandList) {
            // Follows the same procedure as sortBrand, keyed on the car brand name of the data
            // bean.
            pinyin = Cn2Spell.getPinYin(brandBean.getCarBrandName());
            String capital = pinyin.substring(0, 1).toUpperCase();
            if (!capital.matches("[A-Z]")) {
                capital = "#";
            }
            brandBean.setPinyin(pinyin);
            brandBean.setFirstLetter(capital);
        }
        Collections.sort(brandList, new Comparator<CarBrandDataBean>() {
            @Override
            public int compare(CarBrandDataBean o1, CarBrandDataBean o2) {
                if (o1.getFirstLetter().contains("#") && !o2.getFirstLetter().contains("#")) {
                    return 1;
                } else if (o2.getFirstLetter().contains("#") && !o1.getFirstLetter().contains("#")) {
                    return -1;
                }
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }
        });
        return new Gson().toJson(brandList);
    }
    public static String sortModel(List<CarModelDataBean> brandList) {
        String pinyin;
        for (CarModelDataBean brandBean : brandList) {
            // Model names get the same pinyin, tag and sort treatment, with '#' entries at the
            // end.
            pinyin = Cn2Spell.getPinYin(brandBean.getCarModelName());
            String capital = pinyin.substring(0, 1).toUpperCase();
            if (!capital.matches("[A-Z]")) {
                capital = "#";
            }
            brandBean.setPinyin(pinyin);
            brandBean.setFirstLetter(capital);
        }
        Collections.sort(brandList, new Comparator<CarModelDataBean>() {
            @Override
            public int compare(CarModelDataBean o1, CarModelDataBean o2) {
                if (o1.getFirstLetter().contains("#") && !o2.getFirstLetter().contains("#")) {
                    return 1;
                } else if (o2.getFirstLetter().contains("#") && !o1.getFirstLetter().contains("#")) {
                    return -1;
                }
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }
        });
        return new Gson().toJson(brandList);
    }
    public static String sortRegion(List<CarAreaBean> brandList) {
        String pinyin;
        for (CarAreaBean brandBean : brandList) {
            // Regions are indexed by their category detail name.
            pinyin = Cn2Spell.getPinYin(brandBean.getCarCategoryDetailName());
            String capital = pinyin.substring(0, 1).toUpperCase();
            if (!capital.matches("[A-Z]")) {
                capital = "#";
            }
            brandBean.setPinyin(pinyin);
            brandBean.setFirstLetter(capital);
        }
        Collections.sort(brandList, new Comparator<CarAreaBean>() {
            @Override
            public int compare(CarAreaBean o1, CarAreaBean o2) {
                if (o1.getFirstLetter().contains("#") && !o2.getFirstLetter().contains("#")) {
                    return 1;
                } else if (o2.getFirstLetter().contains("#") && !o1.getFirstLetter().contains("#")) {
                    return -1;
                }
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }
        });
        // Returns the whole list as a JSON array, including the pinyin and firstLetter values just
        // set.
        return new Gson().toJson(brandList);
    }
}
