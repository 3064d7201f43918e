/*
 * Runs a manual device-activation test screen. The text fields set the target host and port, and
 * each button builds an Rx pipeline that runs one HTTP task on the IO scheduler and passes its
 * result to an observer on the main thread. The observers call back into this activity to dismiss
 * the waiting dialog, show toasts and append to the on-screen log through logMessage. For the
 * challenge flow, requestChallenge sends a fresh RSA public key and gives the private key to
 * ChallengeObserver, and encryptAndActivate later turns challenge bytes into the encrypted
 * activation request.
 */
package com.mivarex.mira.test.activate

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.hikvision.ezviz.lib.encypt.Base64
import com.mivarex.mira.R
import com.mivarex.ys.pub.encrypt.AESUtils
import com.mivarex.ys.pub.encrypt.RSAUtils
import com.videogo.app.BaseActivity
import java.util.Arrays
import rx.schedulers.Schedulers
import unnamed.HexCodec
import unnamed.Logger2
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class TestActivateActivity : BaseActivity() {

    /**
     * Replaced on every edit of the IP field, and read by each task when it runs.
     */
    internal var host = "192.168.8.253"

    internal var port = 80

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hik_test_activate_activity)
        // Until the first edit, host keeps its initialized value.
        findViewById<EditText>(R.id.ip_address).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                host = s.toString()
            }
        })
        findViewById<EditText>(R.id.http_port).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A value that does not parse leaves port unchanged, and each digit typed updates
                // it; clearing the field and typing 8080 sets port to 8, 80, 808, then 8080.
                s.toString().toIntOrNull()?.let { port = it }
            }
        })
        // Each click starts its own subscription, and results appear in the order they arrive.
        findViewById<Button>(R.id.activate_state).setOnClickListener { activationState() }
        findViewById<Button>(R.id.support_btn).setOnClickListener { supportCapacity() }
        findViewById<Button>(R.id.support_security_btn).setOnClickListener { activationWithPass() }
        findViewById<Button>(R.id.activate_test).setOnClickListener { requestChallenge() }
        findViewById<Button>(R.id.clear_log).setOnClickListener { clearLog() }
        findViewById<Button>(R.id.hc_server_state).setOnClickListener { serverState() }
        findViewById<Button>(R.id.hc_server_set).setOnClickListener { activateWithOperateCode() }
    }

    /**
     * Rebuilds the whole log text with a blank line before each entry, so the log starts with two
     * newlines even after a clear; a null log appends the text "null".
     */
    private fun appendLog(log: String?) {
        val tvLogOut = findViewById<TextView>(R.id.log_out)
        val logOut = findViewById<TextView>(R.id.log_out)
        tvLogOut.text = logOut.text.toString() + "\n\n" + log
    }

    /**
     * Takes no input besides host and port, so it shows the dialog at once.
     */
    private fun activationState() {
        showWaitingDialog()
        // The task does its network call on the IO scheduler, and AndroidSchedulers.mainThread() chooses where the
        // observer callbacks run.
        val task = Observable.create(ActivationStateTask<String>(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        task.subscribe(ActivationStateObserver(this))
    }

    /**
     * Same pipeline as activationState, using DeviceInfoTask and CapabilityObserver.
     */
    private fun supportCapacity() {
        showWaitingDialog()
        val task = Observable.create(DeviceInfoTask<String>(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        task.subscribe(CapabilityObserver(this))
    }

    /**
     * An empty password returns with a toast and focus on the field before any dialog or request.
     */
    private fun activationWithPass() {
        val activatePwd = findViewById<EditText>(R.id.activate_pwd)
        val activatePasswordStr = activatePwd.text.toString()
        if (TextUtils.isEmpty(activatePasswordStr)) {
            showToast("请先输入激活密码")
            findViewById<EditText>(R.id.activate_pwd).requestFocus()
            return
        }
        showWaitingDialog()
        // The field text is passed exactly as typed.
        val task = Observable.create(ActivatePasswordTask<String>(this, activatePasswordStr)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        task.subscribe(ActivatePasswordObserver(this))
    }

    /**
     * After clearing, the next appendLog still puts its blank-line separator first.
     */
    private fun clearLog() {
        val tvLogOut = findViewById<TextView>(R.id.log_out)
        tvLogOut.text = ""
    }

    /**
     * Same empty-password guard; the typed text becomes AdminPasswordTask's encryptedPassword
     * argument unchanged.
     */
    private fun serverState() {
        val activatePwd = findViewById<EditText>(R.id.activate_pwd)
        val activatePasswordStr = activatePwd.text.toString()
        if (TextUtils.isEmpty(activatePasswordStr)) {
            showToast("请先输入激活密码")
            findViewById<EditText>(R.id.activate_pwd).requestFocus()
            return
        }
        showWaitingDialog()
        val task = Observable.create(AdminPasswordTask<String>(this, activatePasswordStr)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        task.subscribe(ServerStateObserver(this))
    }

    /**
     * The password is checked before the operate code, so when both are empty only the password
     * prompt appears.
     */
    private fun activateWithOperateCode() {
        val activatePwd = findViewById<EditText>(R.id.activate_pwd)
        val activatePasswordStr = activatePwd.text.toString()
        val operateCode = findViewById<EditText>(R.id.operate_code)
        val operateCodeStr = operateCode.text.toString()

        if (TextUtils.isEmpty(activatePasswordStr)) {
            showToast("请先输入激活密码")
            findViewById<EditText>(R.id.activate_pwd).requestFocus()
            return
        }
        if (TextUtils.isEmpty(operateCodeStr)) {
            showToast("请先输入操作码")
            findViewById<EditText>(R.id.operate_code).requestFocus()
            return
        }
        showWaitingDialog()
        val task = Observable.create(ActivateWithOperateCodeTask<String>(this, activatePasswordStr, operateCodeStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        task.subscribe(ActivateWithOperateCodeObserver(this))
    }

    /**
     * Each click makes a new RSA key pair. The encoded public key is turned into text by
     * HexCodec.encodeHex, and the bytes of that text are Base64-encoded before being sent.
     */
    private fun requestChallenge() {
        showWaitingDialog()
        // Key generation runs here on the calling thread; only the network request moves to the IO
        // scheduler.
        val rsaKeyPair = RSAUtils.genKeyPair()
        val rsaPublic = RSAUtils.getPublicKey(rsaKeyPair)
        val rsaPublicEncoded = RSAUtils.getPublicKeyBytes(rsaKeyPair)
        val rsaPrivate = RSAUtils.getPrivateKey(rsaKeyPair)
        val publicKeyStr = HexCodec.encodeHex(rsaPublicEncoded)
        val publicKeyStrBase64 = Base64.encode(publicKeyStr.toByteArray())

        appendLog("privateKey:$rsaPrivate")
        Logger2.debug("TestActivity", "publicKey:$rsaPublic")
        appendLog("publicKey:$rsaPublic")
        Logger2.debug("TestActivity", "publicKeyBase64:$publicKeyStrBase64")
        appendLog("publicKeyBase64:$publicKeyStrBase64")

        Logger2.debug("TestActivity", "-----获取挑战串-----")
        val task = Observable.create(ChallengeTask<String>(this, publicKeyStrBase64)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // The private key is held only in this local and in the observer; no field of the activity
        // stores it.
        task.subscribe(ChallengeObserver(this, rsaPrivate))
    }

    /**
     * challengeByte is used twice. Read as text it is hex-decoded into randomBytes, the first
     * argument of both AESUtils.encrypt calls. As raw bytes it is the data of the first call,
     * whose first 16 output bytes form the prefix of the result.
     */
    internal fun encryptAndActivate(challengeByte: ByteArray) {
        val activatePwd = findViewById<EditText>(R.id.activate_pwd)
        val activatePasswordStr = activatePwd.text.toString()
        Logger2.debug("TestActivity", "-----开始激活-----")
        // The bytes are decoded as text so that the hex decode below can parse them.
        val randomHex = String(challengeByte)
        Logger2.debug("TestActivity", "randomHex:$randomHex")
        appendLog("randomHex（解密后的随机串Hex格式）:\n$randomHex")
        val randomBytes = HexCodec.decodeHex(randomHex)

        // The aes_mode text is passed to AESUtils exactly as typed.
        val aesMode = findViewById<EditText>(R.id.aes_mode)
        val activateCodeIV = AESUtils.encrypt(randomBytes, challengeByte, aesMode.text.toString())

        val addZero = findViewById<CheckBox>(R.id.is_add_zero)
        var activateCodeTemp: ByteArray
        if (addZero.isChecked) {
            // password padded with zero bytes to a whole number of 16-byte blocks, at least one
            val passwordBytes = activatePasswordStr.toByteArray()
            // Examples: "abc" is 3 bytes, giving (3+15)/16*16 = 16; a 20-byte password gives 32;
            // an empty one gives maxOf(16, 0) = 16.
            activateCodeTemp = ByteArray(maxOf(16, (passwordBytes.size + 15) / 16 * 16))
            Arrays.fill(activateCodeTemp, 0.toByte())
            // The number of bytes copied is the password's encoded byte count.
            System.arraycopy(passwordBytes, 0, activateCodeTemp, 0, passwordBytes.size)
        } else {
            // Without the checkbox the password goes unpadded at its UTF-8 length; for example,
            // two Chinese characters give 6 bytes.
            activateCodeTemp = activatePasswordStr.toByteArray()
        }
        // The same field is read again, so both encryptions get the same mode text.
        val aesMode2 = findViewById<EditText>(R.id.aes_mode)

        val activateCodeBytes = AESUtils.encrypt(randomBytes, activateCodeTemp, aesMode2.text.toString())
        // first 16 bytes of the encrypted challenge, followed by the encrypted password
        val finalBytes = ByteArray(activateCodeBytes.size + 16)
        // The first ciphertext must be at least 16 bytes, or arraycopy throws
        // IndexOutOfBoundsException, which nothing here catches.
        System.arraycopy(activateCodeIV, 0, finalBytes, 0, 16)
        // Example: a 16-byte encrypted password gives a 32-byte result, which encodeHex turns into
        // text before Base64.
        System.arraycopy(activateCodeBytes, 0, finalBytes, 16, activateCodeBytes.size)
        val finalPwdHex = HexCodec.encodeHex(finalBytes)
        appendLog("finalPwdHex:$finalPwdHex")
        val finalPwdBase64 = Base64.encode(finalPwdHex.toByteArray())
        appendLog("finalPwdBase64:$finalPwdBase64")

        Logger2.debug("TestActivity", "passwordEncrypt:$finalPwdBase64")
        // No waiting dialog is opened here, but ActivateResultObserver still calls
        // dismissWaitingDialog when its result arrives.
        val task = Observable.create(EncryptedActivateTask<String>(this, finalPwdBase64)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        task.subscribe(ActivateResultObserver(this))
    }

    companion object {

        /**
         * Lets the observer classes, which hold the activity, write through the private appendLog.
         */
        internal fun logMessage(activity: TestActivateActivity, msg: String?) {
            activity.appendLog(msg)
        }
    }
}
