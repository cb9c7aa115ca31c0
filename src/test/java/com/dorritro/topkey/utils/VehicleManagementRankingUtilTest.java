/*
 * Tests VehicleManagementRankingUtil's four sorters on brand, brand-data, model and area beans.
 * Each sorter reorders its list in place and sets pinyin and firstLetter on every bean. Names
 * whose pinyin does not start with a letter get "#" and go after Z, keeping their input order.
 * sortBrand1 also returns the sorted list as JSON, and the first test checks how the first element
 * is written.
 */
package com.dorritro.topkey.utils;

import static org.junit.Assert.assertEquals;

import com.dorritro.topkey.modules.main.model.CarAreaBean;
import com.dorritro.topkey.modules.main.model.CarBrandBean;
import com.dorritro.topkey.modules.main.model.CarBrandDataBean;
import com.dorritro.topkey.modules.main.model.CarModelDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class VehicleManagementRankingUtilTest {

    @Test
    public void sortsByFirstLetterOfThePinyinWithOthersLast() {
        // Mixes Chinese names, a digit-first name and a Latin name, with two names under A given
        // in reverse alphabetical order of their full pinyin.
        List<CarBrandDataBean> brands = new ArrayList<>();
        for (String name : new String[]{"宝马", "3er", "奥迪", "zotye", "阿斯顿马丁"}) {
            CarBrandDataBean brand = new CarBrandDataBean();
            brand.setCarBrandName(name);
            brands.add(brand);
        }
        // The list is sorted in place; the loop below reads brands again afterwards, not the JSON.
        String json = VehicleManagementRankingUtil.sortBrand1(brands);
        StringBuilder order = new StringBuilder();
        for (CarBrandDataBean brand : brands) {
            order.append(brand.getFirstLetter()).append(brand.getPinyin()).append(' ');
        }
        // same first letter: input order kept
        assertEquals("Aaodi Aasidunmading Bbaoma Zzotye #3er ", order.toString());
        // The JSON's first object is the first sorted bean, with carBrandDetailId left at its
        // default 0.
        assertEquals(true, json.startsWith("[{\"carBrandDetailId\":0,\"carBrandName\":\"奥迪\",\"pinyin\":\"aodi\",\"firstLetter\":\"A\"}"));
    }

    /** The pinyin of the last 16 entries. */
    private static <T> String tail(List<T> list, Function<T, String> pinyin) {
        StringBuilder out = new StringBuilder();
        // Reads indexes 16 to 31, so the list must hold at least 32 entries or subList throws
        // IndexOutOfBoundsException.
        for (T t : list.subList(16, 32)) out.append(pinyin.apply(t)).append(' ');
        return out.toString();
    }

    @Test
    public void manyNamesOutsideTheLettersGoLastInTheirInputOrderInEachList() {
        List<CarBrandBean> brands = new ArrayList<>();
        List<CarBrandDataBean> brandData = new ArrayList<>();
        List<CarModelDataBean> models = new ArrayList<>();
        List<CarAreaBean> areas = new ArrayList<>();
        StringBuilder others = new StringBuilder();
        // 32 names, every other one starting with a digit; the letter cycles through 'a' + i % 26,
        // so i = 25 gives "z25" and i = 27 wraps to "b27".
        for (int i = 0; i < 32; i++) {
            // every other name starts with a digit: "0", "b1", "2", "d3" ...
            String name = i % 2 == 0 ? String.valueOf(i) : (char) ('a' + i % 26) + String.valueOf(i);
            // Collects the 16 digit-first names in input order; these are what each list's last 16
            // entries must be.
            if (i % 2 == 0) others.append(name).append(' ');
            brands.add(new CarBrandBean());
            brands.get(i).setCarBrandName(name);
            brandData.add(new CarBrandDataBean());
            brandData.get(i).setCarBrandName(name);
            models.add(new CarModelDataBean());
            models.get(i).setCarModelName(name);
            areas.add(new CarAreaBean());
            areas.get(i).setCarCategoryDetailName(name);
        }
        VehicleManagementRankingUtil.sortBrand(brands);
        VehicleManagementRankingUtil.sortBrand1(brandData);
        VehicleManagementRankingUtil.sortModel(models);
        VehicleManagementRankingUtil.sortRegion(areas);
        // Input order, not text order, must hold for the digit names: "10" sorts before "8" as
        // text but must stay after it, and each name's pinyin must equal the name itself.
        assertEquals(others + "|" + others + "|" + others + "|" + others,
                tail(brands, CarBrandBean::getPinyin) + "|" + tail(brandData, CarBrandDataBean::getPinyin) + "|"
                        + tail(models, CarModelDataBean::getPinyin) + "|" + tail(areas, CarAreaBean::getPinyin));
    }
}
