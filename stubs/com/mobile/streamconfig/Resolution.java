// Stand-in for the stream configuration library (com.mobile.streamconfig; not served by a registry):
// one resolution a channel offers, with its frame rates and bitrates, as the device ability gives them.
package com.mobile.streamconfig;

public class Resolution {
    public static class Option {
        public int index;
        public String name;
    }

    public int index;
    public String name;
    public Option[] frameRates;
    public Option[] bitrates;
}
