// Stand-in for CityPicker (com.zaaach.citypicker, not served here): the city list with the
// administrative-division code of each city (kept in code here instead of a database file).
package com.zaaach.citypicker.db;

import android.content.Context;

public class DBManager {

    /** Name and code of each city the picker offers. */
    static final String[] NAMES = {
            "北京", "上海", "天津", "重庆", "广州", "深圳", "杭州", "宁波", "南京", "苏州",
            "武汉", "成都", "西安", "长沙", "郑州", "济南", "青岛", "合肥", "福州", "厦门",
            "南昌", "石家庄", "太原", "呼和浩特", "沈阳", "大连", "长春", "哈尔滨", "南宁", "海口",
            "贵阳", "昆明", "拉萨", "兰州", "西宁", "银川", "乌鲁木齐"};
    static final long[] CODES = {
            110100, 310100, 120100, 500100, 440100, 440300, 330100, 330200, 320100, 320500,
            420100, 510100, 610100, 430100, 410100, 370100, 370200, 340100, 350100, 350200,
            360100, 130100, 140100, 150100, 210100, 210200, 220100, 230100, 450100, 460100,
            520100, 530100, 540100, 620100, 630100, 640100, 650100};

    private DBManager() {
    }

    /** Number of cities offered (these three getters serve CityPickerFragment). */
    public static int getCityCount() {
        return NAMES.length;
    }

    public static String getCityName(int index) {
        return NAMES[index];
    }

    public static long getCityCode(int index) {
        return CODES[index];
    }

    /**
     * The code of the named city ("杭州" or "杭州市"), or -1 when the city is not in the list.
     */
    public static long getCityCodeByName(Context context, String name) {
        if (name == null) {
            return -1;
        }
        String city = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(city)) {
                return CODES[i];
            }
        }
        return -1;
    }
}
