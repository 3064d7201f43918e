/*
 * Reads a node's text from an XML string through XmlUtils, optionally with a default value.
 */
package unnamed

import com.videogo.util.XmlUtils

object XmlHelper {

    fun getXmlValue(xml: String, nodeName: String): String? {
        return XmlUtils.getNodeText(xml, nodeName)
    }

    fun getXmlValueWithDefault(xml: String, nodeName: String, defaultValue: String): String? {
        return XmlUtils.getNodeText(xml, nodeName, defaultValue)
    }
}
