package com.mivarex.ys.pub.wifi;

import android.text.TextUtils;

/**
 * Str utils.
 */
public class StringUtils {

    /**
     * 在字符串两端添加双引号.
     *
     * @param str the str
     * @return the string
     */
    public static String addQuotes(String str){
        // Null and empty both become "", never null.
        if(TextUtils.isEmpty(str)){
            return "";
        }
        int iLen = str.length() - 1;
        if(iLen >= 0){
            // Quotes are added unless both ends already are quotes; a lone quote character counts
            // as already quoted.
            if(str.charAt(0)!='"' || str.charAt(iLen)!='"'){
                str = '"'+str+'"';
            }
        }
        return str;
    }

    /**
     * 删除字符串两端的双引号.
     *
     * @param str the str
     * @return the string
     */
    public static String removeQuotes(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }
        int iLen = str.length() - 1;
        // Only strings of four or more characters are stripped, so a short quoted value such as
        // two or three characters is returned unchanged.
        if(iLen>2){
            if(str.charAt(0)=='"' && str.charAt(iLen)=='"'){
                str = str.substring(1,iLen);
            }
        }
        return  str;
    }
}
