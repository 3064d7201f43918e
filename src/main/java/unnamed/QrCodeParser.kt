/*
 * Splits scanned QR text into lines and runs every template over them in list order on a new
 * thread, delivering the first non-null result to the callback on the Android main thread. Two
 * shared flags gate delivery: paused drops results, and idle marks the current scan as answered.
 * Templates keep running after a match, so idle is what stops later matches from reaching the
 * listener. Because the object is a singleton, a new parse resets idle for every caller.
 */
package unnamed

import com.mivarex.mira.qrcode.parse.entity.QrCodeResult
import com.mivarex.mira.qrcode.parse.templates.AbstractTemplate
import com.mivarex.mira.qrcode.parse.templates.TemplateDetector
import com.mivarex.mira.qrcode.parse.templates.TemplateDouble
import com.mivarex.mira.qrcode.parse.templates.TemplateExt
import com.mivarex.mira.qrcode.parse.templates.TemplateNormal
import com.mivarex.mira.qrcode.parse.templates.TemplateSingleSerial
import com.mivarex.mira.qrcode.parse.templates.TemplateTrible
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.internal.operators.OnSubscribeFilter
import rx.schedulers.Schedulers

object QrCodeParser {

    /**
     * 二维码智能解析器
     *
     * 实现过程：
     * 1、首先包含一个所有类型二维码的列表，列表顺序是默认兜底方案，更受优先级的解析置于前端
     * 2、通过回调传回结果
     *
     * 使用方式：
     * 1、正常使用
     * QrCodeParser.parse(content, object: QrResultCallback{
     *      override fun onQrCodeResult(result: QrCodeResult) {}
     * })
     *
     * 2、暂停和恢复解析器
     * QrCodeParser.pause()
     * QrCodeParser.resume()
     */

    private val templates = mutableListOf<AbstractTemplate>()

    private var paused = false

    private var idle = false

    /**
     * List order is priority: concatMap emits results in this order, so earlier templates are
     * delivered first.
     */
    init {
        templates.add(TemplateSingleSerial())
        templates.add(TemplateDouble())
        templates.add(TemplateTrible())
        templates.add(TemplateNormal())
        templates.add(TemplateDetector())
        templates.add(TemplateExt())
    }

    @JvmStatic
    fun resume() {
        paused = false
    }

    @JvmStatic
    fun pause() {
        paused = true
    }

    /**
     *
     * @param content 摄像头获取到的二维码内容
     * @param listener 二维码解析结果监听器
     */
    @JvmStatic
    fun parse(content: String, listener: QrResultCallback?) {
        // Reset so this scan's first result can be delivered; blank content is marked idle and is
        // never parsed.
        idle = false
        if (content.isBlank()) {
            idle = true
            return
        }
        val templateArgs = mutableListOf<String>()
        val separators = arrayListOf("\r\n", "\n\r", "\r", "\n")
        // Trimming with an empty character set removes nothing, so trimBlank is the content
        // unchanged.
        val trimBlank = content.trimStart(*charArrayOf()).trimEnd(*charArrayOf())
        for (separator in separators) {
            // A separator is used only when it occurs after index 0, and the first such separator
            // wins: "a\r\nb" splits on "\r\n" into ["a", "b"] before "\r" or "\n" are tried. Text
            // with no separator is passed whole as one argument.
            if (trimBlank.indexOf(separator) <= 0) {
                continue
            }
            templateArgs.addAll(trimBlank.split(separator))
            break
        }
        if (templateArgs.isEmpty()) {
            templateArgs.add(content)
        }
        val popTemplate = Observable.from(templates)

        val parseResult = popTemplate.concatMap { template ->
            Observable.fromCallable({ template.parse(templateArgs) })
        }
        // Keeps only templates that returned a result, so a template that cannot parse the input
        // is skipped.
        Observable.create(OnSubscribeFilter(parseResult, NonNullResultFilter))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The first delivered result sets idle, so later matches for the same scan are
                    // ignored; while paused, results are dropped and idle stays false.
                    if (!paused && !idle) {
                        listener?.onQrCodeResult(it!!)
                        idle = true
                    }
                }
        // Runs on the calling thread right after subscribing, so it can log before any template
        // has run.
        Logger2.info("QRCodeParser", templateArgs.toString())
    }

    private object NonNullResultFilter : Func1<QrCodeResult?, Boolean> {
        override fun call(result: QrCodeResult?): Boolean {
            return result != null
        }
    }
}
