/*
 * Builds the RNI18n module on a Robolectric application whose resources are set to French
 * (Canada), then checks the name the module registers under and its "languages" constant.
 */
package com.mivarex.mira.reactnative;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The "RNI18n" native module on the real React Native classes: the phone's languages as tags. */
@RunWith(RobolectricTestRunner.class)
public class RNI18nModuleTest {

    /**
     * The qualifier "fr-rCA" is Android's resource form, with the region after "-r". The module
     * must report it as the tag "fr-CA", in a one-item list because the configuration sets a
     * single locale.
     */
    @Test
    @Config(qualifiers = "fr-rCA")
    public void languagesAreTheLocaleTags() {
        RNI18nModule module = new RNI18nModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        assertEquals("RNI18n", module.getName());
        assertEquals(Collections.singletonList("fr-CA"), module.getConstants().get("languages"));
    }
}
