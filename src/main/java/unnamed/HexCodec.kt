/*
 * Converts bytes to two lower-case hex digits each and back, and cuts C-style byte buffers at
 * their first 0 byte. The four alias methods at the end forward to encode and to the String form
 * of decode.
 */
package unnamed

/**
 * Hex text to bytes and back. Hex text is written in lower case and read in either case.
 */
object HexCodec {
    private const val DIGITS = "0123456789abcdef"

    @JvmStatic
    fun encode(bytes: ByteArray): String {
        val out = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking turns a negative byte such as -1 into 255, so the shifts below give 0..15
            // and the lookup stays in range; 255 gives "ff".
            val v = b.toInt() and 0xff
            out.append(DIGITS[v ushr 4]).append(DIGITS[v and 0x0f])
        }
        return out.toString()
    }

    /** Hex text to bytes; text of odd length or with other characters gives an empty array. */
    @JvmStatic
    fun decode(hex: String): ByteArray {
        if (hex.length % 2 != 0) {
            return ByteArray(0)
        }
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            // Character.digit accepts 0-9, a-f and A-F and returns -1 for anything else; "7F"
            // gives hi 7 and lo 15, so out[i] is 0x7f.
            val hi = Character.digit(hex[i * 2], 16)
            val lo = Character.digit(hex[i * 2 + 1], 16)
            if (hi < 0 || lo < 0) {
                return ByteArray(0)
            }
            out[i] = ((hi shl 4) or lo).toByte()
        }
        return out
    }

    /**
     * A fixed byte buffer holding a C string, as the SADP SDK fills its structures (serial number,
     * addresses, MAC as plain text), to the bytes before its first 0 byte; a buffer without a 0 byte
     * is returned whole. Cutting again at the first 0 leaves the bytes as they are.
     */
    @JvmStatic
    fun decode(bytes: ByteArray): ByteArray {
        var end = bytes.indexOf(0.toByte())
        if (end < 0) {
            end = bytes.size
        }
        return bytes.copyOf(end)
    }

    @JvmStatic
    fun encodeHex(bytes: ByteArray): String = encode(bytes)

    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String = encode(bytes)

    @JvmStatic
    fun decodeHex(hex: String): ByteArray = decode(hex)

    @JvmStatic
    fun hexToBytes(hex: String): ByteArray = decode(hex)
}
