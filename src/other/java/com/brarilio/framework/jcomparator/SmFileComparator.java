/*
 * Orders File objects by their names through SmartUtils.fileComparingOSDepend, and compares
 * non-File arguments directly as strings; equals is true only for this same instance.
 */
package com.brarilio.framework.jcomparator;

import com.brarilio.framework.jutil.SmartUtils;

import java.io.File;
import java.util.Comparator;

public class SmFileComparator implements Comparator {


    public SmFileComparator() {
    }


    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }


    @Override
    public int compare(Object o1, Object o2) {
        
    	// If either argument is not a File, both must be Strings, or the cast throws
    	// ClassCastException.
    	if(!(o1 instanceof File) || ! (o2 instanceof File))
    		return SmartUtils.fileComparingOSDepend((String)o1, (String)o2);
    		
    	File file1 = (File)o1;
        File file2 = (File)o2;

        String str1 = file1.getName();
        String str2 = file2.getName();

        return SmartUtils.fileComparingOSDepend(str1, str2);
    }
}
