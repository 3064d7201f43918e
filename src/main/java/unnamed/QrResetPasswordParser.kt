/*
 * Recognizes password-reset QR codes by prefix and wraps scanned text in a Result. For a reset
 * code, content becomes the JSON of the QRResetPassword and isFormat is true; for any other text,
 * the raw text comes back with isFormat false. Null or blank input gives null from both parse
 * functions.
 */
package unnamed

import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.util.JsonUtils
import java.util.regex.Pattern

object QrResetPasswordParser {

    /**
     * Equality and hash use both fields; for example, Result(null, true) hashes to 31 * 0 + 1 = 1.
     */
    class Result(val content: String?, val isFormat: Boolean) {
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is Result -> content == other.content && isFormat == other.isFormat
                else -> return false
            }
        }

        override fun hashCode(): Int {
            return 31 * (content?.hashCode() ?: 0) + if (isFormat) 1 else 0
        }

       override fun toString(): String {
            return "Result(content=$content, isFormat=$isFormat)"
        }
    }

    @JvmStatic
    fun parse(content: String?): Result? {
        content ?: return null
        if (content.isBlank()) {
            return null
        }
        val qrReset = parseResetPassword(content)
        return if (qrReset == null) {
            Result(content, false)
        } else {
            val formatted = JsonUtils.toJson(qrReset)
            Result(formatted, true)
        }
    }

    /**
     * A generation 1 code keeps only its original text. A generation 2 code also takes proVersion
     * from the pattern's capture group when a match with exactly one group is found. Text that
     * matches neither prefix returns null.
     */
    @JvmStatic
    fun parseResetPassword(originValue: String?): QRResetPassword? {
        originValue ?: return null
        if (originValue.isBlank()) {
            return null
        }

        if (originValue.startsWithCode("")) {
            val reset = QRResetPassword()
            reset.generation = 1
            reset.originValue = originValue
            return reset
        }
        if (originValue.startsWithCode("")) {
            val reset = QRResetPassword()
            reset.generation = 2
            reset.originValue = originValue
            val valuePattern = Pattern.compile("")
            val valueMatcher = valuePattern.matcher(originValue)
            if (valueMatcher.find() && valueMatcher.groupCount() == 1) {
                // parseInt throws NumberFormatException if the captured group is not a decimal
                // integer.
                reset.proVersion = Integer.parseInt(valueMatcher.group(1))
            }
            return reset
        }
        return null
    }

    /** The reset codes' prefixes are hidden in this build (empty): an empty prefix starts no code. */
    private fun String.startsWithCode(prefix: String) = prefix.isNotEmpty() && startsWith(prefix)
}
