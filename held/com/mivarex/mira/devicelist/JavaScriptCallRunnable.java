/*
 * Posted to the WebView to call a page function by loading "javascript:name(argument)". For
 * example, webSetInfo with X runs webSetInfo(X); the argument is inserted unquoted as script text.
 */
package com.mivarex.mira.devicelist;

final class JavaScriptCallRunnable implements Runnable {
   final CommonDeviceConfigActivity activity;
   final String functionName;
   final String argument;

   JavaScriptCallRunnable(CommonDeviceConfigActivity activity, String functionName, String argument) {
      this.activity = activity;
      this.functionName = functionName;
      this.argument = argument;
   }

   @Override
   public final void run() {
      this.activity.webView.loadUrl("javascript:" + this.functionName + "(" + this.argument + ")");
   }
}
