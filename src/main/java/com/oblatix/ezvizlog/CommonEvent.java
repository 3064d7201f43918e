/*
 * Event base that passes its name to the superclass; the recorder checks that name against its
 * blacklist.
 */
package com.oblatix.ezvizlog;

import unnamed.StatEvent;

/**
 * A named log event of the push library for OblatixLog; subclasses add their serialized fields.
 */
public class CommonEvent extends StatEvent {

    public CommonEvent(String systemName) {
        super(systemName);
    }
}
