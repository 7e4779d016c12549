/*
 * Sorts File objects by their names, or plain strings, through the platform-dependent name
 * comparison in SmartUtils.
 */
package com.brarilio.framework.jcomparator;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.util.Comparator;

/*
 *用于对字串或文件文件名字排序的比较器。根据文件名或字串的内容及目前OS平台给出比较结果。
 */

public class SmFileComparator implements Comparator {
    public int compare(Object obj1, Object obj2) {
        // A File is compared by name only when both arguments are File; a mixed pair takes the
        // string branch, where casting the File throws ClassCastException.
        if(obj1 instanceof File && obj2 instanceof File){
            return SmartUtils.fileComparingOSDepend(((File)obj1).getName(), ((File)obj2).getName());
        }else{
            return SmartUtils.fileComparingOSDepend((String)obj1, (String)obj2);
        }
    }

    public boolean equals(Object obj) {
        return obj == this;
    }
}
