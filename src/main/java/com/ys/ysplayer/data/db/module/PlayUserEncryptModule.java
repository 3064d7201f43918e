/*
 * Empty Realm module that UserEncryptDbComponent returns from realmModule().
 */
package com.ys.ysplayer.data.db.module;

import io.realm.annotations.RealmModule;

@RealmModule
public class PlayUserEncryptModule {
}
