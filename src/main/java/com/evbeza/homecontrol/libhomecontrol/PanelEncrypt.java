/*
 * Holds a pointer to a native encryptor and forwards each call to homecontrolpanelJNI together
 * with that pointer and this object. HomeControl feeds it received bytes, asks it for decrypted or
 * encrypted messages, and drains its pending send buffer through the length, data and clear calls.
 * The native object is freed once, on finalisation.
 */
package com.evbeza.homecontrol.libhomecontrol;

public class PanelEncrypt {
  /**
   * Address of the native object; 0 after delete.
   */
  transient long swigCPtr;
  /**
   * True when this wrapper created the native object and must free it.
   */
  protected transient boolean swigCMemOwn = true;

  public PanelEncrypt() {
    this(homecontrolpanelJNI.new_PanelEncrypt__SWIG_0());
  }

  private PanelEncrypt(long cPtr) {
    this.swigCPtr = cPtr;
  }

  /**
   * Frees the native object at most once: the ownership flag is dropped before the free and the
   * pointer is zeroed afterwards.
   */
  private synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        homecontrolpanelJNI.delete_PanelEncrypt(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  /**
   * HomeControl treats 0 as key exchange done and 5 as waiting for more key messages.
   */
  public final int InitialKeyMessages() {
    int x = homecontrolpanelJNI.PanelEncrypt_InitialKeyMessages(this.swigCPtr, this);
    return x;
  }

  public final void SetOutputEncoding(boolean b) {
    homecontrolpanelJNI.PanelEncrypt_SetOutputEncoding(this.swigCPtr, this, b);
  }

  public final void ReceivedFromPanel(byte[] data, int length) {
    homecontrolpanelJNI.PanelEncrypt_ReceivedFromPanel__SWIG_1(this.swigCPtr, this, data, length);
  }

  public final int EncryptSendMessage(byte[] data, int length) {
    return homecontrolpanelJNI.PanelEncrypt_EncryptSendMessage__SWIG_1(this.swigCPtr, this, data, length);
  }

  public final void Initialise() {
    homecontrolpanelJNI.PanelEncrypt_Initialise(this.swigCPtr, this);
  }

  public final int PendSendBufferLen() {
    int x = homecontrolpanelJNI.PanelEncrypt_PendSendBufferLen(this.swigCPtr, this);
    return x;
  }

  public final String PendSendBufferData() {
    return homecontrolpanelJNI.PanelEncrypt_PendSendBufferData(this.swigCPtr, this);
  }

  public final void PendSendBufferClear() {
    homecontrolpanelJNI.PanelEncrypt_PendSendBufferClear(this.swigCPtr, this);
  }

  protected void finalize() {
    this.delete();
  }
}
