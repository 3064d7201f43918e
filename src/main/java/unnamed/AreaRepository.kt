/*
 * Loads the list of areas from the bundled area.xml asset and keeps it in this singleton's cache.
 * loadAreas fills the cache from a parser that is created lazily and parses the asset on creation,
 * and asks it again whenever the cache is null or empty. loadAreasObservable wraps that load in an
 * Rx stream built on the io scheduler and delivered on the Android main thread. The parser turns
 * each bean element's property children into an AreaItem and sorts the items by name.
 */
package unnamed

import android.content.Context
import com.videogo.restful.bean.resp.AreaItem
import org.w3c.dom.Element
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.xml.sax.SAXException

object AreaRepository {

    /** The repository, as Java callers name it. */
    @JvmField
    val instance = this

    /**
     * Null until loaded or set; after loadAreas it refers to the parser's own mutable list, not a
     * copy.
     */
    private var cachedAreas: List<AreaItem>? = null

    @JvmStatic
    fun getAreas(): List<AreaItem>? {
        return cachedAreas
    }

    @JvmStatic
    fun setAreas(areas: List<AreaItem>?) {
        AreaRepository.cachedAreas = areas
    }

    @JvmStatic
    fun loadAreas(context: Context): List<AreaItem>? {
        // Null and empty both go back to the parser, but the parser object is reused, so they get
        // the same list as before.
        if (cachedAreas == null) {
            cachedAreas = AreaXmlParser.holder.getInstance(context).areaItems
        } else {
            if (cachedAreas!!.isEmpty()) {
                cachedAreas = AreaXmlParser.holder.getInstance(context).areaItems
            }
        }
        // Callers get null instead of an empty list.
        return if (cachedAreas == null || cachedAreas!!.isEmpty()) null else cachedAreas
    }

    @JvmStatic
    fun loadAreasObservable(context: Context): Observable<List<AreaItem>> {
        return Observable.create<List<AreaItem>> { subscriber ->
            setAreas(loadAreas(context))
            val areaItems = getAreas()
            if (areaItems != null && areaItems.isNotEmpty()) {
                subscriber.onNext(areaItems)
                subscriber.onCompleted()
            } else {
                // Missing or empty data reaches the subscriber as an error, not as an empty list.
                subscriber.onError(RuntimeException("No data."))
                subscriber.onCompleted()
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    class AreaXmlParser private constructor(context: Context) {

        /**
         * Filled once by init; stays empty if the asset cannot be opened or parsed, because those
         * exceptions are caught before any bean is read.
         */
        val areaItems: MutableList<AreaItem> = arrayListOf()

        init {
            try {
                val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                val doc = builder.parse(context.assets.open("area.xml"))
                val root = doc.documentElement
                // getElementsByTagName walks all descendants in document order, so bean elements
                // at any depth are collected.
                val beans = root.getElementsByTagName("bean")
                val len = beans.length
                var i = 0
                while (i < len) {
                    val areaItem = AreaItem()
                    val bean = beans.item(i) as Element
                    bean.let {
                        // Properties are matched by their name attribute; other names are ignored,
                        // and a repeated name overwrites the earlier value.
                        val properties = it.getElementsByTagName("property")
                        val pLen = properties.length
                        var k = 0
                        while (k < pLen) {
                            val property = properties.item(k) as Element
                            val tagName = property.getAttribute("name")
                            if ("id" == tagName) {
                                areaItem.id = property.getAttribute("value").toInt()
                            }
                            if ("name" == tagName) {
                                areaItem.name = property.getAttribute("value")
                            }
                            if ("telephoneCode" == tagName) {
                                areaItem.telephoneCode = property.getAttribute("value")
                            }
                            k++
                        }
                    }
                    // A bean with no matching properties still adds an AreaItem with default
                    // fields.
                    areaItems.add(areaItem)
                    i++
                }
                if (areaItems.size > 1) {
                    // sortBy is stable and puts null names first, e.g. names "b", null, "a" become
                    // null, "a", "b".
                    areaItems.sortBy { it.name }
                }
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: SAXException) {
                e.printStackTrace()
            }

        }

        class AreaParserHolder {

            /**
             * Double-checked creation under the parser's class lock; only the first call's context
             * is used to read the asset, and later contexts are ignored.
             */
            fun getInstance(context: Context): AreaXmlParser {
                if (sInstance == null) {
                    synchronized(AreaXmlParser::class.java) {
                        if (sInstance == null) {
                            sInstance = AreaXmlParser(context)
                        }
                    }
                }
                return sInstance!!
            }
        }

        companion object {

            /**
             * Once set it is never cleared, so later calls reuse the same parser and its list.
             */
            private var sInstance: AreaXmlParser? = null

            val holder = AreaParserHolder()
        }
    }

}
