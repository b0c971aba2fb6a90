package com.torviria.russia.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void getDataEncodesPlusAndCyrillicAndKeepsOrder() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", "+79001234567");
        data.put("realName", "Иван Петров");
        data.put("code", null);
        assertEquals("uid=%2B79001234567&realName=%D0%98%D0%B2%D0%B0%D0%BD%20%D0%9F%D0%B5%D1%82%D1%80%D0%BE%D0%B2&code=",
                DataUtil.getData(data));
        assertEquals("", DataUtil.getData(Collections.<String, String>emptyMap()));
    }
}
