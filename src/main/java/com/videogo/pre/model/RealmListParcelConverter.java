/*
 * Lets Parceler pass lists of Realm models between components. The base CollectionParcelConverter
 * runs the loop over the elements, while this class writes and reads single items and supplies the
 * empty list.
 */
package com.videogo.pre.model;

import android.os.Parcel;

import org.parceler.Parcels;
import org.parceler.converter.CollectionParcelConverter;

import io.realm.RealmList;
import io.realm.RealmModel;

/**
 * Parceler converter of a RealmList of models: each element is written as its Parceler wrapper
 * and read back into a new RealmList. Models name it through their nested subclass.
 *
 * @param <T> element model class
 */
public class RealmListParcelConverter<T extends RealmModel> extends CollectionParcelConverter<T, RealmList<T>> {

    @Override
    public void itemToParcel(T input, Parcel parcel) {
        parcel.writeParcelable(Parcels.wrap(input), 0);
    }

    @Override
    public T itemFromParcel(Parcel parcel) {
        // This class's class loader is used to find the wrapper's Parcelable class when it is read
        // back.
        return Parcels.unwrap(parcel.readParcelable(RealmListParcelConverter.class.getClassLoader()));
    }

    @Override
    public RealmList<T> createCollection() {
        // A RealmList created with new is unmanaged, so the list read back is tied to no Realm.
        return new RealmList<T>();
    }
}
