/*
 * Builds a fixed set of AR points of interest and a lookup keyed by their postCode strings.
 * initList creates seventeen PoiInfoImpl entries, each built by createPoiInfo from a postCode, a
 * display name and an ArLatLng coordinate pair. initNID maps each of those same seventeen
 * postCodes to a second string. Both methods are static and build new collections on every call,
 * so callers share no state and may change what they get.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import java.util.ArrayList;
import java.util.HashMap;

import map.baidu.ar.model.ArLatLng;
import map.baidu.ar.model.ArPoiInfo;
import map.baidu.ar.model.PoiInfoImpl;

public class ArPoiInfoListEntity {
    /**
     * Returns a new list of 17 entries. No postCode "1" is created, so the codes run from 2 to 17,
     * plus 99.
     */
    public static ArrayList<PoiInfoImpl> initList(){
        ArrayList<PoiInfoImpl> lists = new ArrayList<>();
        // The entries are created in an order that differs from the add calls below. Only the add
        // order decides the positions callers see.
        PoiInfoImpl arLandMark2 = createPoiInfo("2", "大观楼", new ArLatLng(25.032141, 102.681577));
        PoiInfoImpl arLandMark6 = createPoiInfo("6", "东寺塔", new ArLatLng(25.035243,102.718334));
        PoiInfoImpl arLandMark7 = createPoiInfo("7", "海口川字闸",new ArLatLng(24.779314041137695,102.60232543945312));
        PoiInfoImpl arLandMark8 = createPoiInfo("8", "海口杨林",new ArLatLng(24.8041360,102.6158));
        PoiInfoImpl arLandMark9 = createPoiInfo("9", "金马碧鸡",new ArLatLng(25.039631,102.716156));
        PoiInfoImpl arLandMark11 = createPoiInfo("11", "石龙坝",new ArLatLng(24.85971,102.5312));
        PoiInfoImpl arLandMark3 = createPoiInfo("3", "西山龙门", new ArLatLng(24.948899, 102.641529));
        PoiInfoImpl arLandMark4 = createPoiInfo("4", "华亭寺", new ArLatLng(24.977137, 102.634415));
        PoiInfoImpl arLandMark5 = createPoiInfo("5", "聂耳墓", new ArLatLng(24.963814, 102.640433));
        PoiInfoImpl arLandMark10 = createPoiInfo("10", "升庵祠", new ArLatLng(24.987274, 102.631044));
        PoiInfoImpl arLandMark12 = createPoiInfo("12", "睡美人", new ArLatLng(24.969562, 102.6341));
        PoiInfoImpl arLandMark13 = createPoiInfo("13", "西寺塔", new ArLatLng(25.035212, 102.714491));
        PoiInfoImpl arLandMark14 = createPoiInfo("14", "太华寺", new ArLatLng(24.967638, 102.63614));
        PoiInfoImpl arLandMark15 = createPoiInfo("15", "西山文化馆", new ArLatLng(25.042760, 102.672237));
        PoiInfoImpl arLandMark16 = createPoiInfo("16", "西山区碧鸡文化广场", new ArLatLng(25.043786, 102.671887));
        PoiInfoImpl arLandMark17 = createPoiInfo("17", "观音山", new ArLatLng(25.101721, 102.643772));
        PoiInfoImpl arLandMark99 = createPoiInfo("99", "自地理", new ArLatLng(25.051914, 102.768540));

        // The add order sets the list order: "99" is at index 0, and the rest follow in postCode
        // order.
        lists.add(arLandMark99);
        lists.add(arLandMark2);
        lists.add(arLandMark3);
        lists.add(arLandMark4);
        lists.add(arLandMark5);
        lists.add(arLandMark6);
        lists.add(arLandMark7);
        lists.add(arLandMark8);
        lists.add(arLandMark9);
        lists.add(arLandMark10);
        lists.add(arLandMark11);
        lists.add(arLandMark12);
        lists.add(arLandMark13);
        lists.add(arLandMark14);
        lists.add(arLandMark15);
        lists.add(arLandMark16);
        lists.add(arLandMark17);
        return lists;
    }

    /**
     * The keys are exactly the postCodes used in initList, so looking up any entry's postCode
     * finds a value. The values are not unique: "3" and "12" share one, "6" and "13" share
     * another, and "16", "17" and "99" share a third. The map therefore cannot be inverted back to
     * a single postCode.
     */
    public static HashMap<String,String> initNID(){
        HashMap<String,String> hashMap =new HashMap<String,String>();
        hashMap.put("2","2540");
        hashMap.put("3","2543");
        hashMap.put("4","2839");
        hashMap.put("5","2546");
        hashMap.put("6","2545");
        hashMap.put("7","2862");
        hashMap.put("8","2863");
        hashMap.put("9","2840");
        hashMap.put("10","2539");
        hashMap.put("11","2864");
        hashMap.put("12","2543");
        hashMap.put("13","2545");
        hashMap.put("14","2865");
        hashMap.put("15","2550");
        hashMap.put("16","3080");
        hashMap.put("17","3080");
        hashMap.put("99","3080");
        return hashMap;
    }

    /**
     * Puts the three values into a new ArPoiInfo through its public fields, then wraps it in a new
     * PoiInfoImpl. Nothing is checked, so a null name or location is stored as given.
     */
    private static PoiInfoImpl createPoiInfo(String postCode, String name, ArLatLng arLatLng) {
        PoiInfoImpl landMark = null;
        ArPoiInfo item = new ArPoiInfo();
        item.name = name;
        item.postCode = postCode;
        item.location = arLatLng;
        landMark = new PoiInfoImpl();
        landMark.setPoiInfo(item);
        return landMark;
    }



}
