/*
 * Empty Realm module that GlobalEncryptDbComponent returns from realmModule().
 */
package com.ys.ysplayer.data.db.module;

import io.realm.annotations.RealmModule;

@RealmModule
public class PlayGlobalEncryptModule {
}
