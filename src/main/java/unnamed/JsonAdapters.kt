/*
 * A Gson TypeAdapter that reads any JSON value into a String. Strings and numbers become their
 * text, booleans become "true" or "false", and null stays null. Arrays and objects are rebuilt
 * into a Gson element tree by a recursive helper, then printed as compact JSON with toString.
 * Writing emits the string value as is.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.internal.LazilyParsedNumber
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

object JsonAdapters {
    @JvmField
    val stringAdapter: TypeAdapter<String> = object : TypeAdapter<String>() {
        override fun write(writer: JsonWriter?, value: String?) {
            writer!!.value(value)
        }

        @Throws(IOException::class)
        override fun read(`in`: JsonReader?): String? {
            // Nested containers are consumed fully here, so the reader stops right after this
            // value and the enclosing read stays in step.
            when (`in`!!.peek()) {
                JsonToken.NULL -> {
                    `in`!!.nextNull()
                    return null
                }
                JsonToken.BOOLEAN -> return `in`!!.nextBoolean()
                    .toString()
                JsonToken.BEGIN_ARRAY -> {
                    val array = JsonArray()
                    `in`!!.beginArray()
                    while (`in`!!.hasNext()) {
                        array.add(readElement(`in`))
                    }
                    `in`!!.endArray()
                    return array.toString()
                }
                JsonToken.BEGIN_OBJECT -> {
                    val obj = JsonObject()
                    `in`!!.beginObject()
                    while (`in`!!.hasNext()) {
                        obj.add(`in`!!.nextName(), readElement(`in`))
                    }
                    `in`!!.endObject()
                    return obj.toString()
                }
                else -> {}
            }
            // STRING and NUMBER tokens end up here. nextString returns a number's raw text, so
            // 1.50 stays "1.50". For any other token, nextString throws.
            return `in`!!.nextString()
        }

        @Throws(IOException::class)
        private fun readElement(`in`: JsonReader?): JsonElement {
            when (`in`!!.peek()) {
                JsonToken.STRING -> return JsonPrimitive(`in`!!.nextString())
                JsonToken.NUMBER -> {
                    // Keeps the number's original text in a LazilyParsedNumber, so no precision is
                    // lost. For example, 12345678901234567890 prints back unchanged.
                    val number = `in`!!.nextString()
                    return JsonPrimitive(LazilyParsedNumber(number))
                }
                JsonToken.BOOLEAN -> return JsonPrimitive(`in`!!.nextBoolean())
                JsonToken.NULL -> {
                    `in`!!.nextNull()
                    return JsonNull.INSTANCE
                }
                JsonToken.BEGIN_ARRAY -> {
                    val array = JsonArray()
                    `in`!!.beginArray()
                    while (`in`!!.hasNext()) {
                        array.add(readElement(`in`))
                    }
                    `in`!!.endArray()
                    return array
                }
                JsonToken.BEGIN_OBJECT -> {
                    val obj = JsonObject()
                    `in`!!.beginObject()
                    while (`in`!!.hasNext()) {
                        obj.add(`in`!!.nextName(), readElement(`in`))
                    }
                    `in`!!.endObject()
                    return obj
                }
                // These structural tokens cannot start a value, so they are rejected.
                JsonToken.END_DOCUMENT, JsonToken.NAME, JsonToken.END_OBJECT, JsonToken.END_ARRAY -> throw IllegalArgumentException()
            }
            // Reached only when peek returns a token that the when above does not list.
            throw IllegalArgumentException()
        }
    }
}
