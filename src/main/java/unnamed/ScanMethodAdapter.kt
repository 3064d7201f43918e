/*
 * Shows each ScanMethod's name in a plain TextView built in code, with no layout file; item ids
 * are the list positions.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elvoro.iVMS.ui.control.devices.ScanMethod

/**
 * Rows of the home page's add menu: one text row per method, in the order given.
 */
class ScanMethodAdapter(private val context: Context, private val methods: List<ScanMethod>) : BaseAdapter() {

    override fun getCount(): Int = methods.size

    override fun getItem(position: Int): Any? = getScanMethod(position)

    override fun getItemId(position: Int): Long = position.toLong()

    /** The method at this row, or null past the end. */
    fun getScanMethod(position: Int): ScanMethod? = methods.getOrNull(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only if it is a TextView. New ones get 12 dp of padding, which
        // is 24 px at density 2.0.
        val textView = convertView as? TextView ?: TextView(context).apply {
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        textView.text = methods[position].name
        return textView
    }
}
