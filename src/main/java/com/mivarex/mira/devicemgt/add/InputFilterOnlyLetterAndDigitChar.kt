/*
 * Accepts an insertion only if its first character is a letter or digit and no character of it
 * falls in the regex's range; otherwise the whole insertion is dropped.
 */
package com.mivarex.mira.devicemgt.add

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class InputFilterOnlyLetterAndDigitChar : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val isContainChinese = Pattern.matches(".*[\u4E00-\u9FA5]+.*", source.toString())
        if (source == null || source.isEmpty()) {
            return null
        }

        if (source[start].isLetterOrDigit() && !isContainChinese) {
            return null
        }
        // An empty string discards the insertion, while null keeps it unchanged.
        return ""
    }

}
