/*
 * Runs the scanning screen's two background tasks and reports through BaseQrCodeContract.View.
 * decodeUri wraps UriDecodeCallable in an Observable, shows the waiting dialog and subscribes
 * ScanResultObserver. That observer dismisses the dialog and reports either a scan result or a
 * load failure. resetDevicePassword sends the scanned value through DeviceRepository, and
 * ResetPasswordListener dismisses the dialog before calling onResetSuccess or onResetFail.
 */
package com.mivarex.mira.qrcode.activity

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.google.zxing.Result
import com.elvoro.iVMS.app.CustomApplication
import com.videogo.app.BasePresenter
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.BitmapDecoder
import unnamed.DeviceRepository
import unnamed.Logger2
import rx.Observable
import rx.Subscriber
import unnamed.UriUtils
import java.util.concurrent.Callable

class BaseQrCodePresenter(private val view: BaseQrCodeContract.View): BasePresenter(view), BaseQrCodeContract.Presenter{


    fun decodeUri(uri: Uri?) {
        // The view is cast to Context for the content resolver, so any View implementation given
        // to this presenter must also be a Context, as BaseQrCodeActivity is.
        val observable = Observable.fromCallable(UriDecodeCallable(uri,view as Context))
        view.showWaitingDialog()
        subscribeAsync(observable, ScanResultObserver(this))
    }


    /**
     * The uuid is the scanned originValue. The waiting dialog opened here is closed by whichever
     * ResetPasswordListener callback fires.
     */
    fun resetDevicePassword(uuid: String){
        view.showWaitingDialog()
        DeviceRepository.resetDevicePassword(uuid)
            .asyncRemote(ResetPasswordListener(this))
    }

    /**
     * The Void result carries nothing; only which callback fires matters.
     */
    class ResetPasswordListener(private val presenter: BaseQrCodePresenter): AsyncListener<Void, VideoGoNetSDKException>(){
        override fun onResult(rst: Void?, from: From?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.onResetSuccess()

        }

        override fun onError(err: VideoGoNetSDKException?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.onResetFail()
        }
    }

    /**
     * Turns a picked image URI into a local file path and decodes it. It returns null for a null
     * URI, a cursor with no rows, or any exception.
     */
    class UriDecodeCallable(private val uri: Uri?, private val context: Context) : Callable<Result?> {
        override fun call(): Result? {
            return decodeUri()
        }

        private fun decodeUri(): Result? {
            var result: Result? = null
            if (uri != null) {
                var filePath: String? = null
                val resolver = context.contentResolver
                // Asks the provider for the DATA column; when that path comes back empty, the
                // branches below derive it another way.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                var cursor: Cursor? = null
                try {
                    cursor = resolver.query(uri, filePathColumn, null, null, null)
                    // No cursor (a file URI has no provider) goes to the fallback below as well.
                    if (cursor == null || cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws when the provider lacks the column; the
                        // catch below then makes the method return null.
                        filePath = cursor?.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]))
                        if (TextUtils.isEmpty(filePath)) {
                            //适配4.4+的版本，因为直接获取Uri会是Content开头的图片
                            val uiApplication = CustomApplication.getApplication()
                            // This application context shadows the constructor's context for every
                            // lookup below.
                            val context = uiApplication.applicationContext
                            // DocumentsContract exists from API 19, so older versions go straight
                            // to the scheme checks.
                            if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                                if ("com.android.externalstorage.documents" == uri.authority) {
                                    val docId = DocumentsContract.getDocumentId(uri)
                                    // The id splits at the colon: for example,
                                    // primary:Pictures/a.png gives primary and Pictures/a.png,
                                    // which becomes the external storage directory plus
                                    // /Pictures/a.png.
                                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    val type = split[0]
                                    // Only the primary volume is mapped; any other volume leaves
                                    // filePath null.
                                    filePath = if ("primary".equals(type, ignoreCase = true)) {
                                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                                    } else {
                                        null
                                    }
                                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                                    val id = DocumentsContract.getDocumentId(uri)
                                    // The download id must be numeric, because Long.valueOf throws
                                    // otherwise and the catch turns that into a null result.
                                    val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                                    filePath = UriUtils.getDataColumn(context, contentUri, null, null)
                                } else if ("com.android.providers.media.documents" == uri.authority) {
                                    val docId = DocumentsContract.getDocumentId(uri)
                                    // Media ids split as type:rowId; for example, image:42 queries
                                    // the images table with _id = 42.
                                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    val type = split[0]
                                    var contentUri: Uri? = null
                                    if ("image" == type) {
                                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    } else if ("video" == type) {
                                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    } else if ("audio" == type) {
                                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                    }
                                    val selection = "_id=?"
                                    val selectionArgs = arrayOf(
                                        split[1]
                                    )
                                    filePath = UriUtils.getDataColumn(context, contentUri, selection, selectionArgs)
                                } else {
                                    filePath = null
                                }
                            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                                // Plain content URIs are queried directly, while file URIs already
                                // carry the path.
                                filePath = UriUtils.getDataColumn(context, uri, null, null)
                            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                                filePath = uri.path
                            } else {
                                filePath = null
                            }
                        }
                        // Decoding runs when there is no cursor or it had a first row; filePath
                        // may still be null here.
                        result = BitmapDecoder.instance().decode(filePath)
                    }
                } catch (exception: Exception) {
                    // Every failure ends here, including an id without a colon that makes split[1]
                    // throw, and the callable returns null.
                    Logger2.error("BaseQrCodeActivity", "cant find bitmap!!!")
                } finally {
                    // Closed in finally so the cursor is released on both the success path and the
                    // exception path.
                    cursor?.close()
                }
            }
            return result
        }
    }

    class ScanResultObserver(private val presenter: BaseQrCodePresenter) : Subscriber<Result?>() {

        /**
         * All handling happens in onNext and onError, so completion has nothing left to do.
         */
        override fun onCompleted() {

        }

        /**
         * An error from the observable ends the same way as a null result: the dialog is dismissed
         * and onLoadQRCodeFail runs.
         */
        override fun onError(e: Throwable?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.onLoadQRCodeFail()
        }

        override fun onNext(result: Result?) {
            val result1 = result as Result?

            presenter.view.dismissWaitingDialog()

            // A null result means nothing was decoded and becomes onLoadQRCodeFail. The dialog is
            // dismissed before onScanSuccess because handleDecode drops results while
            // isDialogShowing() is true.
            result1?.let {
                presenter.view.onScanSuccess(it)
            } ?: run {
                presenter.view.onLoadQRCodeFail()
            }

        }
    }
}
