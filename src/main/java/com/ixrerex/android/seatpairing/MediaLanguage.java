/*
 * Immutable value of a media language's code, ISO identifier and name, built through the nested
 * Builder and passed between components as a Parcelable or Serializable. The Parcel constructor
 * and writeToParcel must handle the three strings in the same order, and concatNames joins the
 * names of a list into one display string.
 */
package com.ixrerex.android.seatpairing;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * A media language.
 */
@SuppressWarnings("unused")
public final class MediaLanguage implements Parcelable, Serializable {

    public static final Parcelable.Creator<MediaLanguage> CREATOR = new Parcelable.Creator<MediaLanguage>() {
        @Override public MediaLanguage createFromParcel(final Parcel source) {
            return new MediaLanguage(source);
        }

        @Override public MediaLanguage[] newArray(final int size) {
            return new MediaLanguage[size];
        }
    };

    /**
     * Concatenates names of given languages to string.
     *
     * @return String which represents all languages names, separated by comma.
     */
    public static String concatNames(final List<MediaLanguage> languages) {
        final StringBuilder languagesNamesBuilder = new StringBuilder();

        for (final MediaLanguage trackLanguage : languages) {

            // Below SDK 9 the test fails for every entry, so the result is empty; a language with
            // an empty name is skipped, and name must be non-null here.
            if (Build.VERSION.SDK_INT >= 9 && !trackLanguage.name.isEmpty()) {
                languagesNamesBuilder.append(trackLanguage.name).append(", ");
            }
        }

        // Any appended name leaves at least three characters, so this trims the trailing
        // separator: English and French give "English, French, " (17 characters) and then
        // "English, French".
        if (languagesNamesBuilder.length() > 2) {
            // Delete last comma and space
            languagesNamesBuilder.deleteCharAt(languagesNamesBuilder.length() - 1);
            languagesNamesBuilder.deleteCharAt(languagesNamesBuilder.length() - 1);
        }

        return languagesNamesBuilder.toString();
    }

    /**
     * Language code.
     */
    public final String code;

    /**
     * ISO language identifier.
     */
    public final String iso;

    /**
     * Language name.
     */
    public final String name;

    /**
     * Fields are copied as set; iso and name stay null unless their builder methods were called.
     */
    private MediaLanguage(@NonNull final Builder builder) {
        code = builder.languageCode;
        iso = builder.languageIso;
        name = builder.languageName;
    }

    /**
     * Reads code, iso, name in the order writeToParcel writes them; changing one side alone
     * misassigns the fields.
     */
    protected MediaLanguage(final Parcel source) {
        code = source.readString();
        iso = source.readString();
        name = source.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(code);
        dest.writeString(iso);
        dest.writeString(name);
    }

    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        private String languageCode;
        private String languageIso;
        private String languageName;

        public Builder(@NonNull final String languageCode) {
            this.languageCode = languageCode;
        }

        @NonNull
        public Builder iso(@NonNull final String iso) {
            languageIso = iso;

            return this;
        }

        @NonNull
        public Builder name(@NonNull final String name) {
            languageName = name;

            return this;
        }

        @NonNull
        public MediaLanguage build() {
            return new MediaLanguage(this);
        }
    }
}
