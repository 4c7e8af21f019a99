/*
 * A Parcelable that holds no state: writeToParcel writes nothing and CREATOR always returns a new
 * empty instance, so a round trip keeps only the type.
 */
package com.mivorio.dev680484.app767226;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
  public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
    public final AudioItem createFromParcel(Parcel source) {
      return new AudioItem();
    }
    public final AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };

  /**
   * Private, so new instances come only from CREATOR.
   */
  private AudioItem() {
  }

  public final int describeContents() {
    return 0;
  }

  public final void writeToParcel(Parcel dest, int flags) {
  }
}
