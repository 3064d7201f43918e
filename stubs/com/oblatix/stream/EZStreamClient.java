// Stand-in for the EZ stream client SDK (com.oblatix.stream; native library not available here).
// A stream client made by EZStreamClientManager.createCASClient; it only names its device session.
package com.oblatix.stream;

public class EZStreamClient {
    final int id;

    EZStreamClient(int id) {
        this.id = id;
    }
}
