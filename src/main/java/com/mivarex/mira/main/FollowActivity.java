package com.mivarex.mira.main;

import com.mivarex.mira.discovery.CommonWebActivity;

/**
 * The web page of a scanned intro link (https://.../h5/qrcode/intro...): the QR scanner opens it
 * with the link in com.videogo.EXTRA_URL, for a result; the page is shown like any common web
 * page.
 */
public class FollowActivity extends CommonWebActivity {
}
