/*
 * Stores values in a HashMap whose String keys are upper-cased on Windows before both put and get,
 * so keys differing only in case share one entry there.
 */
package com.brarilio.framework.jutil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/*
 *提供对Key值进行平台相关的处理，使用平台无关的key值进行匹配。
 *应用于Map的Key值。
 */

public class MapPlatformDepend {
    private Map map;

    public MapPlatformDepend(){
        map = new HashMap();
    }

    public MapPlatformDepend(int capacity){
        map = new HashMap(capacity);
    }

    public Object put(String key, Object value){
        String mapKey = key;
        if(SmartUtils.getIsWindows()){
            // Example: on Windows, put("abc") and get("ABC") both use key "ABC"; a null key throws
            // NullPointerException here.
            mapKey = mapKey.toUpperCase();
        }
        return map.put(mapKey, value);
    }

    public Object get(String key){
        String mapKey = key;
        if(SmartUtils.getIsWindows()){
            mapKey = mapKey.toUpperCase();
        }
        return map.get(mapKey);
    }

    public void clear(){
        map.clear();
    }

    /**
     * On Windows the returned keys are the upper-cased forms.
     */
    public Set keySet(){
        return map.keySet();
    }
}
