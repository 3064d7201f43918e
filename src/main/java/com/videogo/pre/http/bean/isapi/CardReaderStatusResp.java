/*
 * Each item wraps the status of one reader under the CardReader key, as an OutputResp.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of the card reader status.
 */
public class CardReaderStatusResp extends BaseResponseStatusResp {
    public List<CardReaderItem> CardReaderList;

    public static class CardReaderItem {
        public OutputResp CardReader;
    }
}
