package com.dorritro.topkey.utils;

import static org.junit.Assert.assertEquals;

import com.dorritro.topkey.modules.main.model.CarBrandDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VehicleManagementRankingUtilTest {

    @Test
    public void sortsByFirstLetterOfThePinyinWithOthersLast() {
        List<CarBrandDataBean> brands = new ArrayList<>();
        for (String name : new String[]{"宝马", "3er", "奥迪", "zotye", "阿斯顿马丁"}) {
            CarBrandDataBean brand = new CarBrandDataBean();
            brand.setCarBrandName(name);
            brands.add(brand);
        }
        String json = VehicleManagementRankingUtil.sortBrand1(brands);
        StringBuilder order = new StringBuilder();
        for (CarBrandDataBean brand : brands) {
            order.append(brand.getFirstLetter()).append(brand.getPinyin()).append(' ');
        }
        // same first letter: input order kept
        assertEquals("Aaodi Aasidunmading Bbaoma Zzotye #3er ", order.toString());
        assertEquals(true, json.startsWith("[{\"carBrandDetailId\":0,\"carBrandName\":\"奥迪\",\"pinyin\":\"aodi\",\"firstLetter\":\"A\"}"));
    }
}
