/*
 * Shows the user's device-sharing QR code on a portrait-only screen and leaves the fetching and
 * rendering to DeviceQRCodePresenter. In onCreate it asks the presenter for a code. On success the
 * presenter calls loadQrCode, which reveals the content and asks the presenter to render the
 * image, and showQrBitmap then displays it. If the fetch fails, showRetryView shows the retry
 * layout. Tapping that layout hides both layouts and starts the request again.
 */
package com.mivarex.mira.localmgt.deviceshare

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import kotlinx.android.synthetic.main.activity_device_qrcode.*

@Route(path = "/localmgt/device/share")
class DeviceQRCodeActivity: BaseActivity(), DeviceQRCodeContract.DeviceQRCodeView {

    // The presenter is built on first use, which is the requestQrCode call in onCreate, and it
    // holds this activity as its view.
    private val presenter: DeviceQRCodePresenter by lazy { DeviceQRCodePresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate, so it is in place before any layout
        // is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)

        setContentView(R.layout.activity_device_qrcode)
        ButterKnife.bind(this)
        (title_bar as TitleBar).addBackButton();
        (title_bar as TitleBar).setTitle(R.string.my_qrcode)
        presenter.requestQrCode()
    }

    @OnClick(R.id.retry_layout)
    fun onClickRetryView(view: View){
        retry_layout.visibility = View.GONE;
        content_layout.visibility = View.GONE;

        presenter.requestQrCode()
    }

    override fun showQrBitmap(bitmap: Bitmap?) {
        qr_image?.setImageBitmap(bitmap)
    }

    override fun close() {
        finish()
    }

    override fun loadQrCode(u: String) {
        retry_layout.visibility = View.GONE;
        content_layout.visibility = View.VISIBLE;
        presenter.showQCodeImage(u)
    }

    override fun showRetryView() {
        retry_layout.visibility = View.VISIBLE;
        content_layout.visibility = View.GONE;
    }
}
